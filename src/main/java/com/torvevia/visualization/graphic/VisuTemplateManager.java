package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashtablePlus;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A template manager to store visuTemplates.
 */
public class VisuTemplateManager
{
   /**
    * Adds a template to the manager, keyed by its id.
    */
   public void add(VisuTemplate template)
   {
      // A template whose id is already stored replaces the earlier one, so ids act as unique keys
      // within the manager.
      templates_.put(template.getId(), template);
   }

   /**
    * Gets a template based on its id.
    * Returns null if no template is associated with the given id.
    */
   public VisuTemplate get(String id)
   {
      return (VisuTemplate)templates_.get(id);
   }

   /**
    * Deletes the template associated with the given id.
    */
   public void delete(String id)
   {
      templates_.remove(id);
   }

   /**
    * Deletes the template associated with the given index.
    */
   public void delete(int index)
   {
      // Removes by position in the HashtablePlus, not by id; the index refers to that table's own
      // ordering.
      templates_.remove(index);
   }

   /**
    * Clears the template manager.
    */
   public void clear()
   {
      templates_.clear();
   }

   /**
    * Gets the list of all the templates contained into the template manager.
    */
   public VisuTemplate[] getTemplateList()
   {
      // The array is sized from the table before iterating, so the table must not change while the
      // list is built.
      VisuTemplate[] list = new VisuTemplate[templates_.size()];
      int i = 0;
      Iterator<?> it = templates_.valuesIterator();
      while(it.hasNext())
      {
         VisuTemplate template = (VisuTemplate)it.next();
         list[i++] = template;
      }
      return list;
   }

   /**
    * Gets the list of all the templates matching the specified type contained 
    * into the template manager.
    */
   public VisuTemplate[] getTemplateList(VisuTemplateType type)
   {
      ArrayList list = new ArrayList();
      Iterator<?> it = templates_.valuesIterator();
      while(it.hasNext())
      {
         VisuTemplate template = (VisuTemplate)it.next();
         // Identity comparison works because VisuTemplateType has only the fixed static instances
         // and a private constructor.
         if (template.getType() == type)
         {
            list.add(template);
         }
      }
      VisuTemplate[] listTmp = new VisuTemplate[list.size()];
      list.toArray(listTmp);
      return listTmp;
   }

   /**
    * Writes the library to an OutputStream.
    */
   public void write(OutputStream stream)
   {
      try
      {
         // Output is always UTF-8, whatever the platform default charset is.
         XmlWriter writer = new XmlWriter(stream, Charset.forName("UTF-8"));
         writer.startDocument();
         writer.declareNamespace("xsi", 
	                             "http://www.w3.org/2001/XMLSchema-instance");
         writer.startElement(VISU_TEMPLATES_ELT);
         // Templates are written in the table's element order; read adds them back in document
         // order.
         Iterator<?> it = templates_.valuesIterator();
         while (it.hasNext())
         {
            VisuTemplate template = (VisuTemplate)it.next();
            template.marshall(writer);
         }
         writer.endElement(VISU_TEMPLATES_ELT);
         writer.endDocument();
      }
      catch(XmlException e)
      {
         throw new VisualizationInternalException(e);
      }
   }

   /**
    * Reads XML templates from the specified InputStream and adds them to the
    * template manager.
    */
   public void read(InputStream stream)
   {
      try
      {
         // An empty stream counts as an empty library, not an error. One byte is read ahead to
         // tell an empty stream from one whose data is not yet available.
         PushbackInputStream pushback = new PushbackInputStream(stream);
         int first = pushback.read();
         if (first == -1)
         {
            return;
         }
         pushback.unread(first);
         XmlReader reader = new XmlReader(pushback);
         // The root element must be present; reading starts just after it and stops at its
         // matching end tag.
         reader.readToStartElement(null, VISU_TEMPLATES_ELT);
         while (!(reader.getEventType() == XmlEventType.END_ELEMENT 
               && reader.getName() != null 
               && reader.getName().equals(VISU_TEMPLATES_ELT)))
         {
            VisuTemplate template = new VisuTemplate();
            // A false return stops reading early, and the templates already added stay in the
            // manager.
            if (template.unmarshall(reader) == false)
            {
               break;
            }
            // Read templates are merged into the existing ones; call clear() first to replace the
            // library.
            add(template);
         }
      }
      catch(XmlException e)
      {
         throw new VisualizationInternalException("Invalid stream for template library", e);
      }
      catch(IOException e)
      {
         throw new VisualizationInternalException("Invalid stream for template library", e);
      }
   }

   private HashtablePlus templates_ = new HashtablePlus();

   private static final String VISU_TEMPLATES_ELT     = "VisuTemplates"; // element name
}
