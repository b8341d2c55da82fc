package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLThreshold;

/**
 * Class to transmit a Threshold information.
 */
public class Threshold extends GraphDataInfo {
    /**
     * LOGGER.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(Threshold.class
            .getName());

    /**
     * default serial uid.
     */
    private static final long serialVersionUID = -5500489604080076577L;

    /**
     * minimum threshold value.
     */
    private double min;

    /**
     * maximum threshold value.
     */
    private double max;

    /**
     * Constructor.
     * 
     * @param aTitle
     *            caption
     * @param clientInfoHolder
     *            client holder
     * @param minThreshold
     *            Minimum Threshold value
     * @param maxThreshold
     *            Maximum Threshold value
     */
    public Threshold(final String aTitle,
            final ClientInfoHolder clientInfoHolder,
            final double minThreshold, final double maxThreshold) {
        // Values are stored as given; min is not checked against max.
        super(THRESHOLD_TYPE, clientInfoHolder, aTitle);

        min = minThreshold;
        max = maxThreshold;
    }

    /**
     * @param threshold
     *            xml delegate
     * @param helper
     *            serialization helper for resolving links from Id
     */
    protected Threshold(final XMLThreshold threshold,
            final SerializationHelper helper) {
        // Inherited fields are read from the delegate before min and max are set.
        super(threshold, helper);

        max = threshold.m_a_max;
        min = threshold.m_a_min;
    }

    /**
     * @return max threshold value.
     */
    public double getMax() {
        return this.max;
    }

    /**
     * @return min threshold value.
     */
    public double getMin() {
        return this.min;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.common.internal.DeeplyMarshallable#getXMLDelegate()
     */
    public XMLThreshold getXMLDelegate() {
        final XMLThreshold x = new XMLThreshold();

        x.m_a_max = this.max;
        x.m_a_min = this.min;

        // min and max are set on the delegate first; the base class then adds its shared fields to
        // the same object.
        super.toXMLDelegate(x);
        return x;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Threshold)) {
            return false;
        }

        final Threshold th = (Threshold) o;
        if (!super.equals(th)) {
            return false;
        }

        // Plain double comparison, so a NaN bound never equals itself and such thresholds are
        // never equal to each other.
        return max == th.max && min == th.min;
    }
}
