/*
 * Holds the DriverResource children of a DriverResourcesList element. unmarshall walks the events
 * under the element and creates an XMLDriverResource for each DriverResource it meets. That object
 * reads up to its own end tag, and then the scan resumes. marshall2 writes each child as a
 * DriverResource element inside a container the caller opened, and dump prints the children in
 * list order.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XMLDriverResourcesList {

    public List<XMLDriverResource> getDriverResourceList()
    {
        // Read-only view; callers add entries through addInDriverResourceList.
        return Collections.unmodifiableList(m_list_DriverResource);
    }
    

    public void addInDriverResourceList(XMLDriverResource value)
    {
        // The list grows in stages: the shared empty list, then an immutable single-element list,
        // then a mutable ArrayList from the second add on. With one entry the singleton must be
        // copied before adding, since singletonList rejects add.
        if (m_list_DriverResource.isEmpty()) 
        { 
            m_list_DriverResource = Collections.singletonList(value);
        }
        else
        {
            if (m_list_DriverResource.size() == 1) 
            {  
                m_list_DriverResource = new ArrayList<XMLDriverResource>(m_list_DriverResource);
            }
            m_list_DriverResource.add(value);
        }
    } 
    
    // Child Elements
       protected List<XMLDriverResource> m_list_DriverResource = Collections.emptyList();


   public XMLDriverResourcesList() {
   }  

   public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
      
      // skip attributes
      while (readerVersion.next() != XmlEventType.END_DOCUMENT) {
         if (readerVersion.getEventType() == XmlEventType.END_ELEMENT &&
                 readerVersion.getName() != null && readerVersion.getName().equals(tagName)) {
           return;
         }
         // The name can be null for events that have no name, such as text, so equals() is called
         // on the literal here. Whitespace between children can produce such events.
         String sNode =  readerVersion.getName();
           if ("DriverResource".equals(sNode)) {
               XMLDriverResource obj = new XMLDriverResource();
               // The object is added before it is filled, so it keeps its document position, and
               // it stays in the list partly filled if its unmarshall throws.
               addInDriverResourceList(obj);
               obj.unmarshall(readerVersion, "DriverResource");
               continue;
           } 

      }

   }

  public void dump() {
      Helper.indent++;
      Helper.print("tns:DriverResourcesList");
      for (int i = 0 ; i < m_list_DriverResource.size() ; i++) {
         m_list_DriverResource.get(i).dump();
      }
      Helper.println("XMLDriverResourcesList ");
      Helper.indent--;
   }

  public void marshall2(XmlWriter xw) throws XmlException {
   //	Marshall my childs
      for (int i = 0 ; i < m_list_DriverResource.size() ; i++) {
         xw.startElement("DriverResource");
         m_list_DriverResource.get(i).marshall2(xw);
         xw.endElement("DriverResource");
      }
   }


};
