package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

/**
 * <p>The class <code>VisuObjectProxyType</code> is used to define the different types of {@link VisuObjectProxy}. Note that
 * {@link #CONSTANT} does not correspond to a real proxy, but is a way to include a {@link VisuObjectType} in other JSON objects than proxies'.
 *
 */
public enum VisuObjectProxyType {
    /**
     * <code>CONSTANT</code> proxy type.
     */
    CONSTANT(0),
    /**
     * <code>RESOURCE</code> proxy type.
     */
    RESOURCE(1),
    /**
     * <code>FORMULA</code> proxy type.
     */
    FORMULA(2),
    /**
     * <code>URL</code> proxy type.
     */
    URL(3),
    /**
     * <code>CUSTOM VALUE</code> proxy type.
     */
    CUSTOM_VALUE(4);
    /**
     * Indexed by serialFlag_, so the order must match the flags 0 to 4 given to the constants.
     */
    private static final String[] SVALUES =
            {"CONSTANT", "RESOURCE", "FORMULA", "URL", "CUSTOM VALUE"};
    private final int serialFlag_;

    VisuObjectProxyType(final int serialFlag) {
        serialFlag_ = serialFlag;
    }

    int getSerialFlag() {
        return serialFlag_;
    }

    @Override
    public String toString() {
        // Relies on every serial flag being a valid index into SVALUES.
        return SVALUES[serialFlag_];
    }

    static VisuObjectProxyType fromSerialFlag(final String stringSerialFlag) {
        int intSerialFlag;
        try {
            // A non-numeric flag is reported as an internal error rather than a
            // NumberFormatException.
            intSerialFlag = Integer.parseInt(stringSerialFlag);
        } catch (NumberFormatException e) {
            throw new VisualizationInternalException("Invalid string to initialize VisuObjectProxyType: " + stringSerialFlag);

        }
        return fromSerialFlag(intSerialFlag);
    }

    /**
     * Must stay in step with the flags passed to the constructors; any other value throws.
     */
    static VisuObjectProxyType fromSerialFlag(final int serialFlag) {
        switch (serialFlag) {
            case 0:
                return CONSTANT;
            case 1:
                return RESOURCE;
            case 2:
                return FORMULA;
            case 3:
                return URL;
            case 4:
                return CUSTOM_VALUE;
            default:
                throw new VisualizationInternalException("Invalid int to get a VisuObjectProxyType: " + serialFlag);
        }
    }
}
