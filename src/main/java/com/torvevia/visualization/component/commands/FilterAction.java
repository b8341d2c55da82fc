package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Turns selected index ranges into FilterInfo ranges of the values to exclude, one per contiguous
 * run of unselected values.
 */
public class FilterAction extends FilteringAction {

  public String getName() {
    return "filter";
  }

  @Override
  protected String getFilteringSpecParameterName() {
    return "filters";
  }

  @Override
  protected List<FilterInfo> getFilterInfos( AxisSpec axisSpec, CommandContext context ) {
    // The array below is sized from the dataset, so ranges beyond this count make Arrays.fill
    // throw.
    final int axisValuesCount = getValuesCount( context, axisSpec.getAxisIndex() );

    List<FilterInfo> filterInfos = new LinkedList<FilterInfo>();

    // compute a boolean array that defines if each value
    // of the considered axis should be selected or if it should be excluded:
    // true -> select, false -> exclude
    // Initialize the result array to the excluded state
    boolean[] selectionStates = new boolean[axisValuesCount];
    Arrays.fill( selectionStates, false );

    // Then update the selection array based on the ranges defined in the FilteringSpec 
    for ( Iterator<Range> rIt = axisSpec.getRanges().iterator(); rIt.hasNext(); ) {
      Range range = rIt.next();
      // Range bounds are inclusive, so max + 1 is passed as the exclusive end; overlapping ranges
      // just select a value twice.
      Arrays.fill( selectionStates, range.getMin(), range.getMax() + 1, true );
    }

    FilterInfo filterInfo = null;
    int rangeStartIdx = -1;
    int idx = 0;
    // Example with 6 values and ranges 1-2 and 4-4: states F T T F T F give exclusions 0-0, 3-3
    // and 5-5.
    while ( idx < selectionStates.length ) {
      boolean selected = selectionStates[idx];

      if ( !selected ) {
        // the current value should be excluded
        if ( rangeStartIdx == -1 ) {
          // no range is currently open
          // let's open one by setting the range start index to the index
          // of the first value to be excluded
          rangeStartIdx = idx;
        }
        // else we don't need to do anything!
      }
      else { // the current value should be selected
        // A selected value ends the current excluded run, which spans from its start to the
        // previous index.
        if ( rangeStartIdx != -1 ) {
          // close the range
          // 1. create the FilterInfo object with rangeStartIdx as the range starting index
          // and idx-1 as the range ending index
          filterInfo = new FilterInfo( axisSpec.getAxisIndex(), rangeStartIdx, idx - 1 );
          filterInfos.add( filterInfo );
          // 2. reset  the range start index to an invalid value
          rangeStartIdx = -1;
        }
        // else we don't need to do anything.
      }
      ++idx;
    }
    // close a range that is still open at the end of the axis
    if ( rangeStartIdx != -1 ) {
      // idx equals the array length here, so the last run ends at the final index; with no ranges
      // at all this excludes the whole axis.
      filterInfo = new FilterInfo( axisSpec.getAxisIndex(), rangeStartIdx, idx - 1 );
      filterInfos.add( filterInfo );
    }

    return filterInfos;
  }

  /**
   * The count is always taken from the first analysis axis; axisIdx selects the dimension labels
   * within it.
   */
  private static int getValuesCount( CommandContext context, int axisIdx ) {
    final CVOMDataHolder dataHolder = ( CVOMDataHolder ) context.getParameter( "dataset" );
    DataAdapter dataAdapter = dataHolder.getDataAdapter();
    DatasetAdapter dataset = dataAdapter.getDataset();

    AnalysisAxisAdapter[] axisList = dataset.getAxisList();
    AnalysisAxisAdapter analysisAxisAdapter = axisList[0];

    final DimensionLabelsAdapter[] dimensionLabelsList = analysisAxisAdapter.getDimensionLabelsList();
    final DimensionLabelsAdapter dimensionLabelsAdapter = dimensionLabelsList[axisIdx];

    Data data = dimensionLabelsAdapter.getData();

    // The argument 1 is passed as is to the data's value count.
    int valuesCount = data.getValuesCount( 1 );

    return valuesCount;
  }

  @Override
  public List<String> getDependencies() {
    return Arrays.asList( "turnTo", "setDataset" );
  }

  @Override
  public String[] getMandatoryParameters() {
    return new String[] { "filters" };
  }

}
