/*
 * Defines the exception family thrown by the archive and schema code: one base class plus nested
 * subclasses, each of which only packs its constructor arguments into a String array of message
 * parameters and an optional cause for the superclass. The resource name from getResourceID is
 * derived from the runtime class, so every nested kind resolves to the one shared
 * "XSDExceptionResources" path. A fatal branch groups kinds that callers can catch separately. The
 * runtime-SDK wrapper re-localizes its parameters from its cause each time a message is requested.
 */
package com.torvevia.sdk.biar.exception;

import com.dranetor.celib.exception.AbstractException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.CePropertyID;

import java.util.Locale;

/**
 * Base of the family; each nested subclass only decides which values go into the parameter array,
 * in which order, and whether a cause is attached.
 */
public class XSDException extends AbstractException {

    private static final long serialVersionUID = -3165917672485932887L;

	/**
	 * Protected so only subclasses create instances; the class loader of XSDException itself is
	 * passed on, rather than the caller's or the subclass's, so every kind in this file uses the
	 * same loader.
	 */
	protected XSDException(final String[] messageParams, final Throwable cause) {
        super(messageParams, cause, getClassLoader());
    }

    /**
     * @return the name of the property file for this exception.
     */
    protected String getResourceID() {
        // getClass() yields the runtime subclass, not XSDException, so nested kinds reach this
        // point with a binary name that still contains '$'.
        String resourceID = (getClass().getName());
        resourceID = resourceID.replace('.', '/');

        // Nested exception classes carry a '$' suffix; cutting at it makes every nested class
        // share the outer class's bundle. For example
        // "com/torvevia/sdk/biar/exception/XSDException$XSDNotFound" becomes
        // "com/torvevia/sdk/biar/exception/XSDException", giving
        // "com/torvevia/sdk/biar/exception/XSDExceptionResources".
        int delim = resourceID.lastIndexOf('$');
        // Top-level classes have no '$', so lastIndexOf returns -1 and their own path is kept
        // whole.
        if (delim != -1) {
            resourceID = resourceID.substring(0,delim);
        }

        return resourceID + "Resources";
    }

    /**
     * Static so it can be called inside the constructor's super(...) argument list, where instance
     * methods are not allowed before the superclass constructor has run.
     */
    private static ClassLoader getClassLoader() {
        return XSDException.class.getClassLoader();
    }

    /**
     * Intermediate kind whose subclasses here cover an invalid session, missing folders or
     * resources, a malformed manifest, cancellation and termination; catching it separates these
     * from the other kinds.
     */
    public static class XSDFatalException extends XSDException {
        private static final long serialVersionUID = 1L;

		protected XSDFatalException(final String[] messageParams, final Throwable cause) {
            super(messageParams, cause);
        }
    }

    public static class InvalidEnterpriseSession extends XSDFatalException {
        private static final long serialVersionUID = -6364251454126313028L;

        public InvalidEnterpriseSession() {
            // Passes one empty-string parameter rather than none; InvalidXSDException and
            // MissingCuidException do the same.
            super(new String[] { "" }, null);
        }
    }

    public static class ImportFolderNotFoundException extends XSDFatalException {
        private static final long serialVersionUID = -2866331906865428125L;

        public ImportFolderNotFoundException(final String folder) {
            super(new String[] { folder }, null);
        }
    }

    public static class ImportFileNotFoundException extends XSDException {
        private static final long serialVersionUID = 5327754433924888749L;

        public ImportFileNotFoundException(final String fileName) {
            super(new String[] { fileName }, null);
        }
    }

    public static class ImportObjectNotInfoObject extends XSDException {
        private static final long serialVersionUID = -8722863542231830398L;

        public ImportObjectNotInfoObject(final String objectName) {
            super(new String[] { objectName }, null);
        }
    }

    public static class ImportInvalidElement extends XSDException {
        private static final long serialVersionUID = -2494073814151562530L;

        public ImportInvalidElement(final String elementName) {
            super(new String[] { elementName }, null);
        }
    }

