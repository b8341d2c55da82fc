package com.torvevia.visualization.component.data;

import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class contains local data which is used inside the CVOM to prepare the View Model
 * and which will never be used inside Layers
 * 
 */
public class CVOMDataHolder {
	
	// associated DataObject in the DataManager
	private DataDescriptor dataDescriptor_;

	// associated data adapter
	private DataAdapter dataAdapter_;

	// mark index
	private int markIdx_;

	// mark color
	private VisuColor markColor_;

	// highlighters
	private ArrayList<Highlighter> hlList_;

	// action icons
	private ArrayList<ActionIcon> aiList_;

	// color are used to initialize the colorMap for the given data
	private HashMap<String, VisuColor> colorMap_;
	
	// alerts
	private ArrayList<Alert> alerts_;

	/**
	 * Highlighter
	 * 
	 */
	public static class Highlighter {

		// text (or value)
		private final String text_;

		// foreground color
		private final VisuColor fgColor_;

		// background color
		private final VisuColor bgColor_;

		// font
		private final VisuFont font_;

		// is text fully highlighted?
		private final boolean full_;

		/**
		 * Getter Accessor for Text
		 * 
		 * @return The text property 
		 */
		public String getText() {
			return text_;
		}

		/**
		 * Getter Accessor for FgColor
		 * 
		 * @return The fgColor property
		 */
		public VisuColor getFgColor() {
			return fgColor_;
		}

		/**
		 * Getter Accessor for BgColor
		 * 
		 * @return The bgColor property
		 */
		public VisuColor getBgColor() {
			return bgColor_;
		}

		/**
		 * Getter Accessor for Font
		 * 
		 * @return The font property
		 */
		public VisuFont getFont() {
			return font_;
		}

		/**
		 * Getter Accessor for Full
		 * 
		 * @return The full property
		 */
		public boolean isFullText() {
			return full_;
		}

		/**
		 * Constructor 
		 * 
		 * @param t text
		 * @param fg font color
		 * @param bg background color
		 * @param f font
		 * @param full true if full text highlighting is enabled
		 */
		public Highlighter(String t, VisuColor fg, VisuColor bg, VisuFont f, boolean full) {
			text_ = t;
			fgColor_ = fg;
			bgColor_ = bg;
			font_ = f;
			full_ = full;
		}
	}

	/**
	 * ActionIcon
	 * 
	 */
	public static class ActionIcon {

		// related dimension id
		private final String dimId_;

		// related dimension value
		private final String dimValue_;

		// icon
		private final VisuIcon icon_;

		/**
		 * Constructor 
		 * 
		 * @param dimId the dimension id
		 * @param dimValue the dimension value
		 * @param icon the icon
		 */
		public ActionIcon(String dimId, String dimValue, VisuIcon icon) {
			dimId_ = dimId;
			dimValue_ = dimValue;
			icon_ = icon;
		}

		/**
		 * Getter for DimId
		 * 
		 * @return The dimId property
		 */
		public String getDimId() {
			return dimId_;
		}

		/**
		 * Getter for DimValue
		 * 
		 * @return The dimValue property
		 */
		public String getDimValue() {
			return dimValue_;
		}

		/**
		 * Getter for Icon
		 * 
		 * @return The icon property
		 */
		public VisuIcon getIcon() {
			return icon_;
		}
	}

	/**
	 * Returns the DataDescriptor
	 * 
	 * @return DataDescriptor
	 */
	public DataDescriptor getDescriptor() {
		return dataDescriptor_;
	}

	/**
	 * Returns the corresponding DataAdapter
	 * 
	 * @return DataAdapter
	 */
	public DataAdapter getDataAdapter() {
		return dataAdapter_;
	}

	/**
	 * Updates the DataAdapter
	 * 
	 */
	public void setDataAdapter(DataAdapter dataAdapter) {
		dataAdapter_ = dataAdapter;
	}
	
	/**
	 * Updates the data definition
	 * 
	 * @param dataDescriptor the data definition to set
	 */
	public void setDataDescriptor(DataDescriptor dataDescriptor) {
		dataDescriptor_ = dataDescriptor;
	}
	
	/**
	 * Removes all highlighters
	 * 
	 */
	public void clearHighlighters() {
		// A holder that never had a highlighter added keeps a null list here, so clearing never
		// turns null into an empty list.
		if (hlList_ != null) {
			hlList_.clear();
		}
	}

	/**
	 * Removes all action icons
	 * 
	 */
	public void clearActionIcons() {
		if (aiList_ != null) {
			aiList_.clear();
		}
	}

	/**
	 * Adds a highlighter
	 * 
	 * @param text text
	 * @param fg font color
	 * @param bg background color
	 * @param font font
	 */
	public void addHighlighter(String text, VisuColor fg, VisuColor bg, VisuFont font) {
		// Defaults to full text highlighting.
		addHighlighter(text, fg, bg, font, true);
	}

