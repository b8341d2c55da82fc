/*
 * Declares adding text to a name table and looking text up in it.
 */
package com.torvevia.visualization.util.xml;

public interface IXmlNameTable
{
	String add(String text);
	String get(String text);
}
