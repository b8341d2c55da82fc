package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.visualization.chartlib.MultiScatterDataHandlerContainer;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiScatterChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuState;

import java.util.Locale;

/**
 * This is a class for multichart to manage shared axes. This axis are the same for
 * each visible chart and the border line connect each other.
 *
 */
public class SharedScalingAxisElements extends ChartElement implements SharedAxisElements { // NOPMD

    /**
     *  Related region, for it's properties
     */
    private IRegion region_;

    /**
     * 2 for the second vertical axis region, 1 for the first one, -1 otherwise
     */
    private int axisId = -1;

    /**
     *  Array of axis
     */
    private ScalingAxisElement[] scalingAxisElements_;

    /**
     * Size of the array
     */
    private int nbAxis_;

    /**
     * if its a top axis, bottom axis, left axis, right axis
     */
    private int contraints_;

    /**
     * this value is the used space for the axis title a the scale
     * if the axis is a horizontal axis, it's the height used
     * if it's a vertical axis, it's the width used
     */
    private double usedSpace;

    /**
     * Layout
     */
    private MultiChartBodyLayout bodyLayout_;


    /**
     *
     * @param chart the adapter
     * @param region the region scaling
     * @param nbAxis the number of axis
     * @param contraints the side of the chart the axes are on (1 and 2 are horizontal)
     */
    public SharedScalingAxisElements(ChartAdapter chart, IRegion region, int nbAxis, int contraints) {
        super(chart);
        region_ = region;
        nbAxis_ = nbAxis;
        contraints_ = contraints;
        scalingAxisElements_ = new ScalingAxisElement[nbAxis];
        bodyLayout_ = (MultiChartBodyLayout) ((BaseChartAdapter)getChart()).getBodyLayout();
        
        // Only these two region ids get an axisId, which picks the Y zone and handler list; other
        // regions keep -1.
        if (region.getId().equals("root/yaxis2")) {
            axisId = 2;
        } else if (region.getId().equals("root/yaxis")) {
            axisId = 1;
        }
        
        // Create and set the axis
        for (int i = 0; i < scalingAxisElements_.length; i++) {
            ScalingAxisElement yScalingAxisElement = new ScalingAxisElement((BaseChartAdapter)chart);
            yScalingAxisElement.settingsSetUp(region_, region_.getId() + "/" + "label");
            scalingAxisElements_[i] = yScalingAxisElement;
        }
        // This is called for its side effect of setting usedSpace, which synchronizeAxis relies on
        // before any caller asks for the size.
        getPreferredSize();
    }

    /**
     * Compute the preferred size on its constraint and synchronize the label in size
     * @return the size
     */
    @Override
    public Size getPreferredSize() {

        //Create the external axis with the region settings 
        ScalingAxisElement yAxisElement = new ScalingAxisElement((BaseChartAdapter)getChart());
        yAxisElement.settingsSetUp(region_, region_.getId() + "/" + "label");
        yAxisElement.setVisible(true);
        yAxisElement.setConstraint(contraints_);

        //Determine its size
        if (this.isHorizontal()) {
            yAxisElement.setSize(getWidth(), 0);
        } else {
            yAxisElement.setSize(0, getHeight());
        }

        //Compute the scalers
        if (this.getChart() instanceof MultiXYChartAdapter) {
            MultiXYDataHandlerContainer mdhc = (MultiXYDataHandlerContainer) ((BaseChartAdapter)getChart()).getDataHandlerContainer();
            // axisId is 1 or 2 for the two vertical axis regions and -1 for any other region, so
            // every other region asks for handler list -2.
            yAxisElement.computeScale(mdhc.getAxisMeasureValuesHandlerList(axisId - 1), null,
                    false);
        } else if (this.getChart() instanceof MultiScatterChartAdapter) {
            MultiScatterDataHandlerContainer mdhc = (MultiScatterDataHandlerContainer)
                    ((BaseChartAdapter)getChart()).getDataHandlerContainer();
            if (region_.getId().equals("root/xaxis")) {
                yAxisElement.computeScale(mdhc.getPrimaryMeasureHandler(), null, false);
            } else {
                yAxisElement.computeScale(mdhc.getSecondaryMeasureHandler(), null, false);
            }
        }

        yAxisElement.updateLength();
        yAxisElement.layout(null);

        Size s = null;
        if (this.isHorizontal()) {
            usedSpace = yAxisElement.getPreferredSize()
                    .getHeight();
            // Each of the nbAxis_ axes gets an equal share of the span, for example a width of 600
            // over 3 axes gives 200 each; nbAxis_ of 0 divides by zero and yields an infinite or
            // NaN length.
            s = new Size(getWidth() / nbAxis_, usedSpace);
        } else {
            usedSpace = yAxisElement.getPreferredSize().getWidth();
            s = new Size(usedSpace, getHeight() / nbAxis_);
        }
        // The threshold runs after the returned Size is built, so a near-zero measured space still
        // goes into the returned size; only later placement in synchronizeAxis uses the 20
        // fallback.
        usedSpace = usedSpace <= 2 ? 20 : usedSpace; // If the axis is not visible, used a constant space for the axis
        return s;
    }

