package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;

import java.util.ArrayList;

/**
 * Data containers for Scatter Chart.<br>
 * 
 */
public class ScatterMatrixDataHandlerContainer extends
      AbstractMultiScatterDataHandlerContainer

{
   /**
    * List which associates a string with each scatter. The string format is:
    * "MeasureA - MeasureB"
    */
   private ArrayList<String> titlesLabel_ = new ArrayList<String>();

   /** {@inheritDoc} */
   @Override
   protected void generateScatterTitlesDataContext()
   {
      // The matrix is built from every PrimaryValues feed, pairing each one with every other one
      // including itself.
      final FeedMeasuresHandler[] measuresHandlers = getFeedMeasuresHandlers(
            PRIMARY_VALUES_FEED, null);
      // These two loops stand for the two dimensions of the matrix
      for (final FeedMeasuresHandler measuresHandler1 : measuresHandlers)
      {
         // The row measure is read once per outer pass and reused for every column.
         final MeasureValues currentMv = measuresHandler1.getMeasureValues();
         final String currentID = measuresHandler1.getTitle();
         for (final FeedMeasuresHandler measuresHandler2 : measuresHandlers)
         {
            // Each cell gets its own context of two measure values, row first then column, and no
            // dimension labels.
            final ArrayList<MeasureValuesContext> mvFiltersList = new ArrayList<MeasureValuesContext>();
            // Adding measure values context for one dimension
            MeasureValuesContext mvC = new MeasureValuesContext(currentMv);
            mvFiltersList.add(mvC);
            // Adding measure values context for the other dimension
            final MeasureValues mv = measuresHandler2.getMeasureValues();
            final String uID = measuresHandler2.getTitle();
            mvC = new MeasureValuesContext(mv);
            mvFiltersList.add(mvC);
            final DataContext dc = new DataContext(
                  mvFiltersList.toArray(new MeasureValuesContext[mvFiltersList
                        .size()]), new DimensionLabelsContext[0]);
            titlesDataContext_.add(dc);
            // The title will be included in tooltip/legend
            final String label = currentID + " - " + uID;
            titlesLabel_.add(label);
         }
      }
   }

   /**
    * Get the scatters titles labels of the multiscatter.
    * 
    * @return the scatter title list.
    */
   @SuppressWarnings("boxing")
   public ArrayList<String> getScatterTitleLabels()
   {
      // This is for lazy instantiation
      if (titlesLabel_.size() == 0)
      {
         // Generation runs again whenever the list is empty; with no PrimaryValues feeds it stays
         // empty and each call retries. Contexts are appended to titlesDataContext_ on each run.
         generateScatterTitlesDataContext();
      }
      return titlesLabel_;
   }

   /** Name of the feed that contains the measures values for scatter matrix. */
   public static final String PRIMARY_VALUES_FEED = "PrimaryValues";
   /** Name of the feed that contains the measures values for region color. */
   public static final String REGION_COLOR_FEED = "RegionColor";
   /** Name of the feed that contains the measures values for region shape. */
   public static final String REGION_SHAPE_FEED = "RegionShape";

   /**
    * Constructor for ScatterMatrixDataHandlerContainer.
    * 
    * @param aContext
    *           context of the graphic
    */
   public ScatterMatrixDataHandlerContainer(GraphicInstance aContext)
   {
      super(aContext);
   }

   /**
    * One chart per matrix cell, so n measures give n*n charts; the multiplier count is ignored.
    */
   @Override
   public int getChartCount(int multiplierAxisValuesCount)
   {
      return getScatterTitleLabels().size();
   }

}
