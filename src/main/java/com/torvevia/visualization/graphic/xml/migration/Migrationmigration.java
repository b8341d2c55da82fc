/*
 * Serves as the single callback object that XMLMigrations, XMLMigration, XMLMigrationRegion,
 * XMLMigRegion and XMLMigProperty call while reading: manageAttribute for each attribute before
 * the caller stores it, and manageNode for each reader event seen in the three container loops.
 * Every method body is empty, so these calls leave parsing unchanged, and code added here runs
 * before the caller's own field assignment.
 */
package com.torvevia.visualization.graphic.xml.migration;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.migration.generated.IMigrationmigration;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigProperty;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigRegion;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigration;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrationRegion;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrations;

public final class Migrationmigration implements IMigrationmigration
{

    /**
     * Created eagerly when the class loads, so instance() never returns null and all readers share
     * this one object.
     */
    private static Migrationmigration mig = new Migrationmigration();

    private Migrationmigration()
    {
    }

    public static Migrationmigration instance()
    {
        return mig;
    }

    public void manageNode(XMLMigrationRegion node, XmlReaderVersion version, String name)
    {
    }

    public void manageAttribute(XMLMigrationRegion node, XmlReaderVersion version, String name, String value)
    {
    }

    /**
     * Called with whatever name the reader reports for the current event, which can be an end tag
     * or another event, not just a start tag.
     */
    public void manageNode(XMLMigrations node, XmlReaderVersion version, String name)
    {
    }

    public void manageAttribute(XMLMigrations node, XmlReaderVersion version, String name, String value)
    {
    }

    public void manageNode(XMLMigration node, XmlReaderVersion version, String name)
    {
    }

    public void manageAttribute(XMLMigration node, XmlReaderVersion version, String name, String value)
    {
    }

    public void manageNode(XMLMigRegion node, XmlReaderVersion version, String name)
    {
    }

    public void manageAttribute(XMLMigRegion node, XmlReaderVersion version, String name, String value)
    {
    }

    public void manageNode(XMLMigProperty node, XmlReaderVersion version, String name)
    {
    }

    public void manageAttribute(XMLMigProperty node, XmlReaderVersion version, String name, String value)
    {
    }
}
