package com.torvevia.visualization.dataexchange.utils;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

import java.util.ArrayList;

/**
  *  This class builds html representation of data
  */
public class DataToHtmlRenderer {
  
  private final static String LINE_SEPARATOR = System.getProperty("line.separator");
  private static final String EMPTY_CELL = "<TD></TD>";
  
  private int[] rowSpanCounterList_;

  /**
    * Encodes a value as html text
    * @param value value to encode
    * @return the encoded text
    */
  private static String escapeHtml(Object value) {
    // String.valueOf turns null into the text "null" rather than failing.
    String text = String.valueOf(value);
    StringBuilder out = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '&': out.append("&amp;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  /**
    * Builds the row headers
    * @param sb Buffer to fill
    * @param dlList row dimension labels, or null if there is no row axis
    * @param dlAdapterList row dimension label adapters
    * @param nSerieCount number of series
    * @param mvList measure titles
    */
  private void buildRowHeaders(StringBuilder sb,  
                               DimensionLabels[] dlList,
                               DimensionLabelsAdapter[] dlAdapterList,
                               int nSerieCount,
                               String[] mvList ) {
    sb.append(LINE_SEPARATOR);
    sb.append("<TR>");
    sb.append(EMPTY_CELL);
    if (dlList != null) {
      for (int i=0;i<dlList.length;i++) {
        // Each title ends with a colon and is escaped, since titles may contain markup characters.
        sb.append("<TH class=\"dimTitle\">" + escapeHtml(dlAdapterList[i].getTitle()) + ":</TH>");
      }
    } else {
      sb.append(EMPTY_CELL);
    }
    
    for (int i=0;i<nSerieCount;i++) {
      // Measure titles are only repeated when there is more than one; a single measure leaves one
      // empty cell per series.
      if (mvList.length > 1) {
        for (int j=0;j<mvList.length;j++) {
          sb.append("<TD>");
          sb.append(escapeHtml(mvList[j]));
          sb.append("</TD>");
        }
      } else {
        sb.append(EMPTY_CELL);
      }
    }
    sb.append("</TR>");
  }

  /**
    * Builds the cells of the row headers
    * @param sb Buffer to fill
    * @param rowMember current member
    * @param dlList dimension list 
    */
  private void buildNextRowHeaderCells(StringBuilder sb, IMember[] rowMember, 
                                       DimensionLabels[] dlList) {  
    // The counters persist across calls for one table, one slot per row dimension; format resets
    // the field to null so each table starts with fresh counters.
    if (rowSpanCounterList_ == null) {
      rowSpanCounterList_ = new int[dlList.length];
    }
    
    sb.append(EMPTY_CELL);
      // Levels are walked from last to first, so cells come out in that order within the row,
      // matching the reversed line order used for column headers.
      for (int i = rowMember.length - 1;i >= 0; i--) {
        int iIndexRange = rowMember[i].getIndexRange();
        // A counter above 1 means a ROWSPAN cell opened on an earlier row still covers this level,
        // so no cell is written and the counter counts down. A span of 3 writes the cell once and
        // skips the next two rows.
        if (rowSpanCounterList_[i] > 1) {
          rowSpanCounterList_[i]--;
        } else {
          if (iIndexRange > 1) {
            sb.append("<TH ROWSPAN=\"" + iIndexRange + "\" class=\"level" + rowMember[i].getLevel() + "\">");
            rowSpanCounterList_[i] = iIndexRange;
          } else {
            sb.append("<TD class=\"level" + rowMember[i].getLevel() + "\">");
          }
          sb.append(escapeHtml(rowMember[i].getValue()));
          
          if (iIndexRange > 1) {
            sb.append("</TH>");
          } else {
            sb.append("</TD>");    
          }
        }
      } 
    }

  /**
    * Builds the data cells of a row
    * @param sb Buffer to fill
    * @param rowIndex current row index
    * @param measureGridsArray measure list grid array
    */
  private void buildDataCells(StringBuilder sb, int rowIndex, IValuesGrid[] measureGridsArray) {
    double[][] values = new double[measureGridsArray.length][];
    int i, j;
    for (i=0;i<measureGridsArray.length;i++) {
      values[i] = measureGridsArray[i].getSerie(rowIndex,0);
    }
    
    // All grids are assumed to return series of the same length as the first; a shorter one fails
    // with an index error, and an empty grid array fails here.
    int serieLength = values[0].length;
    for (i = 0;i < serieLength; i++) {
      // Measures are interleaved within each series position, so columns read pos0/m0, pos0/m1,
      // ..., which is the order the row titles are written.
      for (j = 0; j < values.length;j++) {
        sb.append("<TD>");
        // 1.7E308 marks a missing value
        if (values[j][i] != DoubleValueData.NoValue) {
          sb.append(values[j][i]);
        } else {
          sb.append("#NA#");
        }
        sb.append("</TD>");
      }
    } 
  }
  
  /**
    * Builds the column headers
    * @param sb Buffer to fill
    * @param iter Dimension label iterator
    * @param dlList dimension labels
    * @param dlAdapterList dimension label adapters
    * @param cellGap number of row dimensions to leave room for
    * @param measureCount number of measures
    */
  private void buildColumnHeaders(StringBuilder sb, IDimensionLabelsIterator iter, 
                                  DimensionLabels[] dlList,
                                  DimensionLabelsAdapter[] dlAdapterList,
                                  int cellGap, int measureCount )
  {
    if (iter == null) {
      return;
    }
    StringBuilder[] linesList = new StringBuilder[dlList.length];
    int[] colSpanCounterList = new int[dlList.length];

    StringBuilder sbLine;
    
    while ( (iter.hasLeaves())  )  // while there are new members to process
    {
      
      IMember[] colMember = iter.nextLeaf();
    
      for (int i = 0; i < colMember.length;i++) {
        sbLine = linesList[i];
        // initialize line if necessary
        if (sbLine == null) {
          sbLine = new StringBuilder();
          sbLine.append(LINE_SEPARATOR);
          sbLine.append("<TR>");
          sbLine.append("<TH class=\"dimTitle\">" + escapeHtml(dlAdapterList[colMember[i].getDimensionIndex()].getTitle()) + ":</TH>");
          sbLine.append(EMPTY_CELL);
          // The two fixed cells plus cellGap - 1 fillers line the title up with the row header
          // cells: one empty cell plus one per row dimension.
          if (cellGap > 1) {
            int cellGapCount = cellGap;
            while (cellGapCount > 1) {
              cellGapCount--;
              sbLine.append(EMPTY_CELL);
            }
          }
          linesList[i] = sbLine;
        }  
        int iIndexRange = colMember[i].getIndexRange();
        // Same countdown as for rows: a COLSPAN cell written for an earlier leaf already covers
        // this leaf at this level.
        if (colSpanCounterList[i] > 1) {
          colSpanCounterList[i]--;
        } else {
          if (iIndexRange > 1) {
            // The span counts members, but each member has one column per measure, so the width is
            // multiplied. A member covering 2 leaves with 3 measures spans 6 columns.
            sbLine.append("<TH COLSPAN=\"" + iIndexRange * measureCount + "\" class=\"level" + colMember[i].getLevel()  + "\">");
            colSpanCounterList[i] = iIndexRange;
          } else if (measureCount > 1) {
              sbLine.append("<TH COLSPAN=\"" + measureCount + "\" class=\"level" + colMember[i].getLevel()  + "\">");
          } else {
            sbLine.append("<TD class=\"level" + colMember[i].getLevel()  + "\">");
          }

          sbLine.append(escapeHtml(colMember[i].getValue()));
          if (iIndexRange > 1)  {
            sbLine.append("</TH>");
          } else if (measureCount > 1) {
            sbLine.append("</TH>");
          } else {
            sbLine.append("</TD>");
          }
        }
      }
    }
    // append all lines to main buffer
    for (int i = linesList.length - 1 ; i >= 0; i--) {
       sb.append(linesList[i]);
       sb.append("</TR>");
    }
  }
  
 /**
   * format the database specified by the database parameter to the StringBuffer specified the sb parameter.
   */
  public void format(StringBuffer sb, DataHolder database) {
    // Builds into a separate builder first, so nothing is added to the StringBuffer if formatting
    // throws.
    StringBuilder builder = new StringBuilder();
    format(builder, database);
    sb.append(builder);
  }

 /**
   * Outputs the html representation of the database specified to the stringbuilder passed as parameter
   */
  public void format(StringBuilder sb, DataHolder database) {
    
    // Clears the span counters left over from any earlier call on this instance. The renderer
    // keeps this state between calls, so one instance should not format two tables at once.
    rowSpanCounterList_ = null;
    
    if (database != null && database.getDataAdapter() != null
        && database.getDataDescriptor() != null) {
     
      DatasetAdapter dsa = database.getDataAdapter().getDataset();
      DatasetDescriptor datasetDescriptor = database.getDataDescriptor().getDatasetDescriptor();

      /* Count axis */
      int nAxisCount = datasetDescriptor.getCardinality();

      /* Retrieve measures list */
      ArrayList<IValuesGrid> measureGrids = new ArrayList<IValuesGrid>();
      if (dsa.isFlat()) {
        // A flat dataset uses only the first measure of the first group, which matches the single
        // "All Measures" title below.
        measureGrids.add(dsa.getValueGroupList()[0].getMeasureValuesList()[0].getGridCallback());
      } else {
        MeasureValuesGroupAdapter[] mvgList = dsa.getValueGroupList();
        for (int i=0;i<mvgList.length;i++) {
          MeasureValuesAdapter[] mvList = mvgList[i].getMeasureValuesList();
          for (int j=0;j<mvList.length;j++) {
            measureGrids.add(mvList[j].getGridCallback());
          }
        }
      }
  
      int nRowCount = 0;

      /* Root iterators */
      IDimensionLabelsIterator rootColumnDimIter = dsa.getLabelsIterator(0,0);
      IDimensionLabelsIterator rootRowDimIter = null;
      int cellGap = 0;

      // Then go to the row dimension 
      if (nAxisCount > 1) {
        rootRowDimIter = dsa.getLabelsIterator(1,0);
        // cellGap is the number of row dimensions; it stays 0 for a single-axis dataset.
        cellGap = datasetDescriptor.getAxis(1).getDimensionLabels().size();   
      }
      
      /* Retrieve measure titles */
      ArrayList<String> measureTitles = new ArrayList<String>();
      if (dsa.isFlat()) {
        measureTitles.add("All Measures");
      } else {
        ArrayList<MeasureValuesGroup> mvgDescriptorList = datasetDescriptor.getValueGroups();
        for (int i=0;i<mvgDescriptorList.size();i++) {
          ArrayList<MeasureValues> mvList = mvgDescriptorList.get(i).getMeasureValues();
          for (int j=0;j < mvList.size();j++) {
            measureTitles.add(DataHandler.getDataContainerAdapter(
                database.getDataDescriptor(), database.getDataAdapter(), 
                mvList.get(j)).getTitle());
            
          }
        }
      }
      
      IValuesGrid[] measureGridsArray = measureGrids.toArray(new IValuesGrid[0]);
      
      sb.append("<TABLE BORDER=\"2\" CELLPADDING=\"4\">");
      
      /** build column headers */
      buildColumnHeaders(sb, rootColumnDimIter, 
                         datasetDescriptor.getAxis(0).getDimensionLabelsList(), 
                         dsa.getAxisList()[0].getDimensionLabelsList(), 
                         cellGap,measureGrids.size());
       
      // Then go to the row dimension 
      buildRowHeaders(sb, nAxisCount > 1 ?  
                      datasetDescriptor.getAxis(1).getDimensionLabelsList() : null,
                      nAxisCount > 1 ?  
                      dsa.getAxisList()[1].getDimensionLabelsList() : null,
                      measureGridsArray[0].getSerie(0,0).length,
                      measureTitles.toArray(new String[0])       );
      
      if (nAxisCount > 1) {
      
        while ( (rootRowDimIter.hasLeaves())  )  // while there are new members to process
        {
          sb.append(LINE_SEPARATOR);
          sb.append("<TR>");
    
          buildNextRowHeaderCells(sb, rootRowDimIter.nextLeaf(), 
              datasetDescriptor.getAxis(1).getDimensionLabelsList());
          
          // Put data in cells
          buildDataCells(sb,nRowCount,measureGridsArray);
          sb.append("</TR>");
          nRowCount++;
        }
        
      } else {
        // Without a row axis, one data row is written at row index 0, with two empty cells
        // standing in for the corner and the row header.
        sb.append("<TR>");
        sb.append(EMPTY_CELL);
        sb.append(EMPTY_CELL);
        buildDataCells(sb,nRowCount,measureGridsArray);
        sb.append("</TR>");    
      }
    
      sb.append(LINE_SEPARATOR);
      sb.append("</TABLE>");
    } else {
      // Raised when the holder, its adapter or its descriptor is null, before anything is appended
      // to the buffer.
      throw new VisualizationInternalException("Sorry, database is not properly set");
    }
  }
}
