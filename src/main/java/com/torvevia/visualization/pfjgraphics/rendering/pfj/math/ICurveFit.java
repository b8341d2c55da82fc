package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

/**
 * The interface for a least squares (SVD) curve fit function
 * on both linear and log scale.
 *
 */
public interface ICurveFit
{
	/**
	 * Offset of the first used element in the coefficient arrays; index 0 is skipped.
	 */
	int SVD_ARRAY_OFFSET        = 1       ;

/* Mathematical Equation Creation methods                                   */

    double compute( double x, double[] a ) ;
    void eval( double x, double[] poly ) ;

    /* Predictive Analysis Enabling Methods                                 */

    int numCoeffs() ;
    double transformY( double y ) ;
    double invTransformCoeff( int a, double x ) ;
    String createEquation( String[] ymatrix, boolean b ) ;


}
