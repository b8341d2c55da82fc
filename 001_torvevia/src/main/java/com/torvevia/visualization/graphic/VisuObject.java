/*
 * Base for the visualization value types. It fixes the contract each value type implements (XML
 * text form, JSON form, type, equality) and holds the shared value-type tag. Static factories turn
 * a numeric type code plus XML text, a JSON string, or a code alone into the matching subclass;
 * the code-only form yields a default value tagged DEFAULT. stringToArray splits the
 * semicolon-separated XML text that subclasses such as VisuObjectReference parse, and checkParams
 * checks the resulting field count.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import java.security.InvalidParameterException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VisuObject implements Cloneable
{
  /**
   * Starts as NONE; create(int) sets DEFAULT, and cloneAs sets the requested tag on the copy.
   */
  private VisuValueType visuValueType_ = VisuValueType.NONE;
  void setVisuValueType(VisuValueType visuValueType)
  {
    visuValueType_ = visuValueType;
  }
  protected abstract void setXmlValue(String xmlValue);

  protected abstract String getXmlValue();

  public String toJSON()
  {
    JSONObject json =getJSONObject();
    // If a subclass returns no JSON object, this returns null rather than a string.
    return json != null ? json.toString() : null;
  }

  protected abstract JSONObject getJSONObject();

  protected Object clone()
  {
    try
    {
      // Object.clone gives a shallow copy, so fields that refer to objects are shared with the
      // original; the catch only wraps the checked exception, because this class implements
      // Cloneable.
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new VisualizationInternalException(e);
    }
  }

  /**
   * Accepts any constraints by default; VisuInteger overrides this to enforce its constraint
   * array.
   */
  protected boolean checkValidity(final Object o)
  {
    return true;
  }

  protected VisuObject cloneAsPartial(final VisuObject defaultValue)
  {
    // Subclasses that support partial values override this; for all others, any call throws.
    throw new VisualizationRuntimeException("VIZ_00053_ERR_NOT_SUPPORTED_FOR_TH");
  }

  protected boolean isPartial()
  {
    return false;
  }

  public abstract String toString();

  public abstract VisuObjectType getType();

  public abstract boolean equals(Object o);

  public int hashCode()
  {
    return super.hashCode();
  }
 
  public VisuValueType getValueType()
  {
     return visuValueType_;
  }

  /**
   * Rejects a null array, or one whose length is not exactly the expected field count.
   */
  final void checkParams(String[] params, int length)
  {
    if(params == null)
       throw new InvalidParameterException("VisuObject params array is null)");
    if(params.length != length)
      throw new InvalidParameterException("VisuObject can not be initialized, invalid values array length :"+params.length);
  }

  /**
   * Accepts the array if its length matches any entry in lengths; an empty lengths array rejects
   * every input.
   */
  final void checkParams(String[] params, int[] lengths)
  {
    if(params == null)
       throw new InvalidParameterException("VisuObject params array is null)");
    boolean isValid = false;
    for(int i = 0; i<lengths.length; i++)
    {
      if(params.length == lengths[i]) isValid = true;
    }
    if(!isValid)
    {
      throw new InvalidParameterException("VisuObject can not be initialized, invalid values array length :"+params.length);
    }
  }

  final VisuObject cloneAs(VisuValueType visuValueType)
  {
    // The copy keeps this object's values and differs only in its value-type tag, and the original
    // is left unchanged.
    VisuObject visuObject = (VisuObject)this.clone();
    visuObject.visuValueType_ =  visuValueType;
    return visuObject;
  }

  public static VisuObject create(int visuObjectType,String xmlValue)
  {
    VisuObject result = null;
    // The numeric codes map one to one onto the subclasses listed, for instance 1 to VisuInteger
    // and 12 to VisuDynamicNode; an unknown code throws VisualizationRuntimeException.
    switch(visuObjectType)
    {
      case 12: result = new VisuDynamicNode(xmlValue);
        break;
      case 11: result = new VisuObjectReference(xmlValue);
        break;
      case 5: result = new VisuColor(xmlValue);
        break;
      case 13: result = new VisuColorZones(xmlValue);
        break;
      case 10: result =  new VisuGradient(xmlValue);
        break;
      case 9: result =  new VisuRGBA(xmlValue);
        break;
      case 0: result =  new VisuBool(xmlValue);
        break;
      case 2: result = new VisuDouble(xmlValue);
        break;
      case 1: result = new VisuInteger(xmlValue);
        break;
      case 7: result =  new VisuFormula(xmlValue);
        break;
      case 3: result = new VisuString(xmlValue);
        break;
      case 4: result =  new VisuFont(xmlValue);
        break;
      case 6: result =  new VisuState(xmlValue);
        break;
      case 8: result =  new VisuTexture(xmlValue);
        break;
      default: throw new VisualizationRuntimeException("VIZ_00127_ERR_UNEXPECTED_VISUOBJEC", new Object[] {new Integer(visuObjectType)});
    }
    return result;
  }
  
  public static VisuObject createFromJSON(final String jSONStr)
  {
    try
    {
      final JSONObject json = new JSONObject(jSONStr);
      // The "type" field picks the subclass, whose JSON constructor then reads only its own
      // fields; malformed JSON, a missing type or an unknown code all end in
      // VisualizationInternalException.
      final int visuObjectType = json.getInt("type");
      VisuObject result = null;
      switch(visuObjectType)
      {
        case 11: result = new VisuObjectReference(json);
          break;
        case 5: result = new VisuColor(json);
          break;
        case 13: result = new VisuColorZones(json);
          break;
        case 10: result =  new VisuGradient(json);
          break;
        case 9: result =  new VisuRGBA(json);
          break;
        case 0: result =  new VisuBool(json);
          break;
        case 2: result = new VisuDouble(json);
          break;
        case 1: result = new VisuInteger(json);
          break;
        case 7: result =  new VisuFormula(json);
          break;
        case 3: result = new VisuString(json);
          break;
        case 4: result =  new VisuFont(json);
          break;
        case 6: result =  new VisuState(json);
          break;
        case 8: result =  new VisuTexture(json);
          break;
        default: throw new VisualizationInternalException("Unexpected VisuObjecttype :"+visuObjectType);
      }
      return result;
    }
    catch(JSONException e)
    {
      throw new VisualizationInternalException(e);
    }
  }
   //State, formula and texture have no default value; reference is not supported here.
  static VisuObject create(int visuObjectType)
  {
    VisuObject visuObject = null;
    switch(visuObjectType)
    {
      case 12: visuObject = new VisuDynamicNode(0);
        break;
      case 5: visuObject =  new VisuColor(new VisuRGBA(255, 255, 255, 0));
        break;
      case 13: visuObject =  new VisuColorZones(true, new double[]{0.0, 100.0}, new VisuColor[]{VisuColor.BLUE});
        break;
      case 10: visuObject =  new VisuGradient(new VisuRGBA(255, 255, 255, 0), new VisuRGBA(0, 0, 0, 0));
        break;
      case 9: visuObject =  new VisuRGBA(255, 255, 255, 0);
        break;
      case 0: visuObject =  new VisuBool(false);
        break;
      case 2: visuObject = new VisuDouble(0.0);
        break;
      case 1: visuObject = new VisuInteger(0);
        break;
      case 7: visuObject =  null;
        break;
      case 3: visuObject = new VisuString("");
        break;
      case 4: visuObject =  new VisuFont("Arial", 10.0, 0, new VisuRGBA(255, 255, 255, 0));
        break;
      case 6: visuObject =  null;
        break;
      case 8: visuObject =  null;
        break;
      default: throw new VisualizationRuntimeException("VIZ_00127_ERR_UNEXPECTED_VISUOBJEC", new Object[] {new Integer(visuObjectType)});
    }
    // Codes that have no default return null and therefore get no DEFAULT tag.
    if(visuObject != null)visuObject.setVisuValueType(VisuValueType.DEFAULT);
    return visuObject;
  }
 

  static String[] stringToArray(String stringValue)
  {
    // A null string throws, and an empty one returns null rather than an empty array.
    if(stringValue == null) throw new NullPointerException("stringValue");
    if(stringValue.length() == 0)return null;
    
    final char SEPARATOR = ';';
    final char OPEN_SQUARE_BRACKET = '[';
    final char CLOSE_SQUARE_BRACKET = ']';
    int count = 0;
    String searchResult = null;
    ArrayList<String> arrayList = new ArrayList<String>();
    int stringSize = stringValue.length();
    int indexStart = 0;
    int indexEnd = -1;
    int openSqBktIdx = -1;
    int closeSqBktIdx = -1;
    
    // Fields are split at semicolons outside square brackets, and a field fully wrapped in one
    // bracket pair loses its outer brackets: "1;[a;b];c" gives "1", "a;b" and "c". Adjacent
    // semicolons give an empty field.
    if( stringValue.charAt(0)!= SEPARATOR && stringValue.charAt(stringSize - 1)!= SEPARATOR)
    {
      int i=0;
      while(i<stringSize) 
      {
        char c = stringValue.charAt(i);
        if ( c == OPEN_SQUARE_BRACKET  ) 
        {  
          if(count == 0)  openSqBktIdx = i;
          count++;
        } 
        else if( c == CLOSE_SQUARE_BRACKET ) 
        {
          count--;
          if(count == 0) closeSqBktIdx = i;
        }
        else if(c == SEPARATOR && count == 0 )
        {
          indexEnd = i;
          // The bracket pair is stripped only when it opened at the field's first character and
          // closed just before this separator, so "[a]b;c" keeps "[a]b" as it is.
          if(openSqBktIdx == indexStart && indexEnd == closeSqBktIdx+1)
          {
            searchResult = stringValue.substring(openSqBktIdx+1, closeSqBktIdx);
          }
          else
          {
            searchResult = stringValue.substring(indexStart, indexEnd);
          }
          arrayList.add(searchResult);
          indexStart = i + 1;
        }
        // The last character closes the final field, and any bracket still open at that point
        // throws.
        if(i == stringSize - 1 )
        {
          if(count != 0 )
          {
            throw new VisualizationInternalException("square bracket counter should be zero:"+stringValue);
          }
          else
          {
           int end = stringSize;
           if(openSqBktIdx == indexStart && stringSize == closeSqBktIdx+1)
            {
              searchResult = stringValue.substring(openSqBktIdx+1, closeSqBktIdx);
            }
            else
            {
              searchResult = stringValue.substring(indexStart, end);
            }
            arrayList.add(searchResult);
          }
        }
        i++;
      }
    }
    else
    {
      throw new VisualizationInternalException("invalid string first and last char can not be semi colon:"+stringValue);
    }
    
    String[] arrayString = new String[arrayList.size()];
    arrayList.toArray(arrayString);
    return arrayString;
  }
 
}
