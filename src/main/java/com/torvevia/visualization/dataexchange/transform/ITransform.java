package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.visualization.dataexchange.DataHolder;

/**
 *  Base interface for transformations.  The interface consists of the type of the transform and the transform routine itself, which
 *  operates on a data holder (definition and data).
 */
public interface ITransform {
	/**
	 * Mode values start at 0x0080, so they never collide with the transform type codes 0x00 to
	 * 0x05 below.
	 */
	public static final int TRANSFORM_EXTERNAL = 0x0080;
	public static final int TRANSFORM_INTERNAL = 0x0081;
	
	/**
	 * Type codes match the getTransformType result of each implementation. NOTHING is returned by
	 * NoTransform.
	 */
	public static final int NOTHING = 0x00;
	public static final int CROSSTAB = 0x01;
	
	/**
	 * ProjectionTransform also reports SIMPLETAB, because there is no separate projection code.
	 */
	public static final int SIMPLETAB = 0x02;
	
	public static final int GROUP_BY = 0x03;

	public static final int SORT = 0x04;
	public static final int DATA_WINDOW = 0x05;
	
	/**
	 * Returns the type of Transform from the enum above.
	 * @return
	 */
	public int getTransformType();

	/**
	 *  This function does the Transform: it builds a new data holder from the given one.
	 *
	 * @param dataHolder the data to transform
	 * @return the transformed data
	 */
	public DataHolder transform(DataHolder dataHolder);
}
