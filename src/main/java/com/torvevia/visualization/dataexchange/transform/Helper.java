package com.torvevia.visualization.dataexchange.transform;

import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

import java.util.ArrayList;

/**
 * Static utilities that flatten the measure values of every value group into one array.
 */
final class Helper
{
   private Helper()
   {

   }
   /**
    * Gets all the measure values from the module definition
    * @param pData  the dataset descriptor
    * @return MeasureValues[]  the list of measure values
    */
   static MeasureValues[] getAllMeasureValues(DatasetDescriptor pData)
   {
      // The order is group order, then member order within each group; an empty group adds
      // nothing. For groups of sizes 2 and 3 the result is [g0m0, g0m1, g1m0, g1m1, g1m2].
      final ArrayList<MeasureValues> mvArray = new ArrayList<MeasureValues>();
      final ArrayList<MeasureValuesGroup> mvgList = pData.getValueGroups();
      for (int i = 0; i < mvgList.size(); i++) {
         final ArrayList<MeasureValues> mvList = mvgList.get(i).getMeasureValues();
         for (int j = 0; j < mvList.size(); j++) {
            mvArray.add(mvList.get(j));
         }
      }
      return mvArray.toArray(new MeasureValues[0]);
   }

   /**
     * Gets all the measure values from the data exchange structure
     * @param pData  the adapter for dataset
     * @return MeasureValuesAdapter[]  the list of measure values
     */
    static MeasureValuesAdapter[] getAllMeasureValuesAdapter(DatasetAdapter pData)
    {
       // Same flattening over the adapter arrays; a null group list or a null member list would
       // throw NullPointerException.
       final ArrayList<MeasureValuesAdapter> mvArray = new ArrayList<MeasureValuesAdapter>();
       final MeasureValuesGroupAdapter[] mvgList = pData.getValueGroupList();
       for (int i = 0; i < mvgList.length; i++) {
          final  MeasureValuesAdapter[] mvList = mvgList[i].getMeasureValuesList();
          for (int j = 0; j < mvList.length; j++) {
             mvArray.add(mvList[j]);
          }
       }
       return mvArray.toArray(new MeasureValuesAdapter[0]);
    }
  
}
