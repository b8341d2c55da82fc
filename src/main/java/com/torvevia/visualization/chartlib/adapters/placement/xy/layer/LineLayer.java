/*
 * Lays out and paints the line series of an XY chart. The layout pass turns each data set's values
 * into pixel points on its own MultiLine, either stacked (combine methods 1 and 4, where 4
 * rescales to percentages) or shifted per series by a share of the layer depth, and registers one
 * hit region per point in a VisuGraphicMap. The paint pass then draws optional shading, then the
 * segments as flat lines, depth surfaces or three stacked strokes, and finally the symbols and
 * data labels of each point. In stacked modes accValues2_ is filled only by the layout pass and is
 * read by painting and image-map code, so the layout pass must come first. A segment whose
 * starting point is flagged isolated takes the gap color and width instead of the series style.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.chartlib.DataHandlerContainerEx;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.MultiXYChartAdapter;
import com.torvevia.visualization.chartlib.adapters.XYChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.DataSymbol;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Region;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Keeps one MultiLine per data set in lines_, indexed like getDataSets(), so layout and painting
 * address a series' points by the same index.
 */
public class LineLayer extends Layer {
    /**
     * A laid-out pixel point of one series; the painting methods read its fields directly.
     */
    static class XYPoint {
        private double x_,  y_;
        /**
         * When set on the starting point of a segment, that segment is drawn with brokenLineColor_
         * and brokenLineWidth_ instead of the series color and width.
         */
        private boolean isolated_;
        
        XYPoint( double x, double y, boolean isolated ) {
            x_ = x;
            y_ = y;
            isolated_ = isolated;
        }
        
        XYPoint( double x, double y ) {
            this( x, y, false );
        }

        double getX() {
            return x_ ;
        }
        
        double getY() {
            return y_;
        }
        
        boolean isIsolated() {
            return isolated_;
        }
        
