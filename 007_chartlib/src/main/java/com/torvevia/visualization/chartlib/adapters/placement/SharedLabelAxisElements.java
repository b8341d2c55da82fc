/*
 * Draws one label axis per row or column of a multi-chart grid, placed outside the grid in place
 * of the cells' own label axes. Construction builds the external axes and, through
 * getPreferredSize, lays out a probe axis to fix usedSpace, the thickness reserved for the shared
 * band. synchronizeAxis then copies labels, scale and styling from each cell's inner X-zone axis
 * and places the copy along the grid edge using usedSpace. Calls need that order: usedSpace and
 * cell positions must be set before synchronizeAxis, and synchronizeAxis must run before layout
 * and render.
 */
package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.LabelsTree;
import com.torvevia.visualization.chartlib.MultiXYDataHandlerContainer;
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
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.Locale;

public class SharedLabelAxisElements extends ChartElement implements SharedAxisElements {
  
  private IRegion region_;
  /**
   * One external axis per grid row or column, indexed like the cells that synchronizeAxis reads
   * from.
   */
  private LabelAxisElement[] labelAxisElements_;
  private int contraints_;
  /**
   * Thickness of the shared band: height when horizontal, width when vertical. Only
   * getPreferredSize sets it, and synchronizeAxis pins every external axis to it.
   */
  private double usedSpace;
  private int nbAxis_;
  
  private MultiChartBodyLayout  bodyLayout_;

  public SharedLabelAxisElements(ChartAdapter chart, IRegion region, int nbAxis, int contraints) {
    super(chart);
    this.region_ = region;
    this.nbAxis_ = nbAxis;
    this.labelAxisElements_ = new LabelAxisElement[nbAxis];
    this.contraints_ = contraints;

    for(int index=0 ; index < labelAxisElements_.length ; index++ ){
      LabelAxisElement labelAxisElement = new LabelAxisElement((BaseChartAdapter) chart);
      // All axes get the same region and settings path, so they start with identical settings.
      labelAxisElement.settingsSetUp(region_, region_.getId() + "/" + "label");          
      labelAxisElements_[index] = labelAxisElement;
    }

    // The body layout must be stored before getPreferredSize runs, because that method reads the
    // body size and the first cell.
    bodyLayout_ = (MultiChartBodyLayout) ((BaseChartAdapter) getChart()).getBodyLayout();
    // Called only to set usedSpace; the returned Size is discarded.
    getPreferredSize();   
    
  }

  
  @Override
  public Size getPreferredSize() {
 
    // A throwaway probe axis is laid out on the body to measure how much room the labels need; it
    // is never kept or rendered.
    LabelAxisElement labelAxisElement = new LabelAxisElement((BaseChartAdapter) getChart());
    labelAxisElement.setVisible(true);
    labelAxisElement.settingsSetUp(region_, region_.getId() + "/" + "label");

    DataHandlerContainer dhc = ((BaseChartAdapter)getChart()).getDataHandlerContainer();
    FeedDimensionsHandler dlh0 = dhc.getPrimaryFeedDimensionsHandler(); 
             
    // With no label dimension, or one holding measure names, labels come from each axis handler's
    // measure values, using the first cell's chart. This branch assumes the container is a
    // MultiXYDataHandlerContainer.
    if (dlh0 == null || dlh0.isMeasureNameDimension()) {
     //No Label Dimension nor MeasureTree, Measures are located in the Value axis
      MultiXYDataHandlerContainer xyDataHandler = (MultiXYDataHandlerContainer) dhc;
      MeasureValues[] values = new MeasureValues[xyDataHandler.getAxisMeasureValuesHandlerList().length];
      for(int ii=0; ii < values.length; ii++){
        values[ii] = (MeasureValues)xyDataHandler.getAxisMeasureValuesHandlerList()[ii].getDataContainer();
      }
      
      ChartElement element = bodyLayout_.getChartElement(0);
      XYBodyLayout yxBodyLayout = (XYBodyLayout) ((Layout)element).getElement("BODY");
      LabelsTree tree = new LabelsTree(dlh0, (BaseChartAdapter) yxBodyLayout.getChart(), labelAxisElement.isReversed(), null , -1, -1, values);
      labelAxisElement.setLabels(tree);
    }else{
      LabelsTree tree = new LabelsTree(dlh0, (BaseChartAdapter)getChart(), labelAxisElement.isReversed());
      labelAxisElement.setLabels(tree);
    }
    
    labelAxisElement.setConstraint(this.contraints_);
    labelAxisElement.setPosition(0,0);

    if(isHorizontal()){
      // The probe gets one share of the body along the axis, e.g. a 600-wide body with 3 axes
      // gives 200, and the full extent across it.
      labelAxisElement.setSize(bodyLayout_.getWidth() / this.nbAxis_, bodyLayout_.getHeight());
    }else{
      labelAxisElement.setSize(bodyLayout_.getWidth(), bodyLayout_.getHeight() / this.nbAxis_);
    }
    labelAxisElement.setAngle(labelAxisElement.getAngle());
    labelAxisElement.setHierarchical(false);
    labelAxisElement.setTickOffset(0.5);
    labelAxisElement.setIndent(true);
    labelAxisElement.setEnumScale(labelAxisElement.getMinValue(), labelAxisElement.getMaxValue());//Initialize the axis values.
    labelAxisElement.updateLength();
    // Laying out with no graphic map settles the probe's size so its height or width can be read
    // below.
    labelAxisElement.layout(null); 

    // Only the thickness is reported; the other dimension is 0, so the band claims no length.
    Size s = null;
    if(isHorizontal()){
      this.usedSpace = labelAxisElement.getHeight();
      s = new Size (0, usedSpace);
    }else{
      this.usedSpace = labelAxisElement.getWidth();
      s = new Size (usedSpace, 0);
    }
    return s;

  }

