/*
 * Builds a set of label axes shared by the charts of a multi-chart body and sizes and places them
 * outside the grid of cells. The constructor creates one LabelAxisElement per axis and calls
 * getPreferredSize, which lays out a scratch axis once to measure the axis thickness kept in
 * usedSpace. synchronizeAxis then copies labels, scale, hierarchy, indent and tick offset from the
 * X-zone axis of a matching cell chart onto each shared axis and positions it using usedSpace.
 * layout and render act on the positioned axes, so synchronizeAxis has to run before them. Whether
 * the axes run horizontally or vertically follows only from the constraint code.
 */
package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.AbstractXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.XYBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.Locale;

/**
 * This class encapsulates XYbody layout's elements for the shared axis in the
 * same way {@link LabelAxisElement} does.
 */

public class SharedLabelAxisElements extends ChartElement implements SharedAxisElements {
    /**
     * Region handed to every label axis in settingsSetUp; its id plus "/label" forms the axis
     * settings id.
     */
    private IRegion region_;
    /**
     * One shared axis per index; the array length is nbAxis and drives every loop in this class.
     */
    private LabelAxisElement[] labelAxisElements_;
    /**
     * Constraint code passed to the measured axis; values 1 and 2 select horizontal mode.
     */
    private int contraints_;
    /**
     * Axis thickness measured by getPreferredSize: the laid-out height in horizontal mode, the
     * width otherwise. It is reused as the fixed height or width of every shared axis.
     */
    private double usedSpace;
    /**
     * Number of axes that split the body: in horizontal mode each takes width / nbAxis, otherwise
     * height / nbAxis.
     */
    private int nbAxis_;
    private MultiChartBodyLayout bodyLayout_;

    /**
     * The body layout is fetched before getPreferredSize is called because that method reads its
     * size and cells. Calling it here sets usedSpace so synchronizeAxis has a thickness to apply.
     */
    public SharedLabelAxisElements(ChartAdapter chart, IRegion region, int nbAxis, int contraints) {
        super(chart);
        this.region_ = region;
        this.nbAxis_ = nbAxis;
        this.labelAxisElements_ = new LabelAxisElement[nbAxis];
        this.contraints_ = contraints;

        for (int index = 0; index < labelAxisElements_.length; index++) {
            LabelAxisElement labelAxisElement = new LabelAxisElement((BaseChartAdapter) chart);
            labelAxisElement.settingsSetUp(region_, region_.getId() + "/" + "label");
            labelAxisElements_[index] = labelAxisElement;
        }
        this.bodyLayout_ = (MultiChartBodyLayout) ((BaseChartAdapter) getChart()).getBodyLayout();
        getPreferredSize();
    }

    /**
     * @return The prefered area for this axis element. */
    @Override
    public Size getPreferredSize() {
        // A scratch axis, separate from labelAxisElements_, is laid out only to measure thickness,
        // so the shared axes keep their own state.
        LabelAxisElement labelAxisElement = new LabelAxisElement((BaseChartAdapter) getChart());
        labelAxisElement.setVisible(true);
        labelAxisElement.settingsSetUp(region_, region_.getId() + "/" + "label");
        // if measure computed by hand multi label
        // Prepare dimensionHandler for the labels
        DataHandlerContainer dhc = ((BaseChartAdapter) getChart()).getDataHandlerContainer();
        FeedDimensionsHandler feedDimensionHandler = dhc.getPrimaryFeedDimensionsHandler();
        // Labels come from the primary feed dimensions when one exists and is not the measure-name
        // dimension. Otherwise they are built from the measure values of every axis handler, which
        // needs the container to be a MultiXYDataHandlerContainer.
        if ( feedDimensionHandler != null && !feedDimensionHandler.isMeasureNameDimension()) {
            LabelsTree tree = new LabelsTree(feedDimensionHandler, (BaseChartAdapter) getChart(), labelAxisElement.isReversed());
            labelAxisElement.setLabels(tree);
        } else {
            MultiXYDataHandlerContainer xyDataHandler = (MultiXYDataHandlerContainer) dhc;
            MeasureValues[] values = new MeasureValues[xyDataHandler.getAxisMeasureValuesHandlerList().length];
            for (int valueIndex = 0; valueIndex < values.length; valueIndex++) {
                values[valueIndex] = MeasureValues.class.cast(xyDataHandler.getAxisMeasureValuesHandlerList()[valueIndex].getDataContainer());
            }

            // The labels tree is built against the chart of the first cell's BODY layout, so that
            // cell must hold an XYBodyLayout.
            ChartElement element = bodyLayout_.getChartElement(0);

            XYBodyLayout yxBodyLayout = (XYBodyLayout) ((Layout) element).getElement("BODY");
            LabelsTree tree = new LabelsTree(feedDimensionHandler, (BaseChartAdapter) yxBodyLayout.getChart(), labelAxisElement.isReversed(), null, -1, -1, values);
            labelAxisElement.setLabels(tree);
        }

        // Setting settings for layout()
        labelAxisElement.setConstraint(contraints_);

        labelAxisElement.setPosition(0, 0);

        // Each axis gets a share of the body along its own direction. For example, a 600 by 400
        // body with three horizontal axes gives each one 200 by 400 to lay out in.
        if (isHorizontal()) {
            labelAxisElement.setSize(bodyLayout_.getWidth() / nbAxis_, bodyLayout_.getHeight());
        } else {
            labelAxisElement.setSize(bodyLayout_.getWidth(), bodyLayout_.getHeight() / nbAxis_);
        }

        labelAxisElement.setAngle(labelAxisElement.getAngle());

        labelAxisElement.setHierarchical(false);
        labelAxisElement.setTickOffset(.5);
        labelAxisElement.setIndent(true);

        // The enum scale is set from the axis's own min and max before updateLength, so the length
        // is computed on the label range.
        labelAxisElement.setEnumScale(labelAxisElement.getMinValue(), labelAxisElement.getMaxValue());
        labelAxisElement.updateLength();

        Size s = null;
        // Layout runs with no graphic map, which only measures the axis. The other dimension of
        // the returned Size is 0 because only the thickness is claimed.
        labelAxisElement.layout(null);
        if (isHorizontal()) {
            usedSpace = labelAxisElement.getHeight();
            s = new Size(0, usedSpace);
        } else {
            usedSpace = labelAxisElement.getWidth();
            s = new Size(usedSpace, 0);
        }
        return s;
    }

