/*
 * Checks that a data descriptor and a data adapter describe the same shape, and trims the
 * adapter's data so every container on an axis holds the same number of values. checkConsistency
 * walks axes, dimension labels and measure groups side by side and throws or logs on the first
 * mismatch. normalizeDataAdapter makes two passes through executeOnAllDataContainers with a
 * private Callback. The first pass records a minimum count per axis in a shared array, and the
 * second copies each Data down to that minimum and stores it back on its container.
 */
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

public class DataHolder
{
    /**
     * Both references are stored as given; neither the constructor nor the getters validate them,
     * so pass them to checkConsistency when agreement is needed.
     */
    private final DataDescriptor dataDescriptor_;
    private final DataAdapter dataAdapter_;

    private static final ILogger LOGGER = LoggerManager.getLogger(DataHolder.class);

    public DataHolder(DataDescriptor dd, DataAdapter da)
    {
        dataDescriptor_ = dd;
        dataAdapter_ = da;
    }

    public DataAdapter getDataAdapter()
    {
        return dataAdapter_;
    }

    public DataDescriptor getDataDescriptor()
    {
        return dataDescriptor_;
    }
    
    /**
     * Returns true when the pair agrees; on a VisualizationRuntimeException it rethrows if
     * bThrowsException is set, otherwise logs at info level and returns false. Checks stop at the
     * first failure, in this order: null descriptor or dataset, the adapter's own
     * checkDataConsistency, axis count, per-axis dimension count, per-dimension type and
     * structure, measure group count, per-group measure count.
     */
    public static boolean checkConsistency(DataDescriptor dd, DataAdapter da, boolean bThrowsException)
    {
    	try
    	{
	        if (dd == null || dd.getDatasetDescriptor() == null)
	        {
	            throw new VisualizationInternalException("The DatasetDescriptor must be set before calling makeGraph.");
	        }
	        if (da == null || da.getDataset() == null)
	        {
	            throw new VisualizationInternalException("The DatasetAdapter must be set before calling makeGraph.");
	        }
	        // Validate the data adapter
	        da.checkDataConsistency();
	        // Axes are matched by position: descriptor axis i is compared with adapter axis i, so
	        // both lists must share one order.
	        ArrayList<AnalysisAxis> aa = dd.getDatasetDescriptor().getAxes();
	        AnalysisAxisAdapter[] aad = da.getDataset().getAxisList();
	        if (aa.size() != aad.length)
	        {
	            throw new VisualizationInternalException("Invalid number of axes, descriptor:" + aa.size() + " adapter:" + aad.length);
	        }
	        for (int i = 0; i < aa.size(); i++)
	        {
	            ArrayList<DimensionLabels> dlList = aa.get(i).getDimensionLabels(); 
	            DimensionLabelsAdapter[] dlAdapterList = aad[i].getDimensionLabelsList();
	            int l = dlList.size();
	            if (l != dlAdapterList.length)
	            {
	                throw new VisualizationInternalException("Invalid number of dimensions on axis:" + i + ", descriptor dims:" + l + " adapter dims:" + dlAdapterList.length);
	            }
	            for (int j = 0; j < l; j++)
	            {
	                DimensionLabels dlj = dlList.get(j);
	                // Each dimension must agree on data type and on data structure; the message
	                // names the axis and dimension index of the first mismatch.
	                if (dlAdapterList[j].getData().getType() != dlj.getDataType())
	                {
	                    throw new VisualizationInternalException("Not matching dataType on axis:" + i + " dim:" + j);
	                }
	                if (dlAdapterList[j].getData().getStructure() != dlj.getDataStructure())
	                {
	                    throw new VisualizationInternalException("Not matching dataStructure on axis:" + i + " dim:" + j);
	                }
	            }
	        }
	        ArrayList<MeasureValuesGroup> mvg = dd.getDatasetDescriptor().getValueGroups();
	        MeasureValuesGroupAdapter[] mvga = da.getDataset().getValueGroupList();
	        if (mvg.size() != mvga.length)
	        {
	            throw new VisualizationInternalException("Invalid number of measureGroups, descriptor:" + mvg.size() + " adapter:" + mvga.length);
	        }
	        // Measures are compared only by count within each group; their data types and
	        // structures are not checked here.
	        for (int i = 0; i < mvg.size(); i++)
	        {
	            ArrayList<MeasureValues> mvList = mvg.get(i).getMeasureValues();
	            MeasureValuesAdapter[] mvAdapterList = mvga[i].getMeasureValuesList();
	            if (mvList.size() != mvAdapterList.length)
	            {
	                throw new VisualizationInternalException("Invalid number of measures on group:" + i + ", descriptor mes:" + mvList.size() + " adapter mes:" + mvAdapterList.length);
	            }
	        }
	        return true;
        }
        catch (VisualizationRuntimeException vre)
        {
        	if (bThrowsException)
  	      		throw vre;
        	else
        		LOGGER.info("DataHolder, checkConsistency failed", vre);
        }
        return false;
    }
    
