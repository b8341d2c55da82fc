package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

public class RadialGradientPaint
{
}