    /**
     * This method synchronize the axis of the multi chart.
     * It's like a layout of the first chart
     */
    public void synchronizeAxis() { // NOPMD

        for (int i = 0; i < scalingAxisElements_.length; i++) {

            //get the Xzone element on the body layout, only to have the X and Y position and fixed width and height
            ChartElement element = null;
            if (this.isHorizontal()) {
                // Horizontal axes take one cell per column from row 0 and vertical axes one cell
                // per row from column 0, so nbAxis should not exceed the grid's columns or rows on
                // that side.
                element = bodyLayout_.getChartElement(0, i);
            } else {
                element = bodyLayout_.getChartElement(i, 0);
            }

            // A missing cell leaves the external axis at whatever position and scale it last had.
            if (element != null) {
                // The cell is expected to be a Layout holding a "BODY" element that is an
                // XYBodyLayout; a different cell type raises ClassCastException.
                XYBodyLayout yxBodyLayout = (XYBodyLayout) ((Layout) (Object) element).getElement("BODY");
                ScalingAxisElement axisElement = null; // NOPMD
                if (region_.getId().equals("root/xaxis")) {
                    axisElement = (ScalingAxisElement) yxBodyLayout.getXzoneElement().getAxis();
                } else {
                    axisElement = (ScalingAxisElement) yxBodyLayout.getYzoneElement(axisId).getAxis();
                }

                ScalingAxisElement externalAxisElement = scalingAxisElements_[i];

                //Visible Property
                externalAxisElement.setVisible(axisElement.isVisible());

                //X,Y,Width,Height and fixedWidth (same as the plot area on the body
                if (this.isHorizontal()) {
                    double x = axisElement.getX();
                    double y;
                    if (contraints_ == 2) {
                        // Value 2 places the axis below the grid, at its bottom edge; value 1
                        // places it at the grid's top edge.
                        y = bodyLayout_.getY() + bodyLayout_.getGridLayoutY() + bodyLayout_.getGridLayoutHeight(); 
                    }else{
                        y = bodyLayout_.getY() + bodyLayout_.getGridLayoutY();
                    }                    
                    externalAxisElement.setPosition(x, y);
                    externalAxisElement.setWidth(axisElement.getWidth());
                    externalAxisElement.setHeight(usedSpace);

                    externalAxisElement.setFixedHeight(axisElement.getFixedHeight());
                } else {
                    double x;
                    if (contraints_ == 8) {
                        x = bodyLayout_.getX() + bodyLayout_.getGridLayoutX();
                    }else{
                        // Otherwise the axis is at the grid's right edge.
                        x = bodyLayout_.getX() + bodyLayout_.getGridLayoutX() + bodyLayout_.getGridLayoutWidth();
                    }                    
                    double y = axisElement.getY();
                    externalAxisElement.setPosition(x, y);
                    // The vertical external axis is given twice the measured width, while a
                    // horizontal one gets exactly usedSpace as its height.
                    externalAxisElement.setWidth(usedSpace*2);
                    externalAxisElement.setHeight(axisElement.getHeight());
                    externalAxisElement.setFixedWidth(axisElement.getFixedWidth());
                }

                //Constraint
                externalAxisElement.setConstraint(axisElement.getConstraint());

                //Compute the scalers
                if (this.getChart() instanceof MultiXYChartAdapter) {
                    MultiXYDataHandlerContainer mdhc = (MultiXYDataHandlerContainer) ((BaseChartAdapter)getChart()).getDataHandlerContainer();
                    externalAxisElement.computeScale(mdhc.getAxisMeasureValuesHandlerList(axisId - 1), null,
                                false);
                } else if (this.getChart() instanceof MultiScatterChartAdapter) {
                    MultiScatterDataHandlerContainer mdhc = (MultiScatterDataHandlerContainer)
                            ((BaseChartAdapter)getChart()).getDataHandlerContainer();
                    if (region_.getId().equals("root/xaxis")) {
                        externalAxisElement.computeScale(mdhc.getPrimaryMeasureHandler(), null, false);
                    } else {
                        externalAxisElement.computeScale(mdhc.getSecondaryMeasureHandler(), null, false);
                    }
                }

                //Synchronize
                this.synchronizeScalerAndLabels(externalAxisElement, axisElement);
            }
        }
    }

