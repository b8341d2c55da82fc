package com.torvevia.visualization.util.xml;

import com.torvevia.visualization.internal.util.Enum;

import java.util.List;

/**
 * Integer constants mirror the instances so that switch statements can branch on value().
 */
public final class XmlEventType extends Enum
{
   public static final int I_NONE          = 0;
   public static final int I_START_DOCUMENT  = 1;
   public static final int I_END_DOCUMENT  = 2;
   public static final int I_START_ELEMENT  = 3;
   public static final int I_END_ELEMENT  = 4;
   public static final int I_TEXT          = 5;
   public static final int I_CDATA         = 6;
   public static final int I_WHITESPACE    = 7;

   public static final XmlEventType NONE          = new XmlEventType(I_NONE,           "NONE");
   public static final XmlEventType START_DOCUMENT  = new XmlEventType(I_START_DOCUMENT,  "START_DOCUMENT");
   public static final XmlEventType END_DOCUMENT  = new XmlEventType(I_END_DOCUMENT,    "END_DOCUMENT");
   public static final XmlEventType START_ELEMENT  = new XmlEventType(I_START_ELEMENT,   "START_ELEMENT");
   public static final XmlEventType END_ELEMENT  = new XmlEventType(I_END_ELEMENT,     "END_ELEMENT");
   public static final XmlEventType TEXT             = new XmlEventType(I_TEXT,            "TEXT");
   public static final XmlEventType CDATA             = new XmlEventType(I_CDATA,           "CDATA");
   public static final XmlEventType WHITESPACE       = new XmlEventType(I_WHITESPACE,      "WHITESPACE");
   
   private XmlEventType(int val, String name){
      super(val, name);
   }
   
   /**
    * Looks the instance up by its integer value among the constants declared below.
    */
   public static XmlEventType fromInt( int val ){
      return (XmlEventType)Enum.fromInt( XmlEventType.class, val );
   }
   public static List values(){
      return Enum.values( XmlEventType.class );
   }
}
