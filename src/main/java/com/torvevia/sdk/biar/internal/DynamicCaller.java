/*
 * Reflectively sets values on objects and fetches child objects by method name. Single-argument
 * setters run at once through call, while multi-argument calls are collected by addParameter into
 * m_paramCallMap, keyed by target object, method name and collection index, and are run together
 * by callMethodsWithParameters, so every addParameter for a call must come before that method.
 * Each route looks up its Method with getMethodFromClass, which searches the class's direct
 * interfaces, then an AbstractInfoObject ancestor, and finally retries with every parameter typed
 * as Object. Reflection failures are logged and then either rethrown or wrapped in
 * XSDException.MethodCallException.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class implements all the reflection code required to call the different object
 * methods dynamically to reconstruct an object. 
 * It is a helper class.
 * 
 */
public class DynamicCaller {

	private static final ILogger LOG = LoggerManager.getLogger( "com.torvevia.sdk.biar.internal.DynamicCaller" );
	/**
	 * Matched as a substring of the resolved superclass name to decide whether that superclass is
	 * searched for methods.
	 */
	private static String ABSTRACT_INFO_OBJECT = "AbstractInfoObject";

	DynamicCaller()
	{
		
	}

	/**
	 * Key for one pending multi-argument call; two keys are equal when the target objects are
	 * equal by their own equals, and method name and index match.
	 */
	private static class ParameterCall
	{
		/**
		 * A null collection index is stored as this value, so a null index and an explicit 0
		 * produce equal keys and share one parameter map.
		 */
		private static final Integer DUMMY_INDEX = new Integer(0);
		private Object m_objectToCall;
		private String m_methodName;
		private Integer m_collectionIndex;
		
		private ParameterCall( Object baseObj, String methodNm,Integer collIndex )
		{
			m_objectToCall = baseObj;
			m_methodName = methodNm;
			if( collIndex != null )
				m_collectionIndex = collIndex;
			else
				m_collectionIndex = DUMMY_INDEX;
		}
		
		public boolean equals(Object obj)
		{
			if (obj instanceof ParameterCall)
	        {
				ParameterCall other = (ParameterCall) obj;
				return m_objectToCall.equals(other.m_objectToCall) &&
					   m_methodName.equals(other.m_methodName) &&
					   m_collectionIndex.equals(other.m_collectionIndex);
	        }
	        return false;
		}

		public int hashCode() 
		{
			// Adds the unboxed index to the two hash codes; equal keys always give equal sums, as
			// equals compares the same three fields.
			return m_objectToCall.hashCode()+m_methodName.hashCode()+m_collectionIndex;
		}
	}
	
	/**
	 * Maps each ParameterCall to a HashMap from parameter position (Integer) to value; filled by
	 * addParameter and read by callMethodsWithParameters.
	 */
	private HashMap m_paramCallMap = new HashMap();
	
	/**
	 * Returns the first method in array order whose name matches and whose parameters are
	 * compatible; a null entry in targetParamTypes matches any declared type.
	 */
	private static Method findMethod(String targetMethodName,Class[] targetParamTypes,Method[] methods)
	{
        for ( int m = 0; m < methods.length; m++ )
        {
            final Method method = methods[m];
            final String declName = method.getName();
            if ( declName.equals(targetMethodName))
            {
                final Class[] paramTypes = method.getParameterTypes();
                // A null target array accepts only zero-parameter methods; a non-null array needs
                // the same length, e.g. a one-element array matches setX(int) but not setX(int,
                // int).
                boolean continueInvestigation = (targetParamTypes != null || paramTypes.length <= 0) &&
                                                (targetParamTypes == null || targetParamTypes.length == paramTypes.length);
                if(continueInvestigation)
                {
                    boolean compatible = true;
                    for (int p = 0; p < paramTypes.length; ++p )
                    {
                        Class declType = paramTypes[p];
                        Class targetType = targetParamTypes[p];
                        // Compares by class name so that a wrapper value, e.g. java.lang.Integer,
                        // can select a method declared with the primitive int.
                        if (targetType != null && !isCompatibleClass(targetType.getName(), declType.getName() ) )
                        {
                            compatible = false;
                            break;
                        }
                    }
                    if (compatible)
                    {
                        return method;
                    }
                }
            }
        }
        
        return null;
	}
	
