package com.torvevia.visualization.bcr.utils;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.ResourceResolver;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public final class FactoryHelper
{
	/**
	 * Hidden constructor
	 */
	private FactoryHelper()
	{
		
	}
	
	// a cache for previously loaded constructors
	private static HashMap<String, Constructor<?>> constructorCache = new HashMap<String, Constructor<?>>();
	
	/**
	 * Constructors are looked up by the runtime classes of the arguments, so a constructor
	 * declared with a supertype or a primitive may not match, and no argument may be null.
	 */
	public static Object getObject(String sLoaderClass, Object[] constructorArgs)
	{
		if (sLoaderClass == null || "".equals(sLoaderClass))
		{
			throw new IllegalArgumentException("Null or empty impl class name, cannot get instance of it");
		}

		
		Object returnedObject = null;
		
		// check the cache first
		Constructor<?> constructor = null;
		// Callers with the same class name and argument classes share one cached constructor.
		String cacheKey = getCacheKey(sLoaderClass,constructorArgs);
		// Lookup and insert are under one lock so concurrent callers do not race on the HashMap;
		// the lock covers only resolution, not instantiation.
		synchronized (constructorCache)
		{
			constructor = constructorCache.get(cacheKey);
			if( constructor == null )
			{
				
				// use the ResourceResolver to be able to load implementations
				// outside the scope of the current jar
				Class<?>[] params = null;
				if( constructorArgs == null)
				{
					params = new Class[0];
				}
				else
				{
					params = new Class[constructorArgs.length];
					for( int i=0; i<constructorArgs.length; i++)
					{
						params[i] = constructorArgs[i].getClass();
					}
				}
				
				// Whatever this returns is cached as is, so a failed lookup is not retried unless
				// it comes back null.
				constructor = ResourceResolver.getConstructor(sLoaderClass, params , FactoryHelper.class.getClassLoader());
				
				
				// add this one to the cache
				constructorCache.put(cacheKey, constructor);
			}
		} // synchronized
		
		Object[] args = null;
		if( constructorArgs == null)
		{
			args = new Object[0];
		}
		else
		{
			args = constructorArgs;
		}

		
		try
		{

			// create the object out of the constructor
			returnedObject =  constructor.newInstance(args);
		}
		catch (Exception e)
		{
			throw new VisualizationInternalException(
					"Exception while trying to instantiate an object with the constructor " + constructor, e);
		}

		if (returnedObject == null)
		{
			throw new VisualizationInternalException(
					"Got a null object using constructor " + constructor);
		}

		return returnedObject;
	}

	/**
	 * Creates a key based on the loaded class and the constructor
	 * arguments classes
	 * @param loadedClass
	 * @param constructorArgs
	 * @return the cache key
	 */
	private static String getCacheKey(String loadedClass, Object[] constructorArgs) 
	{
		String key = loadedClass;
		if( constructorArgs == null )
		{
			return key;
		}
		else
		{
			for( int i=0; i<constructorArgs.length; i++)
			{
				// Each argument's class is appended, e.g. "a.B,class java.lang.String"; no
				// arguments give the bare name, the same key as a null array.
				key += "," + constructorArgs[i].getClass();
			}
			return key;
		}
		
	}

	/**
	 * Utility method to instantiate an object from a class name, when its no ctor args
	 * are passed.
	 * This method is based on the use of the Default ctor of the loaded class.
	 * @param sLoaderClass
	 * @return the new instance
	 */
	public static Object getObject(String sLoaderClass)
	{
		return getObject(sLoaderClass, null);
	}

}
