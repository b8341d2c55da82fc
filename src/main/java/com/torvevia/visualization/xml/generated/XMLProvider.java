/*
 * Models a Provider element: six attributes plus seven ordered lists of child entries, six of file
 * references and one of loaders. unmarshall reads the attributes, then walks the events inside the
 * provider, lets the migration hook see each event name, and hands each recognized child to a new
 * XMLFile or XMLLoader that consumes it up to its closing tag. dump prints the attributes and then
 * every list in turn, marshall2 writes attributes followed by child elements grouped by kind, and
 * equals compares attributes and lists position by position.
 */
package com.torvevia.visualization.xml.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;
import com.torvevia.visualization.xml.Migrationcvomroot;

import java.util.ArrayList;

public class XMLProvider
{

     /**
      * Attribute fields are filled from the Provider start tag and stay null when the attribute is
      * absent.
      */
     public String m_a_Id;
     public String m_a_Name;
     public String m_a_Label;
     public String m_a_version;
     public String m_a_Output;
     public String m_a_SupportedLanguage;
  
    /**
     * One entry per Def child, in document order; each is parsed with XMLFile and written back
     * under the name Def.
     */
    public ArrayList<XMLFile> m_list_Def;
  
    public ArrayList<XMLFile> m_list_CommonDef;
  
    public ArrayList<XMLFile> m_list_FeedsDef;
  
    public ArrayList<XMLFile> m_list_ScoringRules;
  
    public ArrayList<XMLFile> m_list_Loc;
  
    public ArrayList<XMLFile> m_list_Migration;
  
    /**
     * Loader children are the only ones parsed with XMLLoader rather than XMLFile.
     */
    public ArrayList<XMLLoader> m_list_Loader;

    /**
     * All seven lists are created here and never reassigned in this class, so dump, marshall2 and
     * equals call size() on them without null checks.
     */
    public XMLProvider()
      {
           m_list_Def = new ArrayList<XMLFile>();
           m_list_CommonDef = new ArrayList<XMLFile>();
           m_list_FeedsDef = new ArrayList<XMLFile>();
           m_list_ScoringRules = new ArrayList<XMLFile>();
           m_list_Loc = new ArrayList<XMLFile>();
           m_list_Migration = new ArrayList<XMLFile>();
           m_list_Loader = new ArrayList<XMLLoader>();
        }
    /**
     * Expects the reader on the Provider start tag; returns with the reader on the closing
     * Provider tag or at the end of input.
     */
    public void unmarshall(XmlReaderVersion eh) throws XmlException
    {

        processAttribute(eh);

        while(true)
        {
            // Input that ends before the closing Provider tag stops the loop and keeps the
            // children read so far.
            if(eh.getXmlReader().next()==XmlEventType.END_DOCUMENT)
                break;

            if(eh.getXmlReader().getEventType()==XmlEventType.END_ELEMENT && eh.getXmlReader().getName() != null)
            {
                // stop at the closing Provider tag
                if(eh.getXmlReader().getName().equals("Provider"))
                {
                    break;
                }

            }
                
                 // The name is taken for every event that did not end the loop, including the
                 // closing tag of an unrecognized element, so the hook sees such an element's name
                 // twice: once at its start and once at its end.
                 String strName = eh.getXmlReader().getName();
    
                 // let the migration hook see the node first
                 Migrationcvomroot.instance().manageNode(this, eh, strName);

            // Each child is added to its list before it is parsed, so an exception thrown inside
            // the child's unmarshall leaves the partly filled entry in the list.
            if(strName.equals("Def"))
 			{
                XMLFile newDef = new XMLFile();
				m_list_Def.add(newDef);
				// The child reads events through its own closing tag, so when control continues
				// here the next call to next() moves past the whole child.
				newDef.unmarshall(eh);
				continue;
			}
            if(strName.equals("CommonDef"))
 			{
                XMLFile newCommonDef = new XMLFile();
				m_list_CommonDef.add(newCommonDef);
				newCommonDef.unmarshall(eh);
				continue;
			}
            if(strName.equals("FeedsDef"))
 			{
                XMLFile newFeedsDef = new XMLFile();
				m_list_FeedsDef.add(newFeedsDef);
				newFeedsDef.unmarshall(eh);
				continue;
			}
            if(strName.equals("ScoringRules"))
 			{
                XMLFile newScoringRules = new XMLFile();
				m_list_ScoringRules.add(newScoringRules);
				newScoringRules.unmarshall(eh);
				continue;
			}
            if(strName.equals("Loc"))
 			{
                XMLFile newLoc = new XMLFile();
				m_list_Loc.add(newLoc);
				newLoc.unmarshall(eh);
				continue;
			}
            if(strName.equals("Migration"))
 			{
                XMLFile newMigration = new XMLFile();
				m_list_Migration.add(newMigration);
				newMigration.unmarshall(eh);
				continue;
			}
            // Loader entries stop only at a closing Loader tag, unlike XMLFile, which stops at any
            // of its seven names.
            if(strName.equals("Loader"))
 			{
                XMLLoader newLoader = new XMLLoader();
				m_list_Loader.add(newLoader);
				newLoader.unmarshall(eh);
				continue;
			}
        }
    }



