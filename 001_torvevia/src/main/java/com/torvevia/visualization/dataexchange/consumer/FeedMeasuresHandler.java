package com.torvevia.visualization.dataexchange.consumer;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.window.DataWindow;
import com.torvevia.visualization.window.WindowSize;

import java.util.Map;

/**
 * A FeedMeasuresHandler is a data handler composed of measures.
 */
public class FeedMeasuresHandler extends DataHandler {

    private static final ILogger LOG = LoggerManager.getLogger(FeedMeasuresHandler.class.getName());
    /**
     * The data names In case of hierarchical, dataNames is the current measure value and cannot be modified.
     */
    private String[] dataNames_;

    /**
     * The data sets.
     */
    private double[][] dataSets_;
    
    
    

    /**
     * The number of data sets.
     */
    private int dataSetCount_;
    
    /**
     * The values grid callback of the measures.
     */
    private IValuesGrid valuesGrid_;
    /**
     * The axis index on which the series are clustered.
     */
    private int clusterAxisIndex_ = 1;
    
    /**
     * The axis index holding the labels.
     */
    private int labelsAxisIndex_ = 0;

    /**
     * Constructor.
     * 
     * @param feed
     *            a measure feed
     * @param datanames
     *            the measures names
     * @param graphic
     *            the Graphic instance
     */
    public FeedMeasuresHandler(Feed feed, String[] datanames, GraphicInstance graphic) {
        // Labels default to axis 0, so series stay clustered on axis 1.
        this(feed, datanames, 0, graphic);
    }
    
    
    public double getValueAt(int i, int j) {
        // The grid is stored as series by values; when clustered on axis 0 the indexes swap, so i
        // still selects the cluster entry.
        int k = i, l = j;
        if (clusterAxisIndex_ == 0) {
            k = j;
            l = i;
        }
        // Only column 0 of each series is read.
        return valuesGrid_.getSerie(k, 0)[l];
    }

    /**
     * With clustering on axis 0, serie index is a position across all grid series, so the column
     * is gathered one value at a time.
     */
    private double[] getSerie(int index) {
        if (clusterAxisIndex_ == 0) {
            int length = valuesGrid_.getSeriesCount();
            double[] data = new double[length];
            for (int q = 0; q < length; q++) {
                data[q] = valuesGrid_.getSerie(q, 0)[index];
            }
            return data;
        } else {
            return valuesGrid_.getSerie(index, 0);
        }
    }

    /**
     * Constructor.
     * 
     * @param feed
     *            a measure feed
     * @param dataNames
     *            the measures names
     * @param graphic
     *            the Graphic instance
     * @param feedMeasures
     *            a map containing all feed measures keyed with their title to be
     *            completed
     */
    public FeedMeasuresHandler(Feed feed, String[] dataNames, GraphicInstance graphic, Map feedMeasures) {
        this(feed, dataNames, 0, graphic, feedMeasures);
    }

    /**
     * Constructor.
     * 
     * @param feed
     *            a measure feed
     * @param dataNames
     *            the measures names
     * @param labelsAxisIndex the axis index used to move on the data.
     * @param graphic
     *            the Graphic instance
     * @param feedMeasures
     *            a map containing all feed measures keyed with their title to be
     *            completed
     */
    public FeedMeasuresHandler(Feed feed, String[] dataNames, int labelsAxisIndex,
                              GraphicInstance graphic, Map feedMeasures) {
        this(feed, dataNames, labelsAxisIndex, graphic);
        // Registers this container under its title; a duplicate title replaces the earlier entry.
        feedMeasures.put(getTitle(), getDataContainer());
    }

