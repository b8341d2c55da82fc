/*
 * Builds and draws the row and column headers of a grid of charts, where each chart index carries
 * one label list per data container of a feed and, optionally, a measure name. On first use
 * buildRowColIndex reads the labels and splits the containers between rows and columns using the
 * column-dimension property. It maps each chart index to a row and a column, drops rows and
 * columns whose charts are all excluded by the feed filters, and turns the labels into multi-level
 * header lists in which a repeated outer label is stored as null so the earlier one spans it. The
 * build runs once: getRemainedSpace must be the first call for headers to be shown, because any
 * other entry point builds without a plot area and hides them. After that, layoutHeaders sizes the
 * text boxes and registers title regions, and render draws the titles and grid lines;
 * setMeasureValueContexts has to come before the build for measure contexts to be used.
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Holds the state of a single build; nothing resets it, so a new helper is needed when the feed's
 * labels change.
 */
public class MultiDimensionTitleHelper {

	/**
	 * Set by the first buildRowColIndex call and never cleared, so every later call reuses the
	 * first build, including its decision about the plot area.
	 */
	private boolean bCreatedRowColMap_;
	
	// map from chart index to filtered header index
	private int[] rowIndexs_;
	/**
	 * Maps a chart index to its position among the unique column label tuples; filterColIndexs_
	 * then maps that position to the rendered column.
	 */
	private int[] colIndexs_;
	/**
	 * Maps an unfiltered row index to its rendered row index; buildFilterRowColumnIndex computes
	 * it by subtracting the number of earlier rows that have no data.
	 */
	private int[] filterRowIndexs_;
	/**
	 * Same mapping for column positions, also filled by buildFilterRowColumnIndex.
	 */
	private int[] filterColIndexs_;
	
	//this array store if a row or column has data points after applying filter
	private Boolean[] rowHasData_;
	/**
	 * Indexed by unfiltered column position; both flag arrays are filled before the header
	 * generators use them to skip empty rows and columns.
	 */
	private Boolean[] columnHasData_;
	
	/**
	 * Counts of rows and columns left after filtering; rowCount_ and colCount_ hold the counts
	 * before filtering.
	 */
	private int filterRowCount_;
	private int filterColCount_;
	private int rowCount_;
	private int colCount_;
	/**
	 * Set to 1 when no measure names are given, and forced back to 1 when the measure names
	 * themselves form the dimension.
	 */
	private int measureGroupCount_; //how many measures displayed in current rendering strategy, each measure will have a block of headers.
	
	private FeedDimensionsHandler titleHandler_;
	
	// header texts
	private ArrayList<ArrayList<ArrayList<String>>> colHeaderTitles_;
	/**
	 * Each list holds one entry per rendered header cell along its axis. Each entry is a list of
	 * levels, outermost first, and each level is a label list of which only the first string is
	 * rendered, or null when the previous header's label at that level spans into this one.
	 */
	private ArrayList<ArrayList<ArrayList<String>>> rowHeaderTitles_;
	
	/**
	 * Parallel to the title lists, with one DataContext per header level, or null for spanned
	 * levels or when no contexts were supplied; layoutHeaders attaches them to the header regions.
	 */
	private ArrayList<ArrayList<DataContext>> rowDataContexts_;
	private ArrayList<ArrayList<DataContext>> colDataContexts_;
	
	// render boxes
	private ArrayList<ArrayList<TextBox>> colTextBoxs_;
	/**
	 * Built by buildHeaderTextBox in the same shape as the title lists, with null where the title
	 * level is null; they exist only when the build received a plot area with enough room.
	 */
	private ArrayList<ArrayList<TextBox>> rowTextBoxs_;
	
	/**
	 * Largest text box size plus margins, with the width capped at MAXHEADERTEXTWIDTH. Row header
	 * cells all use this width and column header cells all use this height; both sizes are zero
	 * when titles are hidden.
	 */
	private Size maxRowHeaderElementSize_;
	private Size maxColHeaderElementSize_;
	
	/**
	 * Each measure name is wrapped in a one-element list so it fits the same level format as the
	 * dimension labels.
	 */
	private ArrayList<String>[] measuresName_;
	
	/**
	 * Keyed by chart index for dimension headers; in the measures-only layout it is keyed by
	 * measure index instead.
	 */
	private Map<Integer, DataContext> dataContexts_;
	
	//do not show headers if not enough space
	private boolean bShowTitle_ = true;
	/**
	 * True when the measure names occupy a column header level; then the column count, rather than
	 * the row count, is multiplied by measureGroupCount_.
	 */
	private boolean bMeasureInCol_;
	/**
	 * Taken from the constructor's bMeasureBeforeDim flag. When true the measure name becomes the
	 * innermost header level and measures interleave with chart indexes; otherwise it is the
	 * outermost level and each measure gets a contiguous block of headers.
	 */
	private boolean bMeasureNamesInner_;
	/**
	 * Labels indexed by data container, then by chart index; the chart count is always taken from
	 * titles_[0].
	 */
	private ArrayList<String>[][] titles_;
	/**
	 * One context per measure, in the same order as measuresName_; when set, the measure header
	 * contexts are built from it.
	 */
	private MeasureValuesContext[] mvContexts_;
	
	/**
	 * Property paths read on the root region: the grid line color and the number of data
	 * containers placed on columns.
	 */
	private static final String GRIDCOLOR = "General/layout-mode/grid_color";
	private static final String COLUMNDIMENSIONNUM = "General/layout-mode/column_dim_num";
	/**
	 * Regions under which layoutHeaders creates one dynamic title region per header cell.
	 */
	private static final String ROWHEADERREGION = "root/plotarea/rowtitle";
	private static final String COLHEADERREGION = "root/plotarea/coltitle";
	
	/**
	 * Vertical offset of the titles inside a header cell; render also uses it to stop grid lines
	 * short of a header edge.
	 */
	private static final int MINTICKLENGTH = 5;
	/**
	 * Upper bound on a header cell's width after margins, applied in buildHeaderTextBox.
	 */
	private static final int MAXHEADERTEXTWIDTH = 150;
	/**
	 * Width that header cells are cut down to in getRemainedSpace when their natural widths do not
	 * fit.
	 */
	private static final int MINHEADERTEXTSIZE = 40;
	/**
	 * Margins added to the largest text box height and width. Layout and render subtract them
	 * again and shift text right by half the horizontal margin, rounded down to 1.
	 */
	private static final double VMARGINSPACE = 10;
	private static final double HMARGINSPACE = 3;
	public static final double RESERVESPACE = 5;
	/**
	 * Smallest per-cell size that still gets headers: 30 columns need 30 * 20 = 600, which exceeds
	 * a 500 wide plot area, so buildRowColIndex hides the titles.
	 */
	private static final double MINRENDERTEXTWIDTH = 20d;
	private static final double MINRENDERTEXTHEIGHT = 10d;
	
	/**
	 * Delegates with no contexts and no measure names, so measureGroupCount_ is 1.
	 */
	public MultiDimensionTitleHelper(FeedDimensionsHandler titleHandler) {
		this(titleHandler, (Map<Integer, DataContext>) null);
	}
	
	public MultiDimensionTitleHelper(FeedDimensionsHandler titleHandler,
			Map<Integer, DataContext> dataContexts) {
		this(titleHandler, null, dataContexts);
	}

	/**
	 * Measure names become the outermost header level in this form.
	 */
	public MultiDimensionTitleHelper(FeedDimensionsHandler titleHandler, String[] measuresName,
			Map<Integer, DataContext> dataContexts) {
		this(titleHandler, measuresName, false, dataContexts);
	}
	
