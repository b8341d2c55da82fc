/*
 * Builds an Animation between two chart states by pairing source and destination regions whose
 * data contexts are compatible. Each destination region with a data context and coordinates is
 * also put into the caller's map as a GraphicObject keyed by id, whether or not it is paired. When
 * the source has no map, when either map is missing, or when either holds more than
 * MAX_ANIMATED_ITEMS entries, only the map is filled and the Animation gets empty lists.
 */
package com.torvevia.visualization.uihelpers.animation;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.uihelpers.DataContextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public final class AnimationHelper {

    /** This class should not be instanciated.
     * Only statics.
     */
    private AnimationHelper() {
    }
    /*
     * the number of objects above which the animation is disabled
     */
    public static final int MAX_ANIMATED_ITEMS = 500;

    public static Animation getAnimation(AnimationKey src, AnimationKey dst, HashMap<String, GraphicObject> map, Iterator<IRegion> filter) {
        ArrayList<GraphicObject> listS = new ArrayList<GraphicObject>();
        ArrayList<GraphicObject> listD = new ArrayList<GraphicObject>();
        if (src.getMap() != null) {
            findMatch(src, dst, listS, listD, map, filter);
        } else {
            getMap(dst, map);
        }
        return new Animation(listS, src, listD, dst);
    }

    public static void getMap(AnimationKey dst, HashMap<String, GraphicObject> map) {
        // gets all regions to look for targets
        IGraphicMap dstMap = dst.getMap();
        if (dstMap == null) {
            return;
        }
        IRegion[] regD = dstMap.getRegions();


        for (int i = 0; i < regD.length; i++) {
            DataContext dc = regD[i].getDataContext();
            // Regions without a data context or coordinates are skipped. Because the walk goes
            // forward, a later region with the same id replaces an earlier one in the map.
            if (dc != null && regD[i].getRegionCoordinates() != null && regD[i].getRegionCoordinates().length != 0) {
                VisuColor colorD = null;
                // The color property takes priority over fillcolor, and a transparent colour
                // counts as none.
                if (regD[i].hasProperty("color")) {
                    colorD = (VisuColor) regD[i].getPropertyValue("color");
                } else if (regD[i].hasProperty("fillcolor")) {
                    colorD = (VisuColor) regD[i].getPropertyValue("fillcolor");
                }
                if (colorD != null && colorD.isTransparent()) {
                    colorD = null;
                }

                GraphicObject dstObj = new GraphicObject(regD[i], colorD);
                map.put(regD[i].getId(), dstObj);
            }
        }
    }

    /**
     * Returns the first source region allowed by the filter whose data context is compatible with
     * dc, or -1; a null filter allows every region, and several destinations can match the same
     * source.
     */
    private static int indexOf(IRegion[] list, DataContext dc, SortedSet<String> filter) {
        for (int i = 0; i < list.length; i++) {
            if ((filter == null || filter.contains(list[i].getId())) && DataContextHelper.isCompatible(dc, list[i].getDataContext(), true)) {
                return i;
            }
        }
        return -1;
    }

    private static void findMatch(AnimationKey src, AnimationKey dst, ArrayList<GraphicObject> listS, ArrayList<GraphicObject> listD, HashMap<String, GraphicObject> map, Iterator<IRegion> filter) {
        IGraphicMap srcMap = src.getMap();
        IGraphicMap dstMap = dst.getMap();
        if (srcMap == null || dstMap == null || srcMap.size() > MAX_ANIMATED_ITEMS || dstMap.size() > MAX_ANIMATED_ITEMS) {
            getMap(dst, map);
            return;
        }
        IRegion[] regS = srcMap.getRegions();
        IRegion[] regD = dstMap.getRegions();

        SortedSet<String> listR = null;
        // If the iterator yields no non-null region, listR stays null and indexOf applies no
        // filter.
        if (filter != null) {
            while (filter.hasNext()) {
                IRegion r = filter.next();
                if (r != null) {
                    if (listR == null) {
                        listR = new TreeSet<String>();
                    }
                    listR.add(r.getId());
                }
            }
        }

        // Walking destinations from last to first fills the lists in reverse order, which
        // Animation reverses again; with duplicate ids, the region earliest in the array ends up
        // in the map.
        for (int i = regD.length - 1; i >= 0; i--) {
            DataContext dc = regD[i].getDataContext();
            if (dc != null && regD[i].getRegionCoordinates() != null && regD[i].getRegionCoordinates().length != 0) {
                VisuColor colorD = null;
                if (regD[i].hasProperty("color")) {
                    colorD = (VisuColor) regD[i].getPropertyValue("color");
                } else if (regD[i].hasProperty("fillcolor")) {
                    colorD = (VisuColor) regD[i].getPropertyValue("fillcolor");
                }
                if (colorD != null && colorD.isTransparent()) {
                    colorD = null;
                }

                GraphicObject dstObj = new GraphicObject(regD[i], colorD);

                map.put(regD[i].getId(), dstObj);
                // A pair is made only when the destination has a visible colour and its first
                // compatible source has coordinates and a visible colour; other destinations
                // appear in the map only.
                if (colorD != null) {
                    int pos = indexOf(regS, dc, listR);
                    if (pos >= 0 && regS[pos].getRegionCoordinates() != null && regS[pos].getRegionCoordinates().length != 0) {
                        VisuColor colorS = null;
                        if (regS[pos].hasProperty("color")) {
                            colorS = (VisuColor) regS[pos].getPropertyValue("color");
                        } else if (regS[pos].hasProperty("fillcolor")) {
                            colorS = (VisuColor) regS[pos].getPropertyValue("fillcolor");
                        }
                        if (colorS != null && !colorS.isTransparent()) {
                            listS.add(new GraphicObject(regS[pos], colorS));
                            listD.add(dstObj);
                        }
                    }
                }
            }
        }
    }
}
