package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

public class Model3DModRectSolid extends Model3DRectSolid
{
}
