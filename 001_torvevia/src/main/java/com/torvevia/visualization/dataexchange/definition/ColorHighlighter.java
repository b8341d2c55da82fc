/*
 * Extends GraphDataInfo with an ordered array of pattern strings and a palette index. It is either
 * built directly, with its graph type fixed at 4, or rebuilt from an XMLColorHighlighter. When
 * rebuilt, the superclass reads the shared fields first and then this class reads its own two.
 * getXMLDelegate mirrors that order: superclass fields first, then patterns and palette index.
 * Equality extends the superclass check with these two fields.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLColorHighlighter;

import java.util.Arrays;
import java.util.Collection;

public class ColorHighlighter extends GraphDataInfo {

	/**
	 * the logger
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(ColorHighlighter.class.getName());

	/**
	 * the serial version UID
	 */
	private static final long serialVersionUID = 1438139639202772192L;

	private String[] patterns;
	private int paletteIndex;

	public ColorHighlighter(String title, String[] patterns, ClientInfoHolder clientInfoHolder, int paletteIndex,
			Collection dependentDataContainer) {
		this.title = title;
		this.clientInfoHolder = clientInfoHolder;
		// highlighter graph type
		this.type = 4;
		// Fields are set directly on the inherited members rather than through a superclass
		// constructor. The dependent containers are appended to the inherited list.
		this.dependentDataContainerList.addAll(dependentDataContainer);
		// The array is kept by reference, and getPatterns hands back that same array. Changes a
		// caller makes to either array show through here.
		this.patterns = patterns;
		this.paletteIndex = paletteIndex;
	}

	protected ColorHighlighter(XMLColorHighlighter xmlColorHighlighter, SerializationHelper helper) {
		super.fromXMLDelegate(xmlColorHighlighter, helper);
		// toArray keeps list order, so the patterns come back in the order they were serialized.
		// An empty list gives a zero-length array.
		patterns = (String[]) xmlColorHighlighter.m_list_patternValue.toArray(new String[0]);
		paletteIndex = xmlColorHighlighter.m_a_paletteIndex;
	}

	public String[] getPatterns() {
		return patterns;
	}

	public int getPaletteIndex() {
		return paletteIndex;
	}

	//
	// <! ----------------------------------------------------------------- ! >
	// <! --------------------------------------------- SERIALIZATION SUPPORT ! >
	// <! ----------------------------------------------------------------- ! >
	//

	/**
	 * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate
	 */
	public Object getXMLDelegate() {
		XMLColorHighlighter xmlColorHighlighter = new XMLColorHighlighter();

		// Shared GraphDataInfo fields are written into the same XML object before this class adds
		// its own two fields.
		super.toXMLDelegate(xmlColorHighlighter);

		for (int i = 0; i < patterns.length; i++) {
			xmlColorHighlighter.m_list_patternValue.add(patterns[i]);
		}

		xmlColorHighlighter.m_a_paletteIndex = paletteIndex;

		return xmlColorHighlighter;
	}

	//
	// <! ----------------------------------------------------------------- ! >
	// <! ------------------------------------------------------------ EQUALS ! >
	// <! ----------------------------------------------------------------- ! >
	//
	/**
	 * @see java.lang.Object#equals
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (false == obj instanceof ColorHighlighter) {
			return false;
		}
		// Arrays.equals compares the patterns element by element in order, so the same strings in
		// a different order are unequal. Two null arrays count as equal.
		ColorHighlighter ref = (ColorHighlighter) obj;

		// Rep Invariant:
		// XML Attribute: paletteIndex.
		// list of pattern
		return super.equals(ref) && paletteIndex == ref.paletteIndex && Arrays.equals(this.getPatterns(), ref.getPatterns());
	}

}
