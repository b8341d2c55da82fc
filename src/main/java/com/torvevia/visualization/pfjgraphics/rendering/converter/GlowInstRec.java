package com.torvevia.visualization.pfjgraphics.rendering.converter;

//This class describes a "Glow instance" -- it describes how to
// draw a glow (what thickness, what mode). A GlowInstRec will be contained
//  in any other structure that need a specific type of glow.

class GlowInstRec {

	boolean bGlow;
	int nThick;
	int nMode;
	int nRed;
	int nGreen;
	int nBlue;

	// Define mode constants
	public static final int GLOW_INSIDE = 1;
	public static final int GLOW_OUTSIDE = 2;
	public static final int GLOW_INOUT = 3;
	static GlowInstRec protoGlowInst;


        //static constructor
	static {
		// The prototype is off by default, has an outside mode and a thickness of 15; the colour
		// values use a 0 to 65535 range per channel.
		protoGlowInst = new GlowInstRec(false, 15, GLOW_OUTSIDE, 65535, 65535, 0);
	}

	/**
	 * The no-argument constructor leaves every field at zero or false, which is not the
	 * prototype's settings.
	 */
	GlowInstRec() {};

	GlowInstRec(boolean bGlow, int nThick, int nMode, int nRed, int nGreen, int nBlue) {
		this.bGlow = bGlow;
		this.nThick = nThick;
		this.nMode = nMode;
		this.nRed = nRed;
		this.nGreen = nGreen;
		this.nBlue = nBlue;
	}

}
