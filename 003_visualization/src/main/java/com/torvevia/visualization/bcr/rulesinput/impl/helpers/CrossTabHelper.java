/*
 * Measures how sparse a multi-dimensional dataset is. The constructor checks its inputs and runs
 * calculDegree only when the dataset descriptor's cardinality exceeds 1. calculDegree walks the
 * descriptor's axes to count dimensions and collect each dimension's label count through the
 * shared RawDataExtractor. It then sums every measure's possible value count from that extractor
 * and counts the raw values that are not the missing-value marker. The ratio of possible to valid
 * values, scaled by 1000, becomes the degree. Callers read the dimension count and valid value
 * count afterwards; both are zero when the cardinality check skipped the calculation.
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
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for crosstab data analysis.
 */
class CrossTabHelper
{

    private static final ILogger LOGGER = LoggerManager.getLogger(CrossTabHelper.class);

    /**
     * Scale applied to the possible-to-valid ratio so the degree keeps three decimal places as an
     * int; a ratio of 1.25 becomes 1250.
     */
    private static final int DEGREEMULTIPLICATOR = 1000;


    // CVOM meta & raw data
    private final DataDescriptor metaData_;
    /**
     * Works with metaData_: the descriptor gives the shape and expected counts, while this adapter
     * holds the actual values that are scanned for missing entries.
     */
    private final DataAdapter rawData_;

    // data extraction helper
    private final RawDataExtractor rawDataExtractors_;

    // CrossTabDegree
    private int crossTabDegree_, nbMaxLabelsDimensions_, nbDims_, nbValidValues_, nbTotalValuesPossible_;
    /**
     * Label count of each dimension, in axis order and then label order within an axis; null until
     * calculDegree runs.
     */
    private Integer[] nbValuesPerDimen_;

    /**
     * Creates a new CrossTab helper for the given raw data helpers. The meta and raw data cannot be null.
     * 
     * @param rawDataExtractors
     *            data extractors
     * @param metaData
     *            meta data descriptor
     * @param rawData
     *            raw data adapters
     */
    public CrossTabHelper(RawDataExtractor rawDataExtractors, DataDescriptor metaData, DataAdapter rawData)
    {
        // Both checks run before any field is assigned, so a constructed helper always has meta
        // data, raw data and a raw dataset.
        if ((rawData == null) || (metaData == null)) { throw new IllegalArgumentException(
                "The CVOM raw & meta data cannot be null to extract raw data"); }
        if (rawData.getDataset() == null) { throw new IllegalArgumentException("The data set cannot be null to extract raw data"); }
        metaData_ = metaData;
        rawData_ = rawData;
        rawDataExtractors_ = rawDataExtractors;

        // With a cardinality of 1 or less the counters stay 0 and nbValuesPerDimen_ stays null, so
        // getDimensionsNumber and getNbValidValues return 0.
        if (metaData_.getDatasetDescriptor().getCardinality() > 1)
        {
            calculDegree();
        }
    }


    /**
     * Calculate CrossTabDegree and Number of Dimensions
     */
    private void calculDegree()
    {
        List<Integer> nbIndex = new ArrayList<Integer>();
        ArrayList<AnalysisAxis> axes = metaData_.getDatasetDescriptor().getAxes();
        // Each axis adds its whole size to nbDims_ and appends one label count per dimension; axes
        // with 2 and 1 dimensions give nbDims_ = 3 and three counts.
        for (int i = 0; i < axes.size(); i++)
        {

            AnalysisAxis axis = axes.get(i);
            int nbCur = axis.getDimensionLabels().size();
            nbDims_ += nbCur;
            for (int j = 0; j < axis.getDimensionLabels().size(); j++)
            {
                nbIndex.add(rawDataExtractors_.getLabelsCount((DimensionLabels) axis.getDimensionLabels().get(j)));
            }

        }

        nbValuesPerDimen_ = new Integer[nbIndex.size()];

        // The array was sized to the list, so toArray fills it and returns that same array.
        nbValuesPerDimen_ = nbIndex.toArray(nbValuesPerDimen_);

        int nbValidValues = 0;
        int nbTotalValuesPossible = 0;
        ArrayList<MeasureValuesGroup> valueGroups = metaData_.getDatasetDescriptor().getValueGroups();
        for (int i = 0; i < valueGroups.size(); i++)
        {
            ArrayList<MeasureValues> measureValues = valueGroups.get(i).getMeasureValues();
            for (int j = 0; j < measureValues.size(); j++)
            {
                // The possible total comes from the descriptor's measures through the extractor
                // and does not skip missing-value markers.
                nbTotalValuesPossible += rawDataExtractors_.getValuesCount(measureValues.get(j));
            }
        }

        MeasureValuesGroupAdapter[] valueGroupAdapters = rawData_.getDataset().getValueGroupList();
        for (int i = 0; i < valueGroupAdapters.length; i++)
        {
            for (int j = 0; j < valueGroupAdapters[i].getMeasureValuesList().length; j++)
            {
                // The valid total comes from the raw adapters instead, with marker entries
                // excluded by getValidValuesCount.
                nbValidValues += getValidValuesCount(valueGroupAdapters[i].getMeasureValuesList()[j]);
            }

        }

        nbValidValues_ = nbValidValues;

        // Despite its name, getMax yields the smallest per-dimension label count, capped at 1000.
        nbMaxLabelsDimensions_ = getMax(nbValuesPerDimen_);

        // Example: 12 possible and 9 valid values give 12 / 9 * 1000 = 1333.3, truncated to 1333.
        // With no valid values the float division gives infinity (or NaN if both are 0), which
        // intValue turns into Integer.MAX_VALUE (or 0).
        crossTabDegree_ = (new Float(((float) nbTotalValuesPossible / (float) nbValidValues_) * DEGREEMULTIPLICATOR))
                .intValue();
    }

