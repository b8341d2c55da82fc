package com.torvevia.visualization.common.events;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.internal.events.Event;

/**
 * Warning event, which is sent when some operations fail.
 */
public class WarningEvent extends Event {
    /**
     * Automatically generated UID for serialization
     */
    private static final long serialVersionUID = 3822842632575955812L;

    /**
     * Severity levels rise with the value, from 0 for DEBUG to 4 for FATAL; getTypeAsString names
     * only these five.
     */
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int FATAL = 4;

    private final int type_;
    private final String mes_;
    private final String msgId_;
    private final Throwable cause_;
    /**
     * Region and data context are transient, so they read back null after deserialization; they
     * are not final because they are attached through the setters after construction.
     */
    private transient IRegion region_;
    private transient DataContext context_;

    /**
     * Class constructor
     * @param source object which sent the event
     * @param type level of severity: one of {@link #DEBUG}, {@link #INFO},
     * {@link #WARNING}, {@link #ERROR} or {@link #FATAL}
     * @param mes message describing the error
     * @param cause Throwable's cause that triggered the warning/error
     */
    public WarningEvent ( Object source , int type , String mes , Throwable cause )
    {
        // Events built this way carry a null message identifier.
        this ( source, type, mes, cause, null );
    }

    /**
     * Class constructor
     * @param source object which sent the event
     * @param type level of severity: one of {@link #DEBUG}, {@link #INFO},
     * {@link #WARNING}, {@link #ERROR} or {@link #FATAL}
     * @param mes message describing the error
     * @param cause Throwable's cause that triggered the warning/error
     * @param msgId identifier of the message part of the event
     */
    public WarningEvent ( Object source , int type , String mes ,
            Throwable cause , String msgId )
    {
        super ( source );
        // The type is stored unchecked, so any int is accepted; values outside 0 to 4 read back as
        // an empty string from getTypeAsString.
        type_ = type;
        cause_ = cause;
        mes_ = mes;
        msgId_ = msgId;
    }

    /**
     * Sets the region the message is related to.
     */
    public void setRegion(IRegion region) {
        region_ = region;
    }

    /**
     * Sets the data context the message is related to.
     */
    public void setDataContext(DataContext dc) {
        context_ = dc;
    }

    /**
     * Returns the level of severity of the warning
     * @return the level of severity of the warning: one of {@link #DEBUG}, {@link #INFO},
     * {@link #WARNING}, {@link #ERROR} or {@link #FATAL}
     */
    public int getType()
    {
        return type_;
    }

    /**
     * Returns the level of severity of the warning, as a string.
     * @return the level of severity of the message, or an empty string for an unknown level
     */
    public String getTypeAsString() {
        switch (type_) {
            case DEBUG:
                return "DEBUG";
            case INFO:
                return "INFO";
            case WARNING:
                return "WARNING";
            case ERROR:
                return "ERROR";
            case FATAL:
                return "FATAL";
            default:
                // Unknown levels give an empty string rather than null, so the result can be
                // printed or concatenated directly.
                return "";
        }
    }

    /**
     * Returns the message describing the warning
     * @return the message describing the warning
     */
    public String getMessage()
    {
        return mes_;
    }

    /**
     * Returns an identifier which can be used to identify the part of the warning message
     * @return an identifier which can be used to identify the part of the warning message
     */
    public String getMessageId() {
        return msgId_;
    }

    /**
     * Returns the cause that triggered the warning/error
     * @return the throwable cause that triggered the warning/the error
     */
    public Throwable getCause()
    {
        return cause_;
    }

    /**
     * If the message is related to a region, this method returns this region. Otherwise returns <code>null</code>.
     * @return the region
     */
    public IRegion getRegion() {
        return region_;
    }

    /**
     * If the message is related to a point or a category, this method returns this data context. Otherwise returns <code>null</code>
     * @return the data context associated to the message
     */
    public DataContext getDataContext() {
        return context_;
    }

    /**
     * Returns the warning message
     * @return the warning message
     */
    @Override
    public String toString() {
        // Returns the message as is, so this is null when the event was built with a null message.
        return getMessage();
    }
}
