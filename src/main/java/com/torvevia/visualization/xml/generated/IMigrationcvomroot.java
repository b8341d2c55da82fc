/*
 * Declares migration callbacks for parsed XML; each of four element types gets a pair of methods,
 * one taking a node name and one taking an attribute name and value, both with the active reader
 * version.
 */
package com.torvevia.visualization.xml.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;

/**
 * The first argument's static type picks the overload at compile time.
 */
public interface IMigrationcvomroot
{
    // XMLFile
    void manageNode( XMLFile xg , XmlReaderVersion xmlRver , String name ) ;
    void manageAttribute( XMLFile xg , XmlReaderVersion xmlRver , String name , String value ) ;
    // XMLProvider
    void manageNode( XMLProvider xg , XmlReaderVersion xmlRver , String name ) ;
    void manageAttribute( XMLProvider xg , XmlReaderVersion xmlRver , String name , String value ) ;
    // XMLLoader
    void manageNode( XMLLoader xg , XmlReaderVersion xmlRver , String name ) ;
    void manageAttribute( XMLLoader xg , XmlReaderVersion xmlRver , String name , String value ) ;
    // XMLcvom
    void manageNode( XMLcvom xg , XmlReaderVersion xmlRver , String name ) ;
    void manageAttribute( XMLcvom xg , XmlReaderVersion xmlRver , String name , String value ) ;
}
