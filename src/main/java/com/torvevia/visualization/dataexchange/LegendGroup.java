/*
 * Holds a numbered legend group: an ordered list of path strings, filled through the constructor
 * or one item at a time, plus a color that starts as null until setColor is called.
 */
package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.graphic.VisuColor;

import java.util.ArrayList;

/**
 * The class LegendGroup
 */
public class LegendGroup { // group of legend keys
  private ArrayList path_;
  private VisuColor color_;
  private int id_;

  public LegendGroup(int id) {
    path_ = new ArrayList();
    id_ = id;
    color_ = null;
  }

  public LegendGroup(ArrayList path, int id) {
    // Keeps the caller's list itself rather than a copy, so later addPathItem calls also change
    // that list.
    path_ = path;
    id_ = id;
    color_ = null;
  }

  public void addPathItem(String pathItem) {
    path_.add(pathItem);
  }

  public String[] getPath() {
    // Returns a new array each call, in insertion order.
    return (String[]) path_.toArray(new String[path_.size()]);
  }

  public int getId() {
    return id_;
  }

  public VisuColor getColor() {
    return color_;
  }

  public void setColor(VisuColor color) {
    color_ = color;
  }
}
