/*
 * Holds fixed lookup tables that map object IDs to CUIDs and back, plus the string names used when
 * reading and writing the XML format. The static initializer fills the ID-to-CUID map from
 * literals and builds the reverse map by walking it. It then publishes both maps read-only. The
 * nested interfaces group element, type and attribute names. Attribute also turns many of its
 * names into Integer IDs through IDHelper.define, and copies three of those into plain ints.
 */
package com.torvevia.sdk.biar.internal;

import com.dranetor.celib.properties.IDHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class Constants
{
	// fixed object IDs and their CUIDs, in both directions
	static final Map<String, Integer> s_fixedCUIDToID;
	/**
	 * The reverse of s_fixedCUIDToID: keyed by object ID and yielding the CUID string. Both maps
	 * are filled once in the static block below and can't change afterwards.
	 */
	static final Map<Integer, String> s_fixedIDToCUID;

	/**
	 * Runs once, when the class is initialized. Both final maps are therefore fully built before
	 * any code in the package can read them.
	 */
	static
	{
		// Local, mutable maps are filled first and only assigned to the static fields after
		// wrapping. The fields never hold a writable map.
		HashMap<String, Integer> fixedCUIDToID = new HashMap<String, Integer>();
		HashMap<Integer, String> fixedIDToCUID = new HashMap<Integer, String>();
		// 35 pairs follow, in no numeric order. HashMap keeps no insertion order, so their order
		// here has no effect. Putting the same ID twice would silently keep only the later CUID.
		fixedIDToCUID.put(new Integer(4), "AXNWWTizCNNBrOt2AVUPfyE");
		fixedIDToCUID.put(new Integer(16), "AS5D8pcHVf9Fl8UCS3ATpIc");
		fixedIDToCUID.put(new Integer(17), "AYyTUnArtrRBvNtMLksi_0o");
		fixedIDToCUID.put(new Integer(18), "AWigQI18AAZJoXfRHLzWJ2c");
		fixedIDToCUID.put(new Integer(19), "AXhmigik4CBKra9ZYzR2ezE");
		fixedIDToCUID.put(new Integer(20), "AW7cVzZFpgFGjOVUdCiOpfE");
		fixedIDToCUID.put(new Integer(21), "AccQcXgPa09ItUYKNpuwo6A");
		fixedIDToCUID.put(new Integer(22), "Admn54NW6iJOjdI67VDKeZk");
		fixedIDToCUID.put(new Integer(23), "ASHnC0S_Pw5LhKFbZ.iA_j4");
		fixedIDToCUID.put(new Integer(24), "Aa.csD5VlndMiTmMDZpIy4Q");
		fixedIDToCUID.put(new Integer(25), "AfJefXvM1T9Mh1GYkmoOlP8");
		fixedIDToCUID.put(new Integer(26), "Afa_9tCOgo9Bv3vauA.Dl_g");
		fixedIDToCUID.put(new Integer(27), "AZTuljjHVn1LnsUsZK6gSos");
		fixedIDToCUID.put(new Integer(28), "AYZrzZ4fpX5JufNDGCq_rBg");
		fixedIDToCUID.put(new Integer(29), "AS_0674gIzdIiN4JlfAJPPg");
		fixedIDToCUID.put(new Integer(30), "AVhN2krRsY1HvJfH.Js9dFk");
		fixedIDToCUID.put(new Integer(41), "AYehkSvrLe1CsFqhXypUQ1I");
		fixedIDToCUID.put(new Integer(42), "AQa5hxfvK2FOgg0u6BqZ310");
		fixedIDToCUID.put(new Integer(43), "AdoctK9h1sBHp3I6uG0Sh7M");
		fixedIDToCUID.put(new Integer(44), "AdOUe77Fi0pGl_B_jDkxh_c");
		fixedIDToCUID.put(new Integer(45), "AaIf8uqN5AZAn7jke7q8ffw");
		fixedIDToCUID.put(new Integer(46), "AYYjM86wh3BFpIxkt4m0XBc");
		fixedIDToCUID.put(new Integer(47), "ATI2BcB9RGBFuBi5s1TwL7k");
		fixedIDToCUID.put(new Integer(48), "AVmJiqdOvoRBoU1vQCZydFE");
		fixedIDToCUID.put(new Integer(49), "AcUD83fMJzRDqb5l9u92aAA");
		fixedIDToCUID.put(new Integer(50), "AZnGyQGUDAJNmwHzFbR4VGY");
		fixedIDToCUID.put(new Integer(10), "AeLq4SaDG0dEqgPyY4C1Tp8");
		fixedIDToCUID.put(new Integer(11), "AcgOFGfhCzJEg.VjnPaidmI");
		fixedIDToCUID.put(new Integer(12), "AfRWaT5_131NlLLf5bRMLKY");
		fixedIDToCUID.put(new Integer(1), "AWiHvq39Xe9FtwJZUWJ31h0");
		fixedIDToCUID.put(new Integer(2), "AS3BN0tYDc5DtiS5dx5ehNg");
		fixedIDToCUID.put(new Integer(33), "AZ_UWzV9LMlAudQkGlipVWc");
		fixedIDToCUID.put(new Integer(95), "AXvZXmnw0m5FlCfZzIxMzBI");
		fixedIDToCUID.put(new Integer(98), "Af70yrP9E5NPjrwxzuyZoaU");
		fixedIDToCUID.put(new Integer(99), "AWItAeqx.FpBgqTpFH8LqwE");
		// The reverse map is derived from the forward one rather than written out by hand, so each
		// CUID found maps back to the ID it came from. If two IDs ever shared a CUID, only one of
		// them would survive as the value, whichever was iterated last.
		Iterator<Map.Entry<Integer, String>> itr = fixedIDToCUID.entrySet().iterator();
		while (itr.hasNext())
		{
			Map.Entry<Integer, String> e = itr.next();
			fixedCUIDToID.put(e.getValue(), e.getKey());
		}
		// Any put or remove through these wrappers throws UnsupportedOperationException. The
		// mutable locals go out of scope here, so no writable reference remains.
		s_fixedIDToCUID = Collections.unmodifiableMap(fixedIDToCUID);
		s_fixedCUIDToID = Collections.unmodifiableMap(fixedCUIDToID);
	}

	/**
	 * Element names used in the XML format.
	 */
	interface Element
	{
		/**
		 * Fields declared in an interface are implicitly public, static and final. Because Element
		 * itself has package access, these names can only be referenced from within this package.
		 */
		String	INFOOBJECTS			= "InfoObjects";
		String	INFOOBJECT			= "InfoObject";
		String	FILE				= "File";
		
		String	ID					= "Id";
		String	RUID			    = "RUID";
		String	NAME				= "Name";
		String	OBJECT_TYPE			= "ObjectType";
		String	SIZE				= "Size";
		
		/// common Custom Property elements
		String	CUSTOM_PROPERTIES	= "CustomProperties";
		/**
		 * Several values here equal entries in Type, such as InfoObjects, InfoObject and
		 * CustomProperties. Changing one of them does not change the other.
		 */
		String	CUSTOM_RELATION		= "CustomRelation";
		String	VALUE				= "Value";
		String	STRING				= "String";
		String	BOOL				= "Bool";
		String	INTEGER				= "Integer";
		String	DOUBLE				= "Double";
		String	DATE				= "Date";
		String	ITEM				= "Item";
		String	BAG					= "Bag";
    String PATH = "Path";
    String PATH_FOLDER = "PathFolder";
	  
    String ATTRIBUTES       = "Attributes";
    
    String LOCALE = "Locale";

    String ATTRIBUTED_ITEM = "AttributedItem";
	}

	/**
	 * The only nested group declared public, so code outside this package can refer to
	 * Constants.Type. Element and Attribute stay package-private.
	 */
	public interface Type
	{
		String	INFOOBJECTS			= "InfoObjects";
		String	GENERIC_INFOOBJECT	= "GenericInfoObject";
		String	FILES				= "Files";
		String	INFOOBJECT			= "InfoObject";
		String	SYSTEM_LIMITENUM	= "SystemLimitEnum";
		String	SYSTEM_RIGHTENUM	= "SystemRightEnum";
		String	RIGHTENUM_SUFFIX	= "_RightEnum";
		String	SECURITY_INFO		= "SecurityInfo";
		String	CUSTOM_PROPERTIES	= "CustomProperties";
	}

	/**
	 * Attribute names in lower camel case. The second block lists names read as flags or method
	 * hints, and the later block lists qualified XML names.
	 */
	interface Attribute
	{
		String	NAME				= "name";
        String  TYPE                = "type";
		String	BASE				= "base";
		String	MAXOCCURS			= "maxOccurs";
		String	MINOCCURS			= "minOccurs";
		String	NAMESPACE			= "namespace";
		String	REF					= "ref";
		String	VALUE				= "value";
		
		String	NAMEID				= "nameID";
		String	PROCESSING			= "processingProp";
		String	IMPORT				= "import";
		String	EXPORT				= "export";
		String	EXPORT_WS			= "exportToWS";
		String	SUPPRESSIFREADONLY	= "suppressIfReadOnly";
		String	REQUIRED			= "requiredDependency";
		String	FIXED				= "fixed";
		String	FLAGS				= "flags";
		String	VERSION				= "version";
		String	ILLEGAL_CHARS_ENCODED = "illegalCharsEncoded";
		String  ILLEGAL_CHARS_IN_ATTRIBUTES_ENCODED = "illegalCharsInAttributesEncoded";
		String SUBSTTYPE_PROP = "useBaseTypeFrom";
		String SUBSTTYPE_PROP_VALUE = "useBaseTypeValue";
		String SUBSTTYPE_GETMETHOD = "substTypeGetMethod";
		String SUBSTTYPE_ENUM = "substTypeEnum";
		String	BASE64ENCODED		= "base64encoded";
		String	GETMETHOD           = "getMethodJ";
		String	GETMETHOD_PARAMETERPROP = "getMethodJParameterProp";
      String  GETMETHOD_SESSIONPARAM = "getMethodJSessionParam";
		String	SETMETHOD           = "setMethodJ";
		String	SETMETHOD_NTHPARAMETER = "setMethodJNthParameter";
		String USEPARAMETER = "useParameter";
		String	COUNTNAMEID			= "countNameID";
		String ELEMENTBASEID = "elementBaseID";
		String PREVENTCREATE = "preventCreate";
      String PREVENTUPDATE = "preventUpdate";
      String PREVENTMIGRATE = "preventMigrate";
      String IGNORE_PROPERTYNOTFOUND = "ignorePropertyNotFound";
      String ID = "id";
		String DEFAULTVALUE = "defaultValue";
		String ALLOWZEROCUID = "allowZeroCuid";
		String USE_EXPANSION = "useExpansion";
		String HASH_KEY = "key";

		/**
		 * These names keep their namespace prefix inside the string. XMLNS_PREFIX ends with a
		 * colon, so appending a prefix to it yields a namespace declaration attribute such as
		 * xmlns:x.
		 */
		String	XSI_SCHEMALOCATION	= "xsi:schemaLocation";
		String XSI_TYPE = "xsi:type";
		String	XMLNS_PREFIX		= "xmlns:";
		String	BIARNS_DECL		= "biarxmlns";

		/// the int versions (ids)
		Integer NAME_ID = IDHelper.define ( Attribute.NAME );
        /**
         * Each ID is produced by calling IDHelper.define on the matching name string above. These
         * calls run when Attribute is initialized, in declaration order. Because they are method
         * calls, the results are not compile-time constants.
         */
        Integer TYPE_ID = IDHelper.define ( Attribute.TYPE );
		Integer FIXED_ID = IDHelper.define ( Attribute.FIXED );
        Integer NAMEID_ID = IDHelper.define ( Attribute.NAMEID );
        Integer FLAGS_ID = IDHelper.define ( Attribute.FLAGS );
        Integer PROCESSING_ID = IDHelper.define ( Attribute.PROCESSING );
        Integer MINOCCURS_ID = IDHelper.define ( Attribute.MINOCCURS );
        Integer MAXOCCURS_ID = IDHelper.define ( Attribute.MAXOCCURS );
		Integer IMPORT_ID = IDHelper.define ( Attribute.IMPORT );
		Integer EXPORT_ID = IDHelper.define ( Attribute.EXPORT );
        Integer EXPORT_WS_ID = IDHelper.define ( Attribute.EXPORT_WS );
        Integer SUPPRESSIFREADONLY_ID = IDHelper.define ( Attribute.SUPPRESSIFREADONLY );
        Integer BASE64ENCODED_ID = IDHelper.define ( Attribute.BASE64ENCODED );
		Integer SUBSTTYPE_PROP_ID = IDHelper.define ( Attribute.SUBSTTYPE_PROP );
		Integer SUBSTTYPE_PROP_VALUE_ID = IDHelper.define ( Attribute.SUBSTTYPE_PROP_VALUE );
		Integer SUBSTTYPE_GETMETHOD_ID = IDHelper.define ( Attribute.SUBSTTYPE_GETMETHOD );
		Integer SUBSTTYPE_ENUM_ID = IDHelper.define ( Attribute.SUBSTTYPE_ENUM );
		Integer COUNTNAMEID_ID = IDHelper.define ( Attribute.COUNTNAMEID );
		Integer ELEMENTBASEID_ID = IDHelper.define ( Attribute.ELEMENTBASEID );
		Integer USEPARAMETER_ID = IDHelper.define ( Attribute.USEPARAMETER );
		Integer REQUIRED_ID = IDHelper.define ( Attribute.REQUIRED );
		Integer GETMETHOD_ID = IDHelper.define ( Attribute.GETMETHOD );
		Integer GETMETHOD_PARAMETERPROP_ID = IDHelper.define ( Attribute.GETMETHOD_PARAMETERPROP );
		Integer GETMETHOD_SESSIONPARAM_ID = IDHelper.define ( Attribute.GETMETHOD_SESSIONPARAM );
		Integer SETMETHOD_ID = IDHelper.define ( Attribute.SETMETHOD );
		Integer SETMETHOD_NTHPARAMETER_ID = IDHelper.define ( Attribute.SETMETHOD_NTHPARAMETER );
		Integer PREVENTCREATE_ID = IDHelper.define ( Attribute.PREVENTCREATE );
		Integer PREVENTUPDATE_ID = IDHelper.define ( Attribute.PREVENTUPDATE );
		Integer PREVENTMIGRATE_ID = IDHelper.define ( Attribute.PREVENTMIGRATE );
		Integer IGNORE_PROPERTYNOTFOUND_ID = IDHelper.define ( Attribute.IGNORE_PROPERTYNOTFOUND );
		Integer DEFAULTVALUE_ID = IDHelper.define ( Attribute.DEFAULTVALUE );
		Integer ALLOWZEROCUID_ID = IDHelper.define ( Attribute.ALLOWZEROCUID );
		Integer USE_EXPANSION_ID = IDHelper.define ( Attribute.USE_EXPANSION );
        
        
		// static plain ints
		int NAME_ID_I = Attribute.NAME_ID;
		/**
		 * Assigning an Integer to an int unboxes it. A null returned by define would make
		 * Attribute's initialization fail with a NullPointerException. These ints come from a
		 * method call, so they are not constant expressions and cannot serve as switch case
		 * labels.
		 */
		int TYPE_ID_I = Attribute.TYPE_ID;
		int FIXED_ID_I = Attribute.FIXED_ID;

  		/**
  		 * Nested inside Attribute, so it is reached as Constants.Attribute.SessionParameterNames.
  		 * Its LOCALE holds the same string as Element.LOCALE but is declared separately.
  		 */
  		interface SessionParameterNames {

  			String LOCALE = "Locale";
    	}
	}

}