    /**
     * Reduce all Data to have the same number of values as all other Data on the same Axis.
     * <br>
     * The Data on the Axis with the fewest values will reduce the size of all the others on the same Axis.
     * <br>
     * Measure values are only trimmed for the first Axis; for two-dimensional DoubleValueData
     * both levels are trimmed to the minimum of the first two Axes.
     * 
     * @param dd The DataDescriptor
     * @param da The DataAdapter to normalize
     */
    public static void normalizeDataAdapter(DataDescriptor dd, DataAdapter da)
    {
    	da.checkMetaDataConsistency();
    	AnalysisAxisAdapter[] axes = da.getDataset().getAxisList();
    	MeasureValuesGroupAdapter[] mvgs = da.getDataset().getValueGroupList();
    	// calc the min per Axis
    	final int[] minPerAxis = new int[axes.length];
    	for (int i = 0; i < minPerAxis.length; i++)
    	{
    		minPerAxis[i] = -1;
    	}
    	
    	Callback minPerAxisCalc = new Callback() {
			public void doit(int axisIdx, DataContainerAdapter dca) 
			{
				int card = 1;
		        if (dca instanceof MeasureValuesAdapter)
		        {
		        	// A measure is visited once per axis, and card picks the level counted for
		        	// that axis: for a measure of cardinality 2, axis 0 asks getValuesCount(2) and
		        	// axis 1 asks getValuesCount(1). Labels always use 1.
		        	card = dca.getData().getCardinality() - axisIdx; 
		        }
	        	if (minPerAxis[axisIdx] < 0)
	        	{
	        		minPerAxis[axisIdx] = dca.getData().getValuesCount(card);
	        	}
	        	else
	        	{
	        		minPerAxis[axisIdx] = Math.min(minPerAxis[axisIdx], dca.getData().getValuesCount(card));
	        	}				
			}
    	};
    	
    	// Every minimum must be known before any trimming starts, so this pass over all containers
    	// completes before the trimming pass runs.
    	executeOnAllDataContainers(axes, mvgs, minPerAxisCalc);
    	
    	Callback trimData = new Callback() {
			public void doit(int axisIdx, DataContainerAdapter dca) 
			{
		        if (dca instanceof MeasureValuesAdapter)
		        {
		        	// Since each measure is passed once for every axis, returning when axisIdx > 0
		        	// means each measure is trimmed exactly once, on its axis-0 visit.
		        	if (axisIdx > 0) // trim only axis = 0 on last axis on multiCube.
		        	{
		        		return;
		        	}
		        }
				Data data = dca.getData();
				int card = data.getCardinality(); 
				// Starting from the original Data means a type or cardinality not handled below is
				// stored back unchanged.
				Data newData = data;

				if (data instanceof DoubleValueData)
				{
					if (card == 2)
					{
						double[][] src = (double[][])data.getValues();
						// Rows are cut to the axis-1 minimum and columns to the axis-0 minimum:
						// with minPerAxis {3, 2} and a 4x5 source, the result is 2x3, holding
						// src[0..1][0..2].
						double[][] destAsDoubles = new double[minPerAxis[1]][minPerAxis[0]];
						for (int i = 0; i < minPerAxis[1]; i++)
						{
				    		System.arraycopy(src[i], 0, destAsDoubles[i], 0, destAsDoubles[i].length);
						}
						// The client info array is handed to the new Data as it is, without
						// trimming, here and in the one-dimensional and label branches.
						newData = new DoubleValueData(destAsDoubles, (ClientInfoHolder[][])data.getClientInfo());
					}
					else if (card == 1)
					{
						double[] src = (double[])data.getValues();
						// One-dimensional values keep the first minPerAxis[axisIdx] entries; for a
						// measure that index is 0, given the early return above.
						double[] destAsDoubles = new double[minPerAxis[axisIdx]];
						System.arraycopy(src, 0, destAsDoubles, 0, destAsDoubles.length);
						newData = new DoubleValueData(destAsDoubles, (ClientInfoHolder[])data.getClientInfo());
					} 
				}
	    		else if (data instanceof StringLabelData)
		        {
	    			String[] src = (String[])data.getValues();
	    			String[] destAsString = new String[minPerAxis[axisIdx]];
		    		System.arraycopy(src, 0, destAsString, 0, destAsString.length);
		    		newData = new StringLabelData(destAsString, (ClientInfoHolder[])data.getClientInfo(), (InfoHolder[])((StringLabelData)data).getDriverInfo());
		        }
				else if (data instanceof TreeNodeArray)
				{
					TreeNode[] src = (TreeNode[])data.getValues();
					TreeNode[] destAsNodes = new TreeNode[minPerAxis[axisIdx]];

		    		System.arraycopy(src, 0, destAsNodes, 0, destAsNodes.length);
		    		// The new array keeps the original data type; only a prefix of node references
		    		// is copied, so the kept nodes are shared with the source array.
		    		newData = new TreeNodeArray(data.getType(), destAsNodes);
		    	}
	    		
				dca.setData(newData);
			}
    	};
    	executeOnAllDataContainers(axes, mvgs, trimData);
     }
    
