package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.ImportOptions.CuidMutator;
import com.torvevia.sdk.biar.internal.ImportPropertyBag.Backpatch;
import com.torvevia.sdk.biar.internal.rel.RelationshipManager;
import com.torvevia.sdk.biar.om.internal.db.IReadOnlyView;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Represents an object during a session import process.
 * This class is not thread safe.
 */
public class ImportObject implements Serializable
{
    /**
     * Serialization version ID for this class
     */
    private static final long serialVersionUID = 0L;

    /**
     * Logger.
     */
    private static final ILogger LOG = LoggerManager.getLogger(ImportObject.class);

    /**
     * The BI cuid of the object being imported.
     */
    private String m_CUID;

    /**
     * The CUID of the object's parent
     */
    private String m_parentCUID;

    /**
     * True if this object is new and we have to perform an add.
     */
    private boolean m_new;

    private boolean m_verified;

    /**
     * Flag to indicate whether the ImportObject has any type of update content
     * (Properties, Relations, Backpatches, etc.).
     */
    private boolean m_hasContent = true;

    public boolean isTargetMissing_SI_FILES = false;
    /**
     * The object's properties.
     */
    private ImportPropertyBag m_properties = new ImportPropertyBag();

    private Relations m_relations = new Relations();

    /**
     * The map of properties and values take from reflection setters in the infoset.  The set methods
     * are stored by first finding the parent InfoBag setter, and then mapping the property id to
     * the first parameter (always the ID and type to set).
     *
     * The structure used for storing the methods is a map<parentInterface, property setters>.
     */
    private Map<ImportPropertyBag, List<SetterMethodInfo>> m_setters = new HashMap<ImportPropertyBag, List<SetterMethodInfo>>();
    private Map<ImportPropertyBag, List<GetterMethodInfo>> m_getters = new HashMap<ImportPropertyBag, List<GetterMethodInfo>>();

    /**
     * Transient map used as a storage for repeatedly used getters of objects containing groupings.
     * <br>KEY: reflection getter method name.
     * <br>VALUE: the child object
     */
    private transient HashMap<String, Object> m_topLevelOwners;


    /**
     * The DynamicCaller is used to call dynamically constructed getter and setter methods.
     */
    private transient DynamicCaller m_dynCaller;

    // Transients.
    private transient IInfoStore      m_infoStore;

    private transient List<ImportObject> m_childrenObjects;

    /**
     * A base abstract class which contains the backpatch implementation
     * of a backpatch.
     * It also "backpatches" (removes) parent collection elements if the child property is removed.
     */
    private abstract static class BackpatchImpl implements ImportPropertyBag.IBackpatchImpl
    {
        /**
         * Required to avoid a compiler warning.
         * Increment if fields change.
         */
        private static final long serialVersionUID = 0L;

        public void removeReference(Backpatch backpatch, IEventHandler eventHandler)
        {
            ImportPropertyBag parent = backpatch.getParentBag();
            String propertyName = backpatch.getPropertyName();

            try
            {
                //If this wasn't a NumberFormatException, then we need to
                //"backpatch" the parent by removing the appropriate array element
                //instead of removing the entire array. Eg. If we had 3 elements,
                // <0,1,2,3>, and element 2 can't be resolved, "remove" it turning
                //the collection into count=2, <0,1,3>.
                int index = Integer.parseInt(propertyName);
                // Array element names are 1-based, while PropertyArrayHelper.remove takes a
                // 0-based index, hence index - 1.
                new PropertyArrayHelper( parent, InfoObjectPropertyList.total_i).remove(index - 1);
            }
            catch (NumberFormatException e)
            {
                //This was not a reference in a parent array, just remove the property.
                parent.removeLocal(propertyName);
            }
        }
    }

    /**
     * Backpatch that writes the resolved ID into the property.
     */
    private class IDBackpatchImpl extends BackpatchImpl
    {
        /**
         * Required to avoid a compiler warning.
         * Increment if fields change.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Event type fired when the reference is removed,
         * or null if no event should be fired.
         */
        private final IEventHandler.EventType m_eventType;

        /**
         * Constructor.
         */
        public IDBackpatchImpl(IEventHandler.EventType eventType)
        {
            m_eventType = eventType;
        }

        public void updateReference(Backpatch backpatch, Integer value)
        {
            // Just update the property.
            backpatch.getParentBag().setProperty(backpatch.getPropertyName(), value.intValue());
        }

        public void removeReference(Backpatch backpatch, IEventHandler eventHandler)
        {
            if (eventHandler != null && m_eventType != null)
            {
                synchronized (eventHandler)
                {
                    // The handler is locked during the call, so events coming from several import
                    // objects that share it are handled one at a time.
                    eventHandler.handleEvent(m_eventType, new Object[] { m_properties.getString(PropertyIDs.SI_NAME), m_CUID, backpatch.getCUID(),
                                                                         m_properties.getString(PropertyIDs.SI_SPECIFIC_KIND) });
                }
            }

            // BackpatchImpl.removeReference removes the property.
            super.removeReference(backpatch, eventHandler);
        }
    }

    /**
     * Backpatch that writes the resolved ID into an alias string.
     */
    private static class AliasBackpatchImpl extends BackpatchImpl
    {
        /**
         * Required to avoid a compiler warning.
         * Increment if fields change.
         */
        private static final long serialVersionUID = 0L;

        private final String m_prefix;

        /**
         * @param prefix The prefix for the alias string, including the ":#" separator.
         */
        public AliasBackpatchImpl(String prefix)
        {
            m_prefix = prefix;
        }