        void setIsolated( boolean b ) {
            isolated_ = b;
        }
    }
    /**
     * Combine method 0 routes layout to layoutDepth. A transparent gap color means isolated
     * segments are skipped, a gap width of -1 means they reuse the series width, and 5 is the
     * default half-width of the hit band.
     */
    public LineLayer() {
        super();
        setDataCombineMethod( 0 );
        brokenLineColor_ = VisuColor.TRANSPARENT;
        brokenLineWidth_ = -1;
        imageMapWidth_ = 5;
    }
    /**
     * lineWidth is used for isolated segments only when it is not -1; a width of 0 or less
     * suppresses those segments entirely.
     */
    public void setGapColor( VisuColor lineColor, int lineWidth ) {
        brokenLineColor_ = lineColor;
        brokenLineWidth_ = lineWidth;
    }
    /**
     * Passing -1 keeps each series' own line width for isolated segments while changing only their
     * color.
     */
    public void setGapColor( VisuColor lineColor ) {
        setGapColor( lineColor, -1 );
    }
    /**
     * Stores a half-width rounded up and clamped at zero, e.g. 9 gives 5, 10 gives 5, 1 gives 1,
     * and 0 or any negative value gives 0.
     */
    public void setImageMapWidth( int width ) {
        imageMapWidth_ = Math.max( 0, (width + 1) / 2 );
    }
    public int getImageMapWidth() {
        return imageMapWidth_;
    }
    /**
     * Half-width in pixels of the polygon band that makes a line segment clickable; 0 switches
     * getImageMap3D to rectangles around each point.
     */
    private int imageMapWidth_;
    /**
     * Running stacked sum per data group and point index, with NoValue meaning that no series has
     * contributed yet at that point.
     */
    private double[][] accValues_;
    private double[][][] accValues2_; //data group, series (data set), index
    /**
     * Series regions that already received their data context; HashSet.add returning true marks
     * the first use of a region, so the context is set only once across calls.
     */
    private Collection<IRegion> seriesList_;
    /**
     * Region definition used to create a series region under its group region when the data set
     * has none of its own.
     */
    private RegionDef seriesRegionDef_;
    /**
     * Color of isolated segments; TRANSPARENT makes drawLines and drawShadowLine skip them.
     */
    private VisuColor brokenLineColor_;
    /**
     * Width of isolated segments, or -1 to use the series' own line width.
     */
    private int brokenLineWidth_;
    /**
     * Draws the shadow of one series by walking consecutive point pairs of its MultiLine, so n
     * points yield n-1 segments.
     */
    private void drawShadowLine( int jj, DataSet d, double minY, double maxY, 
              double subXDepth, double subYDepth ) {
        LayerPainter p = getPainter( subXDepth, subYDepth );
        ArrayList<XYPoint> coors = ((MultiLine) getLine( jj )).getPoints();
        for( int i = 0; i < coors.size() - 1; i++ ) {
            XYPoint coor = coors.get( i );
            XYPoint nextCoor = coors.get( i + 1 );
            // Gap segments may carry their own width; all other segments use the data set's width.
            int lineWidth = (coor.isolated_ && brokenLineWidth_ != -1) ? brokenLineWidth_ : d.getLineWidth();
            VisuColor lineColor = coor.isolated_ ? brokenLineColor_ : d.getColor();
            // Skips zero-width segments and isolated segments whose gap color is transparent, the
            // same rule drawLines applies.
            if (lineWidth > 0 && (!coor.isolated_ || lineColor != VisuColor.TRANSPARENT)) {
                if ((((VisuRGBA) lineColor.getColorContent()).intValue() & ~0xFFFF) != 0xFFFE0000) {
                    lineColor = getShadingColor();
                } else {
                    lineColor = getShadingColor();
                }
                // With depth on both axes the shadow is a filled surface between the two offset
                // points; otherwise it is a plain line shifted by the shading offsets.
                if (subXDepth != 0 && subYDepth != 0 ) {
                    VisuColor scolor;
                    // If either shifted endpoint leaves the vertical plot range, the shading color
                    // is replaced by the over-scaling color computed for the plot rectangle, whose
                    // corner order depends on the XY swap.
                    if (coor.y_ + getShadingOffsetY() < minY || coor.y_ + getShadingOffsetY() > maxY || 
                        nextCoor.y_ +getShadingOffsetY() < minY || nextCoor.y_ +getShadingOffsetY() > maxY) {
                        if (isSwapXY()) {
                            scolor = getOverScalingColor( getShadingColor(), isSwapXY(), 
                                    minY, getX(), maxY, getX() + getWidth(), 8 );                        
                        } else {
                            scolor = getOverScalingColor( getShadingColor(), isSwapXY(),
                                    getX(), minY, getX() + getWidth(), maxY, 8 );
                        }
                    } else {
                        scolor = getShadingColor();
                    }
                    p.surface( coor.x_ + getShadingOffsetX(), coor.y_ + getShadingOffsetY(), 
                               nextCoor.x_ + getShadingOffsetX(), nextCoor.y_ + getShadingOffsetY(), 
                               scolor, scolor );
                } else {
                    // In the three-stroke style the shadow is fixed at 3 pixels, matching the
                    // minimum width used by paintLinesStyle3Pix.
                    if ( isStyle3Pix() ) {
                        lineWidth = 3;
                    }
                    double cx = coor.x_ + getShadingOffsetX();
                    double nx = nextCoor.x_ + getShadingOffsetX();
                    double cy = coor.y_ + getShadingOffsetY();
                    double ny = nextCoor.y_ + getShadingOffsetY();
                    if (cy < minY || cy > maxY || ny < minY || ny > maxY) {
                        if (isSwapXY()) {
                            lineColor = getOverScalingColor(lineColor, isSwapXY(), minY, getX(), maxY, getX()+getWidth(), 8);
                        } else {
                            lineColor = getOverScalingColor(lineColor, isSwapXY(), getX(), minY, getX()+getWidth(), maxY, 8);
                        }
                    }
                    // The join flag is false only for the first segment, so the painter starts a
                    // fresh path there and joins every later segment to the previous one.
                    p.line( cx, cy, nx, ny, lineColor, lineWidth, i > 0 );

                }
            }
        }
    }
    /**
     * Paints the shadows of all non-transparent series, lines and then symbol shadows, each inside
     * its own draw group named from idx and the series index.
     */
    private void drawShading( IDrawArea da, int idx, double subXDepth, double subYDepth ) {
        double minY = getY();
        double maxY = getY() + getHeight();
        // Depth offsets are negated when axes are swapped, the same sign rule layoutStack and
        // layoutDepth use for the points.
        double subXDepth2 = isSwapXY() ? -subXDepth : subXDepth;
        double subYDepth2 = isSwapXY() ? -subYDepth : subYDepth;
        // Walks the series from last to first, so earlier series' shadows are painted over later
        // ones; layer inversion then flips which series that is.
        for( int j = getDataSets().size() - 1; j >= 0; j-- ) {
            int jj = isLayerOrderInverted() ? getDataSets().size() - 1 - j : j;
            da.startGroup( "S" + idx + "_" + jj, 
                    getX(), getY(), getWidth(), getHeight(), null, 2 );
            DataSet d = getDataSet( jj );
            if ( !d.getColor().isTransparent() ) {
                drawShadowLine( jj, d, minY, maxY, subXDepth2, subYDepth2 );
                Icon symbol = d.getSymbol();
                for( int ii = 0; ii < (null == d.getData() ? 0 :  
                                       d.getData().length); ii++ ) {
                    int i = isDrawingOrderInverted() ? d.getData().length - ii - 1 : ii;
                    if ( null != symbol ) {
                        double yValue = d.getData()[i];
                        double xValue = getXValue( i );
                        if (xValue != DoubleValueData.NoValue && yValue != DoubleValueData.NoValue) {
                            // In stacked modes the symbol sits at the cumulative value, not at the
                            // series' raw value.
                            yValue = getDataCombineMethod() != 1 && getDataCombineMethod() != 4? yValue : accValues2_[d.getDataGroup()][jj][i];
                            // Each series is shifted by its index times an equal share of the
                            // depth, e.g. depth 30 with 3 series moves series 2 by 20 pixels.
                            double xCoor = getExactXCoor( xValue ) + jj * (subXDepth2 / getDataSets().size());
                            double yCoor = getExactYCoor( yValue, d.yAxis() ) - jj * (subYDepth2 / getDataSets().size());
                            if (isSwapXY()) {
                                double temp = xCoor;
                                xCoor = yCoor;
                                yCoor = temp;
                            }
                            DataSymbol.Dimension dim = getSymbolDimension( jj, i );
                            int symbolWidth = dim.getWidth();
                            int symbolHeight = dim.getHeight();
                            if (isSwapXY()) {
                                // sspace is the plot width divided by the point count, e.g. 400
                                // pixels and 50 points give 8, so a 10-pixel symbol casts no
                                // shadow.
                                double sspace = getWidth() / d.getData().length;
                                if (symbolWidth > sspace || symbolWidth >= getHeight()) {
                                    symbolWidth = 0;
                                }
                            } else {
                                double sspace = getWidth() / d.getData().length;
                                if (symbolWidth > sspace || symbolHeight >= getHeight()) {
                                    symbolWidth = 0;
                                }
                            }
                            double cx = xCoor + getShadingOffsetX();
                            double cy = yCoor + getShadingOffsetY();
                            // Shadows are painted only for symbols with a positive size whose
                            // shifted centre lies inside the vertical plot range.
                            if ( symbolWidth > 0 && symbolHeight > 0 && cy >= minY && cy <= maxY ) {
                                d.getDataSymbolShading().paintShadow( da, cx, cy, symbolWidth, symbolHeight );
                            }
                        }
                    }
                }
            }
            // endGroup is paired with the startGroup above for every series, transparent or not.
            da.endGroup();
        }
    }
    public double computeDepth() {
        return 20;
    }
    public double getLayerGap() {
        return 0.2;
    }
    /**
     * Besides enabling the style, sets the luminosity factors for the upper and lower strokes that
     * paintLinesStyle3Pix draws.
     */
    public void setStyle3Pix( boolean enable, double colorUp, double colorDown ) {
        setStyle3Pix( enable );
        colorUp_ = colorUp;
        colorDown_ = colorDown;
    }
    /**
     * Builds the pixel points and hit regions for every series; vgm may be null, in which case
     * only points are computed and log-axis warnings are raised without regions.
     */
    public void layout( VisuGraphicMap vgm, boolean retrieveInvisible ) {
        // Created once and kept, so a series region already seen in an earlier layout does not get
        // its data context set again.
        if ( seriesList_ == null ) {
            seriesList_ = new HashSet<IRegion>();
        }
        seriesRegionDef_ = getContainer().getAdapter().getRootSettings().getRegionDef().getRegion( "root/plotarea/group/series" );
        // Combine methods 1 and 4 stack the series on top of each other; every other method lays
        // series side by side in depth.
        if ( getDataCombineMethod() == 1 || getDataCombineMethod() == 4 ) {
            layoutStack( vgm, retrieveInvisible );
        } else {
            layoutDepth( vgm, retrieveInvisible );
        }
    }
    /**
     * Stacks the series: for every data group and point index it accumulates the values of the
     * series in set order and stores each series' cumulative value, or its percentage of the total
     * in mode 4, in accValues2_.
     */
    private void layoutStack( VisuGraphicMap vgm, boolean retrieveInvisible ) {
        int l = getDataSetSize();
        // Rebuilt on each call so sums never carry over between layouts; all entries start at
        // NoValue so the first contributing series sets rather than adds.
        accValues_ = new double[getDataGroups().size()][l];
        for (int i=0; i<accValues_.length; i++)  
           Arrays.fill(accValues_[i], DoubleValueData.NoValue);//1.7E308 marks a missing value
        // Entries for missing points stay 0, since only present values are written below.
        accValues2_ = new double[getDataGroups().size()][getDataSets().size()][l];
        double[][] total = new double[getDataGroups().size()][l];
        boolean percent = (getDataCombineMethod()==4);
        //Get totals for percent values
        if( percent ) {
            for( int j = 0; j < total.length; j++ ) {
                for( int ii = 0; ii < l; ii++ ) {
                    int i = isDrawingOrderInverted() ? l - ii - 1 : ii;
                    total[j][i] = getAccValue( j, 0, getDataSets().size(), i, 4 );
                    // A non-positive total is replaced by the negated countAllZero result, so the
                    // stored total is never positive in this case.
                    if ( total[j][i] <= 0 ) {
                        total[j][i] = -countAllZero( j, 0, getDataSets().size(), i );
                    }
                }
            }
        }
        // Depth is measured in the opposite direction when the axes are swapped.
        double xOffset = isSwapXY() ? -getXDepth() : getXDepth();
        double yOffset = isSwapXY() ? -getYDepth() : getYDepth();

        XYChartAdapter xyChartAdapter = (XYChartAdapter)getContainer().getAdapter();
        DataHandlerContainerEx dataHandlerContainer = xyChartAdapter.getDataHandlerContainer();
        // The warning checks below apply only when the container's y-axis auto-scaler reports
        // scale type 3; without a y-axis they are off.
        boolean isLogarithmicAxesY = (getContainer().yAxis() == null) ? false : (getContainer().yAxis().getAutoScalerScaleType() == 3);

        // Series are processed in set order regardless of layer inversion, because each one adds
        // onto the sums left by the previous ones.
        for( int j = 0; j < getDataSets().size(); j++ ) {
            

            DataSet d = getDataSet( j );
            int grp = d.getDataGroup();
            MultiLine line = (MultiLine) getLine( j );
            DataContext[] dc = d.getDataContexts();
            
            int seriesId = j;
            // In a multi chart the series id comes from the base multi adapter's series count
            // instead of the local index.
            if (xyChartAdapter.isBaseChartMulti()) {
                //then we have to find the series id not per plot area but for the whole chart
                MultiXYChartAdapter mxyCA = (MultiXYChartAdapter) xyChartAdapter.getBaseChartMulti();
                seriesId = mxyCA.getSeriesCount();
            }
            

            for( int ii = 0; ii < (null == d.getData() ? 0 : 
                                   d.getData().length); ii++ ) {
                int i = isDrawingOrderInverted() ? d.getData().length - ii - 1 : ii;
                double yValue = d.getData()[i];
                double xValue = getXValue( i );
                // A missing value is still passed to setData so the MultiLine gets an entry for
                // every point; with retrieveInvisible it also gets a transparent, empty region.
                if( yValue == DoubleValueData.NoValue ) {
                    line.setData( xValue, yValue );
                    if( retrieveInvisible ) {
                        IRegion lineRegion = addLineRegion( vgm, dataHandlerContainer, dc[i], VisuColor.TRANSPARENT, false, j, seriesId );
                        lineRegion.setRegionCoordinates( RegionCoordinates.EMPTY_RECTANGLE );
                    }
                } else {
                    // Percent mode stacks magnitudes, so a value of -3 contributes 3.
                    if ( percent ) {
                        yValue = Math.abs( yValue );
                    }
                    // Values 2, 3 and 5 of series 0 to 2 at one point give sums 2, 5 and 10; in
                    // percent mode with total 10 the stored values become 20, 50 and 100.
                    if ( accValues_[grp][i] == DoubleValueData.NoValue ) {
                        accValues_[grp][i] = yValue;
                    } else {
                        accValues_[grp][i] += yValue;
                    }
                    accValues2_[grp][j][i] = percent ? (accValues_[grp][i] * 100 / total[grp][i]) :
                                               accValues_[grp][i];
                    // Series j sits j shares of the depth back, e.g. xOffset 30 with 3 series
                    // gives 0, 10 and 20.
                    double subXDepth = (xOffset / getDataSets().size()) * j;
                    double subYDepth = (yOffset / getDataSets().size()) * j;
                    xValue = getExactXCoor( xValue ) + subXDepth;
                    yValue = getExactYCoor( accValues2_[grp][j][i], d.yAxis() ) - subYDepth;
                    line.setData( xValue, yValue );

                    // Without a graphic map the log-axis warning is raised here; with one,
                    // layoutImageMap raises it together with a region.
                    if( vgm == null && isLogarithmicAxesY && accValues2_[grp][j][i] <= 0 ) {
                        warningEvent( getContainer().getAdapter().getGraphicInstance(), null, dc[i], "VPC_MSG_LOG_NEGATIVE_VALUE" );
                    }
                }
            }
            layoutLineObj( xOffset, yOffset, line );
        }
        // Image maps are built in a second pass so that every accValues2_ entry, including the
        // neighbouring points getImageMap3D reads, is already filled.
        if (vgm != null) {
            layoutImageMap( vgm, dataHandlerContainer, isLogarithmicAxesY );
        }
    }

