package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.common.internal.VersionHelper;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataAdapter;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

/**
 * manages samples of data sets. It can contain multiple DataAdapter instances,
 * mapped to some theme uids
 * This is not thrad safe.
 */
public class DataSamplesManager
{
    /**
     * Sets with no language, keyed by the bare uid.
     */
    private final HashMap<String, DataAdapter>  sets_            = new HashMap<String, DataAdapter>();
    /**
     * Language-specific sets, keyed by uid, UID_LANG_SEPARATOR and the two-letter code, e.g.
     * "sales" and "fr" give "sales_fr".
     */
    private final HashMap<String, DataAdapter>  localeBoundSets_ = new HashMap<String, DataAdapter>();
    private String                              defaultSetUid_;

    // INTERNAL XML TAGS
    private static final String                 VISU_SETS_ELTS   = "SampleSets";
    private static final String                 VISU_SETS_ELT    = "SampleSet";
    private static final String                 VISU_SETS_UID_ATTR = "setUid";
    private static final String                 VISU_SETS_LANG_ATTR = "setLang";
    private static final String                 VISU_SETS_DEFAULTUID_ATTR = "defaultSet";
    
    /**
     * Splitting a key uses the last separator, so a uid with an underscore still parses in
     * getUidFromKey and getLangFromKey; isLocaleBound, however, treats any uid containing '_' as
     * locale-bound.
     */
    private static final char                   UID_LANG_SEPARATOR = '_';

    /**
     * Adds an DataAdapter to the map of samples
     * @param uid unique id of the sample
     * @param lang lowercased 2 letters language code (@see ISO 639),
     *        OR empty ("" or null) for sets that are not language-specific
     * @param da data adapter of the sample set
     */
    public void put( String uid, String lang, DataAdapter da )
    {
        // A null or empty language stores the set in sets_; anything else goes through getKey,
        // which throws unless it is exactly two characters.
        if( lang != null && !lang.equals( "" ) )
        {
            localeBoundSets_.put( getKey( uid, lang ), da );
        }
        else
        {
            sets_.put( uid, da );
        }
    }

    /**
     * Adds an DataAdapter to the map of samples
     * @param uid uid of the sample set
     * @param da DataAdapter to add
     */
    public void put( String uid, DataAdapter da )
    {
        put( uid, "", da ); // pass a non-lang specific parameter
    }

    /**
     * Gets an DataHolder containing the sample set DataAdapter that has thegiven
     * uid
     * @param uid uid of the set
     * @return DataHolder object containing the sample set DataAdapter, null if
     *         no set is found for the given uid
     */
    public DataHolder get( String uid )
    {
        return get( uid, "" ); // pass a non-lang specific parameter
    }

    /**
     * @return The uid of the default sample set
     */
    public String getDefaultSetUid()
    {
        return defaultSetUid_;
    }
    
    /**
     * Gets an DataHolder containing the sample set DataAdapter that has the given
     * uid and language code.
     * @param uid uid of the set; OR empty ("" or null) for the default set uid
     * @param language 2-letters ISO 639-1 language code
     * @return DataHolder object containing the sample set DataAdapter, null if
     *         no set is found for the given uid and language code.
     */
    public DataHolder get( String uid, String language )
    {
        DataAdapter da = null;
        String resolvedUid = uid;
        // A null or empty uid falls back to the default set uid read from the stream; with no
        // default the lookup returns null.
        if( resolvedUid == null || resolvedUid.equals( "" ) )
        {
            if( defaultSetUid_ == null )
            {
                return null;
            }
            resolvedUid = defaultSetUid_;
        }
        String key = getKey( resolvedUid, language );
        // The language-specific set wins; otherwise the language-neutral set for the same uid is
        // the fallback.
        if( localeBoundSets_.containsKey( key ) )
        {
            da = localeBoundSets_.get( key );
        }
        else if( sets_.containsKey( resolvedUid ) )
        {
            da = sets_.get( resolvedUid );
        }
        else
        {
            return null;
        }
        // A fresh descriptor is built on every call, so the result reflects the adapter's current
        // axes and value groups.
        DataDescriptor dd = DataSamplesManager.generateDescriptorFromAdapter( da );
        return new DataHolder( dd, da );
    }

    private static String getKey( String uid, String language )
    {
        if( language != null && !language.equals( "" ) )
        {
            // Only the length is checked, not the letters or case, so "FR" or "1x" pass.
            if( language.length() != 2 )
            {
                throw new VisualizationInternalException( "The language code must match " +
                    "ISO 639 spec, 2 letters only (got: " + language + ")" );
            }
            return uid + UID_LANG_SEPARATOR + language;
        }
        else
        {
            return uid;
        }
    }

    /** @return language from (locale-aware) key */
    private static String getLangFromKey( String key )
    {
        if( isLocaleBound( key ) )
        {
            return key.substring( key.lastIndexOf( UID_LANG_SEPARATOR ) + 1 );
        }
        else
        {
            return null;
        }
    }