	/**
	 * Only the class's direct interfaces and an AbstractInfoObject ancestor are searched, so
	 * methods declared only on the class itself or on intermediate superclasses are not found
	 * here. Interfaces are searched first, so their methods win over the superclass's.
	 */
	private static Method getMethodFromClass(Class theClass,String methodName, Class[] paramTypes) 
		throws SecurityException, NoSuchMethodException
	{
		
	    Method retMethod = null;
        
        // Check the interfaces in priority to call it instead call superclass.
        final Class[] itfs = theClass.getInterfaces();
        // getMethods on an interface also returns methods inherited from its superinterfaces.
        for ( int ei = 0; ei < itfs.length; ++ei )
        {
            final Class itf = itfs[ei];
            final Method[] methods = itf.getMethods();
            retMethod = DynamicCaller.findMethod(methodName, paramTypes, methods);
            if (retMethod != null)
            {
                return retMethod;
            }
        }
        
	    // The walk stops at AbstractInfoObject if it is an ancestor, otherwise at Object, whose
	    // name never contains the marker, so trySuperClass is true only in the first case.
	    Class superClass = theClass.getSuperclass();
	    // Walk up to AbstractInfoObject, or to Object if it is not an ancestor.
	    while ( (superClass != AbstractInfoObject.class ) && (superClass != Object.class))
	    {
	    	superClass = superClass.getSuperclass();
	    }
	    boolean trySuperClass;
	    if (superClass.getName().indexOf(ABSTRACT_INFO_OBJECT) != -1)
	    		trySuperClass = true;
	    	else
	    		trySuperClass = false;
	    
	    // if superclass is indeed an abstract info object then 
	    // use reflection on the super class as well, after the interfaces.
	    if(trySuperClass)
	    {
	    	Method[] superClassMethods = superClass.getMethods();
	    	retMethod = DynamicCaller.findMethod(methodName, paramTypes, superClassMethods);
	    	if (retMethod != null)
	    	{
	    		return retMethod;
	    	} 
	    }

	    // If we never found a match, then try matching where everything is object and let
	    // invoke do the conversion for us.
	    if (paramTypes != null)
	    {
	    	// Overwrites the caller's array in place, so after this every entry the caller passed
	    	// is Object.class.
	    	int npars = 0;
	    	while (npars < paramTypes.length)
	    	{
	    		paramTypes[npars++] = Object.class;
	    	}
	    }
	    // The Object-typed retry looks only at the first direct interface, then at the
	    // AbstractInfoObject ancestor if reached; a class with no direct interfaces goes straight
	    // to the NoSuchMethodException.
	    int ei = 0;
	    if (ei < itfs.length)
	    {
	    	try
	    	{
	    		return (itfs[ei].getMethod( methodName, paramTypes));
	    	}
	    	catch (NoSuchMethodException ex)
	    	{
	    		// don't log until we have tried the superclass...
	    		if(trySuperClass)
	    		{
	    			try
	    			{
	    				return (superClass.getMethod( methodName, paramTypes));
	    			}
	    			catch (NoSuchMethodException ex2)
	    			{
	    				LOG.error("getMethodFromClass() - NoSuchMethodException "
	    						+ "on <" + methodName + ">, please double check the XSD", ex2 );
	    				throw ex2;    				
	    			}
	    		}
	    		else
	    		{
	    			LOG.error("getMethodFromClass() - NoSuchMethodException "
	    					+ "on <" + methodName + ">, please double check the XSD", ex );
	    			throw ex;
	    		}
	    	}
	    }
	    else
	    {
	    	// Did not find it anywhere, error out
	    	LOG.error("getMethodFromClass() - NoSuchMethodException "
	            + "on <" + methodName + ">, please double check the XSD");
	    	throw new NoSuchMethodException(methodName); 	    	
	    }
	}
	
