/*
 * Converts DataType and DataStructure values to the numeric codes of their generated XML types and
 * back.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.generated.XMLDataStructure;
import com.torvevia.visualization.dataexchange.common.generated.XMLDataType;

final  class Helper {

	private Helper() {}

	/**
	 * STRING, DOUBLE and DATE map to 0, 1 and 2, and any other type, including UNKNOWN, maps to 3;
	 * a null argument throws NullPointerException.
	 */
	static XMLDataType toXML(DataType dataType) {
		
		if (dataType.equals(DataType.STRING)) {
			return new XMLDataType(0);
		}
		else if (dataType.equals(DataType.DOUBLE)) {
			return new XMLDataType(1);
		}
		else if (dataType.equals(DataType.DATE)) {
			return new XMLDataType(2);
		}	
		else {
			return new XMLDataType(3);
		}
	}

	/**
	 * This is the inverse of toXML: codes 0 to 2 map back, and 3 or any other code gives UNKNOWN,
	 * so UNKNOWN round-trips through 3.
	 */
	static DataType fromXML(XMLDataType xml) {
		DataType type = null;
		switch (xml.value()) {
			case 0:
				type = DataType.STRING;
			break;
			case 1:
				type = DataType.DOUBLE;
			break;
			case 2:
				type = DataType.DATE;
			break;
			default:
				type = DataType.UNKNOWN;
		}
		return type;
	}

	/**
	 * Only TREE gets code 1 and every other structure is written as 0; fromXML reads 1 as TREE and
	 * anything else as SIMPLE.
	 */
	static XMLDataStructure toXML(DataStructure dataStructure) {
		if (dataStructure.equals(DataStructure.TREE)) {
			return new XMLDataStructure(1);
		}
		else {
			return new XMLDataStructure(0);
		}
	}

	static DataStructure fromXML(XMLDataStructure xml) {
		DataStructure structure = null;
		switch (xml.value()) {
			case 1:
				structure = DataStructure.TREE;
			break;
			default:
				structure = DataStructure.SIMPLE;
		}
		return structure;
	}

}
