package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContext;
import com.torvevia.visualization.map.IConcurrentMap;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The generic implementation of the IConcurrentMap interface.
 * Inherit from this class and implements getVisuObjectType() to correctly serialize your
 * object.
 * 
 * @param <T> the type of the stored item. Must be a subclass of VisuObject.
 */
public abstract class VisuConcurrentMap<T extends VisuObject> implements IConcurrentMap<T> {
    
    /** List of dc by manual palette */
    private List<DataContext> manualKeys_;
    /** List of colors by manual palette */
    private List<T> manualValues_;

    /** List of dc by automatic palette */
    private List<DataContext> autoKeys_;
    /** List of colors by automatic palette */
    private List<T> autoValues_;
    
    /** List of elements that are not availble for automatic palette anymore, but not in manual palette */
    private List<T> reservedValues_;
    
    /**
     * Palette of elements still available for automatic mapping.
     */
    private List<T> pal_;

    /**
     * Original automatic palette.
     * This list is not suitable for manual palette.
     * Use this in order to reinitialize palette when we clear all context or 
     * when we want to bring back colors in the default palette.
     */
    private final List<T> originalPal_;

    /** Index of last used color */
    private int idx_;

    /**
     * Private monitor that guards the lists and shared palettes; the iterators, reserveElement and
     * the marshalling methods do not take it.
     */
    private Object lock_;
    
    /**
     * Palettes for series with shared colors.
     * Series with same id will use the same index of colors.
     * A null value means an automatic color.
     * Key is the id, value is the list of shared elements.
     */
    private HashMap<Integer, List<T>> pals_;
    
    /**
     * Initializes the IConcurrentMap with the provided list of elements.
     * This list should not include elements that are stored in the manual palette.
     * 
     * @param pal Color palette provided to automatically map elements.
     */
    protected VisuConcurrentMap(List<T> pal) {
        this.manualKeys_ = new ArrayList<DataContext>();
        this.manualValues_ = new ArrayList<T>();

        this.autoKeys_ = new ArrayList<DataContext>();
        this.autoValues_ = new ArrayList<T>();

        this.reservedValues_ = new ArrayList<T>();

        // Two separate copies are made: pal_ shrinks as elements are reserved, while originalPal_
        // keeps the full set so that clear can restore it.
        this.pal_ = new ArrayList<T>(pal);
        this.originalPal_ = new ArrayList<T>(pal);

        this.idx_ = 0;

        this.lock_ = new Object();

        this.pals_ = new HashMap<Integer, List<T>>();
    }
    
    private int findColorIndex(DataContext dc, List<DataContext> keys) {
        if (dc == null) {
            return -1;
        }

        int idx = -1;
        // The first key for which isPartOf matches wins, so the order of insertion decides between
        // overlapping contexts.
        for (int i = 0; idx < 0 && i < keys.size(); i++) {
            DataContext key = keys.get(i);
            if (key.isPartOf(dc, true, true)) {
                idx = i;
            }
        }

        return idx;
    }

    private T findColor(DataContext dc, List<DataContext> keys, List<T> values) {
        if (dc == null) {
            return null;
        }

        T vc = null;
        for (int i = 0; vc == null && i < keys.size(); i++) {
            DataContext key = keys.get(i);
            if (key.isPartOf(dc, true, true)) {
                vc = values.get(i);
            }
        }

        return vc;
    }

