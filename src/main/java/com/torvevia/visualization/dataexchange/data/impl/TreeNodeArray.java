/*
 * Wraps an array of TreeNode objects as Data and moves it to and from an XML-carried string.
 * Serialization writes a JSON array: first a header object with the node count and array count,
 * then one flat object per node holding its id, parent id, value, array index and prefixed client
 * and driver info. JSONSerializer first assigns consecutive ids to every node reachable from the
 * array: ancestors are numbered before descendants, and then the remaining descendants of each
 * root are numbered. JSONDeserializer rebuilds the nodes by id and then links children to parents.
 * The XML constructor uses JSON when the string starts with '[' and Base64-encoded Java
 * serialization otherwise.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements Data for a TreeNode array. It handles serialization for TreeNodes
 * through JSON Format.
 */
public final class TreeNodeArray implements Data 
{
   /**
    * Only cardinality 1 exists here; getValuesCount reports the array length for 1 and 0 for
    * anything else.
    */
   private final static int CARDINALITY = 1;

   ///////////////////////////////////////////////////////////////////
   //              J S O N    Simple Serialization                  //
   ///////////////////////////////////////////////////////////////////

   static final String SER_KEY = "id";
   static final String PARENT_KEY = "pId";
   static final String VALUE_KEY = "v";
   static final String INDEX_KEY = "i";
   /**
    * Client info keys are written as this prefix plus the property name, and driver info keys use
    * the di_ prefix; fillInfoMap strips the prefix again on reading.
    */
   static final String CI_PREFIX_KEY = "p_";
   static final String DI_PREFIX_KEY = "di_";
   /**
    * Counts the four fixed keys id, pId, v and i, so a node object with more names than this
    * carries client or driver properties.
    */
   static final int PROP_STARTING_INDEX = 4;
   
   /**
    * Header keys; the deserializer sizes its arrays from these two values.
    */
   static final String NODE_COUNT_KEY = "nodecount";
   static final String ARRAY_COUNT_KEY = "arraycount";

   /**
    * Numbers the indexed nodes, their ancestors and all descendants of their roots with dense ids
    * 0..n-1 and writes them as JSON.
    */
   static class JSONSerializer
   {
      /**
       * Next id to hand out; after construction it equals the number of numbered nodes and is
       * written as nodecount.
       */
      private int lastId_;
      /**
       * Maps each numbered node to its id; containsKey checks on it keep a node from being
       * numbered twice.
       */
      private final HashMap<TreeNode, Integer> nodesMap_ = new HashMap<TreeNode, Integer>();
      /**
       * Roots met while climbing from indexed nodes, in discovery order; fetchToLeaves starts from
       * these.
       */
      private final ArrayList<TreeNode> rootNodes_ = new ArrayList<TreeNode>();
      private final TreeNode[] indexedList_;
      /**
       * Lets the second pass of toJSONString skip nodes already written as indexed entries.
       */
      private final HashSet<TreeNode> indexedHash_;

      /**
       * The order matters: climbing first gives every ancestor a lower id than its descendants on
       * that path, then descending from each root numbers the rest. Example: indexed [C] with
       * A->B->C and D a second child of B gives A=0, B=1, C=2 while climbing, then D=3 from
       * fetchToLeaves(A).
       */
      JSONSerializer(TreeNode[] indexedList)
      {
         indexedHash_ = new HashSet<TreeNode>(indexedList.length);
         indexedList_ = indexedList;
         for(int i = 0; i< indexedList.length; i++)
            indexedHash_.add(indexedList[i]);

         for(int i=0; i< indexedList_.length; i++)
            recurseNodes(indexedList_[i]);

         for(TreeNode node : rootNodes_)
            fetchToLeaves(node);
      }

      /**
       * Linear scan comparing references; returns the first matching position or -1.
       */
      int findIndex(TreeNode node)
      {
         for(int i = 0; i<indexedList_.length; i++)
         {
            if (node == indexedList_[i])
               return i;
         }
         return -1;
      }

