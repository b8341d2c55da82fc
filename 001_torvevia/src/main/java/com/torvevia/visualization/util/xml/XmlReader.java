package com.torvevia.visualization.util.xml;

import com.torvevia.visualization.internal.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements a pull-parsed XML token reader. Non-existent namespaces and names
 * (ones that are not declared) are <code>null</code>. In addition, white
 * space text, comments, and processing instructions are ignored.
 * 
 */
public class XmlReader
{
   /**
    * Looked up in the XML namespace, so only xml:lang counts, not a bare lang attribute.
    */
   private static final String LANG_ATTR = "lang"; // xml:lang

   /**
    * This internal class is used to keep track of xml:lang contexts.
    * 
    */
   private static class XmlLangContext
   {
      private final String lang;
      /**
       * Depth of the element that declared the language; the context is popped when that same
       * depth closes.
       */
      private final int depth;

      public XmlLangContext( int depth, String lang )
      {
         super();
         this.depth = depth;
         this.lang = lang;
      }

      public final int getDepth( )
      {
         return this.depth;
      }

      public final String getLang( )
      {
         return this.lang;
      }
   }

   private final InputStream is;
   private final Reader reader;
   private final XmlPullParser parser;
   /**
    * Every name and namespace the reader hands out passes through this table, which is why
    * comparisons below use == rather than equals.
    */
   private final IXmlNameTable nameTable = new XmlNameTable();
   private Stack langs;
   private XmlEventType eventType = XmlEventType.NONE;
   private String name;
   private String ns;
   private String prefix;
   private String xmlLang;
   private String[] attNames;
   private String[] attValues;
   private String[] attPrefixes;
   private String[] attNamespaces;

   /**
    * Shared empty arrays keep the attribute getters free of null checks outside start tags.
    */
   private static final String[] EMPTY_STRINGS = new String[ 0 ];

   private static class XmlNameTable implements IXmlNameTable
   {
      XmlNameTable( )
      {
         super();
      }

      private final Map map = new HashMap();

      public final String add( String s )
      {
         if( s == null )
         {
            return null;
         }

         // put replaces the stored value, so when an entry already existed it is restored and the
         // first instance stays canonical.
         String ref = (String)this.map.put( s, s );
         if( ref != null )
         {
            this.map.put( s, ref );
         }
         else
         {
            ref = s;
         }

         return ref;
      }

      public final String get( String s )
      {
         if( s == null )
         {
            return null;
         }
         else
         {
            // Returns null for strings never added, which callers take to mean "cannot match any
            // name".
            return (String)this.map.get( s );
         }
      }
   }

   /**
    * Constructs a new reader from the specified input stream. The encoding
    * is set to <code>UTF-8</code>.
    * 
    * @param is
    *           The input stream to use.
    * 
    * @throws NullPointerException
    *            If the input stream is <code>null</code>.
    * @throws XmlException
    *            If an initialization error occurs.
    */
   public XmlReader( final InputStream is ) throws XmlException
   {
      if( is == null )
      {
         throw new NullPointerException( "is == null" );
      }

      try
      {
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         XmlPullParser parser = factory.newPullParser();
         // Namespace processing must be on for the namespace, prefix and xmlns handling below to
         // return anything.
         parser.setFeature( "http://xmlpull.org/v1/doc/features.html#process-namespaces",
            true );
         // Input streams are always decoded as UTF-8, whatever encoding the XML declaration names.
         parser.setInput( is, "UTF-8" );

         this.is = is;
         this.reader = null;
         this.parser = parser;
      }
      catch( XmlPullParserException e )
      {
         throw XmlException.createXmlException( e );
      }
   }

   /**
    * Constructs a new reader from the specified reader.
    * 
    * @param reader
    *           The reader to use.
    * 
    * @throws NullPointerException
    *            If the reader is <code>null</code>.
    * @throws XmlException
    *            If an initialization error occurs.
    */
   public XmlReader( Reader reader ) throws XmlException
   {

      if( reader == null )
      {
         throw new NullPointerException( "reader == null" );
      }

      try
      {
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         XmlPullParser parser = factory.newPullParser();
         parser.setFeature( "http://xmlpull.org/v1/doc/features.html#process-namespaces",
            true );
         parser.setInput( reader );

         this.is = null;
         this.reader = reader;
         this.parser = parser;
      }
      catch( XmlPullParserException e )
      {
         throw XmlException.createXmlException( e );
      }
   }

