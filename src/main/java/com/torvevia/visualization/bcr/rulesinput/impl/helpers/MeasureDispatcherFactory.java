package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.bcr.IConfigurableElement;
import com.torvevia.visualization.bcr.generated.XMLFactoryDesc;

/**
 * This factory builds IMeasureDispatcher instances from the XMLFactoryDesc. The casts rely on
 * getConfigurableElementType restricting the element type.
 */
public final class MeasureDispatcherFactory extends
    IConfigurableElement.ConfigurableElementFactory
{
    public MeasureDispatcherFactory(final XMLFactoryDesc factoryDesc)
    {
        super(factoryDesc);
    }

    @Override
    protected Class<IMeasureDispatcher> getConfigurableElementType()
    {
        return IMeasureDispatcher.class;
    }
    
    /**
     * Create the default element parsed from the XML file.
     */
    public IMeasureDispatcher getMeasureDispatcher()
    {
        return (IMeasureDispatcher) getConfigurableElement();
    }
    
    /**
     * Create an element of the given loader class from the XML file.
     */
    public IMeasureDispatcher getMeasureDispatcher(String sLoaderClass)
    {
        return (IMeasureDispatcher) getConfigurableElement(sLoaderClass);
    }    
}
