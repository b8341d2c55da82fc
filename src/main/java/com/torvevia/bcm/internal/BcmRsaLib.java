package com.torvevia.bcm.internal;

import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;

import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ServiceLoader;

/**
 * Start-up of the library: makes sure the JCE provider every implementation asks for by name is
 * installed, and holds the random generator. A failure is kept and reported by each entry point
 * through CheckStartupErrors, so class loading itself never fails.
 */
public final class BcmRsaLib
{
    /**
     * Name of the JCE provider the implementations ask for.
     */
    public static final String PROVIDER = "SAPJCE";

    /**
     * Throws the error met while the library started, if there was one.
     * 
     * @throws BCMException The provider could not be installed or the random generator created
     */
    public static void CheckStartupErrors() throws BCMException
    {
        if ( null != s_startupError )
            throw new UnexpectedError( s_startupError );
    }

    /**
     * @return The library's random generator
     */
    public static SecureRandom getPRNG()
    {
        // Null when start-up failed. Callers call CheckStartupErrors first.
        return s_prng;
    }

    /**
     * Key pair generation takes its randomness from here when a seeded generator replaces the
     * normal one. No seed override is configured in this library, so the answer is null and the
     * caller uses its own generator.
     * 
     * @return The seeded generator, or null
     */
    public static SecureRandom attemptSeedOverride()
    {
        return null;
    }

    private static Throwable start()
    {
        try
        {
            // The provider is found among the registered java.security.Provider services when the
            // Java security configuration does not install it already.
            if ( null == Security.getProvider( PROVIDER ) )
            {
                // Only the first provider whose name matches is added.
                for ( Provider provider : ServiceLoader.load( Provider.class ) )
                {
                    if ( PROVIDER.equals( provider.getName() ) )
                    {
                        Security.addProvider( provider );
                        break;
                    }
                }
            }
            // Checked again because the loop may have found no matching provider.
            if ( null == Security.getProvider( PROVIDER ) )
                return new NoSuchProviderException( "JCE provider " + PROVIDER + " is not available." );
            s_prng = new SecureRandom();
            return null;
        }
        catch ( Throwable x )
        {
            // Any Throwable, errors included, is kept for CheckStartupErrors instead of failing
            // class initialization.
            return x;
        }
    }

    private static SecureRandom s_prng;
    /**
     * start runs during class initialization and sets s_prng. s_prng has no initializer of its
     * own, so nothing overwrites it afterwards.
     */
    private static final Throwable s_startupError = start();
}
