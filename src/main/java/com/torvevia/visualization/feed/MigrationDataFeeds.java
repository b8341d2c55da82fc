/*
 * Supplies the migration hooks the generated XML readers call while reading data feed XML: one
 * manageNode and one manageAttribute method for each of five generated types, each given the
 * reader version. A single shared instance serves every caller. Every body is empty, so a call
 * changes nothing.
 */
package com.torvevia.visualization.feed;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.generated.IMigrationDataFeeds;
import com.torvevia.visualization.feed.generated.XMLAction;
import com.torvevia.visualization.feed.generated.XMLDataContainerRef;
import com.torvevia.visualization.feed.generated.XMLDataFeed;
import com.torvevia.visualization.feed.generated.XMLFeed;
import com.torvevia.visualization.feed.generated.XMLFeedGroup;

/**
 * Classe de migration du xml<br>
 * Cette classe ne contient que des m&#233;thodes vides. Les m&#233;thodes sont surcharg&#233;es
 * afin de traiter les cas aberrants (le plus souvent des changements de version)
 *<br>
 * <br>Classe MigrationDataFeeds.
 */
public final class MigrationDataFeeds implements IMigrationDataFeeds
{

    /**
     * Built once when the class is initialised; the private constructor keeps it the only
     * instance, and instance() returns it without locking.
     */
    private static MigrationDataFeeds mig = new MigrationDataFeeds();
    
    
    private MigrationDataFeeds()
    {
    }
    
    public static MigrationDataFeeds instance()
    {
        return mig;
    }
    
    /**
     * Receives the element being read, the reader version and the child element name; leaving the
     * body empty leaves the action element as read.
     */
    public void manageNode(XMLAction dispatcher, XmlReaderVersion readerVersion, String childName)
    {
    }

    /**
     * Receives the attribute name and raw value as strings.
     */
    public void manageAttribute(XMLAction dispatcher, XmlReaderVersion readerVersion, String attributeName, String attributeValue)
    {
    }

    public void manageNode(XMLDataFeed dispatcher, XmlReaderVersion readerVersion, String childName)
    {
    }

    public void manageAttribute(XMLDataFeed dispatcher, XmlReaderVersion readerVersion, String attributeName, String attributeValue)
    {
    }

    public void manageNode(XMLDataContainerRef dispatcher, XmlReaderVersion readerVersion, String childName)
    {
    }

    public void manageAttribute(XMLDataContainerRef dispatcher, XmlReaderVersion readerVersion, String attributeName, String attributeValue)
    {
    }

    public void manageNode(XMLFeed dispatcher, XmlReaderVersion readerVersion, String childName)
    {
    }

    public void manageAttribute(XMLFeed dispatcher, XmlReaderVersion readerVersion, String attributeName, String attributeValue)
    {
    }

    public void manageNode(XMLFeedGroup dispatcher, XmlReaderVersion readerVersion, String childName)
    {
    }

    /**
     * The same empty pattern closes the list for feed groups, so group attributes pass through
     * unchanged.
     */
    public void manageAttribute(XMLFeedGroup dispatcher, XmlReaderVersion readerVersion, String attributeName, String attributeValue)
    {
    }

}
