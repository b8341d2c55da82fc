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
 * It is able to resolve a resource file name into a URL, and to instanciate classes by reflection.
 *
 *
 */
public final class ResourceResolver {
    /** Logger */
    private static final ILogger LOGGER = LoggerManager.getLogger(ResourceResolver.class);
    /**
     * Constant used in order to avoid creating several times an empty Class<?> array
     * instance when calling getInstanceOf(), getConstructor() ...
     */
    private static final Class<?>[] EMPTY_ARRAY = new Class[0];

    /**
     * Private constructor to prevent class instanciation, as this a utility class.
     */
    private ResourceResolver() {
    }

    /**
     * Generate an instance of a {@link Class} from it's name.
     * @param implClassName is the class name to load
     * @return an instance of that {@link Class}
     */
    public static Object getInstanceOf(String implClassName) {
        return getInstanceOf(implClassName, EMPTY_ARRAY, null);
    }

    /**
     * Generate an instance of a {@link Class} from it's name.
     * @param implClassName is the class name to load
     * @param classLoader Class loader to use
     * @return an instance of that {@link Class}
     */
    public static Object getInstanceOf(String implClassName, ClassLoader classLoader) {
        return getInstanceOf(implClassName, EMPTY_ARRAY, classLoader);
    }

    /**
     * Generate an instance of a {@link Class} from it's name passing the given arguments to it's constructor.
     * @param implClassName is the class name to load
     * @param instanciationArgs are the args passed to the constructor of the {@link Class}
     * @return an instance of that {@link Class}
     */
    public static Object getInstanceOf(String implClassName, Object[] instanciationArgs) {
        return getInstanceOf(implClassName, instanciationArgs, null);
    }

    /**
     * Generate an instance of a {@link Class} from it's name passing the given arguments to it's constructor.
     * @param implClassName is the class name to load
     * @param instanciationArgs are the args passed to the constructor of the {@link Class}
     * @param classLoader Class loader to use
     * @return an instance of that {@link Class}
     */
    public static Object getInstanceOf(String implClassName, Object[] instanciationArgs, ClassLoader classLoader) {
        // The class name must be non-null and non-empty.
        if ((null == implClassName) || ("".equals(implClassName))) {
            throw new IllegalArgumentException("Null or empty impl class name, cannot get instance of it");
        }

        Constructor<?> constructor = getConstructor(implClassName, getClasses(instanciationArgs), classLoader);
        return getInstanceOf(constructor, instanciationArgs);
    }

    /**
     * Returns an array of classes related to the instanciation args. Used when searching constructors.
     * @param instanciationArgs Arguments passed to constructors
     * @return an array of classes related to the instanciation args
     */
    private static Class<?>[] getClasses(Object[] instanciationArgs) {
        // Every argument must be non-null. Their runtime classes are used for the lookup, so an
        // Integer argument matches only a constructor declared with Integer, not int or Number.
        Class<?>[] classes = new Class[instanciationArgs.length];

        for (int i = 0; i < instanciationArgs.length; i++) {
            classes[i] = instanciationArgs[i].getClass();
        }

        return classes;
    }

    /**
     * Generate an instance of a {@link Class}.
     * @param <T> Type of the {@link Class} to instanciate
     * @param implClass is the {@link Class} to instanciate
     * @return an instance of that {@link Class}
     */
    public static <T> T getInstanceOf(Class<T> implClass) {
        return getInstanceOf(implClass, EMPTY_ARRAY);
    }

    /**
     * Generate an instance of a {@link Class} passing the given arguments to it's constructor.
     * @param <T> Type of the {@link Class} to instanciate
     * @param implClazz is the {@link Class} to instanciate
     * @param instanciationArgs are the args passed to the constructor of the {@link Class}
     * @return an instance of that {@link Class}
     */
    public static <T> T getInstanceOf(Class<T> implClazz, Object[] instanciationArgs) {
        Constructor<T> constructor = getConstructor(implClazz, getClasses(instanciationArgs));
        return getInstanceOf(constructor, instanciationArgs);
    }

    /**
     * Generate an instance of a {@link Class} using its no-argument constructor.
     * @param <T> Type of the {@link Class} to instanciate
     * @param constructor is the {@link Constructor} to instanciate
     * @return an instance of that {@link Class}
     */
    public static <T> T getInstanceOf(Constructor<T> constructor) {
        return getInstanceOf(constructor, EMPTY_ARRAY);
    }

