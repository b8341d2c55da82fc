package com.torvevia.visualization.window;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRange;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataWindow;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * Class that representes a rectangular data area composed of DataRanges by axis and one MeasueRange.
 * Each dataRange represent the part of an axis that's contained in the window.
 * The MeasureRange represents which are the measures included in the window.
 * 
 */
public final class DataWindow implements IXMLDelegator
{

  /**
   * Instance of DataRange for each axis.
   */
  private final DataRange[] dataRangeByAxis_;

  /**
   * The MeasureRange for this window.
   */
  private final MeasureRange measureRange_;

  /**
   * Constructor to create a window of data.
   * @param dataRangeByAxis The rances for each axis.
   * @param measureRange The measure range that forms part of the window.
   */
  private DataWindow(DataRange[] dataRangeByAxis, MeasureRange measureRange)
  {
    // The array is copied, so later changes to the caller's array do not alter this window. The
    // range objects themselves are shared.
    int length = dataRangeByAxis.length;
    dataRangeByAxis_ = new DataRange[length];
    System.arraycopy(dataRangeByAxis, 0, dataRangeByAxis_, 0, length);
    measureRange_ = measureRange;
  }

  /**
   * constructor to create a window of data, based on it's start-indexes and size of the window.
   * @param dataRangesStartIndexes The start index of the window in each axis(dataRange).
   * @param measuresStartIndex The start index of the measureRange.
   * @param windowSize The size of the data-window.
   * 
   */
  private DataWindow(int[] dataRangesStartIndexes, int measuresStartIndex, WindowSize windowSize)
  {

    // check for invalid parameters
    if (dataRangesStartIndexes == null || windowSize == null
      || dataRangesStartIndexes.length != windowSize.getCountByAxis().length)
    {
      // There must be exactly one start index for each axis count. A length mismatch would make
      // the loop below read past one of the arrays.
      throw new VisualizationRuntimeException("VIZ_00066_ERR_INVALID_PARAMETERS_F");
    }
    dataRangeByAxis_ = new DataRange[dataRangesStartIndexes.length];
    // Process the axes ranges; a count of -1 cannot be windowed, -3 stands for the full range
    for (int i = 0; i < dataRangesStartIndexes.length; i++)
    {
      if (windowSize.getCountByAxis()[i] == -1)
      {
        // This reports the index of the axis whose count cannot be windowed.
        throw new VisualizationRuntimeException("VIZ_00138_ERR_CANNOT_SET_WINDOW__S", new Object[] {new Integer(i)});
      }
      else if (windowSize.getCountByAxis()[i] == -3)
      {
        // For a full-range axis, the start index is ignored.
        dataRangeByAxis_[i] = DataRange.FULL_RANGE;
      }
      else
      {
        // The upper bound is inclusive. For example, start 2 with count 5 gives the range 2..6.
        dataRangeByAxis_[i] =
          new DataRange(dataRangesStartIndexes[i], dataRangesStartIndexes[i] + windowSize.getCountByAxis()[i] - 1);
      }

    }

    // Process the measure range
    if (windowSize.getMeasureCount() == -3)
    {
      measureRange_ = MeasureRange.FULL_RANGE;
    }
    else
    {
      // The measure range is inclusive in the same way and is tied to the window size's dataset. A
      // measure count of -1 is not rejected here.
      measureRange_ =
        new MeasureRange(measuresStartIndex, measuresStartIndex + windowSize.getMeasureCount() - 1, windowSize
          .getDataset());
    }

  }

  /**
   * Helper constructor to create a DataWindow from a XMLDataWindow object.
   * @param wDataWindow The XMLObject to create the DataWindow from
   * @param sh The Helper to be used for the serialization/desserialization
   * @param dataset The descriptor of the dataset where the MeasueRange is created from.
   */
  public DataWindow(XMLDataWindow wDataWindow, SerializationHelper sh, DatasetDescriptor dataset)
  {
    // The axis order follows the order of the serialized list. Each entry becomes one axis.
    Iterator it = wDataWindow.m_list_dataRangeList.iterator();
    ArrayList dataRangesList = new ArrayList();
    while (it.hasNext())
    {
      dataRangesList.add(new DataRange((XMLDataRange)it.next(), sh));
    }
    dataRangeByAxis_ = (DataRange[])dataRangesList.toArray(new DataRange[0]);
    // Stored bounds equal to FULL_RANGE's bounds are mapped back to the shared constant. This lets
    // equals(FULL_RANGE) checks elsewhere recognize them, and the dataset is not needed in that
    // case.
    if (wDataWindow.m_measureRange.m_a_lower == MeasureRange.FULL_RANGE.getLower()
      && wDataWindow.m_measureRange.m_a_upper == MeasureRange.FULL_RANGE.getUpper())
    {
      measureRange_ = MeasureRange.FULL_RANGE;
    }
    else
    {
      measureRange_ = new MeasureRange(wDataWindow.m_measureRange.m_a_lower, wDataWindow.m_measureRange.m_a_upper,
        dataset);
    }

  }

