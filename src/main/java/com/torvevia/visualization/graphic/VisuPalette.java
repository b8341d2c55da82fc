package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A VisuPalette is a VisuObject holding a collection of VisuObject elements.
 * The exact type of the contained elements is settled at the creation and cannot be changed.
 */
abstract class VisuPalette<E extends VisuObject> extends VisuObject implements Iterable<E>
{

	/**
	 * Private copy, so changes to the caller's list never reach the palette.
	 */
	private final ArrayList<E> palette_;
	private final VisuObjectType contentType_;

	/**
	 * Type of the VisuPalette. The content type is given at the creation, and will be checked for every element given.
	 * The list is then copied into an internal list.
	 */
	VisuPalette(VisuObjectType finalType, List<E> palette, VisuObjectType contentType)
	{
		super(finalType);
		this.palette_ = copyAndCheckList(palette, contentType);
		this.contentType_= contentType;
	}
	
	private static <T extends VisuObject> ArrayList<T> copyAndCheckList(List<T> palette, VisuObjectType contentType)
	{
		ArrayList<T> l = new ArrayList<T>(palette.size());
		for(T object: palette){
			// Null elements are accepted and stored as-is, although several other methods here
			// call methods on elements.
			if( object == null){
				l.add(object);
			}else if(object.getObjectType() == contentType ){
				l.add(object);
			}else{
				throw new VisualizationInternalException("The given list contains a VisuObject of type " + object.getObjectType() + ", whereas this palette only accepts ones of type "+contentType);
			}
		}
		return l;
	}
	
	/**
	 * Type of the VisuPalette. The xmlValue is used to create the inner array, each individual xml value being the xml form of
	 * content.
	 * The values must be a string that can be split in a several bracketed [] nonempty groups, separated with a ';'. 
	 * Each group must hold the xml value of the corresponding content to instantize.
	 */
	VisuPalette(VisuObjectType finalType, String xmlValue, VisuObjectType contentType)
	{
		this(finalType, fromString(xmlValue, contentType), contentType);
	}
		
	private static <T extends VisuObject> ArrayList<T> fromString(String xmlValue, VisuObjectType contentType)
	{
		// Input such as "[a];[b]" gives two values, each created as contentType.
		String[] values = stringToArray(xmlValue, true);
		
		ArrayList<T> palette = new ArrayList<T>(values.length);
		for (int i = 0; i < values.length; i++) {
			VisuObject vo = VisuObject.create(contentType, values[i]);
			palette.add(checkType(vo,contentType));
		}
		return palette;
	}
	
	/**
	 * Type of the VisuPalette. All of the VisuObject are expected to be serialized in the given JSON object.
	 */
	VisuPalette(VisuObjectType finalType, JSONObject jobj, VisuObjectType contentType){
		this(finalType, fromJSON(jobj, contentType), contentType);
	}
	
	private static <T extends VisuObject> ArrayList<T> fromJSON(JSONObject jobj, VisuObjectType contentType)
	{
		try {
			JSONArray jArray = jobj.getJSONArray("palette");
			ArrayList<T> palette = new ArrayList<T>(jArray.length());
			for(int i=0; i<jArray.length(); ++i){
				VisuObject vo = VisuObject.createFromJSON(jArray.getJSONObject(i).toString());
				palette.add(checkType(vo,contentType));
			}
			return palette;
		} catch (JSONException jex) {
			throw new VisualizationInternalException(jex);
		}
	}
	private static <T extends VisuObject> T checkType(VisuObject vo, VisuObjectType contentType)
	{
		if( vo.getObjectType() != contentType){
			throw new VisualizationInternalException("The de-serialized VisuObject' type is "+vo.getObjectType()+", whereas  "+contentType + " is expected.");
		}
		// Unchecked cast: the type check only covers the VisuObjectType, and callers must pick T
		// to match it.
		return (T)vo;//we just tested that we can cast it safely
	}
	
