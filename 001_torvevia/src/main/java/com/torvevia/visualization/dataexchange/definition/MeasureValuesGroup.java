/*
 * Keeps a named, ordered list of MeasureValues and a separate list of Calculation objects. The
 * group may be linked to a DatasetDescriptor, whose data descriptor is told when measure values
 * are added or removed. The XML constructor rebuilds a group from XMLMeasureValuesGroup: it looks
 * up each measure-values uid in the SerializationHelper and builds each Calculation from its XML
 * node. getXMLDelegate writes the same two lists back as uids and calculation delegates.
 * getValueGroupAdapter turns both lists into parallel adapter arrays, and equality and hash code
 * depend only on the contents and order of the two lists.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.CalculationAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLCalculation;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesGroup;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesRef;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class MeasureValuesGroup implements IXMLDelegator {

   private final static ILogger LOGGER =
      LoggerManager.getLogger(MeasureValuesGroup.class.getName());

   /**
    * The no-arg constructor assigns this, so every group starts with this name until setGroupName
    * or the XML constructor replaces it.
    */
   public static final String DEFAULT_GROUPNAME =
      "Default"; // This is the name for the default measure values groups

   private String groupName_;

   /**
    * Insertion order is kept here and is the order used for the XML output, the adapter arrays,
    * equality and getMeasureValuesIndex.
    */
   private ArrayList valueList_;

   /**
    * Calculations are outside the dataset notifications: adding, removing or clearing them never
    * informs the data descriptor.
    */
   private ArrayList calculationList_;

   /**
    * Optional link; while it is null, or while its data descriptor is null, adding and removing
    * measure values skip the data descriptor calls.
    */
   private DatasetDescriptor dataset_;

   public MeasureValuesGroup() {
      groupName_ = DEFAULT_GROUPNAME;
      valueList_ = new ArrayList();
      calculationList_ = new ArrayList();
   }

   protected MeasureValuesGroup(XMLMeasureValuesGroup delegate, SerializationHelper serializationHelper) {
      // Runs the no-arg constructor first so both lists exist before the loops below append to
      // them; the default name is then overwritten from the XML.
      this();

      groupName_ = delegate.m_a_groupName;

      {
         XMLMeasureValuesRef dm;
         Iterator it = delegate.m_list_measureValuesRef.iterator();
         while (it.hasNext()) {
            dm = (XMLMeasureValuesRef)it.next();
            // The helper must already know each uid as a MeasureValues, or the cast throws
            // ClassCastException; values go straight into the list, so no data descriptor is
            // notified here (dataset_ is still null at this point).
            valueList_.add(((MeasureValues) serializationHelper
                  .getObjectFromSerialUid(dm.m_a_dataContainerId.id)));
         }
      }

      {
         XMLCalculation dm;
         Iterator it = delegate.m_list_calculation.iterator();
         while (it.hasNext()) {
            dm = (XMLCalculation)it.next();
            // Each calculation is rebuilt from its own XML node with the same helper, keeping the
            // XML order.
            calculationList_.add(new Calculation(dm, serializationHelper));
         }
      }
   }

   /**
    * Empties the group and detaches it from its dataset; each measure value is reported as
    * removed, while calculations are dropped without notice.
    */
   public void clear() {
      Iterator it;
      MeasureValues currentMeasureValues;

      it = getMeasureValuesIterator();
      while (it.hasNext()) {
         currentMeasureValues = (MeasureValues) it.next();
         // The notification has to run before dataset_ is nulled below, because notifyRemoved
         // reaches the data descriptor through dataset_.
         notifyRemoved(currentMeasureValues);
      }
      it = getCalculationIterator();
      valueList_.clear();
      calculationList_.clear();

      dataset_ = null;
   }

   /**
    * Appends without a duplicate check, so the same MeasureValues can appear twice; the data
    * descriptor is told only when the group is already attached to a dataset that has one.
    */
   public void addMeasureValues(MeasureValues measureValues) {
      // The guard avoids building the message when debug output is off, since the message calls
      // toString on this group and its lists.
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("Adding to current:"
            + this + " mv:" + measureValues);
      }

      valueList_.add(measureValues);
      if( dataset_!=null && dataset_.getDataDescriptor()!=null ) {
         dataset_.getDataDescriptor().addDataContainer(measureValues);
      }
   }

   private void notifyRemoved(MeasureValues measureValues) {
      if( dataset_!=null && dataset_.getDataDescriptor()!=null ) {
         dataset_.getDataDescriptor().notifyRemoveDataContainer(measureValues);
      }
   }

   public void removeMeasureValues(MeasureValues measureValues) {
      if (LOGGER.isDebugEnabled()) {
         LOGGER.debug("Removing to current:"
            + this + " mv:" + measureValues);
      }

      // ArrayList.remove drops only the first element equal to the argument; the notification
      // below is sent whether or not anything was removed.
      valueList_.remove(measureValues);
      notifyRemoved(measureValues);
   }

   public void addCalculation(Calculation calculation) {
      calculationList_.add(calculation);
   }

   public void removeCalculation(Calculation calculation) {
      calculationList_.remove(calculation);
   }

   /**
    * Returns a fresh array in list order; changing the array does not change the group, though its
    * elements are the group's own MeasureValues objects.
    */
   public MeasureValues[] getMeasureValuesList() {
      return (MeasureValues[]) valueList_.toArray(new MeasureValues[0]);
   }

   public Calculation[] getCalculationList() {
      return (Calculation[]) calculationList_.toArray(new Calculation[0]);
   }

   public String getGroupName() {
      return groupName_;
   }

   public void setGroupName(String n) {
      groupName_ = n;
   }

   public DatasetDescriptor getDataset() {
      return dataset_;
   }

   public void setDataset(DatasetDescriptor dataset) {
      dataset_ = dataset;
   }

   /**
    * Asks each MeasureValues and each Calculation for its adapter, index for index in list order;
    * for example, two measure values and one calculation give arrays of length 2 and 1 for the
    * MeasureValuesGroupAdapter.
    */
   protected MeasureValuesGroupAdapter getValueGroupAdapter() {
      MeasureValuesGroupAdapter result;
      MeasureValues mvallist[];
      MeasureValuesAdapter mvadapterlist[];
      Calculation calclist[];
      CalculationAdapter calculationadapterlist[];
      int i;

      mvallist = this.getMeasureValuesList();
      mvadapterlist = new MeasureValuesAdapter[mvallist.length];
      for (i = 0; i < mvadapterlist.length; i++) {
         mvadapterlist[i] = mvallist[i].getValueAdapter();
      }

      calclist = this.getCalculationList();
      calculationadapterlist = new CalculationAdapter[calclist.length];
      for (i = 0; i < calculationadapterlist.length; i++) {
         calculationadapterlist[i] = calclist[i].getCalculationAdapter();
      }

      result =
         new MeasureValuesGroupAdapter(
            mvadapterlist,
            calculationadapterlist);
      return result;
   }

   /**
    * This is a live iterator over the internal list. Removing through it skips the data descriptor
    * notification, and adding to the group while iterating makes the next call to next() throw
    * ConcurrentModificationException.
    */
   public Iterator getMeasureValuesIterator() {
      return valueList_.iterator();
   }

   public Iterator getCalculationIterator() {
      return calculationList_.iterator();
   }

   /**
    * Copies the name and both lists into a new group that shares the same MeasureValues and
    * Calculation objects; the dataset link is not copied, so the addMeasureValues calls below
    * notify nothing.
    */
   protected static MeasureValuesGroup newInstance(MeasureValuesGroup clone) {
      MeasureValuesGroup ret = new MeasureValuesGroup();
      ret.setGroupName(clone.getGroupName());
      {
         Iterator it = clone.getMeasureValuesIterator();
         while (it.hasNext()) {
            ret.addMeasureValues((MeasureValues) it.next());
         }
      }
      {
         Iterator it = clone.getCalculationIterator();
         while (it.hasNext()) {
            ret.addCalculation((Calculation) it.next());
         }
      }
      return ret;
   }

   /*
    * (non-Javadoc)
    *
    * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
    */
   public Object getXMLDelegate() {
      // Writes the name, the measure-values uids and the calculation delegates; the dataset link
      // is not part of the XML.
      final XMLMeasureValuesGroup delegate = new XMLMeasureValuesGroup();

      delegate.m_a_groupName = groupName_;

      {
         Iterator it = getMeasureValuesIterator();
         while (it.hasNext()) {
            XMLMeasureValuesRef dm = new XMLMeasureValuesRef();
            // Writes into m_a_dataContainerId without creating it, so a new XMLMeasureValuesRef
            // must already carry that object; only the uid is stored, and reading it back resolves
            // the uid again.
            dm.m_a_dataContainerId.id = ((MeasureValues) it.next()).getUid();
            delegate.m_list_measureValuesRef.add(dm);
         }
      }

      {
         Iterator it = getCalculationIterator();
         while (it.hasNext()) {
            delegate.m_list_calculation.add(((Calculation) it.next()).getXMLDelegate());
         }
      }

      return delegate;
   }

   /**
    * Compares both lists element by element and in order; the group name is not compared, so two
    * groups with different names and equal contents are equal.
    */
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      }
      if (!(object instanceof MeasureValuesGroup)) {
         return false;
      }
      MeasureValuesGroup group = (MeasureValuesGroup) object;
      return Arrays.equals(getMeasureValuesList(), group.getMeasureValuesList())
         && Arrays.equals(getCalculationList(), group.getCalculationList());
   }

   /**
    * Uses the same two arrays that equals compares and leaves out the name, as equals does.
    */
   public int hashCode() {
      int result = 23;
      result = HashCodeHelper.hash(result, getMeasureValuesList());
      result = HashCodeHelper.hash(result, getCalculationList());
      return result;
   }

   /**
    * Returns the internal list itself, not a copy, so changes made through it bypass the data
    * descriptor notifications.
    */
   Collection getAllDataContainers() {
      return valueList_;
   }

   /**
    * Linear search by equals that returns the position of the first match, or -1; for a list [a,
    * b, c] and an mv equal to b, the loop returns 1.
    */
   public int getMeasureValuesIndex(MeasureValues mv) {
      int i = 0;
      for (Iterator itor = valueList_.iterator(); itor.hasNext();) {
         final MeasureValues m = (MeasureValues)itor.next();
         if (m.equals(mv)) {
            return i;
         }
         i++;
      }
      return -1;
   }

   public String toString() {
      final StringBuffer ret = new StringBuffer();
      ret.append("MeasureValuesGroup[");
         ret.append("calculationList_ = ").append(calculationList_);
         ret.append(", groupName_ = ").append(groupName_);
         ret.append(", valueList_ = ").append(valueList_);
         ret.append("]");
      return ret.toString();
   }
}
