package com.torvevia.visualization.graphic;

/**
 * Read-only view of a definition tree node.
 */
public interface IGraphicDefNode
{
	/**
	 * Fixed set of node types. The int values index SVALUES, so a new constant needs a matching
	 * name at the same position.
	 */
	public static final class GraphicDefNodeType
	{
		public static final int I_GRAPHIC = 0;
		public static final int I_LAYER = 1;
		public static final int I_REGION = 2;
		public static final int I_PROPERTY = 3;

		private static final String SVALUES[] = { "GRAPHIC", "LAYER", "REGION", "PROPERTY" };
		public static final GraphicDefNodeType GRAPHIC = new GraphicDefNodeType(I_GRAPHIC);
		public static final GraphicDefNodeType LAYER = new GraphicDefNodeType(I_LAYER);
		public static final GraphicDefNodeType REGION = new GraphicDefNodeType(I_REGION);
		public static final GraphicDefNodeType PROPERTY = new GraphicDefNodeType(I_PROPERTY);

		private final int value_;

		private GraphicDefNodeType(int value)
		{
			value_ = value;
		}

		public int value()
		{
			return value_;
		}

		public String toString()
		{
			return SVALUES[value_];
		}
	}

	String getId();
	
	String getUid();

	String getName();

	String getDescription();

	IGraphicDefNode[] getChildren();

	IGraphicDefNode getParent();
	
	IGraphicDefNode getRootParent();

	GraphicDefNodeType getNodeType();
}
