package com.torvevia.visualization.util;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;

/**
 * A utility class to dynamically resolve classes and resources.
 */
public final class ResourceResolver {
	private ResourceResolver() {

	}

	private static final ILogger LOGGER = LoggerManager.getLogger(ResourceResolver.class);

	private static final Class<?>[] EMPTY_ARRAY = new Class<?>[0];

	/**
	 * Creates a new instance of the given fully qualified class name, using its no args constructor,
	 * using the {@link ClassLoader} of this class.
	 * 
	 * @param className
	 *            Fully qualified class name
	 * @return New instance of the named class
	 */
	public static Object getInstanceOf(final String className) {
		return getInstanceOf(className, ResourceResolver.EMPTY_ARRAY, null);
	}

	/**
	 * Creates a new instance of the given fully qualified class name, using its no args constructor.
	 * @param className Fully qualified class name
	 * @param loader The laoder used to instanciate the given class name
	 * @return New instance of the named class
	 */
	public static Object getInstanceOf(final String className, final ClassLoader loader) {
		return getInstanceOf(className, ResourceResolver.EMPTY_ARRAY, loader);
	}

	/**
	 * Creates a new instance of the given fully qualified class name by matching the <code>initargs</code> parameters
	 *  with the constructor parameters.
     * <p/>
	 * The public constructor whose parameter types are exactly the runtime classes of the values in
	 * <code>initargs</code> is used.
	 *
	 * @param className Fully qualified class name
	 * @param initargs Positional array of parameter values for the constructor
	 * @return New instance of the named class
	 */
	public static Object getInstanceOf(final String className, final Object[] initargs) {
		return getInstanceOf(className, initargs, null);
	}

	/**
	 * Creates a new instance of the given fully qualified class name by matching the <code>initargs</code> parameters
	 * with the constructor parameters.
     * <p/>
	 * The public constructor whose parameter types are exactly the runtime classes of the values in
	 * <code>initargs</code> is used.
	 * 
	 * @param className Fully qualified class name
	 * @param initargs Positional array of parameter values for the constructor
	 * @param loader The loader to load the given className class
	 * @return New instance of the named class
	 */
	public static Object getInstanceOf(final String className, final Object[] initargs, final ClassLoader loader) {
		if ((className == null) || "".equals(className)) {
			throw new IllegalArgumentException("Null or empty impl class name, cannot get instance of it");
		}

		// Constructor lookup is exact: getClasses uses each argument's runtime class, so a
		// constructor declared with a supertype, an interface or a primitive parameter is not
		// found. For example, an Integer argument will not match an int parameter. A null element
		// in initargs fails before any lookup.
		final Constructor<?> con = ResourceResolver.getConstructor(className, ResourceResolver.getClasses(initargs), loader);
		return ResourceResolver.getInstanceOf(con, initargs);
	}

	private static Class<?>[] getClasses(final Object[] params) {
		final Class<?>[] classes = new Class<?>[params.length];
		for (int i = 0; i < params.length; i++) {
			// initargs and each of its elements must be non-null; the no-args overloads pass
			// EMPTY_ARRAY rather than null for this reason.
			classes[i] = params[i].getClass();
		}
		return classes;
	}

	/**
	 * Creates a new instance of the given class, using its no args constructor.
	 * 
	 * @param conClass Class to instantiate
	 * @return New instance of the class
	 */
	public static <T> T getInstanceOf(final Class<T> conClass) {
		return ResourceResolver.getInstanceOf(conClass, ResourceResolver.EMPTY_ARRAY);
	}

	/**
	 * Creates a new instance of the given class by matching the <code>initargs</code> parameters with the constructor parameters.
	 * 
	 * @param conClass Constructor's declaring class
	 * @param initargs Positional array of parameter values for the constructor
	 * @return New instance of the class
	 * @see #getInstanceOf(Constructor, Object[])
	 */
	public static <T> T getInstanceOf(final Class<T> conClass, final Object[] initargs) {
		final Constructor<T> con = ResourceResolver.getConstructor(conClass, ResourceResolver.getClasses(initargs));
		return ResourceResolver.getInstanceOf(con, initargs);
	}

