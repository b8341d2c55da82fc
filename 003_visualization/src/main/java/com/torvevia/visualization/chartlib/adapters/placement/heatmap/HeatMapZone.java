/*
 * Represents one heat map cell. The constructor picks the cell's fill color. addTitle builds two
 * text boxes: the joined dimension label and the formatted first measure value. render draws the
 * cell rectangle inside ZONE and DRAWING groups, then calls renderTitle to draw the labels inside
 * a LABEL group. addTitle has to run before render for any text to appear, because renderTitle
 * returns early while the label box is still null.
 */
package com.torvevia.visualization.chartlib.adapters.placement.heatmap;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseSubChartElement;
import com.torvevia.visualization.chartlib.adapters.HeatMapChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;

public class HeatMapZone extends BaseSubChartElement {

    /**
     * Text box for the " / "-joined dimension label. It stays null until addTitle runs with at
     * least one flag set.
     */
    private TextBox valueName_;

    /**
     * Text box for the formatted first measure value, or empty text when measure labels are off.
     * addTitle assigns it together with valueName_, so renderTitle can read it whenever valueName_
     * is set.
     */
    private TextBox value_;

    public HeatMapZone(BaseChartAdapter chart, DataContext dataContext, Rectangle r, IRegion region) {
        super(chart, dataContext, r, region);

        // If the region's highlight color still equals its definition default, the fill comes from
        // measure-based coloring of this cell's data context at index 0. Otherwise the highlight
        // color is copied into fillcolor.
        VisuColor vcdef = (VisuColor) region.getRegionDef().getProperty("hlcolor").getDefaultValue();
        VisuColor vc = (VisuColor) region.getPropertyValue("hlcolor");
        HeatMapChartAdapter objHeatMapChartAdapter = (HeatMapChartAdapter) chart;

        if (vc.equals(vcdef))
            region.getProperty("fillcolor").setPropertyValue(objHeatMapChartAdapter.getMeasureBasedColoringHandler().getColorValue(dataContext, 0));
        else
            region.getProperty("fillcolor").setPropertyValue(vc);
    }

    /**
     * If both flags are false, the method returns at once and both text boxes stay null, so render
     * draws the rectangle only.
     */
    public void addTitle(boolean dimLabel, boolean measLabel) {

        if (!dimLabel && !measLabel)
            return;

        HeatMapChartAdapter objHeatMapChartAdapter = (HeatMapChartAdapter) getChart();

        double w = getWidth();
        double h = getHeight();

        // Joins formatted dimension values with " / ". A null value adds only the separator, so
        // the position stays visible: values A, null, C give "A /  / C".
        String label = "";
        if (dimLabel) {
            DimensionLabelsContext[] dimensionLabelsContexts = getRegion().getDataContext().getDimensionLabelsContexts();
            GraphicInstance graphicInstance = getChart().getGraphicInstance();

            for (int j = 0; j < dimensionLabelsContexts.length; j++) {
                DimensionLabelsContext dlctxt = dimensionLabelsContexts[j];
                DimensionLabels dimensionLabels = dlctxt.getDimensionLabels();

                IFormatPattern format = dimensionLabels.getFormat();
                DataType dt = dimensionLabels.getDataType();
                Object dimValue = dlctxt.getValue();

                if (dimValue == null) {
                    label += ((j > 0) ? " / " : "");
                } else {
                    String formattedDimValue = formatDimValue(dimValue, format, dt, graphicInstance);
                    label += ((j > 0) ? " / " : "") + formattedDimValue;
                }
            }
        }

        valueName_ = objHeatMapChartAdapter.createTextBoxForHeatMapZoneTitle(label);
        int labelMargin = objHeatMapChartAdapter.getLabelMargin();
        // The label box may use the cell width minus a margin on each side and the height minus
        // one margin.
        valueName_.layout(new Size(w - (labelMargin * 2), h - labelMargin));

        Size valueNameSize = valueName_.getPreferredSize();

        String formatedValue = "";
        if (measLabel) {
            // Only the first measure value context is used, so at least one is expected when
            // measLabel is true.
            double measureValue = getRegion().getDataContext().getMeasureValuesContexts()[0].getValue();
            formatedValue = objHeatMapChartAdapter.getFormattedValue(measureValue);
        }
        value_ = objHeatMapChartAdapter.createTextBoxForHeatMapZoneTitle(formatedValue);
        // The value box height leaves room for twice the label height. For example, h 100, label
        // height 12 and margin 4 give 100 - 24 - 4 = 72.
        value_.layout(new Size(w - (labelMargin * 2), h - valueNameSize.getHeight() * 2 - labelMargin));
    }