      String toJSONString() throws JSONException
      {
         org.json.JSONStringer js = new org.json.JSONStringer();
         js.array();

         // Header object holding the node count and the array count.
         js.object()
            .key(NODE_COUNT_KEY).value(lastId_)
            .key(ARRAY_COUNT_KEY).value(indexedList_.length)
         .endObject();

         // First the nodes contained in the index array (in order)
         for(int i = 0; i < indexedList_.length; i++)
         {
            TreeNode node = indexedList_[i];
            // Every indexed node was numbered by the constructor, so the lookup finds an id.
            int id = nodesMap_.get(node).intValue();
            // Passes the array position so the deserializer can put the node back in the same
            // slot; a node listed twice is written twice with the same id.
            writeNode(js, id, i, node);
         }

         // Some nodes could be unreferenced in the index array. 
         Iterator<Map.Entry<TreeNode,Integer>> it = nodesMap_.entrySet().iterator();
         while(it.hasNext())
         {
            Map.Entry<TreeNode,Integer> entry = it.next();
            TreeNode node = entry.getKey();
            // Indexed nodes were already written above; the rest go out with index -1 in HashMap
            // order, which the deserializer doesn't depend on because it places nodes by id.
            if (indexedHash_.contains(node))
               continue;
            int id = entry.getValue().intValue();
            writeNode(js, id, -1, node);
         }

         js.endArray();
         return js.toString();
      }

      private void writeNode(org.json.JSONStringer js, int id, int indexKey, TreeNode node) throws org.json.JSONException 
      {
         // Roots get parent id -1; any other numbered node's parent was numbered too, either while
         // climbing or as the node being traversed in fetchToLeaves.
         int parentId = node.isRoot() ? -1 : nodesMap_.get(node.getParent()).intValue();
         js.object();
         js.key(SER_KEY).value(id);
         js.key(PARENT_KEY).value(parentId);
         js.key(VALUE_KEY).value(node.getValue());
         js.key(INDEX_KEY).value(indexKey);
         ClientInfoHolder clientInfo = node.getClientInfo();
         if(clientInfo != null)
         {
            // Each client property becomes its own top-level key on the node object, so the node
            // stays a flat JSON object.
            Iterator<Map.Entry<String, String>> it = clientInfo.getProperties().entrySet().iterator();
            while(it.hasNext())
            {
               Map.Entry<String, String> e = it.next();
               js.key(CI_PREFIX_KEY+e.getKey()).value(e.getValue());
            }
         }
         InfoHolder driverInfo = node.getDriverInfo();
         if(driverInfo != null)
         {
            Iterator<Map.Entry<String, String>> it = driverInfo.getProperties().entrySet().iterator();
            while(it.hasNext())
            {
               Map.Entry<String, String> e = it.next();
               js.key(DI_PREFIX_KEY+e.getKey()).value(e.getValue());
            }
   
         }
         js.endObject();
      }

      /**
       * Returns the id given to the node; ids stay dense, so they are valid indexes into the
       * deserializer's arrays.
       */
      int markNode(TreeNode node)
      {
         int returnId = lastId_;
         nodesMap_.put(node, lastId_);
         lastId_++;
         return returnId;
      }

      /**
       * Depth-first walk; already numbered children keep their ids but are still descended into so
       * their subtrees are covered.
       */
      void fetchToLeaves(TreeNode node)
      {
         TreeNode[] childs = node.getChildren();
         if(childs != null)
         {
            for(int i = 0; i< childs.length; i++)
            {
               if(!nodesMap_.containsKey(childs[i]))
                  markNode(childs[i]);
               fetchToLeaves(childs[i]);
            }
         }
      }

      /**
       * Climbs to the root before marking, so a parent always gets a lower id than the child
       * reached from it; returns the existing id if the node is already numbered.
       */
      int recurseNodes(TreeNode node)
      {
         if(!nodesMap_.containsKey(node))
         {
            if(!node.isRoot())
               recurseNodes(node.getParent());
            else
               rootNodes_.add(node);
            return markNode(node);
         }
         return nodesMap_.get(node).intValue();
      }

   }

   static class JSONDeserializer 
   {
      private TreeNode[] nodesList_;
      private int[] parentIdList_;
      private TreeNode[] indexList_;

