package com.torvevia.visualization.graphic;

import java.io.InputStream;

/**
 * Image reader used to fill the ResourceReader list at initialization
 *
 */
public final class ImageReader extends ResourceReader
{
    /**
     * @return the shared image reader
     */
    public static ImageReader get()
    {
        // The one shared instance, created when the class is initialised.
        return SINGLETON;
    }

    /**
     * Private so that SINGLETON stays the only instance.
     */
    private ImageReader()
    {
        // Binds this reader to the IMAGE object type in the ResourceReader list.
        super(VisuObjectType.IMAGE);
    }

    @Override
    public VisuObject read(InputStream is)
    {
        // Each call wraps the given stream in a new VisuImage.
        return new VisuImage(is);
    }

    @Override
    ResourceReaderType getType()
    {
        return ResourceReaderType.IMAGE;
    }

    @Override
    public String getXmlValue()
    {
        // An image reader has no XML value, so the empty string is returned.
        return "";
    }

    /**
     * Created during class initialisation, so it is ready before get() can be called.
     */
    private static final ImageReader SINGLETON = new ImageReader();
}