	/**
	 * A null array leaves measuresName_ as it is and sets the group count to 1. buildRowColIndex
	 * calls this again with the handler's labels when the measure names form the dimension.
	 */
	private void initMeasuresNameList(String[] measuresName) {
		if (measuresName != null) {
			measuresName_ = new ArrayList[measuresName.length];	
			for (int i = 0; i < measuresName.length; i++ ) {
				measuresName_[i] = new ArrayList<String>();
				measuresName_[i].add(measuresName[i]);
			}
			measureGroupCount_ = measuresName_.length;
		} else {
			measureGroupCount_ = 1;
		}		
	}
	
	
	/**
	 * Only stores the arguments; no feed data is read until the first query triggers
	 * buildRowColIndex.
	 */
	public MultiDimensionTitleHelper(FeedDimensionsHandler titleHandler, String[] measuresName, boolean bMeasureBeforeDim,
			Map<Integer, DataContext> dataContexts) {
		titleHandler_ = titleHandler;
		initMeasuresNameList( measuresName);
		
		bCreatedRowColMap_ = false;
		
		colHeaderTitles_ = new ArrayList<ArrayList<ArrayList<String>>>();
		rowHeaderTitles_ = new ArrayList<ArrayList<ArrayList<String>>>();
		
		colCount_ = 0;
		rowCount_ = 0;
		filterRowCount_ = 0;
		filterColCount_ = 0;
		bMeasureInCol_ = false;
		bMeasureNamesInner_ = bMeasureBeforeDim;
		
		colDataContexts_ = new ArrayList<ArrayList<DataContext>>();
		rowDataContexts_ = new ArrayList<ArrayList<DataContext>>();
		dataContexts_ = dataContexts;
		mvContexts_ = null;
	}
	
	//return the real row index for a data point, 
	//chartIndex here is the index of chart points array.  
	public int getRowIndex(int chartIndex) {
		// Maps a chart index to its rendered row. With inner measure names, consecutive chart
		// indexes are measures of the same point: with 2 measures, chart 5 is point 5 / 2 = 2 and
		// measure 5 % 2 = 1, giving the filtered row r * 2 + 1 when measures run along rows.
		// Otherwise measures come in blocks of rowIndexs_.length charts: with 4 charts per block
		// and 3 filtered rows, chart 6 is in block 1, so its row is 3 plus the filtered row of
		// chart 6 % 4 = 2.
		buildRowColIndex(null);
		if (bMeasureNamesInner_) {
			if (bMeasureInCol_) {
				//only apply filter to row header
				return filterRowIndexs_[rowIndexs_[chartIndex / measureGroupCount_]];
			} else {
				//apply filter to row header
				return filterRowIndexs_[rowIndexs_[chartIndex / measureGroupCount_]] * measureGroupCount_ + chartIndex % measureGroupCount_;	
			}
		}		
		if (bMeasureInCol_) {
			return filterRowIndexs_[rowIndexs_[chartIndex % rowIndexs_.length]];
		} else {
			return chartIndex / rowIndexs_.length * filterRowCount_ + filterRowIndexs_[rowIndexs_[chartIndex % rowIndexs_.length]];
		}
	}

	//return the real column index for a data point, 
	//chartIndex here is the index of chart points array.  
	public int getColIndex(int chartIndex) {
		// Mirrors getRowIndex for columns. Measures multiply the column position only when
		// bMeasureInCol_ is set, either interleaved (inner names) or as blocks of
		// colIndexs_.length charts, each block spanning filterColCount_ columns.
		buildRowColIndex(null);
		if (bMeasureNamesInner_) {
			if (bMeasureInCol_) {
				//apply filter to column header
				return filterColIndexs_[colIndexs_[chartIndex / measureGroupCount_]] * measureGroupCount_ + chartIndex % measureGroupCount_;				
			} else {
				//apply filter only to column header
				return filterColIndexs_[colIndexs_[chartIndex / measureGroupCount_]];
			}
		}
		if (bMeasureInCol_) {
			return chartIndex / colIndexs_.length * filterColCount_ + filterColIndexs_[colIndexs_[chartIndex % colIndexs_.length]];
		} else {
			return filterColIndexs_[colIndexs_[chartIndex % colIndexs_.length]];
		}
	}
		
	/**
	 * Number of rendered rows; when measures lie along rows each measure repeats the filtered
	 * rows, so 3 rows and 2 measures give 6.
	 */
	public int getTotalRowCount() {
		buildRowColIndex(null);
		if (bMeasureInCol_) {
			return filterRowCount_ ;
		} else {
			return filterRowCount_ * measureGroupCount_;
		}
	}
	
	/**
	 * Number of rendered columns; the filtered columns are multiplied by the measure count only
	 * when measures lie along columns.
	 */
	public int getTotalColCount() {
		buildRowColIndex(null);
		if (bMeasureInCol_) {
			return filterColCount_ * measureGroupCount_;
		} else {
			return filterColCount_;
		}
	}
	
	/**
	 * Prefers a new context that wraps the measure's values context, falls back to the supplied
	 * map keyed by measure index, and returns null when neither exists.
	 */
	private DataContext getMeasureDataContext(int index) {
		DataContext dc = null;
		
		//use measure value to build context
		if (mvContexts_ != null) {			
			dc = new DataContext(new MeasureValuesContext[] {mvContexts_[index]}, new DimensionLabelsContext[] {});
		} else if (dataContexts_ != null) {
			dc = dataContexts_.get(index);
		}
		return dc;
	}
	
	/**
	 * Lays out the case where the measure names are the only dimension. A positive column
	 * dimension count puts one measure per column in a single row; otherwise one measure goes per
	 * row in a single column. With no names it returns without touching the indexes.
	 */
	private void buildIndexMeasuresOnly(int colNums) {
		if (measuresName_ == null) {
			return;
		}
		if (colNums > 0) {
			rowCount_ = 1;
			colCount_ = measuresName_.length;
			bMeasureInCol_ = true;
		} else {
			colCount_ = 1;
			rowCount_ = measuresName_.length;
		}
		
		// Every chart maps to row 0 and column 0 until the loop below sets the index along the
		// measure axis; no filtering applies, so every filtered index equals its position.
		rowIndexs_ = new int[measuresName_.length];
		Arrays.fill(rowIndexs_, 0);
		filterRowIndexs_ = new int[rowCount_];
		Arrays.fill(filterRowIndexs_, 0);
		filterRowCount_ = rowCount_;
		colIndexs_ = new int[measuresName_.length];
		filterColIndexs_ = new int[colCount_];
		Arrays.fill(colIndexs_, 0);
		Arrays.fill(filterColIndexs_, 0);
		filterColCount_ = colCount_;
		// Each measure gets its own single-level header on the chosen axis, while the other axis
		// gets one empty header so its level count is zero.
		if (colNums > 0) {
			rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			for (int i = 0; i < measuresName_.length; i++) {
				colHeaderTitles_.add(new ArrayList<ArrayList<String>>());
				colDataContexts_.add(new ArrayList<DataContext>());
				colIndexs_[i] = i;
				filterColIndexs_[i] = i;
				colHeaderTitles_.get(i).add(measuresName_[i]);
				colDataContexts_.get(i).add(getMeasureDataContext(i));
			}
		} else {
			colHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			for (int i = 0; i < measuresName_.length; i++) {
				rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
				rowDataContexts_.add(new ArrayList<DataContext>());
				rowIndexs_[i] = i;
				filterRowIndexs_[i] = i;
				rowHeaderTitles_.get(i).add(measuresName_[i]);
				rowDataContexts_.get(i).add(getMeasureDataContext(i));
			}
		}
	}
	
