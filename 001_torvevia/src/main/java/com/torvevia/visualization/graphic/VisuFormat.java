package com.torvevia.visualization.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IDateFormatPattern;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.internal.org.json.JSONException;
import com.torvevia.visualization.internal.org.json.JSONObject;

/**
 * A VisuFormat specifies how a data value is formatted before being displayed to the user. A VisuFormat is made
 * of three textual elements:
 * <ul>
 * <li>The format pattern, which follows a format understood by the associated format factory</li>
 * <li>The format factory id (ffid) to which this format is associated</li>
 * <li>The format type which specifies the expected data type for data formatted with this format (can be
 * undefined).</li>
 * </ul>
 * @see VisuObject
 * @see IFormatFactory
 * 
 */
public final class VisuFormat extends VisuObject {

  /**
   * UNDEFINED_FORMAT
   */
  public static final VisuFormat UNDEFINED_FORMAT = new VisuFormat(FormatHelper.UNDEFINED_FORMAT,
      "");
  private final static String FORMAT_PATTERN_KEY = "pattern";
  private final static String TYPE_KEY = "type";
  private final static String FORMAT_FACTORY_ID_KEY = "ffid";
  private static final String UNDEFINED_FF_ID = "";

  /**
   * Specifies the type of data that a VisuFormat will be applied to.
   */
  public static enum Type {
    /**
     * NUMERIC (Java type: Numerical or equivalent, e.g java.lang.Integer)
     */
    NUMERIC,

    /**
     * DATE (Java type: Date or equivalent, e.g java.util.Date, java.util.Calendar)
     */
    DATE,

    /**
     * UNDEFINED (No def)
     */
    UNDEFINED;

    /**
     * Maps a parsed pattern to the type stored with it: numeric patterns give NUMERIC, date
     * patterns give DATE, and anything else, including null, gives UNDEFINED.
     */
    public static Type typeOf(IFormatPattern ifp) {
      if (ifp instanceof INumericFormatPattern) {
        return Type.NUMERIC;
      } else if (ifp instanceof IDateFormatPattern) {
        return Type.DATE;
      } else {
        return Type.UNDEFINED;
      }
    }

    /**
     * Creates a VisuFormat Type form its string identifier
     * 
     * @param typeAsString
     *          the String identifier of the type
     * @return a type of VisuFormat.Type
     */
    private static Type fromString(String typeAsString) {
      // Enum valueOf matches the constant name exactly and throws IllegalArgumentException for any
      // other text, so an empty type string fails here.
      return Type.valueOf(typeAsString);
    }
  }

  /**
   * The format pattern
   */
  private final String formatPattern_;

  /**
   * The format type
   */
  private final Type formatType_;

  /**
   * The format factory id
   */
  private final String formatFactoryId_;

  /**
   * Creates a Format object from a serialized XML
   * 
   * 
   * @param xmlValue the serialized xml value.
   */
  public VisuFormat(String xmlValue) {
    super(VisuObjectType.FORMAT);
    // The three bracketed fields come in the order written by getXmlValue: pattern, type name,
    // factory id.
    final String[] result = stringToArray(xmlValue, true);
    // Any field count other than three is rejected, so a serialization without a factory id is not
    // accepted.
    if (result.length != 3) {
      throw new VisualizationInternalException("Invalid VisuFormat serialization: " + xmlValue);
    }
    formatPattern_ = result[0];
    formatType_ = Type.fromString(result[1]);
    formatFactoryId_ = result[2];
  }

  /**
   * Default constructor used to create an empty VisuFormat.
   * 
   * 
   */
  /*package*/VisuFormat() {
    super(VisuObjectType.FORMAT);
    formatPattern_ = "";
    // An empty format defaults to NUMERIC with a fixed factory id, not UNDEFINED.
    formatType_ = Type.NUMERIC;
    formatFactoryId_ = "CvomSimpleFormatFactory";
  }

  /**
   * @param jobj
   *          json object used to populate VisuFormat
   */
  VisuFormat(JSONObject jobj) {
    super(VisuObjectType.FORMAT);
    try {
      formatPattern_ = jobj.getString(FORMAT_PATTERN_KEY);
      // The type key must hold an enum constant name; the empty string written by
      // populateJSONObject when the type is null does not read back.
      formatType_ = Type.fromString(jobj.getString(TYPE_KEY));
      formatFactoryId_ = jobj.getString(FORMAT_FACTORY_ID_KEY);
    } catch (JSONException jex) {
      throw new VisualizationInternalException(jex);
    }
  }

