/*
 * Extends PropertyBag so that every nested bag is an ImportPropertyBag, and records per bag which
 * collection kind it is and which property references still need backpatching. Backpatches are
 * keyed by property ID and point back to the bag that owns them. propertyChange keeps a map of
 * child bags in step with the properties, and takeBackpatches walks that map to move pending
 * backpatches from an older bag tree onto matching children of a new one. BackpatchIterator walks
 * a bag's own backpatches and then those of its children, recursively. Custom serialization writes
 * the backpatches, then the child bags one by one, then the remaining properties packed into one
 * blob; readObject reads them back in the same order.
 */
package com.torvevia.sdk.biar.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Provides a property bag implementation which additionally keeps track of
 * backpatches and property bag hierarchy (equivalent to ppg).
 * 
 */
public class ImportPropertyBag extends PropertyBag implements Serializable {
    private static final long serialVersionUID = 0L;

    /**
     * Pairs a property name and CUID with the bag that holds the property; updateReference and
     * removeReference pass this backpatch to its IBackpatchImpl. The parent is not final because
     * takeBackpatches moves backpatches into another bag.
     */
    public static class Backpatch {
        private static final long serialVersionUID = 0L;

        private final String m_propertyName;
        private final String m_cuid;

        private ImportPropertyBag m_parent;
        private final IBackpatchImpl m_impl;

        private Backpatch(String propName, String cuid, ImportPropertyBag parent, IBackpatchImpl impl) {
            m_propertyName = propName;
            m_cuid = cuid;
            m_parent = parent;
            m_impl = impl;
        }

        void setParentBag(ImportPropertyBag parent) {
            m_parent = parent;
        }

        public String getPropertyName() {
            return m_propertyName;
        }

        public String getCUID() {
            return m_cuid;
        }

        public ImportPropertyBag getParentBag() {
            return m_parent;
        }

        public void updateReference(Integer id) {
            m_impl.updateReference(this, id);
        }

        public void removeReference(IEventHandler eventHandler) {
            m_impl.removeReference(this, eventHandler);
        }

    }

    /**
     * Must be Serializable because writeObject writes each backpatch's impl object to the stream.
     */
    interface IBackpatchImpl extends Serializable {
        void updateReference(Backpatch backpatch, Integer id);

        void removeReference(Backpatch backpatch, IEventHandler eventHandler);
    }

    /**
     * Starts as the SI_TOTAL property ID and is replaced by setLegacyCollectionAttributes.
     */
    private Integer m_legacyCountId = (InfoObjectPropertyList.total_i);

    private Integer m_baseCollElementId = new Integer(0);

    /**
     * Stays -1 until one of the setCollectionAttributes overloads runs; the is...Collection checks
     * compare this value against XSDType constants.
     */
    private int m_rootTypeId = -1;

    /**
     * Transient because writeObject and readObject store these explicitly. Insertion order is kept
     * so ReverseIterator can hand back the newest entry first. Because the key is the property ID,
     * a second backpatch for the same property name replaces the first.
     */
    private transient LinkedHashMap<Integer, Backpatch> m_backpatches = new LinkedHashMap<Integer, Backpatch>();

    /**
     * Maps property ID to the nested ImportPropertyBag stored under it; propertyChange keeps it up
     * to date, and takeBackpatches and BackpatchIterator read it.
     */
    private transient Map<Integer, ImportPropertyBag> m_children = new HashMap<Integer, ImportPropertyBag>();

    public ImportPropertyBag() {
        // no-arg constructor used for serialization
    }

    /**
     * Copies all properties of the given bag, turning every nested property
     * bag into an import property bag.
     * 
     * @param pBag
     *            the bag to copy
     */
    public ImportPropertyBag(PropertyBag pBag) {
        // Walks every property of the source bag and recursively wraps container values, so the
        // whole nested tree is converted.
        for (Iterator<Property> itr = pBag.allIterator(); itr.hasNext();) {
            Property p = itr.next();
            Object value = p.getValue();
            if (p.isContainer())
                value = new ImportPropertyBag((PropertyBag) value);
            // the 0x08000000 flag is dropped from every copied property
            addItem(p.getID(), value, p.getFlags() & 0xf7ffffff);
        }
    }

    /**
     * Wraps any plain PropertyBag value in a new ImportPropertyBag, so nested bags always support
     * backpatches and children; values that already are ImportPropertyBags are stored as given.
     */
    @Override
    public Property addItem(Object id, Object value, int flags) {
        if (value instanceof PropertyBag && !(value instanceof ImportPropertyBag)) {
            PropertyBag bag = (PropertyBag) value;
            return super.addItem(id, new ImportPropertyBag(bag), flags);
        }
        return super.addItem(id, value, flags);
    }

    /**
     * If the type has no root type, the previous root type ID is kept.
     */
    void setCollectionAttributes(XSDType type) {
        XSDType rootType = type.getRootType();
        if (rootType != null)
            m_rootTypeId = rootType.getId();
    }

