package com.torvevia.sdk.coarsegrain.srvadmin;

import com.torvevia.sdk.plugin.desktop.common.IValidRange;
import java.util.List;

/**
 * The public methods of the DumpParamEntry dump bean.
 */
public interface IDumpParamEntry extends IDumpParam
{
    /**
     * Both lists may be null when the parameter has no definition.
     */
    public List<IValidRange> getValidRanges();
    public List getValidValues();
    public String getValue();
}
