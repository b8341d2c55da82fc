/*
 * Turns a textual filtering specification into FilterInfo entries on the dataset descriptor.
 * execute reads the parameter named by the subclass and parses it into per-axis AxisSpec objects,
 * each holding index Ranges. It asks the subclass to convert each AxisSpec into FilterInfos and
 * adds them all to the descriptor of the "dataset" parameter. The text has axis specs separated by
 * "|", each written "axisIndex:ranges", with ranges separated by "," and each range written
 * "min-max", for example "0:1-3,5-5|1:0-2".
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Abstract class for actions having filtering specification as parameter.
 * 
 */
abstract class FilteringAction extends Action {

  /**
   * @see com.torvevia.visualization.component.commands.ICommand#execute(com.torvevia.visualization.component.commands.CommandContext)
   */
  public void execute( CommandContext context ) {
    // Nothing is added when the context says this command should not run.
    if ( !context.executeCommand( this ) ) {
      return;
    }
    String filteringSpecParameterName = getFilteringSpecParameterName();
    String filteringSpecString = ( String ) context.getParameter( filteringSpecParameterName );

    // A missing specification parameter is a no-op, not an error.
    if ( filteringSpecString != null ) {
      // Requires a non-null "dataset" parameter; a null one throws NullPointerException on the
      // next line.
      CVOMDataHolder dataHolder = ( CVOMDataHolder ) context.getParameter( "dataset" );
      DataDescriptor dataDescriptor = dataHolder.getDescriptor();
      DatasetDescriptor datasetDescriptor = dataDescriptor.getDatasetDescriptor();

      FilteringSpec filteringSpec = FilteringSpec.parse( filteringSpecString );
      for ( Iterator<AxisSpec> asIt = filteringSpec.getAxisSpecs().iterator(); asIt.hasNext(); ) {
        AxisSpec axisSpec = asIt.next();

        // The subclass decides how ranges become filter infos; FilterAction, for example, emits
        // one FilterInfo per run of indexes that no range selects.
        List<FilterInfo> filterInfos = getFilterInfos( axisSpec, context );

        for ( Iterator<FilterInfo> fiIt = filterInfos.iterator(); fiIt.hasNext(); ) {
          FilterInfo filterInfo = fiIt.next();
          // Infos from every axis accumulate on the shared descriptor; nothing already there is
          // removed first.
          datasetDescriptor.addFilterInfo( filterInfo );
        }
      }
    }
  }

  /**
   * return the name of the command parameter that contains the filtering specification.
   */
  protected abstract String getFilteringSpecParameterName();

  /**
   * Compute the list of filter infos that correspond to the axis restrictions.
   */
  protected abstract List<FilterInfo> getFilterInfos( AxisSpec axisSpec, CommandContext context );

  /**
   * Whole specification: one AxisSpec per "|"-separated token, kept in input order.
   */
  protected final static class FilteringSpec {
    private static final String AXIS_SPEC_SEPARATOR = "|";
    private final List<AxisSpec> axisSpecs_;

    public FilteringSpec( List<AxisSpec> axisSpecs ) {
      axisSpecs_ = axisSpecs;
    }

    public List<AxisSpec> getAxisSpecs() {
      return axisSpecs_;
    }

    public static FilteringSpec parse( String axesRestrictionsString ) {
      List<AxisSpec> axisSpecs = new LinkedList<AxisSpec>();

      // StringTokenizer skips empty tokens, so "0:1-2||1:3-4" gives two axis specs and an empty
      // string gives none.
      StringTokenizer axisRestrictionsTokenizer = new StringTokenizer( axesRestrictionsString, AXIS_SPEC_SEPARATOR );
      while ( axisRestrictionsTokenizer.hasMoreTokens() ) {
        String axisRestrictionsString = axisRestrictionsTokenizer.nextToken();
        axisSpecs.add( AxisSpec.parse( axisRestrictionsString ) );
      }

      return new FilteringSpec( axisSpecs );
    }
  }

  /**
   * One axis restriction: the axis index plus the list of index ranges kept on that axis.
   */
  protected final static class AxisSpec {
    private static final char RANGES_START = ':';
    private static final String RANGE_SEPARATOR = ",";
    private final int axisIndex_;
    private final List<Range> ranges_;

    public AxisSpec( int axisIndex, List<Range> ranges ) {
      axisIndex_ = axisIndex;
      ranges_ = ranges;
    }

    public int getAxisIndex() {
      return axisIndex_;
    }

    public List<Range> getRanges() {
      return ranges_;
    }

    public static AxisSpec parse( String axisRestrictionsString ) {
      // Text without a colon makes indexOf return -1, so substring throws
      // StringIndexOutOfBoundsException. A non-numeric index throws NumberFormatException. For
      // "2:0-1,4-6" the axis is 2 and the ranges text is "0-1,4-6".
      int colonIndex = axisRestrictionsString.indexOf( RANGES_START );
      String axisIdxString = axisRestrictionsString.substring( 0, colonIndex );
      int axisIdx = Integer.parseInt( axisIdxString );

      String rangesString = axisRestrictionsString.substring( colonIndex + 1 );

      List<Range> ranges = parseRanges( rangesString, axisIdx );

      AxisSpec axisSpec = new AxisSpec( axisIdx, ranges );

      return axisSpec;
    }

    private static List<Range> parseRanges( String rangesString, int axisIdx ) {
      List<Range> ranges = new LinkedList<Range>();
      // An empty ranges text, as in "3:", yields an empty list.
      StringTokenizer rangesTokenizer = new StringTokenizer( rangesString, RANGE_SEPARATOR );

      while ( rangesTokenizer.hasMoreTokens() ) {
        String rangeString = rangesTokenizer.nextToken();
        Range parsedRange = Range.parse( rangeString );
        ranges.add( parsedRange );
      }

      return ranges;
    }
  }

  /**
   * Index range with both ends inclusive, since FilterAction fills up to getMax() + 1. Nothing
   * checks that min is not above max.
   */
  protected final static class Range {
    private static final char SEPARATOR = '-';
    private final int min_;
    private final int max_;

    public Range( int min, int max ) {
      min_ = min;
      max_ = max;
    }

    public int getMin() {
      return min_;
    }

    public int getMax() {
      return max_;
    }

    public static Range parse( String rangeString ) {
      // Splits at the first '-', so "4-6" gives min 4 and max 6. A leading minus, as in "-1-3",
      // leaves an empty start string and throws NumberFormatException.
      int minusIndex = rangeString.indexOf( SEPARATOR );
      String startIdxString = rangeString.substring( 0, minusIndex );
      String endIdxString = rangeString.substring( minusIndex + 1 );
      int startIdx = Integer.parseInt( startIdxString );
      int endIdx = Integer.parseInt( endIdxString );

      Range range = new Range( startIdx, endIdx );
      return range;
    }
  }
}
