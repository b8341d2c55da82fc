package com.torvevia.visualization.businessgraphics.rendering;

/**
 * <p>Filter a Sinc</p>
 */
class SincFilter extends Filter
{
  // Effectue un filtrage sinc(x)
  @Override
	double filter(double x)
  {
  // sin(x)/x tends to 1 at zero; this avoids 0/0.
  if (0.0 == x) return 1.0;
  x *= Math.PI;
  return Math.sin(x)/x;
  }

  @Override
  double getWindowSize() { return 4.0; }
}
