package com.torvevia.visualization.feed;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.definition.DataContainerDef;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.feed.definition.FeedDef;

/**
 * Tracks which feed structure id has claimed each dataset axis and measure group, so that later
 * feeds can be checked against earlier ones; one instance serves one pass over one data
 * descriptor.
 */
class FeedStructureHelper
{
  private static final ILogger LOGGER = LoggerManager.getLogger(FeedStructureHelper.class);

  static final int UNDEFINED_STRUCTURE_INDEX = -1;
  static final String AA_PREFIX = "AA";
  static final String MG_PREFIX = "MG";
  static final String DISTINCT_STRUCTURE = "Distinct";
  static final String UNDEFINED_STRUCTURE = "";
    
  /**
   * Never read in this class; ids that carry no structure are marked by UNDEFINED_STRUCTURE
   * instead.
   */
  static final String NOT_DEFINED_PREFIX = "ZZ"; // for not defined axisId, measureGroupId, etc.

  private final String[] axisMappingTable_;
  private final String[] mgMappingTable_;

  private String measureNamesFeedDefId_;

  FeedStructureHelper(DataDescriptor dd)
  {
    
    axisMappingTable_ = new String[dd.getDatasetDescriptor().getCardinality()];
    // One slot per value group, so any measure group index the dataset reports fits.
    mgMappingTable_ = new String[dd.getDatasetDescriptor().getValueGroups().size()];
  }

  /**
   * Linear search that skips empty slots; returns the first slot holding the id, or -1 when none
   * does.
   */
  private static int indexOf(String[] aList, String match)
  {
    int i;
   
    for (i = 0; i < aList.length; i++)
    {
      if (aList[i] != null)
      {
        if (aList[i].equals(match))
        {
          return i;
        }
      }
    }
    return -1;
  }
  
  private boolean hasFreeSlots(String[] mappingTable)
  {
	  for(int i=0;i<mappingTable.length;i++)
	  {
		  if(isFreeSlot(i, mappingTable))
		  {
			  return true;
		  }
	  }
	  return false;
  }
  
  
  /**
   * An index outside the table, including -1 for an unknown structure, is never free, so an
   * unresolved container cannot claim a slot.
   */
  private boolean isFreeSlot(int index, String[] mappingTable)
  {
	  // in an invalid slot
	  if(index < 0 || index >= mappingTable.length)
	  {
		  return false;
	  }
	  
	  return mappingTable[index] == null;
  }

  /**
   * A feed fits a structure slot when its id already owns that slot, or is unmapped and either
   * names no structure, names this one, or names a slot that is taken while another is still free.
   */
  private boolean checkStructureMapping(String[] mappingTable, int iStructureIndex, String axisOrMeasureGroupId, int structureSize)
  {
    boolean bIsStructureCompatible;
    // An id already placed in the table is bound to that slot only; the structure it names is then
    // ignored.
    int iFoundStructureIndex = indexOf(mappingTable, axisOrMeasureGroupId);

    // if the axis we want to feed is not in the mapping table
    // 1 : check if this feed can be accepted by the iStructureIndex (on the structure index or an other one) 

    int iFeedStructureIndex = getFeedStructureIndexFromId(axisOrMeasureGroupId);

    if (iFoundStructureIndex == -1) // we didn't find the structure
    {
      if (iFeedStructureIndex == UNDEFINED_STRUCTURE_INDEX || iFeedStructureIndex == iStructureIndex) // no structure specified or correct one
      {    	  	
        if (isFreeSlot(iStructureIndex, mappingTable)) 
        {
          bIsStructureCompatible = true;
        }
        else
        {
          // the slot is taken: compatible only if it already holds the same id
          bIsStructureCompatible = iStructureIndex >= 0 && iStructureIndex < mappingTable.length
              && axisOrMeasureGroupId.equals(mappingTable[iStructureIndex]);
        }
      }
      else
      {
    	  
	    // we could have the case case AA1 and dataType                        = AA1 by default
	    // with free hierarchy if no structure is defined            : dataStructure = AA2
	    // (with Distinct same issue, it is defined on the NotExpose check)
    	  
    	  if(!isFreeSlot(iFeedStructureIndex, mappingTable) && hasFreeSlots(mappingTable))
    	  {
    		  LOGGER.debug("    checkStructureMapping:Exception on inverted feeding");
    		  
    			// we don't want to feed the structure on which the feed
    			// is inital, we have an exception we set to true
    			bIsStructureCompatible = true;
    	  }
    	  else
    	  {
    		  bIsStructureCompatible = false;
    	  }
        
      }
    }
    else
    {
      // Once mapped, an id is accepted only on the same slot, so one feed cannot spread over two
      // axes.
      bIsStructureCompatible = (iStructureIndex == iFoundStructureIndex);
    }

    if (LOGGER.isDebugEnabled())
    {
      StringBuilder sb = new StringBuilder();

      sb.append("    checkStructureMapping:").append(bIsStructureCompatible).append(" iFoundStructureIndex=").append(iFoundStructureIndex);      
      sb.append(" iFeedStructureIndex=").append(iFeedStructureIndex);      
      sb.append(" iStructureIndex=").append(iStructureIndex).append(" feedStructureId=").append(axisOrMeasureGroupId);      
      sb.append(" structureSize=").append(structureSize);
      LOGGER.debug(sb.toString());
    }

    return bIsStructureCompatible;
  }
  
