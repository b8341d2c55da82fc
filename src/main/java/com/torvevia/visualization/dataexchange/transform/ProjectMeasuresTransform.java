/*
 * Turns every measure of a dataset into members of one extra label dimension on a chosen axis, and
 * rebuilds the value grid so that each measure gets its own line on that axis. transform copies
 * the dataset descriptor and places the measure-names dimension in front of or behind the axis's
 * existing dimensions, or on an added axis. It then walks the axis leaves once per measure,
 * collecting label members per dimension and copying values through setNewGridValue.
 * rebuildAdaptersFromRawArrays turns those buffers into a new DatasetAdapter, which is wrapped in
 * a fresh DataHolder.
 */
package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.SimpleMemberImpl;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;

import java.util.ArrayList;

public class ProjectMeasuresTransform implements ITransform {
	
	/**
	 * Target axis for the measure names; any value at or above the source axis count makes
	 * transform add a new axis.
	 */
	private final int axisIndex_;
	/**
	 * When true and the axis already exists, measure names become the outermost dimension and
	 * lines are grouped by measure; otherwise they become the innermost dimension and lines are
	 * grouped by leaf.
	 */
	private final boolean bFront_;
	
	private static final ILogger LOGGER = LoggerManager.getLogger(ProjectMeasuresTransform.class);

	public ProjectMeasuresTransform(int axisIndex, boolean bFront) {
		axisIndex_ = axisIndex;
		bFront_ = bFront;
	}

	public boolean isFront() {
		return bFront_;
	}

	public int getAxisIndex() {
		return axisIndex_;
	}

	public int getTransformType() {
		return SIMPLETAB;
	}