  /**
   * Creates a VisuFormat using a pattern and a formatFactoryId. The Type of VisuFormat is inferred from the
   * kind of the pattern.
   * 
   * @param pattern
   *          the format pattern
   * @param formatFactoryId
   *          the format factory id
   *          
   * 
   */
  public VisuFormat(IFormatPattern pattern, String formatFactoryId) {
    // The type is derived from the pattern object itself, so the caller cannot give a type that
    // disagrees with the pattern.
    this(pattern.getSerializedForm(), formatFactoryId, Type.typeOf(pattern));
  }

  /**
   * Creates a VisuFormat using a pattern string, a formatFactoryId and its type.
   * 
   * @param formatpattern
   *          the format pattern
   * @param formatFactoryId
   *          the format factory id
   * @param formatType
   *          the format type (Numeric, Date or Undefined)
   *          
   * 
   */
  public VisuFormat(String formatpattern, String formatFactoryId, Type formatType) {
    super(VisuObjectType.FORMAT);
    formatPattern_ = formatpattern;
    formatFactoryId_ = formatFactoryId;
    formatType_ = formatType;
  }

  /**
   *
   * {@inheritDoc}
   *
   * 
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    if (obj == null) return false;

    if (obj instanceof VisuFormat) {
      // Comparison dereferences this object's fields directly, so equals throws if any of pattern,
      // type or factory id is null.
      if (!formatPattern_.equals(((VisuFormat) obj).formatPattern_)) return false;
      if (!formatType_.equals(((VisuFormat) obj).formatType_)) return false;
      if (!formatFactoryId_.equals(((VisuFormat) obj).formatFactoryId_)) return false;
      return true;
    }

    return false;
  }

  /**
   *
   * {@inheritDoc}
   *
   * 
   */
  @Override
  public int hashCode() {
    // The hash combines the same three fields as equals, so equal formats always hash alike.
    int hash = HashCodeHelper.hash(23, formatPattern_);
    hash = HashCodeHelper.hash(hash, formatType_);
    hash = HashCodeHelper.hash(hash, formatFactoryId_);
    return hash;
  }

  /**
   *
   * {@inheritDoc}
   *
   * 
   */
  @Override
  public String getXmlValue() {
    // Null fields are written as empty strings so the output always keeps three bracketed fields.
    String ffid = UNDEFINED_FF_ID;
    String typeAsString = "";
    if (formatFactoryId_ != null) ffid = formatFactoryId_;
    if (formatType_ != null) typeAsString = formatType_.name();

    // The pattern is put between brackets without escaping, so a pattern holding brackets or
    // semicolons may not read back the same.
    StringBuilder sb = new StringBuilder("[").append(formatPattern_).append("]");
    sb.append(";").append("[").append(typeAsString).append("]");
    sb.append(";").append("[").append(ffid).append("]");
    return sb.toString();
  }

  @Override
  void populateJSONObject(final JSONObject jsonObj) throws JSONException {
    String ffid = UNDEFINED_FF_ID;
    String typeAsString = "";
    if (formatFactoryId_ != null) ffid = formatFactoryId_;
    if (formatType_ != null) typeAsString = formatType_.name();
    // Uses the same null-to-empty rules as getXmlValue, so both forms carry the same content.
    jsonObj.put(FORMAT_PATTERN_KEY, formatPattern_);
    jsonObj.put(TYPE_KEY, typeAsString);
    jsonObj.put(FORMAT_FACTORY_ID_KEY, ffid);
  }

  /**
   *
   * {@inheritDoc}
   *
   * 
   */
  @Override
  public String toString() {
    return getXmlValue();
  }

  /**
   * Retrieves the format pattern
   * 
   * @return format pattern
   * 
   */
  public String getFormatPattern() {
    return formatPattern_;
  }

  /**
   * Method getFormatPattern
   * 
   * @param gi
   *          The GraphicInstance
   * @return the format pattern as instantiated by the format factory out of the serialized pattern
   * 
   */
  public IFormatPattern getFormatPattern(GraphicInstance gi) {
    // Looks up the factory on the given instance by the stored id; the pattern text only has
    // meaning to that factory.
    IFormatFactory formatFactory = gi.getFormatFactory(formatFactoryId_);
    return formatFactory.getFormatPatternFromSerializedForm(formatPattern_);
  }

  /**
   * Retrieves the format factory id
   * 
   * @return format factory id
   * 
   */
  public String getFormatFactoryId() {
    return formatFactoryId_;
  }

  /**
   * Retrieves the format type
   * 
   * @return format type
   * 
   */
  public Type getFormatType() {
    return formatType_;
  }
}
