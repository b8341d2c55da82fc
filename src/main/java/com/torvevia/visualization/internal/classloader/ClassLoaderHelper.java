package com.torvevia.visualization.internal.classloader;

import java.io.InputStream;
import java.net.URL;

/**
 * This class is a utility class that has to be used
 * to load class in order to be compatible with
 * 1.1 & other java version (and JDC)
 */
public class ClassLoaderHelper {
    /**
     * One implementation is chosen at startup so callers need not know which loading strategy
     * applies.
     */
    private interface IClassLoader {
        public Class loadClass(String name) throws ClassNotFoundException;

        public InputStream getResourceAsStream(String name);

        public URL getResource(String name);
    }

    private static IClassLoader s_classLoader;

    static {
        try {
            // A null version property is treated like a 1.1 runtime and gets the
            // Class.forName-only strategy.
            String javaVersion = System.getProperty("java.version");
            /**
             * Figure to try to find the class using
             * (in order).
             * 1) the Thread ClassLoader
             * 2) the ClassLoader of the current object
             * class.
             * 3) the default ClassLoader
             **/
            if ((javaVersion != null) && !javaVersion.startsWith("1.1")) {
                s_classLoader = new IClassLoader() {
                            public Class loadClass(String name) throws ClassNotFoundException {
                                try {
                                    // A null context loader or any loading failure falls back to
                                    // the loader of this helper.
                                    return Thread.currentThread().getContextClassLoader().loadClass(name);
                                } catch (Exception ex) {
                                    return Class.forName(name);
                                }
                            }

                            public InputStream getResourceAsStream(String name) {
                                InputStream result = null;
                                // Search order is context loader, then this helper's loader, then
                                // the system loader; the first non-null result wins.
                                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                                if (loader != null) {
                                    result = loader.getResourceAsStream(name);
                                }
                                if (result == null) {
                                    // Always reached when the context loader is null or misses.
                                    result = this.getClass().getClassLoader().getResourceAsStream(name);
                                    if (result == null) {
                                        result = ClassLoader.getSystemResourceAsStream(name);
                                    }
                                }
                                return result;
                            }

                            public URL getResource(String name) {
                                URL result = null;
                                // Same search order as getResourceAsStream, returning a URL
                                // instead of a stream.
                                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                                if (loader != null) {
                                    result = loader.getResource(name);
                                }
                                if (result == null) {
                                    result = this.getClass().getClassLoader().getResource(name);
                                    if (result == null) {
                                        result = ClassLoader.getSystemResource(name);
                                    }
                                }
                                return result;
                            }
                        };
            } else {
                /**
                 * Figure to try to find the class using
                 * the default ClassLoader
                 * 1) the same package as the current object
                 * 2) the default package ("")
                 **/
                s_classLoader = new IClassLoader() {
                            public Class loadClass(String name) throws ClassNotFoundException {
                                // On a 1.1 runtime only Class.forName is used, since there is no
                                // context class loader.
                                return Class.forName(name);
                            }

                            public InputStream getResourceAsStream(String name) {
                                // Class.getResourceAsStream resolves a name without a leading '/'
                                // relative to this class's package, so the same name may find
                                // different files than the other strategy.
                                InputStream result = this.getClass().getResourceAsStream(name);

                                if (result == null) {
                                    result = ClassLoader.getSystemResourceAsStream(name);
                                }
                                return result;
                            }

                            public URL getResource(String name) {
                                URL result = this.getClass().getResource(name);
                                if (result == null) {
                                    result = ClassLoader.getSystemResource(name);
                                }
                                return result;
                            }
                        };
            }
        } catch (Throwable ex) {
            // Rethrowing makes any failure here a failed class initialisation, leaving every later
            // use of ClassLoaderHelper unusable.
            throw ex;
        }
    }

    /**
     * loadClass from the proper class loader based on the
     * name of the class.
     * @param name name of the class to load
     * @return the class loaded base on the name
     * @exception ClassNotFoundException thrown if the class can not be loaded.
     */
    public static Class loadClass(String name) throws ClassNotFoundException {
        // Delegates to the strategy chosen once at class load; it never changes afterwards.
        return s_classLoader.loadClass(name);
    }

    /**
     * Find a resource with the given name.  The rules for searching resources
     * associated with a given class are implementation-specific.
     * @param name a system-dependent resource name
     * @return the requested resource as a InputStream of null
     * if the resource cannot be found
     */
    public static InputStream getResourceAsStream(String name) {
        // Returns null when no loader in the chain finds the resource.
        return s_classLoader.getResourceAsStream(name);
    }

    /**
     * Find a resource with the given name.  The rules for searching resources
     * associated with a given class are implementation-specific.
     * @param name a system-dependent resource name
     * @return the requested resource as a URL or null
     * if the resource cannot be found
     */
    public static URL getResource(String name) {
        return s_classLoader.getResource(name);
    }

}
