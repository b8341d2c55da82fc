/*
 * Holds an array of tree nodes as a Data object whose structure is TREE and whose cardinality is
 * 1. To convert to XMLData, the node array is turned into bytes by SerializationHelper and
 * Base64-encoded into m_encodedvalues, with the data type stored next to it. The XML constructor
 * decodes and rebuilds the array in the reverse order. Properties come from the nodes themselves
 * and cannot be set from outside.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.InvalidDataTypeException;
import com.torvevia.visualization.dataexchange.data.generated.XMLData;

import java.io.IOException;
import java.util.Collection;
import java.util.Properties;

/**
 * Tree data holding an array of tree nodes.
 */
public class TreeNodeArray implements Data
{
	public TreeNodeArray(DataType dataType, TreeNode[] values)
	{
        this.treeNodes_ = values;
		this.defaultDataType_ = dataType;
	}

	public TreeNodeArray(DataType dataType, Collection treeNodes)
	{
		// The collection must hold only TreeNode instances, or the array copy throws
		// ArrayStoreException.
		this(dataType, (TreeNode[]) treeNodes.toArray(new TreeNode[0]));
	}

	public TreeNodeArray(XMLData xml_data, SerializationHelper serHelper)
	{
		try
		{
            // Reverses getXMLDelegate: Base64 decode first, then turn the bytes back into the node
            // array.
            this.treeNodes_ = (TreeNode[]) SerializationHelper
                    .bytesToObject(Base64Coder.decode(xml_data.m_encodedvalues));
            this.defaultDataType_ = Helper.fromXML(xml_data.m_dataType);
		}
		catch (IOException e)
		{
			throw new VisualizationInternalException(e);
		}
	}

	public Object getValues()
	{
        return this.treeNodes_;
	}

	/**
	 * abscissaIndex is ignored, and values must be a TreeNode array, or the cast throws.
	 */
	public void setValues(Object values, DataType dataType, int abscissaIndex)
			throws InvalidDataTypeException
	{
        this.treeNodes_ = (TreeNode[]) values;
		this.defaultDataType_ = dataType;
	}

	/**
	 * ordinalIndex is ignored. The count is the number of nodes in the array, not counting their
	 * descendants.
	 */
	public int getValuesCount(int ordinalIndex)
	{
        return this.treeNodes_.length;
	}

	public DataType getType()
	{
		return this.defaultDataType_;
	}

	public DataStructure getStructure()
	{
		return DataStructure.TREE;
	}

	public int getCardinality()
	{
		return 1;
	}

	public Object getXMLDelegate()
	{
		XMLData xmlData = new XMLData();
		xmlData.m_dataType = Helper.toXML(getType());
		xmlData.m_a_cardinality = getCardinality();
		xmlData.m_dataStructure = Helper.toXML(DataStructure.TREE);
		try
		{
            xmlData.m_encodedvalues = Base64Coder.encode(SerializationHelper
                    .objectToBytes(this.treeNodes_));
		}
		catch (IOException ex)
		{
			throw new VisualizationInternalException(ex);
		}
		return xmlData;
	}

    public boolean supportProperties()
    {
        return true;
    }

    public void setProperties(final Object o_properties)
	{
		// Properties belong to the individual nodes, so setting them at array level always throws.
		throw new InvalidDataTypeException(
				"VIZ_00027_ERR_PROPERTIES_ARE_BOUND");
	}

	public Object getProperties()
	{
        // The result runs parallel to the node array. An entry is null when its node holds no
        // client info.
        final Properties[] propertieses = new Properties[this.treeNodes_.length];
        for (int i = 0; i < this.treeNodes_.length; i++)
		{
            propertieses[i] = this.treeNodes_[i].getProperties();
		}
		return propertieses;
	}

    private TreeNode[] treeNodes_;

    private DataType   defaultDataType_;
}