        public void updateReference(Backpatch backpatch, Integer value)
        {
           backpatch.getParentBag().setProperty(backpatch.getPropertyName(), m_prefix + value.toString());
        }
    }

    /**
     * Backpatch for attribute references; it never updates the property.
     */
    private static class AttributesBackpatchImpl extends BackpatchImpl
    {
        /**
         * Required to avoid a compiler warning.
         * Increment if fields change.
         */
        private static final long serialVersionUID = 0L;

        public void updateReference(Backpatch backpatch, Integer value)
        {
            // We do nothing in this case.
        }
    }

    /**
     * This privately used class is used to hold information about
     * properties that the import will set on an object owner on import.
     */
    private static class SetterMethodInfo implements Serializable
    {
        /**
         * Required to avoid a compiler warning.
         * Increment if fields change.
         */
        private static final long serialVersionUID = 0L;

        public final Integer id;
        public final String methodName;
        /** As long as this is not null, a second parameter call will be done for it. */
        public final Integer nParameter;
        public String parentInterfaceGetter;

        public SetterMethodInfo(Integer id, String metName, String nthParameter)
        {
            this.id = id;
            methodName = metName;
            if(nthParameter == null)
            {
                nParameter = null;
            }
            else
            {
                // A non-numeric parameter index throws NumberFormatException when the setter is
                // registered.
                nParameter = new Integer(Integer.parseInt(nthParameter));
            }
        }
        /**
         * True when the setter takes a single parameter.
         */
         public boolean isSingleSetParameter()
         {
             return (nParameter == null);
         }
    }

    private static class GetterMethodInfo implements Serializable
    {
        /**
         * Required to avoid a compiler warning.
         * Increment if fields change.
         */
        private static final long serialVersionUID = 0L;

        /** the property id to set on return value */

        public final Integer id;
        public final String methodName;

        /** As long as this is not null, a collection call will be performed on the parent infoBag */
        public final Integer collectionIndex;
        public final Integer paramPropID;
        public String parentInterfaceGetter;

        public GetterMethodInfo(Integer id, String metName, Integer collIndex)
        {
            this.id = id;
            methodName = metName;
            collectionIndex = collIndex;
            paramPropID = null;
        }

        public GetterMethodInfo(Integer id, String metName, String paramPropName)
        {
            this.id = id;
            methodName = metName;
            collectionIndex = null;
            paramPropID = IDHelper.nameToID(paramPropName);
        }

        public boolean hasPropertyParameter()
        {
            return (paramPropID != null);
        }
    }

    /**
     * Clears all the content of the object, including properties and relations.
     * This method should only be applied to objects that will not be updated.
     */
    public void clearContent()
    {
        // We need to clear everything except the CUID property (since we need
        // this to identify the object after it has been updated), and any property
        // that indicates that the object needs to be secured (e.g. Security Info).
        Iterator itr = InfoObjectHelper.getAllIterator(m_properties);

        while (itr.hasNext())
        {
            Integer propId = ((Property) itr.next()).getID();

            // The CUID is kept so the object can still be identified, and both security info forms
            // are kept so its security can still be applied.
            if (!propId.equals(PropertyIDs.SI_CUID) &&
                !propId.equals(InfoObjectPropertyList.securityInfo_i) &&
                !propId.equals(InfoObjectPropertyList.securityInfo2_i))
            {
                itr.remove();
            }
        }

        m_relations = new Relations();
        // Once cleared, hasContent reports false even though the CUID and security properties are
        // still there.
        m_hasContent = false;
    }

    /**
     * Determines whether the object has any content apart from the CUID.
     */
    public boolean hasContent()
    {
        return m_hasContent;
    }

    public boolean hasSecurity()
    {
        return ((m_properties.get(InfoObjectPropertyList.securityInfo2_i) != null) ||
                (m_properties.get(InfoObjectPropertyList.securityInfo_i) != null));
    }

    /**
     * Copy the internal property bag and relations to an {@link IInfoObject}.
     * @throws XSDException if the XSD is invalid.
     */
    public void copyToIInfoObject(IInfoObject infoObj, RelationshipManager relMgr, IInfoStore infoStore, ImportOptions opts)
    throws XSDException, SDKException
    {
        copyToIInfoObject(infoObj, relMgr, infoStore, opts, null);
    }

    /**
     * Copy the internal property bag and relations to an {@link IInfoObject}.
     *
     * @throws XSDException if the XSD is invalid.
     */
    public void copyToIInfoObject(IInfoObject infoObj, RelationshipManager relMgr, IInfoStore infoStore, ImportOptions opts, IReadOnlyView odb)
    throws XSDException, SDKException
    {
        // Before writing properties, make sure there are no backpatches.
        if (m_properties.getBackpatchIterator().hasNext())
        {
            throw new IllegalStateException();
        }

        m_infoStore = infoStore;

        // Relationships are updated before the properties are copied.
        m_relations.updateRelationships(relMgr, infoObj, m_properties, opts, odb);

        for (Iterator propIter = InfoObjectHelper.getAllIterator(m_properties); propIter.hasNext();)
        {
            Property prop = (Property) propIter.next();
            Integer propId = prop.getID();
            Object value = prop.getValue();

            if (propId.equals(InfoObjectPropertyList.processingInfo_i))
            {
                // Processing info is copied with the info object as owner, while scheduling info
                // below uses the scheduling object as owner. Either is skipped when the target
                // returns null for it.
                if(infoObj.getProcessingInfo()!= null)
                {
                    updateCopyPropBag(infoObj.getProcessingInfo().properties(),
                                      infoObj,
                                      (ImportPropertyBag) value,
                                      null);
                }
            }
            else if (propId.equals(InfoObjectPropertyList.schedulingInfo_i))
            {
                if(infoObj.getSchedulingInfo()!=null)
                {
                    updateCopyPropBag(infoObj.getSchedulingInfo().properties(),
                                      infoObj.getSchedulingInfo(),  //set the scheduling object as owner
                                      (ImportPropertyBag) value,
                                      null);
                }
            }
            else
            {
                updatePropIfNeeded(infoObj.properties(), infoObj, m_properties, prop, null);
            }
        }

        // Perform the collected setter calls that take parameters.
        if(m_dynCaller != null)
        {
            m_dynCaller.callMethodsWithParameters();
        }
    }

