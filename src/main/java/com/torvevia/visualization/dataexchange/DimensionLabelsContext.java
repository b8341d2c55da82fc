package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabelsContext;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabelsRef;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * @def VPC_DIMENSION_LABELS_CONTEXT
 * <p class="title">A value along a dimension context object </p>
 * 
 * <p>
 * When the user performs an action on the graphic like hovering, clicking or checking,
 * the context for this action is created and sent back to the client. This context contains detailed
 * information about the action: where, what object has been hit, when ...
 * </p>
 * <p>
 * A DimensionLabelsContext describes a value along a dimension.
 * </p>
 * <p>
 * See also GContextBuilder, GraphicContext, GraphicContextCalculation.
 * </p>
 */
public class DimensionLabelsContext extends BaseContext<DimensionLabels> implements IXMLDelegator {
	/**
	 * Expected to be a String, Double or Date. Other types are left out of serialization in
	 * getXMLDelegate.
	 */
	private Object value_;
	private final int level_;
	private DimensionLabelsContext parentDLC_;

	/**
	 * Creates a DimensionLabelsContext.
	 * @param val The value of the context.
	 * @param level The level of the context.
	 * @param dl The DimensionLabels associated with the context.
	 */
	public DimensionLabelsContext(Object val, int level, DimensionLabels dl){
		this(val, level, (ClientInfoHolder) null, dl);
	}

	/**
	 * Creates a DimensionLabelsContext.
	 * @param val The value of the context.
	 * @param level The level of the context.
	 * @param clientInfo The clientInfo.
	 * @param dl The DimensionLabels associated with the context.
	 */
	public DimensionLabelsContext(Object val, int level, ClientInfoHolder clientInfo, DimensionLabels dl){
		super(dl, clientInfo);
		value_ = val;
		level_ = level;
	}

	/**
	 * Creates a DimensionLabelsContext.
	 * @param val The value of the context.
	 * @param level The level of the context.
	 * @param props The properties.
	 * @param dl The DimensionLabels associated with the context.
	 * @deprecated Use {@link #DimensionLabelsContext(Object, int, ClientInfoHolder,
	 *  DimensionLabels)}.
	 */
	@Deprecated
	public DimensionLabelsContext(Object val, int level, Properties props, DimensionLabels dl){
		this(val, level, ClientInfoHolder.fromProperties(props), dl);
	}

	/**
	 * Creates a DimensionLabelsContext with no context.
	 * Used in special case to create TagsLabels for example.
	 */
	public DimensionLabelsContext(DimensionLabels dimensionLabels) {
		this(null, 0, (ClientInfoHolder) null, dimensionLabels);
	}

	/**
	 * set the value of the Context.
	 * @param val The value.
	 */
	public void setValue(Object val) {
		value_ = val;
	}

	/** Gets the real value of the labels.
	 * @return A String, a Double or a DateTime.
	 */
	public Object getValue() {
		return value_;
	}

	/** Getter of the level.
	 * @return The level of the labels.
	 */
	public int getLevel() {
		return level_;
	}

	/**
	 * Sets the parent DimensionContex.
	 * @param parentDLC The (parent) DLC.
	 */
	public void setParent(DimensionLabelsContext parentDLC){
		parentDLC_ = parentDLC;
	}

	/** Gets the parent DLC for this DLC.
	 * @return The parent DimensionLabelsContext;
	 */
	public DimensionLabelsContext getParent(){
		return parentDLC_;
	}

	/** Gets the Properties associated with this definition.
	 * @return The properties.
	 * @deprecated Use {@link #getClientInfo()} to access properties.
	 */
	@Deprecated
	public Properties getProperties() {
		return ClientInfoHolder.toProperties(getClientInfo());
	}

	/** Gets the DimensionLabel whose context is provied by this object.
	 * @return . A DimensionLabels instance or a ToolTipDimensionLabels instance.
	 */
	public DimensionLabels getDimensionLabels(){
		return getDataContainer();
	}