    /**
     * For each present point of each series adds a hit region: a warning-icon rectangle for
     * non-positive stacked values on a log axis, otherwise whatever shape getImageMap returns.
     */
    private void layoutImageMap( VisuGraphicMap vgm, DataHandlerContainerEx dataHandlerContainer, boolean isLogarithmicAxesY ) {
        XYChartAdapter xyChartAdapter = (XYChartAdapter)getContainer().getAdapter();
        for( int j = 0; j < getDataSets().size(); j++ ) {
            DataSet d = getDataSet( j );
            int grp = d.getDataGroup();
            DataContext[] dc = d.getDataContexts();
            
            int seriesId = j;
            if (xyChartAdapter.isBaseChartMulti()) {
                //then we have to find the series id not per plot area but for the whole chart
                MultiXYChartAdapter mxyCA = (MultiXYChartAdapter) xyChartAdapter.getBaseChartMulti();
                seriesId = mxyCA.getSeriesCount();
            }

            for( int ii = 0; ii < (null == d.getData() ? 0 :  
                                   d.getData().length); ii++ ) {
                int i = isDrawingOrderInverted() ? d.getData().length - ii - 1 : ii;
                double yValue = d.getData()[i];
                double xValue = getXValue( i );
                if( yValue != DoubleValueData.NoValue ) {
                    // On a log axis a non-positive cumulative value has no valid position, so the
                    // region is an icon-sized rectangle centred on the computed point.
                    if( isLogarithmicAxesY && accValues2_[grp][j][i] <= 0 ) {
                        double xCoor = getExactXCoor( xValue );
                        double yCoor = getExactYCoor( accValues2_[grp][j][i], d.yAxis() );
                        if (isSwapXY()) {
                            double temp = xCoor;
                            xCoor = yCoor;
                            yCoor = temp;
                        }
                        IRegion lineRegion = addLineRegion( vgm, dataHandlerContainer, dc[i], d.getColor(), false, j, seriesId );
                        Icon icon = Icon.WARNING;
                        // The rectangle spans half the icon's size on each side, e.g. a 16x16 icon
                        // at (100, 50) gives 92, 42, 108, 58.
                        lineRegion.setRegionCoordinates( new RegionCoordinates( RegionShape.RECTANGLE,
                                new double[]{xCoor - icon.getWidth() / 2, yCoor - icon.getHeight() / 2, xCoor + icon.getWidth() / 2, yCoor + icon.getHeight() / 2}) );
                        warningEvent( getContainer().getAdapter().getGraphicInstance(), lineRegion, lineRegion.getDataContext(), "VPC_MSG_LOG_NEGATIVE_VALUE" );
                    } else {
                        double[] im = getImageMap( j, i );
                        if ( im != null ) {
                            IRegion lineRegion = addLineRegion( vgm, dataHandlerContainer, dc[i], d.getColor(), false, j, seriesId );
                            RegionCoordinates lrc;
                            // The array length selects the shape: 4 values give a rectangle, 5 a
                            // circle and any other length a polygon.
                            if ( im.length == 4 ) {
                                lrc = new RegionCoordinates( RegionShape.RECTANGLE, im );
                            } else if ( im.length == 5 ) {
                                lrc = new RegionCoordinates( RegionShape.CIRCLE, im );
                            } else {
                                lrc = new RegionCoordinates( RegionShape.POLYGON, im );
                            }
                            lineRegion.setRegionCoordinates( lrc );
                        }
                    }
                }
            }
        }
    }
    /**
     * Creates the hit region of one point under its series region, attaches the point's data
     * context, picks its color and adds it to vgm.
     */
    private IRegion addLineRegion( VisuGraphicMap vgm, DataHandlerContainerEx dataHandlerContainer, DataContext dc, VisuColor color, boolean gdc, int dataIdx, int seriesIndex ) {
        XYChartAdapter xyCA = (XYChartAdapter)getContainer().getAdapter();
        
        DataSet dataSet = getDataSet( dataIdx );
        IRegion seriesRegion = dataSet.getSeriesRegion();
        // Without a stored series region one is created dynamically under the group region found
        // for the first measure's id, looked up in the base multi chart's container when there is
        // one.
        if ( seriesRegion == null ) {
            MeasureValues measureV = dc.getMeasureValuesContexts()[0].getMeasureValues();
            IRegion groupRegion;
            if ( xyCA.isBaseChartMulti() ) {
                MultiXYChartAdapter mxyCA = (MultiXYChartAdapter)xyCA.getBaseChartMulti();
                MultiXYDataHandlerContainer mXYDHC = (MultiXYDataHandlerContainer)mxyCA.getDataHandlerContainer();
                groupRegion = mXYDHC.getRegionForDC( measureV.getId() );
            } else {
                groupRegion = dataHandlerContainer.getRegionForDC( measureV.getId() );
            }
            // With gdc set, a group region lacking a data context receives one built from that
            // measure alone, with no dimension labels.
            if ( gdc && groupRegion.getDataContext() == null ) {
                MeasureValuesContext[] measureVC = { new MeasureValuesContext( measureV ) };
                groupRegion.setDataContext( new DataContext( measureVC, new DimensionLabelsContext[0] ) );
            }
            // The series index selects which dynamic child of the group region represents this
            // series.
            seriesRegion = groupRegion.dynamicRegion( seriesRegionDef_, seriesIndex );
        }
        // Only the first addLineRegion call for a series region copies the data set's context onto
        // it.
        if ( seriesList_.add( seriesRegion ) ) {
            DataContext seriesDC = dataSet.getDataContext();
            if ( seriesDC != null ) {
                seriesRegion.setDataContext( seriesDC );
            }

        }
        // The line region is created by the adapter as a child of the series region, then bound to
        // this point's context.
        IRegion lineRegion = xyCA.addLine( seriesRegion );
        lineRegion.setDataContext( dc );
               
        //Check if the resultTable contains a send color
        // If so use it !!
        MeasureValuesContext mvc0 = dc==null? null : dc.getMeasureValuesContexts()[0];
        VisuColor vc;
        if( mvc0!=null && mvc0 instanceof MeasureValuesContextWithDriverInfo) {
            InfoHolder ih = ((MeasureValuesContextWithDriverInfo)mvc0).getDriverInfo();
            String xmlValue = ih.getProperty("color");
            vc = xmlValue==null? null : new VisuColor(xmlValue);
        } else {
            vc = null;
        }
        // Color precedence is the driver info "color" property, then the style manager's color for
        // this context, then the color passed in.
        if ( vc == null ) {
            DataStyle ds = getContainer().getAdapter().getGraphicInstance().getStyleManager().getStyle( dc, true );
            vc = (ds==null || ds.getColor()==null)? color : ds.getColor();
        }
        ((Region)lineRegion).getProperty( "color" ).setPropertyValue( vc );
        // The region is registered before returning, so callers only need to set its coordinates.
        vgm.addRegion( lineRegion );
        return lineRegion;
    }
    /**
     * Lays out series side by side in depth: each series keeps its raw values but is shifted by
     * its index times an equal share of the layer depth.
     */
    private void layoutDepth( VisuGraphicMap vgm, boolean retrieveInvisible ) {
        int s = getDataSets().size();
        // With no data sets the shares fall back to 0 instead of dividing by zero.
        double subXDepth = s == 0 ? 0 : getXDepth() / s;
        double subYDepth = s == 0 ? 0 : getYDepth() / s;
        if ( isSwapXY() ) {
            subXDepth = -subXDepth;
            subYDepth = -subYDepth;
        }

        XYChartAdapter xyChartAdapter = (XYChartAdapter)getContainer().getAdapter();
        DataHandlerContainerEx dataHandlerContainer = xyChartAdapter.getDataHandlerContainer();
               
        boolean isLogarithmicAxesY = (getContainer().yAxis() == null) ? false : (getContainer().yAxis().getAutoScalerScaleType() == 3);
        for( int j = 0; j < getDataSets().size(); j++ ) {
            // jj is the series actually laid out; layer inversion changes the visiting order but
            // not the depth offset, which always follows jj.
            int jj = isLayerOrderInverted() ? getDataSets().size() - 1 - j : j;
            DataSet d = getDataSet( jj );
            MultiLine line = (MultiLine) getLine( jj );
            double xOffset = subXDepth * jj;
            double yOffset = subYDepth * jj;
            DataContext[] dc = d.getDataContexts();
            
            int seriesId = j;
            if (xyChartAdapter.isBaseChartMulti()) {
                //then we have to find the series id not per plot area but for the whole chart
                MultiXYChartAdapter mxyCA = (MultiXYChartAdapter) xyChartAdapter.getBaseChartMulti();
                seriesId = mxyCA.getSeriesCount();
            }
            
            for( int ii = 0; ii < (null == d.getData() ? 0 :   
                                   d.getData().length); ii++ ) {
                int i = isDrawingOrderInverted() ? d.getData().length - ii - 1 : ii;
                double yValue = d.getData()[i];
                double xValue = getXValue( i );
                // A point is a gap if either coordinate is missing, unlike layoutStack, which
                // checks only the y value.
                if( xValue == DoubleValueData.NoValue || yValue == DoubleValueData.NoValue ) {
                    line.setData( xValue, yValue );
                    // gdc is true here, so a group region without a data context gets one built
                    // from its measure.
                    if( retrieveInvisible ) {
                        IRegion lineRegion = addLineRegion( vgm, dataHandlerContainer, dc[i], VisuColor.TRANSPARENT, true, j, seriesId );
                        lineRegion.setRegionCoordinates( RegionCoordinates.EMPTY_RECTANGLE );
                    }
                } else {
                    // Stores the depth-shifted pixel position; shifting y upward by the offset
                    // puts rear series higher on screen.
                    line.setData( getExactXCoor( xValue ) + xOffset,
                                  getExactYCoor( yValue, d.yAxis() ) - yOffset );
                   
                    // Without a graphic map only the log-axis warning is raised; no regions are
                    // created in that case.
                    if( vgm == null) {
                        if ( isLogarithmicAxesY && yValue<=0) {
                            warningEvent( getContainer().getAdapter().getGraphicInstance(), null, dc[i], "VPC_MSG_LOG_NEGATIVE_VALUE" );
                        }
                    } else if ( isLogarithmicAxesY && yValue <= 0 ) {
                        // The warning region uses the depth-shifted position, swapped into screen
                        // order when the axes are swapped.
                        double xCoor = getExactXCoor( xValue ) + xOffset;
                        double yCoor = getExactYCoor( yValue, d.yAxis() ) - yOffset;
                        if (isSwapXY()) {
                            double temp = xCoor;
                            xCoor = yCoor;
                            yCoor = temp;
                        }
                        IRegion lineRegion = addLineRegion( vgm, dataHandlerContainer, dc[i], d.getColor(), true, j, seriesId );
                        Icon icon = Icon.WARNING;
                        lineRegion.setRegionCoordinates( new RegionCoordinates( RegionShape.RECTANGLE,
                            new double[]{xCoor - icon.getWidth() / 2, yCoor - icon.getHeight() / 2, xCoor + icon.getWidth() / 2, yCoor + icon.getHeight() / 2}) );

                        warningEvent( getContainer().getAdapter().getGraphicInstance(), lineRegion, lineRegion.getDataContext(), "VPC_MSG_LOG_NEGATIVE_VALUE" );
                    } else {
                        boolean draw = true;
                        if ( draw ) {
                            // getImageMap receives jj, the data set index of the point being laid
                            // out.
                            double[] im = getImageMap( jj, i );
                            if ( im != null ) {
                                IRegion lineRegion = addLineRegion( vgm, dataHandlerContainer, dc[i], d.getColor(), true, j, seriesId );
                                RegionCoordinates lrc;
                                if ( im.length == 4 ) {
                                    lrc = new RegionCoordinates( RegionShape.RECTANGLE, im );
                                } else if ( im.length == 5 ) {
                                    lrc = new RegionCoordinates( RegionShape.CIRCLE, im );
                                } else {
                                    lrc = new RegionCoordinates( RegionShape.POLYGON, im );
                                }
                                lineRegion.setRegionCoordinates( lrc );
                            }
                        }
                    }
                }
            }
            // Each MultiLine is laid out from the plot origin shifted by the series' depth offset.
            layoutLineObj( xOffset, yOffset, line );
        }
    }
    /**
     * Draws one segment of a series: a plain line when the layer has no depth, otherwise a filled
     * surface, with the color chosen from the gap state, the visible face and the vertical range.
     */
    protected void drawLines( DataSet d, LayerPainter p, XYPoint coor, XYPoint nextCoor, double minY, double maxY, VisuColor halfBrokenLineColor, boolean join ) {
        VisuColor lineColor = coor.isolated_ ? brokenLineColor_ : d.getColor();
        int lineWidth = (coor.isolated_ && brokenLineWidth_ != -1) ? brokenLineWidth_ : d.getLineWidth();
        if ( lineWidth > 0 && ( !coor.isolated_ || lineColor != VisuColor.TRANSPARENT ) ) {
            // Without depth, join lets the painter continue the previous segment's path.
            if ( getXDepth() == 0 && getYDepth() == 0 ) {
                if ( coor.y_ < minY || coor.y_ > maxY || nextCoor.y_ < minY || nextCoor.y_ > maxY ) {
                    if (isSwapXY()) {
                        lineColor = getOverScalingColor( lineColor, isSwapXY(), minY, getX(), maxY, getX()+getWidth(), 8 );                        
                    } else {
                        lineColor = getOverScalingColor( lineColor, isSwapXY(), getX(), minY, getX()+getWidth(), maxY, 8 );
                    }
                }
                p.line( coor.x_, coor.y_, nextCoor.x_, nextCoor.y_, lineColor, lineWidth, join );
            } else {
                // Compares the segment's slope with the depth direction, e.g. depths 10 and 10
                // with a segment from (0, 100) to (10, 80) give 200 > 100, so the shadow color is
                // used.
                boolean useShadow = (coor.y_ - nextCoor.y_) * getXDepth() > (nextCoor.x_ - coor.x_) * getYDepth();
                // Swapping axes flips which face counts as shadowed.
                useShadow ^= isSwapXY();
                if( useShadow ) {
                    if( coor.isolated_ ) {
                        // Isolated segments on the shadowed face use the halved gap color that
                        // paint precomputes.
                        lineColor = halfBrokenLineColor;
                    } else {
                        lineColor = d.getShadowColor();
                    }
                }
                if ( coor.y_ < minY || coor.y_ > maxY || nextCoor.y_ < minY || nextCoor.y_ > maxY ) {
                    if (isSwapXY()) {
                        lineColor = getOverScalingColor( lineColor, isSwapXY(), minY, getX(), maxY, getX()+getWidth(), 8 );                        
                    } else {
                        lineColor = getOverScalingColor( lineColor, isSwapXY(), getX(), minY, getX()+getWidth(), maxY, 8 );
                    }
                }
                // The surface is drawn by the painter built for the layer's depth, so no depth
                // offsets are added here.
                p.lineSurface( coor.x_, coor.y_, nextCoor.x_, nextCoor.y_, lineColor );
            }
        }
    }
    /**
     * Paints the layer in a single "LINE" group: shading first, so lines and symbols cover it,
     * then either the three-stroke style or the normal segments.
     */
    public void paint( IDrawArea da ) {
        // Nothing is painted when rendering is 3D or when there are no series.
        if (getContainer().getAdapter().getRenderingParameters().is3D()) {
            return;
        }
        if (getDataSets().size() <= 0) {
            return;
        }
        
        // The layer count becomes part of the group names used by the shading and three-stroke
        // passes.
        int l = getContainer().getLayerCount();
        da.startGroup( "LINE", getX(), getY(), getWidth(), getHeight(), null, 0 );
        double subXDepth = getXDepth();
        double subYDepth = getYDepth();
        LayerPainter p = getPainter( subXDepth, subYDepth );
        if ( getShadingStyle() != 0 ) {
            drawShading( da, l, subXDepth, subYDepth );
        }
        // The three-stroke style applies only without depth; with depth the normal surface
        // painting is used even if it is enabled.
        if ( isStyle3Pix() && subXDepth == 0 && subYDepth == 0 ) {
            paintLinesStyle3Pix( p, da, l );
        } else {
            paintLines( p, da, l, halfColor( brokenLineColor_ ) );
        }
        da.endGroup();
    }
    /**
     * Paints each series in its own group, drawing per point the segment to the next point and
     * then that point's symbol and label.
     */
    protected void paintLines( LayerPainter p, IDrawArea drawarea, int layerIdx, VisuColor halfBrokenLineColor ) {
        ArrayList<XYPoint> coors = null;
        DataSet d = null;
        double minY = getY();
        double maxY = getY() + getHeight();
        
        for( int j = 0; j < getDataSets().size(); j++ ) {
            int dataSetIdx = isLayerOrderInverted() ? getDataSets().size() - j - 1 : j;
            drawarea.startGroup( "LINE", getX(), getY(), getWidth(), getHeight(), null, 0 );
            d = getDataSet( dataSetIdx );

            coors = ((MultiLine) getLine( dataSetIdx )).getPoints();
            // The loop runs over the data length, while segments need a next laid-out point, so
            // the last point gets only its symbol.
            int symbCount = (null == d.getData() ? 0 : d.getData().length);
            for( int pointIdx = 0; pointIdx < symbCount; pointIdx++ ) {
                // pointIdx indexes points in drawing order as layout recorded them;
                // drawSymbolsAndLayoutLabels maps it back to the data index itself.
                if( pointIdx < coors.size() - 1 ) {
                    drawLines( d, p, coors.get( pointIdx ), coors.get( pointIdx + 1 ), minY, maxY, halfBrokenLineColor, pointIdx > 0 );
                }
                // The symbol of a point is painted after both segments touching it, so lines never
                // cover symbols.
                drawSymbolsAndLayoutLabels( drawarea, dataSetIdx, pointIdx );
            }
            drawarea.endGroup();
        }
    }    
    /**
     * Draws one stroke of the three-stroke style, shifted vertically by offsetY and tinted by
     * lumFactor, with factor 1.0 keeping the original color.
     */
    protected void drawLineStyle3Pix( XYPoint coor, XYPoint nextCoor, double minY, double maxY, int width, int offsetY, double lumFactor, VisuColor dataColor, LayerPainter p, boolean join ) {
        VisuColor lineColor = coor.isolated_ ? brokenLineColor_ : dataColor;
        VisuColor color2 = 1.0 == lumFactor ? lineColor : adjustLuminosity( lineColor, lumFactor );
        // Out-of-range segments derive their over-scaling color from dataColor, not from the
        // tinted or gap color.
        if ( coor.y_ < minY || coor.y_ > maxY || nextCoor.y_ < minY || nextCoor.y_ > maxY ) {
            if (isSwapXY()) {
                color2 = getOverScalingColor( dataColor, isSwapXY(), minY, getX(), maxY, getX()+getWidth(), 8 );                        
            } else {
                color2 = getOverScalingColor( dataColor, isSwapXY(), getX(), minY, getX()+getWidth(), maxY, 8 );
            }

        }
        p.line( coor.x_, coor.y_ + offsetY, nextCoor.x_, nextCoor.y_ + offsetY, color2, width, join );
    }
    /**
     * Draws one full stroke pass over a series; symbols and labels are drawn only when drawSymbol
     * is set.
     */
    protected void paintLineStyle3Pix( IDrawArea da, LayerPainter p, int datasetIdx, int offsetY, double lumFactor, int width, boolean drawSymbol ) {
        ArrayList<XYPoint> coors = ((MultiLine) getLine( datasetIdx )).getPoints();
        DataSet d = getDataSet( datasetIdx );
        int size = (null == d.getData() ? 0 : d.getData().length);
        double minY = getY();
        double maxY = getY() + getHeight();
        for( int pointIdx = 0; pointIdx < size; pointIdx++ ) {
            if ( pointIdx < coors.size() - 1 ) {
                drawLineStyle3Pix( coors.get( pointIdx ), coors.get( pointIdx + 1 ), minY, maxY, width, offsetY, lumFactor, d.getColor(), p, pointIdx > 0 );
            }
            if ( drawSymbol ) {
                drawSymbolsAndLayoutLabels( da, datasetIdx, pointIdx );
            }
        }
    }
    /**
     * Builds the three-stroke look per series: a wide darker base, a narrower lighter stroke
     * raised by a third of the width, and a thin stroke in the original color that also carries
     * the symbols.
     */
    private void paintLinesStyle3Pix( LayerPainter p, IDrawArea da, int idx ) {
        DataSet d = null;

        for( int i = 0; i < getDataSets().size(); i++ ) {
            int ii = isLayerOrderInverted() ? getDataSets().size() - 1 - i : i;
            da.startGroup( "L" + idx + "_" + ii, getX(), getY(), getWidth(), getHeight(), null, 0 );
            d = getDataSet( ii );
            int width = d.getLineWidth();
            // Widths below 3 are raised to 3 so that each of the three strokes is at least one
            // pixel.
            if ( width < 3 ) {
                width = 3;
            }
            // Width 3 gives widthUp 1, so the strokes are 3, 2 raised by 1, and 1; width 7 gives
            // widthUp 2 and strokes 7, 4 raised by 2, and 2.
            int widthUp = (int) Math.floor( width / 3.0 );
            paintLineStyle3Pix( da, p, ii, 0, colorDown_, width, false );
            paintLineStyle3Pix( da, p, ii, -widthUp, colorUp_, 2 * widthUp, false );
            // A factor of 1 keeps the series color; only this last pass draws symbols, so they sit
            // on top of all strokes.
            paintLineStyle3Pix( da, p, ii, 0, 1, widthUp, true );
            da.endGroup();
        }
    }
    /**
     * Returns null for an index outside the data sets; otherwise grows lines_ with new MultiLine
     * objects up to that index and returns the stored one.
     */
    public LineObj getLine( int dataSet ) {
        if( dataSet < 0 || dataSet >= getDataSets().size() ) {
            return null;
        }
        while( lines_.size() <= dataSet ) {
            lines_.add( createLineObj() );
        }
        return lines_.get( dataSet );
    }
    public LineObj getLine() {
        return getLine( 0 );
    }
    MultiLine createLineObj() {
        return new MultiLine();
    }
    /**
     * The line's origin is the plot's left edge and its top edge moved up by the series' depth
     * offset.
     */
    void layoutLineObj( double xOffset, double yOffset, MultiLine line ) {
        line.layout( getX() + xOffset, getY() - yOffset );
    }
    /**
     * Uses point-symbol image maps when the layer is flat and line-band image maps when it has
     * depth.
     */
    double[] getImageMap( int dataSet, int dataItem ) {
        if (getXDepth() == 0 && getYDepth() == 0) {
            return getImageMap2D( dataSet, dataItem );            
        }
        return getImageMap3D( dataSet, dataItem );
    }

