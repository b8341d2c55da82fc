// Stand-in for the outside SDK's paged query (com.dranetor.sdk.occa.infostore.ICMSQuery).
package com.dranetor.sdk.occa.infostore;

public interface ICMSQuery
{
    void setCurrentPageNumber(int page);

    boolean hasNextPage();

    void nextPage();
}
