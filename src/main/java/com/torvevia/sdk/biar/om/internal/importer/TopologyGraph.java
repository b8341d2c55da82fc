package com.torvevia.sdk.biar.om.internal.importer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Tree of nodes keyed by CUID. A parent named before it is added itself is kept as a placeholder
 * node with ID 0 until add() fills it in. No method here takes m_lock, so callers must hold
 * getReadLock() or getWriteLock() around every use.
 */
class TopologyGraph {
  public static class Node {
    // ID of a node that is so far only known as the parent of other nodes
    private static final int PLACEHOLDER_ID = 0;

    private final String m_CUID;
    private int m_ID;
    private boolean m_existing;
    private long m_ordinal;
    private Node m_parent;
    /**
     * The shared empty list is immutable, so addChild swaps in a LinkedList before the first add.
     */
    private List<Node> m_children = Collections.emptyList();

    private Node(String CUID) {
      this(null, CUID, TopologyGraph.Node.PLACEHOLDER_ID, false);
    }

    private Node(Node parent, String CUID, int ID, boolean existing) {
      m_parent = parent;
      m_CUID   = CUID;
      m_ID     = ID;
      m_existing = existing;
    }

    private void addChild(Node child) {
      // Also true after all children were removed; a fresh list then replaces the emptied one.
      if(m_children.size() == 0) {
        m_children = new LinkedList<Node>();
      }
      m_children.add(child);
    }

    private void fillInPlaceholder(Node parent, int ID, boolean existing) {
      m_parent = parent;
      m_ID = ID;
      m_existing = existing;
    }

    private boolean isPlaceholder() {
      return m_ID == Node.PLACEHOLDER_ID;
    }

    private void makePlaceholder() {
      m_parent = null;
      m_ID = Node.PLACEHOLDER_ID;
      m_existing = false;
    }

    private void clearParent() {
      m_parent = null;
    }

    public List<Node> getChildren() {
      return Collections.unmodifiableList(m_children);
    }

    /**
     * Returns null when the chain runs out, or reaches a placeholder, before any existing node.
     */
    public Node getClosestExistingAncestor() {
      Node n = this;
      do {
        n = n.getParent();
        if(n == null) {
          return null;
        }
      } while(!n.isExisting());
      return n;
    }

    public String getCUID() {
      return m_CUID;
    }

    public int getID() {
      return m_ID;
    }

    public long getOrdinal() {
      return m_ordinal;
    }

    public Node getParent() {
      // Placeholder parents are hidden here, while getParentCUID still reports their CUID.
      return (m_parent == null || m_parent.isPlaceholder()) ? null : m_parent;
    }

    public String getParentCUID() {
      return (m_parent == null) ? null : m_parent.m_CUID;
    }

    public boolean isExisting() {
      return m_existing;
    }
  }

  private final ReadWriteLock m_lock = new ReentrantReadWriteLock();
  private final Map<String, Node> m_nodes = new TreeMap<String, Node>();

  private long m_nextOrdinal = 1L; // 0 = unassigned, 1 = 1st top-level node ...

  public void add(String CUID, int ID) {
    add(CUID, ID, null, true);
  }

  public boolean add(String CUID, int ID, String parentCUID, boolean existing) {
    // ID 0 marks a placeholder, so only positive IDs are accepted.
    if(ID <= 0) {
      throw new IllegalArgumentException();
    }

    Node parentNode = null;
    if(parentCUID != null) {
      parentNode = m_nodes.get(parentCUID);
      if(parentNode == null) {
        // A new placeholder parent is not put in the map yet; that happens below, once it has its
        // child.
        parentNode = new Node(parentCUID);
      }
    }
    Node n = m_nodes.get(CUID);
    // A CUID already added as a real node returns true and changes nothing. False means the node
    // was added or a placeholder was filled in.
    if(n != null) {
      if(n.isPlaceholder()) {
        n.fillInPlaceholder(parentNode, ID, existing);
      } else {
        // we added this one already, but it's here again!
        return true;
      }
    } else {
      n = new Node(parentNode, CUID, ID, existing);
      m_nodes.put(CUID, n);
    }

    if(parentNode != null) {
      parentNode.addChild(n);

      // For a parent already in the map, this put just replaces it with itself.
      if(parentNode.m_children.size() == 1) {
        // parent came from a placeholder and now has one child,
        // so parent needs to be added back into the map
        m_nodes.put(parentCUID, parentNode);
      }
    }
    return false;
  }

