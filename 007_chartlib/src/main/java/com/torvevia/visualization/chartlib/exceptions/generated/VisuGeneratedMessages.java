package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * This class is generated in order to contains a Java internal message bundle 
 * which contains the constant for the common library.
 * <P>
 * If resource file changed, you should generate it again.
 */
public class VisuGeneratedMessages  extends ListResourceBundle {

 /**
  * {@inheritDoc}
  */ 
  @Override
  public Object[][] getContents() {
    // Returns the shared static array itself, so callers must treat it as read-only;
    // ListResourceBundle reads it when building its lookup table.
    return contents;	
  }


    /**
     * Generated message bundle
     */
    static final Object[][] contents =  {           
            /**
             ** Size of bubbles
             */
             { "VPC_MSG_BUBBLE_SIZE","Bubble Size:" },
             /**
             ** Width of bubbles
             */
             { "VPC_MSG_BUBBLE_WIDTH","Bubble Width:" },
              /**
             ** Height of bubbles
             */
             { "VPC_MSG_BUBBLE_HEIGHT","Bubble Height:" },
             /**
             ** Distribution dimension
             */
             { "VPC_MSG_DISTRIB_DIM","Distribution Dimension:" },
             /**
             ** Size of rectangles
             */
              { "VPC_MSG_RECTANGLE_SIZE","Size:" },
             /**
             ** Size of texts
             */
             { "VPC_MSG_TEXT_SIZE","Text Size:" },
             /**
             ** Size of pie
             */
             { "VPC_MSG_PIE_DEPTH","Pie Depth:" },
             /**
             ** Show others
             */
             { "VPC_MSG_SHOW_OTHER","Other Values" },
             /**
             ** Show
             */
             { "VPC_MSG_SHOW","Show:" },
             /**
             ** All
             */
             { "VPC_MSG_ALL","All" },
             /**
             ** Max
             */
             { "VPC_MSG_MAX","Max" },
             /**
             ** Swap
             */
             { "VPC_MSG_SWAP","Swap" },
             /**
             ** Show as Section
             */
             { "VPC_MSG_SHOW_AS_SECTION","Show as Section" },
             /**
             ** Show as Details
             */
             { "VPC_MSG_SHOW_AS_DETAILS","Show as Details" },
             /**
              *** Summary Mode Ranked Globally
             */
             { "VPC_MSG_RANKED_GLOBALLY","Ranked Globally" },
            /**
             *** Summary Mode Custom
             */
             { "VPC_MSG_CUSTOM","Custom..." },
             /**
             ** All Measures
             */
             { "VPC_MSG_ALL_MEASURES","All Measures" },
             /**
              *** Ranking Order A-Z
             */
             { "VPC_MSG_A_TO_Z","A to Z" },
            /**
             *** Ranking Order Z-A
             */
             { "VPC_MSG_Z_TO_A","Z to A" },
             /**
             ** Ranking Order by Size
             */
             { "VPC_MSG_SMALLEST_TO_GREATEST","Smallest to Greatest" },
             /**
             ** Ranking Order By Size
             */
             { "VPC_MSG_GREATEST_TO_SMALLEST","Greatest to Smallest" },
             /**
             ** Hierarchical treemap Error
             */
             { "VPC_MSG_PARENT_WEIGHT_ERROR","Weight of parent node is not equal to the sum of the weight of its children." },
             /**
             ** Missing weight nodes
             */
             { "VPC_MSG_MISSING_WEIGHT","Weight of parent node is greater than the sum of the weight of its children." },
             /**
             ** No room for text
             */
             { "VPC_MSG_TEXT_NO_DISPLAYED","Not enough space available to display text." },
             /**
             ** Negative values
             */
             { "VPC_MSG_NEGATIVE_VALUE","This chart manages only positive values. If data is negative, its absolute value is used." },
             /**
             ** Log value ticks from strictly positive numbers
             */
             { "VPC_MSG_LOG_NEGATIVE_VALUE","Logarithmic axis manages only strictly positive values." },
            /**
             ** Log value ticks from strictly positive numbers
             */
             { "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE","Logarithmic scaling manages only strictly positive values." },
             /**
             ** No Staggered Labels on vertical category axis
             */
             { "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS","Staggered labels cannot be done on vertical category axes." },     
             /**
             ** No Staggered Labels on hierarchical dimension axis
             */
             { "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS","Staggered labels cannot be done on stacked or hierarchical dimensions." },                         
             /**
             ** No Staggered Labels on vertical value axis
             */                                    
              { "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS","Staggered labels cannot be done on vertical value axes." },                                   
             /**
             ** Chart too small: the category axis has not been drawn.
             */
             { "VPC_MSG_CATEGORY_AXIS_REMOVED","The category axis has been removed during the chart layout because the size of the chart is too small." },   
             /**
             ** Chart too small: the value axis has not been drawn.
             */
             { "VPC_MSG_VALUE_AXIS_REMOVED","The value axis has been removed during the chart layout because the size of the chart is too small." }, 
             
             /**
             ** Title for the total part of a waterfall chart
             */
             { "ids_totalWaterfall","Total" }
  };
}
