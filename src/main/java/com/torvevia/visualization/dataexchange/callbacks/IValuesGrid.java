/*
 * Declares read access to a grid of numeric values indexed by row, column and measure. Values are
 * read one at a time or as an array per row and column, either raw or turned into strings by a
 * supplied formatter. Optional client and driver info is read the same two ways, and the
 * hasClientInfo and hasDriverInfo methods report whether each kind is present.
 */
package com.torvevia.visualization.dataexchange.callbacks;

import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.formatting.INumericFormatter;

public interface IValuesGrid
{
  public double valueAt(int rowIndex, int colIndex, int measureIndex);

  public double[] getSerie(int rowIndex, int colIndex);

  public int getSeriesCount();

  public String formattedValueAt(int rowIndex, int colIndex, int measureIndex, INumericFormatter nf);

  public String[] getFormattedSerie(int rowIndex, int colIndex, INumericFormatter nf);

  public ClientInfoHolder clientInfoAt(int rowIndex, int colIndex, int measureIndex);

  public ClientInfoHolder[] getClientInfoSerie(int rowIndex, int colIndex);

  public boolean hasClientInfo();

  public InfoHolder driverInfoAt(int rowIndex, int colIndex, int measureIndex);

  public InfoHolder[] getDriverInfoSerie(int rowIndex, int colIndex);

  public boolean hasDriverInfo();
}
