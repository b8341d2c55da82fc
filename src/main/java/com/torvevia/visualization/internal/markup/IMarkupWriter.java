package com.torvevia.visualization.internal.markup;

/**
 * Call order: startDocument first, then matching startElement/endElement pairs with attribute and
 * text for the open element, then endDocument and close.
 */
public abstract interface IMarkupWriter {



      /**
       * Returns the encoding in which this writer writes the markup.
       *
       * @return The encoding of the markup produced by this writer.
       */
      public abstract String getEncoding();


      /**
       * Start a document.
       *
       * Should be called before any other method of this writer.
       *
       * @exception MarkupException if any error occures.
       */
      public void startDocument() throws MarkupException;


      /**
       * End a document.
       *
       * Should be called as the last method of this writer.
       *
       * @exception MarkupException if any error occures.
       */
      public void endDocument() throws MarkupException;


      /**
       * Open a new markup element.
       *
       * @param name the name of this element.
       * @exception MarkupException if any error occures.
       */
      public void startElement(String name) throws MarkupException;


      /**
       * Close an element opened previously.
       *
       * @param name the name of the element to close.
       * @exception MarkupException if any error occures.
       */
      public void endElement(String name) throws MarkupException;


      /**
       * Set an attribute of the current element.
       *
       * @param key the name of the attribute.
       * @param value the value of the attribute.
       * @exception MarkupException if any error occures.
       */
      public void attribute(String key, String value) throws MarkupException;


        /**
       * Set the text of the current element.
       *
       * @param text the text to add.
       * @exception MarkupException if any error occures.
       */
      public void text(String text) throws MarkupException;
      

      /**
       * Closes the underlying stream or writer after
       * having flushed the markup.
       *
       * @exception MarkupException if any error occures.
       */
      public void close() throws MarkupException;


}
