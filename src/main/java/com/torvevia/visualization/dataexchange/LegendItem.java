package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.graphic.VisuColor;

/********************************************************************
 * <br>
 * <b>Description:</b><br>
 * Legend item representation<br>
 * <br>
 */
public class LegendItem {

  private String label_;
  /**
   * The group id starts at the value the caller passes; only setNoGroupId sets it to -1.
   */
  private int groupId_; // id of parent group, -1 if no parent
  /**
   * Starts at -1 (no symbol) and returns to -1 through setNoSymbol.
   */
  private int symbol_; // -1 if no symbol
  private VisuColor color_;
  /**
   * Null until setContext is called, so getDataContext can return null.
   */
  private DataContext context_;

  /**
   * Constructor.<br>
   * <br>
   * @param label label of the legend
   * @param groupId id of the group this item belongs to
   */
  public LegendItem(String label, int groupId) {
    label_ = label;
    groupId_ = groupId;
    symbol_ = -1;
    color_ = null;
    context_ = null;
  }

  /**
   * Set the data context
   * @param context DataContext to set
   */
  public void setContext(DataContext context) {
    context_ = context;
  }

  public void setNoSymbol() {
    symbol_ = -1;
  }

  public void setSymbol(int symbolId) {
    symbol_ = symbolId;
  }

  public void setLabel(String label) {
    label_ = label;
  }

  public void setGroupId(int id) {
    groupId_ = id;
  }

  public void setNoGroupId() {
    groupId_ = -1;
  }

  public String getLabel() {
    return label_;
  }

  public int getGroupId() {
    return groupId_;
  }

  public int getSymbol() {
    return symbol_;
  }

  public DataContext getDataContext() {
    return context_;
  }

  public VisuColor getColor() {
    return color_;
  }

  public void setColor(VisuColor color) {
    color_ = color;
  }
}