    /**
     * Every attribute goes to the hook; unrecognized names such as a prefixed p:Id then set
     * nothing, and a repeated name keeps its last value.
     */
    public void processAttribute(XmlReaderVersion eh) throws XmlException
    {
         String strPrefix = null;
         String strName = null;
         String eventName = null;

        for(int iAttrI=0;iAttrI < eh.getXmlReader().getAttributeCount();iAttrI++)
        {
            strPrefix = eh.getXmlReader().getAttributePrefix(iAttrI);
            strName = eh.getXmlReader().getAttributeName(iAttrI);
            eventName = ((strPrefix != null)? strPrefix : "");
            eventName = eventName + ((strPrefix != null && strName != null)? ":" : "");
            eventName = eventName + ((strName != null)? strName : "");
    
            Migrationcvomroot.instance().manageAttribute(this, eh, eventName, eh.getXmlReader().getAttributeValue(iAttrI));


      if(eventName.equals("Id"))
               m_a_Id = eh.getXmlReader().getAttributeValue(iAttrI);
           else if(eventName.equals("Name"))
               m_a_Name = eh.getXmlReader().getAttributeValue(iAttrI);
           else if(eventName.equals("Label"))
               m_a_Label = eh.getXmlReader().getAttributeValue(iAttrI);
           else if(eventName.equals("version"))
               m_a_version = eh.getXmlReader().getAttributeValue(iAttrI);
           else if(eventName.equals("Output"))
               m_a_Output = eh.getXmlReader().getAttributeValue(iAttrI);
           else if(eventName.equals("SupportedLanguage"))
               m_a_SupportedLanguage = eh.getXmlReader().getAttributeValue(iAttrI);
            
        }
    }


    /**
     * Prints attributes, then children list by list in the order Def, CommonDef, FeedsDef,
     * ScoringRules, Loc, Migration, Loader; each child raises Helper.indent by one while it
     * prints, so it appears nested under the provider.
     */
    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLProvider");
            Helper.print("Id", m_a_Id);
            Helper.print("Name", m_a_Name);
            Helper.print("Label", m_a_Label);
            Helper.print("version", m_a_version);
            Helper.print("Output", m_a_Output);
            Helper.print("SupportedLanguage", m_a_SupportedLanguage);
   
           for(int iterC1 = 0; iterC1 < m_list_Def.size(); iterC1++)
           {
              // dump child
             ((XMLFile) m_list_Def.get(iterC1)).dump();
           }
  
           for(int iterC2 = 0; iterC2 < m_list_CommonDef.size(); iterC2++)
           {
              // dump child
             ((XMLFile) m_list_CommonDef.get(iterC2)).dump();
           }
  
           for(int iterC3 = 0; iterC3 < m_list_FeedsDef.size(); iterC3++)
           {
              // dump child
             ((XMLFile) m_list_FeedsDef.get(iterC3)).dump();
           }
  
