package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.om.CommitLevel;
import com.torvevia.sdk.biar.om.CommitType;
import com.dranetor.sdk.occa.infostore.CommitMode;

/**
 * An ICommitOptions object specifies the characteristics of the commit process (e.g. the type
 * and mode).
 * 
 */
public interface ICommitOptions
{
    //
    // API
    //

    public CommitType getType();

    public CommitMode getMode();

    public boolean isAtomic();

    public CommitLevel getGlobalCommitLevel();

    /**
     * Pattern used to name objects when a commit renames them.
     */
    public String getRenamePattern();

    // Trivial boilerplate below

    public ICommitOptions setType(CommitType type);

    public ICommitOptions setMode(CommitMode mode);

    /**
     * Setters return this interface so calls can be chained, as BIARFactory does.
     */
    public ICommitOptions setAtomicity(boolean isAtomic);

    public ICommitOptions setGlobalCommitLevel(CommitLevel commitLevel);

    public ICommitOptions setRenamePattern(String renamePattern);

}
