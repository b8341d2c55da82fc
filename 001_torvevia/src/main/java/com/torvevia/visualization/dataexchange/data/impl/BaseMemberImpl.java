package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;
import com.torvevia.visualization.formatting.IDateFormatter;
import com.torvevia.visualization.formatting.IFormatter;
import com.torvevia.visualization.formatting.INumericFormatter;

import java.util.Date;
import java.util.Properties;

/**
 * BaseMemberImpl.
 */
abstract class BaseMemberImpl implements IMember
{

	/**
	 * Iterator of the dimension this member belongs to. It is fixed at construction, and its child
	 * iterator is what getNextStackedDimensionIterator() frames.
	 */
	private final IDimensionLabelsIterator dimIterator_;

	// index of the first Number in the Data referenced by this Member
	private int startIndex_;

	// number of Numbers in the Data array referenced by this Member
	private int indexRange_;

	// (if there is one) is the iterator on the child axis dimensionlabels iterator that is used to iterate on the child nodes
	private IDimensionLabelsIterator memberChildIterator_;


	/**
	 * Constructor.
	 * @param dimIterator the iterator for the dimension corresponding to this BaseMemberImpl
	 */
	BaseMemberImpl( final IDimensionLabelsIterator dimIterator )
	{
		// With this constructor startIndex_ and indexRange_ stay 0 until the owning iterator sets
		// them through setStartIndex and setIndexRange in next().
		dimIterator_ = dimIterator;
	}

	/**
	 * Constructor.
	 * @param dimIterator the iterator for the dimension corresponding to this BaseMemberImpl
	 * @param startIndex the index of the first number for the Member
	 * @param indexrange the number of measures in this Member
	 */
	BaseMemberImpl( final IDimensionLabelsIterator dimIterator, final int startIndex, final int indexrange )
	{
		// Delegates so the iterator assignment lives in one place. The indexes are then set
		// directly.
		this( dimIterator );
		startIndex_ = startIndex;
		indexRange_ = indexrange;
	}

	/**
	 * Returns the member's properties definition.
	 * @return the member's properties definition
	 */
	@Deprecated
	public Properties getProperties()
	{
		// Deprecated view that converts the client info holder into a Properties object.
		return ClientInfoHolder.toProperties( getClientInfo() );
	}

	/**
	 * The original dimension index for the member.
	 * @return the original dimension index for the member
	 */
	public int getDimensionIndex()
	{
		// Comes from the owning iterator, not from state held by the member.
		return getDimIterator().getDimensionIndex();
	}

	/**
	 * Returns the value formatted with the given IFormatter. Only valid in the
	 * case of member associated to a measure.
	 * @param formatter the formatter to be used to format the value
	 * @return the value formatted according to the format specifications of
	 * formatter
	 * @exception InvalidDataTypeException when the given formatter is not
	 * compatible with the data type of the member
	 */
	public String getFormattedValue( final IFormatter formatter )
	{
		// Check the given formatter compatibility with the member data type
		if ( getDataType().equals( DataType.DOUBLE ) && !( formatter instanceof INumericFormatter ) )
		{
			// A DOUBLE member only accepts an INumericFormatter and a DATE member only an
			// IDateFormatter. These checks run before the STRING/UNKNOWN rejection below.
			throw new InvalidDataTypeException( "The required formatter must be an INumericFormatter." );
		}
		else if ( getDataType().equals( DataType.DATE ) && !( formatter instanceof IDateFormatter ) )
		{
			throw new InvalidDataTypeException( "The required formatter must be an IDateFormatter." );
		}
		
		// If it's a string or unknown : no formatting
		if ( getDataType().equals( DataType.STRING ) || getDataType().equals( DataType.UNKNOWN ) )
		{
			// STRING and UNKNOWN members always reject formatting, whatever formatter is passed.
			throw new InvalidDataTypeException( "The member type does not support formatting." );
		}
		else
		{
			// format() writes into the formatter and out() reads the result back, so both calls
			// are made inside the same block.
			synchronized ( getValue() )
			{
				// Format the value the right way
				if ( formatter instanceof INumericFormatter )
				{
					(( INumericFormatter ) formatter).format( (( Double ) getValue() ).doubleValue() );
				}
				else if ( formatter instanceof IDateFormatter )
				{
					 (( IDateFormatter ) formatter).format( (( Date ) getValue() ) );
				}
	
				// Returns the formatter's output. The result of format() itself is not used.
				return formatter.out();
			}
		}
	}

	/**
	 * Returns the number of Data referenced by this Member.
	 * @return the number of Data referenced by this Member
	 */
	public int getIndexRange()
	{
		return indexRange_;
	}

	/**
	 * Returns the iterator on intersection values in the next level of this Member.
	 * If there is a iterator on the child axis dimensionlabels,
	 * it will return an iterator on the references dataarrays only for the indexes covered by this Member.
	 * @return the next level iterator if there is one or null
	 */
	public IDimensionLabelsIterator getNextStackedDimensionIterator()
	{
		// Child iterator of the whole dimension. It is null on the last stacked level, and then
		// this method returns null.
		final IDimensionLabelsIterator childIterator = getDimIterator().getChildDimensionLabelsIterator();

		// The framed iterator is built once and cached. Later changes to startIndex_ or
		// indexRange_ do not rebuild it.
		if ( ( memberChildIterator_ == null ) && ( childIterator != null ) )
		{
			// Restricts the child to this member's slice. For example, start 4 and range 3 give a
			// child iterating indexes 4 to 6.
			memberChildIterator_ =
				( ( DimensionLabelsBaseIterator ) childIterator ).createFramedIterator( startIndex_, indexRange_ );
		}

		return memberChildIterator_;
	}

	/**
	 * Returns the index of the first Data referenced by this Member in the original untransformed
	 * dataset.
	 * @return the index of the first Data referenced by this Member in the original untransformed
	 * dataset
	 */
	public int getStartIndex()
	{
		return startIndex_;
	}

	/**
	 * Returns the Data array or the member's value itself if it is not an aggregated one.
	 * @return the Data array (for aggregated Members) or the member's value
	 */
	public Object getArrayValueImpl()
	{
		// Defaults to the plain value; subclasses holding aggregated data may return an array
		// instead.
		return getValue();
	}

	/**
	 * Method returning the dimension labels iterator for the dimension corresponding to this BaseMemberImpl.
	 * @return the dimension labels iterator for the dimension corresponding to this BaseMemberImpl
	 */
	IDimensionLabelsIterator getDimIterator()
	{
		return dimIterator_;
	}

	/**
	 * Allows to modify the number of numbers referenced by this Member.
	 * @param indexRange the number of numbers referenced by this Member
	 */
	void setIndexRange( final int indexRange )
	{
		// Called by the iterator once the start of the following member is known.
		indexRange_ = indexRange;
	}

	/**
	 * Changes the index of the first number referenced by this Member.
	 * @param startIndex the index of the first number referenced by this Member
	 */
	void setStartIndex( final int startIndex )
	{
		// Set by the iterator before the range is computed, because the range is derived from it.
		startIndex_ = startIndex;
	}
}
