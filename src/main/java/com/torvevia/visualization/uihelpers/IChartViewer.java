/*
 * Abstracts the drawing surface that highlighters and selection renderers use: size, frame
 * bracketing, image and accelerated-buffer access, and polygon and circle drawing with an int
 * color, a stroke width and a pattern array that the shown callers pass as null. Hover highlights
 * are drawn between startOverlay and endOverlay, as DefaultRegionHighlighter does.
 */
package com.torvevia.visualization.uihelpers;

public interface IChartViewer {
	int getWidth();	
	int getHeight();
	void startFrame();
	void endFrame();
	boolean supportsAcceleration();
	boolean supportsNativeAcceleration();
	Object getNativeOutput();
	Object getAcceleratedImage();
	int[] getAccelaratedBitmapBuffer(int width, int height, boolean transparent);
	Object getNativeImage(byte[] bytes);
	Object getNativeImage(int[] pixels, int offset, int scanSize, int width, int height);
	void drawImage(Object nativeObj, float transpPercent, int x, int y, double scaleRatioX, double scaleRatioY);
	void drawPolygon(VisualizationPanel.PolygonShape outLine, int color, int stroke, int[] pattern);
	void fillPolygon(VisualizationPanel.PolygonShape outLine, int color);
	void drawCircle(int cx, int cy, int radius, int color, int stroke, int[] pattern);
	void fillCircle(int cx, int cy, int radius, int color, int alpha);
	void setVisualizationPanel(VisualizationPanel panel);
	void setToolTipText(String text);
	void startOverlay();
	void endOverlay(boolean refresh);
	void setHighlightLegendItem(boolean highlightLegendItem);
}