    /**
     * Constructor.
     * 
     * @param feed
     *            a measure feed
     * @param dataNames_
     *            the measures names
     * @param labelsAxisIndex the axis index used to move on the data.
     *             <ul> <li>0 x axis</li> <li>1 y axis</li> <li>2 z axis</li>
     *            </ul>
     * @param graphic
     *            the Graphic instance
     */
    public FeedMeasuresHandler(Feed feed, String[] dataNames_, int labelsAxisIndex, GraphicInstance graphic) {
        /*
         * Set the data container.
         */
        setDataContainer(feed.getDataContainers()[0]);
        // Must run before anything reads clusterAxisIndex_ or labelsAxisIndex_.
        setLabelsAxisIndex(labelsAxisIndex);
        // The grid is always taken from dataset 0.
        this.valuesGrid_ = getMeasureCallBack(graphic, 0);

        /*
         * Set the array of data names.
         */
        if (dataNames_ == null) {
            // With no names, one series named after the container title.
            this.dataSetCount_ = 1;
            this.dataNames_ = new String[] {getTitle()};
        } else {
        	this.dataNames_ = dataNames_;
            this.dataSetCount_ = this.dataNames_.length;
        }

        /*
         * Fill the 2D dataSets array with their corresponding values.
         */
        /*
         * do we have a date window on this viz ?
         * no ?
         * so every data are useful 
         */
        DataWindow dataWindow = graphic.getWindowManager().checkDataWindow();
        // Stays null when there is no window or push mode is not 0; later code reads it only under
        // the same condition.
        WindowSize windowSize = null;
        if (dataWindow != null
            && graphic.getWindowManager().getDataPushMode() == 0) {
            windowSize = dataWindow.getWindowSize();
            /*
             * all series are used as a measure axis.
             * only one threshold.
             */
            if (this.dataSetCount_ > 1                            /* not one threshold */
                && windowSize.getCountByAxis()[this.clusterAxisIndex_] != -3  /*not unbounded*/
                && windowSize.getCountByAxis()[this.labelsAxisIndex_] == 1) { /* all series are cut to one value */
                // Sized by the window count on the cluster axis but filled for every name, so that
                // count must be at least the number of names.
                this.dataSets_ = new double[dataWindow.getWindowSize().getCountByAxis()[this.clusterAxisIndex_]][];

                for (int i = 0; i < this.dataNames_.length; i++) {
                    // e.g. cluster start 4 and i 2 read cluster entry 6 at the labels start index.
                    int dataIndex = dataWindow.getWindowStartIndexes()[this.clusterAxisIndex_] + i;
                    this.dataSets_[i] = new double[1];
                    this.dataSets_[i][0] = getValueAt(dataIndex, dataWindow.getWindowStartIndexes()[this.labelsAxisIndex_]);
                }
                this.dataSetCount_ = this.dataNames_.length;
                return;
            }
        }
        // Without a usable window every series is read whole.
        this.dataSets_ = new double[this.dataSetCount_][];

        for (int i = 0; i < this.dataSetCount_; i++) {

            /*
             * one dataWindow per viz is ok, 
             * we use the range 0, and not the range i.
             * At this time, i refers to the serie index.
             */
            if (dataWindow != null && graphic.getWindowManager().getDataPushMode() == 0) {
                /*
                 * some series are cuted.
                 */
                if (windowSize.getCountByAxis()[this.labelsAxisIndex_] != -3) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Constructor with range on Axis 0: " + dataWindow.getDataRangeByAxis()[this.labelsAxisIndex_]);
                    }
                    // -3 stands for an unbounded axis, so here the series is cut to the window
                    // count.
                    this.dataSets_[i] = new double[windowSize.getCountByAxis()[this.labelsAxisIndex_]];
                    /*
                     * we dont want to use this ugly scheme in cluster
                     * but this is usefull when the FeedMeasuresHandler
                     * use it labelsAxisIndex to move on the serie.
                     */
                    if (clusterAxisIndex_ == 0) {
                        int startLabels =  dataWindow.getWindowStartIndexes()[this.labelsAxisIndex_];
                        for (int j = 0; j < windowSize.getCountByAxis()[this.labelsAxisIndex_]; j++) {
                            // Clustered on axis 0: grid series are labels, so position i is read
                            // from each windowed grid series.
                            this.dataSets_[i][j] = valuesGrid_.getSerie(j + startLabels, 0)[i];
                        }
                        
                    } else {
                        // Copies count values starting at the window start on the labels axis.
                        System.arraycopy(valuesGrid_.getSerie(i, 0),
                                         dataWindow.getWindowStartIndexes()[this.labelsAxisIndex_],
                                         this.dataSets_[i],
                                         0,
                                         windowSize.getCountByAxis()[this.labelsAxisIndex_]);
                    }
                    continue;
                } else if (windowSize.getCountByAxis().length > 1
                           && windowSize.getCountByAxis()[this.clusterAxisIndex_] != -3) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Constructor with range on Axis 1: " + dataWindow.getDataRangeByAxis()[this.clusterAxisIndex_]);
                    }
                    // Only the labels axis is unbounded: series are shifted by the lower bound of
                    // the cluster-axis range.
                    this.dataSets_[i] = getSerie(i + dataWindow.getDataRangeByAxis()[this.clusterAxisIndex_].getLower());
                    continue;
                }
            }
           this.dataSets_[i] = getSerie(i);
        }
    }

    /**
     * Accessor to the datasets count.
     * 
     * @return the datasets count.
     */
    public int getDataSetCount() {
        return this.dataSetCount_;
    }

    /**
     * Returns the measures array.
     * 
     * @param setIndex
     *            the measure index.
     * 
     * @return the measures.
     */
    public double[] getData(int setIndex) {
        // setIndex must be below getDataSetCount(), or the array access throws.
        return this.dataSets_[setIndex];
    }

    /**
     * Returns the dataName corresponding to an index.
     * 
     * @param index
     *            the data index.
     * 
     * @return the data name.
     */
    public String getDataName(int index) {
        return this.dataNames_[index];
    }

    /**
     * Get the measure values callback interface. Returns the measure values structure callback.
     * 
     * @param graphic
     *            the Graphic instance
     * @param datasetIndex
     *            the dataset index in the dataset array
     * 
     * @return the measure values callback interface
     */
    private IValuesGrid getMeasureCallBack(GraphicInstance graphic, int datasetIndex) {
        
        // Get reference measure values container
        MeasureValues measures = (MeasureValues)getDataContainer();

        // Get measure and values group indexes
        int measureGroupIndex = graphic.getDataDescriptor().getDatasetDescriptorList()[datasetIndex]
            .getMeasureGroupIndex(measures);

        // This is the index of the measure values inside its group, not another group index.
        int measuresGroupIndex =
            graphic.getDataDescriptor().getDatasetDescriptorList()[datasetIndex]
                .getValueGroupList()[measureGroupIndex].getMeasureValuesIndex(measures);

        // Get and return callback object on the first dataSet
        return
            graphic.getDataAdapter().getDatasets()[0].
                getValuesGrid(measureGroupIndex, measuresGroupIndex);
    }

    /**
     * Get the corresponding measure values.
     * 
     * @return the measures values container
     */
    public MeasureValues getMeasureValues() {
        return (MeasureValues)getDataContainer();
    }
    
    private double computeGridMinMax(MinMaxHelper.MinMax minMax) {
        // Starts from the opposite extreme so any real value replaces it.
        double grid = MinMaxHelper.init(minMax);
        int length = valuesGrid_.getSeriesCount();
        for (int q = 0; q < length; q++) {
            // Reads the whole grid, ignoring any data window.
            grid = MinMaxHelper.computeMinMax(grid, valuesGrid_.getSerie(q, 0), minMax);
        }
        return grid;
    }
    /**
     * returns the min.
     * @return the min value.
     */
    public double getMin() {
        return computeGridMinMax(MinMaxHelper.GET_MIN);
    }
    
    /**
     * returns the max.
     * @return the max value.
     */    
    public double getMax() {
        return computeGridMinMax(MinMaxHelper.GET_MAX);
     }
    
    /**
     * appends to an array the cumulated values of a FeedMeasuresHandler in an other. Values are cumulated in 2 slots
     * depending on the sign of the values: <ul> <li>in the slot 0 is added the sum of all positive values</li> <li>in
     * the slot 1 is added the sum of the other values (specifie by an index)</li> </ul>.
     * 
     * @param data
     *            the array to append the new values.
     * @param stacked
     *            if stacked is <ul> <li>true the data length will be the size of the measure.</li> <li>false the data
     *            length will be the size of the measure multiplied by the number of measure.</li> </ul>
     * 
     * @return the array containing the appended values.
     */
    public double[][] appendCumulativeSerie(double[][] data, boolean stacked) {
        double[][] result = null;
        /*
         * Here, we want to compute the cumulated data on the round the x-axis.
         * Do we have labels on the x or on the y ?
         */
        int cpt = valuesGrid_.getSeriesCount();
        // Series length is taken from series 0, so all series are assumed to be the same length.
        int offset = valuesGrid_.getSerie(0, 0).length;
        if (clusterAxisIndex_ == 0) {
            int tmp = cpt;
            cpt = offset;
            offset = tmp;
        }
        // A given array is added into in place; its rows must be long enough for offset or offset
        // times cpt.
        result = data == null ? (stacked ? new double[2][offset] : new double[2][offset * cpt]) : data;
        int idx = 0;
        for (int i = 0; i < cpt; i++) {
            double[] serie = getSerie(i);
            if (stacked) {
                // Stacked accumulates per position, so this offset is set but not used in the
                // stacked branch.
                idx = i * cpt;
            }
            for (int j = 0; j < offset; j++) {
                // 1.7E308 entries are skipped, as in MinMaxHelper.
                if (serie[j] != 1.7E308) {
                    if (stacked) {
                        if (serie[j] >= 0) {
                            // Row 0 gets values of 0 and above, row 1 only negatives.
                            result[0][j] += serie[j];
                        } else {
                            result[1][j] += serie[j];
                        }
                    } else {
                        if (serie[j] >= 0) {
                            // idx stays 0 when not stacked, so every series adds into the first
                            // offset slots.
                            result[0][idx + j] += serie[j];
                        } else {
                            result[1][idx + j] += serie[j];
                        }
                    }
                }
            }
        }
        return result;
    }
    
    
    /**
     * set the labels index.
     * @param labelsAxisIndex the labels index.
     */
    public void setLabelsAxisIndex(int labelsAxisIndex) {
        // labels on a non-default axis mean the series are clustered on axis 0
        if (labelsAxisIndex != 0) {
             // Index 0 leaves the defaults (labels 0, cluster 1); the call cannot undo an earlier
             // non-zero setting.
             this.labelsAxisIndex_ = labelsAxisIndex;
             this.clusterAxisIndex_ = 0;
        }
     }
    
    /**
     * return the data window (null if no data Window).
     * @param graphic the graphic instance 
     * @return the data window (null if no data window).
     */
    public DataWindow getDataWindow(GraphicInstance graphic) {
        return graphic.getWindowManager().checkDataWindow();
    }
    
    /**
     * return the cluster index.
     * @return the cluter index.
     */
    public int getClusterIndex() { 
        return clusterAxisIndex_; 
    }
}
