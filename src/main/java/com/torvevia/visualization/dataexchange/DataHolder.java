package com.torvevia.visualization.dataexchange;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleLabelData;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

import java.util.ArrayList;

/**
 * The DataHolder contains both the descriptor of the data and the adapter.
 * An instance of this class can be passed to the method that creates a graphic.
 */
public class DataHolder {

	private final DataDescriptor dataDescriptor_;
	private final DataAdapter dataAdapter_;
	private static final ILogger LOGGER = LoggerManager.getLogger(DataHolder.class);

	/**
	 * Creates a DataHolder for the data described by the DimensionLabels and MeasureValuesGroups
	 * generic objects, and pointed by the DataAdapter.
	 *
	 * @param dd A DataDescriptor.
	 * @param da The DataAdapter;
	 */
	public DataHolder(DataDescriptor dd, DataAdapter da){
		dataDescriptor_ = dd;
		dataAdapter_ = da;
	}

	/** Gets the dataAdapter_ instance.
	 * @return The dataAdapter_ instance.
	 */
	public DataAdapter getDataAdapter() {
		return dataAdapter_;
	}

	/** Gets the dataDescriptor_ instance.
	 * @return The dataDescriptor_ instance.
	 */
	public DataDescriptor getDataDescriptor() {
		return dataDescriptor_;
	}

	/**
	 * Checks the consistency between the DataDescriptor meta data and the DataAdapter raw data. It converts
	 * the result to boolean. This method helps to find bugs in the implementations of the
	 * DimensionLabels and MeasureValuesGroup classes, and their derived classes.
	 * @param dd The dataDescriptor.
	 * @param da The adapter.
	 * @param bThrowsException If set to true, the method will rethrow the runtime exception instead of returning false.
	 * @return false in case of inconsistency between the meta data and the data.
	 */
	public static boolean checkConsistency(DataDescriptor dd, DataAdapter da, boolean bThrowsException){
		// Any VisualizationRuntimeException raised in this block, including those thrown by the
		// adapter checks, ends in the catch below. It is either rethrown or turned into a false
		// result.
		try {
			if (dd == null || dd.getDatasetDescriptor() == null){
				throw new VisualizationInternalException("The DatasetDescriptor must be set before calling makeGraph.");
			}
			if (da == null || da.getDataset() == null){
				throw new VisualizationInternalException("The DatasetAdapter must be set before calling makeGraph.");
			}

			// The adapter validates its own raw data first, so the descriptor comparisons below
			// only run on data that passed that check.
			da.checkDataConsistency();

			ArrayList<AnalysisAxis> aa = dd.getDatasetDescriptor().getAxes();
			AnalysisAxisAdapter[] aad = da.getDataset().getAxisList();

			// Axes and value groups are matched by position, so descriptor and adapter must list
			// them in the same order and with the same count.
			if (aa.size() != aad.length)
				throw new VisualizationInternalException("Invalid number of axes, descriptor:" + aa.size() + " adapter:" + aad.length);

			for (int i = 0; i < aa.size(); i++) {
				ArrayList<DimensionLabels> dlList = aa.get(i).getDimensionLabels();
				DimensionLabelsAdapter dlAdapterList[] = aad[i].getDimensionLabelsList();

				int l = dlList.size();

				if (l != dlAdapterList.length)
					throw new VisualizationInternalException("Invalid number of dimensions on axis:" + i + ", descriptor dims:" + l + " adapter dims:" +  dlAdapterList.length);

				for (int j = 0; j < l; j++) {
					DimensionLabels dlj = dlList.get(j);

					// Type and structure are compared with != as identity, so both sides must
					// return the same constant instances.
					if (dlAdapterList[j].getData().getType() != dlj.getDataType())
						throw new VisualizationInternalException("Not matching dataType on axis:" + i + " dim:" + j);

					if (dlAdapterList[j].getData().getStructure() != dlj.getDataStructure())
						throw new VisualizationInternalException("Not matching dataStructure on axis:" + i + " dim:" + j);
				}
			}

			ArrayList<MeasureValuesGroup> mvg = dd.getDatasetDescriptor().getValueGroups();
			MeasureValuesGroupAdapter[] mvga = da.getDataset().getValueGroupList();

			if (mvg.size() != mvga.length)
				throw new VisualizationInternalException("Invalid number of measureGroups, descriptor:" + mvg.size() + " adapter:" + mvga.length);

			// Only the measure counts per group are compared. Measure data types and structures
			// are not checked here.
			for (int i = 0; i < mvg.size(); i++) {
				ArrayList<MeasureValues> mvList = mvg.get(i).getMeasureValues();
				MeasureValuesAdapter mvAdapterList[] = mvga[i].getMeasureValuesList();

				if (mvList.size() != mvAdapterList.length)
					throw new VisualizationInternalException("Invalid number of measures on group:" + i + ", descriptor mes:" + mvList.size() + " adapter mes:" +  mvAdapterList.length);
			}
		} catch(VisualizationRuntimeException vre) {
			// The exception is logged at info level only when it is swallowed, so callers that
			// pass true get no log entry.
			if (bThrowsException)
				throw vre;
			LOGGER.info("DataHolder, checkConsistency failed", vre);
			return false;
		}

		return true;
	}

	private interface Callback {
		void doit(int axisIdx, DataContainerAdapter dataContainer);
	}