    /**
     * Synchronize all real axis with the external axis
     *
     * @param sharedAxisElement is the external axis
     * @param chartAxisElement is the real axis
     */
    private void synchronizeScalerAndLabels(ScalingAxisElement sharedAxisElement, // NOPMD
            ScalingAxisElement chartAxisElement) { // NOPMD

        IProperty propLog = sharedAxisElement.getRegion().getProperty("scalingmode");
        // This assumes the region has a "scalingmode" property whose value is a VisuState.
        boolean isLogarithmic = ((VisuState) propLog.getPropertyValue()).getId()
                .equals("logarithmic");

        // A logarithmic scaling mode skips the fixed limits, so the shared axis keeps the scale
        // computed in synchronizeAxis while still taking the tick range below.
        if (!isLogarithmic) {
            sharedAxisElement.setLinearScale(chartAxisElement.getGivenLowerLimit_(),
                                                 chartAxisElement.getGivenUpperLimit_());
        }

        //reset the auto width
        if (this.isHorizontal()) {
            // Ticks are computed against the real axis's auto scaler length, so the length is set
            // to that first and replaced by the real width or height afterwards.
            sharedAxisElement.setWidth(chartAxisElement.getAutoScalerLength());
        } else {
            sharedAxisElement.setHeight(chartAxisElement.getAutoScalerLength());
        }

        //Update line length
        sharedAxisElement.updateLength();

        //Compute the minimum and maximum ticks of the scaler
        sharedAxisElement.computeMinMaxTicks(chartAxisElement.getGivenLowerLimit_(),
                chartAxisElement.getGivenUpperLimit_(),
                chartAxisElement.getAutoScalerLength());

        //Scalers set
        sharedAxisElement.scaleSetup();

        //update the size of the axis
        if (this.isHorizontal()) { //set size
            sharedAxisElement.setWidth(chartAxisElement.getWidth());
        } else {
            sharedAxisElement.setHeight(chartAxisElement.getHeight());
        }
        // The length is recomputed after the final size is set so the drawn line matches the real
        // axis rather than the auto scaler length.
        sharedAxisElement.updateLength();
    }

    //Utility
    private boolean isHorizontal() {
        // Constraint values 1 and 2 are the horizontal sides; everything else, including 8, is
        // treated as vertical.
        return contraints_ == 1 || contraints_ == 2;
    }

    /**
     * Calls the layout method for all axes
     * @param graphicMap the graphic map
     * @param retrieveInvisible if we do a loop for invisible axis
     */
    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
        for (int i = 0; i < scalingAxisElements_.length; i++) {
            scalingAxisElements_[i].layout(graphicMap, retrieveInvisible);
        }
    }

    /**
     * Render the shared axes
     *
     * @param da the drawArea
     */
    @Override
    public void render(IDrawArea da) {
        for (int i = 0; i < scalingAxisElements_.length; i++) {
            ScalingAxisElement axis = scalingAxisElements_[i];
            axis.addMetaInformations(da);
            String axisRegionId = axis.getAxisRegion().getId();
            // The group name is the last path segment of the region id in upper case, for example
            // "root/yaxis2" gives "YAXIS2"; Locale.ENGLISH keeps the case mapping independent of
            // the default locale.
            String axisGroupName = axisRegionId.substring(axisRegionId.lastIndexOf('/') + 1).toUpperCase(Locale.ENGLISH);
            // The index passed is always 0, so all shared axes in one region report the same group
            // attributes.
            da.startGroup(axisGroupName, new Object[]{"regionId", axisRegionId, "i", 0 }, null);
            axis.render(da);
            da.endGroup();
        }
    }

    /**
     *
     * @return the region linked
     */
    public IRegion getRegion() {
        return region_;
    }

    /**
     * @return usedSpace the used space on a single scaling axis. If it's not visible the space is approx where it's a single axis on a chart
     */
    public double getUsedSpace() {
        return usedSpace;
    }
}