  /**
   * Unknown and placeholder CUIDs are ignored. A node that still has children turns back into a
   * placeholder so they keep their parent link; otherwise it leaves the map. A placeholder parent
   * left childless leaves with it.
   */
  public void undoAdd(String CUID) {
    Node n = m_nodes.get(CUID);
    if(null == n) {
      return;
    }
    if(n.isPlaceholder()) {
      // the node is only known as a parent, leave it in the graph
      return;
    }
    
    Node parent = n.m_parent;
    if(parent != null) {
      parent.m_children.remove(n);
      if(parent.isPlaceholder() && parent.m_children.size() == 0) {
        // parent was previously placeholder and unreferenced,
        // and now has no children, so kill it
        m_nodes.remove(parent.getCUID());
      }
    }
    if(n.m_children.size() > 0) {
      // this node is already a parent, make it into a
      // placeholder
      n.makePlaceholder();
    } else {
      // no children, just remove the node
      m_nodes.remove(n.m_CUID);
    }
  }

  public Node get(String CUID) {
    Node n = m_nodes.get(CUID);
    return ((n == null) || n.isPlaceholder()) ? null : n;
  }

  public List<Node> getChildren(String CUID) {
    Node n = m_nodes.get(CUID);
    return (n == null) ? null : Collections.unmodifiableList(n.m_children);
  }

  public Lock getReadLock() {
    return m_lock.readLock();
  }

  public Lock getWriteLock() {
    return m_lock.writeLock();
  }

  /**
   * Unlike undoAdd, a node with children keeps its ID and existing flag and only loses its parent
   * link.
   */
  private void remove(Node n) {
    if(n.isPlaceholder()) {
      return;
    }
    Node parent = n.m_parent;
    if(parent != null) {
      parent.m_children.remove(n);
      if(parent.isPlaceholder() && parent.m_children.size() == 0) {
        // parent was previously placeholder and unreferenced,
        // and now has no children, so kill it
        m_nodes.remove(parent.getCUID());
      }
    }
    if(n.m_children.size() > 0) {
      // this node is already a parent, clear its parent,
      // but don't make it into a placeholder; instead,
      // keep it linked from its children
      n.clearParent();
    } else {
      // no children, just remove the node
      m_nodes.remove(n.m_CUID);
    }
  }

  public Set<String> removeSubtree(String CUID) {
    Node n = m_nodes.get(CUID);
    if(n == null) {
      // Otherwise the set holds the root and every descendant; the root's CUID is included even
      // when it is a placeholder.
      return Collections.emptySet();
    }

    Set<String> removedCUIDs = new HashSet<String>();
    removeSubtree(n, removedCUIDs);
    return removedCUIDs;
  }

  private void removeSubtree(Node root, Set<String> removedCUIDs) {
    while(root.m_children.size() > 0) {
      // Always index 0: each recursive call removes that child from this list, so the loop ends
      // when the list is empty.
      removeSubtree(root.m_children.get(0), removedCUIDs);
    }
    remove(root);
    removedCUIDs.add(root.m_CUID);
  }

  /**
   * Visits nodes in CUID order. Each call numbers a whole branch, so later nodes of an already
   * numbered branch are skipped.
   */
  public void assignOrdinals() {
    Iterator<Node> itr = m_nodes.values().iterator();
    while(itr.hasNext()) {
      Node n = itr.next();
      if(n.isPlaceholder()) {
        continue;
      }
      assignOrdinals(n);
    }
  }

  /**
   * Climbs to the topmost ancestor that is not a placeholder and numbers that branch depth-first,
   * parent before children. Example, fresh graph, A parent of B and C, B parent of D: A=1, B=2,
   * D=3, C=4. Children under a placeholder count as separate branches.
   */
  public void assignOrdinals(Node n) {
    if(n.getOrdinal() > 0) {
      // ordinal already assigned
      return;
    }
    // find the top-most node in this branch
    while(n.m_parent != null && !n.m_parent.isPlaceholder()) {
      n = n.m_parent;
    }
    // assign ordinals to all nodes in the branch in a depth-first fashion
    assignOrdinals0(n);
  }

  private void assignOrdinals0(Node n) {
    // Ordinals keep growing across calls; undoAdd and remove never reset them.
    n.m_ordinal = m_nextOrdinal++;
    for(Iterator<Node> itr = n.m_children.iterator(); itr.hasNext(); ) {
      assignOrdinals0(itr.next());
    }
  }
}
