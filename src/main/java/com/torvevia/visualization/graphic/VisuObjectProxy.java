package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.util.Arrays;

/**
 * Base classes for proxied values. Each proxy type returns a value whose type  ({@link VisuObjectType})
 * match the one given at the creation time (and that can be retrieved through {@link #getObjectType()}.
 * It is absolutely of importance to keep this granted by every derived class.
 * <br/><br/>
 * For serialization, {@link VisuObjectProxy#getImplXmlValue()} must be properly implemented in every derived class,
 * and initialization must redirect to {@link VisuObjectProxy#createFromXml(String, VisuObjectType)}.
 * <br/><br/>
 * The different kind of {@link VisuObjectProxy} can be distinguished with {@link #getProxyType()}, returning a {@link VisuObjectProxyType},
 * but it is preferable to keep the  {@link VisuObjectProxy} reference rather than to rely on the data associated to a given proxyType,
 * such as the resource name, or the formula.
 * 
 **/
public abstract class VisuObjectProxy {
    /**
     * The logger is registered under Property, not this class, so its messages appear under that
     * category.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(Property.class);

    private final VisuObjectProxyType proxyType_;

    private final VisuObjectType valueType_;

    VisuObjectProxy(VisuObjectProxyType proxyType, VisuObjectType valueType) {
        proxyType_ = proxyType;
        valueType_ = valueType;
    }

	/**
	 * Gets the resulting value, as a VisuObject. It can be a VisuNull instance, null could be returned if the proxy holds fatal data.
	 * @param graphic the graphic to use as a context (Resources, CustomValues,...)
	 */
    public final VisuObject resolve(IGraphic graphic) {
        VisuObject vo = doResolve(graphic);
        // This check enforces the class rule that a resolved value has the declared object type; a
        // mismatched value is logged and turned into null, never returned.
        if (vo != null && vo.getObjectType() != getObjectType()) {
            LOGGER.error("The resolved value does not match the expected VisuObjectType (actual: " + vo.getObjectType() + ", expected: " + getObjectType() + ".");
            return null;
        }
        return vo;
    }

    
	/**
	 * Gets the resulting value, as a VisuObject. It can be a VisuNull instance, null could be returned if the proxy holds fatal data.
	 * @param graphic the graphic to use as a context (Resources, CustomValues,...)
	 */
	abstract VisuObject doResolve(IGraphic graphic);
      
    /**
     * Gets the type of instance corresponding to this proxy
     */
    public final VisuObjectType getObjectType(){
    	return valueType_;
    }
    
    /**
     * Gets the type of proxy
     */
    public final VisuObjectProxyType getProxyType(){
    	return proxyType_;
    }
    
    final String getProxyXmlValue() {
        // Output is the proxy flag, ';', then the bracketed implementation value, for example
        // "flag;[value]"; createFromXml splits it back into exactly two parts.
        return proxyType_.getSerialFlag() + ";[" + getImplXmlValue() + "]";
    }
    
    /**
     * Returns the xml value that defines the proxy, the type and the separator flag being dealt with by {@link #getProxyXmlValue()}
     */
    abstract String getImplXmlValue();
    
    
    static VisuObjectProxy createFromXml(String xmlValue, VisuObjectType valueType) {
        if (xmlValue == null){
            return null;
        }

        // The second argument to stringToArray is passed as true here as for palettes and colors,
        // so a bracketed value is expected.
        String[] values = VisuObject.stringToArray(xmlValue, true);
        if(values.length != 2){
        	// Any other part count, whether too few or too many, is rejected as corrupt rather
        	// than partly read.
        	throw new DeserializationException("Expected a JSON array of size 2 for VisuObjectProxy, was: " + Arrays.toString(values));
        }
        VisuObjectProxyType proxyType = VisuObjectProxyType.fromSerialFlag(values[0]);
        String objectXmlValue = values[1];
        switch(proxyType){
        case CONSTANT:
        	// A constant proxy comes back as the VisuObject itself, not as a wrapper.
        	return VisuObject.create(valueType, objectXmlValue);
        case RESOURCE:
        	return GraphicResourceProxy.createFromXml(valueType, objectXmlValue);
        case FORMULA:
        	return FormulaProxy.createFromXml(valueType,objectXmlValue);
        case CUSTOM_VALUE:
        	return CustomValueProxy.createFromXml(valueType,objectXmlValue);
        case URL:
        	return URLProxy.createFromXml(valueType,objectXmlValue);
        default:
            // Reached only if a new proxy type is added to the enum without a case here.
            throw new VisualizationInternalException("Unsupported proxy type: " + proxyType);
        }
    }
}
