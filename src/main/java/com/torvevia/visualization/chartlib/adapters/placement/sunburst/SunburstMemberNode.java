/*
 * Node of the sunburst tree, holding a dimension member, its weight, an optional calculated
 * weight, a level and flags. Its parent and children links are rebuilt by the layout while the
 * tree is built, filtered and re-levelled. A null member marks the synthetic root.
 */
package com.torvevia.visualization.chartlib.adapters.placement.sunburst;

import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import java.util.ArrayList;
import java.util.List;

final class SunburstMemberNode{
	// composed mandatory members
	private IMember m_;
	/**
	 * Raw weight; set to 0 when the source gave NoValue, with isNaN_ recording that.
	 */
	private double w_;
	private ClientInfoHolder wClientInfo_;
	private InfoHolder wDriverInfo_;
  /**
   * Calculated weight, NoValue until setCalcWeight is called.
   */
  private double c_;
  private int    lvl_;
  private boolean data_;
  private boolean isNaN_;
  private boolean missing_;
  // hierarchy members
  private List<SunburstMemberNode> children_ = new ArrayList<SunburstMemberNode>();
  private SunburstMemberNode parent_;
  // constructor
  SunburstMemberNode(final IMember member, final SunburstMemberNode dimensionParent){
    // The level is the dimension parent's level plus one (0 with no parent), plus the member's own
    // hierarchy level, e.g. a parent at 1 and a member at level 2 give 4.
    this(member, (dimensionParent == null ? 0 : (dimensionParent.getLevel()+1))+(member == null ? 0 : member.getLevel()), dimensionParent);}
  
  SunburstMemberNode(final IMember member, final int level, final SunburstMemberNode dimensionParent){
    this.m_    = member;
    this.lvl_  = level;
    // dimensionParent only feeds the level; parent_ is set separately through setParent.
    this.c_    = DoubleValueData.NoValue;
    this.data_ = true;
    this.isNaN_ = false;
  }

  SunburstMemberNode getParent(){
    return parent_;
  }
  
  void setParent(final SunburstMemberNode parent){
  	this.parent_ = parent;
  }
  
  List<SunburstMemberNode> getChildren(){
    return children_;
  }
  
  void setChildren(final List<SunburstMemberNode> children){
  	this.children_ = children;
  }
  
  IMember getMember(){
    return m_;
  }
  
  int getLevel(){
    return lvl_;
  }
  
  /**
   * Moves the whole subtree down one level, so each child stays one level below its parent.
   */
  int incLevel(){
	  lvl_++;
	  for(SunburstMemberNode child : children_){
		  child.incLevel();
	  }
	  return lvl_;
  }
  
  double getWeight(final boolean real){
    // Asking for the real weight gives w_; otherwise c_ is returned unless it is still NoValue.
    return (real || c_ == DoubleValueData.NoValue) ? w_ : c_;
  }
  
  ClientInfoHolder getWeightClientInfo(){
    return wClientInfo_;
  }
  
  InfoHolder getWeightDriverInfo(){
    return wDriverInfo_;
  }
  
  double getCalcWeight(){
    return c_;
  }
  
  ClientInfoHolder getClientInfo(){
    return m_ == null ? null : m_.getClientInfo();
  }
  
  void setWeight(final double weight){
	  // NoValue is stored as 0 so that sums stay numeric; a later setWeight does not clear the
	  // flag.
	  if(weight == DoubleValueData.NoValue){
		  isNaN_ = true;
		  w_ = 0;
	  }else{
		  w_ = weight;
	  }
  }
  
  void setWeightClientInfo(final ClientInfoHolder clientInfo){
    wClientInfo_ = clientInfo;
  }
  
  void setWeightDriverInfo(final InfoHolder driverInfo){
    wDriverInfo_ = driverInfo;
  }
  
  boolean isNaNWeight(){
	  return this.isNaN_;
  }
  
  void setCalcWeight(double c){
    c_       = c;
  }
  
  boolean isCorrect(){
	    // True when no calculated weight exists or it lies within 0.1% of w_, e.g. w 1000 and c
	    // 999.5 differ by 0.5, which is under 1.
	    return c_ == DoubleValueData.NoValue ||
              (c_ == w_ || Math.abs(w_-c_) < w_/1000); // round up if diff < 0.1%
  }
  
  InfoHolder getDriverInfo(){
    return m_ == null ? null : m_.getDriverInfo();
  }
  
  int getDimensionIndex(){
    return (m_ == null ? 0 : m_.getDimensionIndex());
  }
  
  Object getValue(){
    return (m_ == null ? "" : m_.getValue());
  }
  
  void setData(final boolean d){
  	data_ = d;
  }
  
  boolean isData(){
  	return data_;
  }

  boolean isMissing(){
    return missing_;
  }
  
  void setMissing(final boolean missing){
	  missing_ = missing;
  }
  
  public String toString(){
	  StringBuffer buffer = new StringBuffer();
	  // The synthetic root prints as an empty string.
	  if( m_ == null ){
		  return "";
	  }
	  buffer.append("[IMember:");
	  buffer.append(m_.toString()).append(",");
	  buffer.append("size:").append(w_).append(",");
	  buffer.append("ClientInfoHolder:").append(wClientInfo_).append(",");
	  buffer.append("InfoHolder:").append(wDriverInfo_).append(",");
	  buffer.append("c_:").append(c_).append(",");
	  buffer.append("lvl_:").append(lvl_).append(",");
	  buffer.append("data_:").append(data_).append(",");
	  buffer.append("isNaN_:").append(isNaN_).append(",");
	  buffer.append("missing_:").append(missing_).append("]");
	  return buffer.toString();
  }
}
