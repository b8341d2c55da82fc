package com.torvevia.visualization.dataexchange.data;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDatasetAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDictionaryAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;

import java.util.Iterator;

/**
 * Root of the exchange data: dictionaries and datasets, both empty arrays by default so the loops
 * below never see null.
 */
public class DataAdapter implements IXMLDelegator {
	
	private static final ILogger LOGGER = LoggerManager.getLogger(DataAdapter.class.getName());

	public DataAdapter() {
		this.dictionaries_ = new DictionaryAdapter[0];
		this.datasets_ = new DatasetAdapter[0];
	}

	public DataAdapter(XMLDataAdapter xml, SerializationHelper helper) {
		this();
		if(LOGGER.isDebugEnabled())
			LOGGER.debug("Deserializing DataAdapter (current version:" + helper.getCurrentVersion() + ") from stream (serialized version:" + helper.getSerializedVersion() + ")");
		Iterator i = null;
		i = xml.m_list_dictionaryAdapter.iterator();
		dictionaries_ = new DictionaryAdapter[xml.m_list_dictionaryAdapter.size()];
		int counter = 0;
		while (i.hasNext()) {
			DictionaryAdapter dictionary = new DictionaryAdapter((XMLDictionaryAdapter)i.next(), helper);
			dictionaries_[counter++] = dictionary;
		}
		i = xml.m_list_datasetAdapter.iterator();
		datasets_ = new DatasetAdapter[xml.m_list_datasetAdapter.size()];
		counter = 0;
		while (i.hasNext()) {
			DatasetAdapter dataset = new DatasetAdapter((XMLDatasetAdapter)i.next(), helper);
			datasets_[counter++] = dataset;
		}
	}
	
	 public Object getXMLDelegate() {
 		 XMLDataAdapter dataAdapter = new XMLDataAdapter();
		 for(int i = 0; i < dictionaries_.length; i++) {
		 	dataAdapter.m_list_dictionaryAdapter.add(dictionaries_[i].getXMLDelegate());
		 }
		 for(int i = 0; i < datasets_.length; i++) {
	 	 	dataAdapter.m_list_datasetAdapter.add(datasets_[i].getXMLDelegate());
		 }
	 	 return dataAdapter;
	 }
	
	public DatasetAdapter[] getDatasets() {
		return datasets_;
	}
	
	public DictionaryAdapter[] getDictionaries() {
		return dictionaries_;
	}
	
	public void setDatasets(DatasetAdapter[] datasets) {
		this.datasets_ = datasets;
	}
	
	public void setDictionaries(DictionaryAdapter[] dictionaries) {
		this.dictionaries_ = dictionaries;
	}
	

	/**
	 * True only when every axis and every value group of every dataset reports -1, meaning no
	 * missing column was found.
	 */
	public boolean isFilled()
	{
		for (int i = 0; i < datasets_.length; i++)
		{
			for (int j = 0; j < datasets_[i].getAxisList().length; j++)
			{
				if (datasets_[i].getAxisList()[j].isFilled() != -1)
				{
					return false;
				}
							
			}
			for (int j = 0; j < datasets_[i].getValueGroupList().length; j++)
			{
				if (datasets_[i].getValueGroupList()[j].isFilled() != -1 )
				{
					return false;
				}
			}
									
		}

		
		return true;
		
	}
	
