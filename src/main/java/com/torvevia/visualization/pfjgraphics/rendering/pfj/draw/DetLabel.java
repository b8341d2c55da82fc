package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

/**
 * Representation of a text, be it a column header, a legend label, or anything
 * else.
 * @see DetObj
 */
class DetLabel extends DetObj {

	private List<String> m_textList;
	private String m_szText;
	private TextStyle2DObj m_TextStyle2D;
	private final Rectangle m_rBoundsVC;
	private boolean m_transparentText;

	public DetLabel(
		final IDrawContainer container,
		final IdentObj idLabel,
		final String szText,
		final Rectangle rBoundsVC,
		final ITextStyle ts,
		final IBlackBox blackBox,
		final Rectangle crop)
	{
		super( container, idLabel, blackBox, crop);

		//do wrapping based on wrapping property within ITextStyleObj
		m_textList = TextUtil.getWrappedTextList(((Detectiv) container).getPerspective(), ts, szText, rBoundsVC.getSize());

		//attempt to re-create the label's VCrect as it originally was...

		m_rBoundsVC = new Rectangle(rBoundsVC.x, rBoundsVC.y, rBoundsVC.width, rBoundsVC.height);

		m_TextStyle2D = (TextStyle2DObj)ts;
		m_szText = szText;
		m_transparentText = blackBox.getTransparentFillColor();

	}
	public String getLabelString() {
		return m_szText;
	}

	/** Hilite */
	@Override
	public void hilite(final Graphics2D g2D, final VC vc) {
		final Rectangle rDC = vc.virtToDest(m_rBoundsVC);
		// XOR mode lets a second identical draw erase the highlight; paint mode is put back after.
		g2D.setXORMode(Color.yellow);
		g2D.drawRect(rDC.x, rDC.y, rDC.width, rDC.height);
		g2D.setPaintMode();
	}

	@Override
	public void paintIt(final Graphics2D g2D, final VC vc) {
		if (m_szText.length() > 0) {
			// Nothing is drawn when the black box reports a transparent fill color, nor for empty
			// text.
			if (!m_transparentText) {
				final Rectangle rectDC = vc.virtToDest(m_rBoundsVC);
				m_TextStyle2D.setRectDC(rectDC);
				m_TextStyle2D.setText(m_szText);
				m_TextStyle2D.drawText(g2D,vc, blackBox, rectDC, m_textList);
			}
		}
	}

	/**
	 * If a text is to be pivoted along its center by an angle which is not a
	 * multiple of PI/2, its bounding box must be increased. Indeed, when the font
	 * size is small, the text is drawn pixel by pixel. Its width is almost
	 * constant but its height is dependent of the angle. Consequently, the
	 * dimension is increased so as the text is drawn in its entirety. The formula is:
	 * <PRE>
	 * w' = |cos(angle)|.w+|sin(angle)|.h
	 * h' = |cos(angle)|.h+|sin(angle)|.w
	 * </PRE>
	 * This method would compute it.
	 *
	 * @param radiansAngle is the rotation angle (In radians) of text
	 * @param w initial width of text
	 * @param h initial height of text
	 * @return the new dimension of text
	 */
	public static Dimension calcRotatedLabelBounds(final double radiansAngle, final int w, final int h) {
		final double sinA = Math.abs(Math.sin(radiansAngle));
		final double cosA = Math.abs(Math.cos(radiansAngle));
		// For 90 degrees with w=100 and h=20 the result is 20 by 100; the casts truncate toward
		// zero.
		final int W = (int)((cosA*w) + (sinA*h));
		final int H = (int)((sinA*w) + (cosA*h));
		return new Dimension(W,H);
	}

	/**
	 * @return the bounds of the label in virtual coordinates
	 */
	public Shape getShape() {
		return m_rBoundsVC;
	}

}
