package com.torvevia.visualization.internal.util;

/**
 * This enum intends to capture the several file formats in which resources can be stored. It is
 * used as a parameter that controls the logic for loading the resources.
 */
public final class ResourceFormat extends Enum
{
    /**
     * A format that incorporates the different variations of the resources in a single XML file.
     */
    public static final ResourceFormat BOLOC = new ResourceFormat(0, "xml");

    /**
     * The standard java bundle format.
     * 
     * @see java.util.ResourceBundle
     */
    public static final ResourceFormat DEFAULT = new ResourceFormat(1, "default");

    /**
     * Private, so BOLOC and DEFAULT are the only values; their values 0 and 1 must stay unique
     * within this enum.
     */
    private ResourceFormat(final int value, final String name)
    {
        super(value, name);
    }

    private static final long serialVersionUID = 1L;
}
