// Stand-in for the outside SDK's local repository file (com.dranetor.sdk.occa.infostore.ILocalFile): a file whose
// content is read here.
package com.dranetor.sdk.occa.infostore;

import java.io.IOException;
import java.io.InputStream;

public interface ILocalFile extends IFile
{
    InputStream getInputStream() throws IOException;
}
