/*
 * Helper routines for automatic placement of chart text. They list the text objects currently
 * displayed, measure the largest label of each in VC units, and apply adjustments such as font
 * shrinking, word wrap, stagger, rotation, alignment, auto skip and truncation. Most adjusters
 * change a Perspective only when its matching place setting for that object is positive, and they
 * report whether they did. Measurements go through getTextDim, which converts a VC width limit to
 * device units, measures with a text style object and converts back, swapping axes for 90 and 270
 * degree rotation. The calc methods wrap a chart, legend or axis recalculation in the
 * Perspective's PDE calc flag after clearing the Detectiv list, and the measuring and shrinking
 * code calls them so that labels reflect the current layout.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.place;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Detectiv;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_2D_Pie;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_Base;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.LegendMarkersLabels;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class PlaceUtilities
{
	/**
	 * Appended by truncateText, which counts its three characters in the length it keeps, so
	 * truncated text is exactly maxChars long.
	 */
	public static final String TRUNCATED_SUFFIX = "..."; // 3 characters
	private final static Logger m_logger = Logger.getLogger(PlaceUtilities.class.getName() );

	public static final int MARGIN_VC = 500;
	public static final int SMALL_MARGIN_VC = 50;
	public static final int LABEL_TITLE_MARGIN_VC = 50;
	public static final int TITLE_MARGIN_VC = 400;

    static final String DEFAULT_TITLE_FONT = "Arial";
    static final String DEFAULT_LABEL_FONT = "San Serif";
    /**
     * These sizes use the same VC units as setFontSizeVC; getFontSize picks its title,
     * subtitle/footnote, medium, small and tiny results from this set.
     */
    static final int DEFAULT_TITLE_FONTSIZE = 1539;
    static final int DEFAULT_SUBTITLE_FONTSIZE = 1099;
    static final int DEFAULT_FONTSIZE_LARGE = 1200;
    static final int DEFAULT_FONTSIZE_MEDIUM = 1000;
    static final int DEFAULT_FONTSIZE_SMALL = 800;
    static final int DEFAULT_FONTSIZE_TINY = 600;
    public static final int DEFAULT_LEGEND_FONTSIZE = DEFAULT_FONTSIZE_MEDIUM;
    /**
     * Floor for font sizes: setFontSizeIfOK raises smaller requests to it, canReduceFontSize
     * refuses once the current height is at or below it, and shrinkToFit stops stepping down once
     * the size drops under it.
     */
    public static final int MIN_FONTSIZE = 500;
    static final int DEFAULT_MARKER_PERCENTAGE = 50;

	 /**
	  * Applies newSize only when canReduceFontSize allows it, so nothing changes when place-resize
	  * is off or the font is already at the minimum. Despite the check's name, newSize may be
	  * larger than the current size. The font is switched to non-absolute sizing before the VC
	  * size is written. Example: a request of 300 is raised to 500.
	  */
	 public final static boolean setFontSizeIfOK(Perspective apc, IdentObj id, int newSize )
    {
	boolean fontIsReset = false;

	if ( newSize <= MIN_FONTSIZE )
	{
	    newSize = MIN_FONTSIZE;
	}

	if ( canReduceFontSize(apc,id) )
	{
	    apc.setFontSizeAbsolute(id, false);
	    apc.setFontSizeVC(id, newSize);
	    fontIsReset = true;
	}
	return fontIsReset;
    }

    /**
     * Sets wrap whenever word-wrap placement is enabled, with no measurement; addWordWrap does the
     * same.
     */
    public static void addWordWrapIfOK(Perspective apc, IdentObj id )
    {
	if ( apc.getPlaceWordWrap(id) > 0 )
	{
	    apc.setTextWrap(id, true);
	}
    }

    /**
     * Wraps only if the widest label, measured in VC, is wider than 80% of space. For example,
     * with space 10000 a label 8500 wide turns wrapping on, while one 7000 wide leaves it off.
     */
    public static void addWordWrapIfNeeded(Perspective apc, IdentObj id, int space )
    {
	if ( apc.getPlaceWordWrap(id) > 0 )
	{
	    // Cleared first so that a wrap flag left from an earlier pass does not persist when the
	    // labels now fit.
	    apc.setTextWrap(id, false);
	    if ( getDimLargestLabelVC(apc, id).width > 0.8 * space )
	    {
		apc.setTextWrap(id, true);
	    }
    	}
    }

   public static void addWordWrap(Perspective apc, IdentObj id )
    {
	  if ( apc.getPlaceWordWrap(id) > 0 )
	{
	    apc.setTextWrap(id, true);
	}
    }


    /**
     * Stagger is governed by the place-resize setting, not by a separate stagger setting.
     */
    public static boolean addStaggerIfOK(Perspective apc, IdentObj id )
    {
	boolean staggerAdded = false;
	if ( apc.getPlaceResize(id) > 0 )
	{
	    apc.setLabelStagger(id, true);
	    staggerAdded = true;
	  }
	return staggerAdded;
    }

    /**
     * rotation is stored as given; elsewhere 1 and 2 are tested as 90 and 270 degrees and 3 as 45
     * degrees.
     */
    public static  boolean addRotationIfOK(Perspective apc, IdentObj id, int rotation )
    {
        boolean success = false;
        if ( apc.getPlaceRotate(id) > 0 )
        {
            apc.setTextRotation(id, rotation);
            success = true;
        }
        return success;
    }

    /**
     * Sets auto skip to 1 when skipping is enabled for id. The rotation test reads the O1 label
     * whatever id is, so every object is blocked while O1 labels are at 45 degrees.
     */
    public static boolean autoskipIfOK(Perspective apc, IdentObj id )
    {
        boolean success = false;
        // no auto skip while the O1 labels are rotated 45 degrees
        if ( ( apc.getPlaceSkip(id) > 0) && ( apc.getTextRotation(Identity.O1Label) != 3))
        {
            apc.setAutoSkip(id, 1);
            success = true;
        }
        return success;
    }

    /**
     * Rotation codes 1 and 2; the same codes make getTextDim swap width and height.
     */
    final static boolean isRotated90or270(Perspective apc, IdentObj id ) {
            return  isRotated90(apc, id) || isRotated270(apc,id) ;
    }

    final static boolean isRotated90(Perspective apc, IdentObj id ) {
        boolean rotated90 = false;
        if ( apc.getTextRotation(id) == 1 )
	    {
           rotated90 = true;
       }
        return rotated90;
    }
    final static boolean isRotated270(Perspective apc, IdentObj id ) {
        boolean rotated270 = false;
        if ( apc.getTextRotation(id) == 2 )
	    {
           rotated270 = true;
       }
        return rotated270;
    }
    /**
     * Code 3 is the 45-degree case, which getTextDim and getDimLargestLabelVC measure as a square
     * box.
     */
    final static boolean isRotated45(Perspective apc, IdentObj id ) {
        boolean rotated45 = false;
        if ( apc.getTextRotation(id) == 3 )
	    {
           rotated45 = true;
       }
        return rotated45;
    }

    /**
     * custompos is written as the horizontal justification only when place-align is positive;
     * align passes 0, 1 or 2.
     */
    public static boolean alignIfOK( Perspective apc, IdentObj id, int custompos )
    {
        boolean changedPos = false;
        if ( apc.getPlaceAlign(id) > 0 )
        {
            apc.setTextJustHoriz(id, custompos);
            changedPos = true;
        }
        return changedPos;
    }


    /**
     * Tokens are separated by space, carriage return and newline, so tabs stay inside words. An
     * empty label, or one made only of separators, returns 0; "Net sales\nQ1" gives 5.
     */
    public static int getLongestWordLength(String label)
    {
	int   longestWord = 0;
	StringTokenizer tok = new java.util.StringTokenizer(label, " \n\n\r\r\n\r");
	while (tok.hasMoreTokens())
	{
	    String word = tok.nextToken();

	    int wordLen = word.length();
	    if (  wordLen > longestWord )
	    {
		longestWord = wordLen;
	    }
	}
	return longestWord;
    }



   /**
    * Starts from the fresh list built by getLabelObjects and appends each other text object whose
    * display flag is on, so callers get a new list they may change. O2 and Y2 titles are added
    * only when the graph type's axis descriptor has those axes. The order is axis labels, data
    * text, pie and funnel labels, legend, axis titles, then title, subtitle and footnote.
    */
   public static List<IdentObj> getTextObjects(Perspective pc )
    {
         // get the axis label objects that need adjustment
         List<IdentObj> allObjects = getLabelObjects(pc);

 	   if ( pc.getDisplay(Identity.DataText) )
 	{
 	    allObjects.add(Identity.DataText);
 	}

 	if ( pc.getDisplay(Identity.PieGroupLabel) )
 	{
 	    allObjects.add(Identity.PieGroupLabel);
 	}

 	if ( pc.getDisplay(Identity.FunnelGroupLabel) )
 	{
 	    allObjects.add(Identity.FunnelGroupLabel);
 	}

         if ( pc.getDisplay(Identity.PieRingLabel) )
 	{
 	    allObjects.add(Identity.PieRingLabel);
 	}

         if ( pc.getDisplay(Identity.PieSliceLabel) )
 	{
 	    allObjects.add(Identity.PieSliceLabel);
 	}

         if ( pc.getDisplay(Identity.FunnelSliceLabel) )
 	{
 	    allObjects.add(Identity.FunnelSliceLabel);
 	}

         if ( pc.getDisplay(Identity.FunnelValueLabel) )
 	{
 	    allObjects.add(Identity.FunnelValueLabel);
 	}


 	if ( pc.getDisplay(Identity.LegendText) )
 	{
 	    allObjects.add(Identity.LegendText);
 	}

 	if ( pc.getDisplay(Identity.O1Title) )
 	{
 	    allObjects.add(Identity.O1Title);
 	}

 	if ( pc.getDisplay(Identity.X1Title) )
 	{
 	    allObjects.add(Identity.X1Title);
 	}

 	if ( pc.getDisplay(Identity.Y1Title) )
 	{
 	    allObjects.add(Identity.Y1Title);
 	}


 	if ( pc.getJGraphType().getAxisDescriptor().hasO2() && pc.getDisplay(Identity.O2Title) )
 	{
 	    allObjects.add(Identity.O2Title);
 	}

 	if ( pc.getJGraphType().getAxisDescriptor().hasY2() && pc.getDisplay(Identity.Y2Title) )
 	{
 	    allObjects.add(Identity.Y2Title);
 	}


 	if ( pc.getDisplay(Identity.Title) )
 	{
 	    allObjects.add(Identity.Title);
 	}
 	if ( pc.getDisplay(Identity.Subtitle) )
 	{
 	    allObjects.add(Identity.Subtitle);
 	}

 	if ( pc.getDisplay(Identity.Footnote) )
 	{
 	    allObjects.add(Identity.Footnote);
 	}

	 return allObjects;
    }

   /**
    * Collects the axis label objects whose display flag is on. O2 and Y2 labels also need the axis
    * to be in the axis descriptor, so hidden or absent axes are never adjusted.
    */
   public static List<IdentObj> getLabelObjects(Perspective pc )
    {
         List<IdentObj> labelObjects = new ArrayList<IdentObj>();


         if ( pc.getDisplay(Identity.O1Label) )
 	{
            labelObjects.add(Identity.O1Label);
 	}
 	if ( pc.getDisplay(Identity.X1Label) )
 	{
            labelObjects.add(Identity.X1Label);
 	}
 	if ( pc.getDisplay(Identity.Y1Label) )
 	{
            labelObjects.add(Identity.Y1Label);
 	}

 	if ( pc.getJGraphType().getAxisDescriptor().hasO2() && pc.getDisplay(Identity.O2Label) )
 	{
            labelObjects.add(Identity.O2Label);
 	}

        if ( pc.getJGraphType().getAxisDescriptor().hasY2() && pc.getDisplay(Identity.Y2Label) )
 	{
            labelObjects.add(Identity.Y2Label);
 	}

        return labelObjects;
     }


   /**
    * Resets each displayed text object to the default from getFontSize, subject to the checks in
    * setFontSizeIfOK, so sizes can go up as well as down.
    */
   public static void setFontsAllIfOK(Perspective pc)
    {
	List<IdentObj> allObjects = getTextObjects(pc);

	for( IdentObj id : allObjects  )
	{
	         int fontsize = getFontSize(pc, id);
 		setFontSizeIfOK(pc, id, fontsize);
	}
    }



