/*
 * Builds a tree of graphic definition nodes, each with an id and uid derived from its parent when
 * it is constructed. The constructor never links a node to its parent, so each node must then be
 * passed to addChild, which rejects a same-type duplicate id and any parent/child type pair
 * outside the allowed hierarchy. Lookups walk the tree depth-first. Visibility kinds recorded on a
 * node are copied up to its ancestors, so any node can report whether something below it has a
 * given visibility.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

import java.util.ArrayList;

public class GraphicDefNode implements IGraphicDefNode
{
	private static final ILogger LOGGER = LoggerManager.getLogger(GraphicDefNode.class);
	
	private String id_;
	private String basicId_;
	private String uid_;
	private String name_;
	private String description_;
	private ArrayList<IGraphicDefNode> childList_ = new ArrayList<IGraphicDefNode>();
	private IGraphicDefNode parent_;
	private IGraphicDefNode rootParent_;
	private IGraphicDefNode.GraphicDefNodeType nodeType_;
	private ArrayList<PropertyDefVisibilityType> childVisibility_ = new ArrayList<PropertyDefVisibilityType>();
	
	public GraphicDefNode(String id, String name, String description, IGraphicDefNode parent, IGraphicDefNode rootParent, GraphicDefNodeType nodeType)
	{
		parent_ = parent;
		rootParent_ = rootParent;
		// Keeps the id exactly as given, before any parent prefix is applied.
		basicId_ = id;
		description_ = description;

		// The id is only prefixed by parents of the same class; the uid always includes the parent's uid.
		if(parent != null && parent.getClass().equals(this.getClass()))
		{
			// Example: under a parent of this class with id "g" and uid "g", id "r" becomes id
			// "g/r" and uid "g/r"; under a parent of another class with uid "x", it becomes id "r"
			// and uid "x/r".
			id_ = parent.getId() + "/" + id;
			uid_ = parent.getUid() + "/" + id;
		}
		else if(parent != null)
		{
			uid_ = parent.getUid() + "/" + id;
			id_ = id;
		}
		else
		{
			id_ = id;
			uid_ = id_;
		}

		name_ = name;
		nodeType_ = nodeType;
	}

	public final String getId()
	{
		return id_;
	}
	
	protected final String getBasicId()
	{
		return basicId_;
	}
	
	public final String getUid()
	{
		return uid_;
	}

	public final String getName()
	{
		return name_;
	}

	public final IGraphicDefNode getParent()
	{
		return parent_;
	}
	
	public final IGraphicDefNode getRootParent()
	{
		return rootParent_;
	}

	public final GraphicDefNodeType getNodeType()
	{
		return nodeType_;
	}

	/**
	 * Returns a fresh array, so changing it does not alter the child list.
	 */
	public final IGraphicDefNode[] getChildren()
	{
		IGraphicDefNode[] result = null;
		result = new IGraphicDefNode[childList_.size()];
		childList_.toArray(result);
		return result;
	}

	/**
	 * Both checks throw before the add, so a failure leaves the list unchanged; the duplicate
	 * check goes through nodeExist, so it also catches a same-type node deeper in the tree.
	 */
	final void addChild(IGraphicDefNode node)
	{
		if(nodeExist(node.getId(), node.getNodeType()))
			throw new VisualizationRuntimeException("VIZ_00093_ERR_CHILD_WITH_THE_SAME_", new Object[] { node.getId() });

		if(!hierarchyIsValid(nodeType_, node.getNodeType()))
			throw new VisualizationRuntimeException("VIZ_00094_ERR_HIERARCHY_IS_NOT_CON", new Object[] { nodeType_, node.getNodeType() });

		childList_.add(node);
	}


	/**
	 * Allowed pairs are GRAPHIC to REGION or LAYER, REGION to REGION or PROPERTY, LAYER to REGION,
	 * and PROPERTY to PROPERTY; every other pair, including any STYLE or ACTION node, gives false.
	 */
	private boolean hierarchyIsValid(GraphicDefNodeType parentType, GraphicDefNodeType childType)
	{
		boolean result = false;
		if(parentType == GraphicDefNodeType.GRAPHIC && (childType == GraphicDefNodeType.REGION || childType == GraphicDefNodeType.LAYER))
			result = true;
		else if(parentType == GraphicDefNodeType.REGION && (childType == GraphicDefNodeType.REGION || childType == GraphicDefNodeType.PROPERTY))
			result = true;
		else if(parentType == GraphicDefNodeType.LAYER && childType == GraphicDefNodeType.REGION)
			result = true;
		else if(parentType == GraphicDefNodeType.PROPERTY && childType == GraphicDefNodeType.PROPERTY)
			result = true;
		return result;
	}

	/**
	 * Filters direct children only; descendants are not visited.
	 */
	final ArrayList<IGraphicDefNode> getChildren(GraphicDefNodeType nodetype)
	{
		ArrayList<IGraphicDefNode> result = new ArrayList<IGraphicDefNode>();
		for(IGraphicDefNode node : childList_)
		{
			if(node.getNodeType().equals(nodetype))
				result.add(node);
		}
		return result;
	}

	/**
	 * Returns null, after a debug log, when no match is found.
	 */
	final IGraphicDefNode getNode(String valueID, GraphicDefNodeType nodetype)
	{
		IGraphicDefNode result = null;
		result = searchNode(valueID, this.getChildren(), nodetype);

		if(result == null)
			LOGGER.debug("Node:" + valueID + "(" + nodetype + ") not exist in :" + id_);
		return result;
	}

	/**
	 * Checks direct children only, using equals.
	 */
	final boolean contains(GraphicDefNode graphicNodeDef)
	{
		if(graphicNodeDef == null)
			throw new IllegalArgumentException("node is null");
		return this.childList_.contains(graphicNodeDef);
	}

	public final boolean nodeExist(String id, GraphicDefNodeType nodetype)
	{
		boolean result = false;
		if(searchNode(id, getChildren(), nodetype) != null)
			result = true;
		return result;
	}

	// Depth-first search that only descends into nodes of the requested type.
	private IGraphicDefNode searchNode(String id, IGraphicDefNode ai_node[], GraphicDefNodeType nodetype)
	{
		IGraphicDefNode result = null;
		if(ai_node != null)
		{
			// Example: searching for PROPERTY from a GRAPHIC node finds nothing, because its
			// REGION and LAYER children are never entered; the loop stops as soon as a recursive
			// call returns a match.
			for(int i = 0; i < ai_node.length && result == null; i++)
			{
				if(id.equals(ai_node[i].getId()) && ai_node[i].getNodeType() == nodetype)
					return ai_node[i];
				if(nodetype == ai_node[i].getNodeType())
				{
					result = searchNode(id, ai_node[i].getChildren(), nodetype);
				}
			}
			return result;
		}
		else
			return result;
	}

	public void trace()
	{
		LOGGER.debug("GraphicDefNode Node Type :" + nodeType_.toString());
		LOGGER.debug("id = " + id_);
		LOGGER.debug("{");
		
		// Every child must be a GraphicDefNode, or the cast throws.
		for(IGraphicDefNode node : childList_)
			((GraphicDefNode) node).trace();
		
		LOGGER.debug("}");
	}

	public final String getDescription()
	{
		return description_;
	}
	
	/**
	 * Only this node changes; children keep the id prefix that was built into them at
	 * construction.
	 */
	protected void setId(String id)
	{
		id_ = id;
	}
	
	protected void setUid(String uid)
	{
		uid_ = uid;
	}

	/**
	 * The climb stops at the first node that already holds the value, which relies on every
	 * holder's ancestors holding it too. Example: a property adding V records V on its region and
	 * on the graphic above it.
	 */
	void addChildVisibility(PropertyDefVisibilityType visibility)
	{
		if(!childVisibility_.contains(visibility))
		{
			childVisibility_.add(visibility);
			if(this.getParent() != null)
				((GraphicDefNode)this.getParent()).addChildVisibility(visibility);
		}
	}

	boolean containsChildWithVisibility(PropertyDefVisibilityType visibility)
	{
		boolean result = false;
		// A null visibility means no filter, so it always matches.
		if(visibility == null)
			result = true;
		else
			result = childVisibility_.contains(visibility);
		return result;
	}
	
	public String toString()
	{
		return this.getId();
	}
}
