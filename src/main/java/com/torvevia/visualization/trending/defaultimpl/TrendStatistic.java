package com.torvevia.visualization.trending.defaultimpl;

import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.trending.ITrendComputer;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * The class for statistic of trend
 * 
 */
public class TrendStatistic {

	double[] y_;
	double[] yPredict_;
	double meanY_;
	Double rSquare_;

	public TrendStatistic(ITrendComputer computer) {
		initialize(computer);
	}

	private void initialize(ITrendComputer computer) {
		double[] y = new double[computer.getX().length];
		double[] yPredict = new double[computer.getX().length];

		int index = 0;
		// Points with a missing x or y, or with a missing or non-finite predicted value, are
		// dropped, so y_ and yPredict_ stay aligned and are trimmed to the count kept.
		for (int n = 0; n < computer.getX().length; n++) {
			if (computer.getY()[n] != DoubleValueData.NoValue && computer.getX()[n] != DoubleValueData.NoValue) {
				double predict = computer.computePoint(computer.getX()[n]);
				if (predict != DoubleValueData.NoValue && !Double.isNaN(predict) && !Double.isInfinite(predict)) {
					y[index] = computer.getY()[n];
					yPredict[index] = predict;
					index++;
				}
			}
		}

		y_ = Arrays.copyOf(y, index);
		yPredict_ = Arrays.copyOf(yPredict, index);
	}

	private double computeMeanY() {

		double ySum = 0.0;
		for (int n = 0; n < y_.length; n++) {
			ySum += y_[n];
		}
		// With no kept points this divides by zero and gives NaN.
		double meanY = ySum / y_.length;
		return meanY;
	}

	private double computeRSQuare() {
		double sst = 0.0;
		for (int n = 0; n < y_.length; n++) {
			sst += (y_[n] - meanY_) * (y_[n] - meanY_);
		}

		double ssr = 0.0;

		for (int n = 0; n < yPredict_.length; n++) {
			ssr += (yPredict_[n] - meanY_) * (yPredict_[n] - meanY_);
		}
		// Constant y values give zero total variation, and R squared is then reported as 0.
		if (sst != 0)
			return ssr / sst;
		return 0;
	}

	public double getRSquare() {
		// The mean must be set before computeRSQuare, which reads meanY_; the result is cached.
		if (rSquare_ == null) {
			meanY_ = computeMeanY();
			rSquare_ = computeRSQuare();
		}
		// round to three decimals, independent of the locale's decimal separator
		DecimalFormat decimalFormat = new DecimalFormat("#.###");
		// The comma replacement lets Double.valueOf parse text formatted in a comma-decimal
		// locale.
		String formattedSquare = decimalFormat.format(rSquare_).replace(",", ".");
		return Double.valueOf(formattedSquare);
	}

}