  /**
   * Constraint values 1 and 2 count as horizontal, with the band placed below the grid height; any
   * other value is vertical.
   */
  public boolean isHorizontal(){
    return (this.contraints_ == 1) || (this.contraints_ == 2); 
  }

  public void synchronizeAxis(){

    // A horizontal band reads cell (0, index) and a vertical one reads (index, 0), so each
    // external axis follows one cell along the edge.
    for(int index=0 ; index < this.labelAxisElements_.length ; index++ ){

      ChartElement element = null;
      if(isHorizontal())
        element = bodyLayout_.getChartElement(0 , index);
      else
        element = bodyLayout_.getChartElement(index , 0);       

      XYBodyLayout yxBodyLayout = (XYBodyLayout) ((Layout)element).getElement("BODY");

      LabelAxisElement axisElement = (LabelAxisElement) yxBodyLayout.getXzoneElement().getAxis();
      LabelAxisElement externalAxisElement = labelAxisElements_[index]; 

      // Visibility, labels, constraint, scale, hierarchy, indent and tick offset are copied so the
      // external axis shows what the cell's own axis would.
      externalAxisElement.setVisible(axisElement.isVisible());
      DataHandlerContainer dataHandlerContainer = ((BaseChartAdapter)getChart()).getDataHandlerContainer();
      
      FeedDimensionsHandler feedDimensionHandler = dataHandlerContainer.getPrimaryFeedDimensionsHandler(); 
               
      // Same label choice as in getPreferredSize, but built with this cell's chart and reversal.
      if (feedDimensionHandler != null && !(feedDimensionHandler.isMeasureNameDimension())){
        LabelsTree tree = new LabelsTree(feedDimensionHandler, (BaseChartAdapter) yxBodyLayout.getChart() , axisElement.isReversed());
        externalAxisElement.setLabels(tree); 
      }else{
        //No Label Dimension nor MeasureTree, Measures are located in the Value axis
        MultiXYDataHandlerContainer xyDataHandler = (MultiXYDataHandlerContainer) dataHandlerContainer;
        MeasureValues[] values = new MeasureValues[xyDataHandler.getAxisMeasureValuesHandlerList().length];
        for(int ii=0; ii < values.length; ii++){
          values[ii] = (MeasureValues)xyDataHandler.getAxisMeasureValuesHandlerList()[ii].getDataContainer();
        }
        LabelsTree tree = new LabelsTree(feedDimensionHandler, (BaseChartAdapter) yxBodyLayout.getChart() , axisElement.isReversed(), null, -1, -1, values);
        externalAxisElement.setLabels(tree);
     }
      
      externalAxisElement.setConstraint(axisElement.getConstraint());
      externalAxisElement.setEnumScale(axisElement.getMinValue(),axisElement.getMaxValue());
      externalAxisElement.setHierarchical(axisElement.isHierarchial());
      // getIndent returns a number; only 1 maps to true.
      externalAxisElement.setIndent(axisElement.getIndent()==1?true:false);
      externalAxisElement.setTickOffset(axisElement.getTickOffset());
      if(isHorizontal()){
        double x = axisElement.getX();
        // Horizontal axes keep the cell axis's x and width and sit at body y plus grid height,
        // with height pinned to usedSpace.
        double y = bodyLayout_.getY()+bodyLayout_.getGridLayoutHeight();
        externalAxisElement.setPosition(x,y);       
        externalAxisElement.setHeight(usedSpace);
        externalAxisElement.setWidth(axisElement.getWidth());
        externalAxisElement.setFixedHeight(usedSpace);
      }else{
        // Vertical axes keep the cell axis's y and height and sit at body x plus the grid x
        // offset, with width pinned to usedSpace.
        double x = bodyLayout_.getX()+bodyLayout_.getGridLayoutX();
        double y = axisElement.getY();
        externalAxisElement.setPosition(x,y);
        externalAxisElement.setHeight(axisElement.getHeight());
        externalAxisElement.setWidth(usedSpace);
        externalAxisElement.setFixedWidth(usedSpace);
      }
      externalAxisElement.updateLength();
    }   
  }

