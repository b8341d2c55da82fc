/*
 * Derives cross-tab statistics from a dataset's descriptor and its raw values: the total number of
 * dimensions, the label count of every dimension, how many measure cells actually hold a value,
 * and a degree comparing possible cells to filled ones. The constructor checks its inputs. Only
 * when the dataset descriptor's cardinality exceeds 1 does it run calculDegree, which asks the
 * shared RawDataExtractor for label and value counts and scans every measure's double array for
 * NoValue markers. For a cardinality of 1 or less, every count stays at zero.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Extract from raw data the data needed for the rules about CrossTab.
 */
class CrossTabHelper
{    
    private static final ILogger LOGGER =
                       LoggerManager.getLogger(CrossTabHelper.class);
    
    private final DataDescriptor metaData_;
    private final DataAdapter    rawData_;
    /**
     * Source of per-dimension label counts and per-measure value counts. It is not null-checked
     * here, so a null extractor only fails once calculDegree runs.
     */
    private final RawDataExtractor rawDataExtractors_;
    
    private int  crossTabDegree_;
    private int  nbMaxLabelsDimensions_;
    private int  nbDims_;
    private int  nbValidValues_;
    private int  nbTotalValuesPossible_;
    
    /**
     * Label count of each dimension, in axis order and then in dimension order within an axis. It
     * stays null when calculDegree is not run.
     */
    private Integer[] nbValuesPerDimen_;
    
    public CrossTabHelper(RawDataExtractor rawDataExtractors, DataDescriptor metaData, DataAdapter rawData)
    {
        if (rawData == null || metaData == null)
        {
            throw new IllegalArgumentException("The CVOM raw & meta data cannot be null to extract raw data");
        }

        if (rawData.getDataset() == null)
        {
            throw new IllegalArgumentException("The data set cannot be null to extract raw data");
        }

        metaData_ = metaData;
        rawData_ = rawData;
        rawDataExtractors_ = rawDataExtractors;
        
        if ( metaData_.getDatasetDescriptor().getCardinality() > 1)
        {
            calculDegree();
        }
    }
    
    private void calculDegree()
    {
        List<Integer> nbIndex = new ArrayList<Integer>();
        
        // Get the number of labels for each dimension
        ArrayList<AnalysisAxis> axes = metaData_.getDatasetDescriptor().getAxes();        
        for(int  i = 0; i < axes.size(); i++)
        {
            AnalysisAxis ai = axes.get(i);
            int nbCur = ai.getDimensionLabels().size();
            // Accumulates into the field, so the dimension count covers every axis of the dataset.
            nbDims_ += nbCur;
            for(int j = 0; j < ai.getDimensionLabels().size(); j++)
            {
                nbIndex.add(rawDataExtractors_.getLabelsCount(ai.getDimensionLabels().get(j)));
            }
        }
        
        nbValuesPerDimen_ = new Integer[nbIndex.size()];
        nbValuesPerDimen_ = nbIndex.toArray(nbValuesPerDimen_);        

        int nbValidValues = 0;
        int nbTotalValuesPossible = 0;

        ArrayList<MeasureValuesGroup> mvg = metaData_.getDatasetDescriptor().getValueGroups();
        for(int  i = 0; i < mvg.size(); i++)
        {
            ArrayList<MeasureValues> mv = mvg.get(i).getMeasureValues();
            for(int j = 0; j < mv.size(); j++)
            {
                // The possible total is summed from the descriptor's measures, while the valid
                // count below comes from the dataset adapter's measure arrays. The two differ when
                // cells hold no value.
                nbTotalValuesPossible += rawDataExtractors_.getValuesCount(mv.get(j));
            }
        }
        
        MeasureValuesGroupAdapter[] mvga = rawData_.getDataset().getValueGroupList();
        for(int i = 0; i < mvga.length; i++)
            for(int j = 0; j < mvga[i].getMeasureValuesList().length; j++)
                nbValidValues += getValidValuesCount(mvga[i].getMeasureValuesList()[j]);

        nbValidValues_ = nbValidValues;
        // Holds the result of getMax, which is the smallest per-dimension label count capped at
        // 1000.
        nbMaxLabelsDimensions_ = getMax(nbValuesPerDimen_);
        // Calculate crosstabDegree with nbCells
        crossTabDegree_ = new Float(((float)nbTotalValuesPossible/(float)nbValidValues_)*DEGREEMULTIPLICATOR).intValue();
    }
    
