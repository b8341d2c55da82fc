package com.torvevia.sdk.biar.internal;

import com.dranetor.sdk.occa.infostore.internal.FilenameGUIDHelper;

import java.util.Locale;

public class Files
{
	/**
	 * This class should never be instanced
	 */
	private Files()
	{
		throw new UnsupportedOperationException();
	}

	/*
	 * BIAR utility routines
	 */

	static String getNthLocalFilename(String cuid, int n, String fileLocale)
	{
		String fileId;
		// Ids up to 999 are zero-padded to three digits; larger ids are used as they stand, e.g. 7
		// gives "007" and 1234 gives "1234".
		if (n > 999)
		{
			fileId = Integer.toString(n);
		}
		else
		{
			fileId = "00" + Integer.toString(n);
			// Keeps the last three characters of "00"+n, so 42 becomes "042".
			fileId = fileId.substring(fileId.length() - 3, fileId.length());
		}
		StringBuilder sbName = new StringBuilder(cuid);
		// A null locale omits the locale part entirely, e.g. "cuid.007" instead of "cuid.EN.007".
		if (fileLocale != null)
		{
			sbName.append(".");
			// Locale.ENGLISH keeps upper-casing independent of the default locale.
			sbName.append(fileLocale.toUpperCase(Locale.ENGLISH));
		}
		sbName.append(".");
		sbName.append(fileId);
		return sbName.toString();
	}

	static String getNthLinkName(String cuid, int n, String fileLocale)
	{
		final String nthLocalFilename = getNthLocalFilename(cuid, n, fileLocale);
		// The link name is the local file name with ".blk" appended, e.g. "cuid.007.blk".
		return nthLocalFilename + ".blk";
	}

	/*
	 * Helper routines
	 */

	/**
	 * Helper method that removes the GUID, if any, on a filename. If no GUID is
	 * found, will just return the filename as-is.
	 */
	static String removeGUIDSafely(String actualName)
	{
		if (null == FilenameGUIDHelper.getGUID(actualName))
		{
			return actualName;
		}
		return FilenameGUIDHelper.removeGUID(actualName);
	}

}
