package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;

import java.io.Reader;
import java.io.Writer;
import java.util.Locale;

/**
 * A graphic node will have the same logic description the {@link GraphicDefNode}. 
 * {@link GraphicDefNode} is used to define the graphic. {@link IGraphicNode} is used 
 * to manipulate the graphic and any objects derived from it like {@link IRegion} or 
 * {@link IStyle}. <br>
 * {@link GraphicDefNode} and {@link IGraphicNode} have the same tree like organization
 * and each node as its own child and parent {@link GraphicDefNode} or {@link IGraphicNode}.
 */
public interface IGraphicNode extends IXMLDelegator, IFilterable
{
    /**
     * Index of a static node, as opposed to dynamic region instances.
     */
    int STATIC_NODE_INDEX = -1;

    /**
     * Get the node id.
     * @return node id
     */
    String getId();

    /**
     * @return unique id (whole path)
     */
    String getUid();

    /**
     * @deprecated should be replaced by {@link IGraphicNode#getName(Locale)}
     */
    @Deprecated
    String getName();
    
    /**
     * @param locale use null to retrieve Default Locale
     * @return name
     */
    String getName(final Locale locale);

    /**
     * Get node children
     * @return node children
     */
    IGraphicNode[] getChildren();

    /**
     * Get the node parent
     * @return parent node.
     */
    IGraphicNode getParent();

    /**
     * Extract the template of this graphic in XML format
     * @param writer  the writer in which to store the info
     */
    void saveAsTemplate(Writer writer);
    
    /**
     * Extracts this node as a named template with a description.
     */
    VisuTemplate saveAsTemplate(String templateName, String description);
    
    /**
     * Initialize this graphic from the template contained in the specified file (shared template)
     * @param reader
     */
    void initFromTemplate(Reader reader);

    /**
     * Initialize this graphic from the template contained in the specified file (user template)
     * @param template
     */
    void initFromTemplate(VisuTemplate template);

    /**
     * Get the definition node of this node.
     * @return definition node
     */
    IGraphicDefNode getDef();
    
    /**
     * Convenient API for our own override in subclass - avoid doing the test of
     * current graphicdefnode class.
     * 
     * @param region the region holding the property
     * @param propDef / value : define the new current value for the given property
     * 
     */
    void notifyPropertyChange(Region region, PropertyDef propDef, VisuObject value);
    
    /**
     * Return a SettingsTree containing model for all visible aspects
     * of the Graphic: Regions, Styles, Properties, object nodes.
     * 
     * @param filter
     *          Some properties may be set invisible if their isUserVisible
     *          property is false and defVisibility is USER.
     * 
     * @return A Settings tree.
     */
    @Deprecated
    SettingsTree getTree(final PropertyDefVisibilityType filter);
    
    /**
     * Drops local changes and goes back to the defaults of the definition.
     */
    void restoreDefaultSettings();
    
    /**
     * Returns the object that is written to XML in place of this node.
     */
    Object getXMLDelegate();
}
