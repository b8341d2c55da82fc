package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLColorHighlighter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSessionDictionary;

import java.util.ArrayList;

/**
 * Holds the color highlighters of a session
 */
public final class SessionDictionary implements IXMLDelegator {

	/**
	 * Constructor to manually created the  <code>SessionDictionary</code>
	 */
	public SessionDictionary() {
		colorHighlighterList_ = new ArrayList<ColorHighlighter>();
	}

	private static final ILogger LOGGER = LoggerManager.getLogger(SessionDictionary.class.getName());


	/**
	 * Rebuilds each highlighter from its XML form in the stored order; versions are only logged
	 * here.
	 */
	SessionDictionary(XMLSessionDictionary xmlDict, SerializationHelper sh) {
		this();
		if (LOGGER.isDebugEnabled()){
			LOGGER.debug("Deserializing SessionDictionary (current version:"+sh.getCurrentVersion()+") from stream (serialized version:"+sh.getSerializedVersion()+")");
		}

		for (XMLColorHighlighter xch : xmlDict.m_list_colorHighlighter) {
			ColorHighlighter colorHighlighter = new ColorHighlighter(xch, sh);
			colorHighlighterList_.add(colorHighlighter);
		}
	}

	@Override
    public XMLSessionDictionary getXMLDelegate() {
		XMLSessionDictionary xmlDict = new XMLSessionDictionary();
		for (ColorHighlighter ch : colorHighlighterList_) {
			xmlDict.m_list_colorHighlighter.add(ch.getXMLDelegate());
		}
		return xmlDict;
	}

	/**
	 * Add a color highlighter to the current list
	 * @param cInfo new color highlighter
	 */
	public void addcolorHighlighter(ColorHighlighter cInfo){
		colorHighlighterList_.add(cInfo);
	}

	/**
	 * Get the color highlighters stored in this dictionary
	 * @return the color highlighters
	 */
	public ColorHighlighter[] getcolorHighlighterList() {
		// Returns a copy, so changing the array does not affect the dictionary.
		return colorHighlighterList_.toArray(new ColorHighlighter[0]);
	}

	private ArrayList<ColorHighlighter> colorHighlighterList_;

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object oThat) {
		if (this == oThat)
			return true;
		if (!(oThat instanceof SessionDictionary))
			return false;
		SessionDictionary that = (SessionDictionary) oThat;
		// Order matters: two dictionaries with the same highlighters in a different order are not
		// equal.
		return colorHighlighterList_ == null ? that.colorHighlighterList_ == null : colorHighlighterList_.equals(that.colorHighlighterList_);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
    public int hashCode() {
		return HashCodeHelper.hash(23, colorHighlighterList_);
	}

	/**Return the number of elements in this sessionDictionnary
	 * @return number of elements
	 */
	public int size(){
		return colorHighlighterList_.size();
	}

}
