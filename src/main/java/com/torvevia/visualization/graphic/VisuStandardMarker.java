package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisuStandardMarker extends VisuMarkerContent
{
    static final int[] EMPTY_COORDINATES = new int[0];
    
    /**
     * A standard marker with coordinates for a circle
     */
    static final int[] CIRCLE_COORDINATES = new int[] { 0, 0, 500 };
    
    private final int[] coordinates_;
    
    /**
     * Creates a VisuStandardMarker from the given coordinates.
     * @param coordinates the marker coordinates
     * @throws IllegalArgumentException 
     * 		  if given null or array with a length different of 0, 3, 4 or even superior to 5
     */
    public VisuStandardMarker(int... coordinates)
    {
        super(VisuObjectType.STANDARDMARKER);
        coordinates_ = copyAndCheckCoordinates(coordinates);
    }
    private static int[] copyAndCheckCoordinates(int[] coordinates)
    {
    	if( coordinates == null ){
    		throw new IllegalArgumentException("Coordinates array must be not null to build a VisuStandardMarker.");
    	}
        if(coordinates.length == 0 ){
            return EMPTY_COORDINATES;
        }else if(coordinates.length == 3){
            // Three values ending in 0 are the special text marker and are kept; any other three
            // values become the shared circle constant.
            return coordinates[2] == 0 ? coordinates.clone() : CIRCLE_COORDINATES;
        }else if(coordinates.length == 4){
        	int[] newCoords = new int[4];
        	// Ellipses are always centred at the origin, whatever the caller passed.
        	newCoords[0] = 0;//we enforce 0,0 for ellipse
        	newCoords[1] = 0;
        	if(coordinates[2]==500||coordinates[3]==500){
        		newCoords[2] = coordinates[2];//we are verifying the fact that we have an elipse because one of the above is 500.
        		newCoords[3] = coordinates[3];
        	}else{
        		throw new IllegalArgumentException("Coordinates array for an ellipse must have at least one radius equal to 500. Here we have " + coordinates[2] + " and "+ coordinates[3]);
        	}
        	return newCoords;
        }else if((coordinates.length & 1) == 0 && coordinates.length > 5){
            for(int i=0;i<coordinates.length;++i){
                int coord = coordinates[i];
                if(coord < -500 || coord > 500){
                    throw new IllegalArgumentException("Coordinates for polygon must be between -500 and 500; here we have " + coord);
                }
            }
            int[] newCoords = new int[coordinates.length];
            System.arraycopy(coordinates, 0, newCoords,0,newCoords.length);//we are just blindly copying the array here as everything is verified previously.
            return newCoords;
        }else{
            throw new IllegalArgumentException("Coordinates array length can only be 0 (no symbol), 3 (circle), 4 (ellipse), or any even length greater than 5 (polygon).");
        }
    }
    VisuStandardMarker(JSONObject jobj){
    	this(fromJSON(jobj));
    }

	
    public VisuStandardMarker(String xmlValue)
    {
        super(VisuObjectType.STANDARDMARKER);
        
        // Unlike the int constructor, this path does no length or range checks, so any count of
        // values is stored.
        String[] values = stringToArray(xmlValue);
        
        if(values == null){
        	coordinates_ = new int[0];
        }else{
            coordinates_ = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                coordinates_[i] = Integer.valueOf(values[i]).intValue();
            }
        }
    }
    
    public int[] getCoordinates(){
        // The internal array is returned itself, so a caller writing to it changes this marker and
        // its hash code.
        return coordinates_;
    }
    
    public boolean isEmpty(){
        return coordinates_.length == 0;
    }
    
    public boolean isSpecial(){
        // A three-value marker whose third value is 0 is the special text marker.
        return coordinates_.length == 3 && coordinates_[2] == 0;//special text marker
    }
    
    public boolean isCircle(){
        return coordinates_.length == 3;
    }
    public boolean isEllipse(){
    	return coordinates_.length == 4;
    }
    public boolean isPolygon(){
        return coordinates_.length > 5;
    }
    
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(!(obj instanceof VisuStandardMarker)){
            return false;
        }
        VisuStandardMarker that = (VisuStandardMarker)obj;
        return Arrays.equals(this.coordinates_, that.coordinates_);
    }
    public int hashCode(){
        return Arrays.hashCode(coordinates_);
    }
    
    public String getXmlValue()
    {
    	StringBuilder sb = new StringBuilder();
    	for(int i=0; i<coordinates_.length; ++i){
    		if(i>0){
    			sb.append(";");
    		}
    		sb.append(coordinates_[i]);
    	}
        return sb.toString();
    }
    
    void populateJSONObject(JSONObject jsonObj) throws JSONException {
    	jsonObj.put("coordinates", coordinates_);
    }

	private static final String COORD_KEY = "coordinates";
	private static int[] fromJSON(JSONObject jobj) {
		try {
			JSONArray jArray = jobj.getJSONArray(COORD_KEY);
			int[] coordinates = new int[jArray.length()];
			for(int i =0;i<jArray.length();++i){
				// Each element is a bare number, as written by populateJSONObject.
				coordinates[i] = jArray.getInt(i);
			}
			return coordinates;
		} catch (JSONException e) {
			throw new VisualizationInternalException(e);
		}
	}
	
	public String toString()
	{
    	StringBuilder sb = new StringBuilder();
    	sb.append("coordinates: [");
    	for(int i=0; i<coordinates_.length; ++i){
    		if(i>0){
    			sb.append(";");
    		}
    		int coord = coordinates_[i];
    		sb.append(coord);
    	}
    	sb.append("]");
		return sb.toString();
	}
}
