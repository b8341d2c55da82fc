package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

public interface IAxis2D
{
}