    /**
     * Returns the symbol's image map at the point's position, or null for a negative index, a
     * missing value or a point outside the plot rectangle.
     */
    double[] getImageMap2D( int dataSet, int dataItem ) {
        if( dataSet < 0 ) {
            return null;
        }

        DataSet d = getDataSet( dataSet );
        double xValue = getXValue( dataItem );
        double yValue = d.getData()[dataItem];
        if( xValue == DoubleValueData.NoValue || yValue == DoubleValueData.NoValue) {
            return null;
        }
        // Stacked modes use the cumulative value filled in by layoutStack.
        yValue = getDataCombineMethod() != 1 && getDataCombineMethod() != 4? yValue : accValues2_[d.getDataGroup()][dataSet][dataItem];
        double midX = getExactXCoor( xValue );
        double midY = getExactYCoor( yValue, d.yAxis() );
        // The plot-rectangle test uses unswapped coordinates; the swap to screen order comes after
        // it.
        if( midX < getX() || midX > getX() + getWidth() || midY < getY() || midY > getY() + getHeight() ) {
            return null;
        }
        if (isSwapXY()) {
            double temp = midX;
            midX = midY;
            midY = temp;
        }
        // radius is the smaller plot side over twice the point count, e.g. 400x300 with 10 points
        // gives 15.
        double radius = Math.min( getWidth(), getHeight() ) / (d.getData().length * 2);
        return d.getDataSymbol().getImageMap( midX, midY, getSymbolDimension( dataSet, dataItem ), radius );
    }
    /**
     * For one series returns a band around the line through the point, reaching halfway to each
     * present neighbour; for a negative index returns the bounding box of all series' maps at that
     * item.
     */
    double[] getImageMap3D( int dataSet, int dataItem ) {
        if( dataSet >= 0 ) {
            DataSet d = getDataSet( dataSet );
            double xValue = getXValue( dataItem );
            double yValue = d.getData()[dataItem];
            if ( xValue == DoubleValueData.NoValue || yValue == DoubleValueData.NoValue ) {
                return null;
            }
            // Stacked modes read cumulative values for the point and both neighbours, so
            // accValues2_ must be complete.
            yValue = getDataCombineMethod() != 1 && getDataCombineMethod() != 4? yValue :
                accValues2_[d.getDataGroup()][dataSet][dataItem];

            double midX = getExactXCoor( xValue );
            double midY = getExactYCoor( yValue, d.yAxis() );
            double leftX = midX;
            double leftY = midY;
            // The left end stops halfway to the previous point, e.g. previous x 100 and current
            // 140 give 120; a missing neighbour leaves the end on the point itself.
            if ( dataItem > 0 && d.getData()[dataItem - 1] != DoubleValueData.NoValue && getXValue( dataItem - 1 ) != DoubleValueData.NoValue) {
                leftX = ( getExactXCoor( getXValue( dataItem - 1 ) ) + midX ) / 2;
                yValue = getDataCombineMethod() != 1 && getDataCombineMethod() != 4 ? d.getData()[dataItem - 1] : accValues2_[d.getDataGroup()][dataSet][dataItem - 1];
                leftY = ( leftY + getExactYCoor( yValue, d.yAxis() ) ) / 2;
            }
            double rightX = midX;
            double rightY = midY;
            if ( dataItem + 1 < d.getData().length && d.getData()[dataItem + 1] != DoubleValueData.NoValue && getXValue( dataItem + 1 ) != DoubleValueData.NoValue) {
                rightX = ( getExactXCoor( getXValue( dataItem + 1 ) ) + midX ) / 2;
                yValue = getDataCombineMethod() != 1 && getDataCombineMethod() != 4 ? d.getData()[dataItem + 1] : accValues2_[d.getDataGroup()][dataSet][dataItem + 1];
                rightY = ( rightY + getExactYCoor( yValue, d.yAxis() ) ) / 2;
            }
            // The same depth share layoutDepth applies to series dataSet is added here, so the
            // band follows the drawn line.
            double subXDepth = (getXDepth() / getDataSets().size()) * dataSet;
            double subYDepth = (getYDepth() / getDataSets().size()) * dataSet;
            if ( isSwapXY() ) {
                subXDepth = -subXDepth;
                subYDepth = -subYDepth;
            }
            midX += subXDepth;
            rightX += subXDepth;
            leftX += subXDepth;
            midY -= subYDepth;
            rightY -= subYDepth;
            leftY -= subYDepth;
            DataSymbol.Dimension dim = getSymbolDimension( dataSet, dataItem );
            // When both the x and y distances to a neighbour's halfway point fall within half the
            // symbol size, the fixed eight-value array of -1 is returned instead of a band.
            if( imageMapWidth_ > 0 && ((midX != leftX && (midX - leftX <= dim.getWidth() / 2)) || (midX != rightX && (rightX - midX <= dim.getWidth() / 2))) &&
                ((midY != leftY && (Math.abs( midY - leftY ) <= dim.getHeight() / 2)) || (midY != rightY && Math.abs( midY - rightY ) <= dim.getHeight() / 2)) ) {
                return new double[]{-1.0,-1,-1,-1, -1,-1,-1,-1};
            }
            // With a zero band width, or a point with no present neighbours, the map is a
            // rectangle around the point.
            if( imageMapWidth_ == 0 || (leftX == midX && leftY == midY && rightX == midX && rightY == midY) ) {
                int width = dim.getWidth();
                int height = dim.getHeight();
                if ( width == 0 ) {
                    // A symbol-less point gets a square twice the band half-width, e.g. 10x10 for
                    // the default 5.
                    width = imageMapWidth_ * 2;
                }
                if ( height == 0 ) {
                    height = imageMapWidth_ * 2;
                }
                // Integer division puts the extra pixel of an odd size on the far side, e.g. width
                // 7 spans from mid - 3 to mid + 4.
                double x0 = midX - width / 2;
                double x1 = midX + (width+1)/2;
                double y0 = midY - height / 2;
                double y1 = midY + (height+1)/2;
                double[] ptr = new double[8];
                ptr[0] = x0;
                ptr[1] = y0;
                ptr[2] = x1;
                ptr[3] = y0;
                ptr[4] = x1;
                ptr[5] = y1;
                ptr[6] = x0;
                ptr[7] = y1;
                return fixArray( ptr );
            }
            return getLineImageMap( leftX, leftY, midX, midY, rightX, rightY );
        }

        // Bounding-box branch: start from extreme sentinels so that the first coordinate found
        // replaces them.
        double minX = Integer.MAX_VALUE;
        double minY = Integer.MAX_VALUE;
        double maxX = -Integer.MAX_VALUE;
        double maxY = -Integer.MAX_VALUE;
        for( int i = 0; i < getDataSets().size(); i++ ) {
            if( null == getDataSet( i ).getData() || dataItem >= getDataSet( i ).getData().length ) {
                continue;
            }
            // Series too short for this item are skipped, and each remaining series' map is
            // computed through the dispatcher.
            double[] coors = getImageMap( i, dataItem );
            if( null != coors ) {
                for( int n = 0; n < coors.length; n += 2 ) {
                    minX = Math.min( minX, coors[n] );
                    maxX = Math.max( maxX, coors[n] );
                    minY = Math.min( minY, coors[n + 1] );
                    maxY = Math.max( maxY, coors[n + 1] );
                }
            }
        }
        // If no series produced a map the sentinels never moved, so minX is still greater than
        // maxX.
        if( minX > maxX ) {
            return null;
        }
        return new double[]{
            Math.max( 0, minX ), Math.max( 0, minY ), Math.max( 0, maxX ), Math.max( 0, maxY )
        };
    }
    /**
     * Band around one straight segment: the two endpoints moved up and down by the half-width,
     * clamped and swapped by fixArray.
     */
    double[] makeImageMap( double x1, double y1, double x2, double y2 ) {
        double[] ptr = new double[ 8 ];
        ptr[ 0 ] = x1;
        ptr[ 1 ] = y1 - imageMapWidth_;
        ptr[ 2 ] = x2;
        ptr[ 3 ] = y2 - imageMapWidth_;
        ptr[ 4 ] = x2;
        ptr[ 5 ] = y2 + imageMapWidth_;
        ptr[ 6 ] = x1;
        ptr[ 7 ] = y1 + imageMapWidth_;
        return fixArray( ptr );
    }
    /**
     * Six-point band through three points with vertical thickness, used where the line runs left
     * to right through the middle point.
     */
    private double[] makeImageMapH( double leftX, double leftY, double midX, double midY, double rightX, double rightY ) {
        double[] ptr = new double[ 12 ];
        ptr[ 0 ] = leftX;
        ptr[ 1 ] = leftY - imageMapWidth_;
        ptr[ 2 ] = midX;
        ptr[ 3 ] = midY - imageMapWidth_;
        ptr[ 4 ] = rightX;
        ptr[ 5 ] = rightY - imageMapWidth_;
        ptr[ 6 ] = rightX;
        ptr[ 7 ] = rightY + imageMapWidth_;
        ptr[ 8 ] = midX;
        ptr[ 9 ] = midY + imageMapWidth_;
        ptr[ 10 ] = leftX;
        ptr[ 11 ] = leftY + imageMapWidth_;
        return fixArray( ptr );
    }
    /**
     * Six-point band through three points with horizontal thickness, used where the line runs top
     * to bottom through the middle point.
     */
    private double[] makeImageMapV( double leftX, double leftY, double midX, double midY, double rightX, double rightY ) {
        double[] ptr = new double[ 12 ];
        ptr[ 0 ] = leftX - imageMapWidth_;
        ptr[ 1 ] = leftY;
        ptr[ 2 ] = midX - imageMapWidth_;
        ptr[ 3 ] = midY;
        ptr[ 4 ] = rightX - imageMapWidth_;
        ptr[ 5 ] = rightY;
        ptr[ 6 ] = rightX + imageMapWidth_;
        ptr[ 7 ] = rightY;
        ptr[ 8 ] = midX + imageMapWidth_;
        ptr[ 9 ] = midY;
        ptr[ 10 ] = leftX + imageMapWidth_;
        ptr[ 11 ] = leftY;
        return fixArray( ptr );
    }
    /**
     * Chooses the band shape from how the two halfway points lie around the middle point:
     * straight, horizontal, vertical, or a bent band for a peak.
     */
    double[] getLineImageMap( double leftX0, double leftY0, double midX, double midY, double rightX0, double rightY0 ) {
        double leftX = leftX0;
        double rightX = rightX0;
        double leftY = leftY0;
        double rightY = rightY0;
        double temp;
        // If one end coincides with the point, a straight band between the two ends covers the
        // half-segment on the other side.
        if( (rightX == midX && rightY == midY) || (leftX == midX && leftY == midY) ) {
            return makeImageMap( leftX, leftY, rightX, rightY );
        }
        // Equal x coordinates are pulled one pixel outward so that a vertical pair still counts as
        // ordered in x.
        if( leftX == midX ) {
            --leftX;
        }
        if( rightX == midX ) {
            ++rightX;
        }
        // x passing through the middle, e.g. left (100, 50), mid (120, 40), right (140, 60) with
        // half-width 5, gives (100, 45), (120, 35), (140, 55), (140, 65), (120, 45), (100, 55).
        if( (leftX < midX && rightX > midX) || (leftX > midX && rightX < midX) ) {
            return makeImageMapH( leftX, leftY, midX, midY, rightX, rightY );
        }
        // If x turns back but y passes through the middle, a band with horizontal thickness is
        // used.
        if( (leftY < midY && rightY > midY) || (leftY > midY && rightY < midY) ) {
            return makeImageMapV( leftX, leftY, midX, midY, rightX, rightY );
        }
        // At a peak in both axes the farther end, by summed x and y distance, becomes the right
        // end.
        if( (Math.abs( midX - leftX ) + Math.abs( midY - leftY )) >= (Math.abs( midX - rightX ) + Math.abs( midY - rightY )) ) {
            temp = leftX;
            leftX = rightX;
            rightX = temp;
            temp = leftY;
            leftY = rightY;
            rightY = temp;
        }
        // The band then runs from a point one half-width past the middle, on the side away from
        // the right end, along the right half, thickened across whichever axis the right half
        // spans less.
        if( Math.abs( rightX - midX ) > Math.abs( rightY - midY ) ) {
            return makeImageMapH( midX + (rightX < midX ? imageMapWidth_ : -imageMapWidth_), midY, midX, midY, rightX, rightY );
        }
        return makeImageMapV( midX, midY + (rightY < midY ? imageMapWidth_ : -imageMapWidth_), midX, midY, rightX, rightY );
    }
    /**
     * Paints the symbol of one point, or a warning icon for a non-positive value on a log axis,
     * and queues its data label, all within a "PLOT" group and the point's data context.
     */
    protected void drawSymbolsAndLayoutLabels( IDrawArea da, int datasetIdx, int pointIdx ) {
        // Divides by the number of data sets, so callers must only use it when at least one
        // exists, as paint ensures.
        double subXDepth = getXDepth() / getDataSets().size();
        double subYDepth = getYDepth() / getDataSets().size();
        if ( isSwapXY() ) {
            subXDepth = -subXDepth;
            subYDepth = -subYDepth;
        }
        DataSet d = getDataSet( datasetIdx );
        DataContext[] contexts = d.getDataContexts();
        Icon symbol = d.getSymbol();
        da.startGroup( "PLOT", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0 );
        // pointIdx arrives in drawing order and is converted to the data index here.
        int i = isDrawingOrderInverted() ? d.getData().length - pointIdx - 1 : pointIdx;
        double yValue = d.getData()[i];
        double xValue = getXValue( i );
        // Missing points paint nothing; the group is still opened and closed so each point gets
        // one group.
        if ( xValue == DoubleValueData.NoValue || yValue == DoubleValueData.NoValue) {
            da.setCurrentDataContext( null, contexts[i] );
            da.setCurrentDataContext( null, null );
            da.endGroup();
            return;
        };
        // Stacked modes place the symbol at the cumulative value.
        yValue = getDataCombineMethod() != 1 && getDataCombineMethod() != 4? yValue : accValues2_[d.getDataGroup()][datasetIdx][i];
        DataSymbol.Dimension dim = getSymbolDimension( datasetIdx, i );
        int symbolWidth = dim.getWidth();
        int symbolHeight = dim.getHeight();
        // The depth offset uses the series index, as in layoutDepth, so the symbol sits on its
        // line.
        double xCoor = getExactXCoor( xValue ) + datasetIdx * (subXDepth);
        double yCoor = getExactYCoor( yValue, d.yAxis() ) - datasetIdx * (subYDepth);
        if (isSwapXY()) {
            double temp = xCoor;
            xCoor = yCoor;
            yCoor = temp;            
        }
        // if drawing symbols and chart width < symbol width, then set symbol color to context color
        if (isSwapXY()) {
            // With 400 pixels and 50 points each point has 8 pixels, so a 10-pixel symbol switches
            // to the context color.
            double sspace = getWidth() / d.getData().length;
            if ( symbolWidth > sspace || symbolWidth >= getHeight() ) {
                d.getDataSymbol().setSymbolColor( VisuColorEx.CONTEXT_COLOR, VisuColorEx.CONTEXT_COLOR );
            }
        } else {
            double sspace = getWidth() / d.getData().length;
            if ( symbolWidth > sspace || symbolHeight >= getHeight() ) {
                d.getDataSymbol().setSymbolColor( VisuColorEx.CONTEXT_COLOR, VisuColorEx.CONTEXT_COLOR );
            }
        }
        // Icons appear only when the container's y-axis scale type is 3, the series' y-axis
        // enables warning icons and the value is 0 or less.
        boolean isLogarithmicAxesY = (getContainer().yAxis() == null) ? false : (getContainer().yAxis().getAutoScalerScaleType() == 3);
        boolean showWarningIcons = d.yAxis() == null ? false : d.yAxis().isShowWarningIcons();
        da.setCurrentDataContext( null, contexts[i] );
        if( isLogarithmicAxesY && showWarningIcons && yValue <= 0 ) {
            Icon icon = Icon.WARNING;
            da.drawIcon( icon, xCoor - icon.getWidth() / 2, yCoor - icon.getHeight() / 2, null );
        } else {
            double minY = getY();
            double maxY = getY() + getHeight();
            // After a swap the value-axis coordinate is in xCoor, so that is the one compared with
            // the vertical plot range, with a precision tolerance.
            if ( symbol != null &&
                ( isSwapXY() ? ValueUtilities.greaterThanOrEqualWithPrecision( xCoor, minY ) : ValueUtilities.greaterThanOrEqualWithPrecision( yCoor, minY ) ) &&
                ( isSwapXY() ? ValueUtilities.lessThanOrEqualWithPrecision( xCoor, maxY ) : ValueUtilities.lessThanOrEqualWithPrecision( yCoor, maxY ) ) ) {
                // Symbols are painted at least 2x2 pixels, even when the icon reports a smaller
                // size.
                paintSymbol( d.getDataSymbol(), da, xCoor, yCoor, Math.max( symbolWidth, 2 ), Math.max( symbolHeight, 2 ), datasetIdx, i );
            }
            // Without a label style no label is queued for this point.
            LabelStyle labelFormat = getDataLabelStyle();
            if ( null == labelFormat ) {
                da.endGroup();
                return;
            }
            TextBoxElement tbe = getTextLabel( datasetIdx, i, d.getData()[i], labelFormat, xCoor, yCoor, 18 );
            if ( tbe != null ) {
                // The label is offset by half the symbol size so it clears the symbol.
                layoutLabelPosition( xCoor, yCoor, tbe, symbolWidth / 2, symbolHeight / 2 );
            }
        }
        da.setCurrentDataContext( null, null );
        da.endGroup();
    }

