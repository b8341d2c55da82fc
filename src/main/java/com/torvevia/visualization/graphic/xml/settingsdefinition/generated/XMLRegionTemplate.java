/*
 * Reads and writes one region-template element of the settings definition. It keeps its attributes
 * in fields inherited from XMLRegion and its children in the inherited Property, Region and Action
 * lists. unmarshall first copies the attributes of the start tag the reader is on. It then walks
 * the following events and hands each Property, Region or Action child to a new object, picked by
 * the child's xsi:type, which goes on reading from the same reader. Every attribute and node is
 * also passed to the MigrationSettingsDefinition singleton. marshall2 writes the attributes, then
 * an xsi:type of RegionTemplate, then the three lists in that order.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

// -----------------------------------------------------------------------------------

public class XMLRegionTemplate extends XMLRegion
{
    public XMLRegionTemplate() {
        super();

        // Type and Visibility start as fresh objects holding _Unknown, so processAttribute can
        // call set on them without a null check; Recursive stays false unless an attribute changes
        // it.
        m_a_Type = new XMLRegionType();
        m_a_Visibility = new XMLRegionVisibility();
        m_a_Recursive = false;
    }

    // -----------------------------------------------------------------------------------

    public void unmarshall (XmlReaderVersion xmlReaderVersion) throws XmlException
    {
        // The reader must sit on this element's start tag when unmarshall is called, because
        // attributes are taken from the current event before the first next() moves past it.
        processAttribute (xmlReaderVersion);

        // Each pass advances one event; the loop stops at end of document or on this element's own
        // end tag, which it leaves as the current event for the caller.
        while (xmlReaderVersion.getXmlReader().next () != XmlEventType.END_DOCUMENT)
        {
            if (xmlReaderVersion.getXmlReader().getEventType () == XmlEventType.END_ELEMENT &&
                xmlReaderVersion.getXmlReader().getName () != null &&
                xmlReaderVersion.getXmlReader().getName ().equals ("RegionTemplate"))
                break;

            // The end tag may be named Region as well as RegionTemplate, because a template inside
            // a region list is written as a Region element whose xsi:type is RegionTemplate (see
            // marshall2 and the Region branch below). A nested RegionTemplate child stops on its
            // own end tag and this loop's next() moves past it, so that tag does not end this
            // loop.
            if (xmlReaderVersion.getXmlReader().getEventType () == XmlEventType.END_ELEMENT &&
                xmlReaderVersion.getXmlReader().getName () != null &&
                xmlReaderVersion.getXmlReader().getName ().equals ("Region"))
                break;

            // Name can be null on non-element events such as text; those match no name below.
            String name = xmlReaderVersion.getXmlReader().getName ();
            // Called for every event, element or not, before any dispatch below, and with name
            // possibly null.
            MigrationSettingsDefinition.instance().manageNode (this,xmlReaderVersion,name);

            // A missing xsi:type gives a plain XMLProperty. Each branch adds the child to the list
            // before its unmarshall reads it, so the list keeps document order.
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
                    // A type that newInstance knows is added and reads its own content. There is
                    // no continue, but the Region and Action tests below cannot match the name
                    // Property, so the loop just advances.
                    if (newer != null)
                    {
                        m_list_Property.add(newer);
                        newer.unmarshall(xmlReaderVersion);
                    }
                }

            }

            // Region children are picked the same way: no xsi:type gives XMLRegion, RegionTemplate
            // recurses into this class, and RegionRef gives XMLRegionRef.
            if ("Region".equals (name))
            {
                String type = Helper.searchAttribute (xmlReaderVersion.getXmlReader(),
                                                      "xsi:type");
                if  (type == null)
                {
                    XMLRegion newChild = new XMLRegion ();
                    m_list_Region.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("RegionTemplate"))
                {
                    XMLRegionTemplate newChild = new XMLRegionTemplate();
                    m_list_Region.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                else  if (type.equals ("RegionRef"))
                {
                    XMLRegionRef newChild = new XMLRegionRef();
                    m_list_Region.add (newChild);
                    newChild.unmarshall (xmlReaderVersion);
                    continue;
                }

                // an unknown region is read and dropped, so that its own end tag is consumed with it
                new XMLRegion ().unmarshall (xmlReaderVersion);
                continue;

            }

            // Action children take no xsi:type. XMLAction's unmarshall gets the bare reader and
            // the element name Action, not the XmlReaderVersion.
            if ("Action".equals (name))
            {
                XMLAction newChild = new XMLAction();
                m_list_Action.add (newChild);
                newChild.unmarshall (xmlReaderVersion.getXmlReader(), "Action");
                continue;
            }

        }

    }

    /**
     * Builds each attribute's qualified name and matches it exactly, case included. Prefix xsi
     * with local type gives xsi:type, and no prefix with local Id gives Id. Names that match no
     * field are left alone once the migration hook has seen them.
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

            // The migration hook receives every attribute, matched or not, before the field
            // assignments below.
            MigrationSettingsDefinition.instance().manageAttribute (this, xmlReaderVersion,prefixAndlocal, xmlReaderVersion.getXmlReader().getAttributeValue (i));

            // Type and Visibility go through their set methods, which keep the old value when the
            // text matches none of their names. Recursive parses like Boolean(String): true in any
            // case gives true, so TRUE gives true, while yes or a missing value give false.
            if      (prefixAndlocal.equals ("Id"))           m_a_Id           = xmlReaderVersion.getXmlReader().getAttributeValue (i);
            else if (prefixAndlocal.equals ("Name"))         m_a_Name         = xmlReaderVersion.getXmlReader().getAttributeValue (i);
            else if (prefixAndlocal.equals ("Description"))  m_a_Description  = xmlReaderVersion.getXmlReader().getAttributeValue (i);
            else if (prefixAndlocal.equals ("Type"))         m_a_Type.set(xmlReaderVersion.getXmlReader().getAttributeValue (i));
            else if (prefixAndlocal.equals ("Visibility"))   m_a_Visibility.set(xmlReaderVersion.getXmlReader().getAttributeValue (i));
            else if (prefixAndlocal.equals ("Recursive"))    m_a_Recursive    = new Boolean (xmlReaderVersion.getXmlReader().getAttributeValue (i)).booleanValue ();

        }

    }

    // -----------------------------------------------------------------------------------

    public void dump ()
    {
        // Raises the shared Helper.indent for its own lines and lowers it again, so a dump called
        // from a parent's dump prints one level deeper.
        Helper.indent ++;
        Helper.print ("XMLRegionTemplate");
        Helper.print ("Id",           m_a_Id);
        Helper.print ("Name",         m_a_Name);
        Helper.print ("Description",  m_a_Description);
        Helper.print ("Type",         m_a_Type.toString ());
        Helper.print ("Visibility",   m_a_Visibility.toString ());
        Helper.print ("Recursive",    m_a_Recursive);
        Helper.println ("XMLRegionTemplate ");
        Helper.indent --;
    }

    // -----------------------------------------------------------------------------------

    public void marshall2 (XmlWriter xmlWriter) throws XmlException
    {
        // Attributes are written before any child element, since in XML they belong to the start
        // tag the caller has opened with startElement. Null string fields are skipped.
        if (m_a_Id != null)           xmlWriter.attribute (null, "Id", m_a_Id);
        if (m_a_Name != null)         xmlWriter.attribute (null, "Name" ,m_a_Name);
        if (m_a_Description != null)  xmlWriter.attribute (null, "Description", m_a_Description);
        if (m_a_Type != null)         xmlWriter.attribute (null, "Type", m_a_Type.toString());
        if (m_a_Visibility != null)   xmlWriter.attribute (null, "Visibility", m_a_Visibility.toString());
                                      // Recursive is written unconditionally, so false appears in
                                      // the output too.
                                      xmlWriter.attribute (null, "Recursive", m_a_Recursive);


                                      // This xsi:type marker, in the XML Schema instance
                                      // namespace, is what lets the Region branch of unmarshall
                                      // rebuild the element as an XMLRegionTemplate when it is
                                      // read back.
                                      xmlWriter.attribute ("http://www.w3.org/2001/XMLSchema-instance","type","RegionTemplate");

        // Each child's tags are written here around the child's marshall2, as this class's own
        // marshall2 writes no tags itself. Output holds all Property children, then all Region,
        // then all Action, so interleaved input comes back grouped.
        for (int i = 0; i < m_list_Property.size (); i++)
        {
            xmlWriter.startElement ("Property");
            m_list_Property.get (i).marshall2 (xmlWriter);
            xmlWriter.endElement ("Property");
        }

        for (int i = 0; i < m_list_Region.size (); i++)
        {
            xmlWriter.startElement ("Region");
            m_list_Region.get (i).marshall2 (xmlWriter);
            xmlWriter.endElement ("Region");
        }

        for (int i = 0; i < m_list_Action.size (); i++)
        {
            xmlWriter.startElement ("Action");
            m_list_Action.get (i).marshall2 (xmlWriter);
            xmlWriter.endElement ("Action");
        }

    }

    // -----------------------------------------------------------------------------------

    public boolean equals (Object obj)
    {
        // The cast is unchecked, so obj must be an XMLRegionTemplate: another type throws
        // ClassCastException, and null throws NullPointerException at the first field access.
        XMLRegionTemplate o = (XMLRegionTemplate)obj;

                                        // Reference-equal fields, including both null, pass; a
                                        // field null on one side only differs.
                                        if ( m_a_Id != o.m_a_Id) {if (m_a_Id == null || !m_a_Id.equals (o.m_a_Id)) return false;}
                                      if ( m_a_Name != o.m_a_Name) {if (m_a_Name == null || !m_a_Name.equals (o.m_a_Name)) return false;}
                                      if ( m_a_Description != o.m_a_Description) {if (m_a_Description == null || !m_a_Description.equals (o.m_a_Description)) return false;}
                                      if ( m_a_Type != o.m_a_Type) {if (m_a_Type == null || !m_a_Type.equals (o.m_a_Type)) return false;}
                                      if ( m_a_Visibility != o.m_a_Visibility) {if (m_a_Visibility == null || !m_a_Visibility.equals (o.m_a_Visibility)) return false;}
                                      if ( m_a_Recursive != o.m_a_Recursive) return false;

        return true;
    }



}
