/*
 * Maps each chart of a multi-dimension feed to a cell of a filtered row-by-column grid, derives
 * the header title lists for the row and column axes (merging in measure names when there are at
 * least two measures), and turns them into sized text boxes, clickable regions and grid lines. All
 * of this starts in buildRowColIndex, which runs only once per instance and caches its results in
 * the fields. The first caller decides whether titles can be shown, because a null plot area hides
 * them. getRemainedSpace must therefore run before the index getters or render, and
 * setMeasureValueContexts before any of them, for titles and measure contexts to take effect.
 * layoutHeaders and render then read the text boxes and maximum cell sizes that this build
 * computed.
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
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Builds, lays out and renders the row and column header titles of a multi-dimension chart grid.
 * 
 */
public class MultiDimensionTitleHelper 
{

	/**
	 * Guards buildRowColIndex so the grid and headers are built once; nothing here resets it, so
	 * later changes to the feed or to the measure contexts are not picked up.
	 */
	private boolean bCreatedRowColMap_;
	/**
	 * For each chart index (its position in the data containers' label lists), the unfiltered grid
	 * row it falls into; colIndexs_ does the same for columns. In measures-only mode both arrays
	 * are indexed by measure instead.
	 */
	private int[] rowIndexs_;
	private int[] colIndexs_;
	/**
	 * Maps an unfiltered row or column index to its position once rows or columns whose charts are
	 * all filtered out are dropped; see buildFilterRowColumnIndex.
	 */
	private int[] filterRowIndexs_;
	private int[] filterColIndexs_;

	/**
	 * Per unfiltered row or column, true when at least one of its charts passes the filters.
	 */
	private Boolean[] rowHasData_;
	private Boolean[] columnHasData_;
	/**
	 * Rows and columns left after filtering, before measure groups are multiplied in.
	 */
	private int filterRowCount_;
	private int filterColCount_;
	
	/**
	 * Unfiltered row and column counts of the grid.
	 */
	private int rowCount_;
	private int colCount_;

	/**
	 * Number of measure groups: the count of measure names, 1 when no names are known, and forced
	 * to 1 in measures-only mode.
	 */
	private int measureGroupCount_;
	private FeedDimensionsHandler titleHandler_;
	/**
	 * One entry per filtered header. Each entry holds one element per dimension level, and each
	 * element is that level's list of label strings. A null element marks a cell spanned by the
	 * header before it.
	 */
	private ArrayList<ArrayList<ArrayList<String>>> colHeaderTitles_;
	private ArrayList<ArrayList<ArrayList<String>>> rowHeaderTitles_;
	/**
	 * Data contexts parallel to the header title lists, one per header and dimension level;
	 * layoutHeaders attaches them to the regions it creates.
	 */
	private ArrayList<ArrayList<DataContext>> rowDataContexts_;
	private ArrayList<ArrayList<DataContext>> colDataContexts_;
	/**
	 * Text boxes per header, one per displayed text line. A null marks a spanned cell, and boxes
	 * from getEmptyTextBox pad hierarchies that have fewer lines.
	 */
	private ArrayList<ArrayList<TextBox>> colTextBoxs_;
	private ArrayList<ArrayList<TextBox>> rowTextBoxs_;
	/**
	 * Size of the largest laid-out text box plus margins, used as the uniform size of every header
	 * cell. It is zero when titles are hidden, and getRemainedSpace may cap its width at 40.
	 */
	private Size maxRowHeaderElementSize_;
	private Size maxColHeaderElementSize_;

	/**
	 * Total number of header text lines on each axis, the sum of getTitleLevel; multiplying it by
	 * the cell size gives the thickness of the header band.
	 */
	private int colTitleSize_;
	private int rowTitleSize_;
	
	
	/**
	 * One single-name list per measure; null until set by a constructor or, in measures-only mode,
	 * from the handler's labels.
	 */
	private ArrayList<String>[] measuresName_;
	private Map<Integer, DataContext> dataContexts_;
	private boolean bShowTitle_;
	/**
	 * True when measure names are added to the column headers rather than the row headers; decided
	 * during the build.
	 */
	private boolean bMeasureInCol_;
	/**
	 * When true, each measure name becomes the deepest header level under every dimension header.
	 * Otherwise each measure gets a block of the full header sequence, labelled on the block's
	 * first header.
	 */
	private boolean bMeasureNamesInner_;
	/**
	 * titles_[dc][chart] is the label list of a chart in data container dc, filled by
	 * generateTitleList.
	 */
	private ArrayList<String> titles_[][];
	private MeasureValuesContext[] mvContexts_;
	
	/**
	 * Property paths read from the root region. The column dimension count tells how many of the
	 * trailing data containers go to the column axis, possibly counting the measure dimension as
	 * one of them.
	 */
	private static final String GRIDCOLOR = "General/layout-mode/grid_color";
	private static final String COLUMNDIMENSIONNUM = "General/layout-mode/column_dim_num";
	private static final String ROWHEADERREGION = "root/plotarea/rowtitle";
	private static final String COLHEADERREGION = "root/plotarea/coltitle";
	/**
	 * Pixel sizes: VMARGINSPACE and HMARGINSPACE pad each header cell, MAXHEADERTEXTWIDTH caps the
	 * cell width, and MINRENDERTEXTWIDTH and MINRENDERTEXTHEIGHT are the least space per column
	 * and per row for titles to be shown.
	 */
	private static final int MINTICKLENGTH = 5;
	private static final int MAXHEADERTEXTWIDTH = 150;
	private static final int MINHEADERTEXTSIZE = 40;
	private static final double VMARGINSPACE = 10.0;
	private static final double HMARGINSPACE = 3.0;
	/**
	 * Eight times this value is the width cap getRemainedSpace applies to header cells when the
	 * full titles do not fit.
	 */
	public static final double RESERVESPACE = 5.0;
	private static final double MINRENDERTEXTWIDTH = 20.0;
	private static final double MINRENDERTEXTHEIGHT = 10.0;
	
	/**
	 * Contructor
	 * 
	 * @param titleHandler
	 *            user feed assigned a dimension to categories.
	 */
	
	public MultiDimensionTitleHelper(FeedDimensionsHandler titleHandler)
	{
		// Delegates with no measure-to-context map, so region data contexts stay null unless
		// measure value contexts are set before the first build.
		this (titleHandler, null);
	}

	/**
	 * Contructor
	 * 
	 * @param titleHandler
	 *            user feed assigned a dimension to categories.
	 * @param dataContexts
	 * 			  dataContexts should be the map which mapping from measure index to the data context.
	 */
	public MultiDimensionTitleHelper(FeedDimensionsHandler titleHandler, Map<Integer, DataContext> dataContexts)
	{
		// No measure names: measureGroupCount_ becomes 1, and no measure headers are added unless
		// the feed's analysis axis holds measure names.
		this(titleHandler, null, dataContexts);
	}
	
	/**
	 * Contructor
	 * 
	 * @param titleHandler
	 *            user feed assigned a dimension to categories.
	 * @param measuresName
	 *            Measures name array.
	 * @param dataContexts
	 * 			  dataContexts should be the map which mapping from measure index to the data context.
	 */
	public MultiDimensionTitleHelper(FeedDimensionsHandler titleHandler, String[] measuresName, 
			Map<Integer, DataContext> dataContexts)
	{
		// Measure names are placed outside the dimension headers, because the inner flag is passed
		// as false.
		this(titleHandler, measuresName, false, dataContexts);
	}
	
	/**
	 * Wraps each measure name in its own one-element list so that it can sit in a header as one
	 * level; measureGroupCount_ becomes the number of names, or 1 when the names are null.
	 */
	private void initMeasuresNameList(String[] measuresName)
	{
		if (measuresName!=null)
		{
			measuresName_ = new ArrayList[measuresName.length];
			for (int i=0; i<measuresName.length; ++i)
			{
				measuresName_[i] = new ArrayList<String>();
				measuresName_[i].add(measuresName[i]);
			}
			measureGroupCount_ = measuresName_.length;
		}
		else
		{
			measureGroupCount_ = 1;
		}	
	}
	
	/**
	 * Contructor
	 * 
	 * @param titleHandler
	 *            user feed assigned a dimension to categories.
	 * @param measuresName
	 *            Measures name array.
	 * @param bMeasureBeforeDim
	 *            Display measure names before other dimensions labels.
	 * @param dataContexts
	 * 			  dataContexts should be the map which mapping from measure index to the data context.
	 */
	public MultiDimensionTitleHelper(FeedDimensionsHandler titleHandler, String[] measuresName,
			boolean bMeasureBeforeDim, Map<Integer, DataContext> dataContexts)
	{
		// Titles start visible; buildRowColIndex and getRemainedSpace may turn them off.
		bShowTitle_ = true;
		titleHandler_ = titleHandler;
		initMeasuresNameList(measuresName);
		bCreatedRowColMap_ = false;
		
		colHeaderTitles_ = new ArrayList<ArrayList<ArrayList<String>>>();
		rowHeaderTitles_ = new ArrayList<ArrayList<ArrayList<String>>>();
		
		colCount_ =0;
		rowCount_ = 0;
		filterRowCount_ = 0;
		filterColCount_ = 0;
		bMeasureInCol_ = false;
		// The constructor argument sets whether measure names become the innermost header level
		// (see addMeasureNames).
		bMeasureNamesInner_ = bMeasureBeforeDim;
		colDataContexts_ = new ArrayList<ArrayList<DataContext>>();
		rowDataContexts_ = new ArrayList<ArrayList<DataContext>>();
		dataContexts_ = dataContexts;
		// Measure value contexts stay unset until setMeasureValueContexts is called, and they only
		// reach the headers if that call comes before the first build.
		mvContexts_ = null;
	}
	
