/*
 * Holds one node of a treemap member tree. It wraps an IMember, which may be null, and adds a real
 * weight, an optional calculated weight, a rating, their info holders, a depth level, a parent and
 * a child list. getWeight returns the calculated weight when one is set, and isCorrect checks that
 * it agrees with the real weight.
 */
package com.torvevia.visualization.chartlib.adapters.placement.treemap;

import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import java.util.ArrayList;
import java.util.List;

final class Member
{
	private IMember m_;
	// Weight (Iset) - real weight
	// Calculated weight (Cset) - weight used to draw if there is no value in Iset
	private double w_;
	// Usual infos for IMeasureValue.
	private ClientInfoHolder wClientInfo_;
	private InfoHolder wDriverInfo_;
	// Rating
	private double r_;
	// Usual infos for IMeasureValue.
	private ClientInfoHolder rClientInfo_;
	private InfoHolder rDriverInfo_;
	private double c_;
	private int lvl_;
	private boolean data_;
	private boolean isNaN_;
	
	private boolean missing_;

	private List<Member> children_ = new ArrayList<Member>(); 
	private Member parent_;

	Member(IMember m, Member dimensionParent)
	{
		// The level is the parent's level plus one, added to the member's own level: a parent at
		// level 2 and a member at level 1 give 3 + 1 = 4, and no parent with no member gives 0.
		this(m, (dimensionParent == null ? 0 : dimensionParent.getLevel() + 1) + (m == null ? 0 : m.getLevel()), dimensionParent);
	}

	Member(IMember m, int level, Member dimensionParent)
	{
		m_ = m;
		lvl_ = level;
		// The rating and the calculated weight start as NoValue, so getWeight returns the real
		// weight until setCalcWeight is called.
		r_ = DoubleValueData.NoValue;
		c_ = DoubleValueData.NoValue;
		data_ = true;
		isNaN_ = false;
	}

	Member getParent()
	{
		return parent_;
	}

	void setParent(Member parent)
	{
		parent_ = parent;
	}

	List<Member> getChildren()
	{
		return children_;
	}

	void setChildren(List<Member> children)
	{
		children_ = children;
	}

	IMember getMember()
	{
		return m_;
	}

	int getLevel()
	{
		return lvl_;
	}

	/**
	 * Raises this node and, recursively, every descendant by one, and returns only this node's new
	 * level.
	 */
	int incLevel()
	{
		++lvl_;
		
		for(Member m : children_)
			m.incLevel();
		
		return lvl_;
	}

	double getWeight(boolean real)
	{
		// The calculated weight is used when set, unless the real weight is requested
		if(!real && c_ != DoubleValueData.NoValue)
			return c_;
		
		return w_;
	}

	ClientInfoHolder getWeightClientInfo()
	{
		return wClientInfo_;
	}

	InfoHolder getWeightDriverInfo()
	{
		return wDriverInfo_;
	}

	double getCalcWeight()
	{
		return c_;
	}

	void setWeight(double w)
	{
		// A missing weight is stored as 0 and flagged through isNaN_; a later valid weight does
		// not clear the flag.
		if(w == DoubleValueData.NoValue)
		{	
			isNaN_ = true;
			w_ = 0;
		}
		else
		{
			w_ = w;
		}
	}
	
	void setWeightClientInfo(ClientInfoHolder clientInfo)
	{
		wClientInfo_ = clientInfo;
	}

	void setWeightDriverInfo(InfoHolder driverInfo)
	{
		wDriverInfo_ = driverInfo;
	}
	boolean isNaNWeight()
	{
		return isNaN_;
	}
	void setCalcWeight(double c)
	{
		c_ = c;
	}

	boolean isCorrect()
	{
		// This passes when the calculated weight is unset, equal to the real weight, or within a
		// thousandth of it: w 1000 and c 999.5 give 0.5 < 1, so true. When w is 0 or negative,
		// only exact equality passes.
		return c_ == DoubleValueData.NoValue || c_ == w_ || Math.abs(w_ - c_) < w_ / 1000;
	}
	
	double getRating()
	{
		return r_;
	}
	
	ClientInfoHolder getRatingClientInfo()
	{
		return rClientInfo_;
	}
	
	InfoHolder getRatingDriverInfo()
	{
		return rDriverInfo_;
	}
	
	void setRating(double r)
	{
		r_ = r;
	}
	
	void setRatingClientInfo(ClientInfoHolder clientInfo)
	{
		rClientInfo_ = clientInfo;
	}
	
	void setRatingDriverInfo(InfoHolder driverInfo)
	{
		rDriverInfo_ = driverInfo;
	}
	
	ClientInfoHolder getClientInfo()
	{
		return m_ == null ? null : m_.getClientInfo();
	}

	InfoHolder getDriverInfo()
	{
		return m_ == null ? null : m_.getDriverInfo();
	}

	int getDimensionIndex()
	{
		return m_ == null ? 0 : m_.getDimensionIndex();
	}

	Object getValue()
	{
		return m_ == null ? "" : m_.getValue();
	}
	
	void setData(boolean d)
	{
		data_ = d;
	}
	
	boolean isData()
	{
		return data_;
	}

	boolean isMissing()
	{
		return missing_;
	}
	void setMissing(boolean missing)
	{
		missing_ = missing;
	}
}