	/**
	 * Check the data consistency in the DataAdapter structure.
	 * For each dataset:
	 * 	1. The length of each dimension label column must match the cardinality of the axis.
	 *  2. The length of each measure values column must match the cardinality of the axis.
	 *  3. The length of each label row must be the same at the different levels of the same axis. 
	 * @throws VisualizationRuntimeException if an incomplete or wrong data detected 
	 */
	public void checkDataConsistency() {
		// check axis length
		for (int i = 0; i < datasets_.length; i++){
			for (int j = 0; j < datasets_[i].getAxisList().length; j++){
				if (datasets_[i].getAxisList()[j].isFilled() != -1)
					throw new VisualizationRuntimeException("VIZ_00076_ERR_DATASET___0___MISSIN", new Object[] { i, j, datasets_[i].getAxisList()[j].isFilled() });							
			}
			for (int j = 0; j < datasets_[i].getValueGroupList().length; j++){
				if (datasets_[i].getValueGroupList()[j].isFilled() != -1)
					throw new VisualizationRuntimeException("VIZ_00077_ERR_DATASET___0___MISSIN", new Object[] { i, j, datasets_[i].getValueGroupList()[j].isFilled() });							
			}
									
		}
		
		//measure lengths and DimensionLabelsIterator limits detection
		int axisCardinalityPerDataset[] = new int[datasets_.length];
		// Each dataset holds at most three axes; a fourth axis would overflow this row.
		int[][] axisDataLenghts = new int[datasets_.length][3];
		//axis lengths (by dataset)
		for (int i = 0; i < datasets_.length; i++){
			axisCardinalityPerDataset[i] = datasets_[i].getAxisList().length;
			for (int j = 0; j < datasets_[i].getAxisList().length; j++){
				AnalysisAxisAdapter analysisAxis = datasets_[i].getAxisList()[j];
				if (analysisAxis.isCustomIteratorImpl(	))
					axisDataLenghts[i][j] = -1;					
				else
				{
					//no custom iterator -> we check for constant axis length 
					int currentAxisLength = -1;
					DimensionLabelsAdapter[] dimensionLabels = analysisAxis.getDimensionLabelsList();
					for (int k = 0; k < dimensionLabels.length; k++)
					{
						//TODO: hack: use only top level value, should check that all levels have the same length ???
						int dataLength = dimensionLabels[k].getData().getValuesCount(1);
						if ((currentAxisLength != -1) && (dataLength != currentAxisLength))
						{
							throw new VisualizationRuntimeException("VIZ_00078_ERR_STACKED_DIMENSIONS_F",new Object[] {i, j, k, dataLength, k -1, currentAxisLength});
						}
						else
						{
							currentAxisLength = dataLength;
						}						
					}
					axisDataLenghts[i][j] = currentAxisLength; 					
				}
				
			}
		}
		//measure lengths
		for (int i = 0; i < datasets_.length; i++) {
			for (int j = 0; j < datasets_[i].getValueGroupList().length; j++) {
				MeasureValuesAdapter[] measureValues = datasets_[i].getValueGroupList()[j].getMeasureValuesList(); 
				for (int k = 0; k < measureValues.length; k++) {
					// Custom grids provide values themselves, so their lengths are not checked.
					if (measureValues[k].isCustomGridImpl()) continue;
					int cardinality = measureValues[k].getData().getCardinality(); 
					// An axisless dataset skips the cardinality check but still runs the
					// per-dimension loop, which then does nothing.
					if (axisCardinalityPerDataset[i] > 0 && cardinality != axisCardinalityPerDataset[i])
						throw new VisualizationRuntimeException("VIZ_00010_ERR_IMPROPER_CARDINALITY", new Object[] { new Integer(cardinality), new Integer(axisCardinalityPerDataset[i]), new Integer(i), new Integer(j), new Integer(k) });
					// check also every dimension size
					for (int l = axisCardinalityPerDataset[i] -1, m=1; l >= 0 ; l--, m++)
					{						
						if (axisDataLenghts[i][l] != -1 && measureValues[k].getData().getValuesCount(m) != axisDataLenghts[i][l])
						{
							StringBuffer measureLengths = new StringBuffer();
							StringBuffer axisLengths = new StringBuffer();
							for (int n = axisCardinalityPerDataset[i] -1, o=1; n >= 0 ; n--, o++)
							{
								axisLengths.append("["+axisDataLenghts[i][n]+"]");
								measureLengths.append("["+measureValues[k].getData().getValuesCount(o)+"]");
							}
							
							throw new VisualizationRuntimeException("VIZ_00011_ERR_WRONG_NUMBER_OF_VALU", new Object[] { new Integer(i), new Integer(j), new Integer(k),measureLengths.toString(), axisLengths.toString() });
						}
					}
				}
			}
		}
	}