	/**
	 * Splits the data containers into leading row containers and trailing column containers,
	 * computes the row and column indexes and the filter maps, then builds both header lists and
	 * inserts the measure names. The order matters: filtering needs the indexes, and the header
	 * generators read the has-data flags and the filtered indexes.
	 */
	private void processRowColHeader(ArrayList<String>[][] titleNames, 
			int dcNums, int colDimNums, int measureDimNum) {
		ArrayList<ArrayList<ArrayList<String>>> allUniqueColumnTitles = new ArrayList<ArrayList<ArrayList<String>>>();
		ArrayList<Integer> uniqueColIndexs = new ArrayList<Integer>();
		
		// A measure dimension takes one column slot when the names are inner and some containers
		// go to columns, or when more slots are requested than containers exist. For example, 3
		// requested slots with 2 containers puts the measures on columns and leaves 2 container
		// slots.
		int dcColNum = colDimNums;
		if ((measureDimNum == 1) && ((bMeasureNamesInner_ && (dcColNum > 0)) || dcColNum > dcNums )) {
			bMeasureInCol_ = true;
			dcColNum--;
		}

		// Clamped so that the row container count dcNums - dcColNum never goes negative.
		if (dcColNum > dcNums) {
			dcColNum = dcNums;
		}

		if (dcColNum == dcNums) {
			uniqueColIndexs = buildColHeaderIndex(allUniqueColumnTitles, 
					dcNums - dcColNum, dcColNum);
			rowCount_ = 1;
			colCount_ = allUniqueColumnTitles.size();
		} else if (dcColNum == 0) {
			for (int i = 0; i < titleNames[0].length; i++) {
				rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
				rowHeaderTitles_.get(i).add(new ArrayList<String>());
				for (int k = 0; k < titleNames.length; k++) {
					rowHeaderTitles_.get(i).add(titleNames[k][i]);
				}
				rowIndexs_[i] = i;
			}
			colCount_ = 1;
			rowCount_ = rowHeaderTitles_.size();
			uniqueColIndexs.add(0);
		} else {
			// Mixed case: adjacent charts with equal row labels share a row, so labels A, A, B, B
			// give row indexes 0, 0, 1, 1 and rowCount_ 2. A label that reappears after a
			// different one starts a new row.
			ArrayList<ArrayList<String>> []rowNames = getHeaderNames(0, dcNums - dcColNum);
			// Starts at -1 so the first chart, which never equals the null previous name, gets row
			// 0.
			rowCount_ = -1;			
			ArrayList<ArrayList<String>> preRowName = null;
			for (int i = 0; i < titleNames[0].length; i++) {
				if (rowNames[i].equals(preRowName)) {
					rowIndexs_[i] = rowCount_;					
				} else {
					rowCount_++;
					rowIndexs_[i] = rowCount_;
					preRowName = rowNames[i];
				}
			}
			rowCount_++;
			uniqueColIndexs = buildColHeaderIndex(allUniqueColumnTitles, 
					dcNums - dcColNum, dcColNum);
			colCount_ = allUniqueColumnTitles.size();
		}
		
		//calculate row count and column count after rendering feed's filter being applied
		buildFilterRowColumnIndex();
		
		// An axis without containers gets one empty header, so get(0) stays valid for counting its
		// levels.
		if (dcColNum > 0) {
			generateColHeaders(uniqueColIndexs, dcNums - dcColNum, dcColNum);
		} else {
			colHeaderTitles_.clear();
			colDataContexts_.clear();
			colHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			colDataContexts_.add(new ArrayList<DataContext>());
		}
		if ((dcNums - dcColNum) > 0) {
			generateRowHeaders(titleNames[0].length, dcNums - dcColNum);
		} else {
			rowHeaderTitles_.clear();
			rowDataContexts_.clear();
			rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			rowDataContexts_.add(new ArrayList<DataContext>());
		}
		
		// measureDimNum is 1 only when at least two measure names exist, so a single measure adds
		// no header level.
		if (measureDimNum > 0) {
			if (bMeasureInCol_) {
				addMeasureNames(colHeaderTitles_, filterColCount_, colDataContexts_);
			} else {
				addMeasureNames(rowHeaderTitles_, filterRowCount_, rowDataContexts_);
			}
		} 
	}
	
	/**
	 * Adds the measure name level to the given header list, which holds filterCount headers on
	 * entry and filterCount * measureGroupCount_ headers on exit.
	 */
	private void addMeasureNames(ArrayList<ArrayList<ArrayList<String>>> headerTitles, int filterCount, 
			ArrayList<ArrayList<DataContext>> headerDataContexts) {
		// Outer names: a null placeholder is put in front of every header's levels, then the whole
		// block is repeated once per further measure. Titles are repeated by reference and
		// contexts by shallow copy, so below, each block's first header is replaced by a new list
		// that starts with the measure name.
		if (!bMeasureNamesInner_) {
			for (int i = 0; i < filterCount; i++) {
				headerTitles.get(i).add(0, null);
				headerDataContexts.get(i).add(0, null);
			}
			for (int measureIndex = 1; measureIndex < measureGroupCount_; measureIndex++) {
				for (int i = 0; i < filterCount; i++) {
					headerTitles.add(headerTitles.get(i));
					headerDataContexts.add((ArrayList<DataContext>) headerDataContexts.get(i).clone());
				}
			}
			// Removing the placeholder from the first header leaves the dimension levels that each
			// block's first header repeats after its measure name. Headers [X,1],[null,2] with
			// measures m1,m2 become [m1,X,1],[null,null,2],[m2,X,1],[null,null,2].
			ArrayList<ArrayList<String>> firstRow = headerTitles.get(0);
			firstRow.remove(0);
			for (int i = 0; i< measureGroupCount_; i++) {
				ArrayList<ArrayList<String>> currentTitle = new ArrayList<ArrayList<String>>();
				DataContext dataContext = null;

				if (mvContexts_ != null) {					
					dataContext = new DataContext(new MeasureValuesContext[] {mvContexts_[i]}, new DimensionLabelsContext[] {});
				}
				currentTitle.add(measuresName_[i]);
				currentTitle.addAll(firstRow);
				headerTitles.set(i * filterCount, currentTitle);
				
				//add measure value contexts to column data contexts.				
				headerDataContexts.get(i * filterCount).set(0, dataContext);
				// Every non-null context in the block is rebuilt with this measure's values and
				// its own dimension labels, so each header region of the block reports the measure
				// together with its labels.
				for (int j = 0; j < filterCount; j++) {
					for (int k = 0; k < headerTitles.get(0).size(); k++) {
						if (headerDataContexts.get(i * filterCount + j).get(k) != null) {
							headerDataContexts.get(i * filterCount + j).set(k,
									new DataContext(dataContext.getMeasureValuesContexts(), headerDataContexts.get(i * filterCount + j).get(k).getDimensionLabelsContexts()));
						}
					}
				}
			}
		} else {
			// Inner names: each header gets the first measure as a new innermost level, and
			// measureGroupCount_ - 1 headers are inserted right after it, with null dimension
			// levels and the next measure names. Headers [A],[B] with measures m1,m2 become
			// [A,m1],[null,m2],[B,m1],[null,m2].
			int level = headerTitles.get(0).size();
			ArrayList<ArrayList<String>> emptyTitle = new ArrayList<ArrayList<String>>();
			ArrayList<DataContext> emptyDataContext = new ArrayList<DataContext>();
			for (int k = 0; k < level; k++) {
				emptyTitle.add(null);
				emptyDataContext.add(null);
			}
			for (int i = 0; i < filterCount * measureGroupCount_; i++) {
				headerTitles.get(i).add(measuresName_[0]);
				DimensionLabelsContext[] dimLabelsContext = null;
				if ((level > 0) && (headerDataContexts.get(i).get(level - 1) != null)) {
					dimLabelsContext = headerDataContexts.get(i).get(level - 1).getDimensionLabelsContexts();
				}
				headerDataContexts.get(i).add(new DataContext(new MeasureValuesContext[] {mvContexts_[0]}, dimLabelsContext));
				
				// i advances inside this loop, so the outer bound filterCount * measureGroupCount_
				// covers the inserted headers and the next pass resumes at the following original
				// header. Each inserted context copies the dimension labels of the header before
				// it.
				for (int j = 1; j < measureGroupCount_; j++) {
					i++;
					ArrayList<ArrayList<String>> addedTitle = (ArrayList<ArrayList<String>>) emptyTitle.clone();
					ArrayList<DataContext> addedDataContext = (ArrayList<DataContext>) emptyDataContext.clone();
					addedTitle.add(level, measuresName_[j]);
					headerTitles.add(i, addedTitle);
					addedDataContext.add(new DataContext(new MeasureValuesContext[] {mvContexts_[j]}, 
							headerDataContexts.get(i - 1).get(level) == null ? null :
								headerDataContexts.get(i - 1).get(level).getDimensionLabelsContexts()));
					headerDataContexts.add(i, addedDataContext);
				}
			}						
		}
	}
	
