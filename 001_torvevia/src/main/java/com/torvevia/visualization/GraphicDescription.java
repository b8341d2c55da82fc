/*
 * Exposes a PublicGraphicDef to callers together with an output-type value fixed at construction;
 * the id, name, description, underlying GraphicDef and its provider description are all read from
 * the wrapped def on each call rather than copied.
 */
package com.torvevia.visualization;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.graphic.GraphicDef;
import com.torvevia.visualization.graphic.PublicGraphicDef;

/**
 * Encapsulates the graphic information to provide to the user.
 */
public class GraphicDescription
{
    private final PublicGraphicDef publicGraphic_;
    private final int outputType_;

    /**
     * No null check here; each delegating getter dereferences publicGraphic, so a null def fails
     * on first read rather than at construction.
     */
    public GraphicDescription(PublicGraphicDef publicGraphic, int outputType)
    {
        this.publicGraphic_ = publicGraphic;
        this.outputType_ = outputType;
    }

    public String getId()
    {
        return publicGraphic_.getId();
    }

    public String getName()
    {
        return publicGraphic_.getName();
    }

    public String getDescription()
    {
        return publicGraphic_.getDescription();
    }
    
    public String getSampleImage()
    {
        throw new NotImplementedException();
    }

    /**
     * Get the Provider description
     */
    public ProviderDescription getProvider()
    {
        // The provider comes from the GraphicDef held by the public def, not from the public def
        // itself.
        return publicGraphic_.getGraphicDef().getProviderDescription();
    }

    public int getAvailableOutputTypes()
    {
        return outputType_;
    }

    /**
     *  Get the GraphicDef
     */
    public GraphicDef getGraphicDef()
    {
        return publicGraphic_.getGraphicDef();
    }

    public PublicGraphicDef getPublicGraphic()
    {
        return publicGraphic_;
    }
}