	/**
	 * Replaces all the measure values in the dataset by a constant value. 
	 * <br><b>Limitations</b><br>
	 * Axes with a custom <code>DimensionLabelsIterator</code> and measures with a custom grid are not supported.
	 * The resulting data structure in the destination dataset will 
	 * be a {@link com.torvevia.visualization.dataexchange.data.impl.DoubleValueData}
	 * @param dataset the dataset to pad
	 * @param valueToApply the double value to be applied to all measure values
	 */
	public static void padMeasureValues(DatasetAdapter dataset, double valueToApply) {
		// Unused axis slots stay at 1 so the cube below can be built for fewer than three axes.
		int[] defaultAxisCardinality = new int[] {1,1,1};
		int axisCount = dataset.getAxisList().length;
		
		if (axisCount == 0) {
			throw new VisualizationRuntimeException("VIZ_00012_ERR_CANNOT_PAD_DATASET__");
		}
		// Look for Dataset axis length
		for (int i = 0; i < dataset.getAxisList().length; i++) {
			AnalysisAxisAdapter analysisAxis = dataset.getAxisList()[i];
			if (analysisAxis.isCustomIteratorImpl()) {
				throw new VisualizationRuntimeException("VIZ_00013_ERR_CANNOT_PAD_DATASET__");
			}
			
			DimensionLabelsAdapter[] dimensionLabels = analysisAxis.getDimensionLabelsList();
			if (dimensionLabels.length == 0) {
				throw new VisualizationRuntimeException("VIZ_00079_ERR_CANNOT_PAD_DATASET__", new Object[] { new Integer(i) });
			}
			if (dimensionLabels[0].getData() == null) {
				throw new VisualizationRuntimeException("VIZ_00080_ERR_CANNOT_PAD_DATASET__", new Object[] { new Integer(i) });
			}
			// An empty first label column would give an empty measure, so padding refuses it.
			if (dimensionLabels[0].getData().getValuesCount(1) == 0) {
				throw new VisualizationRuntimeException("VIZ_00014_ERR_CANNOT_PAD_DATASET__", new Object[] { new Integer(i) });
			}
			defaultAxisCardinality[i] = dimensionLabels[0].getData().getValuesCount(1);
		}
		
		// iterate on measure and add data for each measure
		for (int j = 0; j < dataset.getValueGroupList().length; j++) {
			MeasureValuesAdapter[] msrAdapter = dataset.getValueGroupList()[j].getMeasureValuesList(); 
			for (int k = 0; k < msrAdapter.length; k++) {
				if (msrAdapter[k].isCustomGridImpl()) {
					throw new VisualizationRuntimeException("VIZ_00081_ERR_CANNOT_PAD_DATASET__", new Object[] { new Integer(k) });
				}
		
				// create the data table with the basis limits and a default value
				double[][][] dobl = new double[defaultAxisCardinality[2]][defaultAxisCardinality[1]][defaultAxisCardinality[0]];
				// New double arrays already hold zero, so filling is skipped for 0.0.
				if(valueToApply != 0.0d) {
					for(int i = 0; i <dobl.length; i++) {
						for (int l = 0; l < dobl[i].length; l++) {
							for (int m = 0; m < dobl[i][l].length; m++) {
								dobl[i][l][m] = valueToApply;
							}
						}
					}
				}
				switch (axisCount) {
					case 1 : msrAdapter[k].setData( new DoubleValueData(dobl[0][0])); break;
					case 2 : msrAdapter[k].setData( new DoubleValueData(dobl[0])); break;
					case 3 : msrAdapter[k].setData( new DoubleValueData(dobl)); break;
				}
			}				
		}
	}

	/**
	 * Replaces all the dimension labels by a specified string value 
	 * <br><b>Limitations</b><br>
	 * Axes with a custom <code>DimensionLabelsIterator</code> are not supported and the first measure
	 * must hold a {@link com.torvevia.visualization.dataexchange.data.impl.DoubleValueData}.
	 * The resulting data structure in the destination dataset will 
	 * be a {@link com.torvevia.visualization.dataexchange.data.impl.StringLabelData }
	 * @param dataset the dataset to pad
	 * @param string the value to apply to all dimension labels
	 */
	public static void padDimensionLabels(DatasetAdapter dataset, String string) {

		if (dataset.getAxisList().length == 0) {
			throw new VisualizationRuntimeException("VIZ_00012_ERR_CANNOT_PAD_DATASET__");
		}
		// Label lengths come from the first measure of the first value group, so that measure must
		// exist and hold double values.
		DoubleValueData msrValues = (DoubleValueData)dataset.getValueGroupList()[0].getMeasureValuesList()[0].getData();
		if (msrValues == null) {
			throw new VisualizationRuntimeException("VIZ_00015_ERR_CANNOT_PAD_DATASET__");
		}
		
		String stringToApply = "";
		
		if(string != null) {stringToApply = string;}
		
		// The first axis takes the values count at level cardinality, each later axis one level
		// less, mirroring the reverse matching in checkDataConsistency.
		int cardinality = msrValues.getCardinality();
		for (int i = 0; i < dataset.getAxisList().length; i++) {
			AnalysisAxisAdapter analysisAxis = dataset.getAxisList()[i];
			
			if (analysisAxis.isCustomIteratorImpl()) {
				throw new VisualizationRuntimeException("VIZ_00013_ERR_CANNOT_PAD_DATASET__");
			}
			
			// All label columns of one axis share this one array.
			String[] strValues = new String[msrValues.getValuesCount(cardinality)];
			
			for(int j = 0; j < strValues.length; j++){
				strValues[j] = stringToApply;
			}
			
			DimensionLabelsAdapter[] dimensionLabels = analysisAxis.getDimensionLabelsList();
			for (int j = 0; j < dimensionLabels.length; j++) {
				dimensionLabels[j].setData(new StringLabelData(strValues));
			}
			--cardinality;
		}
	}

	private DictionaryAdapter[] dictionaries_;
	private DatasetAdapter[] datasets_;
}
