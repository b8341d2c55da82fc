/*
 * Keeps a small set of styles keyed by style type in two parallel lists, with index i of the type
 * list naming the style at index i. setVisuStyle replaces the style of the first entry with an
 * equal type or else appends a new pair. findVisuStyle returns that first match, or null when no
 * entry matches.
 */
package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.List;

/**
 * @exclude
 * Set of VisuStyle
 */
public class VisuStyles
{
    private List<VisuStyleType> visuStyleTypeList_;
    private List<VisuStyle> visuStyleList_;

    public VisuStyles()
    {
        visuStyleTypeList_ = new ArrayList<VisuStyleType>();
        visuStyleList_ = new ArrayList<VisuStyle>();
    }

    public VisuStyles(List<VisuStyleType> visuStyleTypeList, List<VisuStyle> visuStyle)
    {
        // The given lists are kept as they are, not copied, so they must have equal length, and
        // the caller's later changes to them show through here.
        visuStyleTypeList_ = visuStyleTypeList;
        visuStyleList_ = visuStyle;
    }

    public void setVisuStyle(VisuStyleType visuStyleType, VisuStyle visuStyle)
    {
        int size = visuStyleTypeList_.size();
        for (int i = 0; i < size; i++)
        {
            if (visuStyleTypeList_.get(i).equals(visuStyleType))
            {
                visuStyleList_.set(i, visuStyle);
                return;
            }
        }
        visuStyleTypeList_.add(visuStyleType);
        visuStyleList_.add(visuStyle);
    }

    public VisuStyle findVisuStyle(VisuStyleType visuStyleType)
    {
        int size = visuStyleTypeList_.size();
        for (int i = 0; i < size; i++)
        {
            if (visuStyleTypeList_.get(i).equals(visuStyleType))
            {
                return visuStyleList_.get(i);
            }
        }
        return null;
    }

    public List<VisuStyleType> getVisuStyleTypeList()
    {
        return visuStyleTypeList_;
    }

    public List<VisuStyle> getVisuStyleList()
    {
        return visuStyleList_;
    }
}