	/**
	 * True for identical names or for a wrapper-to-primitive pair; e.g. (java.lang.Integer, int)
	 * is true but (java.lang.Integer, long) and (int, java.lang.Integer) are false.
	 */
	private static boolean isCompatibleClass(String srcName,String thisName)
	{
		if (srcName.equals(thisName))
			return true;
		if (srcName.equals("java.lang.Byte") && thisName.equals(byte.class.getName()))
			return true;
		if (srcName.equals("java.lang.Short") && thisName.equals(short.class.getName()))
			return true;
		if (srcName.equals("java.lang.Character") && thisName.equals(char.class.getName()))
			return true;
		if (srcName.equals("java.lang.Integer") && thisName.equals(int.class.getName()))
			return true;
		if (srcName.equals("java.lang.Boolean") && thisName.equals(boolean.class.getName()))
			return true;
		if (srcName.equals("java.lang.Long") && thisName.equals(long.class.getName()))
			return true;
		if (srcName.equals("java.lang.Double") && thisName.equals(double.class.getName()))
			return true;
		if (srcName.equals("java.lang.Float") && thisName.equals(float.class.getName()))
			return true;
		return false;
	}
	/**
	 * Invokes a one-argument method right away; returns false only for a null target, otherwise
	 * returns true or rethrows after logging.
	 */
	@SuppressWarnings("unchecked")
	boolean call(Object baseObject, String methodName, Object value) throws Exception
	{
		if (baseObject == null)
		{
			LOG.warn("call() - No valid reflection object to call "+methodName, null);
			return false;
		}
		final Class c = baseObject.getClass();
		try
		{
			Class paramTypes[] = new Class[1];
			Object args[] = new Object[1];
			// The value's runtime class drives the lookup, so value must not be null here.
			paramTypes[0] = value.getClass();
			args[0] = value;
			Method mToCall = getMethodFromClass(c, methodName, paramTypes);	
			mToCall.invoke(baseObject, args);
		}
		catch ( SecurityException e )
		{
			LOG.error("call() - Security problem calling "+methodName+" on "+c.getName(),e);
			throw e;
		}
		catch (  IllegalAccessException e )
		{
			LOG.error("call() - Member access problem calling "+methodName+" on "+c.getName(),e);
			throw e;
		}
		catch (  InvocationTargetException e )
		{
			LOG.error("call() - Invocation problem calling "+methodName+" on "+c.getName(),e);
			throw e;
		}
		catch (  NoSuchMethodException e )
		{
			LOG.error("call() - "+methodName+" does not exist on "+c.getName(),e);
			throw e;
		}
		catch (  IllegalArgumentException e )
		{
			LOG.error("call() - "+methodName+" on "+c.getName()+" has invalid parameter "+value.toString(),e);
			throw e;
		}
		return true;
	}
	
	/**
	 * Records one positional argument for a later call; nothing is invoked until
	 * callMethodsWithParameters runs.
	 */
	@SuppressWarnings("unchecked")
	boolean addParameter(Object baseObject, String methodName, Integer collIndex, Integer nParameter, Object value)
	{
		if (baseObject == null)
		{
			LOG.warn("addParameter() - No valid reflection object to call "+methodName, null);
			return false;
		}
		// Add the parameters to the hash map to call them later
		ParameterCall pmC = new ParameterCall(baseObject,methodName,collIndex);
		// check if a call of that method has already been created.
		HashMap methodParams = (HashMap) m_paramCallMap.get(pmC); 
		// One parameter map per key; a later value for the same position replaces the earlier one.
		if (methodParams == null)
		{
			// Not yet. Create it.
			methodParams = new HashMap();
			m_paramCallMap.put(pmC, methodParams);
		}
		// Add the parameter.
		methodParams.put(nParameter,value);
		return true;
	}
	
