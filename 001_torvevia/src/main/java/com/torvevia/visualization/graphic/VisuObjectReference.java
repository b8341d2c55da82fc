/*
 * Represents a value that points at another value by a type and a key. It is stored as the text
 * "<type code>;<key>" and as JSON with "reference type" and "key" fields, and both forms go
 * through VisuObjectType.fromInt to rebuild the referenced type.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import org.json.JSONException;
import org.json.JSONObject;

public class VisuObjectReference extends VisuObject
{
  private static final int PARAMSIZE = 2;

  private static VisuObjectType type = VisuObjectType.REFERENCE;
  private VisuObjectType referenceType_;
  private String key_;

  public VisuObjectReference(VisuObjectType referenceType, String key)
  {
    referenceType_ = referenceType;
    key_ = key;
  }

  public VisuObjectReference(String xmlValue)
  {
    setXmlValue(xmlValue);
  }

  public String toString()
  {
    return "type:"+referenceType_+" value:"+key_;
  }

  protected void setXmlValue(final String xmlValue)
  {
    // An empty string makes stringToArray return null, which checkParams rejects with
    // InvalidParameterException.
    final String[] params = stringToArray(xmlValue);
    setXmlValue(params);
  }
  protected String getXmlValue()
  {
    // Writes the same two-field form that setXmlValue reads, with the type code first.
    return String.valueOf(referenceType_.value())+";"+key_;
  }
  protected Object clone()
  {
    return super.clone();
  }
  protected boolean checkValidity(final Object constraints)
  {
    return true;
  }
  private void setXmlValue(String[] params)
  {
    checkParams(params,PARAMSIZE);
    // The first field must be a decimal integer, or Integer.parseInt throws NumberFormatException;
    // for example, "3;k" gives the type for code 3 and the key "k".
    referenceType_ = VisuObjectType.fromInt(Integer.parseInt(params[0]));
    key_ = params[1];
  }

  public VisuObjectType getType()
  {
    return type;
  }
  public VisuObjectType getReferenceType()
  {
    return referenceType_;
  }
  public boolean equals(Object o)
  {
    boolean boolValue =  false;
    if(o instanceof  VisuObjectReference)
    {
      VisuObjectReference visuObject = (VisuObjectReference) o;
      // Two references are equal only when both key and referenced type match; their own type is
      // always REFERENCE.
      if ((visuObject.key_.equals(key_)) && (visuObject.referenceType_.equals(referenceType_)) )
      {
        boolValue = true;
      }
    }
    return boolValue;
  }
  public int hashCode()
  {
    return super.hashCode();
  }
  public String getKey()
  {
    return key_;
  }
  protected JSONObject getJSONObject()
  {
    try
    {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("type",new Integer(type.value()));
    jsonObject.put("reference type",new Integer(referenceType_.value()) );
    jsonObject.put("key",key_);
    return jsonObject;
    }
    catch(JSONException e)
    {
        throw new VisualizationInternalException(e);
    }

  }
  /**
   * Called by VisuObject.createFromJSON; a missing field is rethrown as
   * VisualizationInternalException.
   */
  VisuObjectReference(JSONObject json)
  {
     try
     {
      referenceType_ = VisuObjectType.fromInt(json.getInt("reference type"));
       key_ = json.getString("key");
    }
    catch(JSONException e)
    {
        throw new VisualizationInternalException(e);
    }
  }
}
