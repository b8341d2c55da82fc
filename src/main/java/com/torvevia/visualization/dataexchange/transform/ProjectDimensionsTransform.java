package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleLabelData;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNode;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;

/**
 * This transform project a dimension of an axis into another axis (think pivot).
 * Allows to easily build tables from cubes.
 *
 */
public class ProjectDimensionsTransform implements ITransform {
  public static final int MAX_AXES_LIMIT = 2;
  private final int axisIndex_;

  /**
   * Dimension which will be pivoted.
   */
  private final DimensionLabels pivotDimension_;

  /**
   * Sort the pivoted values ?
   */
  private final boolean sortAxis_;

  private final boolean filterOut_; // filter flag
  /**
   * logger used by this class.
   */
  private final static ILogger LOGGER = LoggerManager
      .getLogger(ProjectDimensionsTransform.class);

  /**
   * @param axisIndex the axis index {@see DatasetDescriptor}
   * @param dl the dimension to pivot
   * @param sortAxis shall the pivoted values be sorted ?
   */
  public ProjectDimensionsTransform(int axisIndex, DimensionLabels dl, boolean sortAxis) {
    this(axisIndex, dl, sortAxis, false);
  }

  /**
   * @param axisIndex the axis index {@see DatasetDescriptor}
   * @param dl the dimension to pivot
   * @param sortAxis shall the pivoted values be sorted ?
   * @param filterOut - filter the transform
   */
  public ProjectDimensionsTransform(int axisIndex, DimensionLabels dl, boolean sortAxis, boolean filterOut) {
    axisIndex_ = axisIndex;
    pivotDimension_ = dl;
    sortAxis_ = sortAxis;
    filterOut_ = filterOut;
  }

  /**
   * @return the dimension to pivot
   */
  public DimensionLabels getPivotDimension() {
    return pivotDimension_;
  }

  /**
   * @return the axis index
   */
  public int getAxisIndex() {
    return axisIndex_;
  }

  /**
   * kind of transform.
   */
  @Override
  public int getTransformType() {
    // This constant identifies this kind of transform to callers.
    return CROSSTAB;
  }

  /**
   * Transform the values into a new dataset.
   *
   * @param aDataHolder input dataset
   * @return the new dataset
   */
  @Override
  public DataHolder transform(DataHolder aDataHolder) {

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Project axisIndex:" + axisIndex_ + " dimensionLabels:" + pivotDimension_);
    }

    // datasetDescriptor of the original dataset
    DatasetDescriptor origDataset = aDataHolder.getDataDescriptor()
        .getDatasetDescriptor();

    // is the original dataset a table ?
    boolean bOrigIsTable = origDataset.getCardinality() == 1;

    // With no axes there is nothing to pivot. A count above MAX_AXES_LIMIT is not checked here,
    // and the code treats axes 0 and 1 only.
    if(origDataset.getCardinality() == 0) {
      throw new IllegalArgumentException("Need at least an axis to pivot !");
    }

    // pivotAxisIndex is the index of the axis that we are going to modify
    int pivotAxisIndex = origDataset.getAxisIndex(pivotDimension_);
    // index of the other axis, where elements will be "idle"
    int otherAxisIndex = (pivotAxisIndex == 0) ? 1 : 0;
    // reference to the axis that will be modified
    AnalysisAxis pivotAxis = origDataset.getAxis(pivotAxisIndex);

    // With fewer than two dimensions the pivot axis holds only the pivot dimension. It becomes
    // empty once that dimension is moved, so it is dropped and the result has a single axis.
    boolean bResultIsTable = pivotAxis.getDimensionLabels().size() < 2;

    // start building the resulting dataset

    // create the resulting dataset. But remove out particular dimension
    DatasetDescriptor resultDataset = DatasetDescriptor.newInstance(origDataset);

    // for the pivot axis, remove pivot dimension from it.
    resultDataset.getAxis(pivotAxisIndex).removeDimensionLabels(pivotDimension_);

    // for the other axis, add this dimension
    AnalysisAxis otherAxis = null;

