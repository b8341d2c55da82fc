package com.torvevia.visualization.bcr.utils;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.generated.XMLBcrRoot;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

/**
 * Static helper methods for BCR configurations.
 *
 */
public final class BCRHelper
{

	private BCRHelper()
	{
		// should never be called
	}

	private static final ILogger LOGGER = LoggerManager.getLogger(BCRHelper.class);
	
	/**
	 * Builds a list of absolute path names to search for in the class loader 
	 * using<br>
	 * {@code classLoader.getResource( absolutePathName )}<br>
	 * 
	 * @param fileName the map's file name, e.g. "BCR.xml"
	 * @param rootPackagePath the root pakage path where to look for the default resource
	 * @return list of absolute path names
	 */
	public static String[] buildResourcePaths(String fileName, String rootPackagePath)
	{
		
		// check file name and see if it contains a package path 
		if (rootPackagePath.equals("com/torvevia/visualization/bcr/resources/") 
		    || rootPackagePath.length() == 0)
		{
			// Any other root already appears among these two entries, so it is not repeated; e.g.
			// "BCR.xml" with "" gives {"BCR.xml", ".../resources/BCR.xml"}.
			return new String[] {
					fileName,
					"com/torvevia/visualization/bcr/resources/"+fileName};
		}
		
		// The caller's package is tried first, then the bare name, then the built-in resources;
		// e.g. "foo/" gives {"foo/BCR.xml", "BCR.xml", ".../resources/BCR.xml"}.
		return new String[] {
				rootPackagePath + fileName,
				fileName,
				"com/torvevia/visualization/bcr/resources/"+fileName};
	}
	
	
	/**
	 * Return the package path from a fully specified path.
	 * 
	 * @param absolutePath absolute path in linux style e.g. {"foo/bar/BCR.xml"}.
	 * @param defaultPath path to be returned if no package was specified in fileName, e.g. "foo/bar/".
	 * @return package path without the file name in linux style, e.g. "foo/bar/".
	 */
	public static String getPackagePath(String absolutePath, String defaultPath)
	{
		int pos;
		// Only the last '/' counts, so "foo/bar/BCR.xml" yields "foo/bar/" with the trailing slash
		// kept.
		if ((pos=absolutePath.lastIndexOf('/')) != -1)
		{
			return absolutePath.substring(0, pos+1);
		}
		// A name with no '/' has no package part, so the caller's default is used as given.
		return defaultPath;
	}

	/**
	 * Opens an XML reader on the first of the given resource paths that can be
	 * found in the class path. Failures are logged as warnings, except for the
	 * last path, where they are thrown.
	 * 
	 * @param fileName resource paths to try, in order
	 * @return a reader on the first usable resource.
	 */
	public static XmlReader file2Reader(String[] fileName)
	{
		final int nameCount = fileName.length;
		for( int iNameIndex = 0; iNameIndex < nameCount; iNameIndex++ )
		{
			try
			{
				URL url = BCRHelper.class.getClassLoader().getResource(fileName[iNameIndex]);
				if( url == null )
				{
					// Only the last candidate throws; earlier ones just warn, so the order of the
					// array decides which error the caller sees.
					if( iNameIndex == nameCount - 1 )
					{
						throw new VisualizationInternalException("Invalid fileName: " + fileName[iNameIndex]);
					}
					else
					{
						if( LOGGER.isWarnEnabled() )
						{
							LOGGER.warn("Invalid fileName: " + fileName[iNameIndex]);
						}
						continue;
					}
				}
				
				// A resource inside a jar gives a path that names no plain file, so the directory
				// check below is false for it and the stream is still opened.
				File f = new File(url.getFile());
				// The constructor never returns null, so this branch is never taken.
				if ( f == null )
				{
					if( iNameIndex == nameCount - 1 )
					{
						throw new VisualizationInternalException("Invalid fileName: " + fileName[iNameIndex]);
					}
					else
					{
						if( LOGGER.isWarnEnabled() )
						{
							LOGGER.warn("Invalid fileName: " + fileName[iNameIndex]);
						}
						continue;
					}
				}
				// A path that resolves to a package folder cannot be read as XML, so it is skipped
				// like a missing one.
				if (f.isDirectory())
				{
					if( iNameIndex == nameCount - 1 )
					{
						throw new VisualizationInternalException("Invalid fileName (directory): "
								+ fileName[iNameIndex]);
					}
					else
					{
						if( LOGGER.isWarnEnabled() )
						{
							LOGGER.warn("Invalid fileName (directory): " + fileName[iNameIndex]);
						}
						continue;
					}
				}
				// The reader holds the opened stream; closing it is left to the caller.
				return new XmlReader(url.openStream());
			}
			catch (FileNotFoundException e)
			{
				if( iNameIndex == nameCount - 1 )
				{
					throw new VisualizationInternalException("FileNotFoundException fileName: "
							+ fileName[iNameIndex], e);
				}
				else
				{
					if( LOGGER.isWarnEnabled() )
					{
						LOGGER.warn("FileNotFoundException fileName: " + fileName[iNameIndex], e);
					}
					continue;
				}
			}
			catch (IOException e)
			{
				if( iNameIndex == nameCount - 1 )
				{
					throw new VisualizationInternalException("IOException fileName: " + fileName[iNameIndex], e);
				}
				else
				{
					if( LOGGER.isWarnEnabled() )
					{
						LOGGER.warn("IOException fileName: " + fileName[iNameIndex], e);
					}
					continue;
				}
			}
			catch (XmlException e)
			{
				if( iNameIndex == nameCount - 1 )
				{
					throw new VisualizationInternalException("XmlException fileName: " + fileName[iNameIndex], e);
				}
				else
				{
					if( LOGGER.isWarnEnabled() )
					{
						LOGGER.warn("XmlException fileName: " + fileName[iNameIndex], e);
					}
					continue;
				}
			}
		}
		// Reached only for an empty array, since the last candidate always returns or throws.
		throw new VisualizationInternalException("Wrong code in method file2Reader of class com.torvevia.visualization.Helper.");
	}

	/**
	 * Reads the BCR root element from the first of the given resource paths
	 * that can be found in the class path.
	 * 
	 * @param fileName resource paths to try, in order
	 * @return the unmarshalled BCR root.
	 */
	public static XMLBcrRoot file2Root(String[] fileName)
	{
		XMLBcrRoot root = null;

		// This throws before the try, so the finally never sees a null reader.
		XmlReader reader = file2Reader(fileName);

		try
		{
			root = new XMLBcrRoot();
			root.unmarshall(reader, "BcrRoot");
		}
		catch (XmlException e)
		{
			throw new VisualizationInternalException("XmlException", e);
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (XmlException e)
			{
    			 // A close failure is only logged, so it cannot replace an unmarshalling error
    			 // already being thrown.
    			 LOGGER.error("Could not close XmlReader", e);
			}
		}

		return root;
	}


}
