package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.internal.org.json.JSONException;
import com.torvevia.visualization.internal.org.json.JSONObject;
import com.torvevia.visualization.util.ResourceResolver;

import java.io.IOException;
import java.io.InputStream;

/**
 * A bitmap marker.
 */
public final class VisuBitmapMarker extends VisuMarkerContent {
	private static final ILogger		LOGGER				= LoggerManager
			                                                      .getLogger(VisuBitmapMarker.class);

	/**
	 * JSON keys shared by the JSON constructor and populateJSONObject; both must change together.
	 */
	private static final String			EQUIVALENT_KEY		= "equivalent";

	private static final String			IMAGE_KEY			= "image";

	private final VisuImage				image_;
	private final VisuStandardMarker	standardEquivalent_;

	/**
	 * Makes a bitmap marker from an image. The given image must not be null.
	 * 
	 * @param image
	 *            the content of the bitmap marker
	 * @param standardEquivalent
	 *            the marker equivalent.
	 */
	public VisuBitmapMarker(VisuImage image, VisuStandardMarker standardEquivalent) {
		super(VisuObjectType.BITMAPMARKER);
		if (image == null) {
			throw new IllegalArgumentException("The image must be not null to build a bitmap marker.");
		}
		image_ = image;
		// A null equivalent becomes the standard square, so standardEquivalent_ is never null and
		// equals and hashCode can dereference it.
		standardEquivalent_ = (standardEquivalent == null) ? (VisuStandardMarker) VisuMarker.STANDARD_SQUARE
		        .getMarkerContent() : standardEquivalent;

	}

	/**
	 * Constructor for json.
	 */
	VisuBitmapMarker(JSONObject jobj) {
		super(VisuObjectType.BITMAPMARKER);
		try {
			// $cp: ok structured object
			final JSONObject imageJson = jobj.getJSONObject(IMAGE_KEY);
			image_ = new VisuImage(imageJson);
			// $cp: ok structured object
			final JSONObject equivalentJson = jobj.getJSONObject(EQUIVALENT_KEY);
			// Both keys are required; a missing one surfaces as a JSONException wrapped into
			// VisualizationInternalException.
			standardEquivalent_ = new VisuStandardMarker(equivalentJson);
		} catch (JSONException jex) {
			throw new VisualizationInternalException(jex);
		}
	}

	/**
	 * Makes a bitmap marker from its xml value: the xml value of the image followed by the xml value of the
	 * standard equivalent.
	 * 
	 * @param xmlValue
	 *            the xml value of the bitmap marker
	 */
	public VisuBitmapMarker(String xmlValue) {
		super(VisuObjectType.BITMAPMARKER);

		// Expects two bracketed parts, the image first, in the order getXmlValue writes them.
		final String[] values = stringToArray(xmlValue, true);
		image_ = new VisuImage(values[0]);
		standardEquivalent_ = new VisuStandardMarker(values[1]);
	}

	/**
	 * Builds a bitmap marker from the picture file name.
	 * 
	 * @param fileName
	 *            the name of the file from which the bitmap was read
	 * @return the bitmap marker.
	 */
	static VisuBitmapMarker getFromPictureName(String fileName) {
		VisuStandardMarker standardEquivalent = null;
		// the standard equivalent follows the shape in the file name (circle, diamond, otherwise square);
		// a digit at position 6 of the name scales its coordinates down.
		if (fileName.startsWith("marker") && fileName.endsWith("_circle")) {
			standardEquivalent = (VisuStandardMarker) VisuMarker.STANDARD_CIRCLE.getMarkerContent();
		} else if (fileName.startsWith("marker") && fileName.endsWith("_diamond")) {
			standardEquivalent = (VisuStandardMarker) VisuMarker.STANDARD_DIAMOND.getMarkerContent();
		} else {
			standardEquivalent = (VisuStandardMarker) VisuMarker.STANDARD_SQUARE.getMarkerContent();
		}

		// The name needs at least seven characters, or charAt throws
		// StringIndexOutOfBoundsException. A digit d scales every coordinate by d/10 with
		// truncation, e.g. digit 5 turns 7 into 3.
		if (Character.isDigit(fileName.charAt(6))) {
			// Cloned so the shared standard marker's coordinates stay untouched.
			final int[] c = standardEquivalent.getCoordinates().clone();
			final double f = (fileName.charAt(6) - '0') / 10.0;
			for (int i = 0; i < c.length; i++) {
				c[i] = (int) (c[i] * f);
			}
			standardEquivalent = new VisuStandardMarker(c);
		}

		final String filePath = "com/torvevia/visualization/resources/" + fileName + ".png";
		InputStream is = null;
		try {
			is = ResourceResolver.getStream(filePath);
			final VisuImage image = (VisuImage) ImageReader.get().read(is);
			return new VisuBitmapMarker(image, standardEquivalent);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LOGGER.debug("Could not close stream after reading " + filePath, e);
				}
			}
		}
	}

	/**
	 * Gives the image used in this bitmap marker.
	 * 
	 * @return the image.
	 */
	public VisuImage getImage() {
		return image_;
	}

	/**
	 * Gives the similar standard marker.
	 * 
	 * @return the standard marker corresponding to the bitmap marker.
	 */
	public VisuStandardMarker getSimilarStandardMarker() {
		return standardEquivalent_;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof already rejects null, so the null test adds nothing to the result.
		if (obj == null || !(obj instanceof VisuBitmapMarker)) {
			return false;
		}
		final VisuBitmapMarker that = (VisuBitmapMarker) obj;
		return image_.equals(that.image_) && standardEquivalent_.equals(that.standardEquivalent_);
	}

	@Override
	public int hashCode() {
		// $cp: ok for int hash
		int hc = 23;
		hc = HashCodeHelper.hash(hc, image_);
		hc = HashCodeHelper.hash(hc, standardEquivalent_);
		return hc;
	}

	@Override
	public String getXmlValue() {
		return "[" + image_.getXmlValue() + "];[" + standardEquivalent_.getXmlValue() + "]";
	}

	@Override
	void populateJSONObject(JSONObject jsonObj) throws JSONException {
		jsonObj.put(IMAGE_KEY, image_.getJSONObject());
		jsonObj.put(EQUIVALENT_KEY, standardEquivalent_.getJSONObject());
	}

	@Override
	public String toString() {
		return "bitmap marker with image: " + image_ + ", and equivalent standard marker: " + standardEquivalent_;
	}
}
