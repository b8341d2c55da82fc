package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContext;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The DataContext describes the context of a data selection. <br>
 * It may be considered as a filter composed of different filters containers.
 * (e.g: measure filter, dimension filter, etc.)<br>
 * Its most common usage is a way to specify the context of measurements
 * displayed in a {@link com.torvevia.visualization.pfjgraphics.chart.Chart} object.
 * This context is then propagated to the user's code through events.
 */
public final class DataContext implements IXMLDelegator {

    public static final int UNDEFINED_AXIS_INDEX = -1;

    /**
     * Filters on measures.
     */
    private MeasureValuesContext[] measureValuesContexts_;

    /**
     * Filters on dimensions.
     */
    private final DimensionLabelsContext[] dimensionLabelsContexts_;


    /**
     * Position in the chart' multiple axis (primary,secondary, ...) where this data belongs to.
     */
    private final int[] axisIndexes_;

    /**
     * DataContext constructor.
     * @param measureValuesContexts Contexts of measures involved in this DataContext.
     * @param dimensionLabelsContexts Contexts of dimensions involved in this DataContext.
     * @param axisIndexes the axis indexes array
     */
    public DataContext ( MeasureValuesContext[] measureValuesContexts ,
            DimensionLabelsContext[] dimensionLabelsContexts , int[] axisIndexes) {
        measureValuesContexts_ = ( measureValuesContexts == null ) ? new MeasureValuesContext[0] :
            measureValuesContexts;
            dimensionLabelsContexts_ = ( dimensionLabelsContexts == null ) ? new DimensionLabelsContext[0] :
                dimensionLabelsContexts;            
                axisIndexes_ = axisIndexes;
    }
    
    /**
     * Returns new DataContext having only a subset of DimensionLabelsContext
     * from this object; starting from a given index and having a particular count.
     * @param startDim is a zero based index of first filter to grab.
     * @param dimNum is a number of filters to grab.
     * @return new DataContext.
     */
    public DataContext getDimLabelsDataContext (int startDim, int dimNum) {
    	DimensionLabelsContext[] dlc = new DimensionLabelsContext[dimNum]; 
    	for (int i=0; i<dimNum; i++)
    		dlc[i] = dimensionLabelsContexts_[startDim+i];
        return new DataContext(null, dlc);
    }

    /**
     * DataContext clone implementation; the context arrays are copied shallowly.
     */
    @Override
    public DataContext clone() {
        return new DataContext( 
                (measureValuesContexts_==null) ? null : measureValuesContexts_.clone(),
                (dimensionLabelsContexts_==null) ? null : dimensionLabelsContexts_.clone(),
                (axisIndexes_==null)?null:axisIndexes_.clone());
    } 


    /**
     * DataContext constructor.
     * @param measureValuesContexts Contexts of measures involved in this DataContext.
     * @param dimensionLabelsContexts Contexts of dimensions involved in this DataContext.
     */
    public DataContext (
            MeasureValuesContext[] measureValuesContexts ,
            DimensionLabelsContext[] dimensionLabelsContexts ) {
        this ( measureValuesContexts , dimensionLabelsContexts , null );
    }


    /**
     * @return MeasureValuesContexts involved in this DataContext.
     */
    public MeasureValuesContext[] getMeasureValuesContexts () {                
        return measureValuesContexts_;
    }

    /**
     * @return DimensionLabelsContexts involved in this DataContext.
     */
    public DimensionLabelsContext[] getDimensionLabelsContexts () {
        return dimensionLabelsContexts_;
    }

    /**
     * Removes the (last) measure values context whose measure values has the given id.
     * @param dcid id of the measure values to remove
     */
    public void removeMeasureValuesContext(String dcid){
        int mvcIndex = 0;
        int mvcIndexToRemove = -1;
        for (MeasureValuesContext mvc : measureValuesContexts_){
            MeasureValues mv = mvc.getMeasureValues();
            if (mv != null){
                String otherdcid = mv.getId();
                if (otherdcid.equals(dcid))
                    mvcIndexToRemove = mvcIndex;
            }
            mvcIndex++;
        }        
        
        if(mvcIndexToRemove != -1) {
            MeasureValuesContext[] newMVCS = new MeasureValuesContext[measureValuesContexts_.length -1];
            System.arraycopy(measureValuesContexts_, 0, newMVCS , 0, mvcIndexToRemove);
            System.arraycopy(measureValuesContexts_ , mvcIndexToRemove+1, newMVCS, mvcIndexToRemove, 
                    measureValuesContexts_.length - mvcIndexToRemove - 1);
            measureValuesContexts_ = newMVCS;
        }
    }

