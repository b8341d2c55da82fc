package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.Localizator;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.definition.Calculation;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGraphicContextCalculation;

import java.util.ArrayList;
import java.util.Locale;

/**
 * @def VPC_GRAPHIC_CONTEXT_CALCULATION
 * <p class="title">Used when results of a calculation over a serie is requested.</p>
 *
 * <p>
 * As explained in the MeasureContext Object documentation, the VPC User Interface allows
 * the end user to get some calculated value of a circular sector or a curve.
 * </p>
 * <p>
 * See also ClientInfoHolder, GContextBuilder, MeasureValuesContext, DimensionLabelsContext, GraphicContext, Calculation.
 * </p>
 */
public final class GraphicContextCalculation
  implements IXMLDelegator
{

  /** Calculation type unknown. */
  public static final int UNKNOWN = 0;

  /** SUM. */
  public static final int SUM = 1;

  /** Minimum value in the range. */
  public static final int MIN = 5;

  /** Maximum value in the range. */
  public static final int MAX = 6;
  
  /** Percentage value of the slice for a pie. */
  public static final int PERCENTAGE = 7;

  /** Median. */
  public static final int MEDIAN = 9;

  /** First Quartile. */
  public static final int FIRST_QUARTILE = 10;

  /** Third Quartile. */
  public static final int THIRD_QUARTILE = 11;
  
  /**
   * The key that you can use to load the localized string from VPC resources.
   */
  private static final String LOCALIZED_STRING_PREFIX = "VPC_MSG_CALCULATION_";

  /**
   * Created lazily and shared by all instances. There is no synchronization, so concurrent first
   * calls may each build one.
   */
  private static Localizator localizator = null;
  private final int calculatedType_;
  private final double calculatedValue_;
  /**
   * This is only stored and returned. It is not checked against the calculated value.
   */
  private final String formattedValue_; // Can be either a datepattern or a number.
  
    /**
     * Receives informations about calculation request on the Flat result instance.
     *
     * @param calculatedType The type of calculation.
     * @param calculatedValue The numerical result of the calculation.
     * @param formattedValue The formatted value. It can be either a datepattern or a number.
     */
    public GraphicContextCalculation( final int calculatedType, final double calculatedValue, final String formattedValue ) {
    calculatedType_ = calculatedType;
    calculatedValue_ = calculatedValue;
    formattedValue_ = formattedValue;
  }

  /**
    * @return The numerical ID that represents a calculation type, as listed in {@link Calculation}.
    */
  public int getCalculatedType(){
    return calculatedType_;
  }

  /**
   * @return The numerical value returned by the calculation.
   */
  public double getCalculatedValue(){
    return calculatedValue_;
  }

  /**
   * @return The formatted value for showing it in a calculation display.
   * <br>If it is a time column result, it is a String representing a DateTime.
   */
  public String getFormattedValue(){
    return formattedValue_;
  }

  /**
   * @return A human understandable string corresponding to the type / nature of the calculation applied depending on it's key / value (type).
   * <br>The returned string is already translated, this method is to use to translate the type returned by the {@linkplain #getCalculatedType} method.
   */
  public String getCalculatedTypeName(final Locale locale) {
    // Spaces in the type name become underscores in the resource key, e.g. a name "First Quartile"
    // would give VPC_MSG_CALCULATION_First_Quartile.
    final String key = LOCALIZED_STRING_PREFIX + Calculation.typeToString(calculatedType_).replace(' ', '_');
    final Localizator localizator = getLocalizator();
    return localizator.getValue(key, locale);
  }

  private static Localizator getLocalizator(){
    if (localizator == null){
      localizator = new Localizator(
          new String [] {"com.torvevia.visualization.common.exceptions.generated.VisuGeneratedMessages"}, new String[] {});
     }
    return localizator;
  }
  
  /*
	 * Overrides the method provided by IUniqueID
	 */
	@Override
	public boolean equals( final Object oThat )
	{
		if ( this == oThat ) return true;
		if ( !(oThat instanceof GraphicContextCalculation) ) return false;
		
		GraphicContextCalculation that = ( GraphicContextCalculation ) oThat;
		// The doubles are compared by their bit patterns, so NaN equals NaN and 0.0 differs from
		// -0.0. This keeps equals consistent with hashing the value.
		return this.calculatedType_ == that.calculatedType_ && Double.doubleToLongBits(this.calculatedValue_) == Double.doubleToLongBits(that.calculatedValue_)
			&& ( ( this.formattedValue_ == null ) ?  ( that.formattedValue_ == null ) : this.formattedValue_.equals(that.formattedValue_) );
	}

	/*
	 * Overrides the method provided by IUniqueID
	 */
	@Override
	public int hashCode ()
	{
		// The hash uses the same three fields as equals, starting from a fixed seed.
		int result = 23;
		result = HashCodeHelper.hash( result, calculatedType_  );
		result = HashCodeHelper.hash( result, calculatedValue_  );
		result = HashCodeHelper.hash( result, formattedValue_  );
		return result;
	}


	/*
	 * Overrides the method provided by Object
	 */ 
	@Override
	public String toString ()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("GCCalc[");
		buffer.append("type_ = ").append( this.calculatedType_ );
		buffer.append(", value_ = ").append( this.calculatedValue_ );
		buffer.append(", fvalue_ = ").append( this.formattedValue_ );
		buffer.append("]");
		return buffer.toString();
	}

	// Serialization. ===========================================================

	private GraphicContextCalculation(XMLGraphicContextCalculation xmlGraphicContextCalculation) {
		// m_a_type is unboxed here, so a missing type attribute throws a NullPointerException.
		this( xmlGraphicContextCalculation.m_a_type.intValue(),
			xmlGraphicContextCalculation.m_a_value,
			xmlGraphicContextCalculation.m_a_formattedValue );
	}

	/*
	 * Overrides the method provided by IXMLDelegator
	 */
	@Override
	public XMLGraphicContextCalculation getXMLDelegate() {
		XMLGraphicContextCalculation xmlGraphicContextCalculation = new XMLGraphicContextCalculation();
		xmlGraphicContextCalculation.m_a_type = calculatedType_;
		xmlGraphicContextCalculation.m_a_value = calculatedValue_;
		xmlGraphicContextCalculation.m_a_formattedValue = formattedValue_;
		return xmlGraphicContextCalculation;
	}

	/* package */ static GraphicContextCalculation[] fromXml(ArrayList<XMLGraphicContextCalculation> l) {
		// A null or empty list gives null rather than an empty array, matching
		// DimensionLabelsContext.fromXml.
		if ( l == null || l.size() == 0)
		{
			return null;
		}
		GraphicContextCalculation[] a = new GraphicContextCalculation[l.size()];
		for ( int i = 0; i < a.length; ++i ) {
			a[i] = new GraphicContextCalculation(l.get(i));
		}
		return a;
	}
}
