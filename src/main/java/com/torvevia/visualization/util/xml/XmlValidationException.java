package com.torvevia.visualization.util.xml;

/**
 * Signals that a problem occurred attempting to validate XML data.
 * 
 */
public class XmlValidationException extends XmlException
{
   /**
    * Constructs a new exception with a null message.
    */
   public XmlValidationException( )
   {
      // The subclass adds no state; it only lets callers catch validation failures apart from
      // other XML errors.
      super();
   }

   /**
    * Constructs a new exception with the specified detail message.
    */
   public XmlValidationException( String s )
   {
      super( s );
   }

   /**
    * Constructs a new exception with the specified cause.
    */
   public XmlValidationException( Throwable cause )
   {
      super( cause );
   }

   /**
    * Constructs a new exception with the specified detail message and cause.
    */
   public XmlValidationException( String message, Throwable cause )
   {
      super( message, cause );
   }

   /**
    * Constructs a new exception with the specified detail message, reader, and
    * cause.
    */
   public XmlValidationException( String message, XmlReader reader, Throwable cause )
   {
      // Records the reader's line and column for toString.
      super( message, reader, cause );
   }
}
