package com.torvevia.visualization.pfjgraphics.rendering.common.metafile;

public class MetafileRenderer
{
}
