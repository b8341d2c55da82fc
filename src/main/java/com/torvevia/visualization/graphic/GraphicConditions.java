package com.torvevia.visualization.graphic;

/**
 * Class where all the conditions of the {@link IGraphic} should be check.
 */
class GraphicConditions {
    /** Checks if the hierarchy of the graphicdef is valid.
     * @param graphicParentType Type of the parent of the node.
     * @param graphicType Type of the node.
     * @return boolean valid or not.
     */
    static boolean hierarchyIsValid(final IGraphicDefNode.GraphicDefNodeType graphicParentType,
                                    final IGraphicDefNode.GraphicDefNodeType graphicType) {
        // Any pair not listed below is rejected, including every child of ACTION other than
        // PROPERTY.
        boolean result = false;
        if ((graphicParentType == IGraphicDefNode.GraphicDefNodeType.GRAPHIC)
            && (graphicType == IGraphicDefNode.GraphicDefNodeType.REGION)) {
            result = true;
        } else if ((graphicParentType == IGraphicDefNode.GraphicDefNodeType.REGION)
            && ((graphicType == IGraphicDefNode.GraphicDefNodeType.REGION) 
                || (graphicType == IGraphicDefNode.GraphicDefNodeType.PROPERTY))) {
            result = true;
        } else if ((graphicParentType == IGraphicDefNode.GraphicDefNodeType.PROPERTY)
            && (graphicType == IGraphicDefNode.GraphicDefNodeType.PROPERTY)) {
            result = true;
        } else if ((graphicParentType == IGraphicDefNode.GraphicDefNodeType.GRAPHIC)
            && (graphicType == IGraphicDefNode.GraphicDefNodeType.STYLE)) {
            result = true;
        } else if ((graphicParentType == IGraphicDefNode.GraphicDefNodeType.STYLE)
            && (graphicType == IGraphicDefNode.GraphicDefNodeType.PROPERTY)) {
            result = true;
        } else if ((graphicParentType == IGraphicDefNode.GraphicDefNodeType.ACTION)
            && (graphicType == IGraphicDefNode.GraphicDefNodeType.PROPERTY)) {
            result = true;
        }
        return result;
    }

    /**
     * Checks if the depth is authorized. Every depth is currently authorized.
     * @param node node to analyse.
     * @return boolean.
     */
    static boolean isDepthAuthorized(final GraphicDefNode node) {
        // Always true; the node is not inspected.
        return true;
    }

    /**
     * Checks if the region can have a property. Every region currently can.
     * @param region the region where we probably want to add a property.
     * @return boolean
     */
    static boolean canTheRegionHaveProperty(final IRegion region) {
        // Always true; the region is not inspected.
        return true;
    }
}
