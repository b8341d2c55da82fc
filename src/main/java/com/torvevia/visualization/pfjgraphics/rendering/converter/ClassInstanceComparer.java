/*
 * Compares two object graphs and prints the path of each value that differs, or of every value
 * compared when showAll is set. diff first hands the pair to comparedBaseClasses, which settles
 * nulls, boxed primitives, arrays and repeat visits and then asks compareUserDefined. Only when
 * that hook returns false does diff read declared fields by reflection and recurse, extending the
 * key with ".field" or "[i]". The visited map persists across calls and is never cleared here, so
 * reusing an instance carries earlier visits over.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

class ClassInstanceComparer {
    /**
     * Keyed by identity, so equal but distinct objects are each visited; the value is the path at
     * which o1 was first seen.
     */
    Map<Object, String>  visitedObjects1 = new IdentityHashMap<Object, String>();
    Map  visitedObjects2 = new HashMap();

	protected boolean showAll;

	/**
	 * When both values are non-null, o2 must match o1's shape: same wrapper type for boxed values
	 * and at least as many elements for arrays, since the casts and Array.get follow o1.
	 */
	public void diff(String key, Object o1, Object o2) throws Exception {
        if(comparedBaseClasses(key,o1,o2))
        {
            return;
        }
		Class klas1 = o1.getClass();
		Class klas2 = o2.getClass();
		// The fields of JDK classes (String, Color...) cannot be read by reflection, so they are
		// compared by their values.
		if (klas1.getName().startsWith("java.")) {
			if (!o1.equals(o2) || showAll) print(key, o1, o2);
			return;
		}
		// Walks both class chains in step and pairs fields by position in getDeclaredFields, so
		// the two objects need matching layouts. The walk stops at the first java.* superclass,
		// whose fields are never read.
		for (; klas1 != null && klas2 != null && !klas1.getName().startsWith("java."); klas1 = klas1.getSuperclass(), klas2 = klas2.getSuperclass()) {
		Field[] field1 = klas1.getDeclaredFields();
		Field[] field2 = klas2.getDeclaredFields();

	    for( int i = 0; i < field1.length; i++)
	    { 
	      // Needed so private fields can be read.
	      field1[i].setAccessible(true);
	      field2[i].setAccessible(true);
	      Object fo1 =  field1[i].get( o1 );
	      Object fo2 = field2[i].get(o2); 
	      String propname = key + "." + field1[i].getName();
	      
	      // filter returns true when the field's declaring class is final, and such fields are
	      // skipped.
	      if(!filter(field1[i]))
	      {
	    	  diff( propname, fo1,fo2);
	      }
	    }
		}
	}
	
	// skips fields declared in final classes
	private boolean filter(Field field)
	{
		Class klass = field.getDeclaringClass();
		int modi = klass.getModifiers();
	    return (Modifier.isFinal( modi));
	}
	
	/**
	 * Returns false for non-arrays so comparedBaseClasses can go on to the next kind of check.
	 */
	private boolean compareArray(String key, Object o1,Object o2) throws Exception {
		
		Class klass1 = o1.getClass();
         if(klass1.isArray())
         {
        	 int len =Array.getLength(o1);
        	 
        	 for ( int i = 0 ; i < len ; i ++)
        	 {
                 Object ao1 = Array.get( o1,i);
                 Object ao2 = Array.get( o2,i);
                 String propname = key + "[" + i + "]";
                 diff(propname,ao1,ao2);
        	 }
        	 return true;
        	 
         }
         return false;
	}

    private boolean comparedBaseClasses(String key, Object o1, Object o2) throws Exception {
		
        if(compareNulls(key, o1, o2))
        {   
            return true;
        }
        
		if(comparePrimatives(key, o1, o2))
        {
            return true;
        }
        
        if(compareArray(key,o1,o2))
        {
            return true;
        }
        
        // Visited objects are keyed by identity, and only o1 is tracked; a repeat visit
        // prints the first path when showAll is set and stops, which prevents endless recursion on
        // cycles.
        if(visitedObjects1.containsKey(o1))
        {
            String objkey = visitedObjects1.get(o1); 
            if(objkey != null)
            {
                if(showAll)print(key, objkey,o1);
                return true;
            }
            
        }
        else 
        { 
        	// The path is recorded before compareUserDefined runs, so any nested visit back to o1
        	// stops at the check above.
        	visitedObjects1.put(o1,key);
        }

        // The default hook returns true, which ends diff at this point; a subclass returns false
        // to reach the reflective field walk.
        if(compareUserDefined(key, o1, o2))
        {    
            return true;
        }
        
        return false;
    }
    
    protected boolean compareUserDefined(String key,Object o1,Object o2) throws Exception
    {
        return true;
    }
    private boolean compareNulls(String key, Object o1, Object o2) {
        boolean o1_isNull = o1 == null;
        boolean o2_isNull = o2 == null;
        // Two nulls count as equal and print nothing, even with showAll; a single null prints the
        // pair.
        if(o1_isNull & o2_isNull)
        {
            return true;
        }
        else if(o1_isNull & !o2_isNull)
        {
            print(key,null,o2);
            return true;
        }
        else if(!o1_isNull & o2_isNull)
        {
            print(key,o1,null);
            return true;
        }
        
        return false;
    }

	/**
	 * Each wrapper is compared by its unboxed value, with o2 cast to o1's type. For Float and
	 * Double, != is true for NaN, so two NaN values always print as differing.
	 */
	private boolean comparePrimatives(String key, Object o1, Object o2) {
		
	    if(o1 instanceof Integer)
	    {
	        Integer i1 = (Integer)o1;
	        Integer i2 = (Integer)o2;

	        if(i1.intValue() != i2.intValue()) print(key,i1,i2); 
	        else if (showAll) print(key,i1,i2);
	        return true;
	    }
	    else
	    if(o1 instanceof Boolean)
	    {
	        Boolean b1 = (Boolean)o1;
	        Boolean b2 = (Boolean)o2;

	        if(b1.booleanValue() != b2.booleanValue()) print(key,b1,b2); 
	        else if (showAll) print(key,b1,b2);
	        return true;
	    }
	    else
	    if(o1 instanceof Short)
	    {
	        Short sh1 = (Short)o1;
	        Short sh2 = (Short)o2;

	        if(sh1.shortValue() != sh2.shortValue()) print(key,sh1,sh2); 
	        else if (showAll) print(key,sh1,sh2);
	        return true;
	    }
	    else
	    if(o1 instanceof Character)
	    {
	        Character c1 = (Character)o1;
	        Character c2 = (Character)o2;

	        if(c1.charValue() != c2.charValue()) print(key,c1,c2); 
	        else if (showAll) print(key,c1,c2);
	        return true;
	    }
	    else
	    if(o1 instanceof Byte)
	    {
	        Byte b1 = (Byte)o1;
	        Byte b2 = (Byte)o2;

	        if(b1.byteValue() != b2.byteValue()) print(key,b1,b2); 
	        else if (showAll) print(key,b1,b2);
	        return true;
	    }
	    else
	    if(o1 instanceof Long)
	    {
	        Long l1 = (Long)o1;
	        Long l2 = (Long)o2;

	        if(l1.longValue() != l2.longValue()) print(key,l1,l2); 
	        else if (showAll) print(key,l1,l2);
	        return true;
	    }
	    else
	    if(o1 instanceof Float)
	    {
	        Float f1 = (Float)o1;
	        Float f2 = (Float)o2;

	        if(f1.floatValue() != f2.floatValue())  print(key,f1,f2); 
	        else if (showAll) print(key,f1,f2);
	        return true;
	    }
	    else
	    if(o1 instanceof Double)
	    {
	        Double d1 = (Double)o1;
	        Double d2 = (Double)o2;

	        if(d1.doubleValue() != d2.doubleValue()) print(key,d1,d2); 
	        else if (showAll) print(key,d1,d2);
	        return true;	    
	    }
	    
	    return false;
	}

	public void setShowAll(boolean b) {
		showAll = b;
		
	}

	/**
	 * Writes one "key = v1 <---> v2" line to standard output; a subclass can override it to
	 * collect differences instead.
	 */
	protected void print(String key, Object value1, Object value2) {
		System.out.println(key+" = "+ value1+" <---> "+value2);
	}

}
