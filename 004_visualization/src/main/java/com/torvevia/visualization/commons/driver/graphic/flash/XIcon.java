package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.encoders.PNGWriter;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Describes a graphic class that can be rendered in Flash. 
 * 
 */
public class XIcon extends XGraphicArea {

	private static final String TAG = "I"; //$NON-NLS-1$

	private Icon icon_;

	/**
	 * Constructor.
	 * 
	 * @param icon icon to use.
	 * @param x position x.
	 * @param y position y.
	 * @param fill color to use when there is a mask.
	 */
	public XIcon(Icon icon, double x, double y, XColor fill) {
		// The size comes from the icon, which must not be null. The fill color is used for both
		// fill and edge.
		super(XGraphicObject.ICON, x, y, icon.getWidth(),icon.getHeight(), fill, fill);
		icon_ = icon;
	}

	/**
	 * Writes the primitive into the XML stream.
	 * 
	 * @param fda flash driver in use
	 * @param writer writer in use
	 * @param counter id of artifact
	 * @throws XmlException 
	 */
	public void draw(FlashDrawArea fda, XmlWriter writer,int counter) throws XmlException {
		startElement(fda, TAG, writer, counter);
		// Icons are written by an id from the driver, not inline. The driver's lookup can rely on
		// equals and hashCode, which compare only the icon.
		writer.attribute("i", String.valueOf(fda.getIconId(this))); //$NON-NLS-1$
		endElement(TAG, writer);
	}

	/**
	 * Gets the icon.
	 * @return the icon.
	 */
	public Icon getIcon() {
		return icon_;
	}

	/**
	 * equals based on all the bits of the icon.
	 * @param o object to compare to
	 * @return true if these are the same icon.
	 */
	public boolean equals(Object o) {
		if (o != null && o instanceof XIcon) {
		    XIcon i = (XIcon) o;
			// The icon is compared, not the position or colors, so two placements of the same
			// image are equal.
			return icon_.equals(i.getIcon());
		}
		return false;
	}
	
	/**
	 * Overriden for equals
	 * @return the hashcode for this icon.
	 */
	@Override
	public int hashCode() {
		return icon_.hashCode();
	}	
		
	/**
	 * Gives base 64 encoding of the icon.
	 * @return the base 64 encoded PNG image of the icon.
	 */
	public String toFlash() {
		// The pixels are encoded as a PNG and then as Base64 text for the XML stream.
		return Base64Coder.encode(PNGWriter.encode(icon_.getWidth(), icon_.getHeight(), icon_.getPixels()));
	}

}
