// Stand-in for the outside SDK's commit warning (com.dranetor.sdk.occa.infostore.ICommitWarning).
package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

public interface ICommitWarning
{
    String getLocalizedMessage(Locale locale);
}