    /**
     * Generate an instance of a {@link Class} passing the given arguments to it's constructor.
     * @param <T> Type of the {@link Class} to instanciate
     * @param constructor is the {@link Constructor} to instanciate
     * @param instanciationArgs are the args passed to the constructor of the {@link Class}
     * @return an instance of that {@link Class}
     */
    public static <T> T getInstanceOf(Constructor<T> constructor, Object[] instanciationArgs) {
        String className = constructor.getDeclaringClass().getName();
        T impl;

        try {
            // Arguments are passed as given, in the same order as the types found by getClasses().
            impl = constructor.newInstance(instanciationArgs);
        }
        catch (IllegalArgumentException e) {
            throw new VisualizationInternalException("Error instanciating " + className, e);
        }
        catch (IllegalAccessException e) {
            throw new VisualizationInternalException("Error instanciating " + className, e);
        }
        catch (InvocationTargetException e) {
            // Runtime exceptions from the constructor are rethrown unwrapped, so callers see the
            // constructor's own exception. Checked causes are wrapped.
            Throwable causedBy = e.getCause();

            if (causedBy instanceof RuntimeException) {
                throw (RuntimeException) causedBy;
            }
            else {
                throw new VisualizationInternalException("Error instanciating " + className, causedBy);
            }
        }
        catch (InstantiationException e) {
            throw new VisualizationInternalException("Error instanciating " + className, e);
        }

        if (null == impl) {
            throw new VisualizationInternalException("Error instanciating " + className + ", got null 'instance'");
        }

        return impl;
    }

    /**
     * Generate a {@link Constructor} from a {@link Class} name
     * @param className name of the {@link Class} to get instance of
     * @return a {@link Constructor} for a {@link Class}
     */
    public static Constructor<?> getConstructor(String className) {
        return ResourceResolver.getConstructor(className, EMPTY_ARRAY, null);
    }

    /**
     * Generate a {@link Constructor} from a {@link Class} name
     * @param className name of the {@link Class} to get instance of
     * @param classLoader Class loader to use
     * @return a {@link Constructor} for a {@link Class}
     */
    public static Constructor<?> getConstructor(String className, ClassLoader classLoader) {
        return ResourceResolver.getConstructor(className, EMPTY_ARRAY, classLoader);
    }

    /**
     * Generate a {@link Constructor} from a className and it's parameterTypes.
     * @param className name of the {@link Class} to get instance of
     * @param parameterTypes are the parameterTypes of the constructor of the {@link Class} to instanciate
     * @return a {@link Constructor} for a {@link Class} with specified parameters
     */
    public static Constructor<?> getConstructor(String className, Class<?>[] parameterTypes) {
        return ResourceResolver.getConstructor(className, parameterTypes, null);
    }

    /**
     * Generate a {@link Constructor} from a className and it's parameterTypes.
     * @param className name of the {@link Class} to get instance of
     * @param parameterTypes are the parameterTypes of the constructor of the {@link Class} to instanciate
     * @param classLoader Class loader to use
     * @return a {@link Constructor} for a {@link Class} with specified parameters
     */
    public static Constructor<?> getConstructor(String className, Class<?>[] parameterTypes, ClassLoader classLoader) {
        Class<?> implClazz = ResourceResolver.getClass(className, classLoader);
        return ResourceResolver.getConstructor(implClazz, parameterTypes);
    }

    /**
     * Generate a {@link Class} from a name.
     * @param className name of the {@link Class} to load
     * @return the {@link Class}
     */
    public static Class<?> getClass(String className) {
        return getClass(className, null);
    }

    /**
     * Generate a {@link Class} from a name.
     * @param className name of the {@link Class} to load
     * @param classLoader Class loader to use
     * @return the {@link Class}
     */
    public static Class<?> getClass(String className, ClassLoader classLoader) {
        try {
            // The three-argument form initializes the class through the given loader. Without a
            // loader, the loader of this class is used.
            return (classLoader == null) ? Class.forName(className) : Class.forName(className, true, classLoader);
        }
        catch (ClassNotFoundException e) {
            // A missing class becomes an unchecked VisualizationInternalException.
            throw new VisualizationInternalException("The given implementation class (" + className + ") was not found; check name or visibility of class", e);
        }
    }