    // A one-axis input has no axis to receive the pivot dimension, so a new one is added. It takes
    // index 1, which is otherAxisIndex since the pivot axis is then 0.
    if (bOrigIsTable) {
      // add the other axis
      otherAxis = new AnalysisAxis();
      resultDataset.addAxis(otherAxis);
    } else {
      otherAxis = resultDataset.getAxis(otherAxisIndex);
    }
    // Only after the other axis exists can the pivot axis be removed. If both happen, the axis
    // created above moves to index 0, which is where its adapter is read later.
    if (bResultIsTable) {
      // remove the pivot axis !!
      resultDataset.removeAxis(resultDataset.getAxis(pivotAxisIndex));
      // otherAxisIndex is still valid, as we should be here :
      // + pivotAxis is 1 : otherAxis is 0
      // + pivotAxis is 0 : otherAxis is 1
    }

    // add the dimension that will be pivoted
    otherAxis.addDimensionLabels(pivotDimension_);

    // end building the resulting dataset
    // now have a look at the resulting structure
    // final axis will have :
    //   - other axis : start, pivot, other dimensions
    //   - pivot axis : start, other dimensions
    int iPivotIndex = origDataset.getAxis(pivotAxisIndex).getDimensionLabelsIndex(pivotDimension_);

    // Both maps are keyed by pivot value and built the same way, so their keys and values iterate
    // in the same order. That keeps pivotList, pivotClientList and pivotDriverList index-aligned.
    // A TreeMap requires the pivot values to be mutually comparable. A repeated value keeps its
    // first insertion position but takes the info of its last occurrence.
    Map<Object, ClientInfoHolder> pivotSet = sortAxis_ ? new TreeMap<Object, ClientInfoHolder>()
     : new LinkedHashMap<Object, ClientInfoHolder>();
    Map<Object, InfoHolder> pivotSet2 = sortAxis_ ? new TreeMap<Object, InfoHolder>()
     : new LinkedHashMap<Object, InfoHolder>();
    // collect the distinct values of the pivot dimension
    IDimensionLabelsIterator pivotIter = aDataHolder.getDataAdapter().getDataset().
     getLabelsIterator(pivotAxisIndex,iPivotIndex,null,
      filterOut_?aDataHolder.getDataDescriptor().getDatasetDescriptor().getFilterInfoList():null, -1, -1);
    while(pivotIter.hasNext()) {
      IMember m = pivotIter.next();
      pivotSet.put(m.getValue(), m.getClientInfo());
      pivotSet2.put(m.getValue(), m.getDriverInfo());
    }
    Object[] pivotList = pivotSet.keySet().toArray(new Object[0]);
    ClientInfoHolder[] pivotClientList  = pivotSet.values().toArray(new ClientInfoHolder[0]);
    InfoHolder[] pivotDriverList = pivotSet2.values().toArray(new InfoHolder[0]);

    // Now we will create "Other" members, the "Pivot Axis" members and the value grids      
    ArrayList<IValuesGrid> valueGrids = new ArrayList<IValuesGrid>();
    MeasureValuesGroupAdapter[] mvgaList = aDataHolder.getDataAdapter().getDataset().getValueGroupList();
    for (int i = 0; i < mvgaList.length; i++) {
      MeasureValuesAdapter[] mvaList = mvgaList[i].getMeasureValuesList();
      for (int j = 0; j < mvaList.length; j++) {
        valueGrids.add(mvaList[j].getGridCallback());
      }

    }

    HashMap<MembersNUplet, double[]>[] measureValues = new HashMap[valueGrids.size()]; 
    HashMap<MembersNUplet, ClientInfoHolder[]>[] clientInfoArrays = new HashMap[valueGrids.size()]; 

    LinkedHashSet<MembersNUplet> pivotAxisUpletsList = new LinkedHashSet<MembersNUplet>();  
    final LinkedHashSet<MembersNUplet> otherAxisUpletsList = new LinkedHashSet<MembersNUplet>();