    /**
     * True for constraint codes 1 and 2; any other code gives the vertical path in every method
     * here.
     */
    public boolean isHorizontal() {
        return contraints_ == 1 || contraints_ == 2;
    }

    /**
     * Synchronize the {@link LabelAxisElement}s
     */
    @Override
    public void synchronizeAxis() {
        boolean isHorizontal = isHorizontal();

        bodyLayout_.isRowDirection();
        bodyLayout_.getLayoutMode();

        // In horizontal mode axis index i is matched to cell (0, i), otherwise to cell (i, 0).
        // Each cell must hold a Layout whose BODY is an XYBodyLayout with a label X-zone axis.
        for (int index = 0; index < labelAxisElements_.length; index++) {

            ChartElement element;
            if(isHorizontal) {
                element = bodyLayout_.getChartElement(0, index);
            } else {
                element = bodyLayout_.getChartElement(index, 0);
            }

            XYBodyLayout yxBodyLayout = (XYBodyLayout) ((Layout) element).getElement("BODY");

            LabelAxisElement axisElement = (LabelAxisElement) yxBodyLayout.getXzoneElement().getAxis();
            LabelAxisElement externalAxisElement = labelAxisElements_[index];

            externalAxisElement.setVisible(true);
            // if measure computed by hand multi label
            // Prepare dimensionHandler for the labels
            DataHandlerContainer dataHandlerContainer = ((BaseChartAdapter) getChart()).getDataHandlerContainer();
            FeedDimensionsHandler feedDimensionHandler = dataHandlerContainer.getPrimaryFeedDimensionsHandler();
            ChartAdapter chart = yxBodyLayout.getChart();
            // Labels are rebuilt here with the same rule as getPreferredSize, but against each
            // matched cell's chart and that cell axis's reversed flag.
            if ( feedDimensionHandler != null && !feedDimensionHandler.isMeasureNameDimension()) {
                LabelsTree tree = new LabelsTree(feedDimensionHandler, (BaseChartAdapter) chart, axisElement.isReversed());
                externalAxisElement.setLabels(tree);
            } else {
                MultiXYDataHandlerContainer xyDataHandler = (MultiXYDataHandlerContainer) dataHandlerContainer;

                MeasureValues[] values = new MeasureValues[xyDataHandler.getAxisMeasureValuesHandlerList().length];
                for (int valueIndex = 0; valueIndex < values.length; valueIndex++) {
                    values[valueIndex] = MeasureValues.class.cast(xyDataHandler.getAxisMeasureValuesHandlerList()[valueIndex].getDataContainer());
                }

                LabelsTree tree = new LabelsTree(feedDimensionHandler, (BaseChartAdapter) chart, axisElement.isReversed(), null, -1, -1, values);
                
                externalAxisElement.setLabels(tree);
            }

            // Setting settings for layout()
            externalAxisElement.setConstraint(axisElement.getConstraint());
            externalAxisElement.setEnumScale(axisElement.getMinValue(), axisElement.getMaxValue());
            externalAxisElement.setHierarchical(axisElement.isHierarchial());
            externalAxisElement.setIndent(axisElement.getIndent() == 1);
            externalAxisElement.setTickOffset(axisElement.getTickOffset());

            AbstractXYChartAdapter abstractXYChart = (AbstractXYChartAdapter)yxBodyLayout.getChart();
            RegionCoordinates plotAreaFeedingZoneRC = abstractXYChart.getPlotAreaFeedingZoneRC();
            // Horizontal axes sit just below the grid at body y plus grid height, line up with the
            // cell axis x (or the plot-area feeding zone x when that axis is hidden), and get a
            // fixed height of usedSpace.
            if (isHorizontal) {
                int i =  plotAreaFeedingZoneRC.getCoordinates()[0];
                double x = axisElement.isVisible() ? axisElement.getX() : i;
                double y = bodyLayout_.getY() + bodyLayout_.getGridLayoutHeight();
                externalAxisElement.setPosition(x, y);
                externalAxisElement.setHeight(usedSpace);
                externalAxisElement.setWidth(axisElement.getWidth());
                externalAxisElement.setFixedHeight(usedSpace);
            } else {
                     int i =  plotAreaFeedingZoneRC.getCoordinates()[1];
                     int j =  plotAreaFeedingZoneRC.getCoordinates()[3];
                // For a hidden cell axis the height spans the feeding zone between coordinates 1
                // and 3, and y is set to coordinate 1 plus that height. For example, 50 and 250
                // give height 200 and y 250.
                double height = axisElement.isVisible() ? axisElement.getHeight() : j - i;
                // x is the left edge of the grid; layout shifts the axis left by its width from
                // this point.
                double x = bodyLayout_.getX() + bodyLayout_.getGridLayoutX();
                double y = axisElement.isVisible() ? axisElement.getY() : i + height;
                externalAxisElement.setPosition(x, y);
                externalAxisElement.setHeight(height);
                externalAxisElement.setWidth(usedSpace);
                externalAxisElement.setFixedWidth(usedSpace);
            }

            // updateLength is needed after the size changes so the label length matches the new
            // height or width.
            externalAxisElement.updateLength();
        }
    }

