package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

public class Model3DOctagonSolid extends Model3DFlatFace
{
}
