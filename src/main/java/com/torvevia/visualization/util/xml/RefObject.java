/*
 * Mutable holder pairing a String id with an Object reference, both initially null.
 */
package com.torvevia.visualization.util.xml;

public class RefObject
{
	public String id = null;
	public Object ref = null;
}