	/**
	 * Reads the names of every data container through its adapter, so titles_[dc][chart] becomes
	 * the label list of one chart for one container.
	 */
	private void generateTitleList() {
		int dcNums = titleHandler_.getFeed().getDataContainers().length;
		titles_ = new ArrayList[dcNums][];
		for (int i = 0; i < dcNums; i++) {
			DataContainerAdapter dca = FeedDimensionsHandler.getDataContainerAdapter(titleHandler_.getGraphicInstance(), titleHandler_.getFeed().getDataContainers()[i]);
			titles_[i] = dca.getData().getNames();	
		}
	}
	
	/**
	 * For each chart, collects the labels of containers from startDC up to but not including
	 * endDC. This gives the multi-level label tuple that is used both for equality and for header
	 * text.
	 */
	private ArrayList<ArrayList<String>>[] getHeaderNames(int startDC, int endDC) {
		ArrayList<ArrayList<String>>[] names = new ArrayList[titles_[0].length];
		for (int i = 0; i < titles_[0].length; i++) {
			names[i] = new ArrayList<ArrayList<String>>();
			for (int j = startDC; j < endDC; j++ ) {
				names[i].add(titles_[j][i]);
			}
		}
		return names;
	}
	
	/**
	 * Runs only once. Text boxes need a plot area: with null, or when the rendered cells would get
	 * under 20 pixels per column or 10 per row, titles are hidden and both header sizes are zero.
	 */
	private void buildRowColIndex(Rectangle plotarea) {
		if (bCreatedRowColMap_) {
			return;
		}
		bCreatedRowColMap_ = true;
		// The root region's column dimension count decides how many trailing containers go to
		// columns.
		int colNums = ((VisuInteger)titleHandler_.getGraphicInstance().getPropertyValue("root", COLUMNDIMENSIONNUM)).intValue();
		colHeaderTitles_.clear();
		rowHeaderTitles_.clear();
		
		
		// When the handler reports the measure names as the dimension, its labels are the names
		// and the measures-only layout is used. The group count is reset to 1 because the measures
		// are headers there, not repeated blocks.
		if (titleHandler_.isMeasureNameDimension()) {
			String[] names = titleHandler_.getLabels();
			initMeasuresNameList(names);
			measureGroupCount_ = 1;
			buildIndexMeasuresOnly(colNums);
		} else {
			int dcNums = titleHandler_.getFeed().getDataContainers().length;

			//get titles from feed directly
			generateTitleList();

			colIndexs_ = new int [titles_[0].length];
			rowIndexs_ = new int [titles_[0].length];

			//initialize index to 0
			Arrays.fill(colIndexs_, 0);
			Arrays.fill(rowIndexs_, 0);
			int measureDC = 1;
			if ((measuresName_ == null) || (measuresName_.length < 2)) {
				measureDC = 0;
			}

			if (titles_ == null || titles_.length == 0) {
				return;
			}
			processRowColHeader(titles_, dcNums, colNums, measureDC);
		}	

		if (plotarea != null && 
				!(getTotalColCount() * MINRENDERTEXTWIDTH > plotarea.w_ )
						&& !(getTotalRowCount() * MINRENDERTEXTHEIGHT > plotarea.h_ )) {
			colTextBoxs_ = new ArrayList<ArrayList<TextBox>>();
			rowTextBoxs_ = new ArrayList<ArrayList<TextBox>>();
			// Both axes get text boxes built from the final title lists, so the measure levels and
			// null spans are already in place.
			maxColHeaderElementSize_ = buildHeaderTextBox(colHeaderTitles_, colTextBoxs_);
			maxRowHeaderElementSize_ = buildHeaderTextBox(rowHeaderTitles_, rowTextBoxs_);
		} else {
			bShowTitle_ = false;
			maxColHeaderElementSize_ = new Size(0, 0);
			maxRowHeaderElementSize_ = new Size(0, 0);
		}
	}
	

	/*
	 * Build column headers indexes, 
	 * allUniqueColHeaderTitles stores all unique column header titles
	 */
	private ArrayList<Integer> buildColHeaderIndex(ArrayList<ArrayList<ArrayList<String>>> allUniqueColHeaderTitles,
			int startDCIndex, int dimNums) {
		// Collects the distinct column label tuples in an order that keeps tuples with the same
		// first-level label together, then maps each chart to its tuple's position. It returns,
		// for each position that has at least one unfiltered chart, the first unfiltered chart
		// index, in position order.
		ArrayList<Integer> uniqueColIndexs = new ArrayList<Integer>();
		allUniqueColHeaderTitles.clear();
		ArrayList<ArrayList<ArrayList<String>>> allColHeaderTitles = new ArrayList<ArrayList<ArrayList<String>>>();
		allUniqueColHeaderTitles.add(new ArrayList<ArrayList<String>>());
		allColHeaderTitles.add(new ArrayList<ArrayList<String>>());

		for (int i = 0; i < dimNums; i++) {
			allUniqueColHeaderTitles.get(0).add(titles_[i + startDCIndex][0]);
			allColHeaderTitles.get(0).add(titles_[i + startDCIndex][0]);
		}
		// Holds the first-level labels seen so far. A new label means the tuple is appended;
		// otherwise the loop below narrows a range of existing tuples level by level to find where
		// the tuple belongs.
		HashSet<ArrayList<String>> firstLevelTitlesSet = new HashSet<ArrayList<String>>();
		firstLevelTitlesSet.add(titles_[startDCIndex][0]);
		for (int i = 1; i < titles_[0].length; i++) {
			boolean isFound = true;
			int start = 0;
			int end = allUniqueColHeaderTitles.size();
			ArrayList<ArrayList<String>> curCol = new ArrayList<ArrayList<String>>();
			for (int level = 0; level < dimNums; level++) {
				curCol.add(titles_[startDCIndex + level][i]);
			}
				if (!firstLevelTitlesSet.add(titles_[startDCIndex][i])) {
				//search for the first column index and last column index in the AllColumnTitles which has the same first level label
				for (int level = 0; isFound && level < dimNums; level++) {
					// The bounds start inverted so the first match sets both. When a level has no
					// match, the previous level's range is kept and the tuple is inserted at its
					// end. Chart tuples (X,1),(Y,1),(X,2) give (X,1),(X,2),(Y,1): X matches
					// position 0, 2 does not match 1, so (X,2) is inserted at 1.
					int nextStart = end;
					int nextEnd = start;
					isFound = false;
					for (int pos = start; pos < end; pos++) {
						if (allUniqueColHeaderTitles.get(pos).get(level).equals(titles_[startDCIndex + level][i])) {
							isFound = true;
							if (pos < nextStart) {
								nextStart = pos;
							} 
							if (pos >= nextEnd) {
								nextEnd = pos + 1;
							}
						}
					}
					if (isFound) {
						start = nextStart;
						end = nextEnd;
					}
				}
				} else {
					isFound = false;
				}
			allColHeaderTitles.add(curCol);
			
			// A tuple that matched at every level already exists and is not added again.
			if (!isFound) {
				if (end < allUniqueColHeaderTitles.size()) {
					allUniqueColHeaderTitles.add(end, curCol);
				} else {
					allUniqueColHeaderTitles.add(curCol);					
				}
			}
		}
		firstLevelTitlesSet.clear();
		firstLevelTitlesSet = null;
		// ArrayList equality makes equal tuples hit the same key, so every chart with the same
		// labels gets the same column position.
		HashMap<ArrayList<ArrayList<String>>, Integer> uniqueColTitlesMap = new HashMap<ArrayList<ArrayList<String>>, Integer>();
		for (int i = 0; i < allUniqueColHeaderTitles.size(); i++) {
			uniqueColTitlesMap.put(allUniqueColHeaderTitles.get(i), i);
			uniqueColIndexs.add(-1);
		}
		for (int i = 0; i < allColHeaderTitles.size(); i++) {
			colIndexs_[i] = uniqueColTitlesMap.get(allColHeaderTitles.get(i));
			// Records the first chart of each position for which FilterInfo.inFilter returns
			// false; positions left at -1 have only filtered charts and are dropped below.
			if (!FilterInfo.inFilter(titleHandler_.getFilters(), titleHandler_.getAnalysisAxisIndex(), i) && 
				uniqueColIndexs.get(colIndexs_[i]) == -1) {
				uniqueColIndexs.set(colIndexs_[i], i);
			}
		}
		
		uniqueColTitlesMap.clear();
		uniqueColTitlesMap = null;
		ArrayList<Integer> resultIndexes = new ArrayList<Integer>();
		for (int i = 0; i < uniqueColIndexs.size(); i++) {
			if (uniqueColIndexs.get(i) != -1) {
				resultIndexes.add(uniqueColIndexs.get(i));
			}
		}
		return resultIndexes;
	}
	