   private static XmlEventType getEventType( int streamEvent )
   {
      XmlEventType tokenType;

      // convert from stream event to token type: this provides a more
      // fine-grained view of the underlying stream
      switch( streamEvent )
      {
         case XmlPullParser.START_DOCUMENT:
            tokenType = XmlEventType.START_DOCUMENT;
            break;

         case XmlPullParser.END_DOCUMENT:
            tokenType = XmlEventType.END_DOCUMENT;
            break;

         case XmlPullParser.START_TAG:
            tokenType = XmlEventType.START_ELEMENT;
            break;

         case XmlPullParser.END_TAG:
            tokenType = XmlEventType.END_ELEMENT;
            break;

         case XmlPullParser.TEXT:
            tokenType = XmlEventType.TEXT;
            break;

         case XmlPullParser.CDSECT:
            tokenType = XmlEventType.CDATA;
            break;

         case XmlPullParser.IGNORABLE_WHITESPACE:
            tokenType = XmlEventType.WHITESPACE;
            break;

         default:
            tokenType = XmlEventType.NONE;
            break;
      }

      return tokenType;
   }

   private static boolean isText( final XmlEventType tokenType )
   {
      boolean isText;

      switch( tokenType.value() )
      {
         case XmlEventType.I_CDATA:
         case XmlEventType.I_TEXT:
         case XmlEventType.I_WHITESPACE:
            isText = true;
            break;

         default:
            isText = false;
            break;
      }

      return isText;
   }

   /**
    * Closes the object and frees any resources used by it.
    * 
    * @throws XmlException
    *            If an I/O exception occurs.
    */
   public final void close( ) throws XmlException
   {
      try
      {
         // Exactly one of is and reader is non-null, as set by the constructors.
         if( this.is != null )
         {
            this.is.close();
         }
         else
         {
            this.reader.close();
         }
      }
      catch( IOException e )
      {
         throw new XmlException( e.getMessage(), this, e );
      }
   }

   /**
    * Returns the number of attributes in a <em>start tag</em>. If the
    * current event type is not <code>START_TAG</code>, then <code>0</code>
    * is returned.
    */
   public final int getAttributeCount( )
   {
      // Before the first next() the arrays are null, so the count is 0.
      return this.attNames != null ? this.attNames.length : 0;
   }

   /**
    * Returns an attribute name as indexed by the attribute index. Note that
    * the name returned does not have a namespace and does not have the
    * namespace prefix. If you want the complete name, then use
    * {@link #getAttributePrefix(int) getAttributePrefix()},
    * {@link #getAttributeNamespace(int) getAttributeNamespace()}, and
    * {@link #getAttributeName(int) getAttributeName()} to build the complete
    * name as needed.
    * 
    * @param index
    *           The zero-based attribute index.
    */
   public final String getAttributeName( int index )
   {
      return this.attNames[index];
   }

   /**
    * Returns an attribute namespace as indexed by the attribute index.
    * 
    * @param index
    *           The zero-based attribute index.
    */
   public final String getAttributeNamespace( int index )
   {
      return this.attNamespaces[index];
   }

   /**
    * Returns an attribute prefix as indexed by the attribute index.
    * 
    * @param index
    *           The zero-based attribute index.
    */
   public final String getAttributePrefix( int index )
   {
      return this.attPrefixes[index];
   }

   /**
    * Returns an attribute value as indexed by the attribute index.
    * 
    * @param index
    *           The zero-based attribute index.
    */
   public final String getAttributeValue( int index )
   {
      return this.attValues[index];
   }

