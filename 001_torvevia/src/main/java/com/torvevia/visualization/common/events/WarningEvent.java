/*
 * Holds a severity level, a message and an optional throwable reported by a source object. Region
 * and data context are attached afterwards through setters and are left out of serialization.
 */
package com.torvevia.visualization.common.events;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.internal.events.Event;

public class WarningEvent extends Event
{

	private static final long serialVersionUID = 3822842632575955812L;

	/**
	 * Severity levels run from DEBUG 0 to FATAL 4; the constructor stores any int without checking
	 * it.
	 */
	public static final int DEBUG = 0;

	public static final int INFO = 1;

	public static final int WARNING = 2;

	public static final int ERROR = 3;

	public static final int FATAL = 4;

	private final int type_;

	private final String mes_;

	private final Throwable cause_;

	/**
	 * Transient, so after deserialization both region and context read as null.
	 */
	private transient IRegion region_;

	private transient DataContext context_;

	/**
	 * The constructor for WarningEvent. The cause can be null.
	 * <p>
	 * The type constants are in this class.
	 */
	public WarningEvent(final Object source, final int type, final String mes, final Throwable cause)
	{
		super(source);
		type_ = type;
		cause_ = cause;
		mes_ = mes;
	}

	public void setRegion(final IRegion region)
	{
		region_ = region;
	}

	public void setDataContext(final DataContext dataContext)
	{
		context_ = dataContext;
	}

	public int getType()
	{
		return type_;
	}

	public String getMessage()
	{
		return mes_;
	}

	public Throwable getCause()
	{
		return cause_;
	}

	public IRegion getRegion()
	{
		return region_;
	}

	public DataContext getDataContext()
	{
		return context_;
	}

	@Override
	public String toString()
	{
		// Only the message appears; type and cause are left out.
		return getMessage();
	}
}
