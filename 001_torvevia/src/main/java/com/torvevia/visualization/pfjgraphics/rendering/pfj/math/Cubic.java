package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

public class Cubic
{
}
