// Stand-in for the outside SDK's rights of an object principal (com.dranetor.sdk.occa.infostore.ISecurityRights).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

public interface ISecurityRights
{
    ISecurityRight addCustomRight(int rightID, String kind) throws SDKException;
    ISecurityRight addSystemRight(int rightID) throws SDKException;
    ISecurityRight get(int rightID);
    ISecurityRight get(int rightID, String kind);
    java.util.Iterator iterator();
    void remove(int rightID);
}
