/*
 * Presents a DoubleValueData as a grid of doubles addressed by up to three indices. Each call
 * reads the data's cardinality to decide how many of the indices to use. Cardinality 1 reads a
 * double[] by x, 2 reads a double[][] by x and y, and 3 reads a double[][][] by all three; any
 * other value raises InvalidDataTypeException. Series accessors return a whole innermost array
 * instead of one cell. Client and driver info arrays on the same data object are indexed the same
 * way and give null when the data has none. Formatting uses a caller-supplied formatter whose
 * format call must be followed directly by out.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;
import com.torvevia.visualization.formatting.INumericFormatter;

public class MeasureValuesGridImpl implements IValuesGrid
{

	/**
	 * Only the reference is kept, and every accessor rereads cardinality and values from it, so
	 * later changes to the data object show through.
	 */
	public MeasureValuesGridImpl(DoubleValueData data)
	{
		data_ = data;
	}

	/**
	 * Indices beyond the cardinality are ignored; for cardinality 2, valueAt(1, 3, 9) returns
	 * values[1][3] and z plays no part. An out-of-range index raises
	 * ArrayIndexOutOfBoundsException from the array access itself.
	 */
	public double valueAt(int x, int y, int z)
	{
		int cardinality = data_.getCardinality();
		Object values = data_.getValues();
		if (cardinality == 1)
		{
			return ((double[]) values)[x];
		}
		else if (cardinality == 2)
		{
			return ((double[][]) values)[x][y];
		}
		else if (cardinality == 3)
		{
			return ((double[][][]) values)[x][y][z];
		}
		throw improperCardinalityException(cardinality);
	}

	/**
	 * Returns the stored innermost array itself, so writing into the result changes the data. For
	 * cardinality 1 both x and y are ignored, and for cardinality 2 only x is used.
	 */
	public double[] getSerie(int x, int y)
	{
		int cardinality = data_.getCardinality();
		Object values = data_.getValues();
		if (cardinality == 1)
		{
			return (double[]) values;
		}
		else if (cardinality == 2)
		{
			return ((double[][]) values)[x];
		}
		else if (cardinality == 3)
		{
			return ((double[][][]) values)[x][y];
		}
		throw improperCardinalityException(cardinality);
	}

	/**
	 * Counts series only at the outermost level: a 1-D array is one series, otherwise it is the
	 * first dimension's length, so a double[2][4][5] gives 2, not 8.
	 */
	public int getSeriesCount()
	{
		int cardinality = data_.getCardinality();
		Object values = data_.getValues();
		if (cardinality == 1)
		{
			return 1;
		}
		else if (cardinality == 2)
		{
			return ((double[][]) values).length;
		}
		else if (cardinality == 3)
		{
			return ((double[][][]) values).length;
		}
		throw improperCardinalityException(cardinality);
	}

	/**
	 * Returns the exception instead of throwing it, so each caller writes throw itself and the
	 * compiler sees that every branch ends.
	 */
	private InvalidDataTypeException improperCardinalityException(int cardinality) throws InvalidDataTypeException
	{
		return new InvalidDataTypeException("Improper cardinality: " + cardinality);
	}

	public String formattedValueAt(int x, int y, int z, INumericFormatter formatter)
	{
		// The lock spans reading cardinality, reading the value and the format-then-out pair, so
		// no other code locking the same data object can step in between them.
		synchronized (data_)
		{
			int cardinality = data_.getCardinality();
			Object values = data_.getValues();
			if (cardinality == 1)
			{
				formatter.format(((double[]) values)[x]);// Synchronized for get value is not enough, must also extend until format
				return formatter.out();
			}
			else if (cardinality == 2)
			{
				formatter.format(((double[][]) values)[x][y]);
				return formatter.out();
			}
			else if (cardinality == 3)
			{
				formatter.format(((double[][][]) values)[x][y][z]);
				return formatter.out();
			}
			throw improperCardinalityException(cardinality);
		}
	}

	/**
	 * The formatter keeps the last formatted value until out is called, so each format is paired
	 * at once with out. The loop holds this grid's monitor, and an empty array gives an empty
	 * result.
	 */
	private synchronized String[] getFormattedArray(double[] values, INumericFormatter formatter)// synchronized
	{
		String[] valFormatted = new String[values.length];
		for (int i = 0; i < values.length; i++)
		{
			formatter.format(values[i]);
			valFormatted[i] = formatter.out();
		}
		return valFormatted;
	}

	/**
	 * x and y follow the same rules as getSerie, giving one string per value in the same order.
	 */
	public String[] getFormattedSerie(int x, int y, INumericFormatter formatter)
	{
		int cardinality = data_.getCardinality();
		Object values = data_.getValues();
		if (cardinality == 1)
		{
			return getFormattedArray((double[]) values, formatter);
		}
		else if (cardinality == 2)
		{
			return getFormattedArray(((double[][]) values)[x], formatter);
		}
		else if (cardinality == 3)
		{
			return getFormattedArray(((double[][][]) values)[x][y], formatter);
		}
		throw improperCardinalityException(cardinality);
	}

	public ClientInfoHolder clientInfoAt(int x, int y, int z)
	{
		int cardinality = data_.getCardinality();
		Object clientInfo = data_.getClientInfo();
		// The cast is needed because the shared helper returns InfoHolder, and it succeeds only
		// when the stored client info elements are ClientInfoHolder instances.
		return (ClientInfoHolder) infoHolderAt(x, y, z, cardinality, clientInfo);
	}

	public ClientInfoHolder[] getClientInfoSerie(int x, int y)
	{
		int cardinality = data_.getCardinality();
		Object clientInfo = data_.getClientInfo();
		// The array cast needs the stored arrays to have been created as ClientInfoHolder arrays,
		// not just to hold such elements.
		return (ClientInfoHolder[]) getInfoHolderSerie(x, y, cardinality, clientInfo);
	}

	public boolean hasClientInfo()
	{
		return data_.getClientInfo() != null;
	}

	public InfoHolder driverInfoAt(int x, int y, int z)
	{
		int cardinality = data_.getCardinality();
		Object driverInfo = data_.getDriverInfo();
		return infoHolderAt(x, y, z, cardinality, driverInfo);
	}

	/**
	 * Serves both client and driver info despite the parameter name. A null info object returns
	 * null before cardinality is checked, so a bad cardinality raises nothing in that case.
	 */
	private InfoHolder infoHolderAt(int x, int y, int z, int cardinality, Object driverInfo) throws InvalidDataTypeException
	{
		if (driverInfo == null)
		{
			return null;
		}
		else if (cardinality == 1)
		{
			return ((InfoHolder[]) driverInfo)[x];
		}
		else if (cardinality == 2)
		{
			return ((InfoHolder[][]) driverInfo)[x][y];
		}
		else if (cardinality == 3)
		{
			return ((InfoHolder[][][]) driverInfo)[x][y][z];
		}
		throw improperCardinalityException(cardinality);
	}

	public InfoHolder[] getDriverInfoSerie(int x, int y)
	{
		int cardinality = data_.getCardinality();
		Object driverInfo = data_.getDriverInfo();
		return getInfoHolderSerie(x, y, cardinality, driverInfo);
	}

	/**
	 * Same dispatch as getSerie, returning the stored info array or sub-array itself, or null when
	 * no info is attached.
	 */
	private InfoHolder[] getInfoHolderSerie(int x, int y, int cardinality, Object driverInfo) throws InvalidDataTypeException
	{
		if (driverInfo == null)
		{
			return null;
		}
		else if (cardinality == 1)
		{
			return (InfoHolder[]) driverInfo;
		}
		else if (cardinality == 2)
		{
			return ((InfoHolder[][]) driverInfo)[x];
		}
		else if (cardinality == 3)
		{
			return ((InfoHolder[][][]) driverInfo)[x][y];
		}
		throw improperCardinalityException(cardinality);
	}

	public boolean hasDriverInfo()
	{
		return data_.getDriverInfo() != null;
	}

	private final DoubleValueData data_;
}
