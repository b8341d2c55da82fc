/*
 * Converts one VisuStyles entry and its data context to and from XML, as a DataContext child
 * followed by one VisuStyle child per style. For reading, the no-argument constructor creates an
 * empty list and a fresh XMLDataContext that unmarshall fills. getVisuStyles then turns the parsed
 * Id and Value pairs back into VisuStyle objects by loading the class each Id names. For writing,
 * the two-argument constructor takes the DataContext's XML delegate and builds one XMLVisuStyle
 * per style type, which marshall and dump emit.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.exceptions.SerializationException;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContext;
import com.torvevia.visualization.graphic.VisuStyle;
import com.torvevia.visualization.graphic.VisuStyleType;
import com.torvevia.visualization.graphic.VisuStyles;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings( "UnusedDeclaration" )
public class XMLVisuStyles {
    /**
     * Non-null after the no-argument constructor, which unmarshall relies on when it meets a
     * DataContext child.
     */
    private XMLDataContext dataContext_;
    private ArrayList<XMLVisuStyle> visuStyleList_;

    /**
     * Both arguments must be non-null, since both are dereferenced here.
     */
    public XMLVisuStyles(DataContext dc, VisuStyles visuStyles) {
        dataContext_ = dc.getXMLDelegate();
        visuStyleList_ = getXMLVisuStyleList(visuStyles);
    }

    public XMLVisuStyles() {
        visuStyleList_ = new ArrayList<XMLVisuStyle>();
        dataContext_ = new XMLDataContext();
    }

    public void marshall(XmlWriter xw) throws XmlException {

        // The DataContext is written before the VisuStyle children, though unmarshall accepts the
        // children in either order.
        if (dataContext_ != null) {
            xw.startElement("DataContext");
            dataContext_.marshall2(xw);
            xw.endElement("DataContext");
        }

        if (visuStyleList_ != null) {
            for (int i = 0; i < visuStyleList_.size(); i++) {
                xw.startElement("VisuStyle");
                visuStyleList_.get(i).marshall(xw);
                xw.endElement("VisuStyle");
            }
        }
    }

    /**
     * Expects the no-argument constructor, because it fills dataContext_ in place and appends to
     * visuStyleList_. Each VisuStyle child consumes events through its own end tag before control
     * returns here.
     */
    public void unmarshall(XmlReader reader, String tagName) throws XmlException {

        while (reader.next() != XmlEventType.END_DOCUMENT) {
            if (reader.getEventType() == XmlEventType.END_ELEMENT && reader.getName() != null
                    && reader.getName().equals(tagName)) {
                break;
            }

            String sNode = reader.getName();
            if ((sNode != null) && sNode.equals("DataContext")) {
            	dataContext_.unmarshall(reader, "DataContext");
            } else if ((sNode != null) && sNode.equals("VisuStyle")) {
                XMLVisuStyle obj = new XMLVisuStyle();
                obj.unmarshall(reader, "VisuStyle");
                visuStyleList_.add(obj);
            }
        }
    }

    public void dump() {
        Helper.indent++;
        Helper.print("tns:VisuStyles");

        if (dataContext_ != null)
            dataContext_.dump();
        if (visuStyleList_ != null) {
            for (XMLVisuStyle visuStyle : visuStyleList_) {
                visuStyle.dump();
            }
        }
        Helper.println("XMLVisuStyles ");
        Helper.indent--;
    }

    /**
     * Builds one XMLVisuStyle per type in the list, in list order, using typeToString as Id and
     * the style string found for that type as Value. For example, two types give two entries.
     * findVisuStyle must return a style for every listed type, because a null result would throw
     * NullPointerException on getStyle.
     */
    private ArrayList<XMLVisuStyle> getXMLVisuStyleList(VisuStyles visuStyles) {
        List<VisuStyleType> visuStyleTypeList = visuStyles.getVisuStyleTypeList();
        ArrayList<XMLVisuStyle> xmlVisuStyleList = new ArrayList<XMLVisuStyle>();
        Iterator<VisuStyleType> iter = visuStyleTypeList.iterator();
        while (iter.hasNext()) {
            VisuStyleType type = iter.next();
            String id = VisuStyleType.typeToString(type);
            VisuStyle style = visuStyles.findVisuStyle(type);
            String value = style.getStyle();
            xmlVisuStyleList.add(new XMLVisuStyle(id, value));
        }
        return xmlVisuStyleList;
    }

    /**
     * Each Id is treated as a fully qualified class name. It is loaded by reflection and
     * instantiated through its no-argument constructor, then given the parsed Value as its style.
     */
    public VisuStyles getVisuStyles() {

        List<VisuStyleType> visuStyleTypeList = new ArrayList<VisuStyleType>();
        List<VisuStyle> visuStyleList = new ArrayList<VisuStyle>();
        for (XMLVisuStyle xmlVisuStyle : visuStyleList_) {
            String visuStyleType = xmlVisuStyle.getId();
            try {
                // Loading with initialize false skips static initializers at this step. asSubclass
                // throws ClassCastException if the class is not a VisuStyle.
                Class<? extends VisuStyle> styleClass = Class
                        .forName(visuStyleType, false, XMLVisuStyles.class.getClassLoader())
                        .asSubclass(VisuStyle.class);
                VisuStyle vs = styleClass.newInstance();
                vs.setStyle(xmlVisuStyle.getValue());
                // The type comes from the created instance, not from the Id string, and both lists
                // grow together, so entry i of each describes the same style.
                visuStyleTypeList.add(VisuStyleType.fromClass(vs));
                visuStyleList.add(vs);
            } catch (InstantiationException e) {
                throw new SerializationException("Class " + visuStyleType + " cann't be instaniated", e);
            } catch (IllegalAccessException e) {
                throw new SerializationException("The constructor of class " + visuStyleType + " cann't be accessed", e);
            } catch (ClassNotFoundException e) {
                throw new SerializationException("Class " + visuStyleType + " cann't be found", e);
            }
        }
        VisuStyles visuStyles = new VisuStyles(visuStyleTypeList, visuStyleList);
        return visuStyles;
    }
    
    /**
     * Returns the object unmarshall filled, which XMLExtendedVisuStylesMap wraps into a
     * DataContext key.
     */
    public XMLDataContext getXMLDataContext(){
    	return dataContext_;
    }

}