    void setCollectionAttributes(int rootTypeId) {
        m_rootTypeId = rootTypeId;
    }

    /**
     * base element name is '<elementname>0'.
     * 
     */
    void setLegacyCollectionAttributes(String baseCollElementName, String counterName) {
        // Element IDs are built from the base name plus "0", so the base name "SI_FILE" gives the
        // ID of "SI_FILE0".
        m_baseCollElementId = IDHelper.nameToID(baseCollElementName + "0");
        m_legacyCountId = IDHelper.nameToID(counterName);
    }

    /**
     * True for the legacy, relation and complex kinds, and also for plain and GUID collections,
     * which have no predicate of their own.
     */
    public boolean isCollection() {
        return isLegacyCollection() || isRelation() || isComplexCollection() || m_rootTypeId == XSDType.COLLECTION_ID
                || m_rootTypeId == XSDType.GUID_COLLECTION_ID;
    }

    public boolean isLegacyCollection() {
        return m_rootTypeId == XSDType.LEGACY_COLLECTION_ID;
    }

    public boolean isComplexCollection() {
        return m_rootTypeId == XSDType.COMPLEX_COLLECTION_ID;
    }

    public boolean isRelation() {
        return m_rootTypeId == XSDType.RELATION_ID;
    }

    public Integer getCollectionCountId() {
        return m_legacyCountId;
    }

    public Integer getCollectionBaseElementId() {
        return m_baseCollElementId;
    }

    /**
     * After the base class handles the change, the property is looked up again by ID. If it is
     * gone or its raw value is null, any backpatch for it is dropped. The child map gets the
     * ImportPropertyBag value only while the property still exists; any other value removes the
     * entry.
     */
    @Override
    public void propertyChange(Property changed) {
        super.propertyChange(changed);
        Property currentProp = getItem(changed.getID());
        if (currentProp == null || currentProp.getRawValue() == null)
            m_backpatches.remove(changed.getID());
        if (changed.getValue() instanceof ImportPropertyBag) {
            if (currentProp == null)
                m_children.remove(changed.getID());
            else
                m_children.put(changed.getID(), (ImportPropertyBag) changed.getValue());
        } else
            m_children.remove(changed.getID());
    }

    /**
     * Each new backpatch is owned by this bag until takeBackpatches moves it.
     */
    void addBackpatch(String propertyName, String cuid, IBackpatchImpl impl) {
        m_backpatches.put(IDHelper.nameToID(propertyName), new Backpatch(propertyName, cuid, this, impl));
    }

    /**
     * The self-check matters: without it, the loop would put each entry back into the same map,
     * and the clear() below would then delete all of this bag's backpatches.
     */
    void takeBackpatches(ImportPropertyBag oldBag) {
        if (oldBag == this)
            return;

        for (Map.Entry<Integer, Backpatch> e : oldBag.m_backpatches.entrySet()) {
            Backpatch b = e.getValue();
            b.setParentBag(this); // change parent
            m_backpatches.put(e.getKey(), b);
        }
        // Clearing the old map ensures each backpatch belongs to only one bag after the move.
        oldBag.m_backpatches.clear();

        // Recursion happens only for children found in both bags under the same property ID; old
        // children with no counterpart here keep their backpatches.
        for (Map.Entry<Integer, ImportPropertyBag> e : oldBag.m_children.entrySet()) {
            ImportPropertyBag newChild = m_children.get(e.getKey());
            if (newChild != null)
                newChild.takeBackpatches(e.getValue());
        }
    }

    Iterator<Backpatch> getBackpatchIterator() {
        return new BackpatchIterator();
    }

    /**
     * The stream order is: default fields, the backpatch count with a name/CUID/impl triple for
     * each, the child count, an ID/bag/flags triple for each ImportPropertyBag-valued property,
     * and finally one packed blob holding all other properties. readObject reads the child triples
     * by the written count, so that count must equal the number of ImportPropertyBag values
     * written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(m_backpatches.size());
        for (Backpatch b : m_backpatches.values()) {
            out.writeObject(b.getPropertyName());
            out.writeObject(b.getCUID());
            out.writeObject(b.m_impl);
        }
        out.writeInt(m_children.size());

        PropertyBag packBag = new PropertyBag();
        for (Iterator<Property> itr = allIterator(); itr.hasNext();) {
            Property p = itr.next();
            if (p.getValue() instanceof ImportPropertyBag) {
                out.writeInt(p.getID());
                out.writeObject(p.getValue());
                out.writeInt(p.getFlags());
            } else
                packBag.addItem(p.getID(), p.getValue(), p.getFlags());
        }

        out.writeObject(new WireOb3Packer().pack(packBag, 0, 0, true));
    }

    /**
     * Field initializers do not run during deserialization, so both transient maps are null after
     * defaultReadObject and have to be created here before anything uses them.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int count;

        m_backpatches = new LinkedHashMap<Integer, Backpatch>();
        for (count = in.readInt(); count > 0; --count) {
            // Java evaluates arguments left to right, so name, CUID and impl are read in the order
            // writeObject wrote them. addBackpatch also makes this bag the parent again.
            addBackpatch((String) in.readObject(), (String) in.readObject(), (IBackpatchImpl) in.readObject());
        }

        count = in.readInt();
        m_children = new HashMap<Integer, ImportPropertyBag>(count);
        while (count-- > 0)
            addItem(new Integer(in.readInt()), in.readObject(), 0).setFlags(in.readInt());

        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(in.readObject());
        // Adds all non-bag properties back from the blob packed in writeObject.
        merge(unpacker);
    }

    // iterates over the backpatches of this bag first, then over those of each
    // child bag (and, recursively, of their children)
    private class BackpatchIterator implements Iterator<Backpatch> {
        /**
         * Yields one iterator per group: this bag's own backpatches first, then one iterator for
         * each child bag.
         */
        private Iterator<Iterator<Backpatch>> m_subItrs;