   /**
    * Returns the value of the specified attribute regardless of namespace.
    * This is a convenience method that is more limited than the fully
    * namespace-aware {@link #getAttributeValue(String, String) } method.
    * 
    * @param name
    *           The name of the attribute (cannot be <code>null</code>).
    */
   public final String getAttributeValue( String name )
   {
      return getAttributeValue( null, name );
   }

   /**
    * Returns the value of the specified attribute. Non-existing attributes
    * may return either <code>null</code> or an empty string.
    * <p>
    * A <code>null</code> namespace indicates that the attribute is not
    * namespace qualified.
    * <p>
    * If the namespace equals <code>"http://www.w3.org/2000/xmlns/"</code>,
    * then the namespace URI bound to the prefix <em>localName</em> is
    * returned.
    * 
    * @param namespace
    *           The namespace URI.
    * @param localName
    *           The attribute name.
    * 
    * @throws NullPointerException
    *            If the <code>localName</code> is <code>null</code>.
    */
   public final String getAttributeValue( String namespace, String localName )
   {
      String value;

      // This namespace turns the query into a prefix lookup, with localName taken as the prefix.
      if( "http://www.w3.org/2000/xmlns/".equals( namespace ) )
      {
         value = this.parser.getNamespace( localName );
      }
      else if( localName == null )
      {
         throw new NullPointerException( "localName == null" );
      }
      else
      {
         value = this.parser.getAttributeValue( namespace, localName );
      }

      return value;
   }

   /**
    * Returns the current column number, starting from the number
    * <code>1</code>. The column returned is the column of the terminating
    * element of the token. For example, an end element such as the
    * highlighted string below returns the position after the '<code>&gt;</code>'
    * character. The column does not take into account tabs, etc.
    * 
    * <pre>
    * [1] &lt;foo&gt;
    * 
    * bar[2]
    * 
    * [3] &lt;/foo&gt;
    * </pre>
    */
   public final int getColumnNumber( )
   {
      return this.parser.getColumnNumber();
   }

   /**
    * Returns the current depth of this token in the tree, as reported by the
    * underlying parser.
    */
   public int getDepth( )
   {
      return this.parser.getDepth();
   }

   /**
    * Returns the current event type. Duplicate token events will not be
    * returned. The value returned from this method is the same as the value
    * returned from {@link #next()}.
    */
   public final XmlEventType getEventType( )
   {
      return this.eventType;
   }

   /**
    * Returns the current line number. This value can be used to determine
    * where a syntax error occurred in the XML document. The current line
    * number starts at <code>1</code>. If the current event type is
    * <code>NONE</code>, then <code>0</code> is returned.
    */
   public final int getLineNumber( )
   {
      // Before the first next() no parser position exists, so 0 is reported.
      return this.eventType == XmlEventType.NONE ? 0 : this.parser.getLineNumber();
   }

   /**
    * Returns a description of the current line and column.
    */
   public String getLocationDescription( )
   {
      final StringBuffer buffer = new StringBuffer();

      buffer.append( "line " ).append( getLineNumber() ).append( ", column " )
         .append( getColumnNumber() );
      return buffer.toString();
   }

   /**
    * Returns the local name of this token in the context of its namespace. If
    * the current event type is not <code>START_ELEMENT</code> or
    * <code>END_ELEMENT</code>, a <code>null</code> value is returned.
    */
   public final String getName( )
   {
      if( this.name == null )
      {
         // Name, namespace and prefix are computed lazily and cached until next() clears them.
         this.name = this.nameTable.add( this.parser.getName() );
      }
      return this.name;
   }

   /**
    * Returns the namespace URI of this token's name. If the current event
    * type is not <code>START_ELEMENT</code> or <code>END_ELEMENT</code>,
    * a <code>null</code> value is returned.
    */
   public final String getNamespace( )
   {
      if( this.ns == null )
      {
         this.ns = this.nameTable.add(
            Strings.nullForEmpty( this.parser.getNamespace() ) );
      }
      return this.ns;
   }

   /**
    * Returns the name table for this reader.
    */
   public final IXmlNameTable getNameTable( )
   {
      return this.nameTable;
   }

