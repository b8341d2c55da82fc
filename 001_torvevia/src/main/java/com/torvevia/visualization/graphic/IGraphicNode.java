package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;

import java.io.Reader;
import java.io.Writer;
import java.util.Locale;

/**
 * Interface for all graphic nodes
 *
 */
public interface IGraphicNode extends IXMLDelegator, IFilterable
{
    /**
     * Index carried by a node that is not one of a dynamic series; IProperty.getIndex and
     * IProperty.getChild refer to this value.
     */
    static final int STATIC_NODE_INDEX = -1;

    /**
     * Get the id of the node
     * @return - the id of the node
     */
    String getId();

    /**
     * Returns the uid of the graphic node.
     * @return the uid of the graphic node.
     */
    String getUid();

    /**
    * Get the id of the node
    * @return - the id of the node
    */
   @Deprecated
   String getName();

    /**
     * Get the name of this graphic - This method is NOT USED.
     * @param locale a Java locale.
     * @return the name of this graphic node - It used to be the id of the node.
     */
    String getName(Locale locale);

    /**
     * Get the list of children for the node
     * @return - the children
     */
    IGraphicNode[] getChildren();

    /**
     * Get the parent of the graphic node
     * @return - the parent if any
     */
    IGraphicNode getParent();

   /**
    * Create a template from a graphic  - base method
    * @param writer - writer used to store the template
    */
    void saveAsTemplate(Writer writer);

   /**
    * Create a template from a graphic  - base method
    * @param JavaClassName - name of the class where the graphc is implemented
    * @param version - template version
    * @return the created template
    */
    VisuTemplate saveAsTemplate(String JavaClassName, String version);


    /**
     * Update the graphic from the template passed as argument - Only use for GraphicSingle
     * If the template do not match the use of this method will return a warning, not an error
     * @param _template - template reader used to import settings into the graphic
     */
    void initFromTemplate(Reader _template);

   /**
    * Update the graphic from the template passed as argument
    * @param _template - description of the template to import settings into the graphic
    */
    void initFromTemplate(VisuTemplate _template);

    /**
    * Get the graphic definition related to the graphic
    * @return - the graphic definition
    */
    IGraphicDefNode getDef();

    /**
     * Property change notification
     *
     * @param r
     * @param pd
     * @param vo
     */
    void notifyPropertyChange(Region r, PropertyDef pd, VisuObject vo);

   /**
    * Get the corresponding Settings tree
    * @param _visibilityLevel - visibiluty level to filter migrated properties
    * @return the corresponding Settings
    */
    @Deprecated
    SettingsTree getTree(PropertyDefVisibilityType _visibilityLevel);

    /**
     * Restore the default graphic placement and settings.
     */
    void restoreDefaultSettings();

    /**
     * Needed for interface inheritance (the underlying platform xml API provides a basic interface).
     * @return the actual underlying XML delegate object becomes the return type.
     */
    Object getXMLDelegate();
}
