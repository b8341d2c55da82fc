package com.torvevia.publisher.dynamicrecipients;

import com.dranetor.sdk.framework.IEnterpriseSession;

import java.util.Locale;

/**
 * What a data provider works on: the session, the document that holds the recipients, the
 * publication instance, the locale and the recipient search.
 */
public interface IDataProviderContext
{
    public IEnterpriseSession getEnterpriseSession();

    public int getDocumentID();

    /**
     * Points the context at another document, such as the instance scheduled from the source.
     */
    public void setDocumentID(int documentID);

    /**
     * Used as the parent ID when the recipient source is scheduled as a new instance.
     */
    public int getPublicationInstanceID();

    /**
     * May be null. CRDataProvider then uses the JVM default locale.
     */
    public Locale getLocale();

    /**
     * @return the recipient search, or null for all recipients
     */
    public IRecipientFilter getRecipientFilter();
}