  /**
   * @return a window size containing the sizes of each range in the window.
   * 
   */
  public WindowSize getWindowSize()
  {
    // Axes sizes; -3 stands for the full range
    int[] rangesSizes = new int[dataRangeByAxis_.length];
    for (int i = 0; i < dataRangeByAxis_.length; i++)
    {
      // A full-range axis has no meaningful size and is reported as -3. This mirrors the size
      // constructor, so getNewWindow(getWindowStartIndexes(), ..., getWindowSize()) rebuilds the
      // same axes.
      if (dataRangeByAxis_[i].equals(DataRange.FULL_RANGE))
      {
        rangesSizes[i] = -3;
      }
      else
      {
        // The bounds are inclusive. For example, 2..6 gives a size of 5.
        rangesSizes[i] = dataRangeByAxis_[i].getUpper() - dataRangeByAxis_[i].getLower() + 1;
      }
    }
    // Measure size
    int measureSize = -1;
    // The dataset stays null for a full measure range, because a count of -3 needs no dataset.
    DatasetDescriptor dataset = null;
    if (!measureRange_.equals(MeasureRange.FULL_RANGE))
    {
      measureSize = measureRange_.getUpper() - measureRange_.getLower() + 1;
      dataset = measureRange_.getDataset();
    }
    else
    {
      measureSize = -3;
    }
    WindowSize winSize = new WindowSize(rangesSizes, measureSize, dataset);
    return winSize;
  }

  /**
   * @return an array containing the start index in each axis(dataRange) that form the window.
   * 
   */
  public int[] getWindowStartIndexes()
  {
    int[] start = new int[dataRangeByAxis_.length];
    for (int i = 0; i < dataRangeByAxis_.length; i++)
    {
      // For a full-range axis this returns FULL_RANGE's lower bound. The size constructor ignores
      // that value anyway.
      start[i] = dataRangeByAxis_[i].getLower();
    }
    return start;
  }

  /**
   * @return an array containing the dataRange for each axis in the window
   * 
   */
  public DataRange[] getDataRangeByAxis()
  {
    // This returns the internal array, not a copy. Changing its entries changes this window.
    return dataRangeByAxis_;
  }

  /**
   * @return the measure Range of the window.
   * 
   */
  public MeasureRange getMeasureRange()
  {
    return measureRange_;
  }

  /**
   * @return the start index of the measureRange that forms part of the window.
   * 
   */
  public int getMeasuresStartIndex()
  {
    if (!measureRange_.equals(MeasureRange.FULL_RANGE))
    {
      return measureRange_.getLower();
    }
    else
    {
      // A full measure range reports 0 as its start index.
      return 0;
    }
  }

  /**
   * @return wether this window represents the full datarange for all axes and the measureRange.
   * 
   */
  public boolean isFullRange()
  {
    boolean range = true;
    // A window is full only when the measure range and every axis are FULL_RANGE. A window with no
    // axes but a full measure range also counts as full.
    if (!measureRange_.equals(MeasureRange.FULL_RANGE))
    {
      range = false;
    }
    else
    {
      for (int i = 0; i < dataRangeByAxis_.length; i++)
      {
        if (!dataRangeByAxis_[i].equals(DataRange.FULL_RANGE))
        {
          range = false;
          break;
        }

      }
    }
    return range;
  }

  /**
   * returns a new WindowData with the specified startIndexes and size.
   * @param dataRangesStartIndexes An array containing the Start index for each axe-range in the window.
   * @param measuresStartIndex The start index of the measures that form part of the window.
   * @param windowSize The size of the resulting DataWindow.
   * @return the new DataWindow.
   */
  public static DataWindow getNewWindow(
    int[] dataRangesStartIndexes,
    int measuresStartIndex,
    WindowSize windowSize)
  {
    return new DataWindow(dataRangesStartIndexes, measuresStartIndex, windowSize);
  }

  /**
  * Returns a new DataWindow that includes all the data from the given ranges.
  * @param dataRangeByAxis An array containing the range of each axis of the window.
  * @param measureRange The measure range of the window to be created.
  * @return the new DataWindow.
  */
  public static DataWindow getNewWindow(DataRange[] dataRangeByAxis, MeasureRange measureRange)
  {
    return new DataWindow(dataRangeByAxis, measureRange);
  }

  /* (non-Javadoc)
   * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
   */
  public Object getXMLDelegate()
  {
    XMLDataWindow serializableDataWindow = new XMLDataWindow();
    for (int i = 0; i < dataRangeByAxis_.length; i++)
    {

      // The axes are serialized in array order. The XML constructor reads them back in that order.
      serializableDataWindow.m_list_dataRangeList.add((XMLDataRange)dataRangeByAxis_[i].getXMLDelegate());
    }
    // The measure range is stored as an ordinary data range. On reading, the XML constructor tells
    // full from partial by comparing its bounds with FULL_RANGE.
    serializableDataWindow.m_measureRange = (XMLDataRange)measureRange_.getXMLDelegate();
    return serializableDataWindow;
  }

}
