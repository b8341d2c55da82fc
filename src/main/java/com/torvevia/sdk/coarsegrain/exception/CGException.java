package com.torvevia.sdk.coarsegrain.exception;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * CGException thrown when a SDK exception occurs while using the
 *             Coarse Grained Window; or for any other exception
 *
 */
public abstract class CGException extends Exception implements IException {

    /* ************************************************************************
     *  Inner Classes
     */

    /**
     * NotLoggedOnException thrown when an operation is attempted
     *         when not logged on.
     *
     */
    public static class NotLoggedOnException extends CGException {
        /**Serial Version Id */
        private static final long serialVersionUID = 1518342101640171331L;

        /**
         * Constructor.
         */
        public NotLoggedOnException() {
            // The simple class name doubles as the message resource key, so renaming this class
            // needs a matching entry in the resource bundle.
            super(NotLoggedOnException.class.getSimpleName(), null, null);
        }
    }

    /**
     * MissingCommandParamException thrown when the user does
     *         not enter an input required by the specified command.
     *
     */
    public static class MissingCommandParamException extends CGException {
        /**Serial Version Id */
        private static final long serialVersionUID = 188192710433764254L;

        /**
         * Constructor.
         *
         * <p>
         * <b>Token Replacement:</b>
         * <ol>
         * <li>{@code <command>}</li>
         * <li>{@code <param>}</li>
         * </ol>
         * </p>
         *
         * @param command command
         * @param param param
         */
        public MissingCommandParamException(final String command, final String param) {
            // The insert strings are positional: command fills the first token and param the
            // second, so their order must match the message text.
            super(MissingCommandParamException.class.getSimpleName(), new String[] {
                    command, param }, null);
        }
    }

    /**
     * InvalidCommandParamException thrown when the user does not enter
     *         a permissible input for the specified command.
     *
     */
    public static class InvalidCommandParamException extends CGException {
        /**Serial Version Id */
        private static final long serialVersionUID = -223888583494773646L;

        /**
         * Constructor.
         *
         * <p>
         * <b>Token Replacement:</b>
         * <ol>
         * <li>{@code <command>}</li>
         * <li>{@code <param>}</li>
         * </ol>
         * </p>
         *
         * @param command command
         * @param param param
         */
        public InvalidCommandParamException(final String command, final String param) {
            super(InvalidCommandParamException.class.getSimpleName(), new String[] {
                    command, param }, null);
        }
    }

    /**
     * InvalidCommandException thrown when a command entered by the user is not
     *         permissible
     *
     */
    public static class InvalidCommandException extends CGException {
        /**Serial Version Id */
        private static final long serialVersionUID = 8864879113304890345L;

        /**
         * Constructor.
         *
         * <p>
         * <b>Token Replacement:</b>
         * <ol>
         * <li>{@code <command>}</li>
         * </ol>
         * </p>
         *
         * @param command command
         */
        public InvalidCommandException(final String command) {
            super(InvalidCommandException.class.getSimpleName(), new String[] {
                    command }, null);
        }
    }

    /**
     * WriteFileException thrown when there is a problem writing a file to the disk.
     *
     */
    public static class WriteFileException extends CGException {
        /**Serial Version Id */
        private static final long serialVersionUID = 1629493713290192275L;

        /**
         * Constructor.
         *
         * <p>
         * <b>Token Replacement:</b>
         * <ol>
         * <li>{@code <filePath>}</li>
         * </ol>
         * </p>
         *
         * @param filePath file path
         */
        public WriteFileException(final String filePath) {
            // A null path is passed through as the single insert string.
            super(WriteFileException.class.getSimpleName(), new String[] { filePath }, null);
        }
    }

    /**
     * CESDKException thrown when a SDK exception occurs
     *         while using the coarse grained window.
     *
     */
    public static class CESDKException extends CGException {
        /**Serial Version Id */
        private static final long serialVersionUID = -2809298233227532367L;

        /**
         * Constructor.
         *
         * @param cause cause
         */
        public CESDKException(final SDKException cause) {
            // The SDKException serves both as the delegate for messages and error codes and as the
            // Throwable cause.
            super(cause, cause);
        }
    }

    /* ************************************************************************
     * Members
     */
    /**Serial Version Id */
    private static final long serialVersionUID = 0L;

    /**
     * Resource ID for Coarse Grained Exception Messages
     */
    private static final String RESOURCE_ID
        = "com/torvevia/sdk/coarsegrain/resource/CGExceptionResources";

    /**
     * All message, error code and serialization calls are forwarded here; it is set in every
     * constructor and never null unless a null delegate is passed.
     */
    private final IException m_delegate;

    /* ************************************************************************
     * Constructor
     */

    /**
     * Constructor using an existing IException instance
     *
     * @param delegate the IException object to delegate method calls to.
     * @param cause the Throwable that caused this exception
     */
    protected CGException(final IException delegate, final Throwable cause) {
        super(cause);
        // Passing the same object as delegate and cause keeps the reported message and the stack
        // trace's cause in agreement.
        m_delegate = delegate;
    }

    /**
     * Constructor with information required to construct a CheckedException.
     *
     * @param strID the message resource id
     * @param aInsertStrings the values inserted into the message
     * @param cause the Throwable that caused this exception
     */
    protected CGException(final String strID, final String[] aInsertStrings, final Exception cause) {
        super(cause);
        // Every subclass built this way looks up its text in the same resource bundle, keyed by
        // strID.
        m_delegate = new CheckedException(RESOURCE_ID, strID, aInsertStrings, cause);
    }

    /**
     * Constructor
     *
     * @param be CGException that causes this exception.
     */
    protected CGException(final CGException be) {
        // The wrapped exception's own cause is adopted when present, so the chain skips the
        // wrapper rather than nesting it again.
        if (be.getCause() != null) {
            // initCause may be called only once, and super() was not given a cause here, so this
            // single call is allowed.
            initCause(be.getCause());
        } else {
            initCause(be);
        }

        // The delegate is shared, so both exceptions report identical messages and error codes.
        m_delegate = be.m_delegate;
    }

    /* ************************************************************************
     * Public API methods
     */

    /**
     * @return The detailed description of the Exception,
     * generally to be displayed to System Administrators for diagnostic analysis.
     * This string is localized to CheckedException.getMessageLocale()
     */
    public String getDetailMessage() {
        return getDetailMessage(CheckedException.getMessageLocale());
    }

    /**
     * Returns the detailed description of the Exception, generally
     * to be displayed to System Administrators for diagnostic analysis.
     * This string is localized to the given Locale.
     *
     * @param locale the Locale used to localized the message.
     * @return The detailed description of the Exception
     */
    public String getDetailMessage(final Locale locale) {
        return m_delegate.getDetailMessage(locale);
    }

    /**
     * @return The error code of the IException.
     */
    public String getErrorCodeString() {
        return m_delegate.getErrorCodeString();
    }

    /**
     * @return The localized description of the IException.
     * This string is localized to CheckedException.getMessageLocale()
     */
    public String getMessage() {
        // Overrides Throwable.getMessage so that printStackTrace and toString show the localized
        // resource text.
        return getMessage(CheckedException.getMessageLocale());
    }

    /**
     * @param locale the Locale used to localized the message.
     * @return The localized description of the IException.
     * This string is localized to the given locale.
     */
    public String getMessage(final Locale locale) {
        return m_delegate.getMessage(locale);
    }

    /**
     * Serializes the exception, if possible, to a string for future
     * creation of an IException through deserialization.
     *
     * @return a String representation of the serialized IException.
     * @see IException
     */
    public String serialize() {
        return m_delegate.serialize();
    }
}
