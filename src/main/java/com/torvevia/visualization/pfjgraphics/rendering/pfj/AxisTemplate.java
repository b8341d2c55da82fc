/*
 * Defines the fixed set of chart axes, each as an axis number from the ID_ constants, a display
 * string and one IdentObj per drawable part: axis, body, label, label box, major and minor grids
 * and ticks, zero line, title and title box. The nine templates are shared static instances built
 * by a private constructor, and every field is set once there, so callers only read them.
 * isNumeric and isSameType classify axes, the first by a template's body id and the second by ID_
 * numbers.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

public class AxisTemplate
{
	/**
	 * Skip mode values; they share the range 0 to 2 with ID_Y1 to ID_Y3, so an int alone does not
	 * tell which kind it is.
	 */
	static public final int kNOSKIP = 0;
	static public final int kAUTOSKIP = 1;
	static public final int kMANUALSKIP = 2;
	
	/**
	 * Axis identifier (one of the ID_ constants)
	 */
	private int m_nObjId;

	/**
	 * Axis descriptor IO
	 */
	private IdentObj m_axis;
	
	/**
	 * Axis body IO
	 */
	private IdentObj m_body;
	
	private IdentObj m_label;
	
	private IdentObj m_labelBox;
	
	/**
	 * Major grid IO
	 */
	private IdentObj m_majorGrid;
	
	/**
	 * Minor grid IO
	 */
	private IdentObj m_minorGrid;
	
	/**
	 * Major tick IO
	 */
	private IdentObj m_majorTick;
	
	/**
	 * Minor tick IO
	 */
	private IdentObj m_minorTick;
	
	/**
	 * Zero line IO
	 */
	private IdentObj m_zeroLine;
	
	private IdentObj m_title;
	
	private IdentObj m_titleBox;
	
	private String m_displayString;
	
	// Predefined axes
	
	static public final int ID_NOAXIS = -1;
	/**
	 * Y axes take 0 to 4 in order, followed by O1, O2, X1 and Z1; AxisDescriptor passes ID_Y3 to
	 * ID_Y5 to NYDescriptor.hasYAxis.
	 */
	static public final int ID_Y1 = 0;
	static public final int ID_Y2 = 1;
	static public final int ID_Y3 = 2;
	static public final int ID_Y4 = 3;
	static public final int ID_Y5 = 4;
	static public final int ID_O1 = 5;
	static public final int ID_O2 = 6;
	static public final int ID_X1 = 7;
	static public final int ID_Z1 = 8;
	
	/**
	 * Arguments follow the constructor order; the O1 and O2 templates pass -3 as their zero-line
	 * id where the other axes pass a positive id.
	 */
	public static final AxisTemplate
		O1_AXIS = new AxisTemplate( ID_O1,
			2001,
			513,
			514,
			646,
			515,
			516,
			761,
			762,
			-3,
			8,
			49,
			"O1 Axis" );

	public static final AxisTemplate
		O2_AXIS = new AxisTemplate( ID_O2,
			2002,
			517,
			518,
			647,
			519,
			520,
			763,
			764,
			-3,
			9,
			50,
			"O2 Axis" );

	public static final AxisTemplate
		X1_AXIS = new AxisTemplate( ID_X1,
			2003,
			523,
			524,
			648,
			525,
			526,
			765,
			766,
			535,
			10,
			51,
			"X Axis" );

	public static final AxisTemplate
		Y1_AXIS = new AxisTemplate( ID_Y1,
			2004,
			527,
			528,
			649,
			529,
			530,
			767,
			768,
			536,
			6,
			47,
			"Y1 Axis" );

public static final AxisTemplate
		Y2_AXIS = new AxisTemplate( ID_Y2,
			2005,
			531,
			532,
			650,
			533,
			534,
			769,
			770,
			537,
			7,
			48,
			"Y2 Axis" );




