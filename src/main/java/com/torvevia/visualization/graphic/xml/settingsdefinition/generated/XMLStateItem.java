/*
 * Reads and writes one state-item property: a Node flag, the property attributes inherited from
 * XMLProperty, a list of nested properties and a list of disable-value entries. unmarshall copies
 * the attributes of the current start tag, then walks the events. It builds each Property child
 * from its xsi:type and each DisableValues child as XMLDisableValues, and each child reads on from
 * the same reader. Every attribute and node is also passed to the MigrationSettingsDefinition
 * singleton. marshall2 writes the attributes, an xsi:type of StateItem and the Node flag, then
 * both lists.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.List;

// -----------------------------------------------------------------------------------

public class XMLStateItem extends XMLProperty
{
    // Definition des variables membres

    public    Boolean                      m_a_Node = Boolean.FALSE;

    /**
     * Created empty by the constructor; nested properties are kept in the order they were read or
     * added.
     */
    public    ArrayList<XMLProperty>       m_list_Property;

    public XMLStateItem() {
        super();

        // Visibility gets a fresh XMLVisibilityType so processAttribute can call set on it
        // directly.
        m_a_Visibility = new XMLVisibilityType ();

        m_list_Property = new ArrayList<XMLProperty>();
    }

    /**
     * Returns the list itself, not a copy, so changes through it alter this item and what
     * marshall2 writes.
     */
    public List<XMLProperty> getPropertyList ()
    {
        return m_list_Property;
    }

    public void addInPropertyList (XMLProperty value)
    {
        m_list_Property.add (value);
    }

    // -----------------------------------------------------------------------------------

    public void unmarshall (XmlReaderVersion xmlReaderVersion) throws XmlException
    {
        // The reader must be on this element's start tag when unmarshall is called, since
        // attributes are taken from the current event before next() moves on.
        processAttribute (xmlReaderVersion);

        while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
        {
            // Any of these five end-tag names ends the item, and the reader is left on that tag
            // for the caller's next(). A parent writes the item inside Property tags, as
            // marshall2's loop does for nested items.
            if (xmlReaderVersion.getXmlReader().getEventType () == XmlEventType.END_ELEMENT &&
                xmlReaderVersion.getXmlReader().getName () != null &&
                xmlReaderVersion.getXmlReader().getName ().equals ("StateItem"))
                break;

            if (xmlReaderVersion.getXmlReader().getEventType () == XmlEventType.END_ELEMENT &&
                xmlReaderVersion.getXmlReader().getName () != null &&
                xmlReaderVersion.getXmlReader().getName ().equals ("MandatoryItem"))
                break;

            if (xmlReaderVersion.getXmlReader().getEventType () == XmlEventType.END_ELEMENT &&
                xmlReaderVersion.getXmlReader().getName () != null &&
                xmlReaderVersion.getXmlReader().getName ().equals ("OptionalItem"))
                break;

            if (xmlReaderVersion.getXmlReader().getEventType () == XmlEventType.END_ELEMENT &&
                xmlReaderVersion.getXmlReader().getName () != null &&
                xmlReaderVersion.getXmlReader().getName ().equals ("Item"))
                break;

            // Because a Property end tag ends this loop, every nested Property element has to be
            // read through its end by a child's unmarshall, or its end tag would close this item
            // early.
            if (xmlReaderVersion.getXmlReader().getEventType () == XmlEventType.END_ELEMENT &&
                xmlReaderVersion.getXmlReader().getName () != null &&
                xmlReaderVersion.getXmlReader().getName ().equals ("Property"))
                break;

            // Name can be null on non-element events such as text; those match no name below.
            String name = xmlReaderVersion.getXmlReader().getName ();
            // Called for every event, with name possibly null, before the dispatch below.
            MigrationSettingsDefinition.instance().manageNode (this,xmlReaderVersion,name);

            // A missing xsi:type gives a plain XMLProperty. Each child is added to the list before
            // it reads its own content, so the list keeps document order.
            if ("Property".equals (name))
            {
                String type = Helper.searchAttribute (xmlReaderVersion.getXmlReader(),
                                                      "xsi:type");
                if  (type == null) // par defaut
                {
                    XMLProperty newChild = new XMLProperty ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("DynamicNode"))
                {
                    XMLDynamicNode newChild = new XMLDynamicNode();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("Color"))
                {
                    XMLColor newChild = new XMLColor ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("Bool"))
                {
                    XMLBool newChild = new XMLBool ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("PropertyRef"))
                {
                    XMLPropertyRef newChild = new XMLPropertyRef ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("Text"))
                {
                    XMLText newChild = new XMLText ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("Font"))
                {
                    XMLFont newChild = new XMLFont ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("MultiState"))
                {
                    XMLMultiState newChild = new XMLMultiState ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("ColorZones"))
                {
                    XMLColorZones newChild = new XMLColorZones ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("StateItem"))
                {
                    // A nested StateItem recurses into this class. It stops on its own Property
                    // end tag, which this loop's next() then skips, so the outer item is not
                    // closed by it.
                    XMLStateItem newChild = new XMLStateItem ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("DoubleRange"))
                {
                    XMLDoubleRange newChild = new XMLDoubleRange ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("IntRange"))
                {
                    XMLIntRange newChild = new XMLIntRange ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("PropertyTemplate"))
                {
                    XMLPropertyTemplate newChild = new XMLPropertyTemplate ();
                    m_list_Property.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }
                else
                {
                    // property kinds of the newer definitions
                    XMLProperty newer = XMLProperty.newInstance(type);
                    // A newer kind that newInstance knows is added to the list and reads its own
                    // content.
                    if (newer != null)
                    {
                        m_list_Property.add(newer);
                        newer.unmarshall(xmlReaderVersion);
                    }
                    else
                    {
                        // An unknown type is read by a throwaway XMLProperty that is not stored,
                        // so the element and its content are dropped instead of being seen at this
                        // level.
                        new XMLProperty().unmarshall(xmlReaderVersion);
                    }
                }

            }

            // DisableValues children go to the inherited m_list_DisableValues; marshall2 writes
            // them back after all properties.
            if ("DisableValues".equals (name))
            {
                XMLDisableValues newChild = new XMLDisableValues ();
                m_list_DisableValues.add (newChild);
                newChild.unmarshall (xmlReaderVersion);
                continue;
            }

        }

    }

    /**
     * Qualified names are prefix:local, or the bare local name when there is no prefix, and are
     * matched exactly. Node parses like Boolean(String): true in any case gives true, and anything
     * else gives false.
     */
    public void processAttribute (XmlReaderVersion xmlReaderVersion) throws XmlException
    {
        for (int i = 0; i < xmlReaderVersion.getXmlReader().getAttributeCount (); i++)
        {
            String prefix         = xmlReaderVersion.getXmlReader().getAttributePrefix (i);
            String local          = xmlReaderVersion.getXmlReader().getAttributeName (i);
            String prefixAndlocal = (prefix   != null ? prefix : "") +
                                    (prefix   != null && local != null ? ":" : "") +
                                    (local    != null ? local  : "");

            // The migration hook sees each attribute, known or not, before the assignments below.
            MigrationSettingsDefinition.instance().manageAttribute (this, xmlReaderVersion,prefixAndlocal, xmlReaderVersion.getXmlReader().getAttributeValue (i));

            if      (prefixAndlocal.equals ("Node"))         m_a_Node         = new Boolean (xmlReaderVersion.getXmlReader().getAttributeValue (i)).booleanValue ();
            else if (prefixAndlocal.equals ("Id"))           m_a_Id           = xmlReaderVersion.getXmlReader().getAttributeValue (i);
            else if (prefixAndlocal.equals ("Name"))         m_a_Name         = xmlReaderVersion.getXmlReader().getAttributeValue (i);
            else if (prefixAndlocal.equals ("Description"))  m_a_Description  = xmlReaderVersion.getXmlReader().getAttributeValue (i);
            else if (prefixAndlocal.equals ("Visibility"))   m_a_Visibility.set(xmlReaderVersion.getXmlReader().getAttributeValue (i));
            else if (prefixAndlocal.equals ("DefaultValue")) m_a_DefaultValue = xmlReaderVersion.getXmlReader().getAttributeValue (i);

        }

    }

    // -----------------------------------------------------------------------------------

    public void dump ()
    {
        // Raises the shared Helper.indent around its own lines; each nested property's dump runs
        // while that level is raised.
        Helper.indent ++;
        Helper.print ("XMLStateItem");
        Helper.print ("Node",         m_a_Node);
        Helper.print ("Id",           m_a_Id);
        Helper.print ("Name",         m_a_Name);
        Helper.print ("Description",  m_a_Description);
        Helper.print ("Visibility",   m_a_Visibility.toString ());
        Helper.print ("DefaultValue", m_a_DefaultValue);

        for (int i = 0; i < m_list_Property.size (); i++)
            m_list_Property.get (i).dump ();

        Helper.println ("XMLStateItem ");
        Helper.indent --;
    }

    // -----------------------------------------------------------------------------------

    public void marshall2 (XmlWriter xmlWriter) throws XmlException
    {
        // All attributes, the xsi:type and Node included, come before the first child element,
        // since in XML they belong to the start tag the parent opened.
        if (m_a_Id != null)           xmlWriter.attribute (null, "Id", m_a_Id);
        if (m_a_Name != null)         xmlWriter.attribute (null, "Name" ,m_a_Name);
        if (m_a_Description != null)  xmlWriter.attribute (null, "Description", m_a_Description);
        if (m_a_Visibility != null)   xmlWriter.attribute (null, "Visibility", m_a_Visibility.toString());
        if (m_a_DefaultValue != null) xmlWriter.attribute (null, "DefaultValue", m_a_DefaultValue);

                                      // The StateItem xsi:type lets a parent's unmarshall rebuild
                                      // this element as an XMLStateItem, as the StateItem branch
                                      // above does. Node is written unconditionally, false
                                      // included.
                                      xmlWriter.attribute ("http://www.w3.org/2001/XMLSchema-instance","type","StateItem");
                                      xmlWriter.attribute (null, "Node", m_a_Node);

        // Each child is wrapped here in Property or DisableValues tags; all properties come before
        // all disable values, whatever the input order.
        for (int i = 0; i < m_list_Property.size (); i++)
        {
            xmlWriter.startElement ("Property");
            m_list_Property.get (i).marshall2 (xmlWriter);
            xmlWriter.endElement ("Property");
        }

        for (int i = 0; i < m_list_DisableValues.size (); i++)
        {
            xmlWriter.startElement ("DisableValues");
            m_list_DisableValues.get (i).marshall2 (xmlWriter);
            xmlWriter.endElement ("DisableValues");
        }

    }

    // -----------------------------------------------------------------------------------

    public boolean equals (Object obj)
    {
        // The cast is unchecked, so obj must be an XMLStateItem: another type throws
        // ClassCastException, and null throws NullPointerException.
        XMLStateItem o = (XMLStateItem)obj;

                                        // Reference-equal fields, including both null, pass; a
                                        // field null on one side only differs.
                                        if ( m_a_Id != o.m_a_Id) {if (m_a_Id == null || !m_a_Id.equals (o.m_a_Id)) return false;}
                                      if ( m_a_Name != o.m_a_Name) {if (m_a_Name == null || !m_a_Name.equals (o.m_a_Name)) return false;}
                                      if ( m_a_Description != o.m_a_Description) {if (m_a_Description == null || !m_a_Description.equals (o.m_a_Description)) return false;}
                                      if ( m_a_Visibility != o.m_a_Visibility) {if (m_a_Visibility == null || !m_a_Visibility.equals (o.m_a_Visibility)) return false;}
                                      if ( m_a_DefaultValue != o.m_a_DefaultValue) {if (m_a_DefaultValue == null || !m_a_DefaultValue.equals (o.m_a_DefaultValue)) return false;}
                                      // Node is compared by reference. Autoboxing and the
                                      // initializer use the shared Boolean.TRUE and Boolean.FALSE,
                                      // so values set by processAttribute or left at the default
                                      // compare by value here.
                                      if ( m_a_Node != o.m_a_Node) return false;


        // Lists of different lengths differ; otherwise they are compared item by item.
        if (m_list_Property.size () != o.m_list_Property.size ()) return false;
        // Pairs are compared through each element's equals, so order counts: the same properties
        // in a different order make the items differ.
        for (int i = 0; i < m_list_Property.size (); i++)
            if (!m_list_Property.get (i).equals (o.m_list_Property.get (i))) return false;

        return true;
    }



}
