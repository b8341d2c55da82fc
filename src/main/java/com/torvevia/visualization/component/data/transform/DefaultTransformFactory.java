package com.torvevia.visualization.component.data.transform;

import com.torvevia.visualization.component.ITransformFactory;
import com.torvevia.visualization.dataexchange.definition.GroupByInfo;
import com.torvevia.visualization.dataexchange.definition.GroupInfo;
import com.torvevia.visualization.dataexchange.definition.SortInfo;
import com.torvevia.visualization.dataexchange.transform.ITransform;

/**
 * This class is a factory used to create transform objects.
 */
public class DefaultTransformFactory extends AbstractTransformFactory implements ITransformFactory
{

	/**
	 * Retrieves a composite transform.This transform is built from a set of individual pre-build
    * transforms.
	 * 
	 * @param transforms The list of transforms to compose.
	 * @return A ITransform object representing the composite transform.
	 */
	public ITransform getCompositeTransform(ITransform[] transforms)
	{
		// The array is handed over as given; no check for null or empty input is made here.
		return new DefaultCompositeTransform(transforms);
	}
	
	/**
	 * Retrieves a sort transform.
	 * 
	 * @param sortDescs SortInfo array describing sort criteria.
	 * @return ITransform object representing the requested sort.
	 */
	public ITransform getSortTransform(SortInfo[] sortDescs)
	{
		return new DefaultSortTransform(sortDescs);
	}
	
	/**
	 * Retrieves a group transform.
	 */
	public ITransform getGroupTransform(GroupInfo[] grpDescs)
	{
		return new DefaultGroupTransform(grpDescs);
	}
	
	/**
	 * Retrieves a group-by transform.
	 */
	public ITransform getGroupByTransform(GroupByInfo[] grpDescs)
	{
		return new DefaultGroupByTransform(grpDescs);
	}
	
	/**
	 * Used for reordering columns.
	 */
	public ITransform getColumnReorderTransform(String mvUid, String dlUid)
	{
		return new DefaultColumnReorderTransform(mvUid, dlUid);
	}
	
	/**
	 * Used for pivoting a dataset
	 */
	public ITransform getPivotTransform()
	{
		return new DefaultPivotTransform();
	}
	
	/**
	 * Retrieves the information of whether the current factory can create the specified transform.
	 * 
	 * @param target Type of transform
	 * @return Information on whether factory can generate the desired transform
	 */
	public boolean hasTransform(int target)
	{
		// The accepted codes must match the getters above; a code returning true here must have a
		// working getter, so keep both in step when adding a transform.
		switch (target)
		{
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 10:
			return true;
		default:
			return false;
		}
	}
	
}