    /**
     * number of dimension
     * 
     * @return the number of dimensions over all axes
     */
    public int getDimensionsNumber()
    {

        return nbDims_;
    }

    /**
     * Calculate valid value sets
     * 
     * @param measure
     *            the measure values to inspect
     * @return the number of values that are not the no-value marker
     */
    private int getValidValuesCount(MeasureValuesAdapter measure)
    {
        int validValuescount = 0;

        Data dimData = measure.getData();
        if (dimData instanceof DoubleValueData)
        {
            // The cardinality selects the array shape to cast to: 1 for double[], 2 for
            // double[][], 3 for double[][][].
            int cardinality = dimData.getCardinality();
            int nbNoValuesCount = 0;
            // 1.7E308 marks a missing value
            if (cardinality == 1)
            {
                double[] allDatas = (double[]) dimData.getValues();
                validValuescount = allDatas.length;
                for (int i = 0; i < allDatas.length; i++)
                {
                    if (allDatas[i] == 1.7E308)
                    {
                        nbNoValuesCount++;
                    }
                }
            }
            else if (cardinality == 2)
            {
                double[][] values = (double[][]) dimData.getValues();

                validValuescount = values.length;
                if (validValuescount > 0)
                {

                    // The total is the outer length times the first row's length, so 4 rows of 3
                    // give 12; an empty outer array gives 0 and the loop below does nothing.
                    validValuescount = validValuescount * values[0].length;
                }

                for (int i = 0; i < values.length; i++)
                {

                    for (int j = 0; j < values[i].length; j++)
                    {
                        if (values[i][j] == 1.7E308)
                        {
                            nbNoValuesCount++;
                        }
                    }
                }
            }
            else if (cardinality == 3)
            {
                double[][][] values = (double[][][]) dimData.getValues();

                validValuescount = values.length;
                if (validValuescount > 0)
                {
                    validValuescount = validValuescount * values[0].length;
                    if (validValuescount > 0)
                    {
                        // Each level multiplies only when the previous product is positive; 2 x 3
                        // x 4 blocks give 24.
                        validValuescount = validValuescount * values[0][0].length;
                    }
                }

                for (int i = 0; i < values.length; i++)
                {

                    for (int j = 0; j < values[i].length; j++)
                    {
                        for (int k = 0; k < values[i][j].length; k++)
                        {
                            // Exact equality with the marker is enough because missing entries
                            // hold that exact constant.
                            if (values[i][j][k] == 1.7E308)
                            {
                                nbNoValuesCount++;
                            }
                        }
                    }
                }
            }
            else
            {
                LOGGER.debug("Data cardinality = " + cardinality);
                throw new VisualizationInternalException("The data for measure " + measure.getTitle() + "(uid = "
                        + measure.getUid() + ") has not a cardinality of 1, 2 or 3, which is unsupported.");
            }

            // Example: 6 values with one marker entry give 5.
            return validValuescount - nbNoValuesCount;
        }
        else
        {
            // Only DoubleValueData is counted; any other Data implementation aborts the whole
            // degree calculation.
            throw new VisualizationInternalException("The data for measure " + measure.getTitle() + "(uid = "
                    + measure.getUid() + ") is an an unknown implementation of Data (not DoubleValueData).");
        }

    }

    /**
     * Number of valid values.
     */
    public int getNbValidValues()
    {
        return nbValidValues_;
    }

    /**
     * Smallest labels count over all dimensions, capped at 1000.
     * 
     * @param nbValuesPerDimen
     *            labels count of each dimension
     * @return the smallest labels count, at most 1000
     */
    private int getMax(Integer[] nbValuesPerDimen)
    {
        // Starting at 1000 both caps the result and makes it the value returned for an empty
        // array.
        int max = 1000;
        for (int i = 0; i < nbValuesPerDimen.length; i++)
        {
            // Counts [12, 5, 2000] give 5.
            if (nbValuesPerDimen[i] < max)
            {
                max = nbValuesPerDimen[i];
            }

        }
        return max;

    }

}