/**
 * Every displayed text object gets a justification from align, which writes it only where
 * place-align is enabled.
 */
public static void alignAllIfOK(Perspective pc)
    {
	List<IdentObj> allObjects = getTextObjects(pc);

	for ( IdentObj id : allObjects )
	{
		 align(pc, id);
	}
    }

public static void autoskipAllIfOK(Perspective pc)
    {
	 List<IdentObj> allObjects = getTextObjects(pc);

	for ( IdentObj id : allObjects )
	{
 		autoskipIfOK(pc, id);
	}
    }

     /**
      * Uses a fixed reference width of 32000 VC. When the widest label takes more than a quarter
      * of it, the font is cut by that same fraction. A label 16000 wide gives 0.5 and turns a 1000
      * font into 500; a label 8000 wide gives exactly 0.25 and is left alone.
      */
     public static void shrinkLabelsIfTooLong(Perspective pc)
    {
	// shrink labels that are too long by making the font smaller
	double threshold = 0.25;
	double availableWidth = 32000.0;
	double relativeSize = 0;
	 List<IdentObj> allObjects = getTextObjects(pc);

	for ( IdentObj id : allObjects )
	{
	    relativeSize = getDimLargestLabelVC(pc, id).width/availableWidth;
	    if ( relativeSize > threshold )
	    {
	            setFontSizeIfOK(pc, id, (int)(pc.getFontSizeVC(id)*(1-relativeSize)));
 	    }
	}
    }

    /**
     * Each object's limit comes from its own place-truncate count.
     */
    public static void truncateAllIfOK(Perspective pc)
    {
	List<IdentObj> allObjects = getTextObjects(pc);

	for( IdentObj id : allObjects  )
	{
	    truncateText (pc, id);
	}
    }

        /**
         * Chooses 1, 2 or 0 from the object ID, orientation, 3D/waterfall/polar/radar type and
         * rotation, then hands the value to alignIfOK. Object 14 qualifies for 1 only when the
         * legend marker position is 2, 3 or 4. The first list is tested first, so an ID in both
         * lists gets 1. Object 528 on a horizontal graph that is not at 45 degrees ends with 1,
         * while an unrotated 528 on a vertical graph reaches the second list and gets 2.
         */
        public static void  align(Perspective pc, IdentObj textID)
    {
	 JGraphType graphType = pc.getJGraphType();
	boolean isH = graphType.isOrientHorz();
	int rotation = pc.getTextRotation(textID);
	int newAlign = 0;
        int textObjectID = textID.getObjectID();

	// pick the horizontal justification from the object ID, orientation and rotation
	if ( ((textObjectID == 14 ) &&
              ( pc.getLegendMarkerPosition() == 2) ) ||
             ((textObjectID == 14 ) &&
              ( pc.getLegendMarkerPosition() == 3) )||
             ((textObjectID == 14 ) &&
              ( pc.getLegendMarkerPosition() == 4))||
              ( textObjectID == 5 ) ||
              ( textObjectID == 4 ) ||
              ( textObjectID == 8 )||
              ( textObjectID == 9 )||
              ( textObjectID == 10 )||
              ( textObjectID == 6 )||
              ( textObjectID == 7 )||
              ( textObjectID == 67 ) ||
              ( textObjectID == 69 ) ||
              ( textObjectID == 71 )||
              ( textObjectID == 9003 ) ||
              ( textObjectID == 9004 ) ||
              ( textObjectID == 9005 )||
              ( textObjectID == 540 ) ||
              ( textObjectID == 821 ) ||
              ( textObjectID == 524 && !isRotated90or270(pc,textID) ) ||
              ( textObjectID == 528 && isH && !isRotated45(pc,textID)) ||
              ( textObjectID == 685 && isH ) ||
              ( textObjectID == 695 && isH ) ||
              ( textObjectID == 528 && isRotated90or270(pc,textID) ) ||
              ( textObjectID == 532 && isRotated90or270(pc,textID) ) ||
              ( textObjectID == 504 ) ||
              ( textObjectID == 514 && !graphType.is3DType() && !graphType.isWaterfall() && rotation == 0
                                                && !isH  )
             )
	    {
	         newAlign = 1;
	    }
        else if ( ( textObjectID == 3 ) ||
                  (( textObjectID == 528) && graphType.isPolar() )||
                  ( textObjectID == 528 && graphType.isRadarType() ) ||
                  ( textObjectID == 528 ) ||
                  ( textObjectID == 528 && !isH )||
                  ( textObjectID == 528 && isH && isRotated45(pc,textID)) ||
                  ( textObjectID == 685 && !isH)||
                  ( textObjectID == 695 && !isH)||
                  ( textObjectID == 514 && !isH && isRotated45(pc,textID))||
                  ( textObjectID == 514 && isH ) ||
                  ( textObjectID == 524 && isH ) ||
                  ( textObjectID == 524 && isRotated90(pc,textID))||
                  ( textObjectID == 514 && isH )||
                  ( textObjectID == 514 && isRotated90(pc,textID)) ||
                  ( textObjectID == 518 && !isRotated90or270(pc,textID) && !isH ) )
	{
	     newAlign = 2;
	}

	// Called even when newAlign stays 0, so an object in neither list is set to 0 whenever
	// place-align is on.
	alignIfOK(pc,textID,newAlign);

    }

    /**
     * Legend text, O2 labels and Y1 to Y5 labels take their strings from series; every other
     * object uses groups. Only object IDs are compared, so any IdentObj with a matching ID counts.
     */
    private static boolean useGroup(Perspective pc,IdentObj id)
    {
	boolean useGroup = true;
	if ( Identity.LegendText.getObjectID() == id.getObjectID() ||
             Identity.O2Label.getObjectID() == id.getObjectID() ||
             Identity.Y1Label.getObjectID() == id.getObjectID() ||
             Identity.Y2Label.getObjectID() == id.getObjectID() ||
             Identity.Y3Label.getObjectID() == id.getObjectID() ||
             Identity.Y4Label.getObjectID() == id.getObjectID() ||
             Identity.Y5Label.getObjectID() == id.getObjectID() )
	{
	    useGroup = false;
	}
	return useGroup;
    }


    /**
     * Reads the limit from the object's place-truncate count and delegates to the three-argument
     * form.
     */
    public static boolean truncateText( Perspective apc, IdentObj id )
    {
	    int maxChars = apc.getPlaceTruncateCount(id);
	    return PlaceUtilities.truncateText(apc, id, maxChars);
   }


    /**
     * Limits below 3 change nothing. Chart and axis titles truncate their single text string, and
     * other objects truncate every group or series label chosen by useGroup. A string is cut only
     * when it is longer than both maxChars and 3, keeping maxChars-3 characters plus the suffix.
     * "Quarterly revenue" becomes "Quarter..." with maxChars 10 and "..." with maxChars 3. Returns
     * true if any string changed.
     */
    public static boolean truncateText( Perspective apc, IdentObj id, int maxChars )
    {
	boolean dataModified = false;

	if ( maxChars < 3 ) return dataModified;

	boolean specialStrings = isAxisTitle(id) || isChartTitle(id);

	if ( specialStrings  )
	{
	    String oldString  = new String(apc.getTextString(id));
	    int    strLength  = oldString.length();

	    if ( (strLength > maxChars) && (strLength > 3) )
	    {
		// create a truncated name for the titles
                int charsToKeep = 3;  // number of char in suffix
                String newString = oldString.substring(0, maxChars-charsToKeep).concat(TRUNCATED_SUFFIX);
                apc.setTextString(id, newString);
                dataModified = true;
	    }
        }
	else // regular labels and data label use strings from each series/group
	{
	    boolean useGroups = useGroup(apc, id);
            int SERorGRP = 0;
            if (useGroups)
            {
                SERorGRP = apc.getNumGroups();
            }
            else
            {
                SERorGRP = apc.getNumSeries();
            }

            // Shortened labels are written back through setGroupLabel or setSeriesLabel, so later
            // measurement sees the shortened text.
            for (int index=0; index < SERorGRP; index++)
	    {
		// create a truncated name for the axis labels
		String oldString = new String(useGroups ? apc.getGroupLabel(index ) : apc.getSeriesLabel(index ) );
		int    strLength = oldString.length();

		if ( (strLength > maxChars) && (strLength > 3) )
		{
		    String newString = oldString.substring(0, maxChars-3).concat(TRUNCATED_SUFFIX);
		    if ( useGroups )
		    {
			apc.setGroupLabel(index, newString);
		    }
                    else
                    {
                        apc.setSeriesLabel(index, newString);
		    }
		    dataModified = true;
		}
	    }
        }

	return dataModified;
    }

     /**
      * Becomes true as soon as any group or series label, chosen by useGroup, has a word over 12
      * characters. getFontSize uses this to pick the tiny font for O1 and O2 labels.
      */
     static public boolean  containsALongWord(Perspective pc, IdentObj textObject)
    {
	boolean  longWords = false;

	boolean useGroups = useGroup(pc, textObject);
	int     count = useGroups ? pc.getNumGroups() : pc.getNumSeries();

	for( int i=0; i < count; i++ )
	{
	    String label = new String( (useGroups ? pc.getGroupLabel(i) : pc.getSeriesLabel(i) ) );
	    if ( getLongestWordLength(label) > 12 )
	    {
		longWords = true;
		break;
	    }
        }
	return longWords;
    }

   /**
    * Measures with a 32000 VC width limit, the same width the other defaults here use.
    */
   public static Dimension getDimLargestLabelVC(Perspective apc, IdentObj id )
    {
        return getDimLargestLabelVC(apc, id, 32000);
    }


    /**
     * Returns the largest width and the largest height over all labels of the object, taken
     * separately, so they may come from different labels; the result is zero when there are no
     * labels. Titles measure their one string and legend text walks the legend labels. Object 524
     * on a scatter graph first recalculates the chart, then measures the axis's numeric labels.
     * Objects 528, 532, 685, 690 and 695 measure their axis's numeric labels, or return zero when
     * no axis object exists. All other objects walk group or series labels.
     */
    public static Dimension getDimLargestLabelVC(Perspective apc, IdentObj id, int maxWidthVC )
    {
        Dimension maxLabelSizeVC = new Dimension(0,0);
        Dimension widthAndHeightVC = new Dimension(0,0);

        JGraphType graphType = apc.getJGraphType();

        boolean textIsChartTitle = isAxisTitle(id) || isChartTitle(id);
	boolean isLegendText = ( id.getObjectID() == Identity.LegendText.getObjectID() );

        if(textIsChartTitle)
	{
            String text = apc.getTextString(id);

            maxLabelSizeVC = getTextDim(apc, id, text);
        }
	else if  ( isLegendText )
	{
            int numLabels = LegendMarkersLabels.getNumLabels(apc);
            // One style object is built per call and reused for every label in the loop.
            ITextStyle styleObj = TextStyleObjFactory.newTextStyleObj( apc, id);
            for (int index = 0; index < numLabels; index++)
            {
                widthAndHeightVC = getTextDim(apc, id, LegendMarkersLabels.getLabel(apc, index), maxWidthVC, styleObj);
                if(widthAndHeightVC.width > maxLabelSizeVC.width)
                { maxLabelSizeVC.width = widthAndHeightVC.width; }
                if(widthAndHeightVC.height > maxLabelSizeVC.height)
                { maxLabelSizeVC.height = widthAndHeightVC.height; }
            }
        }
        else if (id.getObjectID() == 524 && graphType.isScatter())
        {
            // Recalculated first so that the numeric labels read from the axis match the current
            // layout.
            PlaceUtilities.calc(apc);
            INumericAxis y1Axis    = (INumericAxis)AxisUtils.getAxisObj(apc, 524 );
            List<String> y1Labels = y1Axis.getNumericLabels();
            ITextStyle styleObj = TextStyleObjFactory.newTextStyleObj( apc, id);
            for ( String currentLabel : y1Labels )
            {
                widthAndHeightVC = getTextDim(apc, id, currentLabel, maxWidthVC, styleObj);
                if(widthAndHeightVC.width > maxLabelSizeVC.width)
                { maxLabelSizeVC.width = widthAndHeightVC.width; }
                if(widthAndHeightVC.height > maxLabelSizeVC.height)
                { maxLabelSizeVC.height = widthAndHeightVC.height; }
            }
        }
	else if ( (id.getObjectID() == 528  ||
		id.getObjectID() == 532   ||
		id.getObjectID() == 685   ||
		id.getObjectID() == 690   ||
		id.getObjectID() == 695 ) )
	{
	    INumericAxis axis    = (INumericAxis)AxisUtils.getAxisObj(apc, id.getObjectID() );
	    if( axis != null )
	    {
		List<String> numericLabels = axis.getNumericLabels();
                m_logger.warn("Warning: this code path in PDE leads to inaccurate formatting. Fix me");
                ITextStyle styleObj = TextStyleObjFactory.newTextStyleObj( apc, id);
                for ( String currentLabel : numericLabels )
		{
                    widthAndHeightVC = getTextDim(apc, id, currentLabel, maxWidthVC, styleObj);
		    if(widthAndHeightVC.width > maxLabelSizeVC.width)
		    { maxLabelSizeVC.width = widthAndHeightVC.width; }
		    if(widthAndHeightVC.height > maxLabelSizeVC.height)
		    { maxLabelSizeVC.height = widthAndHeightVC.height; }
		}
	    }
        }
        else
        {
	    boolean useGroups = useGroup(apc, id);
            int     SERorGRP = 0;
            if (useGroups)
            {
                SERorGRP = apc.getNumGroups();
            }
            else
            {
                SERorGRP = apc.getNumSeries();
            }

            ITextStyle styleObj = TextStyleObjFactory.newTextStyleObj(apc, id);
            for(int index = 0; index < SERorGRP; index++)
	    {
                String currentLabel = new String(useGroups ? apc.getGroupLabel(index) : apc.getSeriesLabel(index));

		widthAndHeightVC = getTextDim(apc, id, currentLabel, maxWidthVC, styleObj);
		if(widthAndHeightVC.width > maxLabelSizeVC.width)
		{ maxLabelSizeVC.width = widthAndHeightVC.width; }
		if(widthAndHeightVC.height > maxLabelSizeVC.height)
		{ maxLabelSizeVC.height = widthAndHeightVC.height; }
	    }
	}
	// text rotated 45 degrees gets a square box
        if (apc.getTextRotation(id) == 3)
	{
	    int maxDim = Math.max(maxLabelSizeVC.width, maxLabelSizeVC.height);
	    maxLabelSizeVC.width = maxDim + 1;
	    maxLabelSizeVC.height = maxDim + 1;
	}
	return maxLabelSizeVC;
    }

   /**
    * These overloads fill in the 32000 VC width limit, a fresh style object built from the
    * Perspective, or both.
    */
   public static Dimension getTextDim(Perspective apc, IdentObj id, String text)
    {
        return getTextDim(apc, id, text, 32000, TextStyleObjFactory.newTextStyleObj(apc, id));
    }

    public static Dimension getTextDim(Perspective apc, IdentObj id, String text, ITextStyle styleObj)
    {
        return getTextDim(apc, id, text, 32000, styleObj);
    }

   public static Dimension getTextDim(Perspective apc, IdentObj id, String text, int maxWidthVC)
    {
        return getTextDim(apc, id, text, maxWidthVC, TextStyleObjFactory.newTextStyleObj(apc, id));
    }

    /**
     * Converts the VC limit (maxWidthVC wide, 32000 high) to device units with the Perspective's
     * VC converter. It then measures the text there at the object's font height and the style's
     * wrap setting, and converts the size back. At 45 degrees the box is squared from its larger
     * side plus 1. At 90 or 270 degrees width and height swap on the way back, so a label 120 wide
     * and 20 high in device units is converted as 20 wide and 120 high.
     */
    public static Dimension getTextDim(Perspective apc, IdentObj id, String text, int maxWidthVC, ITextStyle styleObj)
    {
        Dimension availableSizeVC = new Dimension (maxWidthVC, 32000);
        Dimension availableSizeDC = apc.getVC().virtToDest(availableSizeVC);

        int rotation = apc.getTextRotation(id);

        Dimension finalWidthAndHeight = styleObj.getTextSizeDC(text, TextUtil.getFontSizeHeightDC(apc, id), availableSizeDC, null, styleObj.getWordWrap() );
        // when labels are rotated 90 and 270 degrees the width and height
	// are actually inverted because the orig. width is now the height
        Dimension finalSizeVC = new Dimension(0,0);

        // for labels rotated 45 degrees the height and width are made
	// the same so nothing will overlap
        if (rotation == 3)
	{
	    int maxDim = Math.max(finalWidthAndHeight.width, finalWidthAndHeight.height);
	    finalWidthAndHeight.width = maxDim + 1;
	    finalWidthAndHeight.height = maxDim + 1;
	}
   	if (rotation == 1 || rotation == 2)
	{
	    finalSizeVC.width = apc.getVC().destToVirtWidth( finalWidthAndHeight.height);
	    finalSizeVC.height = apc.getVC().destToVirtHeight( finalWidthAndHeight.width);
	}
	else
	{
            finalSizeVC = apc.getVC().destToVirt(finalWidthAndHeight);
	}
	return finalSizeVC;
    }


    /**
     * The chart receives a copy of the rectangle, so later changes to availableSpaceVC do not
     * reach it.
     */
    public static void setAvailableSpace(Perspective apc, Rectangle availableSpaceVC)
    {
        apc.getGraphObject().setAvailableSpace(new Rectangle(availableSpaceVC) );
    }

    /**
     * Suppression applies only to this calculation and is then set to false, not restored to any
     * earlier value.
     */
    public static void calc( Perspective apc, boolean suppressLabels)
    {
        apc.suppressLabelDrawing(suppressLabels);
        PlaceUtilities.calc(apc);
        apc.suppressLabelDrawing(false); // reset label draw suppression flag
    }

    /**
     * Clears the Detectiv list and sets the PDE calc flag before recalculating the whole chart,
     * then clears the flag. legendCalc and axisCalc keep the same order for the legend or a single
     * axis. The assertion fires only when assertions are enabled.
     */
    public static void calc(Perspective apc)
    {
        JChart_Base chart = apc.getGraphObject();

        assert(chart != null);
        apc.setPDECalc(true);
        ((Detectiv)apc.getDetectiv()).resetList();
        chart.calc();
        apc.setPDECalc(false);
    }



    /**
     * Recalculates only the legend, inside the same PDE calc flag as calc.
     */
    public static void legendCalc(Perspective apc)
    {
        JChart_Base chart = apc.getGraphObject();

        apc.setPDECalc(true);
        ((Detectiv)apc.getDetectiv()).resetList();
        chart.calcLegend();
        apc.setPDECalc(false);
    }

    /**
     * Does nothing when labelID has no axis object; otherwise it runs the axis's own PDE
     * calculation in space, which shrinkToFit passes as null.
     */
    public static void axisCalc(Perspective apc, int labelID, Rectangle space)
    {
        IAxis axis = AxisUtils.getAxisObj(apc, labelID);
        if(axis != null)
        {
            apc.setPDECalc(true);
            ((Detectiv)apc.getDetectiv()).resetList();
            axis.pdeCalc(space);
            apc.setPDECalc(false);
        }
    }

    /**
     * With recalc true the axis is recalculated in space first. Numeric axes that are not IAxis2D
     * are measured from their label strings through getDimLargestLabelVC; all other axes report
     * the size of their label bounding box. Returns zero size when no axis object exists.
     */
    public static Dimension getAxisMaxSize(Perspective apc, int axisOjectID, boolean recalc, Rectangle space)
    {
        Dimension axisMaxSizeVC = new Dimension(0,0);
        IAxis axis = AxisUtils.getAxisObj(apc, axisOjectID);
        if(axis != null)
        {
            if(recalc)
            {
                axisCalc(apc, axisOjectID, space);
            }
            // if its a categorical axis we have to ask the bounding box of the axis to resize
            // otherwise we use the chart method to come up with the maximum width
            if( axis.isNumericAxis() && !(axis instanceof IAxis2D) )
            {
                axisMaxSizeVC = getDimLargestLabelVC(apc, new IdentObj(axisOjectID) );
            }
            else
            {
                axisMaxSizeVC = axis.getLabelBoundingBoxVC().getSize();
            }
        }
        return axisMaxSizeVC;
    }

	/**
	 * Object IDs 3, 4 and 5 count as chart titles. They are measured and truncated as a single
	 * string, and align gives 4 and 5 the value 1 and gives 3 the value 2.
	 */
	public final static boolean isChartTitle( IdentObj id )
	{
		boolean titleRef = false;
		if ( ( id.getObjectID() == 5 ) ||
                     ( id.getObjectID() == 4 ) ||
                     ( id.getObjectID() == 3) )
		{
    			titleRef = true;
		}
	        return titleRef;
	}


	/**
	 * The listed IDs mark axis titles, which are measured and truncated as one string. Together
	 * with isChartTitle this test chooses the title paths in truncateText, getDimLargestLabelVC
	 * and shrinkToFit.
	 */
	public final static boolean isAxisTitle( IdentObj id )
	{
		boolean titleRef = false;
		if ( ( id.getObjectID() == 6      ) ||
                     ( id.getObjectID() == 6      ) ||
                     ( id.getObjectID() == 7  ) ||
                     ( id.getObjectID() == 67    ) ||
                     ( id.getObjectID() == 69      ) ||
                     ( id.getObjectID() == 71      ) ||
                     ( id.getObjectID() == 8      ) ||
                     ( id.getObjectID() == 9    ) ||
                     ( id.getObjectID() == 10    ) ||
                     ( id.getObjectID() == 11 ) )
		{
    			titleRef = true;
		}
	        return titleRef;
	}
	
        /**
         * Returns false when place-resize is zero or negative, or when the current font height in
         * VC is already at or under MIN_FONTSIZE; a 500 font cannot shrink further.
         */
        static boolean canReduceFontSize( Perspective apc, IdentObj id )
        {
        	boolean canReduce = true;

        	if(apc.getPlaceResize(id) <= 0)
        	 canReduce = false;
        	else if(TextUtil.getFontSizeHeightVC(apc, id) <= MIN_FONTSIZE)
                canReduce = false;

        	return canReduce;
        }

    /**
     * Recalculates the chart and legend, measures the widest label and picks a width limit. That
     * limit is the axis's max label size when the axis exists and is unrotated, 8000 when it is
     * rotated, the pie chart's title width, a chart or axis title's rectangle width, or otherwise
     * 32000. The font is then lowered 50 VC at a time, remeasuring after each step, until the
     * label fits or the size falls under MIN_FONTSIZE. With a limit of 6000 and a label 7000 wide
     * at size 1000, it tries 950, 900 and so on.
     */
    public final static void shrinkToFit(Perspective apc, IdentObj id)
    {
        JChart_Base chart = apc.getGraphObject();
        PlaceUtilities.calc(apc);
        PlaceUtilities.legendCalc(apc);
        final boolean isPie = chart instanceof JChart_2D_Pie;

        Dimension textDim = getDimLargestLabelVC(apc, id);
        int maxWidth = 32000;
        int currentFontSize = apc.getFontSizeVC(id);
        IAxis axis = AxisUtils.getAxisObj(apc, id.getObjectID());
        if(axis != null)
        {
            axisCalc(apc, id.getObjectID(), null);
            if(apc.getTextRotation(id) == 0)
            {
                maxWidth = axis.getMaxLabelSize();
            }
            else
            {
                maxWidth = maxWidth/4;
            }
        }
        else if (isPie) {
            maxWidth = ((JChart_2D_Pie)chart).getTitleWidth();
        }
        else if(id.getObjectID() != 14)
        {
            if(isChartTitle(id))
		{
                maxWidth = apc.getRect(id).width;
            }
            else if(isAxisTitle(id))
            {
                maxWidth = apc.getRect(id).width;
            }
        }
        // The size is checked before each step, so a size of 500 is still lowered once more to 450
        // before the loop stops.
        while ((maxWidth < textDim.width) && (currentFontSize >= MIN_FONTSIZE ) )
        {
            currentFontSize = currentFontSize - 50;
            apc.setFontSizeVC(id, currentFontSize);
            // The axis or pie is recalculated so that the next measurement reflects the new font
            // size.
            if(axis != null)
            {
                axisCalc(apc, id.getObjectID(), null);
            }
            else if (isPie) {
                ((JChart_2D_Pie)chart).calc();
            }
            textDim = getDimLargestLabelVC(apc, id);
        }
    }
    //Figures out the proper font size based on what the text object is
    public static int getFontSize(Perspective apc, IdentObj id)
    {
	// O1 labels count groups and O2 labels count series, comparing the count with 9 and 6 times a
	// divisor: 5 for rotation codes 1 and 2, 3 for codes above 2, otherwise 1. Above the first
	// bound the size is 600, above the second 800; otherwise it is 600 if a word exceeds 12
	// characters, else 1000. Forty groups at 90 degrees is not above 45 but is above 30, so the
	// result is 800; eight unrotated groups also give 800. Titles get 1539, subtitles and
	// footnotes 1099, and any other object 1000.
	int objID = id.getObjectID();
        int fontSize = DEFAULT_FONTSIZE_MEDIUM;
        int labelDivisor = 1;

       
       //Rotated labels allow more labels before the font size is reduced.
        int labelRotation = apc.getTextRotation(id);
        if ((labelRotation == 1) || (labelRotation == 2))
	    labelDivisor = 5;
        else if(labelRotation > 2)
	    labelDivisor = 3;
	
	if (Identity.O1Label.getObjectID() == objID)
	{
	    if( apc.getNumGroups() > 9 * labelDivisor )
	    {
		fontSize = DEFAULT_FONTSIZE_TINY;
	    }
	    else if( apc.getNumGroups() > 6 * labelDivisor )
	    {
	        fontSize = DEFAULT_FONTSIZE_SMALL;
	    }
	    else if (containsALongWord(apc,  id) )  // word wrapping will not help much - make label small
	    {
		 fontSize = DEFAULT_FONTSIZE_TINY;
	    }
	}
	else if (Identity.O2Label.getObjectID() == objID)
	{
	    if( apc.getNumSeries() > 9 * labelDivisor )
	    {
		fontSize = DEFAULT_FONTSIZE_TINY;
	    }
	    else if( apc.getNumSeries() > 6 * labelDivisor )
	    {
		fontSize = DEFAULT_FONTSIZE_SMALL;
            }
	    else if (containsALongWord(apc,  id) )  // word wrapping will not help much - make label small
	    {
		 fontSize = DEFAULT_FONTSIZE_TINY;
	    }
        }
	
	else if (Identity.Title.getObjectID() == objID)
	{
	    fontSize = DEFAULT_TITLE_FONTSIZE;
        }
	else if (Identity.Subtitle.getObjectID() == objID)
	{
	    fontSize = DEFAULT_SUBTITLE_FONTSIZE;
        }
        else if (Identity.Footnote.getObjectID() == objID)
	{
	    fontSize = DEFAULT_SUBTITLE_FONTSIZE;
        }
        
        return fontSize;
    }


	/**
	 * Writes r only when place-resize is positive for id; any object ID is accepted.
	 */
	public final static void setAxisTitleRectIfOK( Perspective apc, IdentObj id,  Rectangle r )
	{
		if (  apc.getPlaceResize(id) > 0 )
		{
 			apc.setRect(id, r);
		}
	}


	/**
	 * Pie charts use the pie frame identity, and all other charts use the plain frame.
	 */
	public static void setChartFrame( Perspective apc, Rectangle r ) {
		apc.setFullFrame( apc.isChartPieType() ? Identity.PieFrame : Identity.Frame, r);
	}

	/**
	 * The current frame's place-resize value decides the result. With 1 it intersects frame with
	 * proposedFrame and keeps each side at least PlaceDefaultElements.MIN_FRAME_DIMENSION_VC, even
	 * when the rectangles do not overlap. With 0 it returns proposedFrame, and with 2 or any other
	 * value it returns frame itself. Only the first case builds a new Rectangle; the others hand
	 * back one of the caller's own objects.
	 */
	public static Rectangle getPlaceResizeFrame( Perspective pc, Rectangle frame, Rectangle proposedFrame) {
		Rectangle finalFrame = frame;
		int resize = pc.getPlaceResize(pc.getCurrentFrame());
		if ( resize == 1) {
			finalFrame =	 frame.intersection(proposedFrame);
			finalFrame.height = Math.max( finalFrame.height, PlaceDefaultElements.MIN_FRAME_DIMENSION_VC);
			finalFrame.width  = Math.max( finalFrame.width,  PlaceDefaultElements.MIN_FRAME_DIMENSION_VC);
		} else if ( resize == 2) {
			finalFrame = frame;
		} else if ( resize == 0) {
			finalFrame = proposedFrame;
		}
		return finalFrame;
	}

}