    // initialize all the 'other' members in the axis other than pivot before processing measures    
    if ( !bOrigIsTable) {
        IDimensionLabelsIterator rootOtherAxisIter = aDataHolder.getDataAdapter().getDataset().
          getLabelsIterator(otherAxisIndex,0,null,
           filterOut_?aDataHolder.getDataDescriptor().getDatasetDescriptor().getFilterInfoList():null, -1, -1);
        while(rootOtherAxisIter.hasLeaves()) {
          IMember[] aMember = rootOtherAxisIter.nextLeaf();

          // Each other-axis leaf is repeated once per pivot value, in pivotList order. That is the
          // same order the index arithmetic in the value loop assumes.
          for (int i = 0; i < pivotList.length; i++){
            MembersNUplet nuplet = new MembersNUplet(aMember, pivotList[i], pivotClientList[i], pivotDriverList[i], pivotDimension_, origDataset.getAxis(otherAxisIndex));
            otherAxisUpletsList.add(nuplet);          
          }
        }
    } else {
      for(int i = 0; i < pivotList.length; i++) {
        MembersNUplet nuplet = new MembersNUplet(pivotList[i], pivotClientList[i], pivotDriverList[i], pivotDimension_);
        otherAxisUpletsList.add(nuplet);          
      }
      
    }
    // Fixes the length of every value array allocated below. It equals the number of other-axis
    // leaves times the number of distinct pivot values, or just the number of pivot values when
    // the input is a table.
    int otherAxisLength = otherAxisUpletsList.size();
    //iterate on the "pivotAxis" to identify the pivot characteristics
    //then iterate on the "otherAxis" to calculate the measure value grid locations 
    IDimensionLabelsIterator pivotAxisRootIter = aDataHolder.getDataAdapter().getDataset().
      getLabelsIterator(pivotAxisIndex,0,null,
       filterOut_?aDataHolder.getDataDescriptor().getDatasetDescriptor().getFilterInfoList():null, -1, -1);
    while(pivotAxisRootIter.hasLeaves()) {
      IMember[] aMember = pivotAxisRootIter.nextLeaf(); //TODO - replace with iterator batch access
      int j = aMember[0].getStartIndex();
      int pivotMemberIndex = -1;
      // If no member of the leaf belongs to the pivot dimension, pivotMemberIndex stays -1 and the
      // lookup below fails with an array index exception.
      for(int i = 0; i < aMember.length; i++) {
        if(aMember[i].getDimensionIndex() == iPivotIndex) {
          pivotMemberIndex = i;
          break;
        }
      }
      // The position in pivotList is the slot this leaf writes in each value array, so pivotList
      // and the arrays built from it must keep the same order.
      int index = getIndex(aMember[pivotMemberIndex].getValue(), pivotList);

      if(index == -1) {
        // should not happen
        throw new VisualizationInternalException("Pivot value not found in PivotSet!");
      }
      
      // Uplets that share every member except the pivot one are expected to compare equal. Leaves
      // differing only by pivot value then fold into one row of the result and fill separate slots
      // of the same value array.
      MembersNUplet nuplet = new MembersNUplet(aMember, pivotMemberIndex, origDataset.getAxis(pivotAxisIndex));

      pivotAxisUpletsList.add(nuplet);

      // retrieve the previous value grouping dimension labels
      for(int i = 0; i < valueGrids.size(); i++) {
        IValuesGrid iValuesGrid = valueGrids.get(i);
        boolean hasClientInfo = iValuesGrid.hasClientInfo();
        // Maps are created lazily on the first pivot leaf. If the pivot axis has no leaves they
        // stay null, and reading them later would fail if any uplet existed.
        if (measureValues[i] == null) {
          measureValues[i] = new HashMap<MembersNUplet, double[]>();
          if (hasClientInfo) {
            clientInfoArrays[i] = new HashMap<MembersNUplet, ClientInfoHolder[]>();
          }
        }
        double[] doubleValues = measureValues[i].get(nuplet);
        ClientInfoHolder[] clientInfo = hasClientInfo ? clientInfoArrays[i].get(nuplet) : null;
         
        if (doubleValues == null) {
          // not initialized yet
          doubleValues = new double[otherAxisLength];
          initWithNoValues(doubleValues);
          measureValues[i].put(nuplet, doubleValues);
          if (hasClientInfo) {
            clientInfo = new ClientInfoHolder[otherAxisLength];
            clientInfoArrays[i].put(nuplet, clientInfo);
          }
        }
        
        // The other-axis iterator is restarted for every pivot leaf and every grid, so the column
        // count nColumn restarts at 0 each time.
        if(!bOrigIsTable) {
          IDimensionLabelsIterator rootOtherAxisIterInternal = aDataHolder.getDataAdapter().getDataset().
            getLabelsIterator(otherAxisIndex,0,null,
             filterOut_?aDataHolder.getDataDescriptor().getDatasetDescriptor().getFilterInfoList():null, -1, -1);
          int nColumn = 0;
          while(rootOtherAxisIterInternal.hasLeaves()) {
            rootOtherAxisIterInternal.nextLeaf(); //TODO - replace with iterator batch access
            // Values for one pivot-axis leaf are laid out other-leaf-major: all pivot values of
            // the first other-axis leaf, then all of the next. With 3 pivot values, other leaf 2
            // and pivot value 1 land at 1 + 2*3 = 7, matching the order in which the other-axis
            // n-uplets were added.
            int idx = index + (nColumn * pivotList.length); 
            // The grid is addressed as (x, y) whichever axis is the pivot. When the pivot axis is
            // 0 its leaf index j goes in y and the other-axis column in x; otherwise the roles
            // swap.
            final int x = (pivotAxisIndex == 0) ? nColumn : j;
            final int y = (pivotAxisIndex == 0) ? j : nColumn;
            
            doubleValues[idx] = iValuesGrid.valueAt(x, y, 0);                                        
            if (hasClientInfo) {
              clientInfo[idx] = iValuesGrid.clientInfoAt(x, y, 0);            
            }
            nColumn++;
          }
        } else {
          // In a one-axis input the only grid coordinate is the pivot leaf position, and each leaf
          // writes the single slot of its pivot value.
          doubleValues[index] = iValuesGrid.valueAt(j, 0, 0);
          if (hasClientInfo) {
            clientInfo[index] = iValuesGrid.clientInfoAt(j, 0, 0);            
          }
        }
      }
    }

