package com.torvevia.visualization.dataexchange.data;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.common.internal.VersionHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataAdapter;
import com.torvevia.visualization.dataexchange.data.generated.XMLDictionaryAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Holds one dataset plus its dictionaries and client/driver info, converting to and from the
 * generated XML delegate; isFilled and the check methods assume dataset_ is set.
 */
public final class DataAdapter implements IXMLDelegator
{
   private static final ILogger LOGGER = LoggerManager.getLogger(DataAdapter.class.getName());

   private DictionaryAdapter[] dictionaries_;
   private DatasetAdapter dataset_;
   private ClientInfoHolder clientInfoHolder_;
   private InfoHolder driverInfo_;

   public DataAdapter()
   {
      // Starts with an empty array rather than null so getXMLDelegate can loop over it before any
      // dictionaries are set.
      dictionaries_ = new DictionaryAdapter[0];
   }

   public DataAdapter( XMLDataAdapter xmlData, SerializationHelper sh)
   {
      if (LOGGER.isDebugEnabled())
      {
         LOGGER.debug("Deserializing DataAdapter (current version:" + sh.getCurrentVersion() + ") from stream (serialized version:" + sh.getSerializedVersion() + ")");
      }
      // The array is sized from the XML list so dictionaries keep their serialized order.
      dictionaries_ = new DictionaryAdapter[xmlData.m_list_dictionaryAdapter.size()];
      int i = 0;
      for (XMLDictionaryAdapter xda : xmlData.m_list_dictionaryAdapter)
      {
         dictionaries_[i++] = new DictionaryAdapter(xda, sh);
      }
      dataset_ = new DatasetAdapter(xmlData.m_datasetAdapter, sh);
      
      // Both holders are always rebuilt here, so a deserialized adapter never has null info
      // holders, unlike one built by the no-arg constructor.
      clientInfoHolder_ = new ClientInfoHolder(xmlData.m_clientInfoHolder);
      driverInfo_ = new InfoHolder(xmlData.m_driverInfo);
   }

   @Override
   public XMLDataAdapter getXMLDelegate()
   {
      XMLDataAdapter xda = new XMLDataAdapter();
      for (int i = 0; i < dictionaries_.length; i++)
      {
         xda.m_list_dictionaryAdapter.add(dictionaries_[i].getXMLDelegate());
      }
      // Unlike the two holders below, dataset_ is not null-checked, so serializing before
      // setDataset throws.
      xda.m_datasetAdapter = dataset_.getXMLDelegate();
      
      if (clientInfoHolder_ != null)
      {
         xda.m_clientInfoHolder = clientInfoHolder_.getXMLDelegate();
      }
      if (driverInfo_ != null)
      {
         xda.m_driverInfo = driverInfo_.getXMLDelegate();
      }
      return xda;
   }

   /**
    * Copies by serializing to the XML delegate and reading it back, so the result shares no
    * adapter objects built here with the source.
    */
   public static DataAdapter newInstance(DataAdapter da)
   {
      XMLDataAdapter xmlSrcData = da.getXMLDelegate();
      VersionHelper versionHelper = new VersionHelper(null, null);
      SerializationHelper sh = new SerializationHelper(versionHelper);
      return new DataAdapter(xmlSrcData, sh);
   }

   public DatasetAdapter getDataset()
   {
      return dataset_;
   }

   public DictionaryAdapter[] getDictionaries()
   {
      return dictionaries_;
   }

   public void setDataset( DatasetAdapter datasetAdapter) 
   { 
      dataset_ = datasetAdapter;
   }

   public void setDictionaries( DictionaryAdapter[] dictionaries)
   {
      dictionaries_ = dictionaries;
   }