    /**
     * Generate a {@link Constructor} from a {@link Class}.
     * @param <T> Type of the {@link Class}
     * @param implClass is the {@link Class} to instanciate
     * @return a {@link Constructor} for a class
     */
    public static <T> Constructor<T> getConstructor(Class<T> implClass) {
        return ResourceResolver.getConstructor(implClass, EMPTY_ARRAY);
    }

    /**
     * Generate a {@link Constructor} from a {@link Class} and it's parameterTypes.
     * @param <T> Type of the {@link Class}
     * @param implClass is the {@link Class} to instanciate
     * @param parameterTypes are the parameterTypes of the constructor of the {@link Class} to instanciate
     * @return a {@link Constructor} for a class with specified parameters
     */
    public static <T> Constructor<T> getConstructor(Class<T> implClass, Class<?>[] parameterTypes) {
        Constructor<T> constructor;

        try {
            // Class.getConstructor finds only public constructors whose parameter types match
            // exactly.
            constructor = implClass.getConstructor(parameterTypes);
        }
        catch (SecurityException e) {
            throw new VisualizationInternalException("Constructor for class " + implClass.getName() + " is not accessible", e);
        }
        catch (NoSuchMethodException e) {
            // The parameter types are listed in the message as [type1, type2].
            throw new VisualizationInternalException("No accessible constructor in class " + implClass.getName() + " with the following parameter types " + ResourceResolver.toString(parameterTypes), e);
        }

        return constructor;
    }

    /**
     * Returns a string representation of classes array (used to deliver readable error messages). The result has the
     * following format: [type1, type2, ..., typeN]
     * @param parameterTypes Array to convert to string
     * @return a string representation of classes array
     */
    private static String toString(Class<?>[] parameterTypes) {
        StringBuilder sb = new StringBuilder("[");

        for (int i = 0; i < parameterTypes.length; i++) {
            if (i > 0)
                sb.append(", ");
                        
            sb.append(parameterTypes[i]);
        }

        sb.append("]");
        return sb.toString();
    }

    /**
     * Find the URL for the specified file name in the following order :
     * - check in the class path
     * - check if it is an URL => returns the URL
     * - check if it is a file on the file system => returns the URL
     * 
     * @param filePath    Path to file
     * 
     * @return url        The URL of file
     */
    public static URL getURL(String filePath) {
        return getURL(filePath, null);
    }

    /**
     * Find the URL for the specified file name in the following order :
     * - check in the class path
     * - check if it is an URL => returns the URL
     * - check if it is a file on the file system => returns the URL
     *
     * @param filePath    Path to file
     * @param loadingClass    Class used to find resources
     *
     * @return url        The URL of file
     */
    public static URL getURL(String filePath, Class<?> loadingClass) {
        URL fileUrl = null;
        // With no class given, resources are looked up relative to VisualizationEngine.
        Class<?> classForFindingResources = getLoadingClass(loadingClass);

        // Check if the file is in the class path
        // first try without prefixing the path with '/'.
        fileUrl = classForFindingResources.getResource(filePath);

        if (fileUrl != null)
            return fileUrl;

        // if the filepath didn't start with '/',
        // try prefixing it with '/'.
        if (filePath.charAt(0) != '/') {
            // A leading slash makes the path absolute from the class path root.
            fileUrl = classForFindingResources.getResource('/' + filePath);
        }

        if (fileUrl != null)
            return fileUrl;

        // try to resolve the filePath into an URL
        if (filePath.indexOf(':') > 0) {
            try {
                fileUrl = new URL(filePath);
            }
            catch (MalformedURLException e) {
                fileUrl = null;
            }
        }

        if (fileUrl != null) {
            // A file URL is returned only if it names an existing regular file. Otherwise null is
            // returned, and the plain file system step is not tried.
            if (fileUrl.getProtocol().equals("file")) {
                File test = ResourceResolver.toFile(fileUrl);

                if (test.exists() && test.isFile()) {
                    return fileUrl;
                }
                else {
                    return null;
                }
            }
            else {
                return fileUrl;
            }
        }

        // try to get the file stream in the file system
        try {
            // When a security manager denies the read, checkRead throws and null is returned.
            if (System.getSecurityManager() != null) {
                System.getSecurityManager().checkRead(filePath);
            }

            File test = new File(filePath);

            // Directories and missing paths fall through to null.
            if (test.exists() && test.isFile()) {
                try {
                    return test.toURI().toURL();
                }
                catch (MalformedURLException e) {
                }
            }
        }
        catch (SecurityException se) {
            return null;
        }
              
        return null;
    }