	/*
	 * Overrides the method provided by IUniqueID
	 */
	@Override
	public boolean equals( final Object oThat )
	{
		if ( this == oThat ) return true;
		if ( !(oThat instanceof DimensionLabelsContext) ) return false;
		// The base class comparison runs first. A parent context set with setParent takes no part
		// in equality or hashCode.
		if (!super.equals(oThat)) return false;
		DimensionLabelsContext that = ( DimensionLabelsContext ) oThat;
		return (  ( this.value_ == null ) ?  ( that.value_ == null ) : this.value_.equals(that.value_) )
		&& this.level_ == that.level_
		;
	}

	
	/*
	 * Overrides the method provided by IUniqueID
	 */
	@Override
	public int hashCode ()
	{
		int result = super.hashCode();
		// The same fields as equals are hashed, so equal contexts always produce equal hashes.
		result = HashCodeHelper.hash( result, value_  );
		result = HashCodeHelper.hash( result, level_ );
		return result;
	}

	/*
	 * Overrides the method provided by Object
	 */ 
	@Override
	public String toString ()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("DLFilter[");
		buffer.append("dl_ = ").append( this.getDataContainer() == null ? null : this.getDataContainer().getId() );
		buffer.append(", level_ = ").append( this.level_ );
		buffer.append(", value_ = ").append( this.value_ );
		buffer.append("]");
		return buffer.toString();
	}

	
	// Serialization. ===========================================================

	/* package */ static DimensionLabelsContext createFromXml(XMLDimensionLabelsContext xmlDimensionLabelsContext, SerializationHelper sh) {
		Object val = valueFromString(xmlDimensionLabelsContext.m_a_value);
		int intValue = xmlDimensionLabelsContext.m_a_level;
		// Client info is not carried in the XML form, so a restored context always has none.
		ClientInfoHolder clientInfo = (ClientInfoHolder) null;
		XMLDimensionLabelsRef xmlLabelsRef = xmlDimensionLabelsContext.m_dimensionLabels;
		String dcId = xmlLabelsRef.m_a_dataContainerId;

		// The labels must already be registered with the helper under this id. Contexts are
		// therefore restored after their DimensionLabels.
		DimensionLabels labels = (DimensionLabels) sh.getObjectFromSerialUid( dcId);

		if ( labels == null ) {
			throw new NullPointerException( "Probable inconsistencies in GraphicInstance serialization." );
		}
		return new DimensionLabelsContext( val, intValue, clientInfo, labels);
	}


	private static Object valueFromString(String s)
	{
		// The first character is a type tag and the rest is the payload, e.g. "D1.5" becomes
		// Double 1.5 and "T0" becomes new Date(0). An empty string throws here.
		String sub = s.substring(1);

		Object ret = null;
		// The tag "N", and any unknown tag, yields null. A null value therefore round-trips
		// through getXMLDelegate.
		switch ( s.charAt(0) )
		{
		case 'S':	ret = sub; break;
		case 'D':	ret = Double.valueOf( sub ); break;
		case 'T':	ret = new Date(Long.parseLong(sub)); break;
		}
		return ret;
	}

	/*
	 * Overrides the method provided by IXMLDelegator
	 */
	@Override
	public XMLDimensionLabelsContext getXMLDelegate() {
		XMLDimensionLabelsContext xmlDimensionLabelContext = new XMLDimensionLabelsContext();
		xmlDimensionLabelContext.m_dimensionLabels = new XMLDimensionLabelsRef();
		xmlDimensionLabelContext.m_dimensionLabels.m_a_dataContainerId = getDataContainer().getId();
		xmlDimensionLabelContext.m_a_level = level_;
		// A value of any other type leaves m_a_value unset.
		if ( value_ == null ) {
			xmlDimensionLabelContext.m_a_value = "N";
		}
		else if ( value_ instanceof String )
		{
			xmlDimensionLabelContext.m_a_value = "S" + (String)value_;
		}
		else if ( value_ instanceof Double )
		{
			xmlDimensionLabelContext.m_a_value = "D" + value_.toString();
		}
		else if ( value_ instanceof Date )
		{
			// Dates are stored as epoch milliseconds, which valueFromString reads back with
			// Long.parseLong.
			xmlDimensionLabelContext.m_a_value = "T" + ((Date)value_).getTime();
		}
		return xmlDimensionLabelContext;
	}

	/* package */ static DimensionLabelsContext[] fromXml(ArrayList<XMLDimensionLabelsContext> l, SerializationHelper sh) {
		// An empty list gives null rather than an empty array, so callers must check for null.
		if ( l == null || l.size() == 0)
		{
			return null;
		}

		DimensionLabelsContext[] a = new DimensionLabelsContext[l.size()];
		for ( int i = 0; i < l.size(); ++i )
		{
			a[i] = createFromXml(l.get(i), sh);
		}
		return a;
	}
}
