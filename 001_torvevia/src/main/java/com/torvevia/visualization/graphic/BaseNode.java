/*
 * Abstract base for nodes of the graphic tree that keeps each node's parent and id fixed from
 * construction. It parses an XML template from a Reader into a VisuTemplate and hands it to the
 * overload taking that template, turning XML parse failures into VisualizationInternalException.
 * It also offers a deprecated tree accessor and a check of a template's mandatory fields for
 * subclasses to call before applying a template.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.Reader;

/**
 * Base class for nodes in the graphic tree (hierarchy of regions, properties
 * and so on).
 *
 */
public abstract class BaseNode implements IGraphicNode
{
    /**
     * Both fields are final, so a node never changes parent or id after construction.
     */
    private final IGraphicNode parent_;
    private final String id_;

    protected BaseNode(IGraphicNode parent, String id)
    {
        parent_ = parent;
        id_ = id;
    }

    static final IGraphicNode[] EMPTY_ARRAY = new IGraphicNode[0];

    // -------------------------------------------------
    // Public
    public IGraphicNode getParent()
    {
        return parent_;
    }

    // -------------------------------------------------
    // Implementation for IGraphicNode
    // -------------------------------------------------
    //
    public final String getId()
    {
        return id_;
    }

    // -------------------------------------------------

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.visualization.graphic.IGraphicNode#
     * initFromTemplate(java.io.Reader)
     */

    public void initFromTemplate(Reader reader)
    {
        try
        {
            final XmlReader xr = new XmlReader(reader);
            final VisuTemplate vt = new VisuTemplate();
            // The template is fully unmarshalled before it is applied, so a parse error is raised
            // before the template overload runs.
            vt.unmarshall(xr);

            initFromTemplate(vt);
        }
        catch (final XmlException xe)
        {
            throw new VisualizationInternalException(xe);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.torvevia.visualization.graphic.IGraphicNode#isDefinition()
     */

    public boolean isDefinition()
    {
        return false;
    }

    /**
     * @param filter
     *            the filter used to select properties
     * @deprecated should use getTree(PropertyFilter) instead
     */
    @Deprecated
    public SettingsTree getTree(PropertyDefVisibilityType filter)
    {
        // The given filter is ignored: every call builds the tree with FILTER_ALL, whatever
        // visibility is passed.
        return getTree(PropertyFilter.FILTER_ALL);
    }

    //---------------------------------------------------------------------//
    // Validates the mandatory fields of a template
    //
    void checkValidTemplateFormat(VisuTemplate visuTemplate)
    {
        // Checks run in the order null, id, version, type, so only the first missing field is
        // reported; a null template is an argument error, while a missing field is an internal
        // error.
        if (visuTemplate == null)
        {
            throw new IllegalArgumentException("VisuTemplate cannot be null.");
        }

        if (visuTemplate.getId() == null)
        {
            throw new VisualizationInternalException("VisuTemplate ID cannot be null.");
        }

        if (visuTemplate.getVersion() == null)
        {
            throw new VisualizationInternalException("VisuTemplate version cannot be null.");
        }

        if (visuTemplate.getType() == null)
        {
            throw new VisualizationInternalException("VisuTemplate type cannot be null.");
        }
    }

}
