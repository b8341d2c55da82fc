package com.torvevia.visualization.pfjgraphics;

import com.pietjonas.wmfwriter2d.WMFGraphics2D;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class EMFRecorderWrapper {
	private EMFRecorder recorder;
	private WMFGraphics2D g2d;
	boolean emfIsFinalized = false;

	public EMFRecorderWrapper(int pxWidth, int pxHeight, int dpi) {

		Rectangle rclFrame = new Rectangle(0, 0, pxWidth, pxHeight);
		recorder = EMFRecorder.CreateEMFRecorder(rclFrame, pxWidth, pxHeight, dpi, dpi);
		g2d = new WMFGraphics2D(recorder, pxWidth, pxHeight);
		// Enable the GDIFontDrawing mode for the 2D draw.
		g2d.setGDIFontDrawing(true);
	}

	public Graphics2D getGraphics2D() {
		return g2d;
	}

	/**
	 * The metafile is finalized once on first read, and later reads return the same finalized
	 * data.
	 */
	public byte[] getMetafileData() {
		// The emf metafile must be finalized before reading it out
		if (!emfIsFinalized) {
			recorder.finalizeEMF();
			emfIsFinalized = true;
		}

		return recorder.getMetafileData();
	}
}