  // zero-based structure index read from an id such as AA1 or MG2, or -1 if none
  static int getFeedStructureIndexFromId(String structureId)
  {
    if (structureId == null || structureId.equals(UNDEFINED_STRUCTURE))
    {
      return UNDEFINED_STRUCTURE_INDEX;
    }
    else
    {
      int pos = -1;

      // The AA prefix is looked for first; MG is tried only when AA is absent.
      pos = structureId.lastIndexOf(AA_PREFIX);

      if (pos == -1)
      {
        pos = structureId.lastIndexOf(MG_PREFIX);
      }

      // Needs at least one character after the prefix; parseInt throws NumberFormatException when
      // that tail is not a whole number.
      if ((pos != -1) && (pos < (structureId.length()-2)))
      {
        pos += 2;
        return Integer.parseInt(structureId.substring(pos)) - 1;
      }
      else
      {
        // Without a usable prefix only the last character is read, and just '1' to '8' map to 0 to
        // 7, since both bounds are strict; any other ending gives -1.
        char lastChar = structureId.charAt(structureId.length()-1);

        if ((lastChar > '0') && (lastChar < '9'))
        {
          return (lastChar - '0' - 1);                        
        }
        return UNDEFINED_STRUCTURE_INDEX;
      }
      
    }
  }
  
  /**
   * A container that is not DimensionLabels is cast to MeasureValues, so any other type makes the
   * cast throw ClassCastException.
   */
  private static int getStructureIndexFromDataset(DatasetDescriptor dataset, DataContainer dc)
  {
    int iStructureIndex;
    if (dc instanceof DimensionLabels)
    {
      iStructureIndex = dataset.getAxisIndex((DimensionLabels) dc);
    }
    else
    {
      iStructureIndex = dataset.getMeasureGroupIndex((MeasureValues) dc);
    }
    
    if (iStructureIndex == UNDEFINED_STRUCTURE_INDEX)
    {
      return UNDEFINED_STRUCTURE_INDEX;
    }
    
    return iStructureIndex;
  }
  
  boolean checkFeedType(FeedDef currentDef, DataContainer currentDC)
  {
    return (currentDef.accepts(DataContainerType.DIMENSIONSHIERARCHY) && currentDC instanceof DimensionLabels)
        || (currentDef.accepts(DataContainerType.MEASUREVALUES) && currentDC instanceof MeasureValues);
  }
  
  /**
   * Containers other than dimension labels always pass; only dimensions are checked against the
   * accepted dimension types.
   */
  boolean checkDimensionType(FeedDef currentDef, DataContainer currentDC)
  {
    if (!(currentDC instanceof DimensionLabels))
    {
      return true;
    }

    return currentDef.accepts(((DimensionLabels) currentDC).getDimensionType());
  }
  
  /**
   * Distinct feeds are keyed by their feed definition id, so each such definition claims its own
   * axis slot; two feeds sharing one definition then share the same key.
   */
  private String getAxisId(DatasetDescriptor dataset, int iStructureIndex, FeedDef feedDef)
  {
    String axisId=feedDef.getStructureId(DataContainerType.DIMENSIONSHIERARCHY);
    
    // this structure may be on any of the true axes
    if (axisId.equals(DISTINCT_STRUCTURE))
    {      
      axisId=feedDef.getId(); // doesn't work if more than one feed use the same feedDef
    }

    return axisId;
  }
 