   /**
    * Returns the namespace prefix of this token's name. If the current event
    * type is not <code>START_ELEMENT</code> or <code>END_ELEMENT</code>,
    * a <code>null</code> value is returned.
    */
   public final String getPrefix( )
   {
      if( this.prefix == null )
      {
         this.prefix = this.nameTable.add( this.parser.getPrefix() );
      }
      return this.prefix;
   }

   /**
    * Returns the character data of the current token. If the current event
    * type is a start or end element, then <code>null</code> is returned.
    */
   public final String getText( )
   {
      if( ( this.eventType == XmlEventType.START_ELEMENT )
         || ( this.eventType == XmlEventType.END_ELEMENT ) )
      {
         return null;
      }

      return this.parser.getText();
   }

   /**
    * Returns the <code>xml:lang</code> in-context setting.
    */
   public final String getXmlLang( )
   {
      String lang;

      // Set only just after an end tag whose element declared xml:lang, so that end tag still
      // reports its own language.
      if( this.xmlLang != null )
      {
         lang = this.xmlLang;
      }
      else if( this.langs == null || this.langs.isEmpty() )
      {
         lang = null;
      }
      else
      {
         // The closest enclosing declaration is on top of the stack.
         XmlLangContext context = (XmlLangContext)this.langs.peek();
         lang = context.getLang();
      }

      return lang;
   }

   /**
    * Returns <code>true</code> if the end of the document has not been
    * reached. See {@link #next()}.
    */
   public boolean hasNext( )
   {
      return ( this.eventType != XmlEventType.END_DOCUMENT );
   }

   /**
    * Finds the index of the specified attribute. This can be used to update
    * an attribute on the current element. This method returns
    * <code>-1</code> under the following circumstances:
    * <ul>
    * <li>The current event is not a start element.
    * <li>The name is <code>null</code>.
    * <li>The element does not have the specified attribute.
    * </ul>
    * 
    * @param namespace
    *           The attribute's namespace.
    * @param localName
    *           The attribute's local name.
    */
   public final int indexOfAttribute( String namespace, String localName )
   {
      int index;

      if( this.eventType != XmlEventType.START_ELEMENT )
      {
         index = -1;
      }
      else
      {
         // An unknown name cannot have been interned, so no attribute can match and -1 is returned
         // at once.
         String name = this.nameTable.get( localName );
         if( name == null )
         {
            index = -1;
         }
         else
         {
            namespace = this.nameTable.get( namespace );

            index = 0;
            for( ; index < this.attNames.length; ++index )
            {
               // Reference comparison is valid because attribute names and namespaces were
               // interned in setAttributes.
               if( ( this.attNames[index] == name )
                  && ( this.attNamespaces[index] == namespace ) )
               {
                  break;
               }
            }

            if( index == this.attNames.length )
            {
               index = -1;
            }
         }
      }
      return index;
   }

   /**
    * Returns <code>true</code> if the current open tag is an empty element
    * (and therefore the next token will be an end element of the same tag).
    * Returns <code>false</code> if the current open tag is non-empty. This
    * method can only be called while attributes are valid. If the element is
    * not an open tag or attributes are not yet available while parsing the
    * current event token, <code>false</code> is returned.
    */
   public final boolean isEmptyElementTag( )
   {
      boolean isEmpty;
      try
      {
         isEmpty = this.parser.isEmptyElementTag();
      }
      catch( XmlPullParserException ignore )
      {
         isEmpty = false;
      }

      return isEmpty;
   }

   /**
    * Returns <code>true</code> if the current event is white space.
    */
   public final boolean isWhitespace( )
   {
      return ( this.eventType == XmlEventType.WHITESPACE );
   }

   /**
    * Returns the namespace URI for the given prefix. This method returns a
    * unique reference to the namespace URI taken from the name table.
    * 
    * @param prefix
    *           The namespace prefix.
    */
   public final String lookupNamespace( String prefix )
   {
      return this.nameTable.add( this.parser.getNamespace( prefix ) );
   }

