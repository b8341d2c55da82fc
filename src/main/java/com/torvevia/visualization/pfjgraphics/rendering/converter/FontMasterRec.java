package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 	This class represents the font master table,
	a data structure of type FontNameInfo.

	<pre>
	The Font Master Table describes the fonts used in the
	M-chart. It houses:
		1. an array of Font characteristics
		2. definitions for text output style
		3. definitions for text title style
	</pre>
 */
class FontMasterRec {

	GrowArray<FontNameInfo>       fontInfoTbl;

	FontMasterRec() {
		fontInfoTbl    = new GrowArray<FontNameInfo>(FontNameInfo.class);
	}

	public int getFontInfoCount() {
		return fontInfoTbl.size();
	}

	public FontNameInfo getFontInfo(int i) {
		// An index out of range yields null instead of an exception.
		if(i < 0 || i >= getFontInfoCount()) return null;
		return fontInfoTbl.getAt(i);
	}
}