  @Override
  public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
    for(int index=0 ; index < labelAxisElements_.length ; index++ ){
      if(isHorizontal()){
        labelAxisElements_[index].layout(graphicMap, retrieveInvisible);
      }else{
        // Vertical axes are laid out with their position moved left by their width and up by their
        // height. The stored position is then put back, so later calls see the synchronized
        // coordinates.
        double x = labelAxisElements_[index].getX();
        double y = labelAxisElements_[index].getY();
        double w = labelAxisElements_[index].getWidth();
        double h = labelAxisElements_[index].getHeight();
        labelAxisElements_[index].setPosition(x - w , y - h);
        labelAxisElements_[index].layout(graphicMap, retrieveInvisible);
        labelAxisElements_[index].setPosition(x , y);
      }
    }
  }

  @Override
  public void render(IDrawArea da) {
    for(int index=0 ; index < labelAxisElements_.length ; index++ ){
      LabelAxisElement axis = this.labelAxisElements_[index];
      axis.addMetaInformations(da);

      // The group name is the last path segment of the axis region id, upper-cased with an English
      // locale so it does not depend on the default locale. For example, "chart/label" gives
      // "LABEL", and an id with no '/' is used whole.
      String axisRegionId = axis.getAxisRegion().getId();
      String axisGroupName = axisRegionId.substring(axisRegionId.lastIndexOf('/')+1).toUpperCase(Locale.ENGLISH);
      da.startGroup(axisGroupName, new Object[] { "regionId", axis.getAxisRegion().getId(),
          "i", Integer.valueOf(0) }, null);

      axis.render(da);
      da.endGroup();
    }
  }
  
  public IRegion getRegion(){
    return region_;
  }
  
  /**
   * This is 0 until getPreferredSize runs; the constructor runs it, so a constructed instance has
   * it set.
   */
  public double getUsedSpace(){
    return this.usedSpace;
  }
}