    /**
     * Return the axis indexes for this DataContext object
     * @return The axis indexes
     */
    public int[] getAxisIndexes() {
	return axisIndexes_;
    }
    /**
     * @param oThat DataContext to be checked.
     * @return True if that has the same Dimension labels, Measure values and axis indexes,
     * False otherwise.
     */
    @Override
    public boolean equals(Object oThat){
      if( this == oThat ) return true;
      if( !(oThat instanceof DataContext) ) return false;
      DataContext that = (DataContext)oThat;
      if (this.measureValuesContexts_ != null) {
        if (that.measureValuesContexts_ == null) return false;
        if (this.measureValuesContexts_.length != that.measureValuesContexts_.length) return false;
        for (int i=0; i<this.measureValuesContexts_.length; i++) {
          if (!this.measureValuesContexts_[i].equals(that.measureValuesContexts_[i])) return false;
        }
      } else {
        if(that.measureValuesContexts_ != null) return false;
      }
      
      if (this.dimensionLabelsContexts_ != null) {
        if (that.dimensionLabelsContexts_ == null) return false;
        if (this.dimensionLabelsContexts_.length != that.dimensionLabelsContexts_.length) return false;
        for (int i=0; i<this.dimensionLabelsContexts_.length; i++) {
          if (!this.dimensionLabelsContexts_[i].equals(that.dimensionLabelsContexts_[i])) return false;
        }
      } else {
        if(that.dimensionLabelsContexts_ != null) return false;
      }

      if (this.axisIndexes_ != null) {
	if (that.axisIndexes_ == null) return false;
	if (this.axisIndexes_.length != that.axisIndexes_.length) return false;
	for (int i=0; i<this.axisIndexes_.length; i++) {
	  if (this.axisIndexes_[i] != that.axisIndexes_[i]) return false;
	}
      } else {
	if(that.axisIndexes_ != null) return false;
      }

      return true;
    }

