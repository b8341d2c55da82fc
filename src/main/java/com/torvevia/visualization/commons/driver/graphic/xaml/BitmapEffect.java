/*
 * Base type for the XAML bitmap effects that shapes nest inside their own BitmapEffect element.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * 
 * @exclude
 */
public abstract class BitmapEffect {
	
	public abstract void toXAML(XmlWriter writer);
}
