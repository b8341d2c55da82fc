/*
 * Gives indexed read access to the double array held by a DoubleValueData, with x as the outer
 * index, y as the second and z as the third. The array reference and the cardinality are captured
 * once in the constructor, so a later setValues on the data object is not seen here. Every
 * accessor switches on the cardinality and ignores indices beyond it. A cardinality outside 1 to 3
 * throws VisualizationRuntimeException. The formatted variants pass each value through the
 * caller's INumericFormatter, calling format and then out.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.formatting.INumericFormatter;

/**
 * Specialization of the IValuesGrid for access to the DoubleValueData.<br>
 */

public class MeasureValuesGridImpl implements IValuesGrid{

    public MeasureValuesGridImpl(DoubleValueData data) {
        values_ = data.getValues();
        cardinality_ = data.getCardinality();
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.dataexchange.callbacks.IValuesGrid#valueAt(int, int, int)
     */  
    public double valueAt(int x, int y, int z) {
        // With cardinality 1, y and z are ignored, so valueAt(2,7,9) reads element 2.
        if (cardinality_ == 1){
            return ((double[])values_)[x];
        }
        else if (cardinality_ == 2){
            return ((double[][])values_)[x][y];
        }
        else if (cardinality_ == 3){
            return ((double[][][])values_)[x][y][z];
        }
        else { 
            throw  new VisualizationRuntimeException("VIZ_00022_ERR_IMPROPER_CARDINALITY");
        }
    }
    /* (non-Javadoc)
     * @see com.torvevia.visualization.dataexchange.callbacks.IValuesGrid#getSerie(int, int)
     */  
    public double[] getSerie(int x, int y) {
        if (cardinality_ == 1){
            // The stored array itself is returned, not a copy, so writes to it change the data; x
            // and y are unused at this cardinality.
            return (double[])values_;
        }
        else if (cardinality_ == 2){
            return ((double[][])values_)[x];
        }
        else if (cardinality_ == 3){
            return ((double[][][])values_)[x][y];
        }
        else { 
            throw  new VisualizationRuntimeException("VIZ_00022_ERR_IMPROPER_CARDINALITY");
        }
    }
    /* (non-Javadoc)
     * @see com.torvevia.visualization.dataexchange.callbacks.IValuesGrid#getSeriesCount()
     */  
    public int getSeriesCount() {
        if (cardinality_ == 1){
            // A one-dimensional grid counts as a single series; higher cardinalities report the
            // outer length, for example 4 for a 4x5 grid.
            return 1;
        }
        else if (cardinality_ == 2){
            return ((double[][])values_).length;
        }
        else if (cardinality_ == 3){
            return ((double[][][])values_).length;
        }
        else { 
            throw  new VisualizationRuntimeException("VIZ_00022_ERR_IMPROPER_CARDINALITY");
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.dataexchange.callbacks.IValuesGrid#formattedValueAt(int, int, int, com.torvevia.visualization.formatting.INumericFormatter)
     */  
    public String formattedValueAt(int x, int y, int z,INumericFormatter formatter){
        // format and out run while holding the array's monitor, so callers locking the same array
        // cannot interleave the pair. A cardinality outside 1 to 3 leaves the block and reaches
        // the throw below.
        synchronized(values_){
            if (cardinality_ == 1){
                formatter.format(((double[])values_)[x]);
                return formatter.out();
            }
            else if (cardinality_ == 2){
                formatter.format(((double[][])values_)[x][y]);
                return formatter.out();
            }
            else if (cardinality_ == 3){
                formatter.format(((double[][][])values_)[x][y][z]);
                return formatter.out();
            }
        }
        throw  new VisualizationRuntimeException("VIZ_00022_ERR_IMPROPER_CARDINALITY");
    }
    /* (non-Javadoc)
     * @see com.torvevia.visualization.dataexchange.callbacks.IValuesGrid#getFormattedSerie(int, int, com.torvevia.visualization.formatting.INumericFormatter)
     */  
    public String[] getFormattedSerie(int x,int y,INumericFormatter formatter){
        if (cardinality_ == 1){
            return getFormattedArray((double[])values_, formatter);
        }
        else if (cardinality_ == 2){
            return getFormattedArray(((double[][])values_)[x], formatter);
        }
        else if (cardinality_ == 3){
            return getFormattedArray(((double[][][])values_)[x][y], formatter);
        }
        else { 
            throw new VisualizationRuntimeException("VIZ_00022_ERR_IMPROPER_CARDINALITY");
        }
    }

    /**
     * Formats each value of the series with the given formatter.
     */
    private synchronized String[] getFormattedArray(double[] values, INumericFormatter formatter){
        String formattedArray [] = new String[values.length];
        // One format/out pair runs per value, so the result has the same length and order as the
        // series.
        for (int i=0;i<formattedArray.length;i++){
            formatter.format(values[i]);
            formattedArray[i] = formatter.out(); 
        }
        return formattedArray;
    }

    private Object values_;
    private int cardinality_;
}