	public DataHolder transform(DataHolder aDataHolder) {
		
		if(LOGGER.isDebugEnabled()) {
			LOGGER.debug("Project axisIndex:"+axisIndex_+" bFront:"+bFront_);
		}

		// Build DatasetDescriptor
		DatasetDescriptor srcDatasetDescriptor = aDataHolder.getDataDescriptor().getDatasetDescriptor();
		DatasetAdapter srcDatasetAdapter = aDataHolder.getDataAdapter().getDataset();
		DatasetDescriptor destDatasetDescriptor = DatasetDescriptor.newInstance(srcDatasetDescriptor);
		
		// Create or get the corresponding Axis to work on
		AnalysisAxis destAxis = null;
		DimensionLabels[] dlList = new DimensionLabels[0];
		boolean bNewAxis = false;
		if(axisIndex_ >= srcDatasetDescriptor.getCardinality()) {
			// (1) Add a new Axis with no DimensionLabels
			destAxis = new AnalysisAxis();
			destDatasetDescriptor.addAxis(destAxis);

			bNewAxis = true;
		} else {
			// (1) Build the Axis with 'MEASURENAMES_DIMENSION'
			destAxis = destDatasetDescriptor.getAxis(axisIndex_);
			dlList = srcDatasetDescriptor.getAxis(axisIndex_).getDimensionLabelsList();
		}
		
		// A new axis has no labels, so the back branch covers it. The front branch removes the
		// existing labels and re-adds them so that MEASURENAMES_DIMENSION ends up first.
		if(!bFront_ || bNewAxis) {
			// (2) Back case, just add 'MEASURENAMES_DIMENSION' AFTER the existing Dimensions
			destAxis.addDimensionLabels(DimensionLabels.MEASURENAMES_DIMENSION);
		} else {
			// (2) Front case, add 'MEASURENAMES_DIMENSION' then the previous already existing ones
			for(int i=0;i<dlList.length;i++) {
				destAxis.removeDimensionLabels(dlList[i]);
			}
			destAxis.addDimensionLabels(DimensionLabels.MEASURENAMES_DIMENSION);
			for(int i=0;i<dlList.length;i++) {
				destAxis.addDimensionLabels(dlList[i]);
			}
		}
		
		// Get all the DimensionsLabels on the original axis, needed buffers
		int totalDimCount = dlList.length+1;
		// One member list per dimension: the axis's existing dimensions plus the measure-names
		// one. Generic arrays cannot be created directly, hence the unchecked raw array.
		@SuppressWarnings("unchecked")
		ArrayList<IMember>[] dataArrays = new ArrayList[totalDimCount];
		
		double[][] newGrid= null;
		ClientInfoHolder[][] newGridClientInfo = null;
		
		MeasureValues[] allMeasureValues = Helper.getAllMeasureValues(srcDatasetDescriptor);
		MeasureValuesAdapter[] allMeasureValuesAdapter = Helper.getAllMeasureValuesAdapter(srcDatasetAdapter);
		
		// Grid sizes come from the first measure's grid only, and every other measure is read with
		// the same indices. Index 0 is read unconditionally, so at least one measure is required.
		int nSeriesCount = allMeasureValuesAdapter[0].getGridCallback().getSeriesCount();
		int nSeriesLength = allMeasureValuesAdapter[0].getGridCallback().getSerie(0,0).length;
		
		// Axis 0 widens each series and axis 1 stacks more series. Example: 3 series of length 4
		// with 2 measures give 3x8 on axis 0 and 6x4 otherwise.
		if(axisIndex_ == 0) {
			newGrid = new double[nSeriesCount][nSeriesLength * allMeasureValues.length];
			newGridClientInfo = new ClientInfoHolder[nSeriesCount][nSeriesLength * allMeasureValues.length];
		} else {
			newGrid =new double[nSeriesCount * allMeasureValues.length][nSeriesLength];
			newGridClientInfo = new ClientInfoHolder[nSeriesCount * allMeasureValues.length][nSeriesLength];
		}
		
		// (3) Do the data transformation
		IDimensionLabelsIterator rootIterator = bNewAxis ? null : srcDatasetAdapter.getLabelsIterator(axisIndex_, 0);
		// Running index of the line being written on the target axis; it grows by one per (leaf,
		// measure) pair.
		int line = 0;
		boolean hasAnyClientInfo = false;
		// With a new axis, each measure is one line read from old index 0, and dimension 0 holds
		// only the measure names.
		if(bNewAxis) {
			dataArrays[0] = new ArrayList<IMember>();
			for(int i=0;i<allMeasureValues.length;i++) {
				dataArrays[0].add(new SimpleMemberImpl(allMeasureValues[i].getId(), DataType.STRING, null, null, null));
				boolean b = setNewGridValue(axisIndex_, 0, allMeasureValuesAdapter[i], line, newGrid, newGridClientInfo);
				if(b && !hasAnyClientInfo) {
					hasAnyClientInfo = true;
				}
				line++;
			}
		} else {
			// Back case nests measures inside leaves: leaves L1, L2 and measures A, B give lines
			// L1/A, L1/B, L2/A, L2/B. The leaf's members are added once per measure so that every
			// dimension list has one entry per line.
			if(!bFront_) {
				while(rootIterator.hasLeaves()) {
					IMember[] members = rootIterator.nextLeaf();
					for(int i=0;i<allMeasureValues.length;i++) {
						addMembers(members, dataArrays, bFront_);
						if(dataArrays[totalDimCount-1]==null) {
							dataArrays[totalDimCount-1] = new ArrayList<IMember>();
						}
						dataArrays[totalDimCount-1].add(new SimpleMemberImpl(allMeasureValues[i].getId(), DataType.STRING, null, null, null));
						boolean b = setNewGridValue(axisIndex_, members[members.length-1].getStartIndex(), allMeasureValuesAdapter[i], line++, newGrid, newGridClientInfo);
						if(b && !hasAnyClientInfo) {
							hasAnyClientInfo = true;
						}
					}
				}
			} else {
				// Front case nests leaves inside measures: with the same input, the lines are
				// A/L1, A/L2, B/L1, B/L2.
				for(int i=0;i<allMeasureValues.length;i++) {
					if(dataArrays[0]==null) {
						dataArrays[0] = new ArrayList<IMember>();
					}
					
					// The iterator is consumed by each pass, so it must be rewound before walking
					// the leaves again for the next measure.
					rootIterator.reset();
					while(rootIterator.hasLeaves()) {
						IMember[] members = rootIterator.nextLeaf();
						addMembers(members, dataArrays, bFront_);
						dataArrays[0].add(new SimpleMemberImpl(allMeasureValues[i].getId(), DataType.STRING, null, null, null));
						boolean b = setNewGridValue(axisIndex_, members[members.length-1].getStartIndex(), allMeasureValuesAdapter[i], line++, newGrid, newGridClientInfo);
						if(b && !hasAnyClientInfo) {
							hasAnyClientInfo = true;
						}
					}
				}			
			}
		}
		// A null client-info grid marks that no measure supplied any client info.
		if(!hasAnyClientInfo) {
			newGridClientInfo = null;
		}
		
		// Only the non-target axis keeps its labels unchanged, and they are copied over later.
		// With a single source axis, that is axis 0 only when a new axis was added; otherwise
		// there is none.
		AnalysisAxisAdapter untouchedAxis = null;
		if(srcDatasetDescriptor.getCardinality() > 1) {
			untouchedAxis = axisIndex_==0 ? srcDatasetAdapter.getAxisList()[1] : srcDatasetAdapter.getAxisList()[0];
		} else {
			if(bNewAxis) {
				untouchedAxis = srcDatasetAdapter.getAxisList()[0];
			}
		}
		
		// (4) Rebuild the adapters using the new filled 'dataArrays' and the 'grid'
		DatasetAdapter destDatasetAdapter = rebuildAdaptersFromRawArrays(dataArrays, newGrid, newGridClientInfo, destDatasetDescriptor, untouchedAxis, axisIndex_);
		
		// (5) Create and return the new DataHolder
		DataDescriptor destDataDescriptor = new DataDescriptor();
		// The new descriptor and adapter are wrapped in a fresh holder rather than written back
		// into aDataHolder.
		destDataDescriptor.setDatasetDescriptor(destDatasetDescriptor);
		DataAdapter destDataAdapter = new DataAdapter();
		destDataAdapter.setDataset(destDatasetAdapter);
		
		return new DataHolder(destDataDescriptor, destDataAdapter);
	}

