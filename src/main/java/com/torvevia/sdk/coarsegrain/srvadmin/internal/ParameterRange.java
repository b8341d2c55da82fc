package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.plugin.desktop.common.IValidRange;

/**
 * One range of valid values of a server parameter, as collected by ParameterRanges.
 */
public class ParameterRange implements IValidRange
{
    ParameterRange()
    {
    }
}