      JSONDeserializer(String ser) throws JSONException
      {
         org.json.JSONTokener jt = new JSONTokener(ser);
         // The cast requires the top-level JSON value to be an array.
         org.json.JSONArray array = (JSONArray) jt.nextValue();

         // Element 0 is the header; node objects start at element 1.
         JSONObject header = array.getJSONObject(0);
         int nodeCount = header.getInt(NODE_COUNT_KEY);
         int arrayCount = header.getInt(ARRAY_COUNT_KEY);

         nodesList_ = new TreeNode[nodeCount];
         parentIdList_ = new int[nodeCount];
         indexList_ = new TreeNode[arrayCount];

         for(int k = 1; k<array.length(); )
         {
            JSONObject jo = array.getJSONObject(k++);
            String[] keyNames = org.json.JSONObject.getNames(jo);
            int id = jo.getInt(SER_KEY);
            int parentId = jo.getInt(PARENT_KEY);
            int index = jo.getInt(INDEX_KEY);
            Object value = jo.get(VALUE_KEY);
            TreeNode node;

            // Only the first object with a given id builds the node; repeats of an indexed node
            // just fill another index slot below.
            if(nodesList_[id] == null )
            {
               ClientInfoHolder clientInfo = null;
               InfoHolder driverInfo = null;

               // If there are at most four names, there are no prefixed properties, and both
               // holders stay null.
               if(keyNames.length > PROP_STARTING_INDEX)
               {
                  Map<String,String> map = new HashMap<String,String>();
                  fillInfoMap(map, keyNames, jo, CI_PREFIX_KEY);
                  if(map.size()>0)
                     clientInfo = new ClientInfoHolder(map);
                  map.clear();
                  fillInfoMap(map, keyNames, jo, DI_PREFIX_KEY);
                  if(map.size()>0)
                     driverInfo = new InfoHolder(map);
               }
               
               if (value == JSONObject.NULL)                        // cannot test null 
                  node = new TreeNode(null, null, clientInfo, driverInfo);
               else 
                  node = new TreeNode((String)value, null, clientInfo, driverInfo);
               
               // Parent links wait for the second loop because a parent's object may come later in
               // the array.
               nodesList_[id] = node;
               parentIdList_[id] = parentId;
            }
            if(index != -1) // nodes in the index array should be associated to indexList_
               indexList_[index] = nodesList_[id];
         }

         // Attaches each node to its parent in ascending id order, now that every id has a node.
         for(int i = 0; i< nodesList_.length; i++)
         {
            int parentId = parentIdList_[i];
            if(parentId != -1) // parentId -1 means the node is a root
               nodesList_[parentId].addChild(nodesList_[i]);
         }
      }

      /**
       * Copies keys that start with the prefix and are longer than it, without the prefix; for
       * example p_color with value red becomes color=red, while a bare p_ is skipped.
       */
      private void fillInfoMap(Map<String,String> map, String[] keyNames, JSONObject jo, String prefixKey) throws JSONException
      {
         for(int i = 0; i< keyNames.length; i++)
         {
            int prefixSize = prefixKey.length();
            if (keyNames[i].length() > prefixSize && keyNames[i].substring(0, prefixSize).equals(prefixKey))
               map.put(keyNames[i].substring(prefixSize), jo.getString(keyNames[i]));
         }
      }
      
      /**
       * Returns only the array slots; nodes outside the array are reached through parent and child
       * links.
       */
      TreeNode[] getResult()
      {
         return indexList_;
      }

   }

   /**
    * Constructor
    *
    * @param defaultDataType the data type for all members of the array
    * @param treeNodeList list of TreeNode objects
    */
   public TreeNodeArray(DataType defaultDataType, TreeNode[] treeNodeList)
   {
      // Stores the given array itself; later changes to it show through getValues.
      treeNodes_ = treeNodeList;
      defaultDataType_ = defaultDataType;
   }

   /**
    * Constructor used internally for post-processing
    *
    * @param defaultDataType the data type for all members of the array
    * @param treeNodeCollection Collection of TreeNodes
    */
   public TreeNodeArray(DataType defaultDataType, Collection<TreeNode> treeNodeCollection)
   {
      this(defaultDataType, treeNodeCollection.toArray(new TreeNode[0]));
   }