    /**
     * If the object has a "SI_FILES" property in its processing info, removes the property
     * and returns its value. If not, returns null.
     */
    public Integer extractProcessingFiles()
    {
        if (m_properties != null)
        {
            PropertyBag procInfo = m_properties.getPropertyBag(InfoObjectPropertyList.processingInfo_i);

            if (procInfo != null)
            {
                Property pFiles = procInfo.getItem(InfoObjectPropertyList.files_i);

                if (pFiles != null)
                {
                    Object val = pFiles.getValue();

                    // SI_FILES is removed only when its value is an Integer; a value of any other
                    // type stays and null is returned.
                    if (val instanceof Integer)
                    {
                        procInfo.removeLocal(InfoObjectPropertyList.files_i);

                        return (Integer)val;
                    }
                }
            }
        }

        return null;
    }

    /**
     * If the object has Security Info 2.0, removes and returns it. Otherwise, attempts
     * to retrieve and remove Security Info 1.0.
     *
     * @return The security info or null if object has not security info.
     */
    public PropertyBag extractSecurityInfo()
    {
        PropertyBag secInfo = null;

        if (m_properties != null)
        {
            secInfo = m_properties.getPropertyBag(InfoObjectPropertyList.securityInfo2_i);
            // Removal takes place whether or not the 2.0 bag was present; 1.0 is looked up only
            // when there is no 2.0 bag.
            m_properties.removeLocal(InfoObjectPropertyList.securityInfo2_i);

            if (secInfo == null)
            {
                secInfo = m_properties.getPropertyBag(InfoObjectPropertyList.securityInfo_i);
                m_properties.removeLocal(InfoObjectPropertyList.securityInfo_i);
            }
            else
            {
                // Mark the returned bag as Security Info 2.0.
                secInfo.addItem(InfoObjectPropertyList.securityInfo2_i, new Boolean(true), 0);
            }
        }

        return secInfo;
    }

    public ImportPropertyBag properties()
    {
        return m_properties;
    }

    public String getSpecificKind()
    {
        String kind = m_properties.getString(PropertyIDs.SI_SPECIFIC_KIND);

        if (kind == null)
        {
            kind = m_properties.getString(PropertyIDs.SI_KIND);
        }

        return kind;
    }

    public String getCUID()
    {
        // The CUID is read from the properties once and then cached, so later property changes do
        // not reach it; mutateCuids and setParentCUID update both the field and the property.
        if (m_CUID == null)
        {
            m_CUID = m_properties.getString(InfoObjectPropertyList.cuid_i);
        }

        return m_CUID;
    }

    /**
     * The CUID of the object's parent
     */
    public String getParentCUID()
    {
        if (m_parentCUID == null)
        {
            m_parentCUID = m_properties.getString(InfoObjectPropertyList.parentcuid_i);
        }

        return m_parentCUID;
    }

    public Collection<String> getUnresolvedCuids()
    {
        HashSet<String> cuids = new HashSet<String>();

        for (Iterator itr = m_properties.getBackpatchIterator(); itr.hasNext(); )
        {
            cuids.add(((Backpatch) itr.next()).getCUID());
        }

        return cuids;
    }

    public void resolveCuids(Map<String, Integer> idMap)
    {
        for (Iterator itr = m_properties.getBackpatchIterator(); itr.hasNext(); )
        {
            Backpatch b = ((Backpatch) itr.next());
            Integer id = idMap.get(b.getCUID());

            if (id != null)
            {
                b.updateReference(id);
                // Only resolved backpatches are removed; unresolved ones stay for
                // getUnresolvedCuids or removeUnresolvedCuids.
                itr.remove();
            }
        }
    }

    public void removeUnresolvedCuids(IEventHandler eventHandler)
    {
        // Remove all the remaining backpatchers.
        for (Iterator itr = m_properties.getBackpatchIterator(); itr.hasNext(); )
        {
            Backpatch b = ((Backpatch) itr.next());
            // Each remaining reference is removed from its parent (as an array element or as a
            // whole property) before its backpatch is dropped.
            b.removeReference(eventHandler);
            itr.remove();

            LOG.info("Removed a reference to the unresolved CUID '" + b.getCUID() + "' from the object with " +
                     "CUID '" + getCUID() + "'.");
        }
    }

    public boolean hasSchedulingInfo()
    {
        return m_properties.containsKey(InfoObjectPropertyList.schedulingInfo_i);
    }

    public boolean hasProcessingInfo()
    {
        return m_properties.containsKey(InfoObjectPropertyList.processingInfo_i);
    }


    //private package methods.

    void setParentCUID(String newCuid)
    {
        m_parentCUID = newCuid;
        m_properties.setProperty(InfoObjectPropertyList.parentcuid_i, newCuid);
    }

    /**
     * The children objects that belong to this ImportObject; only set for top-level objects.
     * This is not serialized.
     */
    List<ImportObject> getChildrenObjects()
    {
        return m_childrenObjects;
    }

