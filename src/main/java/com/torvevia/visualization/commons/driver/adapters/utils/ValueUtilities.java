package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.formatting.INumericFormatter;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class ValueUtilities 
{
	private ValueUtilities(){}

	public static void defLegend(double min, double max, double[] legend) 
	{
		// The array length sets the tick count: n entries make n - 1 equal intervals from min to
		// max inclusive.
		int numTicks = legend.length - 1;
		double naiveInterval = (max - min)/numTicks;
		for (int i = 0; i <= numTicks; i++) 
		{
			legend[i] = min + i*naiveInterval;	
		}

	}

	private static String[] niceIntervalLabels = {
		"1.0", "1.25", "1.5", "2.0", "2.5", "3.0", "4.0", "5.0", "6.0", "7.0", "8.0", "10.0", "15.0"};
	private static double[] niceIntervals = new double[niceIntervalLabels.length];
	static 
	{
		for(int i = 0; i < niceIntervalLabels.length; i++)
		{
			niceIntervals[i] = Double.parseDouble(niceIntervalLabels[i]);
		}
	}

	/**
	 * @param number: the number to order
	 * @return the order of magnitude
	 */
	public static int order(double number)
	{
		if (number == 0.0) 
		{				
			return 0;			
		}
		// Base-10 floor of the log. Example: 5.2E7 gives 7 and 0.03 gives -2. Negative input gives
		// NaN, which casts to 0.
		return (int)Math.floor(Math.log10(number));
	}

	/**
	 * @param bg
	 * @param iPower
	 * @return multiplied by 10^iPower
	 */
	private static BigDecimal multiplyByPowerOfTen(BigDecimal bg, int iPower)
	{		
		BigDecimal bgResult = bg;
		// A zero value stays zero, so it is returned unscaled.
		if (Double.compare(bgResult.doubleValue(), 0.0) != 0)
		{
			if (iPower > 0) 
			{
				for(int iIndex = 0; iIndex < iPower; iIndex++)
				{
					// Stops multiplying once the double view overflows to infinity. The BigDecimal
					// itself stays finite.
					if (Double.isInfinite(bgResult.doubleValue()))
					{
						break;
					}
					bgResult = bgResult.multiply(BigDecimal.TEN);					
				}
			}
			else if (iPower < 0) 
			{
				for(int iIndex = 0; iIndex > iPower; iIndex--)
				{
					// Stops dividing once the value has reached the smallest positive double in
					// magnitude, since further division has no effect on doubleValue().
					if (Double.compare(bgResult.doubleValue(), Double.MIN_VALUE) <= 0
							&& Double.compare(bgResult.doubleValue(), Double.MIN_VALUE*-1.0) >= 0)
					{						
						break;
					}
					bgResult = bgResult.divide(BigDecimal.TEN);					
				}
			}
		}
		
		return bgResult;
	}

	/**
	 * @param number  
	 * @return true if number is an integer or has at most 2 decimal digits
	 */
	private static boolean isNiceEnough(double number) 
	{
		if (number == Math.rint(number)) 
		{
			return true;
		}
		BigDecimal decimal;
		double dNumber;		
		
		if (number < 0.0)
		{
			dNumber = -number;
		}
		else
		{
			dNumber = number;
		}
		
		// new BigDecimal(double) keeps the exact binary value, so a value such as 0.1 is generally
		// not exact after scaling and fails this test.
		decimal = new BigDecimal(dNumber);
		// i = 0, 1, 2 tests whether the value times 1, 10 or 100 is whole, which is the "at most 2
		// decimal digits" rule.
		for (int i = 0; i < 3; i++)
		{
			BigDecimal multipliedByPow10 = multiplyByPowerOfTen(decimal, i);	
			// Subtracts the nearest integer; a zero remainder means the scaled value has no
			// fractional digits.
			multipliedByPow10 = multipliedByPow10.subtract(new BigDecimal(Math.rint(multipliedByPow10.doubleValue())));
			if (multipliedByPow10.doubleValue() == 0.0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Nice numbers is a value that can be rounded accurately in 2 digit (400.25)
	 * @param low: lower bound
	 * @param equal: rounded value must be greater than low and smaller than or equal to equal
	 * @return rounded value
	 */
	static double getNiceNumber(double low, double equal) 
	{
		/* 1. Check if equal itself can be returned */
		if(isNiceEnough(equal)) 
		{
			return equal;
		}
		/* 2. If the range is greater than 1, simply round down equal */
		if((equal - low) >= 1) 
		{
			return Math.floor(equal);
		}
		/* 3. Check if the average of equal and low is an interesting number */
		double avg = (equal + low)/2;
		if (isNiceEnough(avg))
		{
			return avg;
		}
		/* 4. Otherwise find a nice number */
		int order = order((avg < 0.0 ? -avg : avg) - Math.floor(avg < 0.0 ? -avg : avg));		
		BigDecimal bd = null;
		// At most 8 passes. If none falls inside (low, equal], bd holds the last truncation tried,
		// which can lie outside the range.
		for (int i = 0; i < 8; i++) 
		{
			// Keeps the integer part of |avg| scaled by 10^(i - order), then scales it back, so
			// each pass keeps one more significant digit of the fraction. Example: avg 3.4567 with
			// order -1 gives 3.4, then 3.45, then 3.456 (subject to binary rounding of the
			// double).
			bd = multiplyByPowerOfTen(new BigDecimal(multiplyByPowerOfTen(new BigDecimal((avg < 0.0 ? -avg : avg)), i - order).intValue()), order - i);
			if ((avg >= 0.0 && bd.doubleValue() > low && bd.doubleValue() <= equal)
					|| (avg < 0.0 && (-bd.doubleValue()) > low && (-bd.doubleValue()) <= equal))
			{
				break;
			}
		}
		// The truncation worked on |avg|, so the sign of avg is put back here.
		return avg < 0.0 ? -bd.doubleValue() : bd.doubleValue();		
	}

	/**
	 * Compute 'nice' tick values from interval and number of divisions
	 * @param min minimal value supported
	 * @param max maximal value supported
	 * @param legend tick values array
	 */
	public static void getNiceTicks(double min, double max, double[] legend)
	{
		int iIndex;
		int iOrder;
		BigDecimal bgNiceInterval;		
		BigDecimal bgFirstElement;

		if (Double.isInfinite(min) || Double.isInfinite(max))
		{
			throw new VisualizationInternalException(
					"ValueUtilities.getNiceTicks should not have infinite min or max!");
		}

		// legend must hold at least 2 entries. A single entry gives numTicks 0 and a division by
		// zero.
		int numTicks = legend.length - 1;
		// Example: min 0, max 100, 6 ticks gives 5 intervals of 20, order 1, mantissa 2.0, so
		// ticks 0, 20, ..., 100.
		double naiveInterval = (max - min)/numTicks;
		
		/* 1. Compute the naive interval order of magnitude (logarithmic)
		 * i.e. "5.2E7" -> 7 (meaning 10^7)
		 */
		iOrder = order(naiveInterval);
		/* 2. Compute the order one interval 
		 * i.e. "5.2E7" -> "5.2"
		 */
		double dDeltaOrderOne = naiveInterval*Math.pow(10.0, -iOrder);
		// Finds the first nice mantissa that is at least the normalized interval. Example: 5.2
		// selects 6.0.
		for(iIndex = 0; niceIntervals[iIndex] < dDeltaOrderOne; iIndex++)
		{
			// Throws before the index can pass the last table entry. The normalized interval is
			// below 10, so 10.0 should always stop the search, and the table's 15.0 is only used
			// by the retry step below.
			if (iIndex >= niceIntervals.length - 1)
			{
				/* security test to avoid loop to last item */
				throw new VisualizationInternalException(
						"Check implementation of ValueUtilities.getNiceTicks: called with (" 
						+ min + ", " + max + ", new double[" + legend.length + "]), it leads to iDeltaIndex = " 
						+ iIndex);
			}
		}
		/* nice interval 
		 * i.e. "5.2E7" -> "6.0E7"
		 */
		bgNiceInterval = multiplyByPowerOfTen(
				new BigDecimal(niceIntervalLabels[iIndex]), iOrder);
		/* start tick */
		bgFirstElement = getFirstTick(bgNiceInterval, min, max, numTicks);
		/* check that last elem is >= max */
		if (bgFirstElement.add(bgNiceInterval.multiply(new BigDecimal(numTicks))).doubleValue() < max)
		{
			if (iIndex >= niceIntervals.length - 1)
			{
				/* security test to avoid loop to last item */
				throw new VisualizationInternalException(
						"Check implementation of ValueUtilities.getNiceTicks: called with (" 
						+ min + ", " + max + ", new double[" + legend.length + "]), it leads to iDeltaIndex = " 
						+ iIndex);
			}
			/* next nice interval 
			 * i.e. "6.0E7" -> "7.0E7"
			 */
			bgNiceInterval = multiplyByPowerOfTen(
					new BigDecimal(niceIntervalLabels[iIndex+1]), iOrder);
			/* next start tick */
			bgFirstElement = getFirstTick(bgNiceInterval, min, max, numTicks);
		}
		/* 3. generate a legend with nice intervals */
		legend[0] = bgFirstElement.doubleValue();
		// A degenerate range with min == max and two ticks falls back to two equal ticks, not
		// ticks one interval apart.
		if (min == max && numTicks == 1 && legend[0] == min)
		{
			legend[1] = legend[0];
			return;
		}
		for (int iTicksIndex = 1; iTicksIndex < legend.length; iTicksIndex++)
		{
			/* add number of intervals */
			legend[iTicksIndex] = bgFirstElement.add(bgNiceInterval.multiply(new BigDecimal(iTicksIndex))).doubleValue();
		}
	}

	/**
	 * Compute step field to return the same number of ticks according to the number of intervals
	 * @param min minimal value supported
	 * @param max maximal value supported
	 * @param legend tick values array
	 */
	public static void getNaiveTicks(double min, double max, double[] legend) 
	{
		if (Double.isInfinite(min) || Double.isInfinite(max))
		{
			throw new VisualizationInternalException(
					"ValueUtilities.getNaiveTicks should not have infinite min or max!");
		}

		int numTicks = legend.length - 1;
		// The end ticks are exactly min and max. Only the inner ticks are computed.
		legend[0] = min;
		legend[numTicks] = max;
		BigDecimal start = new BigDecimal(min);
		// Divides with scale 5 and HALF_EVEN rounding, so inner ticks are rounded to 5
		// decimals.
		BigDecimal naiveInterval = new BigDecimal(max).subtract(start).divide(new BigDecimal(numTicks), 5, RoundingMode.HALF_EVEN);
		for (int i = 1; i < legend.length - 1; i++) 
		{
			/* add number of intervals */
			legend[i] = start.add(naiveInterval.multiply(new BigDecimal(i))).doubleValue();
		}
	}

	private static BigDecimal getFirstTick(BigDecimal bgNiceInterval, double min, double max, int iNumIntervals)
	{
		int iOrder;
		BigDecimal bgFirstElement;

		iOrder = order(bgNiceInterval.doubleValue());
		// Rounds min down to a multiple of 10^order of the interval. Example: min 123 with
		// interval 50 gives order 1, so the first tick is 120.
		bgFirstElement = multiplyByPowerOfTen(new BigDecimal(
				Math.floor(min*Math.pow(10.0, -1*iOrder))), iOrder);
		// Steps the start down by 10^order while numIntervals - 1 intervals would overshoot max.
		while (bgFirstElement.add(bgNiceInterval.multiply(
				new BigDecimal(iNumIntervals - 1))).doubleValue() > max)
		{
			bgFirstElement = bgFirstElement.subtract(multiplyByPowerOfTen(BigDecimal.ONE, iOrder));
		}
		return bgFirstElement;
	}

	/**
	 * @param formatter instance
	 * @param value real value
	 * @return formatted value
	 */
	public static String format(INumericFormatter formatter, double value) 
	{
		if (formatter == null) 
		{
			return format(value);
		}
		else 
		{
			formatter.format(value); 
			return formatter.out();
		}
	}

	/**
	 * @param value real value
	 * @return string value without a trailing ".0"
	 */
	public static String format(double value) 
	{
		String fs = String.valueOf(value);
		if (fs.endsWith(".0"))
		{
			return fs.substring(0, fs.length() - 2);
		}
		return fs;
	}

	/**
	 * @todo this method has no reason to be part of the API and should be implemented in servlet part
	 * 
	 * @param v real value
	 * @param prec number of decimal to round to.
	 * @param decimalSymbol decimal separator
	 * @return formatted string
	 */
	public static String format(double v, int prec, char decimalSymbol) 
	{
		String ret;
		if (Math.rint(v) == v) 
		{
			ret = String.valueOf(v);
			ret = ret.substring(0, ret.length()-2);
		}
		else 
		{
			double mantis = (v < 0) ? -v : v;
			// Rounds |v| to prec decimals as an integer. The int cast limits the range of v.
			String str = String.valueOf((int)Math.round(mantis*Math.pow(10.0, prec)));
			while(str.length() <= prec) str = "0"+str;
			int l = str.length();
			int i = l-1;
			while(str.charAt(i) == '0' && i >= l - prec) i--;
			if (i >= l - prec) 
			{
				ret = ((v < 0) ? "-" : "") + str.substring(0, l-prec) + decimalSymbol; // @todo IFormatter.DECIMAL_SIGN
				ret = ret + str.substring(l-prec, i+1);
			}
			else 
			{
				// All decimals were zero after rounding, so the integer part is returned without a
				// separator.
				ret = ((v < 0) ? "-" : "") + str.substring(0, i+1);
			}
		}
		return ret;
	}

	/**
	 * @param str string to URL encode
	 * @return URL-encoded string
	 */
	public static String encode(String str) 
	{
		try 
		{
			// Falls back to the unencoded input if the charset is unsupported.
			return URLEncoder.encode(str, "utf-8");
		}
		catch (UnsupportedEncodingException uee) 
		{
			return str;
		}
	}

	/**
	 * @param str string to URL decode
	 * @return URL-decoded string
	 */
	public static String decode(String str) 
	{
		try 
		{
			return URLDecoder.decode(str, "utf-8");
		}
		catch (UnsupportedEncodingException uee) 
		{
			return str;
		}
	}

	/**
	 * @param percent between 0.0 and 1.0
	 * @return rounded value between 0.0 and 100.0
	 */
	public static String percentFormat(double percent) 
	{
		// Turns a fraction into a percentage rounded to 2 decimals. Example: 0.123456 gives 12.35.
		double dv = (double)Math.round(percent * 10000)/100.0;
		String fs = String.valueOf(dv);
		// Truncates to 5 characters, or 4 below 0.1. Values of 100 and above lose decimals.
		return fs.substring(0, Math.min(fs.length(), dv >= 0.1 ? 5 : 4));
	}

	/**
	 * @param listSymbol semicolon-separated list of pre-defined symbols
	 * @return symbol array
	 */
	public static String[] getSymbolPalette(String listSymbol) 
	{
		/* explode List in elt */
		List<String> listTokens = new ArrayList<String>();
		// Empty tokens are skipped, so ";;" yields no symbols.
		StringTokenizer st = new StringTokenizer(listSymbol, ";");
		while (st.hasMoreTokens())
		{
			String symbol = st.nextToken();
			listTokens.add(symbol);
		}
		String[] result = new String[listTokens.size()];
		return listTokens.toArray(result);
	}

	/**
	 * Compute index for 2D PieChart getIndex
	 * @param idx index of the series element
	 * @param base the number of columns
	 * @param invert whether the column order is inverted
	 * @return return the corrected index
	 */
	public static int getIndex(int idx , int base , boolean invert) 
	{
		if (invert)
		{
			// The inverted case mirrors the column index before taking the result modulo base.
			// base must be non-zero.
			int ret = idx/base + (base-idx%base-1);
			return ret % base;
		}
		else 
		{
			return idx/base + idx%base;
		}
	}
	
	/**
	 * Distance between 2 points
	 */
	private static double distancePoints(double p1X, double p1Y, double p2X, double p2Y) 
	{
		return Math.sqrt((p2X - p1X) * (p2X - p1X) + (p2Y - p1Y) * (p2Y - p1Y));
	}
	
	/**
	 * Compute orthogonal distance between a point and a segment
	 * @param ptIdx point index (x value)
	 * @param startIdx first point index of the segment (x value)
	 * @param endIdx last point index of the segment (x value)
	 */
	private static double orthogonalDistanceSegment(List<Double> src, int ptIdx, int startIdx, int endIdx)
	{
		// Start End and Point data
		double startPointSegmentX = src.get(startIdx).doubleValue();
		double startPointSegmentY = src.get(startIdx+1).doubleValue();

		double endPointSegmentX = src.get(endIdx).doubleValue();
		double endPointSegmentY = src.get(endIdx+1).doubleValue();

		double pointX = src.get(ptIdx).doubleValue();
		double pointY = src.get(ptIdx+1).doubleValue();

		// if start point = end point, return distance between start point and the point
		if (startPointSegmentX == endPointSegmentX && startPointSegmentY == endPointSegmentY)
		{
			return distancePoints(startPointSegmentX, startPointSegmentY, pointX, pointY);
		}

		double segmentX = endPointSegmentX - startPointSegmentX;
		double segmentY = endPointSegmentY - startPointSegmentY;

		double psX = pointX - startPointSegmentX;
		double psY = pointY - startPointSegmentY;

		// Dot product between (end point - start point) and (point -start point)
		double dp = segmentX * psX + segmentY * psY;
		// if < 0 the point is outside of the segment (PS angle > PI/2), return distance between PS
		if (dp < 0) 
		{
			return distancePoints(startPointSegmentX, startPointSegmentY, pointX, pointY);
		}

		// squre distance of the segment
		double sn2 = segmentX * segmentX + segmentY * segmentY;
		// if > sn2 the point is outside of the segment (SP angle > PI/2), return distance between EP
		if (dp > sn2) 
		{
			return distancePoints(endPointSegmentX, endPointSegmentY, pointX, pointY);
		}

		// The point is between the two perpendicular segment of start end end points

		// squre of the ortho: (SN dot SP)^2/(SN dot SN)
		double ah2 = dp * dp / sn2;
		// squre of SP
		double un2 = psX * psX + psY * psY;
		// Pythagoras: the perpendicular distance squared is |SP|^2 minus the projection length
		// squared.
		return Math.sqrt(un2 - ah2);
	}

	/**
	 * RamenDouglasPeucker simplifaction method
	 * @param coords coordinates of polyline (x1,y1,x2,y2,....)
	 * @param tolerance distance tolerance
	 * @return new segment coords list
	 */
	public static List<Double> simplify(List<Double> coords, double tolerance) 
	{
		int nbPoints = coords.size();
		// Passes the index of the last point's x value. The list needs at least one full x,y pair.
		return simplify(coords, 0, nbPoints - 2, tolerance);
	}

	/**
	 * RamenDouglasPeucker simplifaction sub method
	 * @param src original coordinates
	 * @param start index of start point
	 * @param end index of end point
	 * @param tolerance distance tolereance
	 * @return an array of simplification point (MUST be Double)
	 */
	private static List<Double> simplify(List<Double> src, int start, int end, double tolerance)
	{
		double dmax = -1; // max distance found
		int index = -1;  // index of the point with the max distance
		boolean morePoints = false; // boolean referring to more point

		/* test every point between start and end (x value only) */
		for (int i = start + 2; i < end; i+=2)
		{
			double d = orthogonalDistanceSegment(src, i, start, end);
			if (d > dmax)
			{
				index = i;
				dmax = d;
			}
		}
		/* if greater than the tolerance dividing again based on the reference point. */
		if ((dmax>0) && dmax >= tolerance)
		{
			morePoints = true;
		}

		/* going deeper or return the start and end points (Ramen Douglas Peuker postulate) */
		List<Double> resultList = null;
		if(morePoints)
		{
			List<Double> recResults1 = simplify(src, start, index, tolerance);
			List<Double> recResults2 = simplify(src, index, end,tolerance);
			
			// Each half repeats the split point, so the joined list contains it twice.
			resultList = new ArrayList<Double>(recResults1);
			resultList.addAll(recResults2);
		}
		else
		{
			resultList = new ArrayList<Double>();
			resultList.add(src.get(start));
			resultList.add(src.get(start+1));
			resultList.add(src.get(end));
			resultList.add(src.get(end+1));
		}
		return resultList;
	}

	public static double computeBubbleScaling(double inputScale, double max, 
			               double w, double h) 
	{
		return computeBubbleScaling(inputScale, max,max, w, h, null, null);
	}

	public static double computeBubbleScaling(double inputScale, 
					                          double maxx, 
					                          double maxy, 
					                          double w, 
					                          double h,
					                          double[] symbolScaleX, 
					                          double[] symbolScaleY) 
	{
		return computeBubbleScaling(inputScale,maxx,maxy,w,h,symbolScaleX,symbolScaleY,1.7E308);
	}
	/**
	 * this method computed bubble graph according the input scale,primary axis max values,available width, height and a computeScale.
	 * computeScale is computing when method is called for the first (it has the value 1.7E308)
	 * If you want to reuse this method, for computing a new bubble chart with the same scale mantain the same available width and height 
	 * you can recall it passing the computed scaling value as last parameter.
	 */
	public static double computeBubbleScaling(double inputScale, 
            double maxx, 
            double maxy, 
            double w, 
            double h,
            double[] symbolScaleX, 
            double[] symbolScaleY,
            double computedScale) 
	{
		double scale;
		// 1.7E308 is a sentinel meaning "compute the scale". Any other value is reused as given.
		if(1.7E308 != computedScale)
		{
			scale = computedScale ;
		}
		else
		{
			scale = w/ (maxx*inputScale);
			if(symbolScaleY == null) {
					// Without Y symbols the scale fits both width and height. It uses maxx for
					// both, and the two-argument overload passes max for both.
					scale = Math.min(scale, h / (maxx*inputScale));
			}
		}
		for(int i = 0; (symbolScaleX != null) && (i < symbolScaleX.length); i++) 
		{
			// Scales the caller's array in place.
			symbolScaleX[i] *= scale;
		}
		if(symbolScaleY == null)
		{
			return scale;
		}
		// With Y symbols, Y gets its own scale from height and maxy, and that scale is the one
		// returned.
		scale = h / (maxy*inputScale);
		for(int i = 0; i < symbolScaleY.length; i++) 
		{
			symbolScaleY[i] *= scale;
		}
		return scale;
	}
	
	
	public static final double PERCEPTUAL_SCALING_EXPONENT = 0.57 ;
	
	public static double computePerceptualBubbleScaling(double inputScale, double max, 
			double w, double h) 
	{
		return computePerceptualBubbleScaling(inputScale, max,max, w, h, null, null);
	}
	
	public static double computePerceptualBubbleScaling(	double inputScale,
													double maxx,
													double maxy,
													double w,
													double h,
													double[] symbolScaleX,
													double[] symbolScaleY) 
	{
		return computePerceptualBubbleScaling(inputScale,maxx,maxy,w,h,symbolScaleX,symbolScaleY,1.7E308);
	}
	
	public static double computePerceptualBubbleScaling(	double inputScale,
													double maxx,
													double maxy,
													double w,
													double h,
													double[] symbolScaleX,
													double[] symbolScaleY,
													double computedScale) 
	{
		double scale;
		if(1.7E308 != computedScale){
			scale = computedScale ;
		}else{
			scale = w/ (Math.pow(maxx,PERCEPTUAL_SCALING_EXPONENT)*inputScale);
			if(symbolScaleY == null) {
					scale = Math.min(scale, h / (Math.pow(maxx,PERCEPTUAL_SCALING_EXPONENT)*inputScale));
			}
		}
		
		for(int i = 0; (symbolScaleX != null) && (i < symbolScaleX.length); i++) {
			// Sizes grow with |value|^0.57 rather than linearly, and the array is overwritten in
			// place.
			symbolScaleX[i] = scale*Math.pow(Math.abs(symbolScaleX[i]),PERCEPTUAL_SCALING_EXPONENT);
		}
		if(symbolScaleY == null)
		{
			return scale;
		}
		
		scale = h / (Math.pow(maxy,PERCEPTUAL_SCALING_EXPONENT)*inputScale);
		
		for(int i = 0; i < symbolScaleY.length; i++) {
			symbolScaleY[i] = scale*Math.pow(Math.abs(symbolScaleY[i]),PERCEPTUAL_SCALING_EXPONENT);
		}
		return scale;
	}

	/**
	 * Compare two doubles with ACCEPTABLE_PRECISION (1e-6)
	 * @param a 
	 * @param b
	 * @return true if equals within ACCEPTABLE_PRECISION; false otherwise
	 */
	public static boolean equalsWithPrecision(double a, double b)
	{
		// The difference is compared inclusively: a difference of exactly 1e-6 counts as equal.
		return Double.compare(Math.abs(a - b), ValueUtilities.ACCEPTABLE_PRECISION) <= 0;
	}
	
	/**
	 * Compare two NOT doubles with ACCEPTABLE_PRECISION (1e-6)
	 * @param a
	 * @param b
	 * @return true if not equals; false otherwise
	 */
	public static boolean notEqualsWithPrecision(double a, double b)
	{
		return !equalsWithPrecision(a, b);
	}
	
	/**
	 * Compare two doubles with ACCEPTABLE_PRECISION (1e-6)
	 * eg. return true if (a-b) > ACCEPTABLE_PRECISION
	 * @param a
	 * @param b
	 * @return true if a is greater than b; false otherwise 
	 */
	public static boolean greaterThanWithPrecision(double a, double b)
	{
		return Double.compare(a - b, ValueUtilities.ACCEPTABLE_PRECISION) > 0;
	}
	
	/**
	 * Compare two doubles with ACCEPTABLE_PRECISION (1e-6)
	 * eg. return true if (b-a) > ACCEPTABLE_PRECISION
	 * @param a
	 * @param b
	 * @return true if a is less than b; false otherwise 
	 */
	public static boolean lessThanWithPrecision(double a, double b)
	{
		return Double.compare(b - a, ValueUtilities.ACCEPTABLE_PRECISION) > 0;
	}
	
	/**
	 * Compare two doubles with ACCEPTABLE_PRECISION (1e-6)
	 * eg. return true if !(a-b) > ACCEPTABLE_PRECISION
	 * @param a
	 * @param b
	 * @return true if a is less than or equal to b; false otherwise 
	 */
	public static boolean lessThanOrEqualWithPrecision(double a, double b)
	{
		return !greaterThanWithPrecision(a, b);
	}
	
	/**
	 * Compare two doubles with ACCEPTABLE_PRECISION (1e-6)
	 * eg. return true if !(b-a) > ACCEPTABLE_PRECISION
	 * @param a
	 * @param b
	 * @return true if a is greater than or equal to b; false otherwise 
	 */
	public static boolean greaterThanOrEqualWithPrecision(double a, double b)
	{
		return !lessThanWithPrecision(a, b);
	}
	
	/* double data compare constant */
	private static final double ACCEPTABLE_PRECISION = 1e-6;	
}
