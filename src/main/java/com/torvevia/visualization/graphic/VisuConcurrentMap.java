package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContext;
import com.torvevia.visualization.map.IConcurrentMap;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * VisuConcurrentMap is an implementation of all the methods declared in IConcurrentMap.
 * It stores values information to draw a chart from two lists (keys list to store the DataContext linked to dataPoints,
 * and value list to link DataContext with a VisuObject).
 * 
 * @param <T>   Type of objects contained in this map.
 */
public abstract class VisuConcurrentMap<T extends VisuObject> implements IConcurrentMap<T>
{
    // An implementation with 2 lists has been preferred to a Map implementation
    // because of DataContext equal algorithm. Cf. DataContext.isPartOf()
    // The advantage of this implementation is that equality is not an issue at all
    // (the get(), containsKey(), remove() etc. methods are not needed).
    // However the code is slightly more complex.

    /**
     * Creates a new concurrentMap.
     * @param pal  Default palette to associate values with datapoints.
     */
    protected VisuConcurrentMap(List<T> pal)
    {
        // Working copy of the palette: reserveElement removes colors from it and a removed manual
        // color is appended back, so its order drifts from the original.
        pal_ = new ArrayList<T>(pal);
        // Kept unchanged so clear() can rebuild pal_ and a removed manual color is only returned
        // to pal_ if it came from here.
        originalPal_ = new ArrayList<T>(pal);
        reservedValues_ = new ArrayList<T>();
        idx_ = 0;
        lock_ = new Object();
        pals_ = new HashMap<Integer, List<T>>();
    }

    /**
     * manualKeys_/manualValues_ and autoKeys_/autoValues_ are parallel lists; index i of a key
     * list pairs with index i of its value list, so every add or remove must touch both.
     */
    private List<DataContext> manualKeys_ = new ArrayList<DataContext>();
    private List<T> manualValues_ = new ArrayList<T>();
    private List<DataContext> autoKeys_ = new ArrayList<DataContext>();
    private List<T> autoValues_ = new ArrayList<T>();
    private List<T> reservedValues_;
    private List<T> pal_;
    private final List<T> originalPal_;
    private int idx_;
    private Object lock_;
    /**
     * Per-id slot lists filled by addElement; a null slot means no color has been picked for it
     * yet.
     */
    private HashMap<Integer, List<T>> pals_;

    private final static String AUTOKEYS_ELEMENT = "autokeys";
    private final static String AUTOVALUES_ELEMENT = "autovalues";
    private final static String MANUALKEYS_ELEMENT = "manualkeys";
    private final static String MANUALVALUES_ELEMENT = "manualvalues";
    private final static String RESERVEDVALUES_ELEMENT = "reservedvalues";
    private final static String DATACONTEXT_ELEMENT = "dc";
    private final static String OBJECT_ELEMENT = "obj";
    private final static String OBJECT_ATTRIBUTE = "v";
    private final static ILogger LOGGER = LoggerManager.getLogger(VisuConcurrentMap.class);

    /**
     * Search the index of first key corresponding to the given dataContext.
     * 
     * @param dc DataContext.
     * @return The index of this first corresponding key (value -1 if none is found)
     */
    private int findColorIndex(DataContext dc, List<DataContext> keys)
    {
        if (dc == null)
            return -1;
        int idx = -1;
        // The idx < 0 test stops at the first match, so the lowest matching index wins, unlike
        // findColor which scans from the end.
        for (int i = 0; idx < 0 && i < keys.size(); ++i)
        {
            DataContext key = keys.get(i);
            if (key.isPartOf(dc, true, true))
                idx = i;
        }
        return idx;
    }
    
    /**
     * Search the value associated with the given dataContext in the given keys list, starting from the last key.
     * The value of the first key that is a part of the given dataContext is returned.
     * 
     * @param dc The dataContext to find
     * @return The value found, or null.
     */
    private T findColor(DataContext dc, List<DataContext> keys, List<T> values)
    {
        if (dc == null)
            return null;
        T vc = null;
        // Scans backwards so a later-added key that matches takes precedence over an earlier one.
        for (int i = keys.size() - 1; vc == null && i > -1; --i)
        {
            DataContext key = keys.get(i);
            if (key.isPartOf(dc, true, true))
                vc = values.get(i);
        }
        return vc;
    }