   /**
    * True only when the dataset has at least one axis or value group and every one reports -1 from
    * isFilled, meaning nothing is unfilled.
    */
   public boolean isFilled()
   {
      if ((dataset_.getAxisList().length == 0) && (dataset_.getValueGroupList().length == 0))
      {
         return false;
      }
      for (int j = 0; j < dataset_.getAxisList().length; j++)
      {
         if (dataset_.getAxisList()[j].isFilled() != -1)
         {
            return false;
         }
      }
      for (int j = 0; j < dataset_.getValueGroupList().length; j++)
      {
         if (dataset_.getValueGroupList()[j].isFilled() != -1)
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Checks fill first, so the count checks below only run on filled containers; any mismatch
    * throws VisualizationInternalException.
    */
   public void checkDataConsistency()
   {
      checkMetaDataConsistency();

      // Indexed by axis, so this supports at most three axes; a fourth would overflow the array.
      int[] dimLimits = new int[3];
      // Number of Axes contains in this Dataset (max=3)
      int axisLimits = dataset_.getAxisList().length;

      // First loop is over Axes
      for (int j = 0; j < dataset_.getAxisList().length; j++)
      {
         AnalysisAxisAdapter aa = dataset_.getAxisList()[j];

         // Since we're considering XYZ data, there must be NO CustomIterator implementations defined
         // on any Axes of XYZ based Datasets (in such cases it is impossible to find n values).
         if (aa.isCustomIteratorImpl())
         {
            // Indeterminate. Huston, we have a problem (!)
            dimLimits[j] = -1;
         }
         else
         {
            DimensionLabelsAdapter[] dlList = aa.getDimensionLabelsList();

            // Either there are no dimensions to verify or all the dimensions (must) have same # values

            int previousCount = -1;
            // All stacked dimensions on one axis must share a value count; with no dimensions
            // previousCount stays -1.
            for (int k = 0; k < dlList.length; k++)
            {
               int count = dlList[k].getData().getValuesCount(1);
               if (previousCount != -1 && count != previousCount)
               {
                  throw new VisualizationInternalException("Stacked Dimensions within Dataset#0"
                     + " for Axis#" + j + ", the same number of values are required, currently Dim#" + k + "="
                     + count + " Dim#" + (k - 1) + "=" + previousCount + ".");
               }
               previousCount = count;
            }
            // At this point, everything looks ok...
            dimLimits[j] = previousCount;
         }
      }

      int previousDatasetSize = 0;
      boolean init = true;
      // Another loop is over the value groups
      for (int j = 0; j < dataset_.getValueGroupList().length; j++)
      {
         MeasureValuesGroupAdapter mvga = dataset_.getValueGroupList()[j];
         MeasureValuesAdapter[] mvList = mvga.getMeasureValuesList();
         for (int k = 0; k < mvList.length; k++)
         {
            if (!mvList[k].isCustomGridImpl())
            {
               // It is only possible to verify non CustomIterator measures
               int cardinality = mvList[k].getData().getCardinality();
               // With axes, a measure's cardinality must equal the axis count, e.g. 2 axes need
               // 2-dimensional data.
               if ((axisLimits > 0) && (cardinality != axisLimits))
               {
                  throwImproperCardinalityException(cardinality, axisLimits, j, k);
               }
               // With no axes, measures must be at most one-dimensional.
               if ((axisLimits == 0) && (cardinality > 1))
               {
                  throwImproperCardinalityException(cardinality, 1, j, k);
               }
               // At this point, everything looks ok...
               // Now let's check the nr of values in each of the dimensions

               int cardIndex = 1;
               // Cardinality index 1 pairs with the last axis and counts up while the axis index
               // counts down, e.g. with 3 axes: card 1 to axis 2, card 2 to axis 1, card 3 to axis
               // 0.
               for (int axisIndex = axisLimits - 1; axisIndex >= 0; axisIndex--)
               {
                  if (dimLimits[axisIndex] != -1 && mvList[k].getData().getValuesCount(cardIndex) != dimLimits[axisIndex])
                  {
                     // Ok, now we do have a problem (!) Not the right number of values found
                     // In order to throw a concise error message we are required to use
                     // arrays of strings
                     String expected = "";
                     String found = "";
                     {
                        // We recalculate the exact same indexes
                        int cardIndex2 = 1;
                        // Walks the same pairing again only to build both full shapes, e.g.
                        // expected "[4][3]" against found "[4][2]".
                        for (int axisIndex2 = axisLimits - 1; axisIndex2 >= 0; axisIndex2--)
                        {
                           expected += "[" + dimLimits[axisIndex2] + "]";
                           found += "[" + mvList[k].getData().getValuesCount(cardIndex2) + "]";
                           cardIndex2++;
                        }
                     }
                     throwWrongNumberOfValuesException(j, k, found, expected);
                  }
                  cardIndex++;
               }
            }
         }
         // With no axes there is nothing to compare against, so every measure across all value
         // groups must match the first measure's count.
         if (axisLimits == 0)
         {
            // There is one more validation rule to apply - when no axes are defined, all measures
            // must (and have) same number of values....
            for (int k = 0; k < mvList.length; k++)
            {
               if (!mvList[k].isCustomGridImpl())
               {
                  // It is only possible to verify non CustomGrid measures
                  int dataSetSize = mvList[k].getData().getValuesCount(1);
                  // init is set outside the group loop, so the first checked measure of the first
                  // group sets the size for all groups.
                  if (init)
                  {
                     previousDatasetSize = dataSetSize;
                     init = false;
                  }
                  if (dataSetSize != previousDatasetSize)
                  {
                     throwWrongNumberOfValuesException(j, k, String.valueOf(dataSetSize), String
                        .valueOf(previousDatasetSize));
                  }
               }
            }
         }
      }
   }

   private void throwWrongNumberOfValuesException( int j, int k, String found, String expected)
      throws VisualizationInternalException
   {
      String message = "Wrong number of values for Dataset#0" + " within ValuesGroup#" + j
         + " for Measure#" + k + " found:" + found + " (expected:" + expected + ").";
      throw new VisualizationInternalException(message);
   }

   private void throwImproperCardinalityException( int cardinality, int axisLimits, int j, int k)
      throws VisualizationInternalException
   {
      String message = "Improper cardinality=" + cardinality + " (expected:" + axisLimits + ")"
         + " found within Dataset#" + 0 + " of ValueGroup#" + j + " for Measure#" + k + ".";
      throw new VisualizationInternalException(message);
   }

   // Basically, we assess all data containers for fill but skip any other verifications
   public void checkMetaDataConsistency()
   {
      // Let's check for the DimensionLabels
      for (int j = 0; j < dataset_.getAxisList().length; j++)
      {
         int notFilledIndex = dataset_.getAxisList()[j].isFilled();
         if (notFilledIndex != -1)
         {
            throw new VisualizationInternalException("Dataset#0 missing data on Axis#" + j + " "
               + " for Dimension#" + notFilledIndex + ".");
         }
      }
      // Let's check for the MeasureValues
      for (int j = 0; j < dataset_.getValueGroupList().length; j++)
      {
         int notFilledIndex = dataset_.getValueGroupList()[j].isFilled();
         if (notFilledIndex != -1)
         {
            throw new VisualizationInternalException("Dataset#0 missing data within ValueGroup#" + j
               + " " + " for Measure#" + notFilledIndex + ".");
         }
      }
   }

   /**
    * Replaces every measure's data with an array shaped by the axes' first-dimension counts,
    * filled with paddingValue.
    */
   public static void padMeasureValues( DatasetAdapter dataset, double paddingValue)
   {
      // Defaults of 1 leave unused dimensions at size one, so fewer than three axes still yield a
      // valid 3-D array.
      int[] dimLimits = new int[] { 1, 1, 1 };
      // Number of Axes contains in this Dataset (max=3)
      int axisLimits = dataset.getAxisList().length;
      if (axisLimits == 0)
      {
         throwCannotPadDatasetNoAxesException();
      }
      // First loop is over Axes
      for (int j = 0; j < dataset.getAxisList().length; j++)
      {
         AnalysisAxisAdapter aa = dataset.getAxisList()[j];

         // Since we're considering XYZ data, there must be NO CustomIterator implementations
         // defined
         // on any Axes of XYZ based Datasets (in such cases it is impossible to find n values).
         if (aa.isCustomIteratorImpl())
         {
            throwCannotPadDatasetCustomIteratorException();
         }
         DimensionLabelsAdapter[] dlList = aa.getDimensionLabelsList();

         // At least one dimension must exist on any axis
         if (dlList.length == 0)
         {
            throw new VisualizationInternalException(
               "Cannot pad Dataset, no dimensions are defined for axis#" + j + ".");
         }

         if (dlList[0].getData() == null)
         {
            throw new VisualizationInternalException(
               "Cannot pad Dataset, no data attached to dimension#0 of axis#" + j + ".");
         }

         if (dlList[0].getData().getValuesCount(1) == 0)
         {
            throw new VisualizationInternalException(
               "Cannot pad dataset, data attached to to dimension#0 of axis#" + j
                  + " has no values!");
         }

         // N is given by the first dim length (this should be the number of measure values)
         dimLimits[j] = dlList[0].getData().getValuesCount(1);

         // At this point, everything looks ok...
      }

      // Another loop is over the value groups
      for (int j = 0; j < dataset.getValueGroupList().length; j++)
      {
         MeasureValuesGroupAdapter mvga = dataset.getValueGroupList()[j];
         MeasureValuesAdapter[] mvList = mvga.getMeasureValuesList();
         for (int k = 0; k < mvList.length; k++)
         {
            // Let's run parameter verification
            if (mvList[k].isCustomGridImpl())
            {
               throw new VisualizationInternalException(
                  "Cannot pad Dataset, custom callback defined on Measure#" + k + ".");
            }
            // Allocate a tridimensional array, based on verified dimension values
            double[][][] paddedArray = new double[dimLimits[2]][dimLimits[1]][dimLimits[0]];
            // New Java double arrays already hold 0, so the fill is needed only for other values.
            if (paddingValue != 0)
            {
               for (int zIndex = 0; zIndex < paddedArray.length; zIndex++)
               {
                  for (int yIndex = 0; yIndex < paddedArray[zIndex].length; yIndex++)
                  {
                     for (int xIndex = 0; xIndex < paddedArray[zIndex][yIndex].length; xIndex++)
                     {
                        paddedArray[zIndex][yIndex][xIndex] = paddingValue;
                     }
                  }
               }
            }

            // now paddedArray contains values
            // let's reset the original one

            switch (axisLimits)
            {
               case 1:
                  mvList[k].setData(new DoubleValueData(paddedArray[0][0]));
                  break;
               case 2:
                  mvList[k].setData(new DoubleValueData(paddedArray[0]));
                  break;
               case 3:
                  mvList[k].setData(new DoubleValueData(paddedArray));
                  break;
            }

            // Dataset is now pads
         }
      }
   }

   // Please note that we do not allow NULL values
   public static void padDimensionLabels( DatasetAdapter dataset, String paddingValue)
   {
      // Number of Axes contains in this Dataset (max=3)
      int axisLimits = dataset.getAxisList().length;
      if (axisLimits == 0)
      {
         throwCannotPadDatasetNoAxesException();
      }

      // Sizes are read only from the first measure of the first value group, which must hold
      // DoubleValueData or the cast throws.
      MeasureValuesGroupAdapter mvga = dataset.getValueGroupList()[0];
      DoubleValueData data = (DoubleValueData)mvga.getMeasureValuesList()[0].getData();

      if (data == null)
      {
         throw new VisualizationInternalException(
            "Cannot pad dataset, no data values are defined for measureValues");
      }

      // A null padding value becomes an empty string, so labels are never set to null.
      String paddedValue = "";
      if (paddingValue != null)
      {
         paddedValue = paddingValue;
      }
      int cardinality = data.getCardinality();

      // First loop is over Axes, from minor to major
      for (int j = 0; j < dataset.getAxisList().length; j++)
      {
         AnalysisAxisAdapter aa = dataset.getAxisList()[j];

         // Since we're considering XYZ data, there must be NO CustomIterator implementations
         // defined
         // on any Axes of XYZ based Datasets (in such cases it is impossible to find n values).
         if (aa.isCustomIteratorImpl())
         {
            throwCannotPadDatasetCustomIteratorException();
         }

         // The axis size is taken from the measure data at the current cardinality
         int axisSize = data.getValuesCount(cardinality);
         String[] paddedArray = new String[axisSize];
         for (int i = 0; i < paddedArray.length; i++)
         {
            paddedArray[i] = paddedValue;
         }
         // now paddedArray contains values
         // let's reset the original one

         DimensionLabelsAdapter[] dlList = aa.getDimensionLabelsList();
         for (int i = 0; i < dlList.length; ++i)
         {
            // Every stacked dimension on the axis receives the same array instance.
            dlList[i].setData(new StringLabelData(paddedArray));
         }
         cardinality--;
      }
   }

   private static void throwCannotPadDatasetCustomIteratorException()
      throws VisualizationInternalException
   {
      throw new VisualizationInternalException("Cannot pad dataset, "
         + "custom iterator defined on axis");
   }

   private static void throwCannotPadDatasetNoAxesException() throws VisualizationInternalException
   {
      throw new VisualizationInternalException("Cannot pad dataset, no axes are defined");
   }

   @Deprecated
   public DatasetAdapter[] getDatasets()
   {
      if (dataset_ == null)
      {
         return new DatasetAdapter[0];
      }
      DatasetAdapter[] daList = new DatasetAdapter[1];
      daList[0] = getDataset();
      return daList;
   }
   
   @Deprecated
   public void setDatasets( DatasetAdapter[] datasets)
   {
      // Basically, only the first dataset found is picked up on
      if ((datasets != null) && (datasets.length > 0))
      {
         setDataset(datasets[0]);
      }
   }

   public ClientInfoHolder getClientInfo()
   {
      return clientInfoHolder_;
   }

   public void setClientInfo( ClientInfoHolder clientInfoHolder)
   {
      clientInfoHolder_ = clientInfoHolder;
   }

   public InfoHolder getDriverInfo()
   {
      return driverInfo_;
   }

   public void setDriverInfo( InfoHolder driverInfo)
   {
      driverInfo_ = driverInfo;
   }

   /**
    * Gives the value count per cardinality; an empty array means the counts cannot be found.
    */
   public int[] getValueCount()
   {
      int[] fallback = new int[0];
      if (getDataset() == null || !isFilled())
      {
         return fallback;
      }
      int[] valueCount = new int[dataset_.getCardinality()];
      AnalysisAxisAdapter[] axisList = dataset_.getAxisList();
      if (axisList != null && axisList.length > 0)
      {
         // Number of Axes contains in this Dataset
         for (int j = 0; j < axisList.length; j++)
         {
            AnalysisAxisAdapter aa = dataset_.getAxisList()[j];

            // Since we're considering XYZ data, there must be NO CustomIterator implementations
            // defined
            // on any Axes of XYZ based Datasets (in such cases it is impossible to find n values).
            if (aa.isCustomIteratorImpl())
            {
               return fallback;
            }
            // Only the first dimension is read; checkDataConsistency requires stacked dimensions
            // to share its count.
            valueCount[j] = aa.getDimensionLabelsList()[0].getData().getValuesCount(1);
         }
      }
      else
      {
         MeasureValuesGroupAdapter[] mvgList = dataset_.getValueGroupList();
         if (mvgList.length <= 0)
         {
            return fallback;
         }
         MeasureValuesAdapter[] mvList = mvgList[0].getMeasureValuesList();
         if (mvList.length <= 0)
         {
            return fallback;
         }
         else
         {
            if (mvList[0].isCustomGridImpl())
            {
               return fallback;
            }
            for (int i = 0; i < valueCount.length; i++)
            {
               Data data = mvList[0].getData();
               // Fills from the highest cardinality down, e.g. length 2 gives counts at
               // cardinality 2 then 1.
               valueCount[i] = data.getValuesCount(valueCount.length - i);
            }
         }
      }
      return valueCount;
   }

   public void serialize(XmlWriter writer) throws XmlException 
   {
   	getXMLDelegate().marshall2(writer);
   }

   /**
    * Measure names have no data container of their own, so that id always yields null.
    */
   public DataContainerAdapter getDataContainerAdapterById(String id)
   {
      if(id == null)
      {
         return null;
      }
      else if(id.equals(DimensionLabels.MEASURENAMES_DIMENSION.getId()))
      {
         return null;
      }
      
      // Look for the data container in the dataset
      if(dataset_ != null)
      {
         // Axes are searched before value groups, so an id present in both resolves to the axis
         // container.
         for (AnalysisAxisAdapter aa : dataset_.getAxisList())
         {
            DataContainerAdapter result = aa.getDataContainerAdapterById(id);
            if(result != null)
            {
               return result;
            }
         }
         
         for (MeasureValuesGroupAdapter mvg : dataset_.getValueGroupList())
         {
            DataContainerAdapter result = mvg.getDataContainerAdapterById(id);
            if(result != null)
            {
               return result;
            }
         }
      }
      
      return null;
   }
}