	/**
	 * Runs each collected call once, in HashMap iteration order, so the order across different
	 * methods or objects is not defined.
	 */
	@SuppressWarnings("unchecked")
	void callMethodsWithParameters() throws XSDException
	{
		LOG.info("DynamicCaller::callMethodsWithParameters");
		Iterator iterator = m_paramCallMap.entrySet().iterator();
		// Loop over the various methods with different number of parameters.
		while (iterator.hasNext())
		{
			final Map.Entry term = (Map.Entry) iterator.next();
		    final ParameterCall method = (ParameterCall) term.getKey();
		    final HashMap paramMap = (HashMap) term.getValue();
		    // call for each of them.
		    
		    // Build the list of parameters and types from the collected information 
		    // First count the number of values obtained.
		    final int nParams = paramMap.size();
		    // The argument count is the number of collected positions, and positions 0 to count-1
		    // are read, so positions must run from 0 without gaps; e.g. with positions 0 and 2
		    // collected, count is 2, position 1 reads as null and the value at 2 is never passed.
		    final Object[] paramValues = new Object[nParams];
		    final Class[] paramTypes = new Class[nParams];
		    
		    for (int ip=0; ip < nParams;ip++)
		    {
		    	paramValues[ip] = paramMap.get(new Integer(ip));
		    	// A null value leaves its type null, which findMethod treats as matching any
		    	// declared parameter type.
		    	if (paramValues[ip] != null)
		    		paramTypes[ip] = paramValues[ip].getClass();
		    }
			final Class cToCall = method.m_objectToCall.getClass();
			// call the method on it.
			final String methodName = method.m_methodName;
			try
			{
				final Method mToCall = getMethodFromClass(cToCall, methodName, paramTypes);
				// The first failure is wrapped in XSDException.MethodCallException and stops the
				// loop, so later collected calls are not made.
				mToCall.invoke(method.m_objectToCall,paramValues);			
			}
			catch ( SecurityException e )
			{
				LOG.error("callMethodsWithParameters() - Security problem calling "+methodName+" on "+cToCall.getName(),e);
				throw new XSDException.MethodCallException(methodName, e.getMessage());
			}
			catch (  IllegalAccessException e )
			{
				LOG.error("callMethodsWithParameters() - Security problem calling "+methodName+" on "+cToCall.getName(),e);
				throw new XSDException.MethodCallException(methodName, e.getMessage());
			}
			catch (  InvocationTargetException e )
			{
				LOG.error("callMethodsWithParameters() - Invocation problem calling "+methodName+" on "+cToCall.getName(),e);
				throw new XSDException.MethodCallException(methodName, e.getMessage());
			}
			catch (  NoSuchMethodException e )
			{
				LOG.error("callMethodsWithParameters() -"+methodName+" does not exist on "+cToCall.getName(),e);
				throw new XSDException.MethodCallException(methodName, e.getMessage());
			}
			catch (  IllegalArgumentException e )
			{
				LOG.error("callMethodsWithParameters() -"+methodName+" on "+cToCall.getName()+" has invalid parameter",e);
				throw new XSDException.MethodCallException(methodName, e.getMessage());
			}
		}
	}

	
	/**
	 * Without an index, calls a zero-argument getter; with one, calls a getter that takes an int
	 * index.
	 */
	@SuppressWarnings("unchecked")
	Object getChildObject(Object baseObject, String getMethodName,Integer nthItemForCollection) throws Exception
	{
		final Class c = baseObject.getClass();
		try
		{
			// Passing null types makes findMethod accept only zero-parameter methods.
			if(nthItemForCollection == null)
			{
				// Not a collection
				Method mToCall = getMethodFromClass(c, getMethodName, null);	
				return mToCall.invoke(baseObject, (Object[]) null);
			}
			// Collection
			Class paramTypes[] = new Class[1];
			paramTypes[0] = Integer.TYPE;
			Method mToCall = getMethodFromClass(c, getMethodName, paramTypes);	
			Object [] params = new Object[1];
			// Converts the 1-based index to a 0-based argument, e.g. nthItemForCollection 1
			// becomes 0 and 3 becomes 2.
			params[0] = new Integer(nthItemForCollection.intValue()-1);	// start at 0
			return mToCall.invoke(baseObject, params);
		}
		catch ( SecurityException e )
		{
			LOG.error("getChildObject() - Security problem calling "+getMethodName+" on "+c.getName(),e);
			throw e;
		}
		catch (  IllegalAccessException e )
		{
			LOG.error("getChildObject() - Security problem calling "+getMethodName+" on "+c.getName(),e);
			throw e;
		}
		catch (  InvocationTargetException e )
		{
			LOG.error("getChildObject() - Invocation problem calling "+getMethodName+" on "+c.getName(),e);
			throw e;
		}
		catch (  NoSuchMethodException e )
		{
			LOG.error("getChildObject() -"+getMethodName+" does not exist on "+c.getName(),e);
			throw e;
		}
		catch (  IllegalArgumentException e )
		{
			LOG.error("getChildObject() -"+getMethodName+" on "+c.getName()+" has invalid parameter",e);
			throw e;
		}		
	}
	
	/**
	 * Like getChildObject, but passes one caller-supplied argument whose runtime class selects the
	 * method; the log messages use the getChildObject() label.
	 */
	@SuppressWarnings("unchecked")
    Object callGetterWithParameter(Object baseObject, String getMethodName, Object parameter) throws Exception
    {
        final Class c = baseObject.getClass();
        try
        {
            Class paramTypes[] = new Class[1];
            // parameter must not be null, since its runtime class builds the lookup types.
            paramTypes[0] = parameter.getClass();
            Method mToCall = getMethodFromClass(c, getMethodName, paramTypes);   
            Object [] params = new Object[1];
            params[0] = parameter;
            return mToCall.invoke(baseObject, params);
        }
        catch ( SecurityException e )
        {
            LOG.error("getChildObject() - Security problem calling "+getMethodName+" on "+c.getName(),e);
            throw e;
        }
        catch (  IllegalAccessException e )
        {
            LOG.error("getChildObject() - Security problem calling "+getMethodName+" on "+c.getName(),e);
            throw e;
        }
        catch (  InvocationTargetException e )
        {
            LOG.error("getChildObject() - Invocation problem calling "+getMethodName+" on "+c.getName(),e);
            throw e;
        }
        catch (  NoSuchMethodException e )
        {
            LOG.error("getChildObject() -"+getMethodName+" does not exist on "+c.getName(),e);
            throw e;
        }
        catch (  IllegalArgumentException e )
        {
            LOG.error("getChildObject() -"+getMethodName+" on "+c.getName()+" has invalid parameter",e);
            throw e;
        }       
    }
}