    /**
     * Paints a symbol in a color from the driver info "color" property, otherwise from the style
     * manager when it differs from the property default, otherwise in the symbol's own colors.
     */
    private void paintSymbol( DataSymbol symbol, IDrawArea drawarea, double xCoor, double yCoor, int symbolWidth, int symbolHeight, int dataSetId, int dataItem ) {
        DataContext dc = getDataContext( dataSetId, dataItem );
        MeasureValuesContext mvc0 = dc == null ? null : dc.getMeasureValuesContexts()[0];
        VisuColor vc;
        if( mvc0 != null && mvc0 instanceof MeasureValuesContextWithDriverInfo ) {
            InfoHolder ih = ((MeasureValuesContextWithDriverInfo) mvc0).getDriverInfo();
            String xmlValue = ih.getProperty( "color" );
            vc = xmlValue == null ? null : new VisuColor( xmlValue );
        } else {
            vc = null;
        }
        if ( vc==null ) {
            DataStyle ds = getContainer().getAdapter().getGraphicInstance().getStyleManager().getStyle( dc, false );
            if (ds!=null) {
                IProperty p = ds.getProperty( "color" );
                // A style color equal to its property default counts as unset, so the symbol keeps
                // its own colors.
                if ( p!=null && p.getPropertyValue()!=null && !p.getPropertyValue().equals( p.getPropertyDef().getDefaultValue() )  ) {
                    vc = (VisuColor)p.getPropertyValue();
                }
            }
        }
        // The data context is set only for the duration of the paint call and cleared afterwards.
        drawarea.setCurrentDataContext( null, dc );
        if ( vc != null ) {
            symbol.paint( drawarea, xCoor, yCoor, symbolWidth, symbolHeight, vc, vc );
        } else {
            symbol.paint( drawarea, xCoor, yCoor, symbolWidth, symbolHeight );
        }
        drawarea.setCurrentDataContext( null, null );
    }
    /**
     * Positions a label around its point according to the label mode, moving it to the other side
     * when it would leave the plot, and queues it unless auto mode finds it outside the plot.
     */
    protected void layoutLabelPosition( double x, double y, TextBoxElement tbe, double symbolHalfWidth, double symbolHalfHeight ) {
        double plotAreaX = getX();
        double plotAreaY = getY();
        double width = getWidth();
        double height = getHeight();
        int labelMode = getLabelDisplayingMode();
        double xCoor = x;
        double yCoor = y;
        // With swapped axes the label is centred vertically and moved horizontally, measured
        // against the plot's height as its horizontal extent.
        if( isSwapXY() ) {
            plotAreaX = getY();
            width = getHeight();
            yCoor -= (tbe.getTextHeight() / 2.0);
            switch( labelMode ) {
                case 1:
                    xCoor -= tbe.getTextWidth() / 2.0;
                    break;
                case 2:
                    xCoor += symbolHalfWidth;
                    if( xCoor + tbe.getTextWidth() > plotAreaX + width ) {
                        xCoor -= symbolHalfWidth + (tbe.getTextWidth() / 2.0);
                    }
                    break;
                case 3:
                    xCoor -= tbe.getTextWidth() / 2.0;
                    if( xCoor < plotAreaX ) {
                        xCoor += (tbe.getTextWidth() / 2.0) + symbolHalfWidth;
                    }
                    break;
                default:
                    xCoor += symbolHalfWidth;
                    break;
            }
        } else {
            // Unswapped labels are centred horizontally on the point and placed vertically by
            // mode.
            xCoor -= tbe.getTextWidth() / 2.0;
            switch( labelMode ) {
                case 1:
                    yCoor -= tbe.getTextHeight() / 2.0;
                    break;
                case 2:
                    // Mode 2 puts the label above the symbol; e.g. y 20, text height 12 and
                    // half-height 4 give 4, which is above a plot top of 10, so it moves down to
                    // 14.
                    yCoor -= tbe.getTextHeight() + symbolHalfHeight;
                    if( yCoor < plotAreaY ) {
                        yCoor += (tbe.getTextHeight() / 2.0) + symbolHalfHeight;
                    }
                    break;
                case 3:
                    yCoor -= tbe.getTextHeight() / 2.0;
                    if( yCoor + tbe.getTextHeight() > plotAreaY + height ) {
                        yCoor -= (tbe.getTextHeight() / 2.0) + symbolHalfHeight;
                    }
                    break;
                default:
                    yCoor -= tbe.getTextHeight() + symbolHalfHeight;
                    break;
            }
        }
        // In auto mode a label is kept only if its box lies wholly inside the plot area; otherwise
        // it is always kept.
        if( !isAutoMode() || isInsidePlotArea( xCoor, yCoor, tbe.getTextWidth(), tbe.getTextHeight() ) ) {
            tbe.setX( xCoor );
            tbe.setY( yCoor );
            getLabelsList().add( tbe );
        }
    }
    /**
     * Luminosity factors of the raised and base strokes in the three-stroke style: above 1
     * lightens, below 1 darkens.
     */
    private double colorUp_ = 1.5;
    private double colorDown_ = 0.7;
    /**
     * Tests a label box against the plot rectangle, with the rectangle's axes swapped to match
     * label coordinates when the chart is swapped.
     */
    private boolean isInsidePlotArea( double xCoor, double yCoor, double textWidth, double textHeight ) {
            double x = getX();
            double y = getY();
            double width = getWidth();
            double height = getHeight();
            if ( isSwapXY() ) {
                x = getY();
                y = getX();
                width = getHeight();
                height = getWidth();
            }
        return xCoor >= x && xCoor + textWidth <= x + width
                && yCoor >= y && yCoor + textHeight <= y + height;
    }
    /**
     * Grows on demand in getLine and is kept across layouts, so the same MultiLine objects are
     * reused.
     */
    private ArrayList<LineObj> lines_ = new ArrayList<LineObj>();
    /**
     * The drawing order follows the x-axis: a reversed axis walks points from last to first.
     */
    boolean isDrawingOrderInverted() {
        return getContainer().xAxis().isReversed();
    }
    /**
     * Works in place on x,y pairs: each coordinate is clamped at 0 and, when axes are swapped, the
     * pair is exchanged to screen order.
     */
    private double[] fixArray( double[] a ) {
        for( int i = 0; i < a.length; i += 2 ) {
            a[i ] = Math.max( 0, a[i ] );
            a[i + 1 ] = Math.max( 0, a[i + 1 ] );
            if ( isSwapXY() ) {
                double temp = a[i];
                a[i] = a[i+1];
                a[i+1] = temp;                
            }
        }
        return a;
    }
    /**
     * Symbol size comes from the data set's icon, or 0x0 when it has none.
     */
    protected DataSymbol.Dimension getSymbolDimension( int dataSet, int dataItem ) {
        DataSet d = getDataSet( dataSet );
        int symbolWidth  = 0;
        int symbolHeight = 0;
        Icon symbol = d.getSymbol();
        if( null != symbol ) {
            symbolWidth  = symbol.getWidth();
            symbolHeight = symbol.getHeight();
        }
        return new DataSymbol.Dimension(symbolWidth, symbolHeight);
    }
    /**
     * Returns the stacked array itself, indexed by group, series and point, and null before the
     * first stacked layout.
     */
    protected double[][][] getAcc() {
        return accValues2_;
    }
}