	/**
	 * Creates a new instance with the given constructor <code>con</code>.
	 * 
	 * @param con
	 *            Constructor to be used
	 * @return New instance of the class represented by the given constructor's
	 *         declaring class
	 */
	public static <T> T getInstanceOf(final Constructor<T> con) {
		return ResourceResolver.getInstanceOf(con, ResourceResolver.EMPTY_ARRAY);
	}

	/**
	 * Creates a new instance with the given constructor <code>con</code>.
	 * 
	 * @param con Constructor to be used
	 * @param initargs Positional array of parameter values for the constructor
	 * @return New instance of the class represented by the given constructor's
	 *         declaring class
	 */
	public static <T> T getInstanceOf(final Constructor<T> con, final Object[] initargs) {
		final String className = con.getDeclaringClass().getName();
		T o = null;
		try {
			o = con.newInstance(initargs);
		} catch (IllegalArgumentException e) {
			throw new VisualizationInternalException("Error instanciating " + className, e);
		} catch (IllegalAccessException e) {
			throw new VisualizationInternalException("Error instanciating " + className, e);
		} catch (InvocationTargetException e) {
			// The constructor body threw an exception. Unchecked causes are rethrown unchanged so
			// callers see the real type; checked causes are wrapped in
			// VisualizationInternalException.
			final Throwable t = e.getCause();
			if (t instanceof RuntimeException) {
				// runtime exceptions are considered to "bubble up"
				throw (RuntimeException) t;
			}

			// the exception is not a runtime one, thus it is wrapped before being thrown
			throw new VisualizationInternalException("Error instanciating " + className, t);
		} catch (InstantiationException e) {
			throw new VisualizationInternalException("Error instanciating " + className, e);
		}
		// Kept as a guard so that callers can rely on a non-null return from every getInstanceOf
		// overload.
		if (o == null) {
			throw new VisualizationInternalException("Error instanciating " + className + ", got null 'instance'");
		}

		return o;
	}

	/**
	 * Retrieves the no-args constructor for the class with the fully qualified class name <code>className</code>,
	 * using this class's {@link ClassLoader}.
	 * 
	 * @param className Fully qualified name of the class
	 * @return Class' no-args constructor
	 */
	public static Constructor<?> getConstructor(final String className) {
		return getConstructor(className, ResourceResolver.EMPTY_ARRAY, null);
	}

	public static Constructor<?> getConstructor(final String className, final ClassLoader loader) {
		return getConstructor(className, ResourceResolver.EMPTY_ARRAY, loader);
	}

	/**
	 * Retrieves a constructor for the class with the fully qualified class name <code>className</code>, using this class'
	 * {@link ClassLoader} and selecting one matching the given <code>parameterTypes</code>.
	 * 
	 * @param className Fully qualified name of the class
	 * @param parameterTypes Parameter types for the selected constructor
	 * @return Class' constructor matching the given parameter types
	 */
	public static Constructor<?> getConstructor(final String className, final Class<?>[] parameterTypes) {
		return ResourceResolver.getConstructor(className, parameterTypes, null);
	}

	public static Constructor<?> getConstructor(final String className, final Class<?>[] parameterTypes, final ClassLoader loader) {
		final Class<?> conClass = ResourceResolver.getClass(className, loader);
		return ResourceResolver.getConstructor(conClass, parameterTypes);
	}

	/**
	 * Retrieves the class represented by the given fully qualified class name using this class' {@link ClassLoader}.
	 * 
	 * @param className
	 *            Fully qualified name of the class
	 * @return Class, if the given name represents a class
	 */
	public static Class<?> getClass(final String className) {
		return ResourceResolver.getClass(className, null);
	}

	/**
	 * Retrieves the class represented by the given fully qualified class name using the given {@link ClassLoader},
	 * or this class' one when none is given.
	 * 
	 * @param className Fully qualified name of the class
	 * @param loader The classloader to load this class
	 * @return Class, if the given name represents a class
     * @exception VisualizationInternalException
	 */
	public static Class<?> getClass(final String className, final ClassLoader loader) {
		try {
			// Without a loader, Class.forName uses the loader of ResourceResolver itself. With a
			// loader, the class is also initialized, so its static initializers run here.
			return loader == null ? Class.forName(className) : Class.forName(className, true, loader);
		} catch (ClassNotFoundException e) {
			throw new VisualizationInternalException("The given implementation class (" + className + ") was not found; check name or visibility of class", e);
		}
	}