	/**
	 * Gets the row index according to the chart index
	 * 
	 * @param chartIndex
	 *            the filtered chart index
	 * @return the row index in the filtered grid
	 */
	public int getRowIndex(int chartIndex)
	{
		// If nothing has been built yet, this builds with no plot area, which turns titles off.
		buildRowColIndex(null);
		
		// Inner measures: each base chart is repeated once per measure, so chartIndex /
		// measureGroupCount_ gives the base chart and the remainder gives the measure. With
		// measures on the rows, the row index is widened by the measure. For example, 2 measures
		// and chartIndex 5 give base chart 2 and measure 1; if that chart sits in filtered row 1,
		// the result is 1*2+1 = 3.
		if (bMeasureNamesInner_)
		{
			if(bMeasureInCol_)
				return filterRowIndexs_[rowIndexs_[chartIndex/measureGroupCount_]];
			
			return filterRowIndexs_[rowIndexs_[chartIndex/measureGroupCount_]]*measureGroupCount_+chartIndex%measureGroupCount_;
		}
		else
		{
			// Outer measures: chart indexes run through all base charts once per measure, so the
			// remainder by rowIndexs_.length picks the base chart and the quotient picks the
			// measure block. With measures on the rows, each block adds filterRowCount_. For
			// example, 4 base charts, 3 filtered rows and chartIndex 6 give block 1 and base chart
			// 2, so the result is 3 plus that chart's filtered row.
			if (bMeasureInCol_)
				return filterRowIndexs_[rowIndexs_[chartIndex%rowIndexs_.length]];
			return chartIndex/rowIndexs_.length*filterRowCount_ + filterRowIndexs_[rowIndexs_[chartIndex%rowIndexs_.length]];
		}
	}
	
	/**
	 * Gets the column index according to the chart index
	 * 
	 * @param chartIndex
	 *            the filtered chart index
	 * @return the column index in the filtered grid
	 */
	
	public int getColIndex(int chartIndex)
	{
		buildRowColIndex(null);
		
		// Mirrors getRowIndex with the column arrays. Measures on the columns widen the column
		// index: inner mode gives filteredCol*measureGroupCount_ + measure, and outer mode gives
		// measureBlock*filterColCount_ + filteredCol.
		if (bMeasureNamesInner_)
		{
			if (bMeasureInCol_)
				return filterColIndexs_[colIndexs_[chartIndex/measureGroupCount_]]*measureGroupCount_ + chartIndex%measureGroupCount_; 
		
			return filterColIndexs_[colIndexs_[chartIndex/measureGroupCount_]];
		}
		else
		{
			if (bMeasureInCol_)
				return chartIndex/colIndexs_.length*filterColCount_ + filterColIndexs_[colIndexs_[chartIndex%colIndexs_.length]]; 
			
			return filterColIndexs_[colIndexs_[chartIndex%colIndexs_.length]];
		}
	}
	
	/**
	 * Get the total filtered row count
	 * 
	 * @return row count
	 */
	public int getTotalRowCount()
	{
		buildRowColIndex(null);
		
		// When measures are on the columns, the row count is just the filtered rows; otherwise
		// each filtered row repeats once per measure group, so 3 rows and 2 measures give 6.
		return bMeasureInCol_ ? filterRowCount_:filterRowCount_*measureGroupCount_;
	}
	
	/**
	 * Get the total filtered column count
	 * 
	 * @return column count
	 */
	public int getTotalColCount()
	{
		buildRowColIndex(null);
		// Columns are multiplied by the measure groups only when measures are on the columns.
		return bMeasureInCol_ ? filterColCount_*measureGroupCount_:filterColCount_;
	}
	
	/**
	 * Prefers a new context holding only this measure's value context from mvContexts_, then falls
	 * back to the constructor's map; returns null when neither is set.
	 */
	private DataContext getMeasureDataContext(int index)
	{		
		DataContext dc = null;
		if (mvContexts_!=null)
			dc = new DataContext(new MeasureValuesContext[] { mvContexts_[index] }, new DimensionLabelsContext[0]);
		else if (dataContexts_!=null)
			dc = dataContexts_.get(index);
		return dc;
	}
	