  /**
   * @return the hash code
   */
    @Override
    public int hashCode(){
        int result = 23;
        result = HashCodeHelper.hash( result, measureValuesContexts_ );
        result = HashCodeHelper.hash( result, dimensionLabelsContexts_ );
	result = HashCodeHelper.hash( result, axisIndexes_ );
        return result;
    }
    /**
     * @return the DataContext as a String.
     */
    @Override
    public String toString(){
        StringBuilder buffer = new StringBuilder ();
        buffer.append("DataFilters[");
        if (dimensionLabelsContexts_ == null)
            buffer.append("DLFilters_ = ").append ("null");
        else
            buffer.append("DLFilters_ = ").append ( Arrays.asList( dimensionLabelsContexts_ ).toString() );
        if (measureValuesContexts_ == null)
            buffer.append(" MVFilters_ = ").append ("null");
        else
            buffer.append(" MVFilters_ = ").append ( Arrays.asList( measureValuesContexts_ ).toString() );
	buffer.append(" aIdx_ = ");
	if (axisIndexes_ == null)
	    buffer.append("null");
	else {
	    buffer.append("(");
	    for (int i = 0; i < axisIndexes_.length; ++i) {
		if (i > 0)
		    buffer.append(",");
		buffer.append(axisIndexes_[i]);
	    }
	    buffer.append(")");
	}
        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Creates a DataContext with no contexts and no axis indexes; the arguments are ignored.
     */
    public DataContext( String uid, SerializationHelper serializationHelper ) {
        dimensionLabelsContexts_ = null;
        measureValuesContexts_ = null;
        axisIndexes_ = null;
    }

    /**
     * Used to notify the serialization mechanism about the good DataContext
     * which fits the receiving IFormat.
     * @return an id computed from the dimension contexts, the axis indexes and the measure values contexts
     */
    public int getXID () {
        int result = 23;
        result = HashCodeHelper.hash ( result , getDimensionLabelsContexts() );
	result = HashCodeHelper.hash ( result , axisIndexes_ );
        MeasureValuesContext[] mvc = getMeasureValuesContexts();
        if (mvc != null) {
            for (int j = 0; j < mvc.length; ++j) {
                result = HashCodeHelper.hash (result, mvc[j].getValue() );
                result = HashCodeHelper.hash (result, mvc[j].getMeasureValues() );
            }
        }
        return result;
    }


    private static int[] intArrayFromXml ( ArrayList<Integer> list ) {
      if ( list == null || list.size() == 0 )
	return null;
      int[] indices = new int[list.size()];
      for ( int i = 0; i < indices.length; ++i ) {
	indices[i] = list.get(i);
      }
      return indices;
    }

    /**
     * Reconstitutes a DataContext Delegate from XML.
     * @param xmlDataContext XML.
     * @param serializationHelper
     */
    public DataContext( XMLDataContext xmlDataContext, SerializationHelper serializationHelper ) {
	this ( MeasureValuesContext.fromXml ( xmlDataContext.m_list_measureValuesContexts, serializationHelper ),
		DimensionLabelsContext.fromXml ( xmlDataContext.m_list_dimensionLabelsContexts, serializationHelper ),
		intArrayFromXml ( xmlDataContext.m_list_axisIndices ) );
    }
    /**
     * DataContext Delegate implementation.
     */
    @Override
    public XMLDataContext getXMLDelegate(){
        XMLDataContext xmlDataContext = new XMLDataContext ();
        xmlDataContext.m_list_measureValuesContexts = new ArrayList<>();
        for ( int i = 0 ; measureValuesContexts_ != null && i < measureValuesContexts_.length ; i++ ) {
            xmlDataContext.m_list_measureValuesContexts.add (measureValuesContexts_[i].getXMLDelegate()); 
        }
        
        xmlDataContext.m_list_dimensionLabelsContexts = new ArrayList<>();
        for (int i = 0 ; dimensionLabelsContexts_ != null && i < dimensionLabelsContexts_.length ; i++ ) {
            xmlDataContext.m_list_dimensionLabelsContexts.add (dimensionLabelsContexts_[i].getXMLDelegate());
        }
        xmlDataContext.m_list_axisIndices = new ArrayList<Integer>();
        for (int i = 0; axisIndexes_ != null && i < axisIndexes_.length; i++) {
            xmlDataContext.m_list_axisIndices.add(axisIndexes_[i]);
        }
        return xmlDataContext;
    }

    /**
     * Tests if this DataContext is part of (or equal) to another DataContext.
     * @param other is a DataContext to be tested
     * @param fullD is a flag requesting full dimension match
     * @param fullM is a flag requesting full measure match
     * @return true if 'this' is a part of second, false otherwise.
     */
    public boolean isPartOf(DataContext other, boolean fullD, boolean fullM) {

        if (other == null)
            return false;
        
        DimensionLabelsContext[] dlc  = getDimensionLabelsContexts();
        DimensionLabelsContext[] rdlc = other.getDimensionLabelsContexts();

        int dlcCount = (dlc == null) ? 0 : dlc.length;
        // If user want full dimension matching ...
        if ((fullD && dlcCount != rdlc.length) ||
            // ... or, for a partial match, this one must not have more than the other
            (!fullD && dlcCount > rdlc.length) ) {
            return false;
        }
        MeasureValuesContext[] mvc  = getMeasureValuesContexts();
        MeasureValuesContext[] rmvc = other.getMeasureValuesContexts();

        if ((fullM && mvc.length != rmvc.length) ||
            // ... or, for a partial match, this one must not have more than the other
            (!fullM && mvc.length > rmvc.length)) {
            return false;
        }

        int cnt=0;
        // For each of dimension labels contexts :
        for (int j=0; j<dlcCount; j++) {
            for (int k=0; k<rdlc.length; k++) {
                // Same dimension labels (same object or same id) ...
                if ((dlc[j].getDimensionLabels()==rdlc[k].getDimensionLabels() ||
                     dlc[j].getDimensionLabels().getId().equals(rdlc[k].getDimensionLabels().getId())) &&
                    // ... and same value
                    (dlc[j].getValue()==rdlc[k].getValue() || dlc[j].getValue() == null && rdlc[k].getValue() == null 
                     || dlc[j].getValue() != null && dlc[j].getValue().equals(rdlc[k].getValue())
                     || dlc[j].getValue() != null && rdlc[k].getValue() != null && dlc[j].getValue().toString().equals(rdlc[k].getValue().toString()))) {
                    cnt++;
                    break;
                }
            }
        }
        if (cnt != dlcCount) {
            return false;
        }

        cnt=0;
        // For each of measure values contexts ...
        for (int j=0; j<mvc.length; j++) {
            // ... extract start and end values and
            // determine if its a point or a range
            double v0 = mvc[j].getValue();
            double m0 = mvc[j].getMaxValue();
            boolean l0 = mvc[j].isInclusive();
            for (int k=0; k<rmvc.length; k++) {
                // Look for right MeasureValues ...
                // if (Obj1 and Obj2 ' Id are not null and equal) or (Obj1 and Obj2 are the same)
                if (!(mvc[j].getMeasureValues() == rmvc[k].getMeasureValues() ||
                      (mvc[j].getMeasureValues() != null && mvc[j].getMeasureValues().getId() != null &&
                     mvc[j].getMeasureValues().getId().equals(rmvc[k].getMeasureValues().getId())) ) ) {
                    continue;
                }
                double v1 = rmvc[k].getValue();
                double m1 = rmvc[k].getMaxValue();
                boolean l1 = rmvc[k].isInclusive();

                // 1.7E308 stands for an unbounded (infinite) value.
                // Same single value, with at least one inclusive
                if ((l0 || l1) && m0 == DoubleValueData.NoValue && m1 == DoubleValueData.NoValue && v0 == v1 ||
                    // both exclusive and without upper bound, whatever the values: a data point
                    // is told apart by its members, not by its value
                    !l0 && !l1 && m0 == DoubleValueData.NoValue && m1 == DoubleValueData.NoValue ||
                    // same bounded range
                    m0 != DoubleValueData.NoValue && m1 != DoubleValueData.NoValue && v0 == v1 && m0 == m1 ||
                    // the other value lies inside this range
                    m0 != DoubleValueData.NoValue && m1 == DoubleValueData.NoValue && v1 >= v0 && (l0 ? v1 <= m0 : v1 < m0) ||
                    // this value lies inside the other range
                    m0 == DoubleValueData.NoValue && m1 != DoubleValueData.NoValue && v0 >= v1 && (l1 ? v0 <= m1 : v0 < m1)) {
                    cnt++;
                }
                break;
            }
        }
        return cnt == mvc.length;
    }
}
