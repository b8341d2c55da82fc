/*
 * Wraps a PublicGraphicDef and forwards each query to it, keeping a legacy locale that the
 * deprecated no-argument name, description and category accessors pass on to their Locale
 * overloads. The two copy constructors build a fresh PublicGraphicDef from another description's
 * one: either with an outputs value and a filtered provider description, or relocalized for a new
 * locale. Use id lookups fall back to Charts, and driver resources can be searched by key.
 */
package com.torvevia.visualization;

import com.torvevia.visualization.graphic.GraphicDef;
import com.torvevia.visualization.graphic.PublicGraphicDef;

import java.util.Collection;
import java.util.Locale;

/** Describes a graphic by wrapping its PublicGraphicDef.
 * The no-argument localized accessors use the legacy locale given at construction.
 */
public class GraphicDescription
{
    /**
     * Defines the Graphic used for.
     */
    enum UseId {
        /**
         * for charts
         */
        Charts,
        /**
         * for microcharts
         */
        Microcharts,
        /**
         * for internal use
         */
        Internal
    }
    
	private final PublicGraphicDef publicGraphic_;
	private final Locale legacyLocale_;
	
	GraphicDescription (PublicGraphicDef pg, Locale legacyLocale)
	{
		publicGraphic_ = pg;
		legacyLocale_ = legacyLocale;
	}
	
	/**
	 * Only the wrapped definition changes here; the legacy locale is copied from the source
	 * description unchanged.
	 */
	GraphicDescription (GraphicDescription gd, int outputs, ProviderDescription filteredPD)
	{
		publicGraphic_ = new PublicGraphicDef(gd.publicGraphic_, outputs, filteredPD);
		legacyLocale_ = gd.legacyLocale_;
	}
	
    /**
     * Both the wrapped definition and the stored legacy locale take the new locale, so the
     * deprecated accessors follow it afterwards.
     */
    GraphicDescription (GraphicDescription gd, Locale newLegacyLocale, ProviderDescription localizedPD)
    {
        publicGraphic_ = new PublicGraphicDef(gd.publicGraphic_, newLegacyLocale, localizedPD);
        legacyLocale_ = newLegacyLocale;
    }
	
	public String getId ()
	{
		return publicGraphic_.getId();
	}
	
    @Deprecated
    public String getName ()
    {
        return getName(legacyLocale_);
    }
    
    public String getName(Locale locale)
    {
        return publicGraphic_.getName(locale);
    }
    
    @Deprecated
    public String getDescription ()
    {
        return getDescription(legacyLocale_);
    }
    
    public String getDescription(Locale locale)
    {
        return publicGraphic_.getDescription(locale);
    }
    
    @Deprecated
    public String getCategory ()
    {
        return getCategory(legacyLocale_);
    }
    
	public String getCategory (Locale locale)
	{
		return publicGraphic_.getCategory(locale);
	}
	
	public String getCategoryId ()
	{
		return publicGraphic_.getCategoryId();
	}
	
	public String getIntention (Locale locale)
	{
		return publicGraphic_.getIntention(locale);
	}
	
	public String getIntentionId ()
	{
		return publicGraphic_.getIntentionId();
	}
	
	public String getUseId ()
	{
		// A null use id becomes "Charts"; any non-null string is returned as is, even one that
		// names no UseId constant.
		return publicGraphic_.getUseId() != null ? publicGraphic_.getUseId(): UseId.Charts.name();
	}
	
	public ProviderDescription getProvider ()
	{
		return publicGraphic_.getProviderDescription();
	}
	
	public int getAvailableOutputTypes ()
	{
		return publicGraphic_.getAvailableOutputTypes();
	}

	@Deprecated
	public GraphicDef getGraphicDef()
	{
        // Returns the same object as getPublicGraphic, only typed as GraphicDef.
        return publicGraphic_;
	}

	public PublicGraphicDef getPublicGraphic()
	{
	    return publicGraphic_;
	}
	
	public Collection<DriverResourceDescription> getRequiredDriverResources()
	{
	    return publicGraphic_.getRequiredDriverResources();
	}
	
	public DriverResourceDescription getRequiredDriverResource(String key)
	{
	    // Linear scan in collection order; with duplicate keys the first match wins, and a missing
	    // key yields null.
	    for(DriverResourceDescription drd : getRequiredDriverResources())
	    {
	        if(drd.getKey().equals(key))
	        {
	            return drd;
	        }
	    }
	    return null;
	}
}