	/*
	 * must called by buildRowColIndex, after build index map. 
	 */
	private void generateColHeaders(ArrayList<Integer> uniqueColIndexs, int startDCIndex, int dimNums) {
		// Builds colHeaderTitles_ with one entry per rendered column, filled through
		// filterColIndexs_. A level that repeats the previous column's label, while all outer
		// levels also repeat, is null so the earlier label spans it; once a level differs, every
		// deeper level is written. Columns (X,1),(X,2),(Y,1) give [X,1],[null,2],[Y,1].
		colHeaderTitles_.clear();
		colDataContexts_.clear();

		ArrayList<ArrayList<String>> [] titles = getHeaderNames(startDCIndex, startDCIndex + dimNums);
		//get the first exist value column
		int index = 0;
		// Skips leading columns with no data; if every column is empty, a single empty header is
		// kept.
		while (index < uniqueColIndexs.size() && (!columnHasData_[colIndexs_[uniqueColIndexs.get(index)]])) {
			index++;
		}
		if (index >= uniqueColIndexs.size()) {
			colHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			colDataContexts_.add(new ArrayList<DataContext>());
			return;
		}

		// The first column's titles are stored directly, while a copy tracks the label last
		// written at each level.
		ArrayList<ArrayList<String>> currentTitle = (ArrayList<ArrayList<String>>) titles[uniqueColIndexs.get(index)].clone();
		colHeaderTitles_.add(titles[uniqueColIndexs.get(index)]);
		colDataContexts_.add(new ArrayList<DataContext>());
		// Each level's context is requested with the start container and the number of levels up
		// to and including this one.
		for (int i = startDCIndex; i < (startDCIndex + dimNums); i++) {
			if ((dataContexts_ != null) && (dataContexts_.get(uniqueColIndexs.get(index)) != null)) {
				DataContext dc = dataContexts_.get(uniqueColIndexs.get(index)).getDimLabelsDataContext(startDCIndex, i + 1 - startDCIndex);
				colDataContexts_.get(0).add(dc);				
			} else {
				colDataContexts_.get(0).add(null);
			}
		}

		/* simplify header title */
		for (int i = 1; i < filterColCount_; i++) {
			colHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			colDataContexts_.add(new ArrayList<DataContext>());
		}

		//skip the first column
		int preIndex = uniqueColIndexs.get(index).intValue();
		for (int i = index + 1; i < uniqueColIndexs.size(); i++) {
			int realIndex = uniqueColIndexs.get(i).intValue();
			if (!columnHasData_[colIndexs_[realIndex]])
				continue;
			// Consecutive entries that map to the same column position are skipped; preIndex only
			// advances when a new column starts.
			if (colIndexs_[preIndex] == colIndexs_[realIndex])
				continue;
			else {
				//start a new column
				preIndex = realIndex;
			}
			boolean bSame = true;
			for (int j = 0; j < dimNums; j++) {
				if (bSame && currentTitle.get(j).equals(titles[realIndex].get(j))) {
					colHeaderTitles_.get(filterColIndexs_[colIndexs_[realIndex]]).add(null);
					colDataContexts_.get(filterColIndexs_[colIndexs_[realIndex]]).add(null);
					continue;
				} else {
					//same level 1 title, but a different level 2 title,
					bSame = false;
					currentTitle.set(j, titles[realIndex].get(j));
					colHeaderTitles_.get(filterColIndexs_[colIndexs_[realIndex]]).add(titles[realIndex].get(j));
					//add data context in the form of array, every element in the array
					//represents DataContext for every dimension
					if ((dataContexts_ != null) && (dataContexts_.get(realIndex) != null)) {
						colDataContexts_.get(filterColIndexs_[colIndexs_[realIndex]]).add(
								dataContexts_.get(realIndex).getDimLabelsDataContext(startDCIndex, j + 1));						
					} else {
						colDataContexts_.get(filterColIndexs_[colIndexs_[realIndex]]).add(null);
					}
				}
			}
		}
	}

	/*
	 * generate row headers based on index map
	 */
	private void generateRowHeaders(int chartTitlesNum, int dimNums) {
		// Uses the same compression as the column headers, but walks every chart index in order
		// and skips a chart whose row has no data or equals the previous header's row. Rows are
		// visited in increasing order, so each appended list lands at its filtered row index.
		rowHeaderTitles_.clear();
		rowDataContexts_.clear();
		
		ArrayList<ArrayList<String>> [] rowTitles = getHeaderNames(0, dimNums);

		//get the first exist value row
		int index = 0;
		// Same as columns: skip rows without data before taking the first header; all-empty rows
		// keep a single empty header.
		while ((index < rowIndexs_.length) && (!rowHasData_[rowIndexs_[index]])) {
			index++;
		}
		if (index >= rowIndexs_.length) {
			rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			rowDataContexts_.add(new ArrayList<DataContext>());
			return;
		}
		ArrayList<ArrayList<String>> currentRowTitle = (ArrayList<ArrayList<String>>) rowTitles[index].clone();
		
		rowHeaderTitles_.add(rowTitles[index]);
		rowDataContexts_.add(new ArrayList<DataContext>());
		for (int i = 0; i < dimNums; i++) {
			// dataContexts_ is looked up by chart index here, so each row header takes its context
			// from the first chart of that row.
			if (dataContexts_ != null  && dataContexts_.get(index) != null) {
				rowDataContexts_.get(0).add(dataContexts_.get(index).getDimLabelsDataContext(0, i + 1));
			} else {
				rowDataContexts_.get(0).add(null);
			}
		}
				
		int preIndex = index;
		
		for (int i = index + 1; i < chartTitlesNum; i ++) {
			if ((!rowHasData_[rowIndexs_[i]]) || rowIndexs_[i] == rowIndexs_[preIndex])
				continue;
			else {
				preIndex = i;
			}
			rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			rowDataContexts_.add(new ArrayList<DataContext>());
			boolean bSame = true;
			for (int j = 0; j < dimNums; j++) {
				if (bSame && currentRowTitle.get(j).equals(rowTitles[i].get(j))) {
					rowHeaderTitles_.get(filterRowIndexs_[rowIndexs_[i]]).add(null);
					rowDataContexts_.get(filterRowIndexs_[rowIndexs_[i]]).add(null);
					continue;
				} else {
					bSame = false;
				}
				currentRowTitle.set(j, rowTitles[i].get(j));
				rowHeaderTitles_.get(filterRowIndexs_[rowIndexs_[i]]).add(rowTitles[i].get(j));
				if ((dataContexts_ != null) && (dataContexts_.get(i) != null)) {
					rowDataContexts_.get(filterRowIndexs_[rowIndexs_[i]]).add(
							(dataContexts_.get(i)).getDimLabelsDataContext(0, j + 1));
				} else {
					rowDataContexts_.get(filterRowIndexs_[rowIndexs_[i]]).add(null);
				}
			}
		}
		
	}
	