    // the result is the same for all measures definitions
    // create all the data for this measure at once
    DataDescriptor resultDescriptor = new DataDescriptor();
    resultDescriptor.setDatasetDescriptor(resultDataset);

    // a new data adapter is created ...
    DataAdapter resultAdapter = resultDescriptor.createDataAdapter();
    DatasetAdapter resultDatasetAdapter = resultAdapter.getDataset();

    // copy back the definitions of dimensions and measure values of the previous
    // dataset to the current one
    ArrayList<DataContainer> al = origDataset.getAllDataContainers();
    for(DataContainer dc : al) {
      DataContainerAdapter origDca
       = DataHandler.getDataContainerAdapter(aDataHolder.getDataDescriptor(),
        aDataHolder.getDataAdapter(), dc);
      if(dc instanceof DimensionLabels) {
        DimensionLabels dl = (DimensionLabels)dc;
        int ai = resultDescriptor.getDatasetDescriptor().getAxisIndex(dl);
        int di = resultDescriptor.getDatasetDescriptor()
          .getAxis(ai).getDimensionLabelsIndex(dl);
        resultDatasetAdapter.getAxisList()[ai].getDimensionLabelsList()[di].setTitle(origDca.getTitle());
      } else {
        MeasureValues mv = (MeasureValues)dc;
        int mgi =  resultDescriptor.getDatasetDescriptor().getMeasureGroupIndex(mv);
        int mi = resultDescriptor.getDatasetDescriptor()
          .getValueGroups().get(mgi).getMeasureValuesIndex(mv);
        resultDatasetAdapter.getValueGroupList()[mgi].getMeasureValuesList()[mi].setTitle(origDca.getTitle());
      }
    }

    DimensionLabelsAdapter[] resultPivotAxisDimensionAdapters = new DimensionLabelsAdapter[0];
    DimensionLabels[] resultPivotAxisDimensionDescriptors = new DimensionLabels[0];
    if (!bResultIsTable) {
      // if pivot axis exist in the result then retrieve its definition
      resultPivotAxisDimensionAdapters =
          resultDatasetAdapter.getAxisList()[pivotAxisIndex].getDimensionLabelsList();
      resultPivotAxisDimensionDescriptors = resultDataset.getAxis(pivotAxisIndex).getDimensionLabelsList();
    }