   /**
    * Returns the next token type from the stream, skipping white space and
    * events that are not reported by this reader.
    * 
    * @throws XmlException
    *            If an I/O exception occurs.
    */
   public XmlEventType next( ) throws XmlException
   {
      // Cached values belong to the old token and must be cleared before advancing.
      this.name = null;
      this.ns = null;
      this.prefix = null;
      this.xmlLang = null;

      try
      {
         setEventType( this.parser.next() );

         // skip white space and unreported events
         while( ( this.eventType == XmlEventType.WHITESPACE )
            || ( this.eventType == XmlEventType.NONE ) )
         {
            setEventType( this.parser.next() );
         }
      }
      catch( XmlPullParserException e )
      {
         throw XmlException.createXmlException( e );
      }
      catch( IOException e )
      {
         throw new XmlException( e.getMessage(), this, e );
      }

      return this.eventType;
   }

   /**
    * Reads the current token, which must be an end element, and then advances
    * to the next token. If the current event is not an end element event or
    * the namespace and name do not match the current token, or the next token
    * fails, then an exception is thrown.
    * 
    * @param namespace
    *           The end element's namespace.
    * @param localName
    *           The end element's local name.
    * 
    * @throws XmlException
    *            If the current event does not match the specified namespace
    *            and local name. If an I/O exception occurs.
    */
   public final void readEndElement( String namespace, String localName )
      throws XmlException
   {
      require( XmlEventType.END_ELEMENT, namespace, localName );
      next();
   }

   /**
    * Reads the current token, which must be a start element, and then
    * advances to the next token. If the current event is not a start element
    * event or the namespace and name do not match the current token, or the
    * next token fails, then an exception is thrown.
    * 
    * @param namespace
    *           The start element's namespace.
    * @param localName
    *           The start element's local name.
    * 
    * @throws XmlException
    *            If the current event does not match the specified namespace
    *            and local name. If an I/O exception occurs.
    */
   public final void readStartElement( String namespace, String localName )
      throws XmlException
   {
      require( XmlEventType.START_ELEMENT, namespace, localName );
      next();
   }

   /**
    * Reads and concatenates the character data of the current and following
    * text events (<code>TEXT</code>, <code>CDATA</code> and
    * <code>WHITESPACE</code>), and returns it. If the current event is not
    * a text event, an empty string is returned. On return, the current event
    * is the first event that is not a text event.
    * 
    * @throws XmlException
    *            If an error occurs with the stream or if an XML parsing
    *            error occurs reading the element.
    */
   public final String readText( ) throws XmlException
   {
      String text;

      if( !isText( this.eventType ) )
      {
         text = "";
      }
      else
      {
         // Reading stops on the first non-text event, which then becomes the current event.
         StringBuffer buf = new StringBuffer( getText() );

         // next() skips whitespace, so whitespace between text pieces is not included despite
         // isText accepting it.
         while( isText( next() ) )
         {
            buf.append( getText() );
         }
         text = buf.toString();
      }

      return text;
   }

   /**
    * Reads the content of a text-only element. An exception is thrown if this
    * is not a text-only element. Regarding input:
    * 
    * <pre>
    * &lt;element&gt;Text&lt;/element&gt;
    * </pre>
    * 
    * when the current event is START_ELEMENT, this method returns "Text" as
    * a string, and the reader is advanced past the END_ELEMENT.
    * 
    * @param namespace Element namespace.
    * @param localName Element localName.
    * @return Result string.
    * @throws XmlException
    */
   public final String readTextElement( final String namespace, final String localName )
      throws XmlException
   {
      // Fails on a nested child element, because readEndElement then finds a start element
      // instead.
      readStartElement( namespace, localName );
      final String text = readText();
      readEndElement( namespace, localName );
      return text;
   }

   /**
    * Reads tokens without processing them until the requested end element is
    * reached, the document terminates, or the depth falls below the current
    * depth. This method is typically used to skip unknown elements.
    * 
    * @param namespace The end element's namespace.
    * @param localName The end element's local name.
    * @return <code>true</code> if an end element was found; <code>false</code>
    *    otherwise.
    */
   public boolean readToEndElement( String namespace, String localName )
      throws XmlException
   {
      return readToEvent( XmlEventType.END_ELEMENT, namespace, localName,
         getDepth() );
   }

