package com.torvevia.visualization.graphic.xml.migration.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;

/**
 * Interface for migrations. Provide methods to know what migrations have to be done.
 */
public interface IMigrationmigration 
{

	/**
	 * This function is used to compute migrations during unmarshalling.
	 * @param xg : the migration area
	 * @param readerVersion : migration reader
	 * @param node : current node
	 */
	public void manageNode(XMLMigrationRegion xg, XmlReaderVersion readerVersion, java.lang.String node);
	
	/**
	 * This function is used to compute migrations during unmarshalling.
	 * @param xg : the migration area
	 * @param readerVersion : migration reader
	 * @param attribute : the current attribute
	 * @param value : the attribute value
	 */
	public void manageAttribute(XMLMigrationRegion xg, XmlReaderVersion readerVersion, java.lang.String attribute, java.lang.String value);

	/**
	 * This function is used to compute migrations during unmarshalling.
	 * @param xg : the migration area
	 * @param readerVersion : migration reader
	 * @param node : current node
	 */
	public void manageNode(XMLMigrations xg, XmlReaderVersion readerVersion, java.lang.String node);

	/**
	 * This function is used to compute migrations during unmarshalling.
	 * @param xg : the migration area
	 * @param readerVersion : migration reader
	 * @param attribute : the current attribute
	 * @param value : the attribute value
	 */
	public void manageAttribute(XMLMigrations xg, XmlReaderVersion readerVersion, java.lang.String attribute, java.lang.String value);

	/**
	 * This function is used to compute migrations during unmarshalling.
	 * @param xg : the migration area
	 * @param readerVersion : migration reader
	 * @param node : current node
	 */
	public void manageNode(XMLMigration xg, XmlReaderVersion readerVersion, java.lang.String node);

	/**
	 * This function is used to compute migrations during unmarshalling.
	 * @param xg : the migration area
	 * @param readerVersion : migration reader
	 * @param attribute : the current attribute
	 * @param value : the attribute value
	 */
	public void manageAttribute(XMLMigration xg, XmlReaderVersion readerVersion, java.lang.String attribute, java.lang.String value);

	/**
	 * This function is used to compute migrations during unmarshalling.
	 * @param xg : the migration area
	 * @param readerVersion : migration reader
	 * @param node : current node
	 */
	public void manageNode(XMLMigRegion xg, XmlReaderVersion readerVersion, java.lang.String node);

	/**
	 * This function is used to compute migrations during unmarshalling.
	 * @param xg : the migration area
	 * @param readerVersion : migration reader
	 * @param attribute : the current attribute
	 * @param value : the attribute value
	 */
	public void manageAttribute(XMLMigRegion xg, XmlReaderVersion readerVersion, java.lang.String attribute, java.lang.String value);

	/**
	 * This function is used to compute migrations during unmarshalling.
	 * @param xg : the migration area
	 * @param readerVersion : migration reader
	 * @param node : current node
	 */
	public void manageNode(XMLMigProperty xg, XmlReaderVersion readerVersion, java.lang.String node);

	/**
	 * This function is used to compute migrations during unmarshalling.
	 * @param xg : the migration area
	 * @param readerVersion : migration reader
	 * @param attribute : the current attribute
	 * @param value : the attribute value
	 */
	public void manageAttribute(XMLMigProperty xg, XmlReaderVersion readerVersion, java.lang.String attribute, java.lang.String value);

}
