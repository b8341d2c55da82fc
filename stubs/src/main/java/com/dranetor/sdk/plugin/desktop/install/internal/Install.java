// Stand-in for the outside product's install plugin (kind Install): the install's placeholders.
package com.dranetor.sdk.plugin.desktop.install.internal;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.common.internal.Placeholders;
import com.torvevia.sdk.plugin.desktop.common.IPlaceholders;
import com.torvevia.sdk.plugin.desktop.install.IInstall;

public class Install extends AbstractInfoObject implements IInstall
{
    public IPlaceholders getPlaceholders()
    {
        return new Placeholders(properties().getPropertyBag("SI_PLACEHOLDERS"));
    }
}
