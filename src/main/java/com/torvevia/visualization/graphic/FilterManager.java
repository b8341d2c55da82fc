package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLCategoryFilter;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFilter;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLPropertyExclude;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLPropertyFilter;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * FilterManager reads the filters declared in the graphic part of a template xml file and keeps them
 * by name and template version.<br/>
 * Besides the filters of the template, an &quot;All&quot; and an &quot;Advanced&quot; filter are always registered.
 */
public class FilterManager {

    /**
     * The individual LOGGER.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(FilterManager.class);
    /**
     * List of all the filters which are available in the templates.
     */
    private LinkedHashMap<String, PropertyFilter> filtersTemplate_ = new LinkedHashMap<String, PropertyFilter>();

    /**
     * Special filter registered under the name &quot;Advanced&quot;.
     */
    private PropertyFilter advancedFilter_;
    /**
     * Special filter corresponding to all the properties.
     */
    private PropertyFilter allFilter_;

    /**
     * Opens the stream to the given url and initializes {@link FilterManager} with whole necessary information.
     * @param url : url corresponding to the xml file ( do not forget to include the xml header )
     * @return {@link FilterManager}.
     */
    public static FilterManager read(final URL url) {
        // A null url is rejected before any stream is opened, so the finally block only ever sees
        // a stream this method opened.
        if (url == null) {
            throw new IllegalArgumentException("URL is null.");
        } else {
            InputStream is = null;
            try {
                is = url.openStream();
                // The stream is fully consumed by the constructor before the finally block closes
                // it; returning here still runs the close.
                return new FilterManager(is);

            } catch (IOException e) {
                // The original IOException is not chained; only the url appears in the message.
                throw new VisualizationInternalException("I/O Exception while opening url: " + url);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // A failure to close is only logged, so a FilterManager already built is
                        // still returned.
                        LOGGER.debug("Could not close stream after reading " + url, e);
                    }
                }
            }
        }
    }

    /**
     * Creates a new instance of FilterManager.
     * @param is: {@link InputStream} of the template.
     */
    public FilterManager(final InputStream is) {
        // Stays null when the stream is null or no element carries a "Version" attribute; the keys
        // of "All" and "Advanced" then end in "|null".
        String version = null;
        if (is != null) {
            XMLGraphic xmlGraphic = new XMLGraphic();
            try {
                XmlReader reader = new XmlReader(is);
                // The first event is consumed before the loop so that the loop condition starts
                // from the event after it.
                reader.next();
                // Reading stops at the end of the document or at the closing VisuTemplate tag,
                // whichever comes first.
                while ((reader.next() != XmlEventType.END_DOCUMENT)
                        && ((reader.getEventType() != XmlEventType.END_ELEMENT)
                                        || (reader.getName() == null) || !reader.getName()
                                        .equals("VisuTemplate"))) {
                    String sNode = reader.getName();
                    // the first "Version" attribute met is kept
                    version = version == null ? reader.getAttributeValue("Version") : version;
                    // Repeats the loop's stop test on the event just read, since the condition was
                    // checked before this iteration's name was taken.
                    if ((reader.getEventType() == XmlEventType.END_ELEMENT)
                            && (reader.getName() != null)
                            && reader.getName().equals("VisuTemplate")) {
                        break;
                    }
                    if ((sNode != null) && sNode.equals("Graphic")) {
                        // The Graphic subtree is handed to the generated unmarshaller, which reads
                        // the filter lists used by init below.
                        xmlGraphic.unmarshall(reader, "Graphic");
                    }
                }
            } catch (XmlException e) {
                // Malformed xml surfaces as an unchecked VisualizationInternalException wrapping
                // the XmlException.
                throw new VisualizationInternalException(e);
            }
            // Template filters are registered before "All" and "Advanced", so they come first in
            // the insertion order of the map.
            init(xmlGraphic.getFilterList(), version);
        }
        //Initializing advanced and all filter
        allFilter_ = PropertyFilter.FILTER_ALL;
        // Registered even when the stream is null, so "All" and "Advanced" always exist;
        // getCustomFilter relies on both being present.
        filtersTemplate_.put(getKey("All", version), allFilter_);
        advancedFilter_ = new PropertyFilter(this, "Advanced", version);
        // If the template itself declared a filter named "Advanced" with the same version, this
        // put replaces it in the map.
        filtersTemplate_.put(getKey("Advanced", version), advancedFilter_);
    }

    /**
     * Initializes {@link PropertyFilter} which are registrated in the template.
     * @param filterList: list of filter directly extracted from the template (not yet interpreted).
     * @param version the version
     */
    void init(final List<XMLFilter> filterList, final String version) {
        Iterator<XMLFilter> iter = filterList.iterator();
        while (iter.hasNext()) {
            XMLFilter xmlFilter = iter.next();
            // Filters with the same name and version are merged into one PropertyFilter rather
            // than duplicated.
            PropertyFilter filter = getInternalFilter(xmlFilter.m_a_name, version);
            Iterator<XMLPropertyFilter> iterProps = xmlFilter.getPropertyFilterList().iterator();
            while (iterProps.hasNext()) {
                addAndCheckPropertyInFilter(iterProps.next(), filter);
            }
            for (Iterator<XMLCategoryFilter> iterCategories = xmlFilter.getCategoryFilterList()
                            .iterator(); iterCategories.hasNext();) {
                addAndCheckCategoryInFilter(iterCategories.next(), filter);
            }
            for (Iterator<XMLPropertyExclude> iterExclude = xmlFilter.getPropertyExcludeList()
                            .iterator(); iterExclude.hasNext();) {
                XMLPropertyExclude xpe = iterExclude.next();
                // Unlike properties and categories, exclusions are added without a containment
                // check.
                filter.addExcludedProperty(new FilterIds(xpe.m_a_regionId, xpe.m_a_propertyId));
            }
        }
    }

    /** Adds and property filter and check if the property is already in the {@link PropertyFilter}.
     * @param propFilter:
     *            {@link XMLPropertyFilter} to add in the {@link PropertyFilter}
     * @param filter:
     *            {@link PropertyFilter} to which we will add the {@link XMLPropertyFilter}
     */
    private void addAndCheckPropertyInFilter(final XMLPropertyFilter propFilter,
                                             final PropertyFilter filter) {
        FilterIds filtersIds = new FilterIds(propFilter.m_a_regionId, propFilter.m_a_propertyId);
        // A missing recursive attribute counts as false.
        filtersIds.setRecursive(propFilter.m_a_recursive != null ? propFilter.m_a_recursive.booleanValue()
                        : false);
        if (!filter.containsProperty(filtersIds)) {
            filter.addProperty(filtersIds);
        }
    }

    /** Adds a category filter if it is not already in the {@link PropertyFilter}.
     * 
     * @param propFilter {@link XMLCategoryFilter} to add in the {@link PropertyFilter}
     * @param filter {@link PropertyFilter} to which the category is added
     */
    private void addAndCheckCategoryInFilter(final XMLCategoryFilter propFilter,
                                             final PropertyFilter filter) {
        // The category text is turned into a Category before the ids are built, so containment is
        // checked on the computed value.
        Category categ = Category.computeCategory(propFilter.m_a_Category);
        CategoryIds categsIds = new CategoryIds(propFilter.m_a_regionId, categ);
        if (!filter.containsCategory(categsIds)) {
            filter.addCategory(categsIds);
        }

    }

    // key of a filter: its name and the template version separated by '|'
    private String getKey(String xmlFilter, String version) {
        // Example: name "Axis" with version "2" gives "Axis|2"; a null version gives "Axis|null".
        // getFilterName cuts at the first '|', so a name containing '|' would be truncated.
        return xmlFilter + '|' + version;
    }

    /**
     * This method is the only way to retrieve a filter.
     * ie it retrieves filter corresponding to xmlfilter or create it if it does not already exists.
     * @param xmlFilter : name of the filter
     * @param version  version tag from a visutemplate.
     * @return the PropertyFilter of the given filter.
     */
    PropertyFilter getInternalFilter(final String xmlFilter, final String version) {
        // The same name under two versions gives two distinct entries.
        PropertyFilter pvisib = filtersTemplate_.get(getKey(xmlFilter, version));
        if (pvisib == null) {
            pvisib = new PropertyFilter(this, xmlFilter, version);
            filtersTemplate_.put(getKey(xmlFilter, version), pvisib);
        }
        return pvisib;
    }

    /**
     * Retrieves the names of the registered filters other than "All" and "Advanced".
     * @return an array containing the filters names
     */
    String[] getCustomFilter() {
        // Assumes exactly one "All" entry and one "Advanced" entry in the map; with filters under
        // several versions, or after clearFilters, the size would not match.
        String[] results = new String[filtersTemplate_.size() - 2]; // not   including allFilter_ and advanceFilter_.         
        Iterator<String> iter = filtersTemplate_.keySet().iterator();
        int i = 0;
        while (iter.hasNext()) {
            String filterName = getFilterName(iter.next());
            if (!filterName.equals("Advanced")
                            && !filterName.equals("All")) {
                results[i] = filterName;
                i++;
            }
        }
        return results;
    }

    /** This method is the only way to retrieve a filter.
     * ie it retrieves filter corresponding to strfilter or null is the filter does not exist.
     * @param strfilter: String corresponding to the name of the filter
     * @deprecated use getFilter(final String strfilter,final String version) with version =null instead*/
    @Deprecated
    public PropertyFilter getFilter(final String strfilter) {
        Iterator<String> iterator = filtersTemplate_.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Matches on the name alone and returns the first key in insertion order, whatever its
            // version.
            if (getFilterName(key).equals(strfilter)) {

                // Looks up the bare name as a key first; keys always contain '|', so this normally
                // misses and the matched key is used.
                PropertyFilter pf = filtersTemplate_.get(strfilter);
                return pf != null ? pf : filtersTemplate_.get(key);
            }
        }
        return null;
    }

    /** This method is the only way to retrieve a filter.
    * ie it retrieves filter corresponding to strfilter or null is the filter does not exist.
    * @param strfilter: String corresponding to the name of the filter
    * @param version  version tag from a visutemplate.
    */
    public PropertyFilter getFilter(final String strfilter, final String version) {
        Iterator<String> iterator = filtersTemplate_.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // A null version means any version: the first registered filter with this name wins.
            if (version == null) {
                if (getFilterName(key).equals(strfilter)) {
                    return filtersTemplate_.get(key);
                }
            } else {
                if (key.equals(getKey(strfilter, version))) {
                    return filtersTemplate_.get(key);
                }
            }

        }
        return null;
    }

    private String getFilterName(String key) {
        // Every key holds a '|' because all keys are built by getKey.
        return key.substring(0, key.indexOf("|"));
    }

    public String[] getFiltersNames() {
        List<String> filterName = new ArrayList<String>();
        Iterator<String> iterator = filtersTemplate_.keySet().iterator();
        while (iterator.hasNext()) {
            // Names repeat when the same filter name is registered under several versions.
            filterName.add(getFilterName(iterator.next()));
        }
        String[] names = new String[filterName.size()];
        names = filterName.toArray(names);
        return names;
    }

    /**
     * Deletes all the information of the filters.
     */
    void clearFilters() {
        // Removes "All" and "Advanced" too; getCustomFilter then computes a negative array size.
        filtersTemplate_.clear();
    }

}