    public int getDimensionsNumber()
    {
        return nbDims_;
    }
    
    private int getValidValuesCount(MeasureValuesAdapter measure)
    {
        Data     dimData = measure.getData();
        
        int validValuescount = 0;
        int nbNoValuesCount = 0;

        // Only DoubleValueData with a cardinality of one to three is accepted. Any other
        // implementation or cardinality raises a VisualizationInternalException.
        if (dimData instanceof DoubleValueData)
        {
            int cardinality = dimData.getCardinality();

            if (cardinality == 1)
            {
                double [] allDatas =(double[]) dimData.getValues();

                validValuescount = allDatas.length;
                for (int i = 0; i < allDatas.length; i++)
                {
                    if (allDatas[i] == DoubleValueData.NoValue)
                        nbNoValuesCount++;
                }
            }
            else if (cardinality == 2)
            {
                double [][] values = (double[][])dimData.getValues();

                // The total assumes a rectangular array and takes the width of the first row. A 2
                // × 3 array with one NoValue cell gives 6 - 1 = 5.
                validValuescount = values.length;
                if ( validValuescount > 0 )
                    validValuescount *= values[0].length;

                for (int i = 0; i < values.length; i++)
                    for (int j = 0; j < values[i].length; j++)
                    {
                        if (values[i][j] == DoubleValueData.NoValue)
                            nbNoValuesCount++;
                    }
            }
            else if (cardinality == 3)
            {
                double [][][] values = (double[][][]) dimData.getValues();

                // Same rectangular assumption over three levels. Each multiplication is skipped
                // once an outer size is zero, so empty arrays are never indexed.
                validValuescount = values.length;
                if ( validValuescount > 0 )
                {
                    validValuescount *= values[0].length;
                    if ( validValuescount > 0 )
                        validValuescount *= values[0][0].length;
                }

                for (int i = 0; i < values.length; i++)
                    for (int j = 0; j < values[i].length; j++)
                        for (int k = 0; k < values[i][j].length; k++)
                        {
                            
                            if (values[i][j][k] == DoubleValueData.NoValue)
                                nbNoValuesCount++;
                        }
            }
            else
            {
                LOGGER.debug("Data cardinality = " + cardinality);
                throw new VisualizationInternalException(
                        "The data for measure " + measure.getTitle() +
                        "(uid = " + measure.getUid() + ") has " +
                        "not a cardinality of 1, 2 or 3, which is unsupported.");
            }
        }
        else
            throw new VisualizationInternalException(
                "The data for measure " + measure.getTitle() +
                "(uid = " + measure.getUid() + ") is an " +
                "an unknown implementation of Data (not DoubleValueData).");

        return validValuescount - nbNoValuesCount;
    }

    public int getNbValidValues()
    {
        return nbValidValues_;
    }
    
    private int getMax(Integer[] nbValuesPerDimen)
    {
        // Starts at DEGREEMULTIPLICATOR and keeps lower values, so the result is the smallest
        // entry and never exceeds 1000. For example, [12, 4, 30] gives 4, [2000] gives 1000, and
        // an empty array gives 1000.
        int max = DEGREEMULTIPLICATOR;
        for(int i = 0; i < nbValuesPerDimen.length; i++)
        {
            if(nbValuesPerDimen[i] < max)
            {
                max = nbValuesPerDimen[i];
            }
        }
        
        return max;
    }
    
    /**
     * Scale factor for the cross-tab degree and upper bound of getMax.
     */
    private static final int DEGREEMULTIPLICATOR = 1000;
    
    
}