	/**
	 * Lets both passes in normalizeDataAdapter share one traversal; the two anonymous
	 * implementations capture the final minPerAxis array, one writing it and one reading it.
	 */
	private interface Callback
    {
    	void doit(int axisIdx, DataContainerAdapter dca);
    }
    
    /**
     * Visits every dimension label with its axis index, then every measure of every group once per
     * axis index, so labels come before measures and each measure is seen axes.length times.
     */
    private static void executeOnAllDataContainers(AnalysisAxisAdapter[] axes, MeasureValuesGroupAdapter[] mvgs, Callback callback)
    {
    	for (int axisIdx = 0; axisIdx < axes.length; axisIdx++)
    	{
            DimensionLabelsAdapter[] labels = axes[axisIdx].getDimensionLabelsList();
    		for (int dlIdx = 0; dlIdx < labels.length; dlIdx++)
    		{
    			callback.doit(axisIdx, labels[dlIdx]);
    		}
    	}
    	for (int mvgIdx = 0; mvgIdx < mvgs.length; mvgIdx++)
    	{
    		MeasureValuesAdapter[] measures = mvgs[mvgIdx].getMeasureValuesList();
    		for (int mvIdx = 0; mvIdx < measures.length; mvIdx++)
    		{
    			for (int axisIdx = 0; axisIdx < axes.length; axisIdx++)
    			{
    				callback.doit(axisIdx, measures[mvIdx]);
    			}
    		}
    	}
    	
    }
}
