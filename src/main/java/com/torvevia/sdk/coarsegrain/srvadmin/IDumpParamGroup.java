package com.torvevia.sdk.coarsegrain.srvadmin;

import java.util.List;

/**
 * The public methods of the DumpParamGroup dump bean.
 */
public interface IDumpParamGroup extends IDumpParam
{
    /**
     * Elements may be entries or nested groups, in the order they were read.
     */
    public List<IDumpParam> getParams();
}
