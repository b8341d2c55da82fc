package com.torvevia.bcm.internal;

import com.torvevia.bcm.CipherOptions;
import com.torvevia.bcm.OptionReader;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;

/**
* Parses the options from the package header.
*/
public final class OptionReaderImpl implements OptionReader
{
	/**
	* Instantiates an option reader.
	*/
	public OptionReaderImpl()
	{
		init();
	}



	/**
	* Initializes the option reader.
	*/
	public void init()
	{
		// Resets the header parser, so one reader can be reused for another package.
		reader_.init();
	}



	/**
	* Updates the option reader with the given input.
	* @param input the input data. This should contain bytes starting somewhere
	* within the package header.
	* @param inputOffset offset into input
	* @param inputSize number of bytes in input to process
	* @return the number of input bytes processed.
	*/
	public int update(byte[] input, int inputOffset, int inputSize)
		throws BCMException
	{
		Common.validateInputBuffer(input, inputOffset, inputSize, "Option reader input");
		// Input may arrive in pieces; the return value says how much the header parser consumed.
		int bytesInputted = reader_.updateAndProcessHeader(input,inputOffset,inputSize);
		// Consuming nothing without having a complete header would stall the caller's loop, so
		// that case is treated as an internal error.
		if(bytesInputted == 0 && !reader_.isValidHeaderReady()){
			throw new UnexpectedError("Internal error encountered processing header", null);
		}
		return bytesInputted;		
	}



	/**
	* @return true if the cipher options have been extracted so far, false otherwise.
	*/
	public boolean isOptionsReady()
	{
		return reader_.isValidHeaderReady(); 
	}



	/**
	* Gets the CipherOptions parsed in the header so far.
	* @return the CipherOptions parsed in the header so far. These are only valid
	* if <code>isOptionsReady()</code> returns true.
	* @throws UsageError if isOptionsReady() is false
	*/
	public CipherOptions getCipherOptions() throws UsageError
	{
		// The options are only read once the whole header has been parsed.
		if(!isOptionsReady()){
			throw new UsageError("Attempting to retrieve cipher options from OptionReader before " +
			"options have been extracted.", null);
		}
		return reader_.getOptions();
	}



	private Pkg.PkgReader reader_ = new Pkg.PkgReader();
}
