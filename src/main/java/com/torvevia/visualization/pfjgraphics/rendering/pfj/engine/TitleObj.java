/*
 * Looks up a title's text and bounds in the Perspective by the text identifier, hands those bounds
 * and the optional box identifier to AnnotationBox, then draws the label. Construct first, then
 * call calc: text and bounds stay null until calc fills them, and drawLabel reads both.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.AnnotationBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Rectangle;

public class TitleObj
{
	// instance data
	private Perspective	m_Perspective;
	private final IdentObj		m_idText;
	private final IdentObj		m_idBox;
	private String 				m_szText;
	private Rectangle		m_rBoundsVC;

	public TitleObj( Perspective perspective, IdentObj id)
	{
		// The one-identifier form passes null as the box identifier.
		this( perspective, id, null);
	}
	
    public TitleObj( Perspective perspective, IdentObj idText, IdentObj idBox)
    {
        m_Perspective = perspective;
    
        m_idText = idText;
        m_idBox  = idBox;
 
        m_szText = null;
        m_rBoundsVC = null;
    } 
	
	public void calc()
	{
	    // Both lookups must come before drawLabel, which passes these fields straight to
	    // createLabel.
	    m_szText = m_Perspective.getTextString(m_idText);
	    m_rBoundsVC = m_Perspective.getRect(m_idText);
	    
        AnnotationBox.calcBorderedBox(m_Perspective, m_idBox, m_rBoundsVC, true);
        
        drawLabel();
	}

    private void drawLabel()
    {
        // The style and the black-box object below are both keyed by the text identifier, not the
        // box one.
        ITextStyle textStyle = TextStyleObjFactory.newTextStyleObj(m_Perspective, m_idText);

        // build the text box and draw the label into it
        BlackBoxObj boxObj = new BlackBoxObj(m_Perspective, m_idText);

        // The label goes to the perspective's getDetectiv target, with the final argument left
        // null.
        DrawFactory.createLabel(m_Perspective.getDetectiv(),
            m_idText, m_szText, m_rBoundsVC, textStyle, boxObj, null);
                
   }
}
