package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;

/**
 *  Base interface for transformations.  The interface consists of metadata about the transform and the transform routine itself.  All transform
 *  operate on the defintion space and should be implemented as such.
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
	 * Returns the mode of the transform, TRANSFORM_EXTERNAL or TRANSFORM_INTERNAL.
	 *
	 * @return
	 */
	public int getTransformMode();
	
	/**
	 * returns the name that this transform is know bye
	 *
	 * @return
	 */
	public String getUniqueName();

	/**
	 * if appropriate (ie the Transform can be represented by the GUI) a set of settings
	 * is retuened that the GUI can use to make appropriate choices.  This settings is null otherwise
	 * @return
	 */
	public ISettingsDescriptor getSettings();

	/**
	 * if appropriate (ie the Tranform can be represented by the GUI) the GUI uses this function to set the
	 * settings and determine the transfor that it represents, internally, the Transform will update its internal represenetation
	 *
	 * @param settings
	 */
	public void setSettings(ISettingsDescriptor settings);

	/**
	 *  This function does the Transform, the the dataset descriptor itself is in the new format.
	 *
	 * @param dataset
	 * @return
	 */
	public DatasetDescriptor transform(DatasetDescriptor dataset);
}
