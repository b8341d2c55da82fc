/*
 * Holds one filter element read from settings XML: its name attribute and three ordered lists of
 * PropertyFilter, CategoryFilter and PropertyExclude children. unmarshall takes the attributes of
 * the current start tag, then walks events to the matching end tag, appending each recognised
 * child and letting it consume its own subtree. marshall2 writes the same data back, and dump
 * prints it as an indented tree through the shared Helper indent counter.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XMLFilter {

    public String m_a_name;
	/**
	 * Never null: it starts as the immutable empty list, becomes a singleton and then an
	 * ArrayList, and callers see it only through the read-only view from the getter.
	 */
	protected List<XMLPropertyFilter> m_list_PropertyFilter = Collections.emptyList();
    public List<XMLPropertyFilter> getPropertyFilterList(){ return Collections.unmodifiableList(m_list_PropertyFilter);  }

    /**
     * Trace: the first add replaces the empty list with a singleton (size 1); the second sees size
     * 1, copies into an ArrayList and appends (size 2); later adds append directly. The copy is
     * needed because the empty and singleton lists reject add.
     */
    public void addInPropertyFilterList(XMLPropertyFilter value)
    {
        if(m_list_PropertyFilter.isEmpty())
            m_list_PropertyFilter = Collections.singletonList(value);
        else
        {
            if( m_list_PropertyFilter.size() == 1 )
                m_list_PropertyFilter =  new ArrayList<XMLPropertyFilter>(m_list_PropertyFilter);
            m_list_PropertyFilter.add(value);            
        }
    }
	protected List<XMLCategoryFilter> m_list_CategoryFilter = Collections.emptyList();
    public List<XMLCategoryFilter> getCategoryFilterList(){ return Collections.unmodifiableList(m_list_CategoryFilter);  }

    public void addInCategoryFilterList(XMLCategoryFilter value)
    {
        if(m_list_CategoryFilter.isEmpty())
            m_list_CategoryFilter = Collections.singletonList(value);
        else
        {
            if( m_list_CategoryFilter.size() == 1 )
                m_list_CategoryFilter =  new ArrayList<XMLCategoryFilter>(m_list_CategoryFilter);
            m_list_CategoryFilter.add(value);            
        }
    }
	protected List<XMLPropertyExclude> m_list_PropertyExclude = Collections.emptyList();
    public List<XMLPropertyExclude> getPropertyExcludeList(){ return Collections.unmodifiableList(m_list_PropertyExclude);  }

    public void addInPropertyExcludeList(XMLPropertyExclude value)
    {
        if(m_list_PropertyExclude.isEmpty())
            m_list_PropertyExclude = Collections.singletonList(value);
        else
        {
            if( m_list_PropertyExclude.size() == 1 )
                m_list_PropertyExclude =  new ArrayList<XMLPropertyExclude>(m_list_PropertyExclude);
            m_list_PropertyExclude.add(value);            
        }
    } 

    /**
     * The reader must sit on this element's start tag, since attributes are read before the first
     * next(). Returns after the end tag named containerName, or at end of document if none comes.
     */
    public void unmarshall(XmlReader readerVersion, String containerName) throws XmlException {
        XmlEventType eventType;
		String sNode;
        processAttribute(readerVersion);
       while ( (eventType = readerVersion.next()) != XmlEventType.END_DOCUMENT ) 
        {
            
            // Children consume their own end tags, so the first end tag named containerName seen
            // here closes this element.
            if ( eventType == XmlEventType.END_ELEMENT  && readerVersion.getName() != null
                            && readerVersion.getName().equals(containerName) )
                        break;
            sNode = readerVersion.getName();
            if ( "PropertyFilter".equals(sNode) ) 
            {
                XMLPropertyFilter obj = new XMLPropertyFilter();
                // The child is appended before it is filled, so each list keeps document order.
                addInPropertyFilterList(obj);
                obj.unmarshall(readerVersion, "PropertyFilter");
            }
            else if ( "CategoryFilter".equals(sNode) ) 
            {
                XMLCategoryFilter obj = new XMLCategoryFilter();
                addInCategoryFilterList(obj);
                obj.unmarshall(readerVersion, "CategoryFilter");
            }
            else if ( "PropertyExclude".equals(sNode) ) 
            {
                XMLPropertyExclude obj = new XMLPropertyExclude();
                addInPropertyExcludeList(obj);
                obj.unmarshall(readerVersion, "PropertyExclude");
            }
        }
    }
	
	 void processAttribute(XmlReader readerVersion) throws XmlException {
        // reading attributes
        for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
            String prefixName = readerVersion.getAttributePrefix(i);
            String attName = readerVersion.getAttributeName(i);
            // A colon is added only when both parts exist: prefix tns with name name gives
            // tns:name, which fails the check below. A non-null empty prefix gives :name, which
            // also fails.
            String finalName =  (prefixName != null ? prefixName : "")
                    + ((prefixName != null && attName != null) ? ":" : "")
                    + (attName != null ? attName : "");

            if( finalName.equals("name") )    {   m_a_name = ( readerVersion.getAttributeValue(i) );      }

        }
    }

    public void dump() {
        // Raising the shared indent before the children dump puts them one level deeper; the
        // decrement restores it for siblings.
        Helper.indent++;
        Helper.print("tns:Filter");
        Helper.print("name",m_a_name);
        for( int i = 0; i < m_list_PropertyFilter.size(); i++ )
            m_list_PropertyFilter.get(i).dump();
        for( int i = 0; i < m_list_CategoryFilter.size(); i++ )
            m_list_CategoryFilter.get(i).dump();
        for( int i = 0; i < m_list_PropertyExclude.size(); i++ )
            m_list_PropertyExclude.get(i).dump();
        Helper.println("XMLFilter ");
        Helper.indent--;

    } 

        /**
         * Writes into an element the caller has already opened and leaves closing it to the
         * caller, as done here for each child. A null name omits the attribute.
         */
        public void marshall2(XmlWriter xw) throws XmlException {
        if( m_a_name != null  ) 
            xw.attribute(null, "name", m_a_name.toString());
        
        {
            // Children are written grouped by kind, so mixed input comes out as all
            // PropertyFilter, then CategoryFilter, then PropertyExclude.
            for( int i = 0; i < m_list_PropertyFilter.size(); i++ ) 
            {
                xw.startElement("PropertyFilter");
                m_list_PropertyFilter.get(i).marshall2(xw);
                xw.endElement("PropertyFilter");
            }
        }
        {
            for( int i = 0; i < m_list_CategoryFilter.size(); i++ ) 
            {
                xw.startElement("CategoryFilter");
                m_list_CategoryFilter.get(i).marshall2(xw);
                xw.endElement("CategoryFilter");
            }
        }
        {
            for( int i = 0; i < m_list_PropertyExclude.size(); i++ ) 
            {
                xw.startElement("PropertyExclude");
                m_list_PropertyExclude.get(i).marshall2(xw);
                xw.endElement("PropertyExclude");
            }
        }
 
    } 

}
