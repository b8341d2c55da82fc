/*
 * Enumerates the three action categories and converts them to and from their generated XML form,
 * where codes 0, 1 and 2 stand for trend, internal and external.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLActionCategory;

/**
 * Enumeration of all action categories.
 * 
 */
@SuppressWarnings("PMD")
public enum ActionCategory
{
    /**
     * Trend.
     */
    TREND("trend", 0),
    /**
     * Internal.
     */
    INTERNAL("internal", 1),
    /**
     * External.
     */
    EXTERNAL("external", 2);

    private ActionCategory(String id, int value)
    {
        id_ = id;
        value_ = value;
    }

    int value()
    {
        return this.value_;
    }

    static ActionCategory computeCategory(XMLActionCategory xct)
    {
        if (xct == null)
        {
            return null;
        }
        // Null input yields null; any code other than 0, 1 or 2 throws an exception instead of
        // falling back to a default.
        switch (xct.value())
        {
        case 0:
            return TREND;
        case 1:
            return INTERNAL;
        case 2:
            return EXTERNAL;
        default:
            throw new VisualizationInternalException("Unknown value in XMLCategoryType enumeration: " + xct);
        }
    }

    @Override
    public String toString()
    {
        return id_;
    }

    /**
     * Gets the XML delegate
     * 
     * @return The XML delegate
     */

    XMLActionCategory getXMLActionCategory()
    {
        // Picks the code by the id string, not by value_; any id other than trend or internal
        // becomes 2, and TREND gives 0, which computeCategory turns back into TREND.
        if (id_.equals("trend"))
        {
            return new XMLActionCategory(0);
        }
        else if (id_.equals("internal"))
        {
            return new XMLActionCategory(1);
        }
        return new XMLActionCategory(2);
    }

    //---------------------------------------------------------------------//
    // Private fields:
    private String id_;
    private int value_;
}
