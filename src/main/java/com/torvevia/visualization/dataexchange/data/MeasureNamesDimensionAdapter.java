package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IteratorFilterSpec;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.impl.DimensionLabelsSimpleIterator;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;

import java.util.ArrayList;

/**
 * Special DimensionLabel implementation: returns all the Measures titles
 * for each DimensionLabel for which no data was provided
 *
 */
public final class MeasureNamesDimensionAdapter extends DimensionLabelsAdapter {

	public static final String DEFAULT_TITLE = "All Measures";

	/**
	 * When true, getData repeats each measure title for every label; when false, it repeats the
	 * whole title list once per label.
	 */
	private boolean first_ ;
	private int dlLabelsCount_ ;
	private DataHolder dataHolder_;

	public MeasureNamesDimensionAdapter(DataHolder dataHolder) {
		super(DEFAULT_TITLE);
		dataHolder_ = dataHolder;
		first_ = true;
		// With a count of 1, every measure title appears once until setDLInfos is called.
		dlLabelsCount_ = 1;
	}

	/**
	 * Used to place the dimension at the first or last position on the axe
	 * @param first
	 */
	public void setFirstPosition(boolean first) {
		first_ = first;
	}

	public void setDLInfos(int aaIndex, int dlIndex, FilterInfo[] filters) {
		// A negative index keeps the previous count.
		if ( aaIndex >=0 && dlIndex >=0 ) {
			Data dlData;
			dlData = dataHolder_.getDataAdapter().getDataset().getAxisList()[aaIndex].getDimensionLabelsList()[dlIndex].getData() ;

			// For hierarchical DimLabels, take the lowest level values
			// into account
			int cardinality = dlData.getCardinality();
			// Uses the count at the deepest level, so with hierarchical labels every leaf gets its
			// own titles.
			dlLabelsCount_ = dlData.getValuesCount(cardinality);

			if ( filters != null && filters.length > 0 ) {
				// Copied first because dlLabelsCount_ drops inside the loop; each filtered index
				// removes one label.
				int totalCount = dlLabelsCount_;
				for (int i = 0; i < totalCount ; i++) {
					if ( FilterInfo.inFilter(filters, aaIndex, i) ) {
						dlLabelsCount_ --;
					}
				}
			}
		}
	}

	public boolean isFirst() {
		return first_;
	}

	/**
	 * Not supported: the data is generated internally from the measure titles.
	 */
	@Override
	public void setData(Data data) {
		throw new VisualizationInternalException("Cannot set any data on the MeasureNamesDimension object, it is generated internally");
	}

	/**
	 * Return the full list of the measure titles belonging to this DataSet
	 * Takes into account each measuregroup, not grouped by DimensionLabels
	 * The titles for each measures are repeated foreach entry in the DimensionLabel
	 * for which no data was added in the client application.
	 * (ie if we have 4 measurevalues, a single DimensionLabel with 24 entries,
	 * and no data provided in the client application, we obtain 4 * 24 = 96 titles)
	 */
	@Override
	public Data getData() {
		Data data = super.getData();
		// Once generated, the titles are cached in the parent, so later count or position changes
		// have no effect until the parent data is cleared.
		if ( data != null ) {
			return data;
		}
		ArrayList<String> values = new ArrayList<String>();

		MeasureValuesGroupAdapter[] mvgList = dataHolder_.getDataAdapter().getDataset().getValueGroupList();

		if ( first_ ) {
			// Example with titles A, B and a count of 2: first gives A A B B, otherwise A B A B.
			for (int i=0; i < mvgList.length; i++) {
				MeasureValuesAdapter[] mv = ( mvgList[i] ).getMeasureValuesList();
				for (int j=0; j < mv.length ; j++) {
					for ( int k = 0; k < dlLabelsCount_; k++) {
						values.add( mv[j].getTitle() );
					}
				}
			}
		} else {
			for ( int k = 0; k < dlLabelsCount_; k++) {
				for (int i=0; i < mvgList.length; i++) {
					MeasureValuesAdapter[] mv = ( mvgList[i] ).getMeasureValuesList();
					for (int j=0; j < mv.length ; j++) {
						values.add( mv[j].getTitle() );
					}
				}
			}
		}
		data =  new StringLabelData(values.toArray(new String[values.size()]));
		// Goes to the parent directly because this class's own setData always throws.
		super.setData(data);
		return data;
	}

	public IDimensionLabelsIterator getLabelIterator(DataRange dataRange) {
		// A null range and FULL_RANGE are handled the same way, as an unfiltered iterator.
		if ( dataRange == null || dataRange.equals(DataRange.FULL_RANGE)) {
			return new DimensionLabelsSimpleIterator(getData(), DataType.STRING, -1, -1);
		} else {
			return new DimensionLabelsSimpleIterator( getData(), IteratorFilterSpec.fromDataRange(dataRange), DataType.STRING, -1, -1, false);
		}
	}

}