    /**
     * Helper method to find a color for a DataContext. First, all manual colors are checked. If no color is found, all
     * automatic colors are checked.
     * 
     * @param dc
     *            The DataContext to find.
     * @return The color found, or null.
     */
    private T findColor(DataContext dc)
    {
        if (dc == null)
            return null;

        // Search among custom colors first.
        T vc = findColor(dc, manualKeys_, manualValues_);
        // Then search among automatic colors.
        if (vc == null)
            vc = findColor(dc, autoKeys_, autoValues_);
        return vc;
    }

    @Override
    public boolean hasElement(DataContext dc)
    {
        return findColor(dc) != null;
    }
    
    @Override
    public boolean hasManualElement(DataContext dc)
    {
        return findColor(dc, manualKeys_, manualValues_) != null;
    }
    
    /**
     * Get color corresponding to DataContext, first it try to find corresponding color on his list, if no color found,
     * we take sequentialy the color on his default palette, and store just this color associated with dc and return 
     * new value.
     * 
     * @param dc DataContext to find
     * @return the corresponding color.
     */
    @Override
    public T getElement(DataContext dc)
    {
        return getElement(dc, true);
    }
    
    @Override
    public T getElement(DataContext dc, boolean checkDefaultColorPalette)
    {
        T vc = null;
        synchronized (lock_)
        {
            // if defaultColors palette should *not* be checked, just check in the manual colors
            if (checkDefaultColorPalette == false)
            {
                vc = findColor(dc, manualKeys_, manualValues_);
            }
            else
            {
                if (dc != null)
                {
                    vc = findColor(dc);
    
                    // No color found, choose the next one of the palette.
                    if (vc == null)
                    {
                        // Generates a color to be used for the current dataContext.
                        vc = findFirstPossiblePaletteColor();
                        if (vc == null)
                        {
                            List<T> pal = pal_.isEmpty() ? originalPal_ : pal_;
                            vc = pal.get(idx_++ % pal.size());
                        }

                        // The chosen color is remembered, so the same context gets the same color
                        // on later calls.
                        autoKeys_.add(dc);
                        autoValues_.add(vc);
                    }
                }
                else
                    vc = (pal_.isEmpty() ? originalPal_ : pal_).get(0);
            }
        }
        return vc;
    }

    /**
     * Find the first color of the palette which is not already reserved by a manual series
     * @return the next color to be used for an automatic color series. 
     * The method returns "null" if no unused color is available in the palette (! This means the palette is not large enough !)
     */
    public T findFirstPossiblePaletteColor()
    {
        T vc = null;
        int i = 0;
        int counter =0;
        if (pal_.isEmpty())
            return null;
        // Each pass advances idx_, so skipped colors are consumed and later calls continue after
        // them.
        while (i >=0) {
            vc = pal_.get(idx_++ % pal_.size());
            // If the color is present in the manual color array, continue to search for free palette color
            i = manualValues_.indexOf(vc);
            // requires to stop the number of iteration to the palette max length
            if (++counter >=pal_.size())
            // the palette does not contain any free color for automatic series
                {return null;}
        }
        return vc;
    }

    @Override
    public int addElement(int id)
    {
        int ret;
        synchronized (lock_)
        {
            List<T> list = pals_.get(id);
            if (list == null)
            {
                list = new ArrayList<T>();
                pals_.put(id, list);
            }
            // Appends an empty slot; the returned value is the new size, i.e. the one-based
            // position of that slot.
            list.add(null);
            ret = list.size();
        }
        return ret;
    }

    @Override
    public void setElement(int id, int index, T element)
    {
        synchronized (lock_)
        {
            List<T> list = pals_.get(id);
            // The index wraps on the list size, so index 5 in a 3-slot list writes slot 2. Fails
            // if no list was created for id.
            list.set(index % list.size(), element);
        }
    }
    
    @Override
    public T getElement(int id, int index, DataContext dc)
    {
        T ret;
        synchronized (lock_)
        {
            ret = findColor(dc, manualKeys_, manualValues_);
            if (ret == null)
            {
                List<T> list = pals_.get(id);
                // Index wraps as in setElement; a missing list yields null and falls through to
                // the automatic color.
                ret = list == null ? null : list.get(index % list.size());
                if (ret == null)
                {
                    ret = getElement(dc);
                    if (list != null)
                        list.set(index % list.size(), ret);
                }
            }
            else
            {
                List<T> list = pals_.get(id);
                if (list != null && list.size() > 0 && list.get(index % list.size()) == null)
                {
                    list.set(index % list.size(), ret);
                    // Advances the palette cursor as if a color had been drawn for the slot,
                    // keeping later automatic picks aligned with slot positions.
                    ++idx_;
                }
            }
        }
        return ret;
    }

