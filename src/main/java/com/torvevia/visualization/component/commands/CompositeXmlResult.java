/*
 * Builds one XML result from several: sub results are written in the order they were added, all to
 * the same XmlWriter, so their output follows one after another.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This XMLResult combines several XMLResults into one by writing
 * each non-null sub result in turn.
 */
public class CompositeXmlResult extends XMLResult {
  /**
   * Created empty with the object; add accepts null entries without complaint.
   */
  private List<XMLResult> subResults_ = new ArrayList<XMLResult>();
  
  public void add( XMLResult result ) {
    subResults_.add( result );
  }
  
  @Override
  protected void writeXmlResult( XmlWriter writer ) throws XmlException {
    if ( subResults_ == null ) {
      throw new RuntimeException( "No Result for this command" );
    }
    for( Iterator<XMLResult> resultsIter = subResults_.iterator(); resultsIter.hasNext(); ) {
      XMLResult currentResult = resultsIter.next();
      // Null entries added through add are skipped here instead of failing the whole write.
      if ( currentResult != null ) {
        currentResult.writeXmlResult( writer );
      }
    }    
  }
}