    //retrieve the other axis dimension definitions
    int resultOtherAxisIndex = bResultIsTable ? 0 : otherAxisIndex;
    DimensionLabelsAdapter[] resultOtherAxisDimensionAdapters =
        resultDatasetAdapter.getAxisList()[resultOtherAxisIndex].getDimensionLabelsList();
    DimensionLabels[] resultOtherAxisDimensionDescriptors = resultDataset.getAxis(resultOtherAxisIndex).getDimensionLabelsList();

    //create the values for the pivotAxis and otherAxis dimensions
    Object[][] pivotDimensionLabelsData = new Object[resultPivotAxisDimensionDescriptors.length][pivotAxisUpletsList.size()];
    Object[][] otherDimensionLabelsData = new Object[resultOtherAxisDimensionDescriptors.length][otherAxisLength];

    ClientInfoHolder[][] pivotDimensionLabelsClientInfo = new ClientInfoHolder[resultPivotAxisDimensionDescriptors.length][pivotAxisUpletsList.size()];
    ClientInfoHolder[][] otherDimensionLabelsClientInfo = new ClientInfoHolder[resultOtherAxisDimensionDescriptors.length][otherAxisLength];

    InfoHolder[][] pivotDimensionLabelsDriverInfo = new InfoHolder[resultPivotAxisDimensionDescriptors.length][pivotAxisUpletsList.size()];
    InfoHolder[][] otherDimensionLabelsDriverInfo = new InfoHolder[resultOtherAxisDimensionDescriptors.length][otherAxisLength];

    int xLength = valueGrids.size();
    // Result grids are indexed [measure][y][z], with y running along axis 0, so the other axis
    // comes first when the pivot axis is 0 and kept; in a table result it runs along z.
    final boolean otherFirst = pivotAxisIndex == 0 && !bResultIsTable;
    int yLength = otherFirst ? otherAxisLength : pivotAxisUpletsList.size();
    int zLength = otherFirst ? pivotAxisUpletsList.size() : otherAxisLength;
    double[][][] valuesData =  new double[xLength][yLength][zLength];    
    // Client info rows are created only for grids that report client info. The rest stay null, and
    // the result values are then built without client info.
    ClientInfoHolder[][][] valuesClientInfo =  new ClientInfoHolder[xLength][][];    

    Iterator<MembersNUplet> iter = pivotAxisUpletsList.iterator();
    int nLine = 0; //LinkedHashSet iterator is ordered
    while(iter.hasNext()) {
      MembersNUplet uplet = iter.next();
      for(int i = 0; i < resultPivotAxisDimensionDescriptors.length; i++){
        pivotDimensionLabelsData[i][nLine] = uplet.getValue(resultPivotAxisDimensionDescriptors[i]);
        pivotDimensionLabelsClientInfo[i][nLine] = uplet.getClientInfoHolder(resultPivotAxisDimensionDescriptors[i]);
        pivotDimensionLabelsDriverInfo[i][nLine] = uplet.getInfoHolder(resultPivotAxisDimensionDescriptors[i]);
      }

      for(int i = 0; i < valueGrids.size(); i++) {
        boolean hasClientInfo = valueGrids.get(i).hasClientInfo();
        // The hasClientInfo flag is read again per grid here, so it must match the flag that
        // decided whether clientInfoArrays[i] was filled.
        if (hasClientInfo && valuesClientInfo[i] == null) {
          valuesClientInfo[i] = new ClientInfoHolder[yLength][zLength];
        }
        for(int k = 0; k < otherAxisLength; k++) {
          final int y = otherFirst ? k : nLine;
          final int z = otherFirst ? nLine : k;
          valuesData[i][y][z] = measureValues[i].get(uplet)[k];   
          if (hasClientInfo) {
            valuesClientInfo[i][y][z] = clientInfoArrays[i].get(uplet)[k];
          }
        }
      }
      nLine++;

    }