	/**
	 * Adds a highlighter
	 * 
	 * @param text text
	 * @param fg font color
	 * @param bg background color
	 * @param font font
	 * @param fullText true if full text highlighting is enabled
	 */
	public void addHighlighter(String text, VisuColor fg, VisuColor bg, VisuFont font, boolean fullText) {
		// The list is created lazily on the first add; until then the getter returns null rather
		// than an empty array.
		if (hlList_ == null) {
			hlList_ = new ArrayList<Highlighter>();
		}
		hlList_.add(new Highlighter(text, fg, bg, font, fullText));
	}

	/**
	 * Returns the list of highlighters
	 * 
	 * @return a list of highlighters
	 */
	public Highlighter[] getHighlighterList() {
		// Returns a fresh array each call, so callers may iterate it while this holder adds to its
		// own list.
		return hlList_ == null ? null : hlList_.toArray(new Highlighter[0]);
	}

	/**
	 * Adds an action icon
	 * 
	 * @param dimId the dimension id
	 * @param dimValue the dimension value
	 * @param icon icon
	 */
	public void addActionIcon(String dimId, String dimValue, VisuIcon icon) {
		if (aiList_ == null) {
			aiList_ = new ArrayList<ActionIcon>();
		}
		aiList_.add(new ActionIcon(dimId, dimValue, icon));
	}

	/**
	 * Returns the list of action icons
	 * 
	 * @return the list of action icons
	 */
	public ActionIcon[] getActionIconList() {
		// Null means no action icon was ever added; an empty array means icons were added and then
		// cleared.
		return aiList_ == null ? null : aiList_.toArray(new ActionIcon[0]);
	}

	/**
	 * Sets the mark
	 * 
	 * @param idx mark index
	 * @param color mark color
	 */
	public void setMark(int idx, VisuColor color) {
		markIdx_ = idx;
		markColor_ = color;
	}

	/**
	 * Returns the mark index
	 * 
	 * @return the mark index
	 */
	public int getMarkIdx() {
		return markIdx_;
	}

	/**
	 * Returns the mark color.
	 * 
	 * @return the mark color
	 */
	public VisuColor getMarkColor() {
		return markColor_;
	}

	/**
	 * Set the color map.
	 * 
	 * @param colorMap
	 */
	public void setColorMap(HashMap<String, VisuColor> colorMap) {
		colorMap_ = colorMap;
	}

	/**
	 * Returns the color map.
	 * 
	 * @return the colorMap
	 */
	public HashMap<String, VisuColor> getColorMap() {
		return colorMap_;
	}
	
	/**
	 * Alert
	 *
	 */
	public static final class Alert {
		private final String id_;
		private final double min_;
		private final double max_;
		private final VisuColor color_;
		
		/**
		 * Only addAlert creates alerts, so every alert lives in this holder's list.
		 */
		private Alert(String id, double min, double max, VisuColor color) {
			id_ = id;
			min_ = min;
			max_ = max;
			color_ = color;
		}
		
		public String getId() {
			return id_;
		}
		
		public double getMin() {
			return min_;
		}
		
		public double getMax() {
			return max_;
		}
		
		public VisuColor getColor() {
			return color_;
		}
	}
	
	public void addAlert(String id, double min, double max, VisuColor color) {
		if (alerts_ == null) {
			alerts_ = new ArrayList<Alert>();
		}
		
		alerts_.add(new Alert(id, min, max, color));
	}
	
	/**
	 * Returns the live list, not a copy, and null until the first alert is added.
	 */
	public ArrayList<Alert> getAlerts() {
		return alerts_;
	}
	
	/**
	 * Attempts to copy color definitions from another CVOMDataHolder
	 * 
	 * @param oldDH
	 */
	public void copyColorsFrom(CVOMDataHolder oldDH) {
		// copy alerts
		ArrayList<Alert> list = oldDH.getAlerts();
		// Alerts are appended, not replacing existing ones, so copying twice duplicates them.
		if (list != null) {
			Iterator<Alert> itr = list.iterator();
			while (itr.hasNext()) {
				Alert alert = itr.next();
				addAlert(alert.getId(), alert.getMin(), alert.getMax(), alert.getColor());
			}
		}
		
		// copy colors
		setColorMap(oldDH.getColorMap());
		Highlighter[] hlist = oldDH.getHighlighterList();
		if (hlist != null) {
			int len = hlist.length;
			for (int i = 0; i < len; i++) {
				// The full text flag is not carried over; every copied highlighter gets the
				// four-argument default of true.
				addHighlighter(hlist[i].getText(), hlist[i].getFgColor(), hlist[i].getBgColor(), hlist[i].getFont());
			}
		}
		
		// copy mark
		setMark(oldDH.getMarkIdx(), oldDH.getMarkColor());
		
		// copy action icons
		ActionIcon[] ailist = oldDH.getActionIconList();
		if (ailist != null) {
			int len = ailist.length;
			for (int i = 0; i < len; i++) {
				// Like alerts and highlighters, icons are appended to any already present.
				addActionIcon(ailist[i].getDimId(), ailist[i].getDimValue(), ailist[i].getIcon());
			}
		}
	}
}
