/*
 * Keeps an ordered, growable list of marker templates addressed by integer index, seeded with the
 * predefined shapes so that slot 0 holds the null marker and slot 1 the square. getMarkerTemplate
 * falls back to the square for any index outside the list, and getLoopedMarkerShape cycles through
 * the non-null slots. registerMarkerTemplate appends and setMarkerTemplate replaces or appends,
 * and both reject a null or invalid template through checkValidMarkerTemplate with
 * IllegalArgumentException.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.util.ArrayList;
import java.util.List;

public class MarkerTemplateArray
{
	List<MarkerTemplate> m_vectMarkerTemplate = null;
	
	public static final int SQUARE_MARKERTEMPLATE_INDEX = 1;

	/**
	 * The order of the add calls fixes each preset's index: PRESET_NULL must stay first and
	 * PRESET_SQUARE second to match SQUARE_MARKERTEMPLATE_INDEX. PRESET_DEPTHCIRCLE is not added,
	 * so it has no index unless it is registered.
	 */
	public MarkerTemplateArray()
	{
		m_vectMarkerTemplate = new ArrayList<MarkerTemplate>();		
		m_vectMarkerTemplate.add(PRESET_NULL);
		m_vectMarkerTemplate.add(PRESET_SQUARE);
		m_vectMarkerTemplate.add(PRESET_CIRCLE);
		m_vectMarkerTemplate.add(PRESET_DIAMOND);

		m_vectMarkerTemplate.add(PRESET_PLUS);
		m_vectMarkerTemplate.add(PRESET_TRIANGLE_DOWN);
		m_vectMarkerTemplate.add(PRESET_TRIANGLE_UP);
		m_vectMarkerTemplate.add(PRESET_PIRATE_PLUS);

		m_vectMarkerTemplate.add(PRESET_TRIANGLE_RIGHT);
		m_vectMarkerTemplate.add(PRESET_TRIANGLE_LEFT);
		m_vectMarkerTemplate.add(PRESET_HOUSE);
		m_vectMarkerTemplate.add(PRESET_HEXAGON);

		m_vectMarkerTemplate.add(PRESET_FATX);

		m_vectMarkerTemplate.add(PRESET_FIVESTAR);
		m_vectMarkerTemplate.add(PRESET_SIXSTAR);
		m_vectMarkerTemplate.add(PRESET_HOURGLASS);
		m_vectMarkerTemplate.add(PRESET_HOURGLASSROTATED);
		m_vectMarkerTemplate.add(PRESET_THICKPLUS);
		m_vectMarkerTemplate.add(MARKER_FOURSTAR);
	}

	public int getLoopedMarkerShape(final int iNumber)
	{
		// Maps any count onto slots 1 through size-1, skipping the null marker at 0: with the 19
		// presets the modulus is 18, so iNumber 17 gives 18 and iNumber 18 wraps to 1 (square).
		int iLoopedShapeNumber = iNumber % (this.findNextTemplateSlot() - 1);
		iLoopedShapeNumber += 1; // we don't want 0
		return iLoopedShapeNumber;
	}

	public MarkerTemplate getMarkerTemplate(int nIndex)
	{
		MarkerTemplate markerT = null;
		if (0 <= nIndex && nIndex < m_vectMarkerTemplate.size())
		{
			markerT = m_vectMarkerTemplate.get(nIndex);
		}
		else
		{
			// Any out-of-range index, negative or too large, yields the square rather than null.
			markerT = m_vectMarkerTemplate.get(MarkerTemplateArray.SQUARE_MARKERTEMPLATE_INDEX);
		}
		return markerT;
	}

	protected int findNextTemplateSlot()
	{
		int nSlot = -1;
		nSlot = m_vectMarkerTemplate.size();
		return nSlot;
	}

	public int registerMarkerTemplate(MarkerTemplate template)
	{
		checkValidMarkerTemplate(template);
		// The current size is the index that the appended template will occupy.
		int nSlot = findNextTemplateSlot();
		m_vectMarkerTemplate.add(template);
		return nSlot;

	}

	public void setMarkerTemplate(int nIndex, MarkerTemplate template)
	{
		if (nIndex < 0)
			throw new IllegalArgumentException("Can't set marker template; bad value for index: "+nIndex);

		checkValidMarkerTemplate(template);
		// An index past the end does not pad the list; the template is appended at the current
		// size, so with 19 entries setMarkerTemplate(25, t) stores it at 19.
		if (nIndex >= m_vectMarkerTemplate.size())
		{
			m_vectMarkerTemplate.add(template);
		}
		else
		{
			m_vectMarkerTemplate.set(nIndex, template);
		}
	}

	protected void checkValidMarkerTemplate(MarkerTemplate template)
	{
		if (template == null)
			throw new IllegalArgumentException("Can't register marker template is null");
		if (!template.isValid())
			throw new IllegalArgumentException("Can't register marker template type is invalid or polygon bounds > "+MarkerTemplate.UNIT);
	}

	/**
	 * Predefined markers
	 */
	public static final MarkerTemplate PRESET_NULL = new MarkerTemplate();
	public static final MarkerTemplate PRESET_SQUARE = new MarkerTemplate(MarkerTemplate.MARKER_SQUARE);
	/**
	 * Same square bounds as PRESET_SQUARE, but the boolean constructor makes it MARKER_OVAL, so it
	 * is drawn as the circle inscribed in that square.
	 */
	public static final MarkerTemplate PRESET_CIRCLE = new MarkerTemplate(MarkerTemplate.MARKER_SQUARE, true);
	public static final MarkerTemplate PRESET_DIAMOND = new MarkerTemplate(MarkerTemplate.MARKER_DIAMOND);

	public static final MarkerTemplate PRESET_PLUS = new MarkerTemplate(MarkerTemplate.MARKER_PLUS);
	public static final MarkerTemplate PRESET_TRIANGLE_DOWN = new MarkerTemplate(MarkerTemplate.MARKER_TRIANGLE_DOWN);
	public static final MarkerTemplate PRESET_TRIANGLE_UP = new MarkerTemplate(MarkerTemplate.MARKER_TRIANGLE_UP);
	public static final MarkerTemplate PRESET_PIRATE_PLUS = new MarkerTemplate(MarkerTemplate.MARKER_PIRATE_PLUS);

	public static final MarkerTemplate PRESET_TRIANGLE_RIGHT = new MarkerTemplate(MarkerTemplate.MARKER_TRIANGLE_RIGHT);
	public static final MarkerTemplate PRESET_TRIANGLE_LEFT = new MarkerTemplate(MarkerTemplate.MARKER_TRIANGLE_LEFT);
	public static final MarkerTemplate PRESET_HOUSE = new MarkerTemplate(MarkerTemplate.MARKER_HOUSE);
	public static final MarkerTemplate PRESET_HEXAGON = new MarkerTemplate(MarkerTemplate.MARKER_HEXAGON);

	public static final MarkerTemplate PRESET_FATX = new MarkerTemplate(MarkerTemplate.MARKER_FATX);

	public static final MarkerTemplate PRESET_FIVESTAR = new MarkerTemplate(MarkerTemplate.MARKER_FIVESTAR);
	public static final MarkerTemplate PRESET_SIXSTAR = new MarkerTemplate(MarkerTemplate.MARKER_SIXSTAR);
	public static final MarkerTemplate PRESET_HOURGLASS = new MarkerTemplate(MarkerTemplate.MARKER_HOURGLASS);
	public static final MarkerTemplate PRESET_HOURGLASSROTATED = new MarkerTemplate(MarkerTemplate.MARKER_HOURGLASSROTATED);
	public static final MarkerTemplate PRESET_THICKPLUS = new MarkerTemplate(MarkerTemplate.MARKER_THICKPLUS);
	public static final MarkerTemplate MARKER_FOURSTAR = new MarkerTemplate(MarkerTemplate.MARKER_FOURSTAR);
	
	public static final MarkerTemplate PRESET_DEPTHCIRCLE =	new MarkerTemplate(MarkerTemplate.MARKER_DEPTHCIRCLE);

}
