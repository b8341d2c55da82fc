/*
 * Holds one PublicGraphic element: eight string attributes, a Use value, a windowing flag and
 * three ordered lists of child elements. unmarshall first copies the attributes of the start
 * element the reader sits on, then walks events up to the matching end tag, building a child
 * object for each RegionRef, PropertyRef or FeedRestriction element and handing the reader to it.
 * marshall2 goes the other way, writing the attributes and then each child list wrapped in its
 * start and end tags. dump prints the same data through Helper's shared indent counter.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XMLPublicGraphic {

	public XMLPublicGraphic() {
	}
	
	public String   m_a_Id;
	public String   m_a_Name;
	public String   m_a_CategoryId;
	public String   m_a_Category;
	public String   m_a_IntentionId;
	public String   m_a_Intention;
	public String   m_a_Description;
	public String   m_a_DataSampleUid;

    /**
     * Wraps whichever list the field holds at this moment. The add method swaps the field on the
     * first and second add, so a view taken while empty stays empty and a view taken at one item
     * keeps one item. A view taken at two or more items sees later adds, since they go into the
     * same ArrayList.
     */
    public List<XMLRegionRef> getRegionRefList() {
        return Collections.unmodifiableList(m_list_RegionRef);
    }

    /**
     * Grows in three stages: the shared empty list becomes an immutable singleton, the second add
     * copies that into an ArrayList, and only then does add mutate in place. The copy is needed
     * because neither the empty list nor the singleton accepts add.
     */
    public void addInRegionRefList(XMLRegionRef value) {
        if (m_list_RegionRef.isEmpty()) {
            m_list_RegionRef = Collections.singletonList(value);
        } else {
            if (m_list_RegionRef.size() == 1) {
                m_list_RegionRef = new ArrayList<XMLRegionRef>(m_list_RegionRef);
            }
            m_list_RegionRef.add(value);
        }
    }

    public List<XMLPropertyRef> getPropertyRefList() {
        return Collections.unmodifiableList(m_list_PropertyRef);
    }

    /**
     * Same empty, singleton and ArrayList growth as addInRegionRefList, so views from
     * getPropertyRefList follow the same rules.
     */
    public void addInPropertyRefList(XMLPropertyRef value) {
        if (m_list_PropertyRef.isEmpty()) {
            m_list_PropertyRef = Collections.singletonList(value);
        } else {
            if (m_list_PropertyRef.size() == 1) {
                m_list_PropertyRef = new ArrayList<XMLPropertyRef>(m_list_PropertyRef);
            }
            m_list_PropertyRef.add(value);
        }
    }

    public List<XMLFeedRestriction> getFeedRestrictionList() {
        return Collections.unmodifiableList(m_list_FeedRestriction);
    }

    public void addInFeedRestrictionList(XMLFeedRestriction value) {
        if (m_list_FeedRestriction.isEmpty()) {
            m_list_FeedRestriction = Collections.singletonList(value);
        } else {
            if (m_list_FeedRestriction.size() == 1) {
                m_list_FeedRestriction = new ArrayList<XMLFeedRestriction>(m_list_FeedRestriction);
            }
            m_list_FeedRestriction.add(value);
        }
    }

	public XMLUseType         m_a_Use =  null;
	public Boolean            m_a_SupportsWindowing;
    /**
     * Calling add directly on these lists while they hold zero or one item throws
     * UnsupportedOperationException, so go through the addIn methods.
     */
    protected List<XMLRegionRef> m_list_RegionRef = Collections.emptyList();
    protected List<XMLPropertyRef> m_list_PropertyRef = Collections.emptyList();
    protected List<XMLFeedRestriction> m_list_FeedRestriction = Collections.emptyList();

	public void unmarshall( XmlReader readerVersion, String tagName ) throws XmlException {
		// Must run before the first next(), while the reader still sits on the start element that
		// carries the attributes.
		processAttribute( readerVersion );
		while( true ) {
			XmlEventType eventType = readerVersion.next();
			// Stops at end of input or at an end tag named tagName. Any other event, such as text
			// or an unrecognised element, falls through the name checks below and is skipped.
			if( eventType == XmlEventType.END_DOCUMENT 
				|| (readerVersion.getEventType() == XmlEventType.END_ELEMENT && readerVersion.getName() != null && readerVersion.getName().equals( tagName )) ) {
				break;
			}
			String sNode = readerVersion.getName();
			if( "RegionRef".equals( sNode ) ) {
				XMLRegionRef obj = new XMLRegionRef();
				// The child joins the list before its content is read. It then consumes events up
				// to its own end tag, so this loop resumes after that child.
				this.addInRegionRefList( obj );
				obj.unmarshall( readerVersion, "RegionRef" );
				continue;
			}
			if( "PropertyRef".equals( sNode ) ) {
				XMLPropertyRef obj = new XMLPropertyRef();
				this.addInPropertyRefList( obj );
				obj.unmarshall( readerVersion, "PropertyRef" );
				continue;
			}
			if( "FeedRestriction".equals( sNode ) ) {
				XMLFeedRestriction obj = new XMLFeedRestriction();
				this.addInFeedRestrictionList( obj );
				obj.unmarshall( readerVersion, "FeedRestriction" );
				continue;
			}
		}
	}

	void processAttribute( XmlReader readerVersion ) throws XmlException {
		for( int i = 0; i < readerVersion.getAttributeCount(); i++ ) {
			String prefixName	= readerVersion.getAttributePrefix( i );
			String attName	= readerVersion.getAttributeName( i );
			// Rebuilds the qualified name: prefix xsi with name type gives xsi:type, while a null
			// prefix gives just the name. Only unprefixed attributes therefore match the names
			// below.
			String finalName = ( (prefixName != null) ? prefixName : "" ) + 
							   ( (prefixName != null && attName != null) ? ":" : "") + ( (attName != null) ? attName : "" );

			if( finalName.equals( "Id" ) ) {
				this.m_a_Id	= readerVersion.getAttributeValue( i );
			}
			if( finalName.equals( "Name" ) ) {
				this.m_a_Name	= readerVersion.getAttributeValue( i );
			}
			if( finalName.equals( "CategoryId" ) ) {
				this.m_a_CategoryId	= readerVersion.getAttributeValue( i );
			}
			if( finalName.equals( "Category" ) ) {
				this.m_a_Category	= readerVersion.getAttributeValue( i );
			}
			if( finalName.equals( "IntentionId" ) ) {
				this.m_a_IntentionId	= readerVersion.getAttributeValue( i );
			}
			if( finalName.equals( "Intention" ) ) {
				this.m_a_Intention	= readerVersion.getAttributeValue( i );
			}
			if( finalName.equals( "Description" ) ) {
				this.m_a_Description	= readerVersion.getAttributeValue( i );
			}
			if( finalName.equals( "DataSampleUid" ) ) {
				this.m_a_DataSampleUid	= readerVersion.getAttributeValue( i );
			}
			if( finalName.equals( "Use" ) ) {
				// An unrecognised Use value is dropped, since set returns false and leaves the
				// XMLUseType holding -1.
				this.m_a_Use  = new XMLUseType();
				if( !this.m_a_Use.set( readerVersion.getAttributeValue( i ) ) ) {
					this.m_a_Use = null;
				}
			}
			if( finalName.equals( "SupportsWindowing" ) ) {
				// Boolean.valueOf yields true only for "true" in any letter case; any other text,
				// or null, gives false.
				this.m_a_SupportsWindowing	= Boolean.valueOf(readerVersion.getAttributeValue( i ));
			}
		}
	}
	
	public void dump(){
		// Helper.indent is shared, so this increment and the decrement at the end must stay paired
		// to keep the nesting depth right for the output that follows.
		Helper.indent++;
		Helper.print( "tns:PublicGraphic");
		
		Helper.print( "Id", m_a_Id );
		Helper.print( "Name", m_a_Name );
		Helper.print( "CategoryId", m_a_CategoryId );
		Helper.print( "Category", m_a_Category );
		Helper.print( "IntentionId", m_a_IntentionId );
		Helper.print( "Intention", m_a_Intention );
		Helper.print( "Description", m_a_Description );
		Helper.print( "DataSampleUid", m_a_DataSampleUid );
		// An absent Use prints as an empty string instead of calling toString on null.
		Helper.print( "Use", (m_a_Use != null) ? m_a_Use.toString(): "");
		Helper.print( "SupportsWindowing", m_a_SupportsWindowing );
		
		for( int i = 0; i < m_list_RegionRef.size(); i++ ) {
			m_list_RegionRef.get( i ).dump();
		}
		for( int i = 0; i < m_list_PropertyRef.size(); i++ ) {
			m_list_PropertyRef.get( i ).dump();
		}
		for( int i = 0; i < m_list_FeedRestriction.size(); i++ ) {
			m_list_FeedRestriction.get( i ).dump();
		}

		Helper.println("XMLPublicGraphic "); 
		Helper.indent--;
	}

	public void marshall2( XmlWriter xw ) throws XmlException {
		// Writes only attributes and children, never this element's own tags, so the caller must
		// start the element before and end it after. Attributes come first because they belong to
		// that still-open start tag.
		if( m_a_Id != null )
			xw.attribute( null, "Id", m_a_Id.toString() );
		if( m_a_Name != null )
			xw.attribute( null, "Name", m_a_Name.toString() );
		if( m_a_CategoryId != null )
			xw.attribute( null, "CategoryId", m_a_CategoryId.toString() );
		if( m_a_Category != null )
			xw.attribute( null, "Category", m_a_Category.toString() );
		if( m_a_IntentionId != null )
			xw.attribute( null, "IntentionId", m_a_IntentionId.toString() );
		if( m_a_Intention != null )
			xw.attribute( null, "Intention", m_a_Intention.toString() );
		if( m_a_Description != null )
			xw.attribute( null, "Description", m_a_Description.toString() );
		if( m_a_DataSampleUid != null )
			xw.attribute( null, "DataSampleUid", m_a_DataSampleUid.toString() );
		if( m_a_Use != null )
			xw.attribute( null, "Use", m_a_Use.toString() );
		if( m_a_SupportsWindowing != null)
			xw.attribute( null, "SupportsWindowing", m_a_SupportsWindowing.toString() );
		
		
		
		for( int i = 0; i < m_list_RegionRef.size(); i++ ) {
			xw.startElement( "RegionRef" );
			m_list_RegionRef.get( i ).marshall2( xw );
			xw.endElement( "RegionRef" );
		}
		for( int i = 0; i < m_list_PropertyRef.size(); i++ ) {
			xw.startElement( "PropertyRef" );
			m_list_PropertyRef.get( i ).marshall2( xw );
			xw.endElement( "PropertyRef" );
		}
		for( int i = 0; i < m_list_FeedRestriction.size(); i++ ) {
			xw.startElement( "FeedRestriction" );
			m_list_FeedRestriction.get( i ).marshall2( xw );
			xw.endElement( "FeedRestriction" );
		}
	}

	/**
	 * Reads the element the reader sits on.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		// tagName comes from the reader's current name, so the loop stops at the end tag matching
		// the element it started on.
		unmarshall(xmlReaderVersion.getXmlReader(), xmlReaderVersion.getXmlReader().getName());
	}
}
