package com.torvevia.visualization.formatting;

/**
 * Helper static class for all the Formatting family of classes
 * 
 */
public final class FormatHelper {

	/**
	 * Special format object which indicates that the format is not qualified
	 * (we can create a new instance at any time as it is immutable)
	 */
	public static final UndefinedFormat UNDEFINED_FORMAT = new UndefinedFormat();
	
	
	private FormatHelper() {
		// do nothing
	}

	/**
	 * Internal implementation of the 'undefined' format
	 */
   static final class UndefinedFormat implements IFormatPattern {
	   /** Constructor */
	   private UndefinedFormat() { }
	   
	   public String getSerializedForm() {
		   // The empty string is the serialized form of the undefined format, and
		   // SimpleFormatFactory maps null or "" back to UNDEFINED_FORMAT.
		   return "";
	   }
   }
}
