/*
 * Supplies the single shared migration hook that the parsers for file entries, providers, loaders
 * and the XMLcvom root call while they read a document. Each node and attribute callback has an
 * empty body, so these calls leave the parsed objects and the reader unchanged.
 */
package com.torvevia.visualization.xml;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.xml.generated.IMigrationcvomroot;
import com.torvevia.visualization.xml.generated.XMLFile;
import com.torvevia.visualization.xml.generated.XMLLoader;
import com.torvevia.visualization.xml.generated.XMLProvider;
import com.torvevia.visualization.xml.generated.XMLcvom;

/**
 * Class used to apply custom file migration
 */
public final class Migrationcvomroot implements IMigrationcvomroot{

        /**
         * Created eagerly when the class loads, so instance() returns the same object on every
         * call.
         */
        private static Migrationcvomroot mig = new Migrationcvomroot();

    private Migrationcvomroot() {
    }

    public static Migrationcvomroot instance() {
        return mig;
    }

    public void manageNode(XMLFile node, XmlReaderVersion reader, String name) {
    }

    /**
     * Receives the attribute's combined name, such as xsi:schemaLocation, and its raw value before
     * the calling parser stores it.
     */
    public void manageAttribute(XMLFile node, XmlReaderVersion reader, String name, String value) {
    }

    public void manageNode(XMLProvider node, XmlReaderVersion reader, String name) {
    }

    public void manageAttribute(XMLProvider node, XmlReaderVersion reader, String name, String value) {
    }

    public void manageNode(XMLLoader node, XmlReaderVersion reader, String name) {
    }

    public void manageAttribute(XMLLoader node, XmlReaderVersion reader, String name, String value) {
    }

    public void manageNode(XMLcvom node, XmlReaderVersion reader, String name) {
    }

    public void manageAttribute(XMLcvom node, XmlReaderVersion reader, String name, String value) {
    }
}
