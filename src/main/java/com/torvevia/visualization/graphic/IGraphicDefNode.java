package com.torvevia.visualization.graphic;

/**
 * Read-only view of a definition tree node.
 */
public interface IGraphicDefNode extends IFilterable
{
	/**
	 * Fixed set of node types.
	 */
	public enum GraphicDefNodeType
	{
		GRAPHIC, LAYER, REGION, PROPERTY, STYLE, ACTION
	}

	String getId();
	
	String getUid();

	String getName();

	String getDescription();

	IGraphicDefNode[] getChildren();

	IGraphicDefNode getParent();
	
	IGraphicDefNode getRootParent();

	GraphicDefNodeType getNodeType();

	/**
	 * @param filter the property filter
	 * @return the settings tree of this node
	 */
	SettingsTree getTree(PropertyFilter filter);
}