           for(int iterC4 = 0; iterC4 < m_list_ScoringRules.size(); iterC4++)
           {
              // dump child
             ((XMLFile) m_list_ScoringRules.get(iterC4)).dump();
           }
  
           for(int iterC5 = 0; iterC5 < m_list_Loc.size(); iterC5++)
           {
              // dump child
             ((XMLFile) m_list_Loc.get(iterC5)).dump();
           }
  
           for(int iterC6 = 0; iterC6 < m_list_Migration.size(); iterC6++)
           {
              // dump child
             ((XMLFile) m_list_Migration.get(iterC6)).dump();
           }
  
           for(int iterC7 = 0; iterC7 < m_list_Loader.size(); iterC7++)
           {
              // dump child
             ((XMLLoader) m_list_Loader.get(iterC7)).dump();
           }
  
        Helper.println("XMLProvider " );
        Helper.indent--;
    }




     /**
      * The caller must have started the Provider element and must end it afterwards; the
      * attributes are written before the first child's startElement, and children are grouped by
      * kind in the dump order. A provider read as Def, Loc, Def is therefore written as Def, Def,
      * Loc.
      */
     public void marshall2(XmlWriter eh_output) throws XmlException
     {
       if(m_a_Id != null)
eh_output.attribute(null, "Id", m_a_Id);
       if(m_a_Name != null)
eh_output.attribute(null, "Name", m_a_Name);
       if(m_a_Label != null)
eh_output.attribute(null, "Label", m_a_Label);
       if(m_a_version != null)
eh_output.attribute(null, "version", m_a_version);
       if(m_a_Output != null)
eh_output.attribute(null, "Output", m_a_Output);
       if(m_a_SupportedLanguage != null)
eh_output.attribute(null, "SupportedLanguage", m_a_SupportedLanguage);
        //now sub node

        
        for(int iterC1 = 0; iterC1 < m_list_Def.size(); iterC1++)
        {
          // marshall child
            eh_output.startElement("Def");
           ((XMLFile) m_list_Def.get(iterC1)).marshall2(eh_output);
            // Closing with the same name as the start keeps each child balanced; the name comes
            // from the list, since an XMLFile entry does not record which element it was read
            // from.
            eh_output.endElement("Def");
        }
        
        // CommonDef entries are XMLFile objects, so they are written with File and schemaLocation
        // attributes through XMLFile.marshall2.
        for(int iterC2 = 0; iterC2 < m_list_CommonDef.size(); iterC2++)
        {
          // marshall child
            eh_output.startElement("CommonDef");
           ((XMLFile) m_list_CommonDef.get(iterC2)).marshall2(eh_output);
            eh_output.endElement("CommonDef");
        }
        
        for(int iterC3 = 0; iterC3 < m_list_FeedsDef.size(); iterC3++)
        {
          // marshall child
            eh_output.startElement("FeedsDef");
           ((XMLFile) m_list_FeedsDef.get(iterC3)).marshall2(eh_output);
            eh_output.endElement("FeedsDef");
        }
        
        for(int iterC4 = 0; iterC4 < m_list_ScoringRules.size(); iterC4++)
        {
          // marshall child
            eh_output.startElement("ScoringRules");
           ((XMLFile) m_list_ScoringRules.get(iterC4)).marshall2(eh_output);
            eh_output.endElement("ScoringRules");
        }
        
        for(int iterC5 = 0; iterC5 < m_list_Loc.size(); iterC5++)
        {
          // marshall child
            eh_output.startElement("Loc");
           ((XMLFile) m_list_Loc.get(iterC5)).marshall2(eh_output);
            eh_output.endElement("Loc");
        }
        
        for(int iterC6 = 0; iterC6 < m_list_Migration.size(); iterC6++)
        {
          // marshall child
            eh_output.startElement("Migration");
           ((XMLFile) m_list_Migration.get(iterC6)).marshall2(eh_output);
            eh_output.endElement("Migration");
        }
        
        // Loaders are written last, after every file-reference list, each in its own Loader
        // element.
        for(int iterC7 = 0; iterC7 < m_list_Loader.size(); iterC7++)
        {
          // marshall child
            eh_output.startElement("Loader");
           ((XMLLoader) m_list_Loader.get(iterC7)).marshall2(eh_output);
            eh_output.endElement("Loader");
        }
        
    }

 
 /**
  * obj must be an XMLProvider, or the cast throws ClassCastException; attributes are compared
  * first, each pair equal when both are null or both hold equal strings.
  */
 @Override
 public boolean equals(Object obj)
    {
         XMLProvider other = (XMLProvider) obj;

     if(this.m_a_Id != other.m_a_Id && (this.m_a_Id == null || ! this.m_a_Id.equals(other.m_a_Id)))
           return false;
     if(this.m_a_Name != other.m_a_Name && (this.m_a_Name == null || ! this.m_a_Name.equals(other.m_a_Name)))
           return false;
     if(this.m_a_Label != other.m_a_Label && (this.m_a_Label == null || ! this.m_a_Label.equals(other.m_a_Label)))
           return false;
     if(this.m_a_version != other.m_a_version && (this.m_a_version == null || ! this.m_a_version.equals(other.m_a_version)))
           return false;
     if(this.m_a_Output != other.m_a_Output && (this.m_a_Output == null || ! this.m_a_Output.equals(other.m_a_Output)))
           return false;
     if(this.m_a_SupportedLanguage != other.m_a_SupportedLanguage && (this.m_a_SupportedLanguage == null || ! this.m_a_SupportedLanguage.equals(other.m_a_SupportedLanguage)))
           return false;
        // Lists must have equal sizes, then are compared by position.
        if(m_list_Def.size() != other.m_list_Def.size() || m_list_CommonDef.size() != other.m_list_CommonDef.size()
           || m_list_FeedsDef.size() != other.m_list_FeedsDef.size() || m_list_ScoringRules.size() != other.m_list_ScoringRules.size()
           || m_list_Loc.size() != other.m_list_Loc.size() || m_list_Migration.size() != other.m_list_Migration.size()
           || m_list_Loader.size() != other.m_list_Loader.size())
            return false;
        // Order inside a list matters: Def entries [A, B] against [B, A] are unequal even though
        // both hold the same entries. Each pair is compared with XMLFile.equals, which checks only
        // schemaLocation and File.
        for(int iterC1 = 0; iterC1 < m_list_Def.size(); iterC1++)
        {
            if(! this.m_list_Def.get(iterC1).equals(other.m_list_Def.get(iterC1)))
             return false;
    }
        for(int iterC2 = 0; iterC2 < m_list_CommonDef.size(); iterC2++)
        {
            if(! this.m_list_CommonDef.get(iterC2).equals(other.m_list_CommonDef.get(iterC2)))
             return false;
    }
        for(int iterC3 = 0; iterC3 < m_list_FeedsDef.size(); iterC3++)
        {
            if(! this.m_list_FeedsDef.get(iterC3).equals(other.m_list_FeedsDef.get(iterC3)))
             return false;
    }
        for(int iterC4 = 0; iterC4 < m_list_ScoringRules.size(); iterC4++)
        {
            if(! this.m_list_ScoringRules.get(iterC4).equals(other.m_list_ScoringRules.get(iterC4)))
             return false;
    }
        for(int iterC5 = 0; iterC5 < m_list_Loc.size(); iterC5++)
        {
            if(! this.m_list_Loc.get(iterC5).equals(other.m_list_Loc.get(iterC5)))
             return false;
    }
        for(int iterC6 = 0; iterC6 < m_list_Migration.size(); iterC6++)
        {
            if(! this.m_list_Migration.get(iterC6).equals(other.m_list_Migration.get(iterC6)))
             return false;
    }
        // Loader pairs use XMLLoader.equals, comparing version, Library, Class and language.
        for(int iterC7 = 0; iterC7 < m_list_Loader.size(); iterC7++)
        {
            if(! this.m_list_Loader.get(iterC7).equals(other.m_list_Loader.get(iterC7)))
             return false;
    }
// Reached only when all six attributes, all seven list sizes and every paired entry match.
return true;         
         
     }      
}