	/**
	 * Retrieves the no args constructor for the given class.
	 *
	 * @param conClass Class from which the constructor should be retrieved
	 * @return Constructor for the class, if exists
     *
     * @exception  VisualizationInternalException
	 */
	public static <T> Constructor<T> getConstructor(final Class<T> conClass) {
		return ResourceResolver.getConstructor(conClass, ResourceResolver.EMPTY_ARRAY);
	}

	/**
	 * Retrieves a constructor for the given class and parameters.
	 *
	 * @param conClass Class from which the constructor should be retrieved
	 * @param parameterTypes Parameter types for the selected constructor
	 * @return Constructor for the class and parameters, if such exists
     * @exception  VisualizationInternalException
	 */
	public static <T> Constructor<T> getConstructor(final Class<T> conClass, final Class<?>[] parameterTypes) {
		try {
			// Class.getConstructor only sees public constructors, so a non-public constructor is
			// reported as missing.
			return conClass.getConstructor(parameterTypes);
		} catch (SecurityException e) {
			throw new VisualizationInternalException("Constructor for class " + conClass.getName() + " is not accessible", e);
		} catch (NoSuchMethodException e) {
			throw new VisualizationInternalException("No accessible constructor in class " + conClass.getName() + " with the following parameter types "
					+ ResourceResolver.toString(parameterTypes), e);
		}
	}