    public static class CESDKException extends XSDException {
        private static final long serialVersionUID = 1900244073914804733L;

        /**
         * The cause must be non-null because its message is read here; that message becomes the
         * sole parameter, and the cause is kept for chaining.
         */
        public CESDKException(final Exception cause) {
            super(new String[] { cause.getMessage() }, cause);
        }
    }

    /**
     * Wraps an SDK runtime exception; the messages are localized from the cause.
     */
    public static class CESDKRuntimeException extends XSDException {
        private static final long serialVersionUID = -8636587624498539529L;

        public CESDKRuntimeException(final SDKRuntimeException cause) {
            super(new String[] { cause.getMessage() }, cause);
        }

        /**
         * Before formatting, overwrites the first message parameter with the cause's message in
         * the requested locale, so the text follows the locale asked for instead of the text
         * captured at construction.
         */
        @Override
        public String getMessage(final Locale locale) {
            final Throwable e = this.getCause();
            final String[] Pars = this.getMessageParams();
            final Object[] Pars2 = super.getCheckedExceptionMessageParams();

            // With no cause the parameters stay as built, so the superclass formats the
            // construction-time message.
            if (e != null) {
                if (e instanceof SDKException) {
                    Pars[0] = ((SDKException)e).getMessage(locale);
                } else if (e instanceof SDKRuntimeException) {
                    final String errstr = ((SDKRuntimeException)e).getMessage(locale);
                    Pars[0] = errstr;
                    Pars2[0] = errstr;
                } else {

                    Pars[0] = e.getMessage();
                }
            }

            return super.getMessage(locale);
        }

        /**
         * Same re-localization as getMessage, done before the superclass builds the detail
         * message; the parameter array is fetched through super here, which reaches the same
         * method getMessage calls, since this class does not override it.
         */
        @Override
        public String getDetailMessage(final Locale locale) {
            final Throwable e = this.getCause();
            final String[] Pars = super.getMessageParams();
            final Object[] Pars2 = super.getCheckedExceptionMessageParams();

            if (e != null) {
                if (e instanceof SDKException) {
                    Pars[0] = ((SDKException)e).getMessage(locale);
                } else if (e instanceof SDKRuntimeException) {
                    final String errstr = ((SDKRuntimeException)e).getMessage(locale);
                    Pars[0] = errstr;
                    Pars2[0] = errstr;
                } else {
                    Pars[0] = e.getMessage();
                }
            }
            return super.getDetailMessage(locale);
        }
    }

    /**
     * Passes no message parameters, only the cause; InvalidExportFilePathException(Exception),
     * UnexpectedExportException and UnexpectedImportException do the same.
     */
    public static class CreateObjectException extends XSDException {
        private static final long serialVersionUID = -4069628733524644391L;

        public CreateObjectException(final Exception cause) {
            super(null, cause);
        }
    }

    public static class InvalidExportFilePathException extends XSDException {
        private static final long serialVersionUID = 8717737699719556644L;

        public InvalidExportFilePathException(final Exception cause) {
            super(null, cause);
        }

        public InvalidExportFilePathException(final String message) {
            super(new String[] { message },null);
        }
    }

    public static class XSDNotFound extends XSDException {
        private static final long serialVersionUID = -1650483406678905894L;

        /**
         * Parameters are the kind first, then the version.
         */
        public XSDNotFound(final String kind, final String version) {
            super(new String[] { kind , version }, null);
        }
    }

    public static class XSDParsingException extends XSDException {
        private static final long serialVersionUID = -6286079094673560511L;

        /**
         * Two forms: one wraps a parsing failure and reuses its message, the other takes a ready
         * message with no cause; ImportParsingException follows the same pattern.
         */
        public XSDParsingException(final Exception cause) {
            super(new String[] { cause.getMessage() }, cause);
        }

        public XSDParsingException(final String message) {
            super(new String[] { message },null);
        }
    }

