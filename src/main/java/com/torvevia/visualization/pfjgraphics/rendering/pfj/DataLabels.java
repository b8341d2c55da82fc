/*
 * Collects per-point data label records (text, value, rectangle, series and group) keyed by the
 * identity object the perspective returns for a series/group pair. Each setter goes through
 * getDataLabelInfo, which creates a record on first use, so setters may be called in any order and
 * all fill the same record. wantDataLabel asks the perspective whether that key is displayed,
 * while iterator and getDataLabelTextList read the records back in HashMap order, which is
 * unspecified.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataLabels
{
    /**
     * A record's fields keep their Java defaults (null text and rectangle, zero value) until a
     * setter fills them.
     */
    public class DataLabelInfo
    {
        public String m_Text;
        public double m_Value;
        public Rectangle m_Rectangle;
        public int m_Series;
        public int m_Group;
    }
    
    private Map< IdentObj, DataLabelInfo > m_DataLabels;
    private Perspective m_Perspective;
    
    public DataLabels ( Perspective prsp )
    {
        m_Perspective = prsp;
        m_DataLabels = new HashMap< IdentObj, DataLabelInfo > ();
    }
    
    /**
     * Looks up the record under the perspective's key for the pair; on a miss it creates one
     * tagged with this series and group and stores it under that same key. If two pairs yield an
     * equal key they share one record, which keeps the indices of the first pair seen.
     */
    private DataLabelInfo getDataLabelInfo ( int iSeries, int iGroup )
    {
        DataLabelInfo dl = m_DataLabels.get ( m_Perspective.getDataText ( iSeries, iGroup ) );
        if ( null == dl )
        {
            dl = new DataLabelInfo ();
            dl.m_Series = iSeries;
            dl.m_Group = iGroup;
            m_DataLabels.put ( m_Perspective.getDataText ( iSeries, iGroup ), dl );
        }
        return dl;
    }
    
    /**
     * Returns one entry per record, including null for any record whose text was never set, sized
     * up front to the record count.
     */
    public List < String > getDataLabelTextList ()
    {
        final Collection < DataLabelInfo > dlList = m_DataLabels.values ();
        List <String> res = new ArrayList < String > ( dlList.size () );
        for ( DataLabelInfo info : dlList )
        {
            res.add ( info.m_Text );
        }
        return res;
    }
    
    public void setDataText ( String text, int iSeries, int iGroup )
    {
        getDataLabelInfo ( iSeries, iGroup ).m_Text = text;
    }
    
    public void setDataRectangle ( Rectangle rect, int iSeries, int iGroup )
    {
        getDataLabelInfo ( iSeries, iGroup ).m_Rectangle = rect;
    }
    
    public void setDataValue ( double value, int iSeries, int iGroup )
    {
        getDataLabelInfo ( iSeries, iGroup ).m_Value = value;
    }

    public boolean wantDataLabel ( int iSeries, int iGroup )
    {
        return m_Perspective.getDisplay ( m_Perspective.getDataText ( iSeries, iGroup ) );
    }
    
    /**
     * Iterates the map's live values view, so records added later during iteration are not part of
     * a safe snapshot.
     */
    public Iterator < DataLabelInfo > iterator ()
    {
        return m_DataLabels.values ().iterator ();
    }
}