    /**
     * Find the InputStream for the specified file name, resolving its URL in the following order :
     * - check in the class path
     * - check if it is an URL
     * - check if it is a file on the file system
     * 
     * @param filePath    Path to file
     * 
     * @return url        The InputStream of file
     */
    public static InputStream getStream(String filePath) {
        return getStream(filePath, null);
    }

    /**
     * Find the InputStream for the specified file name, resolving its URL in the following order :
     * - check in the class path
     * - check if it is an URL
     * - check if it is a file on the file system
     *
     * @param filePath    Path to file
     * @param loadingClass    Class used to find resources
     *
     * @return url        The InputStream of file
     */
    public static InputStream getStream(String filePath, Class<?> loadingClass) {
        URL url = getURL(filePath, loadingClass);

        try {
            // The caller owns the returned stream and must close it. Both an unresolved path and
            // an open failure give null.
            return (url != null) ? url.openStream() : null;
        }
        catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns an enumeration of URLs representing all the resources with the given
     * name found on the classpath.
     * @param name resource name on the classpath
     * @return an enumeration of URLs representing all the resources with the given
     * name found on the classpath.
     */
    public static Enumeration<URL> getClassPathResources(String name) {
        return getClassPathResources(name, null);
    }

    /**
     * Returns an enumeration of URLs representing all the resources with the given
     * name found on the classpath.
     * @param name resource name on the classpath
     * @param loadingClass    Class used to find resources / class loader
     * @return an enumeration of URLs representing all the resources with the given
     * name found on the classpath.
     */
    public static Enumeration<URL> getClassPathResources(String name, Class<?> loadingClass) {
        ClassLoader cl = null;
        final boolean isDbgOn = LOGGER.isDebugEnabled();

        // try the loading class classloader first
        try {
            // The fallback loaders are tried only when reading this loader throws
            // SecurityException.
            cl = getLoadingClass(loadingClass).getClassLoader();

            if (isDbgOn) {
                LOGGER.debug("Locating resources using the classloader of class " + loadingClass);
            }
        }
        catch (SecurityException se) {
            if (isDbgOn) {
                LOGGER.debug("Unable to access class loader of class " + loadingClass, se);
            }

            // try with the thread context classloader as a second option
            try {
                cl = Thread.currentThread().getContextClassLoader();
            }
            catch (SecurityException se_) {
                cl = null;
                    
                if (isDbgOn) {
                    LOGGER.debug("Unable to access thread class loader", se_);
                }
            }

            // a third option is to use the system class loader
            if (cl == null) {
                try {
                    cl = ClassLoader.getSystemClassLoader();

                    if (isDbgOn) {
                        LOGGER.debug("Locating resources using the system class loader.");
                    }
                }
                catch (SecurityException se_) {
                    LOGGER.warn("Unable to access any class loader; skipping configuration.", se_);

                    // If no loader is reachable, an empty enumeration is returned instead of
                    // failing.
                    return createEmptyEnum();
                }
            }
            else if (isDbgOn) {
                LOGGER.debug("Locating resources using the thread context classloader.");
            }
        }

        try {
            return cl.getResources(name);
        }
        catch (IOException ioe) {
            LOGGER.error("IOException occured while getting resources from the classloader.", ioe);

            return createEmptyEnum();
        }
    }

    private static File toFile(URL url) {
        try {
            return new File(url.toURI());
        }
        catch (URISyntaxException e) {
            return new File(url.getFile());
        }
        catch (IllegalArgumentException e) {
            return new File(url.getFile());
        }
    }

    /**
     * Returns the class used to find resources.
     * @param loadingClass the requested class, may be <code>null</code>
     * @return the given class, or {@link VisualizationEngine} if it is <code>null</code>
     */
    private static Class<?> getLoadingClass(Class<?> loadingClass) {
        return (loadingClass == null) ? VisualizationEngine.class : loadingClass;
    }

    /**
     * Creates an empty {@link Enumeration}.
     * @return an empty {@link Enumeration}.
     */
    private static Enumeration<URL> createEmptyEnum() {
        // nextElement() returns null instead of throwing.
        return new Enumeration<URL>() {
            public boolean hasMoreElements() {
                return false;
            }

            public URL nextElement() {
                return null;
            }
        };
    }
}