   /**
    * Constructor used internally for de-serialization
    *
    * @param values the XMLData object containing serialized objects
    */
   public TreeNodeArray(XMLData values, SerializationHelper sh)
   {
      try 
      {
         // The encoded string must not be empty; a leading '[' selects the JSON form, and anything
         // else is decoded as a Base64 Java-serialized TreeNode array.
         if(values.m_encodedvalues.charAt(0) != '[')
            treeNodes_ = (TreeNode[]) SerializationHelper.bytesToObject(Base64Coder.decode(values.m_encodedvalues));
         else
         {
            JSONDeserializer jd = new JSONDeserializer(values.m_encodedvalues);
            treeNodes_ = jd.getResult();
         }
         defaultDataType_ = Helper.fromXML(values.m_dataType);
      } 
      catch (JSONException e) 
      {
         // Both decoding failures are wrapped as DeserializationException so callers see a single
         // error type.
         throw new DeserializationException("Error reading JSON serialization.", e);
      } 
      catch (IOException e) 
      {
         throw new DeserializationException("I/O error reading Java serialized values.", e);
      }
   }

   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#getValues()
    */
   public Object getValues()
   {
      return treeNodes_;
   }

   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#setValues(java.lang.Object, com.torvevia.visualization.dataexchange.common.DataType, int)
    */
   @Deprecated
   public void setValues(Object values, DataType aType, int iCardinality) throws InvalidDataTypeException
   {
      // The cardinality argument is not stored; getCardinality stays 1.
      treeNodes_ = (TreeNode[]) values;
      defaultDataType_ = aType;
   }

   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#getValuesCount(int)
    */
   public int getValuesCount(int cardinality)
   {
      CheckDataHelper.checkCardinality(cardinality);
      if (cardinality == 1)
         return treeNodes_.length;
      return 0;
   }

   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#getType()
    */
   public DataType getType()
   {
      return defaultDataType_;
   }

   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#getStructure()
    */
   public DataStructure getStructure()
   {
      return DataStructure.TREE;
   }

   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#getCardinality()
    */
   public int getCardinality()
   {
      return CARDINALITY;
   }

   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#getXMLDelegate()
    */
   public XMLData getXMLDelegate()
   {
      // Always writes the JSON form, so values built from this delegate are read back through the
      // JSONDeserializer branch.
      XMLData data = new XMLData();
      data.m_dataType = Helper.toXML(getType());
      data.m_a_cardinality = getCardinality();
      data.m_dataStructure = Helper.toXML(DataStructure.TREE);
      try
      {
         data.m_encodedvalues = toJSONString();
      }
      catch(JSONException e)
      {
         throw new VisualizationInternalException(e);
      }
      return data;
   }
   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#supportProperties()
    */
   @Deprecated
   public boolean supportProperties()
   {
      return true;
   }
   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#setProperties(java.lang.Object)
    */
   @Deprecated
   public void setProperties(Object properties)
   {
      throw new InvalidDataTypeException("Properties are bound to TreeNodes for TreeNodeArrays.");
   }

   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#getProperties()
    */
   @Deprecated
   public Object getProperties()
   {
      // One Properties entry per array slot, in the same order as the nodes.
      Properties[] props = new Properties[treeNodes_.length];
      for(int i = 0; i<treeNodes_.length; i++)
      {
         props[i] = treeNodes_[i].getProperties();
      }
      return props;
   }
   
   
   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#getClientInfo()
    */
   public ClientInfoHolder[] getClientInfo()
   {
      // Parallel to the node array; an entry is null where the node has no client info.
      ClientInfoHolder[] props = new ClientInfoHolder[treeNodes_.length];
      for(int i = 0; i<treeNodes_.length; i++)
      {
         props[i] = treeNodes_[i].getClientInfo();
      }
      return props;
   }

   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#getDriverInfo()
    */
   public Object getDriverInfo()
   {
      InfoHolder[] props = new InfoHolder[treeNodes_.length];
      for(int i = 0; i<treeNodes_.length; i++) 
      {
         props[i] = treeNodes_[i].getDriverInfo();
      }
      return props;
   }
   


   /**
    * Get the JSON serialized string that represents this TreeNodeArray
    *
    * @return serialized string
    */
   public String toJSONString() throws JSONException
   {
      // A new serializer on each call, so the ids reflect the trees as they are now.
      JSONSerializer js = new JSONSerializer(treeNodes_);
      return js.toJSONString();
   }

   /*
    * @see com.torvevia.visualization.dataexchange.data.Data#getNames()
    */
   public ArrayList<String>[] getNames()
   {
      // Each entry holds the path from the node up to its root, the node's own value first; for C
      // under B under A this gives [C, B, A] as strings.
      ArrayList<String>[] result = new ArrayList[treeNodes_.length];
      for (int i=0; i<result.length; i++)
      {
         TreeNode node = treeNodes_[i];
         result[i] = new ArrayList<String>();
         while(node != null)
         {
            result[i].add((String) node.getValue());
            node = node.getParent();
         }
      }
      return result;
   }

   //----------------------------------------------------------------------------------------------------------------
   // PRIVATE MEMBERS
   //----------------------------------------------------------------------------------------------------------------
   private TreeNode[] treeNodes_;
   private DataType defaultDataType_;

}
