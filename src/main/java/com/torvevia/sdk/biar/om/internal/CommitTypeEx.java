/*
 * Adds a MERGE_IMPORT commit type, with base name "MergeImport" and file indicator 6, alongside
 * those CommitType defines.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.sdk.biar.om.CommitType;

public class CommitTypeEx extends CommitType
{
    protected CommitTypeEx(String baseName, int fileIndicator)
    {
        super(baseName, fileIndicator);
    }
    
    public static final CommitTypeEx MERGE_IMPORT = new CommitTypeEx("MergeImport", 6); //$NON-NLS-1$
}