   /**
    * Reads tokens without processing them until the requested event type is
    * reached.
    * 
    * @param type The requested event type.
    * @param namespace The event's namespace; may be <code>null</code>.
    * @param localName The event's local name; may be <code>null</code>.
    * @param maxDepth The depth below which reading stops and
    * <code>false</code> is returned.
    */
   public boolean readToEvent( XmlEventType type, String namespace,
      String localName, int maxDepth ) throws XmlException
   {
      namespace = this.nameTable.add( namespace );
      localName = this.nameTable.add( localName );

      // Leaving the starting depth ends the search, so scanning never walks past the enclosing
      // element.
      while( getDepth() >= maxDepth )
      {
         if( this.eventType == type )
         {
            if( namespace == null || namespace == getNamespace() )
            {
               if( localName == null || localName == getName() )
               {
                  return true;
               }
               else
               {
                  next();
               }
            }
            else
            {
               next();
            }
         }
         else if( this.eventType == XmlEventType.END_DOCUMENT )
         {
            return false;
         }
         else
         {
            next();
         }
      }
      return false;
   }

   /**
    * Reads tokens without processing them until the requested start element
    * is reached, the document terminates, or the depth falls below the
    * current depth. This method is typically used to skip elements.
    * 
    * @param namespace The start element's namespace.
    * @param localName The start element's local name.
    * @return <code>true</code> if a start element was located; 
    * <code>false</code> otherwise.
    */
   public boolean readToStartElement( String namespace, String localName )
      throws XmlException
   {
      return readToEvent( XmlEventType.START_ELEMENT, namespace, localName,
         getDepth() );
   }

   /**
    * Reads XML into a string including all data between the current start
    * element and its corresponding end element, inclusive.
    * 
    * @throws XmlException if an error occurs parsing the stream.
    */
   public String readXml( ) throws XmlException
   {
      // Must start on a start element so the writer copies one complete element.
      require( XmlEventType.START_ELEMENT, null, null );

      XmlWriter writer = null;
      final StringWriter stringWriter = new StringWriter();

      try{
         // The charset only tags the output; the characters themselves go into a StringWriter.
         writer = new XmlWriter( stringWriter, Charset.forName( "UTF-16" ) );
         writer.node( this );
         return stringWriter.toString();
      }finally{
         if( writer != null ){
            writer.close();
         }
      }
   }

   /**
    * Throws an exception if the reader is not on the requested event type,
    * namespace, and name. Use <code>null</code> on any parameter to ignore
    * that particular value. Use {@link XmlEventType#NONE} to ignore the
    * token type.
    * 
    * @param type
    *           The event type.
    * @param namespace
    *           The requested namespace.
    * @param localName
    *           The requested local name.
    * 
    * @throws XmlValidationException
    *            If the requirement is not met.
    */
   public void require( XmlEventType type, String namespace, String localName )
      throws XmlValidationException
   {
      if( ( type != XmlEventType.NONE ) && ( type != this.eventType ) )
      {
         throw new XmlValidationException( "Not on correct event type; expected "
            + type + " but was " + this.eventType, this, null );
      }

      // get, not add, so an unknown namespace yields null and fails the comparison unless the
      // current one is also null.
      if( ( namespace != null ) && ( getNamespace() != this.nameTable.get( namespace ) ) )
      {
         throw new XmlValidationException( "Invalid namespace: expected \"" + namespace
            + "\" but was: \"" + getNamespace() + '"', this, null );
      }

      if( ( localName != null ) && ( getName() != this.nameTable.get( localName ) ) )
      {
         throw new XmlValidationException( "Invalid name: expected \"" + localName
            + "\" but was: \"" + getName() + '"', this, null );
      }
   }

   private void checkAddLangContext( )
   {
      final String lang = this.parser.getAttributeValue( "http://www.w3.org/XML/1998/namespace", LANG_ATTR );

      if( lang != null )
      {
         // push this context
         if( this.langs == null )
         {
            this.langs = new Stack();
         }
         // Parser depth at a start tag equals the depth it reports at the matching end tag, which
         // checkRemoveLangContext compares against.
         final XmlLangContext context = new XmlLangContext( this.parser.getDepth(), lang );
         this.langs.push( context );
      }
   }

