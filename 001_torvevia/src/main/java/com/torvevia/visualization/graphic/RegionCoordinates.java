/*
 * Pairs a region shape with its integer coordinates. The string constructor parses a
 * comma-separated list such as "10,20,30" into {10, 20, 30} using Integer.parseInt, so a blank
 * entry, a space next to a comma or an empty string throws NumberFormatException. getCoordinates
 * returns the held array itself, so a caller's edits to it are visible here.
 */
package com.torvevia.visualization.graphic;

/**
 * Provide an association between the coordinate of a region and its apparence type.
 */
public class RegionCoordinates 
{
	private int[] coordinates_;
	
	private RegionShape shape_;
	
	public RegionCoordinates(RegionShape shape, int[] coordinate) {
		shape_ = shape;
		coordinates_ = coordinate;
	}
	
	public RegionCoordinates(String shape, String coordinate) {
		shape_ = RegionShape.parse(shape);
		String[] coord = coordinate.split(",");
		coordinates_ = new int[coord.length];
		for(int index = 0 ; index < coord.length ; index++) {
			coordinates_[index] = Integer.parseInt(coord[index]);
		}
	}
	
	public RegionShape getShape() {
		return shape_;
	}
	
	public int[] getCoordinates() {
		return coordinates_;
	}
	
	public String toString()
	{
		// With coordinates {10, 20} this builds "RegCoord[coord_ = [10, 20], type_ = " followed by
		// the shape's text and "]".
		StringBuffer result = new StringBuffer();
		result.append("RegCoord[");
		if(coordinates_ == null)
			result.append("coord_ = ").append("null");
		else
		{
			result.append("coord_ = ").append("[");
			for(int i = 0; i < coordinates_.length; i++)
			{
				if(i != 0)
					result.append(", ");
				result.append(coordinates_[i]);
			}

			result.append("]");
		}
		result.append(", type_ = ").append(shape_);
		result.append("]");
		return result.toString();
	}

}
