package com.torvevia.sdk.biar.utility;

import com.dranetor.celib.exception.AbstractException;

/**
 * The exception used by the utilities.
 * Includes all the types of exceptions thrown by the utility components.
 * All of the types of exceptions listed share the same constructor parameters.
 */
public class XSDUtilityException extends AbstractException
{
    
    /**
     * The message parameters fill the placeholders of the message for each subclass; the
     * subclasses without parameters pass null.
     */
    protected XSDUtilityException(String[] messageParams, Exception e)
    {
        super(messageParams, e);
    }


    /**
     * Thrown when the utilities/application extraction cannot determine what
     * action the user wants to take.  This can be because of bad input.
     */
    public static class ActionNotDetermined extends XSDUtilityException{
    	/*
    	 * Creates an empty ActionNotDetermined
    	 */
    	public ActionNotDetermined(){
    		// No parameters or cause are passed; the subclass type alone carries what went wrong.
    		super(null, null);
    	}
    }
    
    /**
     * Thrown when the utilities/application extraction cannot create a session
     * because there is no user name specified.
     */
    public static class NoUserName extends XSDUtilityException
    {
        /**
         * Creates an empty NoUserName
         */
        public NoUserName()
        {
            super(null, null);
        }
    }

    /**
     * Thrown when the utilities/application extraction cannot create a session
     * because there is no password specified.
     */
    public static class NoPassword extends XSDUtilityException
    {
        /**
         * Creates an empty NoPassword
         */
        public NoPassword()
        {
            super(null, null);
        }
    }
    
    /**
     * Thrown when the utilities/application extraction cannot create a session
     * because there is no cms name specified.
     */
    public static class NoCMSName extends XSDUtilityException
    {
        /**
         * Creates an empty NoCMSName 
         */
        public NoCMSName()
        {
            super(null, null);
        }
    }
    
    /**
     * Thrown when the utilities/application extraction cannot create a session
     * because there is no authentication method specified.
     */
    public static class NoAuthenticationMethod extends XSDUtilityException
    {
        /**
         * Creates an empty NoAuthenticationMethod
         */
        public NoAuthenticationMethod()
        {
            super(null, null);
        }
    }
    
    /**
     * Thrown when the user attempts to perform a XML validation with the import
     * application extensions
     */
    public static class XMLValidationDuringImport extends XSDUtilityException
    {
        /**
         * Creates an empty XMLValidationDuringImport
         */
        public XMLValidationDuringImport()
        {
            super(null, null);
        }
    }
    
    /**
     * Thrown when there is no query specified during app extraction export
     */
    public static class NoQuery extends XSDUtilityException
    {
        /**
         * Creates an empty NoQuery
         */
        public NoQuery()
        {
            super(null, null);
        }
    }
    
    /**
     * Thrown when there is no import source filename specified during app extraction import
     */
    public static class NoImportFileLoc extends XSDUtilityException
    {
        /**
         * Creates an empty NoImportFileLoc
         */
        public NoImportFileLoc()
        {
            super(null, null);
        }
    }
    
    /**
     * Thrown when there is no export source filename specified during app extraction export
     */
    public static class NoExportFileLoc extends XSDUtilityException
    {
        /**
         * Creates an empty NoExportFileLoc
         */
        public NoExportFileLoc()
        {
            super(null, null);
        }
    }

    /**
     * Used to wrap any Exceptions thrown by the SDK.
     */
    public static class ExceptionWrapper extends XSDUtilityException
    {
        /**
         * Creates a new ExceptionWrapper
         * @param cause the cause of the exception
         */
        public ExceptionWrapper(Exception cause)
        {
            // The cause's class name and localized message become the message parameters, so a
            // null cause throws NullPointerException here.
            super(new String[] {cause.getClass().getName(), cause.getLocalizedMessage()}, cause);
        }                
    }

    /**
     * Thrown when the query specified is invalid in some way
     */
    public static class InvalidCMSQueryException extends XSDUtilityException
    {
        /**
         * Creates a new InvalidCMSQueryException
         * @param query the query
         */
        public InvalidCMSQueryException(String query)
        {
            // The query text is kept as the only message parameter so the rejected query can be
            // shown.
            super(new String[] {query}, null);
        }
    }
    
    /**
     * Thrown when the biar file to be imported contain an invalid version number
     */
    public static class InvalidBiarFileVersion extends XSDUtilityException
    {
        /**
         * Creates a new InvalidBiarFileVersion
         * @param currentversion the version number
         */
        public InvalidBiarFileVersion(long currentversion)
        {
            // The version is passed as its decimal string.
            super(new String[] {String.valueOf(currentversion)}, null);
        }
    }
    
    /**
     * Thrown when the password for the biar file is invalid
     */
    public static class InvalidBiarPassword extends XSDUtilityException
    {
        /**
         * Creates an empty InvalidBiarPassword
         */
        public InvalidBiarPassword()
        {
            super(null, null);
        }
    }
    
    /**
     * Thrown when the biar file has an invalid format
     */
    public static class InvalidBiarFormat extends XSDUtilityException
    {
        /**
         * Creates an empty InvalidBiarFormat
         */
        public InvalidBiarFormat()
        {
            super(null, null);
        }
    }


}