        private Iterator<Backpatch> m_subItr;

        /**
         * The iterator that produced the last element returned; remove() passes to it and so needs
         * a prior next() call.
         */
        private Iterator<Backpatch> m_lastItr;

        BackpatchIterator() {
            // Starting with an always-empty iterator makes the first hasNext or next call pull the
            // first group from the sequence.
            m_subItrs = getIteratorSequence();

            // empty iterator, so the first call moves on to the sequence
            m_subItr = new Iterator<Backpatch>() {
                @Override
                public boolean hasNext() {
                    return false;
                }

                @Override
                public Backpatch next() {
                    throw new NoSuchElementException();
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

        @Override
        public boolean hasNext() {
            // Empty groups are skipped. For example, a bag with no backpatches of its own and one
            // child holding two would skip its own empty group and then return the child's two.
            while (!m_subItr.hasNext() && m_subItrs.hasNext()) {
                m_subItr = m_subItrs.next();
            }
            return m_subItr.hasNext();
        }

        @Override
        public Backpatch next() {
            // When everything is used up, next() throws NoSuchElementException from the empty
            // starting iterator or from the last group's iterator.
            while (!m_subItr.hasNext() && m_subItrs.hasNext()) {
                m_subItr = m_subItrs.next();
            }
            m_lastItr = m_subItr;
            return m_subItr.next();
        }

        @Override
        public void remove() {
            m_lastItr.remove();
        }

        private Iterator<Iterator<Backpatch>> getIteratorSequence() {
            // first yields this bag's own backpatches (in reverse insertion order),
            // then the backpatch iterator of each child
            return new Iterator<Iterator<Backpatch>>() {
                // The backpatch map itself serves as a start marker: it means this bag's own group
                // has not been handed out yet. After the first next(), the cursor becomes an
                // iterator over the children.
                private Object m_cursor = m_backpatches;

                @Override
                public boolean hasNext() {
                    if (m_cursor == m_backpatches)
                        return true;
                    return ((Iterator<?>) m_cursor).hasNext();
                }

                @SuppressWarnings("unchecked")
                @Override
                public Iterator<Backpatch> next() {
                    if (m_cursor == m_backpatches) {
                        // The children are copied into a list, so the walk does not use the live
                        // child map.
                        m_cursor = new ArrayList(m_children.values()).iterator();
                        return new ReverseIterator<Backpatch>(m_backpatches);
                    }

                    ImportPropertyBag nextChild = (ImportPropertyBag) ((Iterator<?>) m_cursor).next();
                    return nextChild.getBackpatchIterator();
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }

    }

    /**
     * Iterates a map's values from newest to oldest entry; for insertion order a, b, c it yields
     * c, b, a. remove() deletes from both the copied list and the underlying map, so removals
     * through BackpatchIterator reach the bag.
     */
    private static class ReverseIterator<E> implements Iterator<E> {
        private final ListIterator<Map.Entry<Integer, E>> m_listItr;

        private final Map<Integer, E> m_map;

        /**
         * The key of the entry returned last, which remove() uses to delete it from the map.
         */
        private Integer m_currKey = null;

        public ReverseIterator(Map<Integer, E> map) {
            m_map = map;
            // this is not a particularly efficient way to do this, but its ok
            m_listItr = new LinkedList<Map.Entry<Integer, E>>(m_map.entrySet()).listIterator(m_map.size());
        }

        @Override
        public boolean hasNext() {
            return m_listItr.hasPrevious();
        }

        @Override
        public E next() {
            Map.Entry<Integer, E> e = m_listItr.previous();
            m_currKey = e.getKey();
            return e.getValue();
        }

        @Override
        public void remove() {
            m_listItr.remove();
            m_map.remove(m_currKey);
        }

    }

}