	/**
	 * Creates a text box for one header label in the font of the given plot area region, with
	 * transparent colors and the caller's wrap mode and margin.
	 */
	private static TextBox layoutTitleText(IRegion plotAreaRegion, String text, 
			int wrapMode, int margin, GraphicInstance gi) {
		return new TextBox(text, (VisuFont) (Object) plotAreaRegion.getPropertyValue("font"), 0, 
				VisuColor.TRANSPARENT, VisuColor.TRANSPARENT, 
				wrapMode, 4, 18, margin, 0, TextUtilities.HighlightMode.COMPLETE, gi);
	}

	
	/**
	 * Needs the text boxes from a build that had a plot area, and returns at once when titles are
	 * hidden. elementWidth and elementHeight are the size of one grid cell, which the header cells
	 * along each axis match.
	 */
	public void layoutHeaders(double elementWidth, double elementHeight, VisuGraphicMap graphicMap, 
			Rectangle plotarea) { 
		if (!bShowTitle_) {
			return;
		}
			
		IRegion rootRegion = titleHandler_.getGraphicInstance().getRegion("root");
		IRegion colHeaderRegion = rootRegion.getRegion(COLHEADERREGION);
		RegionDef colTitleDef = rootRegion.getRegionDef().getRegion(COLHEADERREGION + "/title");
		int colLevel = colTextBoxs_.get(0).size();
		// A null box extends the last non-null box on the same level by one cell, so a spanning
		// label covers its whole run: level [X, null, Y] with 50 wide cells makes X 100 wide and Y
		// 50 wide.
		for (int i = 0; i < colLevel; i++) {
			int nEmptyIdx = 0;
			for (int j = 0; j < colTextBoxs_.size(); j++) {
				if (colTextBoxs_.get(j).get(i) == null) {
					//column title is null
					//used to assign spaned column title width
					colTextBoxs_.get(nEmptyIdx).get(i).setWidth(colTextBoxs_.get(nEmptyIdx).get(i).getWidth() + elementWidth);
				} else {
					nEmptyIdx = j;
					colTextBoxs_.get(nEmptyIdx).get(i).setWidth(elementWidth);
					colTextBoxs_.get(nEmptyIdx).get(i).setHeight(maxColHeaderElementSize_.getHeight());
				}
			}
		}
		
		// Column headers start to the right of all row header levels, and each level sits one
		// header height lower than the one before.
		double startX = plotarea.x_ + maxRowHeaderElementSize_.getWidth() * 
				rowHeaderTitles_.get(0).size();
		double startY = plotarea.y_;		
		double temp = startX;
		for (int level = 0; level < colLevel; level++) {
			for (int i = 0; i < colTextBoxs_.size(); i++) {
				TextBox textbox = colTextBoxs_.get(i).get(level);
				if (textbox != null) {
					double rowWidth = textbox.getWidth();
					textbox.clearLayout();
					textbox.setMode(2);
					//one pixel space
					textbox.layout(new Size(rowWidth - HMARGINSPACE , maxColHeaderElementSize_.getHeight() - VMARGINSPACE + 1)); 
					//pass one pixel space to textbox
					IRegion region = colHeaderRegion.dynamicRegion(colTitleDef, level * colTextBoxs_.size() + i);
					// The region rectangle matches the text area: shifted right by floor(3 / 2) =
					// 1 and down by MINTICKLENGTH, and as wide and high as the laid-out box.
					// Region ids are level * column count + column, so every cell gets its own id.
					region.addRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, 
							new double []{startX + Math.floor(HMARGINSPACE / 2), startY + Math.floor(MINTICKLENGTH), 
							(startX + Math.floor(HMARGINSPACE / 2) + rowWidth - HMARGINSPACE), 
							(startY + Math.floor(MINTICKLENGTH) + maxColHeaderElementSize_.getHeight() - VMARGINSPACE + 1)}));

					region.setDataContext(colDataContexts_.get(i).get(level));
					if (graphicMap != null) {
						graphicMap.addRegion(region);
					}
					
				} 
				// startX also advances for null cells, which keeps every column aligned with its
				// grid cell.
				startX += elementWidth;
			}
			startX = temp;
			startY += maxColHeaderElementSize_.getHeight();
		}

		int rowLevel = rowTextBoxs_.get(0).size();
		// Row spans work like column spans but grow heights by elementHeight.
		for (int i = 0; i < rowLevel; i++) {
			int nEmptyIdx = 0;
			for (int j = 0; j < rowTextBoxs_.size(); j++) {
				if (rowTextBoxs_.get(j).get(i) == null) {
					rowTextBoxs_.get(nEmptyIdx).get(i).setHeight(rowTextBoxs_.get(nEmptyIdx).get(i).getHeight() + elementHeight);
				} else {
					nEmptyIdx = j;
					rowTextBoxs_.get(nEmptyIdx).get(i).setHeight(elementHeight);
					rowTextBoxs_.get(nEmptyIdx).get(i).setWidth(maxRowHeaderElementSize_.getWidth());
				}
			}
		}
		
		IRegion rowHeaderRegion = rootRegion.getRegion(ROWHEADERREGION);
		RegionDef rowTitleDef = rootRegion.getRegionDef().getRegion(ROWHEADERREGION + "/title");
		// Row headers begin below all column header levels; their region ids are row * row count +
		// level.
		startY = plotarea.y_ + maxColHeaderElementSize_.getHeight() * colLevel;
		for (int i = 0; i < rowTextBoxs_.size(); i++) {
		    ArrayList<TextBox> currentRow = rowTextBoxs_.get(i);
			startX = plotarea.x_;
			int firstNoEmptyIndex = -1;
			for (int j = 0; bShowTitle_ && (j < currentRow.size()); j++) {
				if (currentRow.get(j) != null) {
					if (firstNoEmptyIndex == -1) {
						firstNoEmptyIndex = j;
					}
					double rowHeight = currentRow.get(j).getHeight(); 
					currentRow.get(j).clearLayout();
					currentRow.get(j).setMode(2);
					currentRow.get(j).layout(new Size(maxRowHeaderElementSize_.getWidth() - HMARGINSPACE, 
							rowHeight - VMARGINSPACE + 1));

					IRegion region = rowHeaderRegion.dynamicRegion(rowTitleDef, i * rowTextBoxs_.size() + j);
					region.addRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE,
							new double []{startX + Math.floor(HMARGINSPACE / 2), startY + Math.floor(MINTICKLENGTH), 
							(startX + Math.floor(HMARGINSPACE / 2)+ maxRowHeaderElementSize_.getWidth() - HMARGINSPACE), 
							(startY + Math.floor(MINTICKLENGTH) + rowHeight - VMARGINSPACE + 1)}));

					region.setDataContext(rowDataContexts_.get(i).get(j));
					if (graphicMap != null) {
						graphicMap.addRegion(region);
					}
				}
				startX += maxRowHeaderElementSize_.getWidth(); 
			}
			startY += elementHeight;
		}
	}
	
	/**
	 * Draws the column titles, the grid lines and the row titles in the given rectangle. When
	 * titles are shown, the cell size is what remains after the header bands; otherwise the whole
	 * rectangle is split evenly.
	 */
	public void render(IDrawArea drawArea, double x, double y, double width, double height) {
		VisuColor gridColor = (VisuColor) (Object) titleHandler_.getGraphicInstance().getPropertyValue("root", GRIDCOLOR);
		double elementWidth = width / getTotalColCount();
		double elementHeight = height / getTotalRowCount();
		double startX = x;
		double startY = y;
		if (bShowTitle_) {
			startX += maxRowHeaderElementSize_.getWidth() * rowHeaderTitles_.get(0).size();
			elementHeight = (height - maxColHeaderElementSize_.getHeight() * colHeaderTitles_.get(0).size()) / getTotalRowCount();
			elementWidth = (width - maxRowHeaderElementSize_.getWidth() * rowHeaderTitles_.get(0).size()) / getTotalColCount ();
			//draw horizontal line to separate header(2 or more level title)
			for (int i = 1; i < colTextBoxs_.get(0).size(); i++) {
				drawArea.line(startX, y + i * maxColHeaderElementSize_.getHeight(), x + width, 
						y + i * maxColHeaderElementSize_.getHeight(), gridColor, 1, false);
			}
			startY += maxColHeaderElementSize_.getHeight() - MINTICKLENGTH;
		}
		int colLevel = colHeaderTitles_.get(0).size();
		// startY is reset so that the column titles are drawn from the top at the same offsets
		// layoutHeaders used.
		startY = y;
		double temp = startX;
		
		// draw titles
		// draw column header title
		if (bShowTitle_) {
			for (int level = 0; level < colLevel; level++) {
				for (int i = 0; i < colTextBoxs_.size(); i++) {
					TextBox textbox = colTextBoxs_.get(i).get(level);
					if (textbox != null) {					
						textbox.render(drawArea, startX + Math.floor(HMARGINSPACE / 2), startY + Math.floor(MINTICKLENGTH));
					}
					startX += elementWidth;
				}
				startX = temp;
				startY += maxColHeaderElementSize_.getHeight();
			}
		}
		startX = x;
		startY = y;

		// draw vertical grid lines
		startX += elementWidth;
		if (bShowTitle_) {
			if (maxRowHeaderElementSize_.getWidth() > HMARGINSPACE) {
				startX += maxRowHeaderElementSize_.getWidth() * rowTextBoxs_.get(0).size();
			}

			if (maxColHeaderElementSize_.getWidth() > HMARGINSPACE) {
			    startY += maxColHeaderElementSize_.getHeight() - MINTICKLENGTH;
			}
		}
		// Vertical lines between columns start below the spanned part of the header. Scanning the
		// next column from its innermost level upward stops at its last null level, so with two
		// levels and a next column of [null, 2] the line starts one header height down and does
		// not cut through the outer label. When no level is null, the line starts MINTICKLENGTH
		// above the end of the first level.
		for (int i = 0; i < colHeaderTitles_.size() - 1; i++) {
			int emptyIdx ;
			for (emptyIdx = colLevel - 1; bShowTitle_ && (emptyIdx >= 0) && (colTextBoxs_.get(i + 1).get(emptyIdx) != null); emptyIdx--);
			double gridLineStartY = y;
			if (bShowTitle_) {
				gridLineStartY += (emptyIdx + 1) * maxColHeaderElementSize_.getHeight();
				if (emptyIdx < 0) {
					gridLineStartY += maxColHeaderElementSize_.getHeight() - MINTICKLENGTH;
				}
			}
			drawArea.line(startX , gridLineStartY, startX, y + height, gridColor, 1, false);
			startX += elementWidth;
		}
		
		//draw right most line
		drawArea.line(x + width, startY, x + width, y + height, gridColor, 1, false);
		
		/* draw horizontal grid lines */
		startY = y;
		startX = x;
		if (bShowTitle_ && maxColHeaderElementSize_.getWidth() > HMARGINSPACE) {
			startY += maxColHeaderElementSize_.getHeight() - MINTICKLENGTH;
		}
		// The left grid edge is drawn after the row header band, or 1 pixel in when that band is
		// no wider than the margin.
		if (bShowTitle_) {
			if (maxRowHeaderElementSize_.getWidth() > HMARGINSPACE) {
				startX += maxRowHeaderElementSize_.getWidth() * rowTextBoxs_.get(0).size();
			} else {
				startX += 1;
			}
		}
		drawArea.line(startX, startY, startX, y + height, gridColor, 1, false);
		startX = x;
		// The bottom line starts MINTICKLENGTH short of the end of the first row header column, or
		// 1 pixel in when row headers are narrower.
		if (bShowTitle_) {
			if (maxRowHeaderElementSize_.getWidth() > HMARGINSPACE) {
				startX += maxRowHeaderElementSize_.getWidth() - MINTICKLENGTH;
			} else {
				startX += 1;
			}
		}
		drawArea.line(startX, y + height, x + width, y + height, gridColor, 1, false);
		
		startX = x;
		if (bShowTitle_) {
			startY = y + maxColHeaderElementSize_.getHeight() * colLevel;
			// Vertical separators between row header levels, running from below the column headers
			// to the bottom.
			for (int i = 1; i < rowTextBoxs_.get(0).size(); i++) {
				drawArea.line(x + i * maxRowHeaderElementSize_.getWidth(), startY,
						x+ i * maxRowHeaderElementSize_.getWidth(), y + height, 
						gridColor, 1, false);
			}
			if (maxRowHeaderElementSize_.getWidth() > HMARGINSPACE) {
				startX += maxRowHeaderElementSize_.getWidth() * rowTextBoxs_.get(0).size();
			}
		}
		
		// Each row draws its titles and a horizontal line along its top, starting at the first
		// non-null level. Level 0 starts MINTICKLENGTH short of the end of the first header column
		// and deeper levels start at their own column. Hidden titles give -1 times the width,
		// which is clamped to 1.
		for (int i = 0; i < rowHeaderTitles_.size(); i++) {
			startX = x;
			int firstNoEmptyIndex = -1;
			if (bShowTitle_) {
				ArrayList<TextBox> currentRow = rowTextBoxs_.get(i);
				for (int j = 0; j < currentRow.size(); j++) {
					if (currentRow.get(j) != null) {
						if (firstNoEmptyIndex == -1) {
							firstNoEmptyIndex = j;						
						}

						currentRow.get(j).render(drawArea, startX + Math.floor(HMARGINSPACE / 2), 
								startY + Math.floor(MINTICKLENGTH));
					}
					startX += maxRowHeaderElementSize_.getWidth(); 
				}
			}
			double gridLineStartX = firstNoEmptyIndex * maxRowHeaderElementSize_.getWidth();
			if (firstNoEmptyIndex == 0 && maxRowHeaderElementSize_.getWidth() > HMARGINSPACE) {
				gridLineStartX += maxRowHeaderElementSize_.getWidth() - MINTICKLENGTH;
			}
			if (Double.compare(gridLineStartX, 0) <= 0) {
				gridLineStartX = 1d;
			}
			
			drawArea.line(x + gridLineStartX, startY, x + width, startY, gridColor, 1, false);
			
			startY += elementHeight;
		}			
	}
	
	/**
	 * Width needed for all row header levels plus one column header width per rendered column;
	 * getRemainedSpace compares it with the plot area.
	 */
	private double getMinWidthRequired() {
		return maxRowHeaderElementSize_.getWidth() * rowHeaderTitles_.get(0).size() +
		maxColHeaderElementSize_.getWidth() * getTotalColCount();
	}
	
	/**
	 * Height needed for all column header levels plus one row header height per rendered row.
	 */
	private double getMinHeightReqired() {
		return maxColHeaderElementSize_.getHeight() * colHeaderTitles_.get(0).size() +
		maxRowHeaderElementSize_.getHeight() * getTotalRowCount();
	}

	/**
	 * Calculate the remained space based on header size. If space is not enough, reduce the header size, 
	 * if still not enough, delete headers.
	 */
	public Rectangle getRemainedSpace(Rectangle plotarea) {
		// Builds on the first call with this plot area, then changes and returns the same
		// rectangle. Height is checked only once. For width, the natural header widths are tried
		// first, then both widths cut to MINHEADERTEXTSIZE; for example, 2 row levels and 10
		// columns then need 80 + 400 = 480, which fits a 500 wide area. Titles are hidden if
		// neither fits; when they are shown, the rectangle shrinks by the header bands on its left
		// and top.
		buildRowColIndex(plotarea);
		if (!bShowTitle_) {
			//used default space
			return plotarea;
		}
		double titlesHeight = getMinHeightReqired();
		double titlesWidth = getMinWidthRequired(); 
		if (titlesHeight > plotarea.h_) {
			//delete title
			bShowTitle_ = false;
			return plotarea;
		}
		
		
		if (titlesWidth < plotarea.w_) {
			//space enough
			plotarea.x_ += maxRowHeaderElementSize_.getWidth() * rowHeaderTitles_.get(0).size();
			plotarea.y_ += maxColHeaderElementSize_.getHeight() * colHeaderTitles_.get(0).size();
			plotarea.w_ -= maxRowHeaderElementSize_.getWidth() * rowHeaderTitles_.get(0).size();
			plotarea.h_ -= maxColHeaderElementSize_.getHeight() * colHeaderTitles_.get(0).size();
			bShowTitle_ = true;
			return plotarea;
		}
		
		//reduce element size
		if (maxRowHeaderElementSize_.getWidth() > MINHEADERTEXTSIZE) {
			maxRowHeaderElementSize_.setWidth(MINHEADERTEXTSIZE);
		}
		if (maxColHeaderElementSize_.getWidth() > MINHEADERTEXTSIZE) {
			maxColHeaderElementSize_.setWidth(MINHEADERTEXTSIZE);
		}
		
		titlesWidth = maxRowHeaderElementSize_.getWidth() * rowHeaderTitles_.get(0).size() +
		maxColHeaderElementSize_.getWidth() * getTotalColCount();
		
		if (titlesWidth < plotarea.w_) {
			plotarea.x_ += maxRowHeaderElementSize_.getWidth() * rowHeaderTitles_.get(0).size();
			plotarea.y_ += maxColHeaderElementSize_.getHeight() * colHeaderTitles_.get(0).size();
			plotarea.w_ -= maxRowHeaderElementSize_.getWidth() * rowHeaderTitles_.get(0).size();
			plotarea.h_ -= maxColHeaderElementSize_.getHeight() * colHeaderTitles_.get(0).size();
			bShowTitle_ = true;
			return plotarea;
		}
		
		bShowTitle_ = false;
		return plotarea;
	}
	
	/**
	 * Creates one text box per non-null level and keeps the nulls, so the box lists mirror the
	 * span structure, then returns the largest box size plus margins. Only the first string of
	 * each label list is shown, and a null string is shown as empty text. An empty title list
	 * gives a zero size without margins.
	 */
	private Size buildHeaderTextBox(ArrayList<ArrayList<ArrayList<String>>> titles,
			ArrayList<ArrayList<TextBox>> headerTextBoxes) {
		Size maxSize = new Size(0d,0d);

		IRegion plotAreaRegion = titleHandler_.getGraphicInstance().getRegion("root/plotarea/title");
		for (int i = 0; i < titles.size(); i++) {
			ArrayList<ArrayList<String>> curTitles = titles.get(i);
			ArrayList<TextBox> curTitleBox = new ArrayList<TextBox>();
			for (int j = 0; j < curTitles.size(); j++) {
				TextBox title = null;
				if (curTitles.get(j) != null) {
					title = layoutTitleText(plotAreaRegion, (curTitles.get(j).get(0) == null) ? "" : curTitles.get(j).get(0), 0,
							0, titleHandler_.getGraphicInstance());
					title.layout(null);
					if (title.getHeight() > maxSize.getHeight()) {
						maxSize.setHeight(title.getHeight());						
					}
					if (title.getWidth() > maxSize.getWidth()) {
						maxSize.setWidth(title.getWidth());
					}
				}
				curTitleBox.add(title);
			}
			headerTextBoxes.add(curTitleBox);
		}
		
		//add margin space
		if (titles.size() > 0) {
			maxSize.setHeight(maxSize.getHeight() + VMARGINSPACE);
			maxSize.setWidth(maxSize.getWidth() + HMARGINSPACE);
			if (maxSize.getWidth() > MAXHEADERTEXTWIDTH) {
				maxSize.setWidth(MAXHEADERTEXTWIDTH);
			}
		}
		return maxSize;
	}
	
	/**
	 * Flags rows and columns that have at least one chart for which FilterInfo.inFilter returns
	 * false. It then maps each row to its index among rows with data by subtracting the empty rows
	 * before it: flags true, false, true give indexes 0, 1, 1 and filterRowCount_ 2. An empty row
	 * shares the next row's index, but the header generators skip it.
	 */
	private void buildFilterRowColumnIndex() {
		rowHasData_ = new Boolean[rowCount_];
		columnHasData_ = new Boolean[colCount_];
		filterRowIndexs_ = new int[rowCount_];
		filterColIndexs_ = new int[colCount_];
		
		for (int i = 0; i < rowCount_; i++) {
			rowHasData_[i] = false;
		}
		for (int i = 0; i < colCount_; i++) {
			columnHasData_[i] = false;
		}
		for (int i = 0; i < titles_[0].length; i ++) {
			if (!FilterInfo.inFilter(titleHandler_.getFilters(), titleHandler_.getAnalysisAxisIndex(), i)) {
				rowHasData_[rowIndexs_[i]] = true;
				columnHasData_[colIndexs_[i]] = true;
				}
		}
		int filterCount = 0;
		for (int i = 0; i < rowCount_; i++) {
			filterRowIndexs_[i] = i - filterCount;
			if (rowHasData_[i] == false) {
				filterCount++;
			} 
		}
		
		filterRowCount_ = rowCount_ - filterCount;
		filterCount = 0;
		for (int i = 0; i < colCount_; i++) {
			filterColIndexs_[i] = i - filterCount;
			if (columnHasData_[i] == false) {
				filterCount++;
			}
		}
		filterColCount_ = colCount_ - filterCount;
	}
	
	/**
	 * Valid only after the text boxes were built, which requires getRemainedSpace to have run with
	 * enough room.
	 */
	public int getColumnHeaderLevelCount() {
		return colTextBoxs_.get(0).size();
	}
	
	public int getRowHeaderLevelCount() {
		return rowTextBoxs_.get(0).size();
	}
	
	/**
	 * Must be set before the first build for the measure header contexts to use it; later calls do
	 * not rebuild the headers.
	 */
	public void setMeasureValueContexts(MeasureValuesContext[] mvContexts) {
		mvContexts_ = mvContexts;
	}
}
