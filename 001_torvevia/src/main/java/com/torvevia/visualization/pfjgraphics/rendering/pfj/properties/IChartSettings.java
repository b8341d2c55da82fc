package com.torvevia.visualization.pfjgraphics.rendering.pfj.properties;

public interface IChartSettings
{
}
