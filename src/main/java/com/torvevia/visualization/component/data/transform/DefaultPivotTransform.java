/*
 * Hands the last dimension labels of one axis to a ProjectDimensionsTransform and returns what
 * that transform produces. The axis depends on the dataset cardinality: axis 0 when there is one
 * axis, and axis 1 when there are two. Any other cardinality, or a one-axis dataset with fewer
 * than two dimensions, returns the input holder itself, not a copy.
 */
package com.torvevia.visualization.component.data.transform;

import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.transform.ITransform;
import com.torvevia.visualization.dataexchange.transform.ProjectDimensionsTransform;

import java.util.ArrayList;

/**
 * @audience developer @ DefaultPivotTransform - A Transform for All components which does pivoting by deleting a dimension.
 * 
 */
public class DefaultPivotTransform
	implements ITransform
{

	public DefaultPivotTransform( )
	{
	}

	/**
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformType()
	 */
	public int getTransformType( )
	{
		return 10;
	}

	/**
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#transform(com.torvevia.visualization.dataexchange.DataHolder)
	 */
	public DataHolder transform( DataHolder aDataHolder )
	{
		ProjectDimensionsTransform pdt;
		DataDescriptor dataDescriptor = aDataHolder.getDataDescriptor( );
		// With one axis, a dataset holding a single dimension (or none) is returned unchanged
		// before any transform is built.
		if ( dataDescriptor.getDatasetDescriptor( ).getCardinality( ) == 1 )
		{
			ArrayList<DimensionLabels> dls = dataDescriptor.getDatasetDescriptor( ).getAxis( 0 ).getDimensionLabels( );
			/*
			 * we do not include the last dimension.
			 */
			if ( dls.size( ) < 2 )
			{
				return aDataHolder;
			}
			DimensionLabels dl = dls.get( dls.size( ) - 1 );
			pdt = new ProjectDimensionsTransform( 1, dl, false, true );
		}
		else if ( dataDescriptor.getDatasetDescriptor( ).getCardinality( ) == 2 )
		{
			ArrayList<DimensionLabels> dls = dataDescriptor.getDatasetDescriptor( ).getAxis( 1 ).getDimensionLabels( );
			DimensionLabels dl = dls.get( dls.size( ) - 1 );
			// The first constructor argument is 0 here and 1 in the one-axis branch; the dimension
			// labels are chosen the same way and the other flags are identical.
			pdt = new ProjectDimensionsTransform( 0, dl, false, true );
		}
		else
		{
			return aDataHolder;
		}
		
		return pdt.transform( aDataHolder );
	}

}