	/**
	 * Reverses the member order into dataArrays: the back case writes members[i] to slot
	 * length-1-i and leaves the last slot for measure names. The front case writes it to slot
	 * length-i and keeps slot 0 free. Example with two members: back fills slots 1 and 0, front
	 * fills slots 2 and 1.
	 */
	private static void addMembers(IMember[] members, ArrayList<IMember>[] dataArrays, boolean bFront) {
		int j = bFront ? members.length : members.length-1;
		for(int i=0;i<members.length;i++) {
			if(dataArrays[j]==null) {
				dataArrays[j] = new ArrayList<IMember>();
			}
			dataArrays[j].add(members[i]);
			j--;
		}
	}

	private static DatasetAdapter rebuildAdaptersFromRawArrays(
			ArrayList<IMember>[] dataArrays, 
			double[][] newGrid, 
			ClientInfoHolder[][] newGridClientInfo, 
			DatasetDescriptor newDescriptor, 
			AnalysisAxisAdapter untouchedAxis,
			int axesIndex) {
		
		// The adapter obtained from the new descriptor is filled in place: flagged flat, then
		// given label and value data.
		DatasetAdapter da = newDescriptor.getDatasetAdapter();
		da.setFlat(true);
		
		// The untouched axis's label data is copied by position, so both axes must list their
		// dimensions in the same order.
		if(untouchedAxis != null) {
			AnalysisAxisAdapter newAxis = da.getAxisList()[axesIndex==0 ? 1 : 0];			
			DimensionLabelsAdapter[] dlList = newAxis.getDimensionLabelsList();
			DimensionLabelsAdapter[] origList = untouchedAxis.getDimensionLabelsList();
			for(int i=0;i<dlList.length;i++) {
				dlList[i].setData(origList[i].getData());
			}
		}
		
		AnalysisAxisAdapter newAxis = da.getAxisList()[axesIndex];
		DimensionLabelsAdapter[] newList = newAxis.getDimensionLabelsList();
		// Each dimension list must be non-empty, because element 0 decides its storage. A member
		// with a parent selects tree nodes; otherwise only STRING labels are accepted.
		for(int i=0;i<dataArrays.length;i++) {
			int nCount = dataArrays[i].size();
			TreeNode[] treeNodeList = null;
			String[] stringValueData = null;
			IMember currentMember = dataArrays[i].get(0);
			IMember parentMember = currentMember.getParentMember();
			
			if(parentMember != null) {
				treeNodeList = new TreeNode[nCount];
			} else {
				if(!currentMember.getDataType().equals(DataType.STRING)) {
					throw new VisualizationInternalException("Not yet supported type:"+currentMember.getDataType());
				} else {
					stringValueData = new String[nCount];
				}
			}
			for(int j=0;j<nCount;j++) {
				currentMember = dataArrays[i].get(j);
				parentMember = currentMember.getParentMember();
				if(parentMember != null) {
					// Tree-node storage needs every member's array value to be a TreeNode;
					// anything else throws.
					if(!(currentMember.getArrayValueImpl() instanceof TreeNode)) {
						throw new NotImplementedException();
					}
					treeNodeList[j] = (TreeNode)currentMember.getArrayValueImpl();
				} else {
					stringValueData[j] = (String) currentMember.getValue();
				}
			}
			if(treeNodeList != null) {
				newList[i].setData(new TreeNodeArray(DataType.STRING, treeNodeList));
			} else {
				newList[i].setData(new StringLabelData(stringValueData));
			}
		}
		
		// Every measure adapter in every group receives a DoubleValueData over the same whole grid
		// and client-info grid, which may be null.
		MeasureValuesGroupAdapter[] mvgaList = da.getValueGroupList();
		for(int i=0;i<mvgaList.length;i++) {
			MeasureValuesAdapter[] mvList = mvgaList[i].getMeasureValuesList();
			for(int j=0;j<mvList.length;j++) {
				mvList[j].setData(
						new DoubleValueData(newGrid, newGridClientInfo));
			}
		}
		
		return da;
	}