    public static class MissingDependencies extends XSDException {
        private static final long serialVersionUID = -7541797721700248430L;

        /**
         * All CUIDs arrive as one string and fill a single parameter.
         */
        public MissingDependencies(final String cuids) {
            super(new String[] { cuids }, null);
        }
    }

    public static class ImportParsingException extends XSDException {
        private static final long serialVersionUID = 5228627854917037308L;

        public ImportParsingException(final Exception cause) {
            super(new String[] { cause.getMessage() }, cause);
        }

        public ImportParsingException(final String message) {
            super(new String[] { message }, null);
        }
    }

    public static class InputOutputException extends XSDException {
        private static final long serialVersionUID = 2305640145977179615L;

        public InputOutputException(final Exception cause) {
            super(new String[] { cause.getMessage() }, cause);
        }
    }

    public static class InvalidEnumItemException extends XSDException {
        private static final long serialVersionUID = -4699011116700629705L;

        /**
         * Parameters are the enum name, then the rejected item.
         */
        public InvalidEnumItemException(final String enumName, final String item) {
            super(new String[] { enumName , item }, null);
        }
    }

    /**
     * CreatePrevented, UpdatePrevented and MigratePrevented each carry only the type name; the
     * exception kind, not a parameter, tells which operation was blocked.
     */
    public static class CreatePreventedException extends XSDException {
        private static final long serialVersionUID = -461791284075587101L;

        public CreatePreventedException(final String type) {
            super(new String[] { type }, null);
        }
    }

    public static class UpdatePreventedException extends XSDException {
        private static final long serialVersionUID = 4426930393748106283L;

        public UpdatePreventedException(final String type) {
            super(new String[] { type }, null);
        }
    }

    public static class MigratePreventedException extends XSDException {
        private static final long serialVersionUID = -1437768938322872713L;

        public MigratePreventedException(final String type) {
            super(new String[] { type }, null);
        }
    }

    public static class MethodCallException extends XSDException {
        private static final long serialVersionUID = 3620522819090046870L;

        /**
         * Both forms pass the method, then the detail; the second form also chains a cause.
         */
        public MethodCallException(final String method, final String detail) {
            super(new String[] { method, detail }, null);
        }

        public MethodCallException(final String method, final String detail, final Exception cause) {
            super(new String[] { method, detail }, cause);
        }
    }

    public static class InvalidXSDException extends XSDException {
        private static final long serialVersionUID = 5814466585682625549L;

        public InvalidXSDException() {
            super(new String[] { "" }, null);
        }
    }

    public static class XSDResourceNotFoundException extends XSDFatalException {
        private static final long serialVersionUID = -2196746006588354667L;

        public XSDResourceNotFoundException(final String resource) {
           super(new String[] { resource }, null);
        }
    }

    public static class UnexpectedExportException extends XSDException {
        private static final long serialVersionUID = 8548296420460489103L;

        public UnexpectedExportException(final Throwable cause) {
            super(null, cause);
        }
    }

    public static class UnexpectedImportException extends XSDException {
        private static final long serialVersionUID = 3224733390510458647L;

        public UnexpectedImportException(final Exception cause) {
            super(null, cause);
        }
    }

    public static class MissingCuidException extends XSDException {
        private static final long serialVersionUID = -6935502972419911816L;

        public MissingCuidException() {
            super(new String[] { "" }, null);
        }
    }

    public static class MissingParentCuidException extends XSDException {
        private static final long serialVersionUID = -4877117450268029832L;

        public MissingParentCuidException(final String myCuid) {
            super(new String[] { myCuid }, null);
        }
    }

    public static class DuplicateXSDPrefixException extends XSDException {
        private static final long serialVersionUID = 1L;

        /**
         * Parameters are the prefix and then the two target namespaces, in the order given.
         */
        public DuplicateXSDPrefixException(final String prefix, final String targetNamespace1, final String targetNamespace2) {
            super(new String[] { prefix, targetNamespace1, targetNamespace2 }, null);
        }

    }