    /**
     * Lay out the label axis elements.
     * 
     * @param graphicMap
     * @param retrieveInvisible
     */
    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
        // Horizontal axes lay out where synchronizeAxis put them. Vertical axes are shifted by
        // their width and height for layout, then given back their stored position. For example, x
        // 100 and width 40 lay out at x 60, and x is 100 again afterwards.
        for (int index = 0; index < labelAxisElements_.length; index++) {
            if (isHorizontal()) {
                labelAxisElements_[index].layout(graphicMap, retrieveInvisible);
            } else {
                double x = labelAxisElements_[index].getX();
                double y = labelAxisElements_[index].getY();
                double w = labelAxisElements_[index].getWidth();
                double h = labelAxisElements_[index].getHeight();
                labelAxisElements_[index].setPosition(x - w, y - h);
                labelAxisElements_[index].layout(graphicMap, retrieveInvisible);
                labelAxisElements_[index].setPosition(x, y);
            }
        }
    }

    /**
     * Render the label axis element into the draw area.
     * 
     * @param da
     *            draw area representing the chart
     */
    @Override
    public void render(IDrawArea da) {
        // Each axis is drawn in its own group, after its meta information is added.
        for (int index = 0; index < labelAxisElements_.length; index++) {
            LabelAxisElement axis = labelAxisElements_[index];
            axis.addMetaInformations(da);

            String axisRegionId = axis.getAxisRegion().getId();
            // The group name is the last '/'-separated segment of the axis region id, upper-cased.
            // For example, "a/b/label" gives "LABEL". Locale.ENGLISH keeps the case mapping the
            // same on every default locale.
            String axisGroupName = axisRegionId.substring(axisRegionId.lastIndexOf('/') + 1).toUpperCase(Locale.ENGLISH);

            da.startGroup(axisGroupName, new Object[] { "regionId", axis.getAxisRegion().getId(), "i", Integer.valueOf(0) }, null);
            // Visibility is forced on before drawing, so each shared axis renders whatever state
            // its cell axis is in.
            axis.setVisible(true);
            axis.render(da);
            da.endGroup();
        }
    }

    /**
     * @return the region_
     */
    public IRegion getRegion() {
        return region_;
    }

    /**
     * Returns the thickness measured by the latest getPreferredSize call, including the one made
     * in the constructor.
     */
    @Override
    public double getUsedSpace() {
        return usedSpace;
    }
    
    
}