	/**
	 * Copies one measure's row or column into the new grid and reports whether any client info was
	 * found. Layouts that match none of the branches below leave the grid untouched and return
	 * false.
	 */
	private static boolean setNewGridValue(int axesIndex, int oldLineIndex, MeasureValuesAdapter adapter, int newLineIndex, double[][] newGrid, ClientInfoHolder[][] newGridClientInfo) {
		boolean hasAnyClientInfo = false;
		// Axis 1: the whole old series becomes row newLineIndex, and the array returned by the
		// callback is stored directly.
		if(axesIndex == 1) {
			double[] checkData = adapter.getGridCallback().getSerie(oldLineIndex, 0);
			newGrid[newLineIndex] = checkData;
			ClientInfoHolder[] checkClientInfo = adapter.getGridCallback().getClientInfoSerie(oldLineIndex, 0);
			newGridClientInfo[newLineIndex] = checkClientInfo;
			hasAnyClientInfo = checkClientInfo != null;
		} else if(axesIndex == 0 && newGrid.length > 1) {
			int firstAxisLength = adapter.getGridCallback().getSeriesCount();
			for(int i=0;i<firstAxisLength;i++) {
				double checkData = adapter.getGridCallback().getSerie(i, 0)[oldLineIndex];
				newGrid[i][newLineIndex] = checkData;
				ClientInfoHolder checkClientInfo = null;
				ClientInfoHolder[] clientInfoSerie = adapter.getGridCallback().getClientInfoSerie(i, 0);
				if(clientInfoSerie != null) {
					hasAnyClientInfo = true;
					checkClientInfo = clientInfoSerie[oldLineIndex];
				}
				newGridClientInfo[i][newLineIndex] = checkClientInfo;
				
				if(!hasAnyClientInfo && checkClientInfo != null) {
					hasAnyClientInfo = true;
				}
			}
		} else if(axesIndex == 0 && newGrid.length == 1) {
			double[] checkData = new double[1];
			checkData[0] = adapter.getGridCallback().valueAt(oldLineIndex, 0, 0);
			newGrid[0][newLineIndex] = checkData[0];
			ClientInfoHolder checkClientInfo = adapter.getGridCallback().clientInfoAt(oldLineIndex, 0, 0);
			newGridClientInfo[0][newLineIndex] = checkClientInfo;
			hasAnyClientInfo = checkClientInfo != null;
		}
		return hasAnyClientInfo;
	}
}
