package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

public class TrendlineProperties
{
}
