/*
 * Holds the text settings of one 3D axis label group. The constructor creates the font record, so
 * it can be filled directly.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Text settings of one 3D axis label group.
 */
class Font3DStruct
{
	FontInstRec FontInst;
	boolean ShowMe;
	boolean ShowBox;
	boolean AutoFit;
	boolean TextOnWall;
	boolean bFixedSize;
	int Size;
	int n2DSize;
	int Width;
	int Border;
	int FColor;
	int BColor;
	int Leader;
	int Margin;
	int HeaderOffset;
	int nTemp;

	Font3DStruct()
	{
		FontInst = new FontInstRec();
	}
}
