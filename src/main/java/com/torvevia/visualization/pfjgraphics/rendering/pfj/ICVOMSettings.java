/*
 * Settings read and written through KeyObject keys, with setValue returning a boolean result.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.KeyObject;

public interface ICVOMSettings {
    public Object getValue(KeyObject key);
    public boolean setValue(KeyObject key, Object value);
}