    Iterator<MembersNUplet> iter2 = otherAxisUpletsList.iterator();
    int nCol = 0; 
    while(iter2.hasNext()) {
      MembersNUplet uplet = iter2.next();
      for(int i = 0; i < resultOtherAxisDimensionDescriptors.length; i++) {
        otherDimensionLabelsData[i][nCol] = uplet.getValue(resultOtherAxisDimensionDescriptors[i]);
        otherDimensionLabelsClientInfo[i][nCol] = uplet.getClientInfoHolder(resultOtherAxisDimensionDescriptors[i]);
        otherDimensionLabelsDriverInfo[i][nCol] = uplet.getInfoHolder(resultOtherAxisDimensionDescriptors[i]);
      }
      nCol++;
    }
    //other axis
    for(int i = 0; i < resultOtherAxisDimensionAdapters.length; i++) {
      // The element type is taken from the first label. This needs at least one label per
      // dimension, a non-null first value, and every value of that dimension to share that class.
      fillAdapter(resultOtherAxisDimensionAdapters[i], otherDimensionLabelsData[i], otherDimensionLabelsData[i][0].getClass(), otherDimensionLabelsClientInfo[i], otherDimensionLabelsDriverInfo[i]);
    }
    //pivot axis - if kept
    for(int i = 0; i < resultPivotAxisDimensionAdapters.length; i++){
      fillAdapter(resultPivotAxisDimensionAdapters[i], pivotDimensionLabelsData[i], pivotDimensionLabelsData[i][0].getClass(), pivotDimensionLabelsClientInfo[i], pivotDimensionLabelsDriverInfo[i]);
    }
    //now values grids
    mvgaList = resultDatasetAdapter.getValueGroupList();
    int nMeasure = 0;
    for(int i = 0; i < mvgaList.length; i++) {
       MeasureValuesAdapter[] mvaList = mvgaList[i].getMeasureValuesList();
       //now all values for one MeasureValuesGroup
       for(int k = 0; k < mvaList.length; k++) {
         // When the pivot axis was dropped, the result is a table. Only row 0 of the y dimension
         // is used, since the remaining axis runs along z.
         if(bResultIsTable) {
           boolean hasClientInfo = valuesClientInfo[nMeasure] != null;
           mvaList[k].setData(new DoubleValueData(valuesData[nMeasure][0], hasClientInfo ? valuesClientInfo[nMeasure][0] : null));
           nMeasure++;
         } else {
           // nMeasure walks the result groups in the same group-then-measure order used to collect
           // valueGrids from the input. The result descriptor is expected to keep that measure
           // order.
           mvaList[k].setData(new DoubleValueData(valuesData[nMeasure], valuesClientInfo[nMeasure]));
           nMeasure++;
         }         
       }
    }
    return new DataHolder(resultDescriptor, resultAdapter);
  }


  private void initWithNoValues(double[] doubleValues) {
    for(int i = 0; i < doubleValues.length; i++ ) {
      // Every slot starts at this marker, so a combination that no leaf writes stays at it rather
      // than at 0.
      doubleValues[i] = DoubleValueData.NoValue;
    }
  }
  
  /**
   * This is a linear search using equals, so a null pivot value fails here. It returns -1 when
   * there is no match.
   */
  private int getIndex(Object value, Object[] valueList) {
    for(int i = 0; i < valueList.length; i++) {
      if(value.equals(valueList[i])) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The labels are copied into an array of the exact runtime type so they can be cast to String[],
   * Double[] or TreeNode[]. A label of any other type stops the transform.
   */
  private void fillAdapter(DimensionLabelsAdapter dla, Object[] srcArray, Class<?> ctype, ClientInfoHolder[] cih, InfoHolder[] dih) {
    //Only generics can be cast (use only Object[] for arrays), converion is tricky !
    Object[] a= (Object[])Array.newInstance(ctype, srcArray.length);
    System.arraycopy(srcArray, 0, a, 0, a.length);
    if(ctype.equals(String.class)) {
      dla.setData(new StringLabelData((String[])a, cih, dih));
    } else if(ctype.equals(Double.class)) {
      dla.setData(new DoubleLabelData((Double[])a, cih));
    } else if(ctype.equals(TreeNode.class)) {
      dla.setData(new TreeNodeArray(DataType.STRING, (TreeNode[])a));
    } else {
      throw new VisualizationInternalException("type not supported for pivoting:" + ctype.getName());
    }

  }
}
