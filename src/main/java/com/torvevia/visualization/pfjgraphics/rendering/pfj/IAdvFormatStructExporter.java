/*
 * Contract for objects able to produce an AdvFormatStruct on request.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.converter.AdvFormatStruct;

public interface IAdvFormatStructExporter {

    AdvFormatStruct toAdvFormatStruct();
}
