package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

public interface PaintExt extends java.awt.Paint
{
}
