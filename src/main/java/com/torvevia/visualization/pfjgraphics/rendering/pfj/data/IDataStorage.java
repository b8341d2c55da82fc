/*
 * Declares a store of cells addressed by two indices, read as objects or doubles and written
 * either way, with rows and columns removable and a per-cell flag for filling in missing data.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.data;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataRange;

/**
 * Data Storage interface.
 */
public interface IDataStorage {
	void dumpStorage();

	void copy(IDataStorage src);

	Object getData(int X, int Y);

	double getDataAsDouble(int X, int Y);

	DataRange getDataExtents();

	boolean isCellNumeric(int row, int col);

	void setData(int x, int y, double value);

	void setData(int x, int y, Object d);

	void deleteRow(int row);

	void deleteCol(int col);

	void setFillMissingData(int x, int y, boolean bFillFlag);

	boolean isMissingDataFilledIn(int x, int y);
}
