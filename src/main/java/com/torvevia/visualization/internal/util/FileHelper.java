package com.torvevia.visualization.internal.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Simple helper to read and write Files.
 */
public final class FileHelper {

	// ///////////
	// Constants
	// ///////////

	private static final String DEFAULT_ENCODING = "ISO-8859-1";

	// ////////////
	// Constructor 
	// ///////////

	/**
	 * Default private constructor: forbid instantiation.
	 */
	private FileHelper() {}

	// /////////////////
	// Public Methods
	// /////////////////

	/**
	 * Fills a String with a given file's contents. The file is read using the default encoding.
	 * 
	 * @param aFile File to be read <code>File</code>, shall not be null.
	 * @return the desired String <code>String</code>
	 * @throws FileNotFoundException if the named file does not exist, is a directory rather
	 *			than a regular file, or for some other reason cannot be opened for reading.
	 * @throws IOException if an I/O error occurs.
	 */
	public static String getContents(final File aFile) throws FileNotFoundException, IOException {

		// ISO-8859-1 maps every byte to one char, so any file decodes without error even when it
		// is in another encoding.
		return getContents(aFile, DEFAULT_ENCODING);
	}

	/**
	 * Fills a String with a given file's contents.
	 * 
	 * @param aFile File to be read <code>File</code>, shall not be null.
	 * @param anEncoding the Encoding to read the file with
	 * @param sb the StringBuilder to fill the desired String in 
	 * @throws FileNotFoundException if the named file does not exist, is a directory rather
	 *			than a regular file, or for some other reason cannot be opened for reading.
	 * @throws IOException if an I/O error occurs.
	 */
	public static void getContents(final File aFile, final String anEncoding, 
			final StringBuilder sb) throws FileNotFoundException, IOException
		{
		FileInputStream objFileInputStream = null;
		InputStreamReader objInputStreamReader = null;
		BufferedReader input =  null;
		try {
			objFileInputStream = new FileInputStream(aFile);
			objInputStreamReader = new InputStreamReader(objFileInputStream, anEncoding	);
			input	= new BufferedReader(objInputStreamReader);
			String line = null;
			// Every line, the last included, is followed by the platform line separator, and the
			// original separators are lost.
			while (( line = input.readLine()) != null){
				sb.append(line);
				sb.append(System.getProperty("line.separator"));
			}
		} finally {
			// Closing the reader closes the wrapped streams too; the later close calls act on
			// streams that are already closed.
			if (input != null) {
				input.close();
			}
			if (objFileInputStream != null) {
				objFileInputStream.close();
			}
			if (objInputStreamReader != null) {
				objInputStreamReader.close();
			}
		}
	}
	
	/**
	 * Fills a String with a given file's contents.
	 * 
	 * @param aFile File to be read <code>File</code>, shall not be null.
	 * @param anEncoding the Encoding to read the file with
	 * @return the desired String <code>String</code>
	 * @throws FileNotFoundException if the named file does not exist, is a directory rather
	 *			than a regular file, or for some other reason cannot be opened for reading.
	 * @throws IOException if an I/O error occurs.
	 */
	public static String getContents(final File aFile, final String anEncoding)
			throws FileNotFoundException, IOException {
		final StringBuilder contents = new StringBuilder();
		// Appends to a fresh builder, so the result holds only this file.
		getContents(aFile, anEncoding, contents);
		return contents.toString();
	}
	
	
	/**
	 * Fills a String with the contents of an InputStream.
	 * The lines separator will be the one defined in the executing environment of the JVM.
	 * <br> The contents are read using the default encoding.
	 * 
	 * @param Input Stream <code>InputStream</code>, shall not be null.
	 * @return the desired String <code>String</code>
	 * @throws IOException if an I/O error occurs during the process of reading the stream.
	 */
	public static String getContents(final InputStream stream) throws IOException
		{
		return getContents(stream, DEFAULT_ENCODING, null);
		}
	
	/**
	 * Fills a String with the contents of an InputStream, read using the default encoding.
	 * 
	 * @param Input Stream <code>InputStream</code>, shall not be null.
	 * @param lineSeparator to be used between each line of the InputStream for the String.
	 * 			The line separator in the JVM's environment will be used if it is null.
	 * @return the desired String <code>String</code>
	 * @throws IOException if an I/O error occurs during the process of reading the stream.
	 */
	public static String getContents(final InputStream stream, final String lineSeparator)
													throws IOException
		{
		return getContents(stream, DEFAULT_ENCODING, lineSeparator);
		}