    /**
     * Starts from the value's toString(). Only a numeric pattern on a DOUBLE dimension reparses
     * that string as a double and applies the pattern. Every other case returns the raw string.
     */
    private String formatDimValue(Object dimValue, IFormatPattern format, DataType dt, GraphicInstance graphicInstance) {

        String formattedLabel = dimValue.toString();

        if ((format != null) && (format instanceof INumericFormatPattern) && (dt == DataType.DOUBLE))
        {
            NumericFormatterAdapter valueFormatter = new NumericFormatterAdapter(graphicInstance, (INumericFormatPattern) format);
            formattedLabel = valueFormatter.format(Double.parseDouble(formattedLabel));
        }

        return formattedLabel;
    }

    /**
     * No preferred size is reported; render works from getX, getY, getWidth and getHeight.
     */
    @Override
    public Size getPreferredSize() {
        return null;
    }

    /**
     * Both layout overloads do nothing; the text boxes are laid out in addTitle instead.
     */
    public void layout(VisuGraphicMap graphicMap) {
    }

    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
    }

    @Override
    public void render(IDrawArea da) {

        double x = getX();
        double y = getY();
        double h = getHeight();
        double w = getWidth();

        // A zero or negative size draws nothing, and no group is opened.
        if ((h <= 0) || (w <= 0))
            return;

        IRegion region = getRegion();

        String regionId = region.getId();
        // The region's data context is set for all drawing below and cleared at the end, so later
        // drawing is not tied to this region.
        da.setCurrentDataContext(region.getDataContext());
        da.startGroup("ZONE", new Object[] { "regionId", regionId }, null);

        da.startGroup("DRAWING", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);

        boolean showEdges = ((VisuBool) getBaseChartAdapter().getRootPropertyValue("General/ShowEdges")).booleanValue();
        VisuColor fill = (VisuColor) region.getPropertyValue("fillcolor");
        // With edges turned off, the edge color becomes transparent.
        VisuColor edge = showEdges ? (VisuColor) region.getPropertyValue("edgecolor") : VisuColor.TRANSPARENT;

        // The embossed variant never draws the edge color. With edges on, it starts one unit in at
        // the top-left, so the gap between cells stays visible.
        if (((VisuBool) getBaseChartAdapter().getRootPropertyValue("graphiceffects/zoneEmboss")).booleanValue()) {
            if (showEdges) {
                da.rect(x + 1, y + 1, x + w, y + h, VisuColor.TRANSPARENT, fill, 1, 15, 1, 15);
            } else {
                da.rect(x, y, x + w + 1, y + h + 1, VisuColor.TRANSPARENT, fill, 1, 15, 1, 15);
            }
        } else {
            if (showEdges) {
                da.rect(x, y, x + w, y + h, edge, fill, 0, 15, 1, 15);
            } else {
                // Without edges, the rectangle grows by one unit to the right and bottom so
                // neighbouring cells overlap and leave no seam.
                da.rect(x, y, x + w + 1, y + h + 1, edge, fill, 0, 15, 1, 15);
            }
        }

        da.endGroup();

        renderTitle(da);

        da.endGroup();

        da.setCurrentDataContext(null);
    }

    /**
     * Centers a box of textSize in the cell and draws its border and background styles. For
     * example, cell width 80 and box width 30 give lX = x + 25. It returns false, drawing nothing,
     * when ft is null or the text has zero width or height.
     */
    private boolean renderLabelStyle(IDrawArea da, FormattedText ft, double x, double y, Size textSize) {
        if (ft == null)
            return false;
        double textWidth = ft.getTextWidth();
        double textHeight = ft.getTextHeight();
        if (textWidth * textHeight != 0) {
            HeatMapChartAdapter hCA = (HeatMapChartAdapter) getChart();
            double lX0 = this.getWidth() - textSize.getWidth();
            double lY0 = this.getHeight() - textSize.getHeight();
            double lX = x + lX0 / 2;
            double lY = y + lY0 / 2;
            TextUtilities.drawTextStyles(da, ft, lX, lY, textSize, hCA.getLabelMargin(), 18, hCA.getLabelBorder(), hCA
                    .getLabelBorderColor(), hCA.getLabelBackGroundColor(), false, false);
            return true;
        }
        return false;
    }

    private void renderTitle(IDrawArea da) {
        double h = getHeight();
        double w = getWidth();

        // Nothing is drawn until addTitle has built the text boxes.
        if ((valueName_ == null) || (h <= 0) || (w <= 0))
            return;
        double borderX = getX();
        double borderY = getY();
        HeatMapChartAdapter hCA = (HeatMapChartAdapter) getChart();
        double nanHeight = hCA.getNanHeight();
        double labelMargin = hCA.getLabelMargin();

        // Text starts one margin in from the left and half a margin down from the top.
        double x = getX() + labelMargin;
        double y = getY() + labelMargin / 2;

        // The margin is doubled from here on, so each later use covers both sides.
        labelMargin *= 2;

        Size valueNameSize = valueName_.getPreferredSize();
        // fit is the height left after twice the label height and both margins. For example, h 60,
        // label 10 and margin 4 (doubled to 8) give 60 - 20 - 8 = 32.
        double valueNameHeight = valueNameSize.getHeight() * 2;
        double valueHeight = 0d;
        double fit = h - (valueNameHeight + labelMargin);
        boolean isBgkDrawn = false;

        da.startGroup("LABEL", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);

        if (fit > 0) {
            if (valueNameHeight > 0) {
                // With empty measure text, nanHeight is reserved only if it fits, and no value
                // text is drawn.
                if (value_.getText().equals("")) {
                    valueHeight = (nanHeight < fit) ? nanHeight : 0;
                } else {
                    valueHeight = value_.getPreferredSize().getHeight();
                    // If the value fits, one shared background covers both texts, clamped to w - 1
                    // by h - 1, and the value is drawn below the label. If it does not fit,
                    // valueHeight drops to zero and the label is centered alone.
                    if (valueHeight < fit) {
                        double maxWidth = Math.max(value_.getTextWidth(), valueName_.getTextWidth()) + labelMargin;
                        maxWidth = Math.min(w - 1, maxWidth);
                        double maxHeight = Math.min(h - 1, value_.getTextHeight() + valueName_.getTextHeight() + labelMargin);
                        Size textSize = new Size(maxWidth, maxHeight);
                        isBgkDrawn = renderLabelStyle(da, value_.getFormattedText(), borderX, borderY, textSize);
                        value_.render(da, x, y - valueHeight / 2 + valueNameHeight, null);
                    } else {
                        valueHeight = 0;
                    }
                }
            } else if (((HeatMapChartAdapter) hCA).getDataHandlerContainer().getMultiplierFeedDimensionsHandler(1) != null) { // Multiplier
                // When the label has no height, the value is drawn alone at the text origin, and
                // only if it fits.
                valueHeight = value_.getPreferredSize().getHeight();
                if (valueHeight < fit) {
                    double maxWidth = Math.min(w - 1, value_.getTextWidth() + labelMargin);
                    double maxHeight = Math.min(h - 1, value_.getTextHeight() + labelMargin);
                    Size textSize = new Size(maxWidth, maxHeight);
                    isBgkDrawn = renderLabelStyle(da, value_.getFormattedText(), borderX, borderY, textSize);
                    value_.render(da, x, y, null);
                } else {
                    valueHeight = 0;
                }
            }
        }
        // If no shared background was drawn, the label gets its own.
        if (!isBgkDrawn) {
            double maxWidth = Math.min(w - 1, valueName_.getTextWidth() + labelMargin);
            double maxHeight = Math.min(h - 1, valueName_.getTextHeight() + labelMargin);
            Size textSize = new Size(maxWidth, maxHeight);
            renderLabelStyle(da, valueName_.getFormattedText(), borderX, borderY, textSize);
        }
        // The label moves up by half the value height so the pair stays centered; with no value it
        // sits at y.
        valueName_.render(da, x, y - valueHeight / 2, null);

        da.endGroup();
    }

}
