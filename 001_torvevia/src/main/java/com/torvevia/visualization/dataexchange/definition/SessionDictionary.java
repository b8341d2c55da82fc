/*
 * Holds an ordered list of ColorHighlighter objects and maps it to and from XMLSessionDictionary.
 * The XML constructor builds one ColorHighlighter per XML entry with the given
 * SerializationHelper. getXMLDelegate writes each highlighter's delegate back in the same order,
 * so a round trip keeps the list order.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLColorHighlighter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSessionDictionary;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represent the session dictionary of a dataset
 * 
 */
public class SessionDictionary {

   /**
    * Used only for the debug message in the XML constructor, which reports the current and
    * serialized versions.
    */
   private final static ILogger LOGGER =
      LoggerManager.getLogger(SessionDictionary.class.getName());

   /**
    * Every constructor runs the no-arg one, so this list exists before anything is added.
    */
   private ArrayList colorHighlighterList;

   /**
    * Default constructor
    */
   public SessionDictionary() {
      colorHighlighterList = new ArrayList();
   }

   /**
    * Construct from an XML delegator
    * 
    * @param xmlSessionDictionary
    * @param serializationHelper
    */
   public SessionDictionary(XMLSessionDictionary xmlSessionDictionary,
                            SerializationHelper serializationHelper){

      // Needed before the loop below, which appends to the list this call creates.
      this();
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("Deserializing SessionDictionary (current version:"
                        + serializationHelper.getCurrentVersion()
                        + ") from stream (serialized version:"
                        + serializationHelper.getSerializedVersion() + ")");
      }
      
      ColorHighlighter colorHighlighter = null;

      Iterator it = xmlSessionDictionary.m_list_colorHighlighter.iterator();
      while (it.hasNext()) {
         colorHighlighter =
            new ColorHighlighter((XMLColorHighlighter) it.next(),
               serializationHelper);
         colorHighlighterList.add(colorHighlighter);
      }

   }

   public Object getXMLDelegate() {

      final XMLSessionDictionary xmlSessionDictionary =
         new XMLSessionDictionary();

      Iterator it;

		
		{	
			it = colorHighlighterList.iterator();
			// Each delegate is cast to XMLColorHighlighter, so a highlighter whose getXMLDelegate
			// returns another type makes this throw ClassCastException.
			while( it.hasNext() )
				xmlSessionDictionary.m_list_colorHighlighter.add(
					(XMLColorHighlighter)((ColorHighlighter)it.next()).getXMLDelegate());
		}

        
      return xmlSessionDictionary;
   }

   /**
    * Appends at the end with no duplicate or null check.
    */
   public void addcolorHighlighter(ColorHighlighter connection) {
      colorHighlighterList.add(connection);
   }

   /**
    * Getter for ColorHighlighters
    * 
    * @return An array of ColorHighlighter's
    */
   public ColorHighlighter[] getcolorHighlighterList() {

      // Snapshot array in list order; the highlighters in it are the same objects the dictionary
      // holds.
      return ((ColorHighlighter[])colorHighlighterList
            .toArray(new ColorHighlighter[0]));
   }

   public boolean equals(Object object) {

      if (this == object) {
         return true;
      }
      if (!(object instanceof SessionDictionary)) {
         return false;
      }

      final SessionDictionary sessionDictionary = (SessionDictionary)object;
        
        // ArrayList.equals needs the same size and pairwise equal elements in the same order, so
        // two dictionaries holding the same highlighters in a different order are not equal.
        return colorHighlighterList != null ? colorHighlighterList.equals(sessionDictionary.colorHighlighterList)
                          : sessionDictionary.colorHighlighterList == null;

      
   }
   
   public int size() {
        return colorHighlighterList.size();
   }

}