  boolean isValidStructure(DatasetDescriptor dataset, DataContainer currentDC, FeedDef feedDef)
  {
    if(!feedDef.accepts(DataContainerType.getType(currentDC)))
    {
    	return false;
    }
    
    int iStructureIndex = getStructureIndexFromDataset(dataset, currentDC);
    boolean bIsStructureCompatible = false;

    if (LOGGER.isDebugEnabled())
    {
      StringBuilder structInfoStr = new StringBuilder();
      structInfoStr.append("isValidStructure for feedDef:");
      structInfoStr.append(feedDef.getId());
      structInfoStr.append(" dc:");
      structInfoStr.append(currentDC.getId());
      LOGGER.debug(structInfoStr.toString());
    }

    // The measure names dimension is a shared instance compared by identity and never takes an
    // axis slot.
    if ((currentDC instanceof DimensionLabels) && (currentDC != DimensionLabels.MEASURENAMES_DIMENSION))
    {
      String axisId=getAxisId(dataset, iStructureIndex, feedDef);
      bIsStructureCompatible = checkStructureMapping(axisMappingTable_, iStructureIndex, axisId, dataset.getCardinality());      
    }
    else if (currentDC == DimensionLabels.MEASURENAMES_DIMENSION)
    {
    	
      // we accept the first feedDef with the [MeasureNames] dimension
      bIsStructureCompatible = (measureNamesFeedDefId_ == null) || measureNamesFeedDefId_.equals(feedDef.getId());
    }
    else
    {
      // measure values: check against the measure group mapping
      String mgId = feedDef.getStructureId(DataContainerType.MEASUREVALUES);
      bIsStructureCompatible = checkStructureMapping(mgMappingTable_, iStructureIndex, mgId, dataset.getValueGroups().size());

    }
    return bIsStructureCompatible;
  }

  
  /**
   * Records the claim that isValidStructure just accepted; a feed with an undefined structure id
   * records nothing, so it claims no slot.
   */
  void markStructure(DatasetDescriptor dataset, DataContainer currentDC, FeedDef feedDef)
  {
    int iStructureIndex = getStructureIndexFromDataset(dataset, currentDC);

    // gestion du DsI Structure Id
    if ((currentDC instanceof DimensionLabels) && (currentDC != DimensionLabels.MEASURENAMES_DIMENSION))
    {
      String axisId=getAxisId(dataset, iStructureIndex, feedDef);
      if(axisId.equals(UNDEFINED_STRUCTURE))
          return;
      
      // Throws ArrayIndexOutOfBoundsException when the container's index is -1 or beyond the
      // table.
      axisMappingTable_[iStructureIndex] = axisId;
      if (LOGGER.isDebugEnabled())
      {
        LOGGER.debug("markStructure axisMappingTable_[" + iStructureIndex + "]=" + axisId);
        
      }

    }
    else
    {
      if (currentDC == DimensionLabels.MEASURENAMES_DIMENSION)
      {
        measureNamesFeedDefId_ = feedDef.getId();
      }
      else
      {
        String mgId = feedDef.getStructureId(DataContainerType.MEASUREVALUES);
        if(mgId.equals(UNDEFINED_STRUCTURE))
          return;
        
        mgMappingTable_[iStructureIndex] = mgId;
        if (LOGGER.isDebugEnabled())
        {
          LOGGER.debug("markStructure mgMappingTable_[" + iStructureIndex + "]=" + mgId);
        }
      }
    }
  }

  /**
   * Measure names take priority only for a dataset with fewer than two axes, a definition whose
   * first container is measure names, and while no definition holds measure names yet.
   */
  boolean isMNDPriority(FeedDef feedDef, int datasetCardinality)
  {    
    DataContainerDef[] dcDef = feedDef.getDataContainerDefList();
    
    return dcDef.length > 0 
        && datasetCardinality < 2 
        && dcDef[0].getType() == DataContainerType.MEASURENAMESDIMENSION 
        && measureNamesFeedDefId_ == null;
  }

}