	/**
	 * Builds a measures-only grid. When at least one column dimension is requested, the measures
	 * lie across one row and bMeasureInCol_ is set; otherwise they stack in one column. Each
	 * measure becomes one header whose only level is its name. Filtering is not applied, so
	 * filtered indexes equal unfiltered ones.
	 */
	private void buildIndexMeasuresOnly(int colNums)
	{
		if (measuresName_ == null)
		{
			return;
		}
		
		if (colNums>0)
		{
			rowCount_ = 1;
			colCount_ = measuresName_.length;
			bMeasureInCol_ = true;
		}
		else
		{
			colCount_ = 1;
			rowCount_ = measuresName_.length;
		}
		
		// set row datas
		rowIndexs_  = new int[measuresName_.length];
		Arrays.fill(rowIndexs_, 0);
		filterRowIndexs_ = new int[rowCount_];
		Arrays.fill(filterRowIndexs_, 0);
		filterRowCount_ = rowCount_;
		
		// set col datas
		colIndexs_ = new int[measuresName_.length];
		filterColIndexs_ = new int[colCount_];
		Arrays.fill(colIndexs_, 0);
		Arrays.fill(filterColIndexs_, 0);
		filterColCount_ = colCount_;
		
		// The measure axis gets one header per measure, each with that measure's data context,
		// while the other axis gets a single empty header.
		if (colNums>0)
		{
			rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			for (int i=0; i<measuresName_.length; ++i)
			{
				colHeaderTitles_.add(new ArrayList<ArrayList<String>>());
				colDataContexts_.add(new ArrayList<DataContext>());
				colIndexs_[i] = i;
				filterColIndexs_[i] = i;
				colHeaderTitles_.get(i).add(measuresName_[i]);
				colDataContexts_.get(i).add(getMeasureDataContext(i));
			}
		}
		else
		{
			colHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			for (int i=0; i<measuresName_.length; ++i)
			{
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
	 * Splits the data containers between the axes: the first dcNums-dcColNum feed the row headers
	 * and the last dcColNum feed the column headers. A measure dimension goes to the columns if
	 * names are inner and any column dimension was requested, or if more column dimensions were
	 * requested than there are containers; the requested count then loses one for the measure.
	 * Per-chart row and column indexes are set, filtered and turned into headers, and the measure
	 * names are merged into the axis that holds them.
	 */
	private void processRowColHeader(ArrayList<String>[][] titleNames, int dcNums, int colDimNums, int measureDimNum)
	{
		ArrayList<ArrayList<ArrayList<String>>> allUniqueColumnTitles = new ArrayList<ArrayList<ArrayList<String>>>();
		ArrayList<Integer> uniqueColIndexs = new ArrayList<Integer>();
		
		int dcColNum = colDimNums;
		if (measureDimNum == 1)
		{
			if ((bMeasureNamesInner_ && dcColNum > 0)||dcColNum > dcNums)
			{
				bMeasureInCol_ = true;
				dcColNum --;
			}
		}
			
		
		// Requests for more column dimensions than there are containers are clamped, which puts
		// every container on the columns.
		if (dcColNum > dcNums)
			dcColNum = dcNums;

		// All containers on the columns: there is a single row and one column per distinct column
		// tuple.
		if (dcColNum == dcNums)
		{
			uniqueColIndexs = buildColHeaderIndex(allUniqueColumnTitles, dcNums-dcColNum, dcColNum);
			rowCount_ =1;
			colCount_ = allUniqueColumnTitles.size();
		}
		else if (dcColNum == 0)
		{
			// No column containers: each chart gets its own row in chart order, with no merging of
			// equal labels, so rowCount_ equals the chart count. The lists built here are replaced
			// when generateRowHeaders runs below.
			for (int i=0; i<titleNames[0].length;++i)
			{
				rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
				rowHeaderTitles_.get(i).add(new ArrayList<String>());
				for (int k=0; k<titleNames.length; ++k)
				{
					rowHeaderTitles_.get(i).add(titleNames[k][i]);
				}
				rowIndexs_[i] = i;
			}
			
			colCount_ = 1;
			rowCount_ = rowHeaderTitles_.size();
			uniqueColIndexs.add(0);
		}
		else
		{
			// Mixed case: only adjacent charts with equal row tuples share a row. rowCount_ starts
			// at -1 so the first tuple gets row 0, and the final increment turns the last index
			// into a count. Row tuples A, A, B, A give rows 0, 0, 1, 2 and a rowCount_ of 3.
			ArrayList<ArrayList<String>>[] rowNames = getHeaderNames(0, dcNums-dcColNum);
			rowCount_ = -1;
			ArrayList<ArrayList<String>> preRowName = null;
			for (int i=0; i<titleNames[0].length; ++i)
			{
				if (rowNames[i].equals(preRowName))
					rowIndexs_[i] = rowCount_;
				else 
				{
					rowCount_ ++;
					rowIndexs_[i] = rowCount_;
					preRowName = rowNames[i];
				}
			}
			rowCount_ ++;
			uniqueColIndexs = buildColHeaderIndex(allUniqueColumnTitles, dcNums-dcColNum, dcColNum);
			colCount_ = allUniqueColumnTitles.size();
		}
		
		// Filtering must run after both index arrays and counts are set and before the headers are
		// generated, because the generators read rowHasData_, columnHasData_ and the filtered
		// indexes.
		buildFilterRowColumnIndex();
		
		// generate col headers
		if (dcColNum > 0)
			generateColHeaders(uniqueColIndexs, dcNums-dcColNum, dcColNum);
		else
		{
			// With no column containers the column axis still gets one empty header, so code that
			// reads the first column header list finds one.
			colHeaderTitles_.clear();
			colDataContexts_.clear();
			colHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			colDataContexts_.add(new ArrayList<DataContext>());
			
		}
			
		// generate row headers
		if (dcNums - dcColNum > 0)
			generateRowHeaders(titleNames[0].length, dcNums-dcColNum);
		else
		{
			rowHeaderTitles_.clear();
			rowDataContexts_.clear();
			rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			rowDataContexts_.add(new ArrayList<DataContext>());
		}
		
		// Measure names are merged only when at least two measures were given. They spread the
		// filterRowCount_ or filterColCount_ headers into one block per measure.
		if (measureDimNum>0)
		{
			if (bMeasureInCol_)
				addMeasureNames(colHeaderTitles_, filterColCount_, colDataContexts_);
			else 
				addMeasureNames(rowHeaderTitles_, filterRowCount_, rowDataContexts_);
		}
	}
	
	/**
	 * Outer mode reserves a leading slot in every header, appends measureGroupCount_-1 more copies
	 * of the filterCount headers, and puts the measure name at the front of each block's first
	 * header. Titles [a], [b] with measures M1 and M2 end as [M1,a], [null,b], [M2,a], [null,b].
	 * Inner mode instead makes the measure the deepest level and inserts a header for each further
	 * measure after every dimension header, giving [a,M1], [null,M2], [b,M1], [null,M2].
	 */
	private void addMeasureNames(ArrayList<ArrayList<ArrayList<String>>> headerTitles, int filterCount, ArrayList<ArrayList<DataContext>> headerDataContexts)
	{
		if (!bMeasureNamesInner_)
		{
			for (int i=0; i<filterCount; ++i)
			{
				headerTitles.get(i).add(0, null);
				headerDataContexts.get(i).add(0, null);
			}
			for (int measureIndex=1; measureIndex<measureGroupCount_; ++measureIndex)
			{
				for (int i=0; i<filterCount; ++i)
				{
					// Title lists are shared between blocks rather than copied, so removing the
					// slot from header 0 below also removes it from every block's first header
					// before that header is replaced. Data context lists are cloned so each block
					// can carry its own measure contexts.
					headerTitles.add(headerTitles.get(i));
					headerDataContexts.add((ArrayList<DataContext>) headerDataContexts.get(i).clone());
				}
			}
			
			// The other headers keep their leading null, so in each block only the first header
			// shows the measure name and the rest are drawn as spanned by it.
			ArrayList<ArrayList<String>> firstRow = headerTitles.get(0);
			firstRow.remove(0);
			for (int i=0; i<measureGroupCount_; ++i)
			{
				ArrayList<ArrayList<String>> currentTitle = new ArrayList<ArrayList<String>>();
				DataContext dataContext = null; 
				if (mvContexts_!=null)
					dataContext = new DataContext(new MeasureValuesContext[] { mvContexts_[i] }, new DimensionLabelsContext[0]);
					
				currentTitle.add(measuresName_[i]);
				currentTitle.addAll(firstRow);
				headerTitles.set(i*filterCount, currentTitle);
				// Each block's first header gets the measure's own context in the reserved slot.
				// The dimension contexts of every header in the block are then rebuilt with that
				// measure's value contexts. When mvContexts_ is null the slot stays null and the
				// dimension contexts are left unchanged.
				headerDataContexts.get(i*filterCount).set(0, dataContext);
		
				for (int j=0; j<filterCount; ++j)
				{
					for (int k=0; k<headerTitles.get(0).size(); ++k)
					{
						if (dataContext!=null && headerDataContexts.get(i*filterCount+j).get(k)!=null)
							headerDataContexts.get(i*filterCount+j).set(k, 
								new DataContext(dataContext.getMeasureValuesContexts(), headerDataContexts.get(i*filterCount+j).get(k).getDimensionLabelsContexts()));
					}
				}
			}
		}
		else
		{
			// level is the depth of the first header; inserted headers get that many nulls so each
			// measure name lands at the same depth as the first measure's name.
			int level = headerTitles.get(0).size();
			ArrayList<ArrayList<String>> emptyTitle = new ArrayList<ArrayList<String>>(); 
			ArrayList<DataContext> emptyDataContext = new ArrayList<DataContext>();
			for (int k=0; k< level;++k)
			{
				emptyTitle.add(null);
				emptyDataContext.add(null);
			}
			
			// i also advances inside the loop for each inserted header, so the bound counts the
			// final number of headers.
			for (int i=0; i<filterCount*measureGroupCount_; ++i)
			{
				headerTitles.get(i).add(measuresName_[0]);
				
				DimensionLabelsContext[] dimLabelsContext = null;
				if (level>0 && headerDataContexts.get(i).get(level-1)!=null)
					dimLabelsContext =  headerDataContexts.get(i).get(level-1).getDimensionLabelsContexts();
				// The measure's context carries the dimension labels of this header's deepest
				// dimension context, or those of the previous entry for inserted headers; with no
				// measure value contexts it gets an empty measure array.
				headerDataContexts.get(i).add(new DataContext(mvContexts_==null ? new MeasureValuesContext[0] : new MeasureValuesContext[] { mvContexts_[0] }, dimLabelsContext));
				for (int j=1; j<measureGroupCount_; ++j)
				{
					i++;
					ArrayList<ArrayList<String>> addedTitle = (ArrayList<ArrayList<String>>) emptyTitle.clone();
					ArrayList<DataContext> addedDataContext = (ArrayList<DataContext>) emptyDataContext.clone();
					addedTitle.add(level,measuresName_[j]);
					headerTitles.add(i, addedTitle);
					addedDataContext.add(new DataContext(mvContexts_==null ? new MeasureValuesContext[0] : new MeasureValuesContext[] { mvContexts_[j] }, headerDataContexts.get(i-1).get(level)==null? null: headerDataContexts.get(i-1).get(level).getDimensionLabelsContexts()));
					headerDataContexts.add(i, addedDataContext);
				}
			}
		}
	}

	/**
	 * Collects, for each data container of the feed, the label lists of all charts. Later code
	 * indexes every container by the chart positions of the first one.
	 */
	private void generateTitleList()
	{
		int dcNums = titleHandler_.getFeed().getDataContainers().length;
		titles_ = new ArrayList[dcNums][];
		for (int i=0; i<dcNums; ++i)
		{
			DataContainerAdapter dca = FeedDimensionsHandler.getDataContainerAdapter(titleHandler_
					.getGraphicInstance(), titleHandler_.getFeed().getDataContainers()[i]);
			titles_[i] = dca.getData().getNames();
		}
	}

	/**
	 * Collects, per chart, the labels of containers startDC up to but not including endDC as that
	 * chart's header tuple; titles_ must already be filled.
	 */
	private ArrayList<ArrayList<String>>[] getHeaderNames(int startDC, int endDC)
	{

		ArrayList<ArrayList<String>>[] names = new ArrayList[titles_[0].length];
		for (int i = 0; i < titles_[0].length; i++)
		{
			names[i] = new ArrayList<ArrayList<String>>();
			for (int j = startDC; j < endDC; j++)
				names[i].add(titles_[j][i]);
		}
		return names;
	}

	/**
	 * Runs once. It reads the column dimension count and builds the index arrays and header lists,
	 * either from measure names alone (when the analysis axis holds measure names) or from the
	 * data containers. It then counts header lines and decides visibility. Titles are hidden when
	 * no plot area is given or when a column would get less than 20 px or a row less than 10 px;
	 * for example, 30 columns need 600 px, so a 500 px wide plot area hides them.
	 */
	private void buildRowColIndex(Rectangle plotarea)
	{
		// if already build this, return directly.
		if (bCreatedRowColMap_)
			return;
		
		bCreatedRowColMap_ = true;
		int colNums = ((VisuInteger)titleHandler_
				.getGraphicInstance().getPropertyValue("root", COLUMNDIMENSIONNUM)).intValue();
		
		colHeaderTitles_.clear();
		rowHeaderTitles_.clear();
		
		// if only has measures axes,
		if (titleHandler_.isMeasureNameDimension())
		{
			if (measuresName_ == null)
			{
				// Without names from the constructor, the handler's labels become the measures.
				String[] names = titleHandler_.getLabels();
				initMeasuresNameList(names);
			}

			// Measures-only grids have no measure groups to multiply, so the group count is reset
			// to 1 after initMeasuresNameList set it to the name count.
			measureGroupCount_= 1;
			buildIndexMeasuresOnly(colNums);
		}
		else // has dimension axis
		{
			
			int dcNums = titleHandler_.getFeed().getDataContainers().length;
			generateTitleList();
			colIndexs_ = new int[titles_[0].length];
			rowIndexs_ = new int[titles_[0].length];
			Arrays.fill(colIndexs_, 0);
			Arrays.fill(rowIndexs_, 0);
			
			// A measure dimension counts only when at least two measure names exist.
			int measureDC = 1;
			if (measuresName_ ==null||measuresName_.length<2)
				measureDC = 0;
		
			if (titles_==null || titles_.length==0) return;
			
			processRowColHeader(titles_, dcNums, colNums, measureDC);
		}
		
		colTitleSize_  = getTitleSize(colHeaderTitles_);
		rowTitleSize_ = getTitleSize(rowHeaderTitles_);
		
		// Only shown titles get text boxes and maximum sizes; hidden titles get zero sizes, which
		// keeps the header offsets used by render at zero.
		if (plotarea==null || getTotalColCount()*MINRENDERTEXTWIDTH > plotarea.w_ || (getTotalRowCount()*MINRENDERTEXTHEIGHT > plotarea.h_)){
			bShowTitle_ = false;
			maxColHeaderElementSize_ = new Size(0.0,0.0);
			maxRowHeaderElementSize_ = new Size(0.0,0.0);

		}else{
			colTextBoxs_ = new ArrayList<ArrayList<TextBox>>();
			rowTextBoxs_ = new ArrayList<ArrayList<TextBox>>();
			maxColHeaderElementSize_ = buildHeaderTextBox(colHeaderTitles_, colTextBoxs_);
			maxRowHeaderElementSize_ = buildHeaderTextBox(rowHeaderTitles_, rowTextBoxs_);
		}
	}

	/**
	 * Orders the distinct column tuples (labels of dimNums containers starting at startDCIndex) so
	 * that tuples sharing leading labels stay together. colIndexs_ then receives each chart's
	 * tuple position. The result lists, in tuple order, the first unfiltered chart of each tuple;
	 * tuples whose charts are all filtered out are left out.
	 */
	private ArrayList<Integer> buildColHeaderIndex(ArrayList<ArrayList<ArrayList<String>>> allUniqueColHeaderTitles, int startDCIndex, int dimNums)
	{
		ArrayList<ArrayList<String>> curColTitle;
		boolean isFound;
		int pos, start, end, nextStart, nextEnd, level;
		ArrayList<Integer> uniqueColIndexs;
		
		uniqueColIndexs = new ArrayList<Integer>();
		allUniqueColHeaderTitles.clear();
		ArrayList<ArrayList<ArrayList<String>>> allColHeaderTitles = new ArrayList<ArrayList<ArrayList<String>>>();
		allUniqueColHeaderTitles.add(new ArrayList<ArrayList<String>>());
		allColHeaderTitles.add(new ArrayList<ArrayList<String>>());
		
		
		for (int i =0; i<dimNums;++i)
		{
			allUniqueColHeaderTitles.get(0).add(titles_[i+startDCIndex][0]);
			allColHeaderTitles.get(0).add(titles_[i+startDCIndex][0]);
		}


		// Tracks the first-level labels already seen, so a tuple with a new first label skips the
		// range search and is appended.
		HashSet<ArrayList<String>> firstLevelTitlesSet = new HashSet<ArrayList<String>>();
		firstLevelTitlesSet.add(titles_[startDCIndex][0]);
		
		// remove repeat 
		for (int i = 1; i < titles_[0].length; ++i)
		{
			//find the repeat data index
			isFound = true;
			start = 0;
			end = allUniqueColHeaderTitles.size();

			curColTitle = new ArrayList<ArrayList<String>>();
			for (level =0 ;level<dimNums;++level)
				curColTitle.add(titles_[startDCIndex+level][i]);
			
			// A repeated first label narrows a range level by level. A tuple that first differs at
			// some level is inserted right after the range matched so far, and a tuple that
			// matches at every level is a duplicate and is not added. For (A,x), (B,y), (A,z):
			// (B,y) is appended; for (A,z), level 0 narrows to position 0, level 1 finds no z, so
			// it is inserted at 1, giving (A,x), (A,z), (B,y).
			if (!firstLevelTitlesSet.add(titles_[startDCIndex][i]))
			{
				for (level = 0; isFound && level < dimNums; ++level)
				{
					// store the start and end of the current find
					nextStart = end;
					// nextStart starts past the range and nextEnd before it, so the first match
					// sets both; after the scan they bound every matching position.
					nextEnd = start;
					isFound = false;
					for (pos = start; pos < end; ++pos)
					{
						if (allUniqueColHeaderTitles.get(pos).get(level).equals(
								titles_[startDCIndex+level][i]))
						{
							isFound = true;
							if (pos < nextStart)
								nextStart = pos;

							if (pos >= nextEnd)
								nextEnd = pos+1;
						}
					}
					
					if (isFound)
					{
						start = nextStart;
						end = nextEnd;
					}
				}
			} else
				// it is first level not found
				isFound = false;
			
			
			// Every chart's tuple is kept in chart order, so its unique position can be looked up
			// below.
			allColHeaderTitles.add(curColTitle);
			if (!isFound)
			{
				if (end < allUniqueColHeaderTitles.size())
					allUniqueColHeaderTitles.add(end, curColTitle);
				else
					allUniqueColHeaderTitles.add(curColTitle);

			}
		}

		// find the minimize index.
		firstLevelTitlesSet.clear();
		firstLevelTitlesSet = null;
		// ArrayList equality and hashing are by content, so each chart's tuple finds the position
		// of the equal unique tuple.
		HashMap<ArrayList<ArrayList<String>>,Integer> uniqueColTitlesMap = new HashMap<ArrayList<ArrayList<String>>,Integer>();
		for (int i=0; i<allUniqueColHeaderTitles.size(); ++i)
		{
			uniqueColTitlesMap.put(allUniqueColHeaderTitles.get(i), i);
			uniqueColIndexs.add(-1);
		}
		
		// store the col index for the col,
		for (int i=0; i<allColHeaderTitles.size(); ++i)
		{
			colIndexs_[i] = uniqueColTitlesMap.get(allColHeaderTitles.get(i));
			// uniqueColIndexs holds, per unique tuple, the first chart that passes the filters, or
			// -1 if none does.
			if (!FilterInfo.inFilter(titleHandler_.getFilters(), titleHandler_
					.getAnalysisAxisIndex(), i) && uniqueColIndexs.get(colIndexs_[i])==-1)
				uniqueColIndexs.set(colIndexs_[i],i);
		}
		
		uniqueColTitlesMap.clear();
		uniqueColTitlesMap = null;
		
		ArrayList<Integer> resultIndexes = new ArrayList<Integer>();
		for (int i=0; i<uniqueColIndexs.size(); ++i)
		{
			if (uniqueColIndexs.get(i)!=-1)
				resultIndexes.add(uniqueColIndexs.get(i));
		}
		
		return resultIndexes;
	}
	
	/**
	 * Builds filterColCount_ column headers from the representative charts returned by
	 * buildColHeaderIndex. The first column with data gets its full label tuple. Each later column
	 * gets null for leading labels equal to the previous column's, and real labels from the first
	 * difference on, so (A,x) followed by (A,z) yields [null, z]. Each header is stored at its
	 * column's filtered position.
	 */
	private void generateColHeaders(ArrayList<Integer> uniqueColIndexs,
			int startDCIndex, int dimNums)
	{	
		
		colHeaderTitles_.clear();
		colDataContexts_.clear();
		
		ArrayList<ArrayList<String>>[] titles = getHeaderNames(startDCIndex, startDCIndex+dimNums);
		
		//	generate the col headers datas.
		int index;
		// find the first valid value. and store it
		for (index=0; index<uniqueColIndexs.size() && !columnHasData_[colIndexs_[uniqueColIndexs.get(index)]]; ++index);
		// if every column is filtered out, a single empty header is kept
		if (index >= uniqueColIndexs.size())
		{
			colHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			colDataContexts_.add(new ArrayList<DataContext>());
			return;
		}
		
		// currentTitle is a copy because it is overwritten as columns are visited, while the first
		// header keeps the original list.
		ArrayList<ArrayList<String>> currentTitle = (ArrayList<ArrayList<String>>) titles[uniqueColIndexs.get(index)].clone();
		colHeaderTitles_.add(titles[uniqueColIndexs.get(index)]);
		colDataContexts_.add(new ArrayList<DataContext>());
		// The first header's data contexts come from the map entry of its representative chart,
		// one per level with the label depth growing by one; they are null when there is no map or
		// no entry.
		for(int i=startDCIndex;i<startDCIndex+dimNums;++i){
			
			if(dataContexts_!=null && dataContexts_.get(uniqueColIndexs.get(index))!=null){
				DataContext dc = dataContexts_.get(uniqueColIndexs.get(index)).getDimLabelsDataContext(startDCIndex, i + 1 - startDCIndex);
				colDataContexts_.get(0).add(dc);
			}
			else
				colDataContexts_.get(0).add(null);
			
		}
	
		// Empty lists for the remaining filtered columns are created up front so that later
		// columns can be filled by filtered index.
		for (int i=1; i<filterColCount_; ++i)	
		{
			colHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			colDataContexts_.add(new ArrayList<DataContext>());
		}
		
		int preIndex = uniqueColIndexs.get(index);
		for (int i=index + 1; i < uniqueColIndexs.size(); ++i)
		{	
			int realIndex = uniqueColIndexs.get(i);
			// Skips columns with no unfiltered chart, and any representative in the same column as
			// the last one used.
			if (!columnHasData_[colIndexs_[realIndex]] || colIndexs_[preIndex]==colIndexs_[realIndex])
				continue;
			preIndex = realIndex;
			
			boolean bSame = true;
			for (int j=0; j<dimNums; ++j)
			{
				// Once a level differs, bSame stays false, so every deeper level is written out
				// even if it matches.
				if (bSame && currentTitle.get(j).equals(titles[realIndex].get(j)))
				{
					colHeaderTitles_.get(filterColIndexs_[colIndexs_[realIndex]]).add(null);
					colDataContexts_.get(filterColIndexs_[colIndexs_[realIndex]]).add(null);
						
				}
				else
				{
					bSame = false;
					currentTitle.set(j, titles[realIndex].get(j));
					colHeaderTitles_.get(filterColIndexs_[colIndexs_[realIndex]]).add(titles[realIndex].get(j));
					if(dataContexts_!=null && dataContexts_.get(realIndex)!=null)
						colDataContexts_.get(filterColIndexs_[colIndexs_[realIndex]]).add(dataContexts_.get(realIndex).getDimLabelsDataContext(startDCIndex, j+1));
					else
						colDataContexts_.get(filterColIndexs_[colIndexs_[realIndex]]).add(null);
				}
			}
		}
	}

	/**
	 * Uses the same scheme as generateColHeaders for rows, but walks the charts in order instead
	 * of representatives, since rows are formed from adjacent charts. Labels come from the first
	 * dimNums containers, and data contexts are looked up by chart index.
	 */
	private void generateRowHeaders(int chartTitlesNum, int dimNums)
	{		
		rowHeaderTitles_.clear();
		rowDataContexts_.clear();
		ArrayList<ArrayList<String>> rowTitles[] = getHeaderNames(0, dimNums);
		int index;
		
		// If every row is filtered out, a single empty header is kept.
		for (index=0; index<rowIndexs_.length && !rowHasData_[rowIndexs_[index]]; ++index);
		if (index >= rowIndexs_.length)
		{
			rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			rowDataContexts_.add(new ArrayList<DataContext>());
			return;
		}
		
		// A copy for the same reason as in generateColHeaders: it tracks the previous row's labels
		// while the first header keeps its own list.
		ArrayList<ArrayList<String>> currentRowTitle = (ArrayList<ArrayList<String>>) rowTitles[index].clone();
		
		rowHeaderTitles_.add(rowTitles[index]);
		rowDataContexts_.add(new ArrayList<DataContext>());
		for(int i=0;i<dimNums;++i){

			if(dataContexts_!=null && dataContexts_.get(index)!=null)
				rowDataContexts_.get(0).add(dataContexts_.get(index).getDimLabelsDataContext(0, i+1));
			else
				rowDataContexts_.get(0).add(null);
		}
	
		int preIndex = index;
		for (int i=index + 1; i < chartTitlesNum; ++i)
		{
			// Charts in rows without data, and further charts of the row just emitted, add
			// nothing.
			if (!rowHasData_[rowIndexs_[i]] || rowIndexs_[i]==rowIndexs_[preIndex])
				continue;

			preIndex = i;
			rowHeaderTitles_.add(new ArrayList<ArrayList<String>>());
			rowDataContexts_.add(new ArrayList<DataContext>());

			boolean bSame = true;
			for (int j=0; j<dimNums; ++j)
			{
				if (bSame && currentRowTitle.get(j).equals(rowTitles[i].get(j)))
				{
					rowHeaderTitles_.get(filterRowIndexs_[rowIndexs_[i]]).add(null);
					rowDataContexts_.get(filterRowIndexs_[rowIndexs_[i]]).add(null);
				}
				else
				{	
					bSame = false;

					currentRowTitle.set(j, rowTitles[i].get(j));
					rowHeaderTitles_.get(filterRowIndexs_[rowIndexs_[i]]).add(rowTitles[i].get(j));
					if(dataContexts_!=null && dataContexts_.get(i)!=null)
						rowDataContexts_.get(filterRowIndexs_[rowIndexs_[i]]).add(dataContexts_.get(i).getDimLabelsDataContext(0, j+1));
					else
						rowDataContexts_.get(filterRowIndexs_[rowIndexs_[i]]).add(null);
				}
			}
		}
	}

	/**
	 * Creates a text box for one label using the region's font and transparent colours; callers
	 * lay it out.
	 */
	private static TextBox layoutTitleText(IRegion plotAreaRegion, String text, int wrapMode, int margin, GraphicInstance gi) 
	{
		return new TextBox(text, (VisuFont) plotAreaRegion
						.getPropertyValue("font"), 0, VisuColor.TRANSPARENT,
						VisuColor.TRANSPARENT, wrapMode, 4,
						18, margin, 0, TextUtilities.HighlightMode.COMPLETE, gi);
	}


	/**
	 * Lay out the header text boxes and register their regions
	 * 
	 * @param elementWidth
	 *            width of one grid cell
	 * @param elementHeight
	 *            height of one grid cell
	 * @param graphicMap
	 *            map receiving the header regions, may be null
	 * @param plotarea
	 *            area the headers are placed in
	 */
	public void layoutHeaders(double elementWidth, double elementHeight, VisuGraphicMap graphicMap, Rectangle plotarea)
	{
		int x;
		// Hidden titles have no text boxes, so nothing is laid out.
		if (!bShowTitle_)
			return;

		IRegion rootRegion = titleHandler_.getGraphicInstance().getRegion("root");
		IRegion colHeaderRegion = rootRegion.getRegion(COLHEADERREGION);
		RegionDef colTitleDef = rootRegion.getRegionDef().getRegion(COLHEADERREGION +"/title");
		// Number of header lines on the column axis, taken from the first header's box list.
		int colLevel = colTextBoxs_.get(0).size();
		
		// adjust text box size.
		for (int i = 0; i < colLevel; ++i)
		{
			// A null box is a cell spanned by the nearest box before it on the same line, so that
			// box grows by one element width for each null. A line [A, null, B] gives A two widths
			// and B one.
			int nEmptyIdx = 0;
			for (int j = 0; j < colTextBoxs_.size(); ++j)
			{
				if (colTextBoxs_.get(j).get(i) == null)
				{
					colTextBoxs_.get(nEmptyIdx).get(i).setWidth(
							colTextBoxs_.get(nEmptyIdx).get(i).getWidth() + elementWidth);
				}else{
					nEmptyIdx = j;
					colTextBoxs_.get(nEmptyIdx).get(i).setWidth(elementWidth);
					colTextBoxs_.get(nEmptyIdx).get(i).setHeight(maxColHeaderElementSize_.getHeight());
				}
			}
		}

		// Column headers start to the right of the row header band and are laid out line by line:
		// x walks the dimension levels, k walks the text lines within each level, and level counts
		// lines overall.
		double startX = plotarea.x_ + maxRowHeaderElementSize_.getWidth()*rowTitleSize_;
		double startY = plotarea.y_;
		double temp = startX;
		int[] colTitleLevel = getTitleLevel(colHeaderTitles_);
		int k, i, j;
		int level = 0;
		for (x=0; x< colTitleLevel.length; ++x)
		{
			for (k=0; k<colTitleLevel[x];++k)
			{
				for (i = 0; i < colTextBoxs_.size(); ++i)
				{
					TextBox textbox = colTextBoxs_.get(i).get(level);
					if (textbox != null)
					{
						double rowWidth = textbox.getWidth();
						textbox.clearLayout();
						textbox.setMode(2);
						// The text is laid out in the cell minus the margins. The region rectangle
						// is inset by floor(HMARGINSPACE/2) = 1 horizontally and 5 vertically,
						// matching where render draws the text.
						textbox.layout(new Size(rowWidth - HMARGINSPACE, maxColHeaderElementSize_.getHeight() - VMARGINSPACE + 1));
						// Region ids are unique per line and column: line times the column count
						// plus the column.
						IRegion region = colHeaderRegion.dynamicRegion(colTitleDef, level*colTextBoxs_.size()+i);
						region.addRegionCoordinates(new RegionCoordinates(
								RegionShape.RECTANGLE, new double[] { startX + Math.floor(HMARGINSPACE / 2),
										startY + Math.floor(5), startX + Math.floor(HMARGINSPACE / 2) + rowWidth - HMARGINSPACE,
										startY + Math.floor(5) + maxColHeaderElementSize_.getHeight() - VMARGINSPACE + 1}));
						// All text lines of one dimension level share that level's data context.
						region.setDataContext(colDataContexts_.get(i).get(x));

						if (graphicMap!=null)
							graphicMap.addRegion(region);
					}
					startX += elementWidth;
				}
				startX = temp;
				startY += maxColHeaderElementSize_.getHeight();
				++level;
			}
		}
		
		int rowLevel = rowTextBoxs_.get(0).size();
		// adjust the size for empty value.
		for (i = 0; i < rowLevel; ++i)
		{
			// Row headers stretch downward the same way: each null adds one element height to the
			// nearest box above it.
			int nEmptyIdx = 0;
			for (j = 0; j < rowTextBoxs_.size(); ++j)
			{
				if (rowTextBoxs_.get(j).get(i) == null)
				{
					rowTextBoxs_.get(nEmptyIdx).get(i).setHeight(
							rowTextBoxs_.get(nEmptyIdx).get(i).getHeight() + elementHeight);
				}else{
					nEmptyIdx = j;
					rowTextBoxs_.get(nEmptyIdx).get(i).setHeight(elementHeight);
					rowTextBoxs_.get(nEmptyIdx).get(i).setWidth(maxRowHeaderElementSize_.getWidth());
				}
			}
		}
		
		IRegion rowHeaderRegion = rootRegion.getRegion(ROWHEADERREGION);
		RegionDef rowTitleDef = rootRegion.getRegionDef().getRegion(ROWHEADERREGION +"/title");
		// Row headers start below the column header band, with one row of boxes per element
		// height.
		startY = plotarea.y_+maxColHeaderElementSize_.getHeight()*colLevel;
		int[] rowTitleLevel = getTitleLevel(rowHeaderTitles_);
		for (i = 0; i < rowTextBoxs_.size(); ++i)
		{
			ArrayList<TextBox> currentRow = rowTextBoxs_.get(i);
			startX = plotarea.x_;
			int firstNoEmptyIndex = -1;
			if (bShowTitle_)
			{
				j = 0;
				for (x=0; x<rowTitleLevel.length; ++x)
				{
					for (k=0; k<rowTitleLevel[x]; ++k)
					{
						if (currentRow.get(j)!=null)
						{
							if (firstNoEmptyIndex == -1)
								firstNoEmptyIndex = j;

							double rowHeight = currentRow.get(j).getHeight();
							currentRow.get(j).clearLayout();
							currentRow.get(j).setMode(2);
							currentRow.get(j).layout(new Size(maxRowHeaderElementSize_.getWidth()-HMARGINSPACE, rowHeight-VMARGINSPACE + 1));
							// Region ids run row by row: row times the line count plus the line.
							IRegion region = rowHeaderRegion.dynamicRegion(rowTitleDef, i*rowLevel+j);
							region.addRegionCoordinates(new RegionCoordinates(
									RegionShape.RECTANGLE, new double[] { startX + Math.floor(HMARGINSPACE / 2),
											startY + Math.floor(5), startX + Math.floor(HMARGINSPACE / 2) + maxRowHeaderElementSize_.getWidth() - HMARGINSPACE,
											startY + Math.floor(5) + rowHeight - VMARGINSPACE + 1}));
							region.setDataContext(rowDataContexts_.get(i).get(x));

							if (graphicMap!=null)
								graphicMap.addRegion(region);
						}
						startX +=maxRowHeaderElementSize_.getWidth();
						++j;
					}
				}
			}
			startY += elementHeight;
		}
	}
	
	
	/**
	 * For each dimension level, finds the largest number of label lines any header needs, ignoring
	 * trailing null or blank labels. Entries [p, q] and [r, ""] give 2 and 1, so that level counts
	 * 2.
	 */
	private int[] getTitleLevel(ArrayList<ArrayList<ArrayList<String>>> titles)
	{
		int i,j;
		int cntLvl = 0;
		for (i=0; i<titles.size(); ++i)
		{
			ArrayList<ArrayList<String>> curTitles = titles.get(i);
			cntLvl = Math.max(curTitles.size(),cntLvl);
		}

		int[] sizeLvl = new int[cntLvl];
		Arrays.fill(sizeLvl, 0);
		for (i=0; i<titles.size(); ++i)
		{
			ArrayList<ArrayList<String>> curTitles = titles.get(i);
			for (j=0; j<curTitles.size(); ++j)
			{
				int maxLengh = 0;
				if (curTitles.get(j)!=null)
				{
					for (int k=curTitles.get(j).size()-1; k>=0; --k)
					{
						if (curTitles.get(j).get(k)!=null&&curTitles.get(j).get(k).trim().length()>0)
						{
							maxLengh = k+1;
							break;
						}
					}
				}
				sizeLvl[j] = Math.max(maxLengh,sizeLvl[j]);
			}
		}
		return sizeLvl;
	}
	
	/**
	 * Total number of header lines on an axis, the sum over its dimension levels.
	 */
	private int getTitleSize(ArrayList<ArrayList<ArrayList<String>>> titles)
	{
		int maxSize =0; 
		int[] sizeLvl = getTitleLevel(titles);
		for (int lvl:sizeLvl)
			maxSize += lvl;
		return maxSize;
	}
	
	/**
	 * Works like getTitleLevel but counts every label, blank or not.
	 */
	private int[] getTitleOriginalLevel(ArrayList<ArrayList<ArrayList<String>>> titles)
	{
		int i,j;
		int cntLvl = 0;
		for (i=0; i<titles.size(); ++i)
		{
			ArrayList<ArrayList<String>> curTitles = titles.get(i);
			cntLvl = Math.max(curTitles.size(),cntLvl);
		}

		int[] sizeLvl = new int[cntLvl];
		Arrays.fill(sizeLvl, 0);
		for (i=0; i<titles.size(); ++i)
		{
			ArrayList<ArrayList<String>> curTitles = titles.get(i);
			for (j=0; j<curTitles.size(); ++j)
			{
				int maxLengh = 0;
				if (curTitles.get(j)!=null)
				{
					maxLengh = curTitles.get(j).size();
				}
				sizeLvl[j] = Math.max(maxLengh,sizeLvl[j]);
			}
		}
		return sizeLvl;
	}
	
	/**
	 * True when the first level of some header lists more than one label; render uses this to
	 * decide where some grid lines start.
	 */
	private boolean isHierarchyForRootNode(ArrayList<ArrayList<ArrayList<String>>> titles)
	{
		boolean rootHasParent = false;
		
		int[] sizeLvl = getTitleOriginalLevel(titles);
		
		if(sizeLvl.length > 0)
		{
			//more than one level. root node has parent.
			rootHasParent = sizeLvl[0] > 1;
		}
		
		
		return rootHasParent;		
	}
	
	/**
	 * Render the title text at defined area.
	 * 
	 * @param drawArea
	 * 			  drawArea that draw the texts
	 * @param x
	 * 			  startx of the render span
	 * @param y
	 * 			  starty of the render span
	 * @param width 
	 *            width of the render span
	 * @param height
	 *            height of the render span
	 */
	public void render(IDrawArea drawArea, double x, double y, double width, double height) 
	{
		int i,j;
		VisuColor gridColor = (VisuColor) titleHandler_.getGraphicInstance().getPropertyValue(
				"root", GRIDCOLOR);
		
		// When titles are hidden, the cell size is the whole span divided by the grid; with titles
		// the header bands are subtracted first. For example, width 600, a 100 px row band and 5
		// columns give 100 px per column.
		double elementWidth = width/getTotalColCount();
		double elementHeight = height/getTotalRowCount();
		double startX = x;
		double startY = y;
		
		int k;
		
		if(bShowTitle_)
		{
			startX += maxRowHeaderElementSize_.getWidth()*rowTitleSize_;
			elementHeight = (height-maxColHeaderElementSize_.getHeight()*colTitleSize_)/getTotalRowCount();
			elementWidth = (width-maxRowHeaderElementSize_.getWidth()*rowTitleSize_)/getTotalColCount();
			
			int[] titleLevel = getTitleLevel(colHeaderTitles_);
			int[] titleOriginalLevel = getTitleOriginalLevel(colHeaderTitles_);
			k =0;
			// In the column band, a level with several labels gets a line over every column on
			// each of its text lines. The line is skipped where the cell's spanning box, the
			// nearest non-null box to its left, is a padding box. A single-label level gets one
			// line across the whole band, except at the top.
			for (int lvl=0; lvl< titleLevel.length; ++lvl)
			{
				if (titleOriginalLevel[lvl] > 1)
				{
					// draw horizontal lines.
					for (int index =0; index< titleLevel[lvl]; ++index)
					{
						for (i =0; i < colTextBoxs_.size(); ++i)
						{
							TextBox textBox = null;
							for (j=i; j>=0;--j)
							{
								textBox = colTextBoxs_.get(j).get(k);
								if (textBox != null)
									break;
							}

							if (!emptyTextBoxs_.contains(textBox))
							{
								double sx = startX+i*elementWidth;
								// Positions at or left of zero are drawn at 1.
								sx = Double.compare(sx, 0.0)<=0 ? 1:sx;
								drawArea.line(sx, y+k*maxColHeaderElementSize_.getHeight(),
										startX + i * elementWidth + elementWidth, y+k*maxColHeaderElementSize_.getHeight(), gridColor, 1, false);
							}
						}
						k++;
					}
				}	
				else // draw to the last
				{
					if (k>0)
					{
						drawArea.line(startX, y+k*maxColHeaderElementSize_.getHeight(), x+width,
								y+k*maxColHeaderElementSize_.getHeight(), gridColor, 1, false);
					}
						
					k++;
				}
			}
		}
		
		startY = y;
		double temp = startX;
		if (bShowTitle_)
		{
			// Text is drawn at the same inset as the regions created in layoutHeaders.
			for (int level = 0; level < colTitleSize_; ++level)
			{
				for (i = 0; i < colTextBoxs_.size(); ++i)
				{
					TextBox textbox = colTextBoxs_.get(i).get(level);
					if (textbox != null)
						textbox.render(drawArea, startX + Math.floor(HMARGINSPACE / 2), startY + Math.floor(5));
					startX += elementWidth;
				}
				startX = temp;
				startY += maxColHeaderElementSize_.getHeight();
			}
		}
		
		// draw gridlines
		boolean colHierarchyForRootNode = isHierarchyForRootNode(colHeaderTitles_);
		
		startX = x;
		startY = y;
		
		// Vertical lines between columns begin one element to the right of the start, moved past
		// the row header band when its cells are wider than the margin.
		startX += elementWidth;
		if(bShowTitle_)
		{
			if(maxRowHeaderElementSize_.getWidth() > HMARGINSPACE){
				startX += maxRowHeaderElementSize_.getWidth() * rowTextBoxs_.get(0).size();
			}
			if(maxColHeaderElementSize_.getWidth() > HMARGINSPACE && !colHierarchyForRootNode){
				startY += maxColHeaderElementSize_.getHeight()-5;
			}
		}
		for (i=0; i <colHeaderTitles_.size() -1; ++i)	
		{
			// make line only from the non-empty element
			int emptyIdx =colTitleSize_-1;
			// The line between columns i and i+1 starts (e+1) header heights down, where e is the
			// deepest line on which column i+1 has a box; [null, z] over 2 lines starts 2 heights
			// down. With no box it starts at the top, moved down by a header height less 5 when
			// the first level is not hierarchical.
			while (bShowTitle_ && emptyIdx >=0)
			{
				if (colTextBoxs_.get(i+1).get(emptyIdx) == null)
					emptyIdx--; // find i+1 = null ,
				else
					break;
			}
			
			double gridLineStartY = y;
			if (bShowTitle_)
			{
				gridLineStartY += (emptyIdx+1)*maxColHeaderElementSize_.getHeight();
				
				if (emptyIdx < 0 && !colHierarchyForRootNode)
				{
					gridLineStartY += maxColHeaderElementSize_.getHeight()-5;
				}
			}
			
			drawArea.line(startX, gridLineStartY, startX,
					y+height, gridColor, 1, false);
			startX += elementWidth;
		}
		// beyond the last. make line to the bottom
		drawArea.line(x+width, startY, x+width, y+height, gridColor, 1, false);
		
		// draw the vetical line for the row header
		startY = y;
		startX = x;
		if (bShowTitle_)
		{
			if (maxColHeaderElementSize_.getWidth()>HMARGINSPACE && !colHierarchyForRootNode)
				startY += maxColHeaderElementSize_.getHeight()-5;
		
			if (maxRowHeaderElementSize_.getWidth()>HMARGINSPACE)
				startX += maxRowHeaderElementSize_.getWidth()*rowTextBoxs_.get(0).size();
			else
				startX += 1;
		}

		// This vertical line marks the inner edge of the row header band, or sits at x+1 when the
		// row cells are no wider than the margin.
		drawArea.line(startX, startY, startX, y+height, gridColor, 1, false);
		
		// row title line
		boolean rowHierarchyForRootNode = isHierarchyForRootNode(rowHeaderTitles_);
		
		startX = x;
		if (bShowTitle_)
		{
			if (maxRowHeaderElementSize_.getWidth()>HMARGINSPACE)
			{
				if(rowHierarchyForRootNode){
					startX += 1;
				}
				else
				{
					startX += maxRowHeaderElementSize_.getWidth()-5;
				}
			}
			else
				startX += 1;
		}
			
		// The bottom border starts inside the row band, after one row cell width less 5 unless the
		// rows are hierarchical; otherwise it starts at 1.
		drawArea.line(startX, y+height, x+width, y+height, gridColor, 1, false);
		
		// draw gridlines for row.
		startX = x;
		if (bShowTitle_)
		{
			startY = y+maxColHeaderElementSize_.getHeight()*colTitleSize_;
			
			int[] rowTitleLevel = getTitleLevel(rowHeaderTitles_);
			int[] rowTitleOriginalLevel = getTitleOriginalLevel(rowHeaderTitles_);
			k =0;
			for (int lvl=0; lvl< rowTitleLevel.length; ++lvl)
			{
				// Row band lines mirror the column band: a hierarchical level gets a short
				// vertical line beside every row on each of its text lines, skipped for padding
				// boxes, and a flat level gets one line down the whole band, except at the left
				// edge.
				if (rowTitleOriginalLevel[lvl] > 1)
				{
					// draw vertical lines.
					for (int index =0; index< rowTitleLevel[lvl]; ++index)
					{
						for (i =0; i < rowTextBoxs_.size(); ++i)
						{
							
							TextBox textBox = null;
							// for the hierachy data x 
							for (j=i; j>=0;--j)
							{
								textBox = rowTextBoxs_.get(j).get(k);
								if (textBox != null)
									break;
							}

							if (!emptyTextBoxs_.contains(textBox))
							{
								double sx = x+k*maxRowHeaderElementSize_.getWidth();
								sx = Double.compare(sx, 0.0)<=0 ? 1:sx;
								drawArea.line(sx, startY+i*elementHeight,
										sx, startY + i * elementHeight + elementHeight, gridColor, 1, false);
							}
						}
						k++;
					}
				}	
				else
				{
					// draw a vertical lines for another axis header
					if (k>0)
					{
						double sx = x+k*maxRowHeaderElementSize_.getWidth();
						sx = Double.compare(sx, 0.0)<=0 ? 1:sx;
						drawArea.line(sx, startY, sx, y+height, gridColor, 1, false);
					}
					k++;
				}
			}	
			
			if (maxRowHeaderElementSize_.getWidth()>HMARGINSPACE)
				startX +=maxRowHeaderElementSize_.getWidth()*rowTextBoxs_.get(0).size();
		}
			
		// Draws each row's labels and the horizontal line along the row's top, starting at the
		// row's first box. With titles hidden the index stays -1, the start is zero or negative,
		// and it is moved to 1.
		for (i =0; i < rowHeaderTitles_.size(); ++i)
		{			
			startX = x;
			int firstNoEmptyIndex = -1;
			if (bShowTitle_)
			{
				ArrayList<TextBox> currentRow = rowTextBoxs_.get(i);
				for (j=0; j<currentRow.size(); ++j)
				{
					if (currentRow.get(j)!=null)
					{
						if (firstNoEmptyIndex == -1)
							firstNoEmptyIndex = j;
						currentRow.get(j).render(drawArea,
								startX + Math.floor(HMARGINSPACE / 2), startY + Math.floor(5));
					}
					startX +=maxRowHeaderElementSize_.getWidth();
				}
			}
			
			double gridLineStartX = firstNoEmptyIndex*maxRowHeaderElementSize_.getWidth();
			if (firstNoEmptyIndex==0 &&  maxRowHeaderElementSize_.getWidth()>HMARGINSPACE)
			{
				if(rowHierarchyForRootNode){
					gridLineStartX += 1;
				}
				else
				{
					gridLineStartX += maxRowHeaderElementSize_.getWidth()-5;
				}
			}
			gridLineStartX = Double.compare(gridLineStartX, 0.0)<=0 ? 1:gridLineStartX;
			drawArea.line(x+gridLineStartX, startY, x+width, startY, gridColor, 1, false);
			startY += elementHeight;
		}
	}
	
	/**
	 * Width needed is the row header band plus one maximum-width column cell per column;
	 * getMinHeightReqired likewise uses one maximum-height row cell per row.
	 */
	private double getMinWidthRequired()
	{
		return maxRowHeaderElementSize_.getWidth()*rowTitleSize_ 
			+ maxColHeaderElementSize_.getWidth()*getTotalColCount();
	}
	
	private double getMinHeightReqired()
	{
		return maxColHeaderElementSize_.getHeight()*colTitleSize_ 
			+ maxRowHeaderElementSize_.getHeight()*getTotalRowCount();
	}
	
	/**
	 *  get the remain area *which need to adjust the border by rowTitleSize_ and colTitleSize_ widths
	 */
	public Rectangle getRemainedSpace(Rectangle plotarea)
	{
		// Only the first build sees this plot area. If an index getter or render ran first, titles
		// are already hidden and the area is returned unchanged.
		buildRowColIndex(plotarea);//may be failed to decide whether need to draw title because of too many items. 
		
		if(!bShowTitle_) return plotarea;

		double titlesHeight = getMinHeightReqired();
		double titlesWidth = getMinWidthRequired();
		
		// If the column band plus one header height per row is taller than the plot area, titles
		// are hidden.
		if(titlesHeight > plotarea.h_)
		{
			// no room for title
			bShowTitle_ = false;
			return plotarea;
		}

		// if the reserve space can hold the whole title, return it.
		if(titlesWidth < plotarea.w_)
		{
			// The passed rectangle itself is shifted and shrunk by the header bands, and the same
			// object is returned.
			plotarea.x_ += maxRowHeaderElementSize_.getWidth()*rowTitleSize_;
			plotarea.y_ += maxColHeaderElementSize_.getHeight()*colTitleSize_;
			plotarea.w_ -= maxRowHeaderElementSize_.getWidth()*rowTitleSize_;
			plotarea.h_ -= maxColHeaderElementSize_.getHeight()*colTitleSize_;
			bShowTitle_ = true;
			return plotarea;
		}

		// cannot hold the title, but can show when just show the leaves;
		if(maxRowHeaderElementSize_.getWidth() > (RESERVESPACE*8))
			maxRowHeaderElementSize_.setWidth(RESERVESPACE*8);
		
		if(maxColHeaderElementSize_.getWidth() > (RESERVESPACE*8))
			maxColHeaderElementSize_.setWidth(RESERVESPACE*8);
		
		// Cells capped at 40 px stay capped for layoutHeaders and render. For example, a 120 px
		// row cell over 2 lines and 8 columns of 90 px need 960 px; after capping, 2*40 + 8*40 =
		// 400, which fits an 800 px plot area.
		titlesWidth = maxRowHeaderElementSize_.getWidth()*rowTitleSize_ 
				+ maxColHeaderElementSize_.getWidth()*getTotalColCount();
		
		// cannot hold the title, but can show when just show the leaves;
		if(titlesWidth < plotarea.w_)
		{
			plotarea.x_ += maxRowHeaderElementSize_.getWidth()*rowTitleSize_;
			plotarea.y_ += maxColHeaderElementSize_.getHeight()*colTitleSize_;
			plotarea.w_ -= maxRowHeaderElementSize_.getWidth()*rowTitleSize_;
			plotarea.h_ -= maxColHeaderElementSize_.getHeight()*colTitleSize_;
			bShowTitle_ = true;
		}
		else
		{
			// no enough room
			bShowTitle_ = false;
		}
		return plotarea;
	}

	/**
	 * Turns each header's label lists into one box per displayed line, visiting each level's
	 * labels from last to first. A label is compared with the box at the same position in the
	 * nearest earlier header that has one, and becomes null (spanned) when the text is equal. That
	 * comparison happens only while the box just before it in this header is null or absent;
	 * otherwise the label always gets its own box. Returns the largest box size plus margins, with
	 * the width capped at 150.
	 */
	private Size buildHeaderTextBox(ArrayList<ArrayList<ArrayList<String>>> titles,
			ArrayList<ArrayList<TextBox>> headerTextBoxes)
	{
		int i,j,k;
		Size maxSize = new Size(0,0);
		IRegion plotAreaRegion = titleHandler_.getGraphicInstance().getRegion("root/plotarea/title");
		
		int[] sizeLvl = getTitleLevel(titles);
		int[] sizeOriginal= getTitleOriginalLevel(titles);
		
		for (i=0; i<titles.size(); ++i)
		{
			ArrayList<ArrayList<String>> curTitles = titles.get(i);
			ArrayList<TextBox> curTitleBox = new ArrayList<TextBox>();
						
			TextBox textBox = null;
			for (j=0; j<sizeLvl.length; ++j)
			{
				if (curTitles.get(j)!=null)
				{
					// Labels beyond the visible count are dropped by subtracting the number of
					// blank trailing lines. A level with 2 visible of 3 raw lines and an entry of
					// 3 labels gives min(2, 3-1) = 2 boxes.
					int size = Math.min(sizeLvl[j], curTitles.get(j).size() - (sizeOriginal[j] - sizeLvl[j]));
					
					for (k=size-1; k>=0; --k)
					{
						TextBox parentTextBox = null;
						if (curTitleBox.size()-1>=0)
							parentTextBox = curTitleBox.get(curTitleBox.size()-1);
						
						boolean added = false;
						if (parentTextBox ==null)
						{
							// find a none empty curTitles
							TextBox prevTextBox = null;
							int n=-1;
							for (n=i-1; n>=0; --n)
							{
								prevTextBox = headerTextBoxes.get(n).get(curTitleBox.size());
								if (prevTextBox!=null)
									break;
							}
							
							added = n<0;
							if (prevTextBox!=null)
							{
								String text = prevTextBox.getText();
								added = !text.equals(curTitles.get(j).get(k));
							}
						}
						else
							added = true;
			
						textBox = null;
						if (added)
						{
							textBox = layoutTitleText(plotAreaRegion, 
								curTitles.get(j).get(k)==null ? "" : curTitles.get(j).get(k),
								0,
								0, titleHandler_.getGraphicInstance());
							
							textBox.layout(null);
							if (textBox.getHeight() > maxSize.getHeight())
								maxSize.setHeight(textBox.getHeight());
							if (textBox.getWidth() > maxSize.getWidth())
								maxSize.setWidth(textBox.getWidth());
						}
							
						curTitleBox.add(textBox);
					}
					
					// add empty text block for create region logic
					for (k=curTitles.get(j).size() - (sizeOriginal[j] - sizeLvl[j]); k<sizeLvl[j]; ++k)
					{
						curTitleBox.add(getEmptyTextBox());
					}
				}
				else
				{
					for (k=0; k < sizeLvl[j]; ++k)
						curTitleBox.add(null);
				}
			}
			headerTextBoxes.add(curTitleBox);
		}

		// add the padding
		if (titles.size()>0)
		{
			// extra space to draw line.
			maxSize.setHeight(maxSize.getHeight()+VMARGINSPACE);
			// The width cap of 150 applies after the margin is added, and an axis without headers
			// keeps a size of 0.
			maxSize.setWidth(maxSize.getWidth()+HMARGINSPACE);
			if (maxSize.getWidth() > MAXHEADERTEXTWIDTH)
				maxSize.setWidth(MAXHEADERTEXTWIDTH);
		}
		return maxSize;
	}
	/**
	 * Every padding box is kept here so render can tell padding from real labels when drawing
	 * lines; this code only ever adds to the list.
	 */
	private List<TextBox> emptyTextBoxs_ = new ArrayList<TextBox>();
	private TextBox getEmptyTextBox()
	{

		TextBox empty = null;
		IRegion plotAreaRegion = titleHandler_.getGraphicInstance().getRegion("root/plotarea/title");
		
		empty = layoutTitleText(plotAreaRegion, "",
				0,
				0, titleHandler_.getGraphicInstance());
		empty.layout(null);
		emptyTextBoxs_.add(empty);
		return empty;
	}
	
	/**
	 * Marks each row and column that holds at least one chart passing the filters, then maps each
	 * unfiltered index to a filtered one by subtracting the number of empty rows before it.
	 * hasData [true, false, true] gives [0, 1, 1] and a count of 2, so an empty row shares its
	 * index with the next kept row.
	 */
	private void buildFilterRowColumnIndex()
	{
		rowHasData_ = new Boolean[rowCount_];
		columnHasData_= new Boolean[colCount_];
		filterRowIndexs_ = new int[rowCount_];
		filterColIndexs_ = new int[colCount_];
		for (int i=0; i < rowCount_; i++)
			rowHasData_[i] = false;
		for (int i=0; i < colCount_; i++)
			columnHasData_[i] = false;
		
		for (int i = 0; i < titles_[0].length; i++)
		{
			if (!FilterInfo.inFilter(titleHandler_.getFilters(), titleHandler_.getAnalysisAxisIndex(), i))
			{
				rowHasData_[rowIndexs_[i]] = true;
				columnHasData_[colIndexs_[i]] = true;
			}	
		}
				
		// filterRowIndexs_ will convert the index to the filtered data list.
		int filterCount=0;
		for (int i = 0; i < rowCount_; i++)
		{
			filterRowIndexs_[i] = i-filterCount;
			if (!rowHasData_[i])
				filterCount++;
		}
		filterRowCount_ = rowCount_ - filterCount;
			
		filterCount=0;
		for (int i=0; i< colCount_; i++)
		{
			filterColIndexs_[i] = i-filterCount;
			if (!columnHasData_[i])
				filterCount++;
		}
		filterColCount_ = colCount_ - filterCount;
	}
	
	/**
	 *  Get the level count for showing column header tiles  
	 */
	public int getColumnHeaderLevelCount()
	{
		// Line count of the first column header; colTextBoxs_ exists only after a build that left
		// titles shown.
		return colTextBoxs_.get(0).size();
	}
	
	/**
	 *  Get the level count for showing row header tiles  
	 */
	public int getRowHeaderLevelCount()
	{
		// Line count of the first row header; rowTextBoxs_ likewise exists only after a build that
		// left titles shown.
		return rowTextBoxs_.get(0).size();
	}
	
	/**
	 * Set the measure value contexts for providing data context information during the creation of the columns and rows header regions.
	 * 
	 */
	public void setMeasureValueContexts(MeasureValuesContext[] mvContexts)
	{
		// Read only during the first build, for the measure headers and their regions' contexts;
		// calling this afterwards does not change headers already built.
		mvContexts_ = mvContexts;
	}
}