    private T findColor(DataContext dc) {
        if (dc == null) {
            return null;
        }
        
        // First search in manual palette (more priority than automatic palette)
        T vc = this.findColor(dc, this.manualKeys_, this.manualValues_);
        if (vc == null) {
            // Then search in automatic palette
            vc = this.findColor(dc, this.autoKeys_, this.autoValues_);
        }
        
        return vc;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasElement(DataContext dc) {
        return this.findColor(dc) != null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasManualElement(DataContext dc) {
        return this.findColor(dc, this.manualKeys_, this.manualValues_) != null;
    }

    /**
     * {@inheritDoc}
     */
    public T getElement(DataContext dc) {
        return this.getElement(dc, true);
    }
    
    /**
     * {@inheritDoc}
     */
    public T getElement(DataContext dc, boolean checkDefaultColorPalette) {
        T vc = null;
        
        synchronized (this.lock_) {
            if (!checkDefaultColorPalette) {
                // Manual palette only
                vc = this.findColor(dc, this.manualKeys_, this.manualValues_);
            } else if (dc != null) {
                // We have a dc so...
                vc = this.findColor(dc);
                if (vc == null) {
                    // Take the next item of the palette
                    List<T> pal = this.pal_.isEmpty() ? this.originalPal_ : this.pal_;
                    vc = pal.get(((this.idx_++) % pal.size()));
                    this.autoKeys_.add(dc);
                    this.autoValues_.add(vc);
                }
            } else {
                // No dc so return always top color
                vc = (this.pal_.isEmpty() ? this.originalPal_ : this.pal_).get(0);
            }
        }
        
        return vc;
    }
    
    /**
     * {@inheritDoc}
     */
    public int addElement(int id) {
        synchronized (this.lock_) {
            List<T> list = this.pals_.get(id);
            if (list == null) {
                list = new ArrayList<T>();
                this.pals_.put(id, list);
            }
            list.add(null);
            // The returned value is the new list size, which is one more than the index of the
            // slot just added.
            return list.size();
        }
    }

    /** {@inheritDoc} */
    public void setElement(int id, int index, T element) {
        synchronized (this.lock_) {
            List<T> list = this.pals_.get(id);
            // Throws a NullPointerException if addElement was never called for this id; the index
            // wraps with modulo.
            list.set(index % list.size(), element);
        }
    }

    /**
     * {@inheritDoc}
     */
    public T getElement(int id, int index, DataContext dc) {
        T ret;
        
        synchronized (this.lock_) {
            // Manual palette always be used!
            ret = this.findColor(dc, this.manualKeys_, this.manualValues_);
            if (ret == null) {
                // Not found, so get shared color
                List<T> list = this.pals_.get(id);
                ret = (list == null ? null : list.get(index % list.size()));
                if (ret == null) {
                    // Fall back to the automatic palette
                    ret = this.getElement(dc);
                    if (list != null) {
                        list.set(index % list.size(), ret);
                    }
                }
            } else {
                // Color found, check and set shared element
                List<T> list = this.pals_.get(id);
                if ((list != null) && (list.size() > 0) && (list.get(index % list.size()) == null)) {
                    list.set(index % list.size(), ret);
                    // A shared slot filled from a manual color still advances the automatic index,
                    // so other series do not get the next palette entry.
                    this.idx_++;
                }                
            }
        }
        
        return ret;        
    }    
    /**
     * {@inheritDoc}
     * 
     * @throws VisualizationInternalException if automatic palette is used.
     */
    public void setElement(DataContext dc, T element) {
        synchronized (this.lock_) {
            // Check automatic palette used
            if (this.autoKeys_.size() > 0) {
                // Can't put manual colors on automatic palette!
                throw new VisualizationInternalException("Map has to be empty before to set manual colors.");
            }

            // Remove the element from the automatic palette
            this.reserveElement(element, false);

            int index = this.findColorIndex(dc, this.manualKeys_);
            if (index < 0) {
                // Color not present yet! Add it at the end
                if (element != null) {
                    this.manualKeys_.add(dc);
                    this.manualValues_.add(element);
                }
            } else {
                if (element != null) {
                    // Replace the existing elemenet
                    this.manualKeys_.set(index, dc);
                    this.manualValues_.set(index, element);
                } else {
                    // Remove the element
                    T value = this.manualValues_.get(index);
                    // On removal, only colors that came from the original palette go back into
                    // pal_, appended at the end.
                    if (this.originalPal_.contains(value)) {
                        this.pal_.add(value);                        
                    }
                    this.manualKeys_.remove(index);
                    this.manualValues_.remove(index);               
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void removeElement(DataContext dc) {
        this.setElement(dc, null);
    }
    
    /**
     * {@inheritDoc}
     */
    public void reserveElement(T element, boolean permanent) {
        // use the pal indexOf function!
        int idx = this.pal_.indexOf(element);
        if (idx >= 0) {
            // if the element is present int the pal, remove it!
            this.pal_.remove(idx);
        }
        
        if (permanent && !this.reservedValues_.contains(element)) {
            this.reservedValues_.add(element);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void clear() {
        synchronized (this.lock_) {
            // The palette is rebuilt from the original, then every manual and reserved element is
            // removed again, so only free elements stay available.
            this.pal_ = new ArrayList<T>(this.originalPal_);
            Iterator<T> itr = this.manualValues_.iterator();
            while (itr.hasNext()) {
                this.reserveElement(itr.next(), false);
            }
            itr = this.reservedValues_.iterator();
            while (itr.hasNext()) {
                this.reserveElement(itr.next(), false);
            }
            this.autoKeys_.clear();
            this.autoValues_.clear();

            this.idx_ = 0;

            // no shared color
            this.pals_.clear();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public Iterator<DataContext> automaticKeysIterator() {
        return this.autoKeys_.iterator();
    }
    
    /**
     * {@inheritDoc}
     */
    public Iterator<DataContext> manualKeysIterator() {
        return this.manualKeys_.iterator();
    }
    
    /**
     * {@inheritDoc}
     */
    public Iterator<T> revervedElementsIterator() {
        return this.reservedValues_.iterator();
    }

    /**
     * {@inheritDoc}
     */
    public void marshall2(XmlWriter xw) throws XmlException {

        // Sections are written in this order: auto keys, auto values, manual keys, manual values,
        // reserved values.
        Iterator<DataContext> itr = this.autoKeys_.iterator();
        xw.startElement(AUTOKEYS_ELEMENT);
        while (itr.hasNext()) {
            DataContext dc = itr.next();
            xw.startElement(DATACONTEXT_ELEMENT);
            dc.getXMLDelegate().marshall2(xw);
            xw.endElement(DATACONTEXT_ELEMENT);
        }
        xw.endElement(AUTOKEYS_ELEMENT);

        Iterator<T> itrC = this.autoValues_.iterator();
        xw.startElement(AUTOVALUES_ELEMENT);
        while (itrC.hasNext()) {
            T vo = itrC.next();
            xw.startElement(OBJECT_ELEMENT);
            xw.attribute(OBJECT_ATTRIBUTE, vo.getXmlValue());
            xw.endElement(OBJECT_ELEMENT);
        }
        xw.endElement(AUTOVALUES_ELEMENT);
        
        itr = this.manualKeys_.iterator();
        xw.startElement(MANUALKEYS_ELEMENT);
        while (itr.hasNext()) {
            DataContext dc = itr.next();
            xw.startElement(DATACONTEXT_ELEMENT);
            dc.getXMLDelegate().marshall2(xw);
            xw.endElement(DATACONTEXT_ELEMENT);
        }
        xw.endElement(MANUALKEYS_ELEMENT);

        itrC = this.manualValues_.iterator();
        xw.startElement(MANUALVALUES_ELEMENT);
        while (itrC.hasNext()) {
            T vo = itrC.next();
            xw.startElement(OBJECT_ELEMENT);
            xw.attribute(OBJECT_ATTRIBUTE, vo.getXmlValue());
            xw.endElement(OBJECT_ELEMENT);
        }
        xw.endElement(MANUALVALUES_ELEMENT);

        itrC = this.reservedValues_.iterator();
        xw.startElement(RESERVEDVALUES_ELEMENT);
        while (itrC.hasNext()) {
            T vo = itrC.next();
            xw.startElement(OBJECT_ELEMENT);
            xw.attribute(OBJECT_ATTRIBUTE, vo.getXmlValue());
            xw.endElement(OBJECT_ELEMENT);
        }
        xw.endElement(RESERVEDVALUES_ELEMENT);
    }
    
    /**
     * @see com.torvevia.visualization.map.IConcurrentMap#unmarshall2(XmlReader, String, SerializationHelper)
     */
    public void unmarshall2(XmlReader xmlReader, String tagName, SerializationHelper sh) throws XmlException {
        String sNode;
        // Reads until the end tag named tagName, skipping any other end tags.
        while (xmlReader.next() != XmlEventType.END_DOCUMENT && (xmlReader.getEventType() != XmlEventType.END_ELEMENT || xmlReader.getName() == null || !xmlReader.getName().equals(tagName))) {
            if (xmlReader.getEventType() == XmlEventType.END_ELEMENT) {
                continue;
            }

            sNode = xmlReader.getName();
            if (sNode.equals(AUTOKEYS_ELEMENT)) {
                // Both the auto and the manual sections are read into the manual lists, so
                // automatic mappings come back as manual ones.
                getDataContextList(xmlReader, AUTOKEYS_ELEMENT, sh, this.manualKeys_);
            } else if (sNode.equals(AUTOVALUES_ELEMENT)) {
                getObjectList(xmlReader, AUTOVALUES_ELEMENT, this.manualValues_, this.getVisuObjectType());
            } else if (sNode.equals(MANUALKEYS_ELEMENT)) {
                getDataContextList(xmlReader, MANUALKEYS_ELEMENT, sh, this.manualKeys_);
            } else if (sNode.equals(MANUALVALUES_ELEMENT)) {
                getObjectList(xmlReader, MANUALVALUES_ELEMENT, this.manualValues_, this.getVisuObjectType());
            } else if (sNode.equals(RESERVEDVALUES_ELEMENT)) {
                getObjectList(xmlReader, RESERVEDVALUES_ELEMENT, this.reservedValues_, this.getVisuObjectType());
            }
        }
    }
    
    /**
     * Gets the element type of the map to correctly create the item when reading xml DOMelement.
     * @return the new VisuObjectType.
     */
    protected abstract VisuObjectType getVisuObjectType();

    private static void getDataContextList(XmlReader xmlReader, String tagName, SerializationHelper sh, List<DataContext> list) throws XmlException {
        String sNode;
        while (xmlReader.next() != XmlEventType.END_DOCUMENT && (xmlReader.getEventType() != XmlEventType.END_ELEMENT || xmlReader.getName() == null || !xmlReader.getName().equals(tagName))) {
            if (xmlReader.getEventType() == XmlEventType.END_ELEMENT) {
                continue;
            }

            sNode = xmlReader.getName();
            if (sNode.equals(DATACONTEXT_ELEMENT)) {
                XMLDataContext xmlDataContext = new XMLDataContext();
                xmlDataContext.unmarshall(xmlReader, DATACONTEXT_ELEMENT);
                list.add(new DataContext(xmlDataContext, sh));
            }
        }
    }

    private void getObjectList(XmlReader xmlReader, String tagName, List<T> list, VisuObjectType type) throws XmlException {
        String sNode;

        while (xmlReader.next() != XmlEventType.END_DOCUMENT && (xmlReader.getEventType() != XmlEventType.END_ELEMENT || xmlReader.getName() == null || !xmlReader.getName().equals(tagName))) {
            if (xmlReader.getEventType() == XmlEventType.END_ELEMENT) {
                continue;
            }

            sNode = xmlReader.getName();
            if (sNode.equals(OBJECT_ELEMENT)) {
                // The cast is unchecked; getVisuObjectType must match T, or a ClassCastException
                // appears later where the element is used.
                @SuppressWarnings("unchecked")
                T object = (T) VisuObject.create(type, xmlReader.getAttributeValue(OBJECT_ATTRIBUTE));
                list.add(object);
            }
        }
    }

    private final static String AUTOKEYS_ELEMENT = "autokeys";
    private final static String AUTOVALUES_ELEMENT = "autovalues";
    
    private final static String MANUALKEYS_ELEMENT = "manualkeys";
    private final static String MANUALVALUES_ELEMENT = "manualvalues";
    
    private final static String RESERVEDVALUES_ELEMENT = "reservedvalues";

    private final static String DATACONTEXT_ELEMENT = "dc";
    private final static String OBJECT_ELEMENT = "obj";
    private final static String OBJECT_ATTRIBUTE = "v";
}