	/**
	 * Checks and normalizes data in the DataHolder, in order to return the VPC to a non error state.
	 * If inconsistent data is found and this method is called, the behavior quality of the VPC is increased.
	 * But only the field marked to except consistent data, should be considered.
	 * For example calling this method on a valid dataHolder should not remove some additional measures around
	 * or more importantly hidden tags for matrix.
	 * @param dd the DataDescriptor
	 * @param da the DataAdapter.
	 */
	public static void normalizeDataAdapter(DataDescriptor dd, DataAdapter da){

		da.checkMetaDataConsistency();

		final AnalysisAxisAdapter[] axes = da.getDataset().getAxisList();
		final MeasureValuesGroupAdapter[] mvgs = da.getDataset().getValueGroupList();
		// Minus one marks an axis with no container seen yet, so the first count seen always
		// replaces it.
		final int[] minPerAxis = new int[axes.length];

		for(int i = 0; i < minPerAxis.length; i++){
			minPerAxis[i] = -1;
		}

		// Compute the smallest values count per axis.
		Callback minPerAxisCalc = new Callback(){

			@Override
			public void doit(int axisIdx, DataContainerAdapter dca) {
				// A label container counts values along one dimension. A measure is asked for its
				// count at dimension cardinality minus axisIdx, e.g. cardinality 2 gives 2 on axis
				// 0 and 1 on axis 1.
				int card = 1;
				if (dca instanceof MeasureValuesAdapter){
					card = dca.getData().getCardinality() - axisIdx;
				}
				int actualMin = minPerAxis[axisIdx];
				int valuesCount = dca.getData().getValuesCount(card);

				if (actualMin < 0){
					minPerAxis[axisIdx] = valuesCount;
				} else {
					minPerAxis[axisIdx] = Math.min(actualMin, valuesCount);
				}
			}
		};
		// The minimum must be known for every axis before any data is trimmed, so this pass
		// completes before the second one starts.
		executeOnAllDataContainers(axes, mvgs, minPerAxisCalc);

		// Resize each dim.
		Callback trimData = new Callback(){

			@Override
			public void doit(int axisIdx, DataContainerAdapter dca) {
				// A measure is visited once per axis, but a 2D copy already uses both axis
				// minimums, so trimming again on later axes would copy it twice.
				if (dca instanceof MeasureValuesAdapter && axisIdx > 0){ // measures are trimmed once, on the first axis.
					return;
				}
				Data data = dca.getData();
				int card = data.getCardinality();
				Data newData = data;
				if (data instanceof DoubleValueData){
					if (card == 2){
						double [] [] src = (double[][]) data.getValues();
						// The outer index runs over axis 1 and the inner over axis 0. With
						// minimums {3, 2}, this gives 2 rows of 3 values. This needs at least two
						// axes, and each source row must hold minPerAxis[0] values.
						double [] [] destAsDoubles = new double [minPerAxis[1]] [minPerAxis[0]];

						for(int i = 0; i < minPerAxis[1]; i++){
							System.arraycopy(src[i], 0, destAsDoubles[i], 0, destAsDoubles[i].length);
						}

						// Client info is passed on as is and is not trimmed, so it may still be
						// longer than the trimmed values.
						newData =  new DoubleValueData(destAsDoubles, (ClientInfoHolder[]  [])data.getClientInfo());
					}else if (card == 1) {
						double [] src = (double []) data.getValues();
						double [] destAsDoubles = new double [minPerAxis[axisIdx]];
						System.arraycopy(src, 0, destAsDoubles, 0, destAsDoubles.length);
						newData =  new DoubleValueData(destAsDoubles, (ClientInfoHolder[]) data.getClientInfo());
					}
				}else if (data instanceof StringLabelData){
					String [] src = (String []) data.getValues();
					String [] destAsString = new String [minPerAxis[axisIdx]];
					System.arraycopy(src, 0, destAsString, 0, destAsString.length);
					StringLabelData srcSLdata = (StringLabelData) data;
					newData =  new StringLabelData(destAsString, (ClientInfoHolder[]) data.getClientInfo(), (InfoHolder []) srcSLdata.getDriverInfo());
				}else if (data instanceof TreeNodeArray){
					TreeNode [] src = (TreeNode[]) data.getValues();
					TreeNode [] destAsNodes = new TreeNode [minPerAxis[axisIdx]];
					System.arraycopy(src, 0, destAsNodes, 0, destAsNodes.length);
					newData =  new TreeNodeArray(data.getType(), destAsNodes);
				}else if (data instanceof DoubleLabelData){
					Double [] src = (Double []) data.getValues();
					Double [] destAsDoubles = new Double [minPerAxis[axisIdx]];
					System.arraycopy(src, 0, destAsDoubles, 0, destAsDoubles.length);
					newData =  new DoubleLabelData(destAsDoubles, (ClientInfoHolder[]) data.getClientInfo());
				}

				// Data of any other type or cardinality is set back unchanged.
				dca.setData(newData);
			}

		};

		executeOnAllDataContainers(axes, mvgs, trimData);
	}

	private static void executeOnAllDataContainers(AnalysisAxisAdapter[] axes, MeasureValuesGroupAdapter[] mvgs, Callback callback) {
		// Labels are visited axis by axis. Measures are visited afterwards, once for each axis, so
		// a callback sees every measure axes.length times.
		for(int axisIdx = 0; axisIdx < axes.length; axisIdx++){
			DimensionLabelsAdapter[] labels = axes[axisIdx].getDimensionLabelsList();
			for(int dlIdx = 0; dlIdx < labels.length; dlIdx++){
				callback.doit(axisIdx, labels[dlIdx]);
			}
		}

		for(int mvgIdx = 0; mvgIdx < mvgs.length; mvgIdx++){
			MeasureValuesAdapter[] measures = mvgs[mvgIdx].getMeasureValuesList();
			for(int mvIdx = 0; mvIdx < measures.length; mvIdx++){
				for(int axisIdx = 0; axisIdx < axes.length; axisIdx++){
					callback.doit(axisIdx, measures[mvIdx]);
				}
			}
		}
	}

}