    public static class UnknownKindException extends XSDException {
        private static final long serialVersionUID = 1L;

        public UnknownKindException(final String kind) {
            super(new String[] { kind }, null);
        }
    }

    public static class NameSpaceURIFormatException extends XSDException {
        private static final long serialVersionUID = 1L;

        public NameSpaceURIFormatException(final String uri, final String details) {
            super(new String[] { uri, details }, null);
        }

        public NameSpaceURIFormatException(final String uri, final String details, final Exception cause) {
            super(new String[] { uri, details }, cause);
        }
    }

    public static class MissingTypeInfoException extends XSDException {
        private static final long serialVersionUID = 1L;

        public MissingTypeInfoException(final String typeName) {
            super(new String[] { typeName }, null);
        }
    }

    public static class XSDVersionConflict extends XSDException {
        private static final long serialVersionUID = 1L;

        /**
         * Parameters are the kind, the requested version, then the library version value.
         */
        public XSDVersionConflict(final String kind, final String version, final String biarLibVersion) {
            super(new String[] { kind, version, biarLibVersion }, null);
        }
    }

    /**
     * Wraps an SDKException and keeps it reachable as its own type through getFRSError.
     */
    public static class RecoverableFRSError extends XSDException {
        private static final long serialVersionUID = 1L;

        public RecoverableFRSError(final SDKException cause) {
            super(new String[] { cause.getMessage() }, cause);
        }

        /**
         * Casts the stored cause back to SDKException, the only type the constructor accepts.
         */
        public SDKException getFRSError() {
            return (SDKException)this.getCause();
        }
    }

    public static class MissingSourceDependenciesException extends XSDException {
        private static final long serialVersionUID = 1L;

        public MissingSourceDependenciesException(final String cuids) {
            super(new String[] { cuids }, null);
        }
    }

    public static class ManifestFormatException extends XSDFatalException {
        private static final long serialVersionUID = 0L;

        public ManifestFormatException(final String manifestName, final int lineNum, final String line, final String details) {
            super(new String[] { manifestName, "line " + lineNum + "('" + line + "'): "  + details}, null);
        }
    }

    public static class ImportCancelledException extends XSDFatalException {
        private static final long serialVersionUID = 0L;

        /**
         * Passes an empty array, unlike the kinds that pass null or one empty string;
         * ExportTerminatedException does the same.
         */
        public ImportCancelledException() {
            super(new String[0], null);
        }
    }

    public static class ExportTerminatedException extends XSDFatalException {
        private static final long serialVersionUID = 0L;

        public ExportTerminatedException() {
            super(new String[0], null);
        }
    }

    public static class PropertyMissingFromBagException extends XSDException {
        private static final long serialVersionUID = 1L;

        /**
         * Numeric property IDs are turned into names with CePropertyID.idToName before being
         * stored, so the message shows names rather than numbers; the first parameter is the
         * missing property, the second is the bag.
         */
        public PropertyMissingFromBagException(final int propertyId, final int parentBagId) {
            super(new String[] { CePropertyID.idToName(propertyId), CePropertyID.idToName(parentBagId) }, null);
        }
    }

    public static class UnexpectedPropertyType extends XSDException {
        private static final long serialVersionUID = 1L;

        /**
         * Stores the property name plus the canonical names of the expected and actual classes;
         * getCanonicalName returns null for local or anonymous classes, so such a class appears as
         * a null parameter.
         */
        public UnexpectedPropertyType(final int propertyId, final Class<?> expectedType, final Class<?> actualType) {
            super(new String[] {
                CePropertyID.idToName(propertyId),
                expectedType.getCanonicalName(),
                actualType.getCanonicalName() }, null);
        }
    }

    public static class PropertyBagMissingException extends XSDException {
        private static final long serialVersionUID = 1L;

        /**
         * Only the property whose bag is missing is named.
         */
        public PropertyBagMissingException(final int propertyId) {
            super(new String[] { CePropertyID.idToName(propertyId) }, null);
        }
    }
}