public static final AxisTemplate
		Z1_AXIS = new AxisTemplate( ID_Z1,
			2006,
			567,
			568,
			818,
			569,
			570,
			771,
			772,
			571,
			11,
			52,
			"Z Axis" );

	public static final AxisTemplate
		Y3_AXIS = new AxisTemplate( ID_Y3,
			2012,
			684,
			685,
			815,
			686,
			687,
			773,
			774,
			688,
			67,
			68,
			"Y3 Axis" );

	public static final AxisTemplate
		Y4_AXIS = new AxisTemplate( ID_Y4,
			2013,
			689,
			690,
			816,
			691,
			692,
			775,
			776,
			693,
			69,
			70,
			"Y4 Axis" );

	public static final AxisTemplate
		Y5_AXIS = new AxisTemplate( ID_Y5,
			2014,
			694,
			695,
			817,
			696,
			697,
			777,
			778,
			698,
			71,
			72,
			"Y5 Axis" );


	/**
	 * Wraps each part id in its own IdentObj; only the label can get the three-argument form, and
	 * that choice keys on the label id value, so any template given 514 or 518 as its label gets
	 * those extra ids.
	 */
	private AxisTemplate
	(
		int nWhichAxis,

		int nAxis,
		int nBody,
		int nLabel,
		int nLabelBox,
		int nMajor,
		int nMinor,
		int nMajorTick,
		int nMinorTick,
		int nZeroLine,
		int nTitle,
		int nTitleBox,
		
		String sDisplayString
	)
	{
		super();
		
		m_nObjId = nWhichAxis;
		
		m_axis = new IdentObj( nAxis );
		m_body = new IdentObj( nBody );
		
		m_displayString = sDisplayString;
		
		// The O1 and O2 axis labels carry fixed extra ids
		if ( nLabel == 514 )
			m_label = new IdentObj( nLabel, -3, 0 );
		else if ( nLabel == 518 )
			m_label = new IdentObj( nLabel, 0, -3 );
		else
			m_label = new IdentObj( nLabel );
			
		m_labelBox = new IdentObj( nLabelBox );
		
		m_majorGrid = new IdentObj( nMajor );
		
		m_minorGrid = new IdentObj( nMinor );
		
		m_majorTick = new IdentObj( nMajorTick );
		
		m_minorTick = new IdentObj( nMinorTick );
		
		m_zeroLine = new IdentObj( nZeroLine );
		
		m_title = new IdentObj( nTitle );
		
		m_titleBox = new IdentObj( nTitleBox );
	}
	
	public final IdentObj getAxis()
	{
		return m_axis;
	}
	
	/**
	 * Returns the ID_ axis number, not any of the IdentObj ids held by the template.
	 */
	public int getAxisObjID()
	{
		return m_nObjId;
	}
	
	public final IdentObj getBody()
	{
		return m_body;
	}
	
	public final IdentObj getLabel()
	{
		return m_label;
	}
	
	public final IdentObj getLabelBox()
	{
		return m_labelBox;
	}
	
	public final IdentObj getMajor()
	{
		return m_majorGrid;
	}
	
	public final IdentObj getMinor()
	{
		return m_minorGrid;
	}
	
	public final IdentObj getMajorTick()
	{
		return m_majorTick;
	}
	
	public final IdentObj getMinorTick()
	{
		return m_minorTick;
	}
	
	public final IdentObj getTitle()
	{
		return m_title;
	}
	
	public final IdentObj getTitleBox()
	{
		return m_titleBox;
	}
	
	public final IdentObj getZeroLine()
	{
		return m_zeroLine;
	}
	
	public String getDisplayString()
	{
		return m_displayString;
	}
	
	// The O1 and O2 axis bodies are not numeric
	public final boolean isNumeric()
	{
		// Tests the body id rather than the axis number, so only templates built with body 513 or
		// 517, which are O1_AXIS and O2_AXIS here, are non-numeric.
		return (m_body.getObjectID() != 513)
			&& (m_body.getObjectID() != 517);
	}
	
	/**
	 * True when both numbers match, or when they form the pair Y1 and Y2 or the pair O1 and O2 in
	 * either order; the non-short-circuit | simply evaluates every term.
	 */
	public static boolean isSameType( int nAxis1, int nAxis2 )
	{
	    boolean bSame = (
	        (nAxis1 == nAxis2) |
	        ((nAxis1 == ID_Y1) && (nAxis2 == ID_Y2)) | 
	        ((nAxis1 == ID_Y2) && (nAxis2 == ID_Y1)) |
	        ((nAxis1 == ID_O1) && (nAxis2 == ID_O2)) |
		    ((nAxis1 == ID_O2) && (nAxis2 == ID_O1)) );
		    
		// Any nAxis2 of Y3, Y4 or Y5 forces true whatever nAxis1 is, so the test is one-sided:
		// isSameType(ID_O1, ID_Y4) is true but isSameType(ID_Y4, ID_O1) is false.
		switch( nAxis2 )
		{ 
		    case ID_Y3 :
		    case ID_Y4 :
		    case ID_Y5 :
		        bSame = true;
		        break;
		        
		    default :
		        break;
		}
		
		return bSame;
	}
}