	/**
	 * Returns a string representation of this palette.
	 */
	public String toString()
	{
		StringBuilder objStringBuilder = new StringBuilder();
		for (int i = 0; i < palette_.size(); i++) {
			objStringBuilder.append(palette_.get(i).toString()).append(" ");
		}
		return objStringBuilder.toString();
	}
	/**
	 * Exposes the inner array, as a read-only view.
	 */
	List<E> unmodifiableList()
	{
		return Collections.unmodifiableList(palette_);
	}
	
	/**
	 * Gets the element at the given index. Negative indexes are allowed, and if needed the index is wrapped
	 * 
	 * -1 gives the last one. -2 the second last one and so on...  
	 */
	public E get(int index)
	{
		// Without this check the modulo below would divide by zero.
		if(size() == 0){
			throw new IllegalStateException("The palette is empty.");
		}
		// Wraps both ways: with size 3, index -1 gives 2, index 4 gives 1 and index -4 gives 2.
		return palette_.get(((index % size()) + size()) % size());
	}
	
	/**
	 * Gets the number of element in the palette.
	 */
	public int size()
	{
		return palette_.size();
	}
	
	/**
	 * Returns an iterator on the elements of this palette. The iterator is read-only (remove is unsupported).
	 * The iteration follows the order of the inner palette array.
	 */
	public Iterator<E> iterator() 
	{
		return Collections.unmodifiableList(palette_).iterator();
	}
	
	/**
	 * Indicates whether some other object is "equal" to this one.
	 */
	public boolean equals(Object obj)
    {
		boolean ret = false;
		if(obj instanceof VisuPalette<?>) {
			VisuPalette<?> vp = (VisuPalette<?>)obj;
			// Different content types are never equal, even if the element lists match.
			if(vp.palette_.size() != palette_.size() || contentType_!=vp.contentType_){
				return false;
			}
			for(int i =0; i<palette_.size();++i){
				final VisuObject vObj = vp.palette_.get(i);
				final VisuObject temp = palette_.get(i);
				// A null element only equals a null element at the same index.
				if (vObj == null ? temp != null : !vObj.equals(temp)) {
					return false;
				}
			}
			ret = true;
		}
		return ret;
    }
      
	/**
	 * Returns a hash code value for the object. 
	 */
	public int hashCode()
	{  
		int hc = 23;
		hc = HashCodeHelper.hash(hc, contentType_);
		hc = HashCodeHelper.hash(hc, palette_);
		return hc;
	}
	
	//inherits javadoc
	public String getXmlValue()
	{
		StringBuilder xmlValue = new StringBuilder();
		int maxIndex = palette_.size()-1;
		
		for(int i=0;i<palette_.size();++i){
			xmlValue.append("[");
			xmlValue.append(palette_.get(i).getXmlValue());
			xmlValue.append("]");
			
			// No ';' after the last group, so an empty palette serializes as an empty string.
			if(i != maxIndex) {
				xmlValue.append(";");
			}
		}
		
		return xmlValue.toString();		
	}
	
	//inherits javadoc
	void populateJSONObject(JSONObject jsonObj) throws JSONException {
		JSONArray jArray = new JSONArray();
		for(int i=0; i<palette_.size(); ++i){
			jArray.put(palette_.get(i).getJSONObject());
		}
		jsonObj.put("palette", jArray);
	}
	
	VisuPalette<E> withNewElement(int index, E e)
	{
		// Index may equal size(), which appends; anything beyond is rejected.
		if(index>size() || index<0){
			throw new IndexOutOfBoundsException(Integer.toString(index));
		}	
		// The palette is treated as immutable: a changed copy is returned, never this instance
		// changed.
		List<E> newList = new ArrayList<E>(palette_);
		if(index==size()){
			newList.add(e);
		}else{
			newList.set(index, e);
		}
		return newInstance(newList);
	}

	/** 
	 * Creates a new VisuPalette from the given array with the same type of the current VisuPalette
	 */
	abstract VisuPalette<E> newInstance(List<E> elements);
	
	
}