    /**
     * The children objects that belong to this ImportObject; only set for top-level objects.
     * This is not serialized.
     */
    void setChildrenObjects(List<ImportObject> objects)
    {
        m_childrenObjects = objects;
    }
    /**
     * True if this object is new and we have to perform an add.
     */
    boolean isNewObject()
    {
        return m_new;
    }

    void setNewObject(boolean newObject)
    {
        m_new = newObject;
    }

    void setVerified(boolean isVerified)
    {
       m_verified = isVerified;
    }

    boolean isVerified()
    {
       return m_verified;
    }

    void addAttributesToUpdate(ImportPropertyBag parentBag, String propName, CuidMutator cuidMutator, String cuid) {
        parentBag.addBackpatch(propName, mapCuidSafely(cuidMutator, cuid), new AttributesBackpatchImpl());
   }

   void addAliasToUpdate(ImportPropertyBag parentBag, String propName, CuidMutator cuidMutator, String alias)
    {
        // Aliases without the ":#" separator get no backpatch and stay as they are; the prefix
        // keeps the separator, so "a:#X" gives the prefix "a:#" and the CUID "X".
        int splitIndex = alias.indexOf(":#");

        if (splitIndex >= 0)
        {
            String prefix = alias.substring(0, splitIndex+2);
            String cuid = alias.substring(splitIndex+2);

            parentBag.addBackpatch(propName, mapCuidSafely(cuidMutator, cuid), new AliasBackpatchImpl(prefix));
        }
    }

    void addIdToUpdate(ImportPropertyBag parentBag, String propName, CuidMutator cuidMutator, String cuid, IEventHandler.EventType eventType)
    {
        parentBag.addBackpatch(propName, mapCuidSafely(cuidMutator, cuid), new IDBackpatchImpl(eventType));
    }

    void addRelationToUpdate(ImportPropertyBag parentBag, String relationName)
    {
        m_relations.addRelationToUpdate(parentBag, relationName);
    }

    void addPropertySetter(ImportPropertyBag parentBag, Integer elementNameIDInt, String elementSetMethod, String elementSetParam)
    {
        List<SetterMethodInfo> setters = m_setters.get(parentBag);

        if (setters == null)
        {
            setters = new LinkedList<SetterMethodInfo>();
            m_setters.put(parentBag, setters);
        }

        setters.add(new SetterMethodInfo(elementNameIDInt, elementSetMethod, elementSetParam));
    }

    void addPropertyGetter(ImportPropertyBag parentBag, Integer elementNameIDInt, String elementGetMethod,
                           Integer collectionIndex, String parameterPropName)
    {
        // We use a null key for getters that have no set targets.
        ImportPropertyBag key;

        // Getters with no property ID go under the null key; getGroupingOwner looks up grouping
        // getters by name in that list.
        if (elementNameIDInt == null)
        {
             key = null;
        }
        else
        {
            key = parentBag;
        }

        List<GetterMethodInfo> getters = m_getters.get(key);

        if (getters == null)
        {
            getters = new LinkedList<GetterMethodInfo>();
            m_getters.put(key, getters);
        }

        // A getter has a parameter property only when it has no collection index; otherwise it is
        // stored with the collection index, which may be null.
        if (collectionIndex == null && parameterPropName != null)
        {
            getters.add(new GetterMethodInfo(elementNameIDInt, elementGetMethod, parameterPropName));
        }
        else
        {
            getters.add(new GetterMethodInfo(elementNameIDInt, elementGetMethod, collectionIndex));
        }

        m_getters.put(key, getters);
    }

    /**
     * When parsing the XSD we abstract grouping levels into a single bag, so the same bag is used.
     * By transferring the setter, getters and backpatches over to the new bag we can ensure data
     * is not lost in the transition, but that will not mess up traversals with duplicate bags.
     * @param oldBag The duplicated bag that we should avoid using from now on
     * @param newParentBag The new bag which will hold all the backpatches, setters and getters
     */
    void updateToNewParentBag(ImportPropertyBag oldBag, ImportPropertyBag newParentBag, String parentGetterName)
    {
        // Transfer backpatches to the new owner
        newParentBag.takeBackpatches(oldBag);

        // Transfer setters to the new owner
        List<SetterMethodInfo> setters = m_setters.get(oldBag);

        if (setters != null)
        {
            List<SetterMethodInfo> settersDest = m_setters.get(newParentBag);

            if (settersDest == null)
            {
                settersDest = new LinkedList<SetterMethodInfo>();
                m_setters.put(newParentBag, settersDest);
            }

            Iterator<SetterMethodInfo> itr = setters.iterator();
            while (itr.hasNext())
            {
                SetterMethodInfo s = itr.next();
                // Entries are moved, not copied, leaving the old bag's lists empty, and each one
                // is tagged with the grouping getter so that later calls resolve the grouping
                // owner.
                itr.remove();

                s.parentInterfaceGetter = parentGetterName;
                settersDest.add(s);
            }
        }

        // Transfer getters to the new owner
        List<GetterMethodInfo> getters = m_getters.get(oldBag);

        if (getters != null)
        {
            List<GetterMethodInfo> gettersDest = m_getters.get(newParentBag);

            if (gettersDest == null)
            {
                gettersDest = new LinkedList<GetterMethodInfo>();
                m_getters.put(newParentBag, gettersDest);
            }

            Iterator<GetterMethodInfo> itr = getters.iterator();
            while (itr.hasNext())
            {
                GetterMethodInfo g = itr.next();
                itr.remove();

                g.parentInterfaceGetter = parentGetterName;
                gettersDest.add(g);
            }
        }

        // Transfer relations to the new owner.
        m_relations.updateToNewParentBag(oldBag, newParentBag);
    }

