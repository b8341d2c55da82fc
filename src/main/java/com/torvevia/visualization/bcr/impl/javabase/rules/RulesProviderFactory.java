package com.torvevia.visualization.bcr.impl.javabase.rules;

import com.torvevia.visualization.bcr.IConfigurableElement;
import com.torvevia.visualization.bcr.generated.XMLFactoryDesc;

/**
 * Façade used by external components to initialize the rules provider.
 * 
 */
public final class RulesProviderFactory extends IConfigurableElement.ConfigurableElementFactory
{
    
    /**
     * Constructs a RulesProviderFactory.
     * 
     * @param desc
     *            a non-null XML descriptor
     */
    public RulesProviderFactory(final XMLFactoryDesc desc)
    {
        super(desc);
    }
    
    /**
     * @return the RulesProvider object
     */
    public IRulesProvider getRulesProvider()
    {
        // The configured element is expected to implement IRulesProvider; otherwise the cast
        // throws ClassCastException.
        return (IRulesProvider) getConfigurableElement();
    }
    
    /**
     * Returns the RulesProvider object of type 'sLoaderClass'
     * 
     * @param sLoaderClass
     *            - actual loaded type of configurable object
     * @return the RulesProvider object of type 'sLoaderClass'
     */
    public IRulesProvider getRulesProvider(final String sLoaderClass)
    {
        return (IRulesProvider) getConfigurableElement(sLoaderClass);
    }
    
    /* Facade API */
    
    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.bcr.IConfigurableElement.ConfigurableElementFactory#
     * getConfigurableElementType()
     */
    
    protected Class<IRulesProvider> getConfigurableElementType()
    {
        // Tells the base factory which interface the configured element must have.
        return IRulesProvider.class;
    }
    
    /**
     * It allows to fill partially the singleton with the parts of the xml file (the root part is
     * passed to the factory).
     * 
     * @param desc
     *            a XMLFactoryDesc of a rule to be added in addition of the already known rules
     */
    
    public void addRules(final XMLFactoryDesc desc)
    {
        ((RulesProviderXmlImpl) getRulesProvider()).addRules(desc);
    }
}