    /** @return uid from (locale-aware) key */
    private static String getUidFromKey( String key )
    {
        if( isLocaleBound( key ) )
        {
            return key.substring( 0, key.lastIndexOf( UID_LANG_SEPARATOR ) );
        }
        else
        {
            return key;
        }
    }

    /** @return true if key is locale-aware ; false if only bound to a uid */
    private static boolean isLocaleBound( String key )
    {
        // Any underscore counts, so a plain uid containing '_' is reported as locale-bound.
        if( key != null && key.lastIndexOf( UID_LANG_SEPARATOR ) != -1 )
        {
            return true;
        }
        return false;
    }

    /**
     * generates a datadescriptor matching the given dataadapter.
     * @param da the dataadapter
     * @return new datadescriptor
     */
    public static DataDescriptor generateDescriptorFromAdapter( DataAdapter da )
    {
        DatasetDescriptor ds = new DatasetDescriptor();
        AnalysisAxis anAxis;
        MeasureValuesGroup aMvg;
        AnalysisAxisAdapter[] axes = da.getDataset().getAxisList();
        for( int i = 0; i < axes.length; i++ )
        {
            anAxis = new AnalysisAxis();
            DimensionLabelsAdapter[] dlas = axes[i].getDimensionLabelsList();
            for( int j = 0; j < dlas.length; j++ )
            {
                // Ids are built from positions, e.g. axis 1 and labels 2 give "1dl#2", so they are
                // unique within one descriptor but change if the order changes.
                DimensionLabels dl = new DimensionLabels( i + "dl#" + j, dlas[j].getData().getType(), dlas[j].getData()
                    .getStructure() );
                anAxis.addDimensionLabels( dl );
            }
            ds.addAxis( anAxis );
        }
        MeasureValuesGroupAdapter[] mvga = da.getDataset().getValueGroupList();
        for( int i = 0; i < mvga.length; i++ )
        {
            aMvg = new MeasureValuesGroup();
            MeasureValuesAdapter[] mvas = mvga[i].getMeasureValuesList();
            for( int j = 0; j < mvas.length; j++ )
            {
                // Same positional scheme, e.g. group 0 and values 3 give "0mv#3".
                MeasureValues mv = new MeasureValues( i + "mv#" + j );
                aMvg.addMeasureValues( mv );
            }
            ds.addValueGroup( aMvg );
        }
        DataDescriptor dd = new DataDescriptor();
        dd.setDatasetDescriptor( ds );
        return dd;

    }

    /**
     * Deletes a DataAdapter from the map of samples.
     * @param uid either a uid or a locale-aware key (uid+UID_LANG_SEPARATOR+lang)
     */
    public void delete( String uid )
    {
        // A language-neutral uid may contain '_' too, so sets_ is tried when no locale-bound key
        // matches.
        if( localeBoundSets_.remove( uid ) == null )
        {
            sets_.remove( uid );
        }
    }

    /** Clears the map of samples of its datadapters */
    public void clear()
    {
        // The default set uid is kept, so a later read does not replace it.
        sets_.clear();
        localeBoundSets_.clear();
    }

    /** writes a set of samples into an xml writer */
    private void writeSet( HashMap<String, DataAdapter> setMap, XmlWriter xw ) throws XmlException
    {
        if( setMap == null ) { return; } // nothing to do
        for( Iterator<String> it = setMap.keySet().iterator(); it.hasNext(); )
        {
            String sampleUID = it.next();
            DataAdapter da = setMap.get( sampleUID );
            xw.startElement( VISU_SETS_ELT );
            // Keys are split back into uid and language so the stream holds them as separate
            // attributes that read can pass to put.
            boolean localeBound = ( setMap == localeBoundSets_ );
            xw.attribute( VISU_SETS_UID_ATTR, localeBound ? DataSamplesManager.getUidFromKey( sampleUID ) : sampleUID );
            if( localeBound )
            {
                xw.attribute( VISU_SETS_LANG_ATTR, DataSamplesManager.getLangFromKey( sampleUID ) );
            }
            xw.startElement( "DataAdapter" );
            da.getXMLDelegate().marshall2( xw );
            xw.endElement( "DataAdapter" );
            xw.endElement( VISU_SETS_ELT );
        }
    }

    /**
     * Writes the sets into the OutputStream.
     * @param os OutputStream to write into.
     */
    public void write( OutputStream os )
    {
        XmlWriter xw;
        try
        {
            xw = new XmlWriter( os, Charset.forName( "UTF-8" ) );
            xw.startDocument();
            xw.declareNamespace( "xsi", "http://www.w3.org/2001/XMLSchema-instance" );
            xw.startElement( VISU_SETS_ELTS );
            // Leaving the attribute out lets readFromXmlReader see null and keep its own default.
            if( defaultSetUid_ != null ) // don't add attribute if no default uid
            {
                xw.attribute( VISU_SETS_DEFAULTUID_ATTR, defaultSetUid_ );
            }
            // Language-neutral sets are written before locale-bound ones; read registers each set
            // by its attributes, so the order only affects the output layout.
            this.writeSet( sets_, xw );
            this.writeSet( localeBoundSets_, xw );
            xw.endElement( VISU_SETS_ELTS );
            xw.endDocument();
        }
        catch( XmlException e )
        {
            throw new VisualizationInternalException( e );
        }
    }