    /**
     * Copies a property bag property into the destination parent bag, delegating
     * collections to updateCopyCollection.
     *
     * @return whether any property was updated
     */
    private boolean updatePropBagIfNeeded(IProperties destParentBag, Object ownerObject, GetterMethodInfo propGetter, Integer propid, Property sourceProp, Integer colIndex)
    throws XSDException, SDKException
    {
        ImportPropertyBag sourceBag = (ImportPropertyBag) sourceProp.getValue();
        IProperty destChildProp;

        if (destParentBag.containsKey(propid))
        {
            destChildProp = (IProperty) destParentBag.getProperty(propid);
        }
        else
        {
            // A missing child bag is created with the bag flag 134217728, so its value can be read
            // as IProperties just below.
            destChildProp = (IProperty) destParentBag.add(propid, "", 134217728);
        }

        // Bit 0x40000000 from the source property is copied onto the destination property
        // (1073741824 is the same bit), setting or clearing it.
        if ((sourceProp.getFlags() & 0x40000000) != 0)
        {
            ((Property)destChildProp).setFlag(1073741824);
        }
        else
        {
            ((Property)destChildProp).cleanFlag(1073741824);
        }

        IProperties destChildBag = (IProperties) destChildProp.getValue();

        // If the source framework property bag is of collection type, delegate
        // updating the properties to updateCopyCollection, which knows how to
        // use and interpret PropertyArrayHelper.
        if (sourceBag.isCollection())
        {
            return updateCopyCollection(destChildBag, ownerObject, propGetter, sourceBag, sourceProp, destParentBag);
        }
        else
        {
            if(isUsingSetters())
            {
                // Schedule options on an owner that is not a destination plugin skip the getter
                // and are copied against the current owner.
                if (sourceProp.getID().equals(PropertyIDs.SI_DEST_SCHEDULEOPTIONS) && !(ownerObject instanceof IDestinationPlugin))
                {
                    // Schedule options are copied with the current owner object.
                    return updateCopyPropBag(destChildBag, ownerObject, sourceBag, colIndex);
                }
                else if (propGetter != null)
                {
                    // Use the parent getter if this object is inside a grouping
                    if (propGetter.parentInterfaceGetter != null)
                    {
                        ownerObject = getGroupingOwner(ownerObject, propGetter.parentInterfaceGetter, m_properties, destParentBag);
                    }

                    try
                    {
                        if (propGetter.hasPropertyParameter())
                        {
                            Object paramValue = getPropertyValue(propGetter.paramPropID, sourceBag, destParentBag);

                            if (paramValue != null)
                            {
                                // When the parameter value cannot be found, the getter is not
                                // called and the current owner is kept.
                                ownerObject = getDynamicCaller().callGetterWithParameter(ownerObject, propGetter.methodName, paramValue);
                            }
                        }
                        else
                        {
                            ownerObject = getDynamicCaller().getChildObject(ownerObject, propGetter.methodName, propGetter.collectionIndex);
                        }
                    }
                    catch (Exception e)
                    {
                        //Reflection calls are not good at differentiating the reason for the exception.
                        //so assume it is preventable by the XSD.
                        // So the best we can do is wrap the exceptions so they can be reported back
                        // as XSD errors.
                        throw new XSDException.MethodCallException(propGetter.methodName, e.getMessage());
                    }
                }
            }
            // Delegate to updateCopyPropBag, which loops through the bag.
            return updateCopyPropBag(destChildBag, ownerObject, sourceBag, colIndex);

        }
    }