    @Override
    public void setElement(DataContext dc, T value)
    {
        synchronized (lock_)
        {
            // Manual colors are only accepted before any automatic color is assigned, since
            // automatic picks depend on which colors were reserved.
            if (autoKeys_.size() > 0)
                throw new VisualizationInternalException("Map has to be empty before to set manual colors.");
            // Removes the color from pal_ so automatic series do not reuse it; a null value
            // removes nothing unless pal_ holds null.
            reserveElement(value, false);
            
            // Search the color first in custom color map.
            int index = findColorIndex(dc, manualKeys_);
            if (index < 0)
            {
                // No color found, add it; a null value has nothing to remove.
                if (value != null)
                {
                    manualKeys_.add(dc);
                    manualValues_.add(value);
                }
            }
            else
            {
                if (value != null)
                {
                    // Color found, replace by the new one
                    manualKeys_.set(index, dc);
                    manualValues_.set(index, value);
                }
                else {
                    // A null value removes the mapping; its color goes back to the end of pal_
                    // only if it belonged to the original palette.
                    T previousValue = manualValues_.get(index);
                    // A null value indicate a remove request and a restore of palette order
                    if (originalPal_.contains(previousValue)==true) {
                        // add the restored color at the end of pal
                        pal_.add(previousValue);
                    }
                    
                    manualKeys_.remove(index);
                    manualValues_.remove(index);
                }
            }
        }
    }
    
    @Override
    public void removeElement(DataContext dc)
    {
        setElement(dc, null);
    }

    @Override
    public void reserveElement(T element, boolean permanent)
    {
        // Not guarded by lock_; clear and setElement call it while already holding the lock.
        int idx = pal_.indexOf(element);
        if (idx >= 0)
            pal_.remove(idx);
        if (permanent && reservedValues_.contains(element) == false)
            reservedValues_.add(element);
    }

    @Override
    public void clear()
    {
        synchronized (lock_)
        {
            // Rebuilds the palette and then takes out manual and permanently reserved colors, so
            // automatic numbering restarts from the remaining colors.
            pal_ = new ArrayList<T>(originalPal_);
            Iterator<T> itr = manualValues_.iterator();
            while (itr.hasNext())
                reserveElement(itr.next(), false);
            itr = reservedValues_.iterator();
            while (itr.hasNext())
                reserveElement(itr.next(), false);
            autoKeys_.clear();
            autoValues_.clear();
            idx_ = 0;
            pals_.clear();
        }
    }

	@Override
	public Iterator<DataContext> automaticKeysIterator()
	{
		return autoKeys_.iterator();
	}

	@Override
	public Iterator<DataContext> manualKeysIterator()
	{
		return manualKeys_.iterator();
	}

	@Override
	public Iterator<T> revervedElementsIterator()
	{
		return reservedValues_.iterator();
	}

	/**
	 * Writes keys and values as separate sections in the same order; unmarshall2 pairs them again
	 * by position, so both orders must match.
	 */
	@Override
	public void marshall2(XmlWriter xw)	throws XmlException
	{
		// Store independent colors
		Iterator<DataContext>  itr = autoKeys_.iterator();
		XMLDataContext datacontext;
		VisuObject vo;

		xw.startElement(AUTOKEYS_ELEMENT);
		while(itr.hasNext())
		{
			DataContext dc = itr.next();
			xw.startElement(DATACONTEXT_ELEMENT);
			datacontext = dc.getXMLDelegate();
			datacontext.marshall2(xw);
			xw.endElement(DATACONTEXT_ELEMENT);
		}
		xw.endElement(AUTOKEYS_ELEMENT);

		Iterator<T>  itrC = autoValues_.iterator();
		
		xw.startElement(AUTOVALUES_ELEMENT);
		while(itrC.hasNext())
		{
			vo = itrC.next();
			xw.startElement(OBJECT_ELEMENT);
			xw.attribute(OBJECT_ATTRIBUTE, vo.getXmlValue());
			xw.endElement(OBJECT_ELEMENT);
		}
		xw.endElement(AUTOVALUES_ELEMENT);

		// Store custom colors
		itr = manualKeys_.iterator();
		
		xw.startElement(MANUALKEYS_ELEMENT);
		while(itr.hasNext())
		{
			DataContext dc = itr.next();
			datacontext = dc.getXMLDelegate();
			
			xw.startElement(DATACONTEXT_ELEMENT);
			datacontext.marshall2(xw);
			xw.endElement(DATACONTEXT_ELEMENT);
		}
		xw.endElement(MANUALKEYS_ELEMENT);
		
		itrC = manualValues_.iterator();
			
		xw.startElement(MANUALVALUES_ELEMENT);
		while(itrC.hasNext())
		{
			vo = itrC.next();
			xw.startElement(OBJECT_ELEMENT);
			xw.attribute(OBJECT_ATTRIBUTE, vo.getXmlValue());
			xw.endElement(OBJECT_ELEMENT);
		}
		xw.endElement(MANUALVALUES_ELEMENT);
		
		itrC = reservedValues_.iterator();

		xw.startElement(RESERVEDVALUES_ELEMENT);
		while(itrC.hasNext())
		{
			vo = itrC.next();
			xw.startElement(OBJECT_ELEMENT);
			xw.attribute(OBJECT_ATTRIBUTE, vo.getXmlValue());
			xw.endElement(OBJECT_ELEMENT);
		}
		xw.endElement(RESERVEDVALUES_ELEMENT);
	}
	