    /**
     * Reads the samples from an InputStream
     * @param is InputStream to read from
     */
    public void read( InputStream is )
    {
        try
        {
            // One byte is read ahead to tell an empty stream from one whose data is not yet available.
            PushbackInputStream pushback = new PushbackInputStream( is );
            int first = pushback.read();
            if( first == -1 ) { return; } // empty stream, return without error
            pushback.unread( first );
            XmlReader xmlReader = new XmlReader( pushback );
            this.readFromXmlReader( xmlReader );
        }
        catch( XmlException e )
        {
            throw new VisualizationInternalException( "Invalid stream for sample sets", e );
        }
        catch( IOException ioe )
        {
            throw new VisualizationInternalException( "Invalid stream for sample sets", ioe );
        }
    }

    /**
     * @return the stored data sets
     */
    public DataAdapter[] getSamplesAdapters()
    {
        // Neutral sets come first, then locale-bound ones, each in HashMap order, which matches
        // getSamplesUids only as long as neither map changes between the two calls.
        DataAdapter[] daList = new DataAdapter[ sets_.size() + localeBoundSets_.size() ];
        int i = 0;
        for( Iterator<DataAdapter> it = sets_.values().iterator(); it.hasNext(); )
        {
            daList[i++] = it.next();
        }
        for( Iterator<DataAdapter> it = localeBoundSets_.values().iterator(); it.hasNext(); )
        {
            daList[i++] = it.next();
        }
        return daList;
    }

    /**
     * @return the uids of stored data sets
     */
    public String[] getSamplesUids()
    {
        // Locale-bound entries are returned as combined keys such as "sales_fr", the form delete
        // accepts.
        String[] uidList = new String[ sets_.size() + localeBoundSets_.size() ];
        int i = 0;
        for( Iterator<String> it = sets_.keySet().iterator(); it.hasNext(); )
        {
            uidList[i++] = it.next();
        }
        for( Iterator<String> it = localeBoundSets_.keySet().iterator(); it.hasNext(); )
        {
            uidList[i++] = it.next();
        }
        return uidList;
    }

    /**
     * Reads the samples from an XmlReader
     * @param xmlReader XmlReader pointing at the start of the document to read
     */
    @SuppressWarnings("deprecation")
    public void readFromXmlReader( XmlReader xmlReader )
    {
        String currSuid = null;
        String currLang = null;
        try
        {
            xmlReader.readToStartElement( null, "SampleSets");
            // An already known default uid is kept and the stream's defaultSet is ignored.
            if( defaultSetUid_ == null )
            {
                defaultSetUid_ = xmlReader.getAttributeValue( VISU_SETS_DEFAULTUID_ATTR);
            }
            // The version on SampleSets applies to every DataAdapter in the document.
            String serVersion = xmlReader.getAttributeValue("version");
            while( xmlReader.next() != XmlEventType.END_DOCUMENT )
            {
                if( xmlReader.getEventType() == XmlEventType.START_ELEMENT )
                {
                    String sNode = xmlReader.getName();
                    if( sNode != null && sNode.equals( VISU_SETS_ELT ))
                    {
                        // got a new SampleSet element
                        currSuid = xmlReader.getAttributeValue( VISU_SETS_UID_ATTR);
                        // The uid and language stay set until the next SampleSet, so a DataAdapter
                        // is registered under the last SampleSet seen before it.
                        currLang = xmlReader.getAttributeValue( VISU_SETS_LANG_ATTR);
                    }
                    else if( sNode != null && sNode.equals( "DataAdapter" ))
                    {
                        // got a new DA element
                        XMLDataAdapter xda = new XMLDataAdapter();
                        xda.unmarshall( xmlReader, "DataAdapter" );
                        // serialization helper built from the version read on the SampleSets element
                        SerializationHelper sh = new SerializationHelper( new VersionHelper( "0.0", serVersion ) );
                        // put with the same uid and language replaces an earlier set, so
                        // duplicates keep the last one read.
                        put( currSuid, currLang, new DataAdapter( xda, sh )); // register the data set
                    }
                    //else unrecognized node, ignore
                }
            }
        }
        catch( Exception e )
        {
            // The uid and language of the set being read are included to locate the failure; they
            // are null if it fails before the first SampleSet.
            throw new VisualizationInternalException( "Invalid stream for sample sets uid=" + currSuid + " lang=" + currLang, e );
        }
    }
}//DataSamplesManager
