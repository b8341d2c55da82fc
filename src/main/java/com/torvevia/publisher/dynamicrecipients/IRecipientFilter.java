package com.torvevia.publisher.dynamicrecipients;

import java.util.List;

/**
 * A search over the recipients: the text to look for and the names of the columns it is looked for in.
 */
public interface IRecipientFilter
{
    /**
     * Display names of the columns to search. Names the report does not have are skipped.
     */
    public List getParameterNames();

    public String getParameterValue();
}