	private static String toString(final Class<?>[] parameterTypes) {
		final StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < parameterTypes.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(parameterTypes[i]);
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Creates an URL pointing to a resource with the given name, looked up through the default VisualizationEngine class,
	 * then as an URL, then as a file.
	 *
	 * @param filePath Name of the resource
	 * @return Resource URL, if one is accessible
	 */
	public static URL getURL(final String filePath) {
		return ResourceResolver.getURL(filePath, null);
	}

	/**
	 * Creates an URL pointing to a resource with the given name, looked up through the given class,
	 * then as an URL, then as a file.
	 *
	 * @param filePath Name of the resource
	 * @param loadingClass the class used to find the file
	 * @return Resource URL, if one is accessible
	 */
    public static URL getURL(final String filePath, final Class<?> loadingClass) {
        final Class<?> clazz = ResourceResolver.getLoadingClass(loadingClass);
		URL url = clazz.getResource(filePath);
		if (url != null) {
			return url;
		}

		// A name without a leading slash is first resolved relative to the package of clazz, then
		// retried from the classpath root. For example, "img/a.png" looked up through
		// VisualizationEngine is tried in its package, then as "/img/a.png".
		if (filePath.charAt(0) != '/') {
			url = clazz.getResource('/' + filePath);
		}
		if (url != null) {
			return url;
		}

		// A colon past index 0 is taken as a URL scheme such as "http:" or "file:". A leading
		// colon is not. A string that does not parse falls through to the plain-file lookup below.
		if (filePath.indexOf(':') > 0) {
			try {
				url = new URL(filePath);
			} catch (MalformedURLException e) {
				url = null;
			}
		}
		if (url != null) {
			// A file: URL is returned only when it names an existing regular file; otherwise the
			// method returns null without trying filePath as a local path. Other protocols are
			// returned unchecked.
			if (url.getProtocol().equals("file")) {
				final File test = ResourceResolver.toFile(url);
				if (test.exists() && test.isFile()) {
					return url;
				}
				return null;
			} else {
				return url;
			}
		}

		try {
			// When a security manager is installed, a denied read makes the method return null
			// instead of propagating the SecurityException.
			if (System.getSecurityManager() != null) {
				System.getSecurityManager().checkRead(filePath);
			}
			final File test = new File(filePath);
			if (test.exists() && test.isFile()) {
				try {
					return test.toURI().toURL();
				} catch (MalformedURLException e) {
					// no op
				}
			}
		} catch (SecurityException se) {
			return null;
		}

		return null;
	}

	/**
	 * Creates an {@link InputStream} pointing to a resource with the given name, looked up through the default VisualizationEngine class.
	 * @param filePath file path on the classpath
	 * @return the associated inputstr
	 */
	public static InputStream getStream(final String filePath) {
		return getStream(filePath, null);
	}
	
	/**
	 * Creates an {@link InputStream} pointing to a resource with the given name, looked up through the given class
	 * or the default VisualizationEngine class
	 * @param filePath file path on the classpath
	 * @param loadingClass the class used to find the file
	 * @return the associated inputstr
	 */

	public static InputStream getStream(final String filePath, final Class<?> loadingClass) {
		final URL url = ResourceResolver.getURL(filePath, loadingClass);
		try {
			// Returns null both when no URL was found and when opening it fails, so callers cannot
			// tell the two cases apart. The caller owns the returned stream and must close it.
			return url != null ? url.openStream() : null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Returns an enumeration of resource URLs on the class path, using the class loader of the default VisualizationEngine class.
	 * 
	 * @param path the name of the resource to search on the class path
	 * @return An {@link Enumeration} of {@link URL} objects.
	 */
	public static Enumeration<URL> getClassPathResources(final String path) {
		return getClassPathResources(path, null);
	}

	/**
	 * Returning an enumeration of resource URLs on the class path, using the class loader of the given class,
	 * or the thread context or system class loader when it is not accessible.
	 * @param path the name of the resource to search on the class path
	 * @param loadingClass the class whose class loader is used to find the resource
	 * @return An {@link Enumeration} of {@link URL} objects.
	 */
	public static Enumeration<URL> getClassPathResources(final String path, final Class<?> loadingClass) {
		ClassLoader cl = null;
		boolean isDbgOn = ResourceResolver.LOGGER.isDebugEnabled();

		try {
			// Only a SecurityException leads to the fallbacks below. A null loader from
			// getClassLoader (the bootstrap loader) is not handled here and reaches
			// cl.getResources.
			cl = getLoadingClass(loadingClass).getClassLoader();
			if (isDbgOn) {
				ResourceResolver.LOGGER.debug("Locating resources using the classloader of class " + loadingClass);
			}
		} 
		catch (SecurityException se) {
			if (isDbgOn) {
				ResourceResolver.LOGGER.debug("Unable to access class loader of class " + loadingClass, se);
			}

			try {
				cl = Thread.currentThread().getContextClassLoader();
			} 
			catch (SecurityException se1) {
				cl = null;
				if (isDbgOn) {
					ResourceResolver.LOGGER.debug("Unable to access thread class loader", se1);
				}
			}

			// The order of fallbacks is the loader of loadingClass, then the thread context
			// loader, then the system loader. Only if every one is denied is an empty enumeration
			// returned.
			if (cl == null) {
				try {
					cl = ClassLoader.getSystemClassLoader();
					if (isDbgOn) {
						ResourceResolver.LOGGER.debug("Locating resources using the system class loader.");
					}
				}
				catch (SecurityException se2) {
					ResourceResolver.LOGGER.warn("Unable to access any class loader; skipping " +
							"configuration.", se2);
					return createEmptyEnum();
				}
			}
			else if (isDbgOn){
				ResourceResolver.LOGGER.debug("Locating resources using the thread context classloader.");
			}
		}
		
		try {
			return cl.getResources(path);
		}
		catch (IOException ioe) {
			ResourceResolver.LOGGER.error("IOException occured while getting resources from the " +
					"classloader.", ioe);
			return createEmptyEnum();
		}
	}

	private static File toFile(final URL url) {
		try {
			return new File(url.toURI());
		} catch (URISyntaxException e) {
			return new File(url.getFile());
		} catch (IllegalArgumentException e) {
			return new File(url.getFile());
		}
	}

	private static Class<?> getLoadingClass(final Class<?> loadingClass) {
		// Null means the default class, VisualizationEngine.
		return loadingClass == null ? VisualizationEngine.class : loadingClass;
	}

	private static Enumeration<URL> createEmptyEnum() {
		return new Enumeration<URL>() {
											// An always-empty enumeration, returned where the
											// lookup cannot proceed so that callers never get
											// null.
											public boolean hasMoreElements()
											{ return false;}
											public URL nextElement()
											{ return null; }
			};
	}

}
