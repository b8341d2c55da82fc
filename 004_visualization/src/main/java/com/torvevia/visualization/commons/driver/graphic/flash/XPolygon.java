package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Defines polygon element in the Flash document
 * <p/>
 * <P d="header">x y w h f lw hl hlc</P>
 * <p>Contains descendants</p>
 */
public class XPolygon extends XGraphicObject {

    /** Element name */
    private final static String TAG = "P";

    /** Element name */
    private final static String TAG_X = "X";

    /** Element name */
    private final static String TAG_Y = "Y";

    /** Points */
    private double[] xp_, yp_;

    /** Line width */
    private int lw_;

    /**
     * Constructs XPolygon by two arrays of X and Y coordinates
     */
    public XPolygon(double[] x, double[] y, int l, XColor fill, XColor edge, int lineWidth) {
        // The numbers passed to the superclass here are placeholders, since a polygon takes its
        // geometry from the point arrays and not from one anchor.
        super(1, Double.NaN, Double.NaN, fill, edge);
        // Subclasses pass null and call initCoords themselves once their points are computed, so
        // xp_ and yp_ stay null until then.
        if (x != null)
            initCoords(x, y, l);
        lw_ = lineWidth;
    }

    /**
     * Process polygon coordinates in order to draw them correctly on client
     * @param x array of X coordinates
     * @param y array of Y coordinates
     * @param l desired length of coordinate arrays
     */
    protected void initCoords(double[] x, double[] y, int l) {
        // Only the first l entries of x and y are copied, so l must not exceed either array's
        // length.
        xp_ = new double[l];
        yp_ = new double[l];

        // Start from the point with the smallest x; on ties the first such index wins.
        int i, idx = 0;
        // find smallest x
        for (i = 1; i < l; i++)
            if (x[i] < x[idx])
                idx = i;

        // find left edge orientation from smallest x
        for (i = 1; y[(idx + i) % l] == y[idx] && i < l; i++) ;
        // If the next point with a different y lies above in value, the points are copied in
        // reverse so that the stored order always begins on the same side of the left edge.
        if (y[(idx + i) % l] > y[idx]) {
            for (i = 0; i < l; i++) {
                // Adding l before the subtraction keeps the index non-negative; for example idx=0,
                // l=4, i=1 gives index 3.
                xp_[i] = x[(idx + l - i) % l];
                yp_[i] = y[(idx + l - i) % l];    //left edge point up
            }
        } else {
            for (i = 0; i < l; i++) {
                xp_[i] = x[(idx + i) % l];
                yp_[i] = y[(idx + i) % l];  //left edge point down
            }
        }
    }

    /**
     * Writes all child's data in Flash document
     */
    protected void writeCoords(XmlWriter writer) throws XmlException {
        // Writes X and Y as separate ';'-joined lists with the same index order, so the two lists
        // must stay the same length.
        StringBuilder sb = new StringBuilder(2048);
        int i;
        for (i = 0; i < xp_.length; i++) {
            sb.append(xp_[i]);
            if (i + 1 < xp_.length)
                sb.append(';');
        }
        writer.startElement(TAG_X);
        writer.text(sb.toString());
        writer.endElement(TAG_X);
        sb.setLength(0);
        for (i = 0; i < yp_.length; i++) {
            sb.append(yp_[i]);
            if (i + 1 < yp_.length)
                sb.append(';');
        }
        writer.startElement(TAG_Y);
        writer.text(sb.toString());
        writer.endElement(TAG_Y);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.commons.driver.graphic.flash.XGraphicObject#draw(com.torvevia.visualization.commons.driver.graphic.FlashDrawArea, com.torvevia.visualization.util.xml.XmlWriter, int)
     */
    public void draw(FlashDrawArea fda, XmlWriter writer, int counter) throws XmlException {
        // The lw attribute has to be written after startElement and before the child elements,
        // while the element is still open for attributes.
        startElement(fda, TAG, writer, counter);
        writer.attribute("lw", String.valueOf(lw_));
        writeCoords(writer);
        endElement(TAG, writer);
    }

    /**
     * @return the xp
     */
    protected double[] getXPoints() {
        return xp_;
    }

    /**
     * @return the yp
     */
    protected double[] getYPoints() {
        return yp_;
    }

}