	/**
	 * Fills a String with the contents of an InputStream.
	 * 
	 * @param Input Stream <code>InputStream</code>, shall not be null.
	 * @param Encoding used for reading the stream.
	 * @param lineSeparator to be used between each line of the InputStream for the String.
	 * 			The line separator in the JVM's environment will be used if it is null.
	 * @return the desired String <code>String</code>
	 * @throws IOException if an I/O error occurs during the process of reading the stream.
	 */
	public static String getContents(final InputStream stream, final String anEncoding,
									final String lineSeparator) throws IOException
		{
			
			// A null separator falls back to the platform one.
			final String notNullLS =
						lineSeparator == null ? System.getProperty("line.separator") : lineSeparator;
			final StringBuilder contents = new StringBuilder();
			BufferedReader input = null;
			try {
				input = new BufferedReader( new InputStreamReader(stream, anEncoding)	);
				String line = input.readLine();
				// The separator goes only between lines, so no trailing separator is added, unlike
				// the File variant; "a\nb\n" gives "a" + sep + "b".
				while (line != null) {
					contents.append(line);
					line = input.readLine();
					if (line != null) {
						contents.append(notNullLS);
					}
				}
			} finally {
				if (input != null) {
					// Closing the reader also closes the caller's stream.
					input.close();
					}
			}
			return contents.toString();
		}
	
	/**
	 * Sets the string contents of a file, in the default encoding.
	 * 
	 * @param aFile File to be written <code>File</code>, shall not be null.
	 * @param aContents the String contents to be put in the file <code>String</code>
	 * @throws FileNotFoundException if the named file is a directory rather than a regular file,
	 *			or for some other reason cannot be opened for writing.
	 * @throws IOException if an I/O error occurs.
	 */
	public static void setContents(final File aFile, final String aContents)
			throws FileNotFoundException, IOException {
		setContents(aFile, aContents, DEFAULT_ENCODING);
	}
	
	/**
	 * Sets the string contents of a file.
	 * 
	 * @param aFile File to be written <code>File</code>, shall not be null.
	 * @param aContents the String contents to be put in the file <code>String</code>
	 * @param the encoding used to write to the file.
	 * @throws FileNotFoundException if the named file is a directory rather than a regular file,
	 *			or for some other reason cannot be opened for writing.
	 * @throws IOException if an I/O error occurs.
	 */
	public static void setContents( final File aFile, final String aContents,
									final String  anEncoding) throws FileNotFoundException, IOException {
		// The file is the only argument checked; a null content or encoding fails later.
		if (aFile == null)
			throw new IllegalArgumentException("File should not be null.");

		FileOutputStream objFileOutputStream= null;
		OutputStreamWriter objOutputStreamWriter = null;
		Writer output = null;
		try {
			// create the parent directories if needed
			final File parent = aFile.getParentFile();
			if (parent != null) {
				// The result of mkdirs is not checked; a missing parent then surfaces as
				// FileNotFoundException on open.
				parent.mkdirs();
			}
			// Overwrites any existing file; the content is not appended.
			objFileOutputStream = new FileOutputStream(aFile);
			objOutputStreamWriter = new OutputStreamWriter(objFileOutputStream, anEncoding);
			// use buffering
			output = new BufferedWriter(objOutputStreamWriter);
			output.write(aContents);
	   
		} finally {
			// The buffered writer must be closed first, since that close flushes the pending data
			// to the file.
			if (output != null) {
				output.close();
			}
			if (objFileOutputStream != null) {
				objFileOutputStream.close();
			}
			if (objOutputStreamWriter != null) {
				objOutputStreamWriter.close();
			}
		}
	}

	/**
	 * 	Returns the content of a file as a byte array
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);

		long length = file.length();

		// The size is cast to int, so files of 2 GB or more overflow the array length.
		byte[] bytes = new byte[ (int)length ];
	
		// Read in the bytes
		int offset	 = 0;
		int numRead	  = 0;

		while (	offset < bytes.length
			&& (numRead = is.read( bytes, offset, bytes.length - offset	)) >= 0) {
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length){
			// The stream is not closed on this path or when read throws.
			throw new IOException("Could not completely read file "+file.getName());
		}

		// Close the input stream and return bytes
		is.close();
		return bytes;
	}
	
	public static void emptydir(String dirPath) {
		File dirToEmpty = new File(dirPath);
		if(dirToEmpty.isDirectory())
		{
			// listFiles can return null on an I/O error even for a directory, which would throw
			// here.
			File[] tabFiles = dirToEmpty.listFiles();
			for(int i=0;i<tabFiles.length;i++){
				// Only plain files are deleted; subdirectories and their contents are kept, and
				// delete failures are ignored.
				if(tabFiles[i].isFile())
					tabFiles[i].delete();
			}
		}
	}
}
