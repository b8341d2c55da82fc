package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.util.Arrays;

/**
 * <p>An <code>VisuObjectProxy</code> enables an object's value to be defined otherwise than by using a specific value inside a Chart. The
 * target's type is already defined.<br>
 * Different types of proxies are available for this, defined in {@link VisuObjectProxyType}.</p>
 * <p><strong>Warning :</strong> internal use only.</p>
 * @see VisuObjectProxyType
 */
public abstract class VisuObjectProxy {
    /**
     * Serial flag of the kind of proxy; written first in the serialized form so that
     * deserialization can pick the subclass.
     */
    private final VisuObjectProxyType proxyType_;
    /**
     * Type the resolved value must have; resolve() enforces it.
     */
    private final VisuObjectType valueType_;

    VisuObjectProxy(final VisuObjectProxyType proxyType,
                    final VisuObjectType valueType) {
        proxyType_ = proxyType;
        valueType_ = valueType;
    }

    /**
     * Resolves this proxy, returning a {@link VisuObject} whose {@link VisuObjectType} is the same as the one returned by
     * {@link #getObjectType()}.
     * @param graphic the {@link IGraphic} in which the value is searched for.
     * @return the resolved {@link VisuObject}.
     */
    public final VisuObject resolve(IGraphic graphic) {
        VisuObject vo = doResolve(graphic);
        // A null result is passed through unchecked; only a non-null value of another type is
        // rejected.
        if (vo != null && vo.getObjectType() != getObjectType()) {
            throw new VisualizationInternalException("The resolved value does not match the expected VisuObjectType (actual: " + vo.getObjectType()
                    + ", expected: " + getObjectType() + ".");
        }
        return vo;
    }

    /**
     * Subclass hook; resolve() checks the type of its result, so implementations need not.
     */
    abstract VisuObject doResolve(IGraphic graphic);

    /**
     * <p>Returns the final {@link VisuObjectType} of the object targeted by this proxy.</p>
     * <p><strong>Warning :</strong> internal use only.</p>
     * @return the final {@link VisuObjectType} of the object targeted by this proxy.
     */
    public final VisuObjectType getObjectType() {
        return valueType_;
    }

    /**
     * <p>Returns the specific {@link VisuObjectProxyType}. The actual value is not included.</p>
     * <p><strong>Warning :</strong> internal use only.</p>
     * @return the specific {@link VisuObjectProxyType}.
     */
    public final VisuObjectProxyType getProxyType() {
        return proxyType_;
    }

    final String getProxyXmlValue() {
        // Produces "flag;[impl]", e.g. "2;[...]" for a formula proxy; createFromXml splits this
        // back into exactly two parts.
        return proxyType_.getSerialFlag() + ";[" + getImplXmlValue() + "]";
    }

    abstract String getImplXmlValue();

    /**
     * <p>Creates the adequate {@link VisuObjectProxy} with its string representation, that should be the opposite of the method
     * {@link VisuObjectProxy#getProxyXmlValue()}.
     * @param xmlValue the <code>String</code> value of the proxy, which should be the opposite of
     *            {@link VisuObjectProxy#getProxyXmlValue()}.
     * @param valueType the type of the object targeted by the proxy.
     * @return the created object.
     */
    static VisuObjectProxy createFromXml(final String xmlValue,
                                         final VisuObjectType valueType) {
        if (xmlValue == null) {
            return null;
        }
        // The bracketed implementation value is kept as one element, so the split must yield
        // exactly the flag and that value.
        String[] values = VisuObject.stringToArray(xmlValue, true);
        if (values.length != 2) {
            throw new DeserializationException("Expected a JSON array of size 2 for VisuObjectProxy, was: " + Arrays.toString(values));
        }
        VisuObjectProxyType proxyType = VisuObjectProxyType.fromSerialFlag(values[0]);
        String objectXmlValue = values[1];
        switch (proxyType) {
            // CONSTANT builds a plain VisuObject rather than a proxy, which is why the declared
            // return type is wider than the subclasses.
            case CONSTANT:
                return VisuObject.create(valueType, objectXmlValue);
            case RESOURCE:
                return GraphicResourceProxy.createFromXml(valueType, objectXmlValue);
            case FORMULA:
                return FormulaProxy.createFromXml(valueType, objectXmlValue);
            case CUSTOM_VALUE:
                return CustomValueProxy.createFromXml(valueType, objectXmlValue);
            case URL:
                return URLProxy.createFromXml(valueType, objectXmlValue);
            // Reached only if a new VisuObjectProxyType constant is added without a matching case
            // here.
            default:
                throw new VisualizationInternalException("Unsupported proxy type: " + proxyType);
        }
    }
}