   private void checkRemoveLangContext( )
   {
      if( this.langs != null && !this.langs.isEmpty() )
      {
         final XmlLangContext context = (XmlLangContext)this.langs.peek();
         // Only pops when this end tag closes the element that declared the language.
         if( context.getDepth() == getDepth() )
         {
            this.langs.pop();
            this.xmlLang = context.getLang();
         }
      }
   }

   private void handleEvent( ) throws XmlException
   {
      // Attributes must be refreshed before the lang checks, which read the current tag.
      setAttributes();

      switch( this.eventType.value() )
      {
         case XmlEventType.I_START_ELEMENT:
            checkAddLangContext();
            break;

         case XmlEventType.I_END_ELEMENT:
            checkRemoveLangContext();
            break;

         default:
            break;
      }
   }

   private void setAttributes( ) throws XmlException
   {
      if( this.eventType != XmlEventType.START_ELEMENT )
      {
         // Ensure that attributes are non-null
         this.attNames = EMPTY_STRINGS;
         this.attValues = EMPTY_STRINGS;
         this.attPrefixes = EMPTY_STRINGS;
         this.attNamespaces = EMPTY_STRINGS;
      }
      else
      {
         try
         {
            final int at = this.parser.getAttributeCount();
            // Namespace declarations made on this element are the ones between the parent depth's
            // count and this depth's count.
            final int ns = this.parser.getNamespaceCount( this.parser.getDepth() - 1 );
            final int ato = this.parser.getNamespaceCount( this.parser.getDepth() );
            // For example, 2 inherited and 3 in scope gives 1 xmlns declaration, added as an extra
            // attribute.
            final int extra = ato - ns; // Effectively: convert namespace into simple
                                        // attributes

            final int ac = at + extra;

            this.attNames = new String[ac];
            this.attValues = new String[ac];
            this.attPrefixes = new String[ac];
            this.attNamespaces = new String[ac];

            int i;

            for( i = 0; i < at; ++i )
            {
               this.attNames[i] = this.nameTable.add(
                  Strings.nullForEmpty( this.parser.getAttributeName( i ) ) );
               this.attValues[i] = this.parser.getAttributeValue( i );
               // Prefixes are not interned, unlike names and namespaces.
               this.attPrefixes[i] = this.parser.getAttributePrefix( i );
               this.attNamespaces[i] = this.nameTable.add( Strings.nullForEmpty(
                  this.parser.getAttributeNamespace( i ) ) );
            }

            for( ; i < ac; ++i )
            {
               // Maps the slot after the real attributes to the element's own declarations,
               // starting at index ns.
               final int nsi = ns + i - at;
               // A default namespace declaration has no prefix, so its name is whatever the parser
               // returns for it.
               this.attNames[i] = this.parser.getNamespacePrefix( nsi );
               this.attValues[i] = this.parser.getNamespaceUri( nsi );
               this.attPrefixes[i] = "xmlns";
               this.attNamespaces[i] = "http://www.w3.org/2000/xmlns/";
            }

         }
         catch( XmlPullParserException e )
         {
            throw XmlException.createXmlException( e );
         }
      }
   }

   private void setEventType( final int pullEventType ) throws XmlException
   {
      setEventType( getEventType( pullEventType ) );
   }

   private void setEventType( final XmlEventType proposedType ) throws XmlException
   {
      XmlEventType type = proposedType;
      if( proposedType == XmlEventType.TEXT )
      {
         // make sure whitespace event is correctly reported
         try
         {
            // The parser reports whitespace-only text as TEXT; reclassifying it here lets next()
            // skip it.
            if( this.parser.isWhitespace() )
            {
               type = XmlEventType.WHITESPACE;
            }
         }
         catch( XmlPullParserException ingore )
         {}
      }

      this.eventType = type;
      // Runs after the type is stored, since the attribute and lang handling read this.eventType.
      handleEvent();
   }
}
