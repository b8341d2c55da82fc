// Stand-in for the outside SDK's file list of an object (com.dranetor.sdk.occa.infostore.IFiles), kept in the
// stand-in file repository (FRS) folder.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.io.File;
import java.util.Locale;

public interface IFiles extends java.util.List<IFile>
{
    int size();

    boolean isEmpty();

    IFile get(int index);

    IFile remove(int index);

    void replace(int index, File file) throws SDKException;

    Locale getLocale();

    void commit() throws SDKException;
}