	@Override
	public void unmarshall2(XmlReader xmlReader, String tagName, SerializationHelper sh) throws XmlException
    {
		XmlEventType event;

		// Tell us what the next piece of XML we encounter is (here END_DOCUMENT if
		// there is nothing left to parse)
		while( ((event = xmlReader.next())!= XmlEventType.END_DOCUMENT)
				&& (event != XmlEventType.END_ELEMENT 
						|| xmlReader.getName()==null
						|| !xmlReader.getName().equals(tagName)))
		{
			if(event == XmlEventType.END_ELEMENT)
			{
				continue;
			}
			
			String sNode = xmlReader.getName();
			
			if(sNode.equals(AUTOKEYS_ELEMENT))
			{
				// Read entries are appended to the existing lists, which are not cleared first.
				getDataContextList(xmlReader, AUTOKEYS_ELEMENT, sh, autoKeys_);
			}
			else if(sNode.equals(AUTOVALUES_ELEMENT))
			{
				getObjectList(xmlReader, AUTOVALUES_ELEMENT, autoValues_, getVisuObjectType());
			}
			else if(sNode.equals(MANUALKEYS_ELEMENT))
			{
				getDataContextList(xmlReader, MANUALKEYS_ELEMENT, sh, manualKeys_);
			}
			else if(sNode.equals(MANUALVALUES_ELEMENT))
			{
				getObjectList(xmlReader, MANUALVALUES_ELEMENT, manualValues_, getVisuObjectType());
			}
			else if(sNode.equals(RESERVEDVALUES_ELEMENT))
			{
				getObjectList(xmlReader, RESERVEDVALUES_ELEMENT, reservedValues_, getVisuObjectType());
			}
        }
		dropMissingKeys(autoKeys_, autoValues_);
		dropMissingKeys(manualKeys_, manualValues_);
    }

	private static <V> void dropMissingKeys(List<DataContext> keys, List<V> values)
	{
		for (int i = keys.size() - 1; i >= 0; --i)
		{
			if (keys.get(i) == null)
			{
				keys.remove(i);
				if (i < values.size())
					values.remove(i);
			}
		}
	}

	private static void getDataContextList(XmlReader xmlReader, String tagName, SerializationHelper sh, List<DataContext> list) throws XmlException
	{
		XmlEventType event;
        
		// Tell us what the next piece of XML we encounter is (here END_DOCUMENT if
		// there is nothing left to parse)
		while( ((event = xmlReader.next())!= XmlEventType.END_DOCUMENT)
				&& (event != XmlEventType.END_ELEMENT 
						|| xmlReader.getName()==null
						|| !xmlReader.getName().equals(tagName)))
		{
			if(event == XmlEventType.END_ELEMENT)
			{
				continue;
			}
			
			// Each time a dataContext tag is encountered, add a corresponding dataContext
			String sNode = xmlReader.getName();
			if(sNode.equals(DATACONTEXT_ELEMENT))
			{
				XMLDataContext xmlDataContext = new XMLDataContext();
				xmlDataContext.unmarshall(xmlReader, DATACONTEXT_ELEMENT);
				try{
					DataContext dc = new DataContext(xmlDataContext, sh);
					list.add(dc);
				}catch(NullPointerException npe){
					LOGGER.info(npe.getMessage());
					// Keeps the slot so values stay paired; removed with its value after reading.
					list.add(null);
				}
			}
		}
	}
	