    private boolean updateCopyCollection(IProperties destChildBag, Object ownerObject, GetterMethodInfo propGetter, ImportPropertyBag sourceBag, Property sourceProp, IProperties destParentBag)
    throws XSDException, SDKException
    {
        // handle collections of bags and scalar collections
        PropertyArrayHelper<Object> sourceCollection = new PropertyArrayHelper<Object>(sourceBag,
                                                                      sourceBag.getCollectionCountId(),
                                                                      sourceBag.getCollectionBaseElementId());
        // If the target bag is different in size from the source bag,
        // clear the target collection and grow it.
        PropertyArrayHelper<Object> destCollection = new PropertyArrayHelper<Object>((PropertyBag) destChildBag,
                                                                    sourceBag.getCollectionCountId(),
                                                                    sourceBag.getCollectionBaseElementId());

        // Items without a value are treated as the same type as the first non-null item of the source collection.
        boolean isItemBag = false;

        // Only the first non-null item decides isItemBag; null items at other positions take that
        // type when the destination is rebuilt.
        for(int i=0; i<sourceCollection.size(); i++)
        {
            Object currentProp = sourceCollection.get(i);
            if(currentProp != null)
            {
                isItemBag = (currentProp instanceof PropertyBag);
                break;
            }
        }

        // The destination is rebuilt only when the sizes differ; each new slot is created as a bag
        // (flag 134217728) or as a scalar (flag 0), matching the source item.
        if (destCollection.size() != sourceCollection.size())
        {
            destCollection.clear();

            for (int nb = 0; nb < sourceCollection.size(); nb ++)
            {
                Object curSrcValue = sourceCollection.get(nb);

                boolean curIsSrcBag;

                if(null == curSrcValue)
                {
                    curIsSrcBag = isItemBag;
                }
                else
                {
                    curIsSrcBag = (curSrcValue instanceof PropertyBag);
                }

                destCollection.add("", curIsSrcBag ? 134217728 : 0);
            }
        }

        // If there is a getter, we need to retrieve the collection object.
        if(isUsingSetters() && (propGetter != null))
        {
            // Use the parent getter if this object is inside a grouping
            if (propGetter.parentInterfaceGetter != null)
            {
                ownerObject = getGroupingOwner(ownerObject, propGetter.parentInterfaceGetter, m_properties, destParentBag);
            }

            try
            {
                ownerObject = getDynamicCaller().getChildObject(ownerObject, propGetter.methodName, propGetter.collectionIndex);
            }
            catch (Exception e)
            {
                //Reflection calls are not good at differentiating the reason for the exception.
                //so assume it is preventable by the XSD.
                // So the best we can do is wrap the exceptions so they can be reported back
                // as XSD errors.
                throw new XSDException.MethodCallException(propGetter.methodName, e.getMessage());
            }
        }

        boolean propsUpdated = false;

        // Complex and legacy collections may carry further item properties besides the elements.
        boolean canHaveMorProps = sourceBag.isComplexCollection() || sourceBag.isLegacyCollection();

        int sourceElementCollId = sourceBag.getCollectionBaseElementId();

        // Cycle through the collection and update the properties
        for (int nb = 1; nb <= sourceCollection.size(); nb ++)
        {
            //NOTE: The collection id you get from ImportPropertyBag.getCollectionBaseElementId()
            // is one less than the real one.
            Integer sourcePropId = new Integer(sourceElementCollId + nb);
            propsUpdated |= updatePropIfNeeded(destChildBag, ownerObject, sourceBag, sourceBag.getItem(sourcePropId), sourcePropId);
            // Remove the copied element from the source so only the remaining item properties are left.
            if (canHaveMorProps)
            {
                // For complex or legacy collections, copied elements and then the count are
                // removed from the source, so only the extra item properties reach the
                // updateCopyPropBag call below. This changes the source bag.
                sourceBag.removeLocal(sourcePropId);
            }
        }

        // Ensure count is set if this is an empty collection
        if ((sourceCollection.size() == 0) && sourceBag.containsKey(sourceBag.getCollectionCountId()) &&
            !destChildBag.containsKey(sourceBag.getCollectionCountId()))
        {
            destChildBag.setProperty(sourceBag.getCollectionCountId(), 0);
        }

        if (canHaveMorProps)
        {
            // Once we have copied the descendants, we need to remove the count property.
            sourceBag.removeLocal(sourceBag.getCollectionCountId());
            // Now try to update any item properties on this bag
            propsUpdated |= updateCopyPropBag(destChildBag, ownerObject, sourceBag, null);
        }

        return propsUpdated;
    }

    private boolean updateCopyPropBag(IProperties destChildBag, Object ownerObject, ImportPropertyBag sourceBag, Integer colIndex)
    throws XSDException, SDKException
    {
        boolean propsUpdated = false;

        for (Iterator sPropIt = InfoObjectHelper.getAllIterator(sourceBag); sPropIt.hasNext(); )
        {
            Property p = (Property) sPropIt.next();

            // Without setters, empty source schedule options clear the destination options, and
            // the property is still passed on to updatePropIfNeeded below.
            if (!isUsingSetters() && (p.getID() == PropertyIDs.SI_DEST_SCHEDULEOPTIONS))
            {
                // Clear the destination schedule options if the source ones are empty.
                int ssize = sourceBag.getPropertyBag(p.getID()).size();
                int dsize = 0;

                Object destProp = destChildBag.get(p.getID());

                if (destProp != null)
                {
                        Object destPropValue = ((IProperty)destProp).getValue();

                        if (destPropValue != null)
                        {
                                dsize = ((IProperties)destPropValue).size();
                                if (ssize == 0)
                                {
                                        if (dsize != 0)
                                        {
                                                ((IProperties)destPropValue).clear();
                                        }
                                }
                        }
                }
            }
            else if (isUsingSetters() && (ownerObject instanceof IDestination) && (p.getID() == PropertyIDs.SI_DEST_SCHEDULEOPTIONS))
            {
                // Destination schedule options: look up the destination plugin by its prog id.
                String progID = null;

                Object prop = sourceBag.get(PropertyIDs.SI_PROGID);
                // A destination owner needs SI_PROGID in the same source bag; if it is missing,
                // the XSD is treated as invalid.
                if (prop == null)
                {
                                LOG.error("updateCopyPropBag InvalidXSDException - Could not find a prog id, which means invalid or no destination scheduling options present");
                                throw new XSDException.InvalidXSDException();
                }
                progID = prop.toString();
                if (progID != null && progID.length() > 0)
                {
                        PropertyBag sourceScheduleOptionsBag = p.getPropertyBag();
                        if (sourceScheduleOptionsBag == null || sourceScheduleOptionsBag.size() == 0)
                        {
                                ((IDestination) ownerObject).clear();
                        }
                        else
                        {
                                // Single quotes in the prog id are doubled so the name stays
                                // inside the SQL string literal.
                                String sql = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='" + progID.replace("'", "''") + "'";
                                IInfoObjects objs = m_infoStore.query(sql);
                                // Exactly one system object must match the prog id; zero or
                                // several matches both raise ImportInvalidElement.
                                if (objs == null || objs.size() != 1)
                                {
                                        LOG.error("updateCopyPropBag ImportInvalidElement - Couldn't find destination with prog id " + progID);
                                        throw new XSDException.ImportInvalidElement(progID);
                                }
                                try
                                {
                                        IDestinationPlugin destPlugin = (IDestinationPlugin)objs.get(0);
                                        // Set the prog id on the destination.
                                        ((IDestination)ownerObject).setFromPlugin(destPlugin);
                                        // Set the owner object to be the new schedule options.
                                        ownerObject = destPlugin.getScheduleOptions();
                                        // Set the plugin property bag.
                                        Object destScheduleOptions = destPlugin.properties().getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS).getValue();
                                        ((PropertyBag)destChildBag).setProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS, destScheduleOptions);
                                }
                                catch (ClassCastException cce)
                                {
                                        LOG.error("updateCopyCollection ImportInvalidElement - Invalid plugin type(not a destination) for prog id " + progID, cce);
                                        throw new XSDException.ImportInvalidElement(progID);
                                }
                        }
                }
            }

