/*
 * Gathers the FormulaValue entries of a formulae dictionary in document order. unmarshall creates
 * and appends one entry per FormulaValue element and lets it read to its own end tag, stopping at
 * the end tag named containerName. marshall2 wraps each entry in a FormulaValue element, and dump
 * prints the entries one indent level deeper.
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

public class XMLFormulaeDictionnary {

    /**
     * Never null: the empty list, then a singleton, then an ArrayList once a second entry arrives;
     * the getter hands out a read-only view.
     */
    protected List<XMLFormulaValue> m_list_FormulaValue = Collections.emptyList();
    public List<XMLFormulaValue> getFormulaValueList(){ return Collections.unmodifiableList(m_list_FormulaValue);  }

    /**
     * The ArrayList copy at size 1 is needed because the singleton rejects add; from the third
     * entry on, values are appended directly.
     */
    public void addInFormulaValueList(XMLFormulaValue value)
    {
        if(m_list_FormulaValue.isEmpty())
            m_list_FormulaValue = Collections.singletonList(value);
        else
        {
            if( m_list_FormulaValue.size() == 1 )
                m_list_FormulaValue =  new ArrayList<XMLFormulaValue>(m_list_FormulaValue);
            m_list_FormulaValue.add(value);            
        }
    }

    public void unmarshall(XmlReader readerVersion, String containerName) throws XmlException {
        XmlEventType eventType;
		String sNode;
        // No attributes are read here, so the loop starts at the event after the start tag.
        while ( (eventType = readerVersion.next()) != XmlEventType.END_DOCUMENT ) 
        {
            
            if ( eventType == XmlEventType.END_ELEMENT  && readerVersion.getName() != null
                            && readerVersion.getName().equals(containerName) )
                        break;
            sNode = readerVersion.getName();
            // Events without a name, such as text, do not match here.
            if ( "FormulaValue".equals(sNode) ) 
            {
                XMLFormulaValue obj = new XMLFormulaValue();
                addInFormulaValueList(obj);
                obj.unmarshall(readerVersion, "FormulaValue");
            }
        }
    }

    public void dump() {
        // The indent is raised before the entries dump so they print one level deeper, and lowered
        // afterwards for the caller.
        Helper.indent++;
        Helper.print("tns:FormulaeDictionnary");
        for( int i = 0; i < m_list_FormulaValue.size(); i++ )
            m_list_FormulaValue.get(i).dump();
        Helper.println("XMLFormulaeDictionnary ");
        Helper.indent--;

    } 

        public void marshall2(XmlWriter xw) throws XmlException {
        {
            for( int i = 0; i < m_list_FormulaValue.size(); i++ ) 
            {
                xw.startElement("FormulaValue");
                m_list_FormulaValue.get(i).marshall2(xw);
                xw.endElement("FormulaValue");
            }
        }
 
    } 

}
