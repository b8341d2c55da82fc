package com.torvevia.visualization.util;

import java.util.ArrayList;

/** <b>THIS CLASS IS NOT THREAD-SAFE, PLEASE USE EXTERNAL SYCHRONIZATION</b>
 *
 */
public class IndexMixer {
  /**
   * Enumerates sequences of distinct indices in [0, maxl_) whose length is between minl_ and
   * maxl_, depth first. flag_ marks indices already in the sequence, and stack_ with idx_ is the
   * backtracking path.
   */
  private int[] sol_;
  private boolean[] flag_;
  private int[] stack_;
  private int idx_, i_;
  private int minl_, maxl_, curl_;
  private Object o_;
  private IndexMixer sub_;

  /** Create a new mixer instance with a <code>[l, l]</code> length range
   *
   * @param l the length
   */
  public IndexMixer(int l) {
    // With l at or below zero no arrays are allocated.
    if (l > 0) setLengths(l, l);
  }
  /** Create a new mixer instance with a [min, max] length range
   *
   * @param min the minimal length
   * @param max the maximal length
   */
  public IndexMixer(int min, int max) {
    if (max > 0) setLengths(min, max);
  }
  /**
   * Get the maximal length
   *
   * @return the maximal length
   */
  public int getMaxLength() {
    return maxl_;
  }
  /**                                  
   * Get the minimal length
   *
   * @return the minimal length
   */
  public int getMinLength() {
    return minl_;
  }
  /** Set the same value as minimal and maximal length
   *
   * @param l the length
   */
  public void setLength(int l) {
    setLengths(l, l);
  }
  /** Set the length range
   *
   * @param min the minimal length
   * @param max the maximal length
   */
  public void setLengths(int min, int max) {
    // Asking for the same range keeps the current arrays and position. The arrays are sized by
    // max.
    if ((minl_ == min) && (maxl_ == max)) return;
    sol_ = new int[max];
    flag_ = new boolean[max];
    stack_ = new int[max];
    minl_ = min;
    maxl_ = max;
    reset();
  }

  /**
   * Unmarks the last index and moves to the next candidate after it. Unwinding continues while
   * that candidate runs past maxl_.
   */
  private void pop() {
    while (idx_ > 0) {
      i_ = stack_[--idx_];
      flag_[i_] = false;
      if (++i_ < maxl_) break;
    }
  }
  /** Reset the internal counter.
   */
  public void reset() {
    for (int i=0;i<maxl_;++i) flag_[i] = false;
    idx_ = 0;
    i_ = 0;
    // Positions on the first set, so getIndices() already holds one set right after construction
    // or reset.
    next(false);
  }

  /** Get the next solution if any
   *
   * @return <code>true</code> if there was another indice set
   */
  public boolean next() {
    return next(true);
  }

  private boolean next(boolean sub) {
    // The sub-mixer is advanced first. This mixer moves only when the sub-mixer has wrapped
    // around.
    if (sub && sub_ != null && sub_.next()) return true;
    while ((idx_ > 0) || (i_ < maxl_)) {
      while ((i_ < maxl_) && flag_[i_]) ++i_;
      if (i_ < maxl_) {
        sol_[idx_] = i_;
        stack_[idx_++] = i_;
        // A full-length set is not flagged and is popped at once, so the next call continues from
        // the following candidate.
        if (idx_ == maxl_) {
          curl_ = idx_;
          pop();
          return true;
        }
        flag_[i_] = true;
        i_ = 0;
        curl_ = idx_;
        if (idx_ >= minl_) return true;
      } else {
        pop();
      }
    }
    // After the last set the mixer wraps to the first set and reports false.
    reset();
    return false;
  }
  /** Get the current indices set
   *
   * @return the current indices set
   */
  public int[] getIndices() {
    // This is the internal array and is overwritten by next(). Only the first getLength() entries
    // belong to the current set.
    return sol_;
  }
  /** Get the length of the current indices set
   *
   * @return the length
   */
  public int getLength() {
    return curl_;
  }
  /** Extract the indices from a source array and store them into the destination array.
   * If <code>invers</code> is <code>true</code>, the order of the array is inverted.
   * Fails if there is no current indices set or if the source array has fewer elements
   * than the maximal length.
   *
   * @param src the source array
   * @param dst the destination array
   * @param invers <code>true</code> to invert the order of the indices set
   *
   * @return <code>true</code> if the transaction succeeded successfully
   */
  public <T> boolean applyIndices(ArrayList<T> src, ArrayList<? super T> dst, boolean invers) {
    if (((idx_ == 0) && (i_ == 0)) || (src.size() < maxl_)) return false;
    dst.clear();
    // Always copies maxl_ elements, whatever the current length. With invers each index is read in
    // reverse and mirrored: maxl_ = 3, sol_ = {0, 2, 1} reads src at 1, 0, 2.
    for (int i=0;i<maxl_;++i) dst.add(src.get(invers ? (maxl_ - sol_[maxl_ - i - 1] - 1) : sol_[i]));
    return true;
  }
  /** Set an optional user object
   *
   * @param o the object
   */
  public void setUserObject(Object o) {
    o_ = o;
  }
  /** Get an optional user object
   *
   * @return the object or <code>null</code>
   */
  public Object getUserObject() {
    return o_;
  }
  /**
   * Provide a sub-mixer that will automatically be iterated to the next value before we
   * go to the next set
   *
   * @param sub the mixer
   */
  public void setSubMixer(IndexMixer sub) {
    sub_ = sub;
  }
  /**
   * Get the sub-mixer
   *
   * @return the mixer or <code>null</code>
   */
  public IndexMixer getSubMixer() {
    return sub_;
  }
}