            //Update the property only if the value is different or if it
            // has a null value
            propsUpdated |= updatePropIfNeeded(destChildBag, ownerObject, sourceBag, p, colIndex);
        }

        return propsUpdated;
    }

    private DynamicCaller getDynamicCaller()
    {
        if(m_dynCaller == null)
        {
            m_dynCaller = new DynamicCaller();
        }
        return m_dynCaller;
    }

    private boolean updatePropIfNeeded(IProperties bag, Object ownerObject, ImportPropertyBag sourceParent, Property prop, Integer colIndex)
    throws XSDException, SDKException
    {
        if(prop == null)
        {
            return false;
        }

        Integer propid = prop.getID();
        Object value = prop.getValue();

        int flags = prop.getFlags();

        // The 0x100000 flag marks a property for deletion: adding it with a null value and then
        // removing it clears it on the destination, and this counts as an update.
        if ((flags & 0x100000) != 0)
        {
            // Adding the property with value null and then removing it
            // clears the property on the destination.
            bag.add(prop.getID(), null, 0);
            bag.remove(prop.getID());

            return true;
        }

        if (value == null)
        {
            // Value was null, return.
            return false;
        }   //NOTE: 'bag.getProperty(propid)' is never null except when it's a Bag that is not already created.
        else if (bag.containsKey(propid) && bag.getProperty(propid).getValue().equals(value))
        {
             return false;
        }

        // When a bag is passed on to updatePropBagIfNeeded, it will return
        // whether it has been modified so we can return that bit of information following its modification.
        if (value instanceof PropertyBag)
        {
            return updatePropBagIfNeeded(bag, ownerObject, getGetter(sourceParent, propid), propid, prop, colIndex);
        }
        else
        {
            // Default to updating values directly, unless a setter handled the value
            // or the property is temporary.
            boolean setDirectly = !ImportObjectBuilder.isTemporaryID(propid);
            SetterMethodInfo metSetter = getSetter(sourceParent, propid);

            if(metSetter != null)
            {
                if (metSetter.parentInterfaceGetter != null)
                {
                    ownerObject = getGroupingOwner(ownerObject, metSetter.parentInterfaceGetter, m_properties, bag);
                }

                try
                {
                    // Encrypted properties with a value are unpacked before use. If there is no value, the value is put on the bag without applying a setter, keeping its flags.
                    if(prop.isEncrypted() && value.toString().length() == 0)
                    {
                        SDKPropertyBag.SDKProperty sdkprop = (SDKPropertyBag.SDKProperty)bag.add(propid, value, 0);
                        sdkprop.setFlag(flags);
                    }
                    else
                    {
                        //NOTE: The value should never become null so it is not checked again.
                        if(prop.isEncrypted())
                        {
                            // The cast holds only while the destination bag is a PropertyBag; a
                            // default string handler is installed so unpack has one to use.
                            PropertyBag pbag = (PropertyBag)bag;
                            // If there is no stringhandler set for the property bag,
                            // set the default stringhandler.
                            if (pbag.getStringHandler() == null)
                            {
                                pbag.setStringHandler(StringHandlerFactory.getDefaultStringHandler());
                            }

                            value = pbag.getStringHandler().unpack(value.toString());
                        }
                        // Single-parameter setters can be called directly.
                        if(metSetter.isSingleSetParameter())
                        {
                            // If the setter reports that it handled the value, setDirectly becomes
                            // false and the raw value is not also written to the bag.
                            setDirectly &= !getDynamicCaller().call(ownerObject, metSetter.methodName, value);
                        }
                        else
                        {
                            // Multi-parameter setters are collected by the dynamic caller.
                            setDirectly &= !getDynamicCaller().addParameter(ownerObject, metSetter.methodName, colIndex, metSetter.nParameter, value);
                        }
                    }
                }
                catch (Exception e)
                {
                    //Reflection calls are not good at differentiating the reason for the exception.
                    //so assume it is preventable by the XSD.
                    // So the best we can do is wrap the exceptions so they can be reported back
                    // as XSD errors.
                    throw new XSDException.MethodCallException(metSetter.methodName, e.getMessage());
                }
            }

            if (setDirectly)
            {
                // Encrypted properties with a value are unpacked before use. If there is no value, the value is put on the bag keeping its flags.
                if(prop.isEncrypted() && value.toString().length() == 0)
                {
                    SDKPropertyBag.SDKProperty sdkprop = (SDKPropertyBag.SDKProperty)bag.add(propid, value, 0);
                    sdkprop.setFlag(flags);
                }
                else
                {
                    //NOTE: The value should never become null so it is not checked again.
                    if(prop.isEncrypted())
                    {
                        PropertyBag pbag = (PropertyBag)bag;
                        // If there is no stringhandler set for the property bag,
                        // set the default stringhandler.
                        if (pbag.getStringHandler() == null)
                        {
                            pbag.setStringHandler(StringHandlerFactory.getDefaultStringHandler());
                        }

                        value = pbag.getStringHandler().unpack(value.toString());
                    }

                  bag.add(propid, value, flags);
                }
            }
            // Non-bag values always count as updated at this point, whether a setter or the bag
            // received them.
            return true;
        }
    }

    /**
     * Determines if this is a BI Platform object that needs to use set* methods to modify the objects.
     */
    private boolean isUsingSetters()
    {
        // Registering any setter, on any bag, switches the whole object to reflection mode.
        return !m_setters.isEmpty();
    }

    /**
     * Return the correct parent owner object for this method.
     *
     * @param parentOwnerObject is the object we started from.
     * @param interfaceGetterName is the getter to invoke on the parent object
     */
    private Object getGroupingOwner(Object parentOwnerObject, String interfaceGetterName, PropertyBag sourceBag, IProperties destBag)
    {
        if (interfaceGetterName == null)
        {
            return parentOwnerObject;
        }

        if (m_topLevelOwners == null)
        {
            m_topLevelOwners = new HashMap();
        }

        // Owners are cached by getter name for the life of this object, so every property in the
        // same grouping reuses the first object that getter returned.
        Object ownerObject = m_topLevelOwners.get(interfaceGetterName);

        if (ownerObject == null)
        {
            ownerObject = parentOwnerObject;

            // Retrieve the matching method info so we can find the object.
            GetterMethodInfo methodInfo = null;
            // Scans the null-key getter list until a getter with this method name turns up; there
            // is no hasNext check, so the name must have been registered through addPropertyGetter
            // with a null property ID.
            for(Iterator<GetterMethodInfo> itr = m_getters.get(null).iterator(); methodInfo == null; )
            {
                GetterMethodInfo g = itr.next();
                if (interfaceGetterName.equals(g.methodName))
                {
                    methodInfo = g;
                }
            }

            try
            {
                // If the parameter property has no value in either bag, the getter is skipped and
                // the parent owner is cached for this name.
                if (methodInfo.hasPropertyParameter())
                {
                    // Use property with parameter, and skip calling the method if the parameter is null.
                    Object paramValue = getPropertyValue(methodInfo.paramPropID, sourceBag, destBag);

                    if (paramValue != null)
                    {
                        ownerObject = getDynamicCaller().callGetterWithParameter(parentOwnerObject, methodInfo.methodName, paramValue);
                    }
                }
                else
                {
                    // Use method without parameters
                    ownerObject = getDynamicCaller().getChildObject(parentOwnerObject, methodInfo.methodName, methodInfo.collectionIndex);
                }
            }
            catch (Exception e)
            {
                // If the getter call fails, the parent owner is cached and used instead, so later
                // lookups for this grouping do not retry the call.
                LOG.warn("getGroupingOwner: Could not call " + interfaceGetterName);
            }

            // Store result for next time.
            m_topLevelOwners.put(interfaceGetterName, ownerObject);
        }

        return ownerObject;
    }

    /**
     * The source bag is checked first and the destination bag is the fallback; returns null if
     * neither bag has the property.
     */
    private Object getPropertyValue(Integer propID, PropertyBag sourceBag, IProperties destBag)
    {
        Property prop = (Property) sourceBag.getItem(propID);

        if (prop != null)
        {
            return prop.getValue();
        }
        else
        {
            IProperty destProp = (IProperty) destBag.getProperty(propID);

            if (destProp != null)
            {
                return destProp.getValue();
            }
            else
            {
                return null;
            }
        }
    }

    /**
     * Find the setter operating on the given property ID for a given interface.
     */
    private SetterMethodInfo getSetter(ImportPropertyBag parent, Integer propertyID)
    {
        List<SetterMethodInfo> setters = m_setters.get(parent);

        if (setters == null)
        {
            return null;
        }

        Iterator<SetterMethodInfo> itr = setters.iterator();
        while (itr.hasNext())
        {
            SetterMethodInfo setter = itr.next();

            // The first setter registered for the ID wins; duplicates registered later are never
            // used.
            if (propertyID.equals(setter.id))
            {
               return setter;
            }
        }

        return null;
    }

    /**
     * Find the getter operating on the given property ID for a given interface.
     */
    private GetterMethodInfo getGetter(ImportPropertyBag parent, Integer propertyID)
    {
        List<GetterMethodInfo> getters = m_getters.get(parent);

        if (getters == null)
        {
            return null;
        }

        Iterator<GetterMethodInfo> itr = getters.iterator();
        while (itr.hasNext())
        {
            GetterMethodInfo getter = itr.next();

            if (propertyID.equals(getter.id))
            {
                return getter;
            }
        }

        return null;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();
    }

    private static String mapCuidSafely(CuidMutator cuidMutator, String unmappedCuid) {
        if (null == cuidMutator) {
            return unmappedCuid;
        }
        String mappedCuid = cuidMutator.map(unmappedCuid);
        // A mutator that returns null keeps the original CUID.
        if (null == mappedCuid) {
            return unmappedCuid;
        }
        return mappedCuid;
    }

    /**
     * Maps a CUID for the object itself, as well as its CUID for its parent to a different CUID, based
     * on the injected CuidMutator.
     * @param cuidMutator to handle the logic for deciding on one cuid value to another.
     */
    void mutateCuids(CuidMutator cuidMutator) {
        if (null == cuidMutator) {
            return;
        }
        // The parent CUID is mapped even if the object's own CUID was unchanged; a null result
        // leaves that value as it was.
        String newCuid = cuidMutator.map(getCUID());
        if (null != newCuid) {
            m_CUID = newCuid;
            m_properties.setProperty(InfoObjectPropertyList.cuid_i, newCuid);
        }
        String newParentCuid = cuidMutator.map(getParentCUID());
        if (null != newParentCuid) {
            setParentCUID(newParentCuid);
        }
    }
}
