package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

public interface IBlackBox
{
}
