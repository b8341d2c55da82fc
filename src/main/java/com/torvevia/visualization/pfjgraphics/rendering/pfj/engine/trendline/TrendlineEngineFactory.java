package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

/**
 * Create instances of the different trendline processing classes. The TrendlineType values are converted to
 * the appropriate processing class.
 */
public final class TrendlineEngineFactory {

	private TrendlineEngineFactory() {
	}

	/**
	 * Obtain an instance of the class which processes the type of trendline.
	 * 
	 * @param type
	 *            The type of trendline.
	 * @param props
	 *            Options used by the moving average and polynomial engines.
	 * @return One of the ITrendlineEngine classes, whose processDataValues() method may be called to perform the required
	 *         processing, or null.
	 */

	public static ITrendlineEngine getTrendlineEngine(TrendlineType type, TrendlineProperties props) {
		ITrendlineEngine engine = null;

		switch (type) {
		case FIT_NONE:
			// FIT_NONE should never reach the factory; with assertions disabled it returns null.
			assert false;
			break;
		case FIT_MEAN:
			engine = new AverageEngine();
			break;
		case FIT_STDDEV:
			engine = new StdDevEngine();
			break;
		case FIT_CONNECTED:
			engine = new ConnectedLineEngine();
			break;
		case FIT_SMOOTH:
			engine = new SmoothEngine();
			break;
		case FIT_MOVINGAVG:
			// props is only read for moving average and polynomial types, so it may be null for
			// any other type.
			engine = new MovingAverageEngine(props.movingAvgOrder, props.isSciMovingAvg);
			break;
		case FIT_LINEAR:
			engine = new SVDEngine(new FitLinear());
			break;
	   case FIT_EXPONENTIAL:
	       engine = new SVDEngine(new FitExponential());
	       break;
	      case FIT_GEOMETRIC:
	         engine = new SVDEngine(new FitGeometric());
	         break;
	   case FIT_HYPERBOLIC:
	       engine = new SVDEngine(new FitHyperbolic());
	       break;
		case FIT_LOGARITHMIC:
			engine = new SVDEngine(new FitLogarithmic());
			break;
		case FIT_LOGQUADRATIC:
	       engine = new SVDEngine(new FitLogQuadratic());
	       break;
	    case FIT_MODEXPONENTIAL:
	       engine = new SVDEngine(new FitModExponential());
	       break;
		case FIT_MODHYPERBOLIC:
			engine = new SVDEngine(new FitModHyperbolic());
			break;
		case FIT_POLYNOMIAL:
			// The polynomial order comes from the per-series setting in TrendlineProperties.
			engine = new SVDEngine(new FitPolynomial(props.polynomialOrder));
			break;
		case FIT_QUADRATIC:
			engine = new SVDEngine(new FitQuadratic());
			break;
		case FIT_RATIONAL:
			engine = new SVDEngine(new FitRational());
			break;
		}
		return engine;
	}
}