	/**
	 * Helper method that reads all objects of the given tag and adds them to the given list.
	 * @param xmlReader
	 * @param tagName
	 * @param list
	 * @param type
	 */
	@SuppressWarnings("unchecked")
	private void getObjectList(XmlReader xmlReader, String tagName, List<T> list, VisuObjectType type) throws XmlException
	{
		XmlEventType event;
		// Tell us what the next piece of XML we encounter is (here END_DOCUMENT if
		// there is nothing left to parse)
		while( ((event = xmlReader.next())!= XmlEventType.END_DOCUMENT)
				&& (event != XmlEventType.END_ELEMENT 
						|| xmlReader.getName()==null
						|| !xmlReader.getName().equals(tagName)))
		{
			if(event == XmlEventType.END_ELEMENT)
			{
				continue;
			}
			// Each time an object tag is encountered, add a corresponding object
			String sNode = xmlReader.getName();
			if(sNode.equals(OBJECT_ELEMENT))
			{
				// A missing attribute value is passed to VisuObject.create as null.
				T object = (T) VisuObject.create(type,xmlReader.getAttributeValue(OBJECT_ATTRIBUTE));
				list.add(object);
			}
		}
	}

	abstract protected VisuObjectType getVisuObjectType();

	/**
	 * For manual keys without dimension labels that reference at least 2 measure values, removes the measure values
	 * contexts that are also referenced by other manual keys.
	 */
	public void fixInconsistencies()
	{
		// First pass : create a list of measure values ids for each dataContext
		// This allows to loop only on DataContext with at least 2 MeasureValuesContexts
		Map<Integer, List<String>> measuredcIdsByIndex = new HashMap<>();
		// For each measure values id, get the list of dataContext indices that have a reference to them
		Map<String, List<Integer>> indicesByMeasuredcId = new HashMap<>();
		
		int i=0;
		for (Iterator<DataContext> it=manualKeys_.iterator(); it.hasNext();)
		{
			DataContext dc = it.next();
			// Don't process DC with a dimension value in addition to the datapoint
			if (dc.getDimensionLabelsContexts().length == 0)
			{
				MeasureValuesContext[] measureValuesContexts = dc.getMeasureValuesContexts();
				List<String> dcids = new ArrayList<String>(measureValuesContexts.length);
				for (MeasureValuesContext mvc : measureValuesContexts)
				{
					MeasureValues measureValues = mvc.getMeasureValues();
					if (measureValues != null)
					{
						String dcid = measureValues.getId();
						dcids.add(dcid);
						List<Integer> list = indicesByMeasuredcId.get(dcid);
						if (list == null)
						{
							list = new ArrayList<Integer>();
							indicesByMeasuredcId.put(dcid, list);
						}
						list.add(i);
					}
				}
				measuredcIdsByIndex.put(i, dcids);
			}
			++i;
		}
		
		// Now fix all inconsistencies
		for (Integer index : measuredcIdsByIndex.keySet())
		{
			List<String> dcids = measuredcIdsByIndex.get(index);
			// Only contexts with no dimension labels that reference at least two measure values
			// are changed.
			if (dcids.size() >= 2)
			{
				DataContext dataContext = manualKeys_.get(index);
				// Remove Measure Value contexts also referenced by other DataContexts
				fixDC(dataContext, index, dcids, indicesByMeasuredcId);
			}
		}
	}

	private void fixDC(
			DataContext dataContext,
			Integer index,
			List<String> dcids,
			Map<String, List<Integer>> indicesByMeasuredcId)
	{
		for (String dcid : dcids)
		{
			List<Integer> indices = indicesByMeasuredcId.get(dcid);
			List<Integer> indicesToRemove = new LinkedList<Integer>();
			for (Integer otherIndex : indices)
			{
				if (otherIndex != null && !otherIndex.equals(index))
				{
					// Removes the shared measure values from this context; if several other keys
					// share the id, it is removed again for each.
					dataContext.removeMeasureValuesContext(dcid);
					indicesToRemove.add(otherIndex);
				}
			}
			// Remove processed indices from list (less loops next time) but don't break the loop
			for (Integer indexToRemove : indicesToRemove)
				indices.remove(indexToRemove);
		}
	}
}
