/*
 * Keeps a fixed table from integer PFJ object ids to a CVOM layer name and a region path, filled
 * once by the static initializer when the class is first initialized. Get boxes the id, looks it
 * up in the HashMap and wraps a hit in a fresh CVOMid, while ids with no row give null. Many ids
 * share one region path, and the same path can appear under different layers, so the mapping is
 * many-to-one and only the layer and region together identify a target.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * a static mapping of PFJ object ids to CVOM layer and region ids
 * lookups go through the Get method
 * 
 */
public class ObjectIDInfo
{
	/**
	 * One table row; its layer and region are copied into each CVOMid that Get builds, and no
	 * shown code changes them after construction.
	 */
	private static class Info
	{
		String layer;
		String region;

		public Info(String layer, String region)
		{
			this.layer = layer;
			this.region = region;
		}
	};

	/**
	 * Keyed by boxed id; class initialization finishes this static block before Get can run, so
	 * lookups always see the full table.
	 */
	static Map<Integer, Info> map;

	static
	{
		// HashMap.put replaces the row for an existing key, so adding an id already listed would
		// silently overwrite the earlier entry; ids in this block are all distinct.
		map = new HashMap<Integer, Info>();
		// The 2000 group has an empty layer; 2001 and 2003 both give root/xaxis, 2002 and 2006
		// both give root/zaxis, and 2008 to 2014 have no row, so Get returns null for them.
		map.put(new Integer(2000), new Info("", "root/global"));
		map.put(new Integer(2001), new Info("", "root/xaxis"));
		map.put(new Integer(2002), new Info("", "root/zaxis"));
		map.put(new Integer(2003), new Info("", "root/xaxis"));
		map.put(new Integer(2004), new Info("", "root/yaxis"));
		map.put(new Integer(2005), new Info("", "root/yaxis2"));
		map.put(new Integer(2006), new Info("", "root/zaxis"));
		map.put(new Integer(2007), new Info("", "root/colorbyheight"));
		map.put(new Integer(2015), new Info("", "root/beveledriser"));
		map.put(new Integer(2016), new Info("", "root/legend/beveled"));
		map.put(new Integer(2017), new Info("", "root/legend/beveled/marker"));

		// Ids 1 to 18 cover the root, plot area, titles, axis titles and legend parts; 8 and 10
		// share root/xaxis/title, and 9 and 11 share root/zaxis/title.
		map.put(new Integer(1), new Info("", "root"));
		map.put(new Integer(2), new Info("", "root/plotarea"));
		map.put(new Integer(3), new Info("", "root/footnote"));
		map.put(new Integer(4), new Info("", "root/subtitle"));
		map.put(new Integer(5), new Info("", "root/title"));
		map.put(new Integer(6), new Info("", "root/yaxis/title"));
		map.put(new Integer(7), new Info("", "root/yaxis2/title"));
		map.put(new Integer(8), new Info("", "root/xaxis/title"));
		map.put(new Integer(9), new Info("", "root/zaxis/title"));
		map.put(new Integer(10), new Info("", "root/xaxis/title"));
		map.put(new Integer(11), new Info("", "root/zaxis/title"));
		map.put(new Integer(12), new Info("", "root/legend/area"));
		map.put(new Integer(13), new Info("", "root/legend/marker"));
		map.put(new Integer(14), new Info("", "root/legend/text"));
		map.put(new Integer(15), new Info("", "root/plotarea/side"));
		map.put(new Integer(16), new Info("", "root/plotarea/bottom"));
		map.put(new Integer(17), new Info("", "root/plotarea/separator"));
		map.put(new Integer(18), new Info("", "root/legend/spectral/marker"));

		// These fit rows use the curve layer; 42 and 63 share a region, as do 43 and 64.
		map.put(new Integer(41), new Info("curve", "root/fitlineriser"));
		map.put(new Integer(42), new Info("curve", "root/fitequationtext"));
		map.put(new Integer(43), new Info("curve", "root/fitcorrelationtext"));

		// Ids 44 to 52 repeat the regions of 3 to 11 (id plus 41, e.g. 46 and 5 both give
		// root/title), and 53 repeats the region of 14.
		map.put(new Integer(44), new Info("", "root/footnote"));
		map.put(new Integer(45), new Info("", "root/subtitle"));
		map.put(new Integer(46), new Info("", "root/title"));
		map.put(new Integer(47), new Info("", "root/yaxis/title"));
		map.put(new Integer(48), new Info("", "root/yaxis2/title"));
		map.put(new Integer(49), new Info("", "root/xaxis/title"));
		map.put(new Integer(50), new Info("", "root/zaxis/title"));
		map.put(new Integer(51), new Info("", "root/xaxis/title"));
		map.put(new Integer(52), new Info("", "root/zaxis/title"));
		map.put(new Integer(53), new Info("", "root/legend/text"));

		map.put(new Integer(63), new Info("curve", "root/fitequationtext"));
		map.put(new Integer(64), new Info("curve", "root/fitcorrelationtext"));

		// 500 and 502 share root/riser and differ only in layer (surface against line), which is
		// why Info keeps both fields.
		map.put(new Integer(251), new Info("", "root/nonzerobaselinezeroline"));
		map.put(new Integer(254), new Info("", "root/legend/title"));
		map.put(new Integer(500), new Info("surface", "root/riser"));
		map.put(new Integer(501), new Info("line", "root/curve"));
		map.put(new Integer(502), new Info("line", "root/riser"));
		map.put(new Integer(503), new Info("line", "root/marker"));
		map.put(new Integer(504), new Info("", "root/global/datatext"));

		// Ids 505 to 512, and 522 further down, put trend and statistic regions on the curve
		// layer.
		map.put(new Integer(505), new Info("curve", "root/exponential"));
		map.put(new Integer(506), new Info("curve", "root/linear"));
		map.put(new Integer(507), new Info("curve", "root/log"));
		map.put(new Integer(508), new Info("curve", "root/natlog"));
		map.put(new Integer(509), new Info("curve", "root/polyfit"));
		map.put(new Integer(510), new Info("curve", "root/text"));
		map.put(new Integer(511), new Info("curve", "root/mean"));
		map.put(new Integer(512), new Info("curve", "root/movavg"));

		// Axis parts come in runs of four in the order line, axislabels, majorgrid, minorgrid: 513
		// xaxis, 517 zaxis, 523 xaxis again, 527 yaxis, 531 yaxis2 and 567 zaxis again, so base+2
		// is always the major grid.
		map.put(new Integer(513), new Info("", "root/xaxis/line"));
		map.put(new Integer(514), new Info("", "root/xaxis/axislabels"));
		map.put(new Integer(515), new Info("", "root/xaxis/majorgrid"));
		map.put(new Integer(516), new Info("", "root/xaxis/minorgrid"));

		map.put(new Integer(517), new Info("", "root/zaxis/line"));
		map.put(new Integer(518), new Info("", "root/zaxis/axislabels"));
		map.put(new Integer(519), new Info("", "root/zaxis/majorgrid"));
		map.put(new Integer(520), new Info("", "root/zaxis/minorgrid"));

		map.put(new Integer(521), new Info("bar", "root/riser"));
		// Listed out of numeric order; a HashMap ignores insertion order, so placement does not
		// affect lookups.
		map.put(new Integer(574), new Info("bar", "root/stackedconnectorlines"));

		map.put(new Integer(522), new Info("curve", "root/stddev"));

		map.put(new Integer(523), new Info("", "root/xaxis/line"));
		map.put(new Integer(524), new Info("", "root/xaxis/axislabels"));
		map.put(new Integer(525), new Info("", "root/xaxis/majorgrid"));
		map.put(new Integer(526), new Info("", "root/xaxis/minorgrid"));

		map.put(new Integer(527), new Info("", "root/yaxis/line"));
		map.put(new Integer(528), new Info("", "root/yaxis/axislabels"));
		map.put(new Integer(529), new Info("", "root/yaxis/majorgrid"));
		map.put(new Integer(530), new Info("", "root/yaxis/minorgrid"));

		map.put(new Integer(531), new Info("", "root/yaxis2/line"));
		map.put(new Integer(532), new Info("", "root/yaxis2/axislabels"));
		map.put(new Integer(533), new Info("", "root/yaxis2/majorgrid"));
		map.put(new Integer(534), new Info("", "root/yaxis2/minorgrid"));

		// Zero lines for x, y and y2; the z axis zero line is 571.
		map.put(new Integer(535), new Info("", "root/xaxis/scale/zeroline"));
		map.put(new Integer(536), new Info("", "root/yaxis/scale/zeroline"));
		map.put(new Integer(537), new Info("", "root/yaxis2/scale/zeroline"));

		// Pie rows run from 538 to 546, but 545 has no row and Get(545) returns null.
		map.put(new Integer(538), new Info("pie", "root/feelerline"));
		map.put(new Integer(539), new Info("pie", "root/slicelabel"));
		map.put(new Integer(540), new Info("pie", "root/label"));

		map.put(new Integer(541), new Info("pie", "root/ringlabel"));
		map.put(new Integer(542), new Info("pie", "root/slice"));
		map.put(new Integer(543), new Info("pie", "root/slicecrust"));
		map.put(new Integer(544), new Info("pie", "root/slicering"));

		map.put(new Integer(546), new Info("pie", "root/plotarea"));

		// Stock rows are 547 to 554, continued at 563 to 566.
		map.put(new Integer(547), new Info("stock", "root/riser"));
		map.put(new Integer(548), new Info("stock", "root/52weekhighline"));
		map.put(new Integer(549), new Info("stock", "root/52weeklowline"));
		map.put(new Integer(550), new Info("stock", "root/lowerriser"));
		map.put(new Integer(551), new Info("stock", "root/closetick"));
		map.put(new Integer(552), new Info("stock", "root/opentick"));
		map.put(new Integer(553), new Info("stock", "root/maline"));
		map.put(new Integer(554), new Info("stock", "root/volumeriser"));

		// Ids 556 to 562 map riser faces; root/riser/side appears under the bar, surface and line
		// layers.
		map.put(new Integer(555), new Info("histogram", "root/riser"));

		map.put(new Integer(556), new Info("bar", "root/riser/side"));
		map.put(new Integer(557), new Info("bar", "root/riser/bottom"));

		map.put(new Integer(558), new Info("surface", "root/riser/top"));
		map.put(new Integer(559), new Info("surface", "root/riser/side"));
		map.put(new Integer(560), new Info("surface", "root/riser/bottom"));

		map.put(new Integer(561), new Info("line", "root/riser/side"));
		map.put(new Integer(562), new Info("line", "root/riser/top"));

		map.put(new Integer(563), new Info("stock", "root/risingriser"));
		map.put(new Integer(564), new Info("stock", "root/fallingriser"));

		map.put(new Integer(565), new Info("stock", "root/highline"));
		map.put(new Integer(566), new Info("stock", "root/lowline"));
		
		map.put(new Integer(567), new Info("", "root/zaxis/line"));
		map.put(new Integer(568), new Info("", "root/zaxis/axislabels"));
		map.put(new Integer(569), new Info("", "root/zaxis/majorgrid"));
		map.put(new Integer(570), new Info("", "root/zaxis/minorgrid"));
		
		map.put(new Integer(571), new Info("", "root/zaxis/scale/zeroline"));
		map.put(new Integer(572), new Info("", "root/quadrantline"));
		// The only quadrant line on the scatter layer; 572 uses an empty layer.
		map.put(new Integer(573), new Info("scatter", "root/scatterquadrantline"));
		// These rows map like all others and their region paths are used exactly as written.
		map.put(new Integer(602), new Info("", "root/referenceline"));
		map.put(new Integer(606), new Info("", "root/datetimescale/timescale/datatext"));
		map.put(new Integer(607), new Info("", "root/openslotuseme5"));
		map.put(new Integer(608), new Info("", "root/openslotuseme6"));
		map.put(new Integer(609), new Info("", "root/openslotuseme7"));
		map.put(new Integer(610), new Info("", "root/totalresourcemarker"));

		map.put(new Integer(632), new Info("", "root/openslotuseme8"));

		// Label ids 645 to 653 reuse regions listed earlier: 645 matches 504, 646 and 648 match
		// 514, 651 matches 539 and 653 matches 541.
		map.put(new Integer(645), new Info("", "root/global/datatext"));
		map.put(new Integer(646), new Info("", "root/xaxis/axislabels"));
		map.put(new Integer(647), new Info("", "root/zaxis/axislabels"));
		map.put(new Integer(648), new Info("", "root/xaxis/axislabels"));
		map.put(new Integer(649), new Info("", "root/yaxis/axislabels"));
		map.put(new Integer(650), new Info("", "root/yaxis2/axislabels"));
		map.put(new Integer(651), new Info("pie", "root/slicelabel"));
		map.put(new Integer(652), new Info("pie", "root/grouplabel"));
		map.put(new Integer(653), new Info("pie", "root/ringlabel"));
		map.put(new Integer(683), new Info("", "root/waterfallline"));

//for GANTT charts
		map.put(new Integer(700), new Info("", "root/datetimescale/datescale/label"));
		// Gantt parts 701 to 709 use the gantt layer, while the date scale rows 700, 714 and 715
		// use an empty layer.
		map.put(new Integer(701), new Info("gantt", "root/date/grid"));
		map.put(new Integer(702), new Info("gantt", "root/tasklabel"));
		map.put(new Integer(703), new Info("gantt", "root/task1"));
		map.put(new Integer(704), new Info("gantt", "root/task2"));
		map.put(new Integer(705), new Info("gantt", "root/currentdatelabel"));
		map.put(new Integer(706), new Info("gantt", "root/currentdate/grid"));
		map.put(new Integer(707), new Info("gantt", "root/childlinkline"));
		map.put(new Integer(708), new Info("gantt", "root/rolluplabel"));
		map.put(new Integer(709), new Info("gantt", "root/rollupdot"));

		map.put(new Integer(714), new Info("", "root/datetimescale/monthscale/label"));
		map.put(new Integer(715), new Info("", "root/datetimescale/weekdaysscale/label"));

		// 756 and 757 resolve to the same annotation region.
		map.put(new Integer(756), new Info("", "root/annotation"));
		map.put(new Integer(757), new Info("", "root/annotation"));
		map.put(new Integer(758), new Info("", "root/annotationline"));

		// Tick rows come in major/minor pairs: xaxis at 761 and 765, zaxis at 763, yaxis at 767
		// and yaxis2 at 769.
		map.put(new Integer(761), new Info("", "root/xaxis/majorgrid/tick"));
		map.put(new Integer(762), new Info("", "root/xaxis/minorgrid/tick"));

		map.put(new Integer(763), new Info("", "root/zaxis/majorgrid/tick"));
		map.put(new Integer(764), new Info("", "root/zaxis/minorgrid/tick"));

		map.put(new Integer(765), new Info("", "root/xaxis/majorgrid/tick"));
		map.put(new Integer(766), new Info("", "root/xaxis/minorgrid/tick"));

		map.put(new Integer(767), new Info("", "root/yaxis/majorgrid/tick"));
		map.put(new Integer(768), new Info("", "root/yaxis/minorgrid/tick"));

		map.put(new Integer(769), new Info("", "root/yaxis2/majorgrid/tick"));
		map.put(new Integer(770), new Info("", "root/yaxis2/minorgrid/tick"));

		map.put(new Integer(779), new Info("", "root/datetick"));
		map.put(new Integer(780), new Info("", "root/currentdatetick"));

		// Funnel rows; 821 sits out of numeric order, which a HashMap lookup ignores.
		map.put(new Integer(783), new Info("funnel", "root/funnellabel"));
		map.put(new Integer(784), new Info("funnel", "root/funnelvaluelabel"));
		map.put(new Integer(785), new Info("funnel", "root/funnelfeeler"));
		map.put(new Integer(821), new Info("funnel", "root/funnelgrouplabel"));

		// These two gauge ticks sit apart from the main gauge block that starts at 2501.
		map.put(new Integer(786), new Info("gauge", "root/majorgrid/tick"));
		map.put(new Integer(787), new Info("gauge", "root/minorgrid/tick"));
		map.put(new Integer(807), new Info("", "root/global/datatext/datatextstackedtotalontop"));


		map.put(new Integer(1000), new Info("", "root/datalabel"));
		map.put(new Integer(1001), new Info("", "root/datamarker"));
		map.put(new Integer(1002), new Info("cube", "root/floor"));
		map.put(new Integer(1003), new Info("cube", "root/leftwall"));
		map.put(new Integer(1004), new Info("cube", "root/rightwall"));

		map.put(new Integer(1005), new Info("cube", "root/riser/face"));
		map.put(new Integer(1006), new Info("cube", "root/riser/grid/x"));
		map.put(new Integer(1007), new Info("cube", "root/riser/grid/y"));
		map.put(new Integer(1008), new Info("cube", "root/riser/grid/z"));
		map.put(new Integer(1009), new Info("scatter", "root/scatterline"));
		map.put(new Integer(1010), new Info("", "root/tielinex"));
		map.put(new Integer(1011), new Info("", "root/tieliney"));
		map.put(new Integer(1012), new Info("", "root/tielinez"));
		map.put(new Integer(1013), new Info("cube", "root/floor/grid/x"));
		map.put(new Integer(1014), new Info("cube", "root/floor/grid/z"));
		map.put(new Integer(1015), new Info("cube", "root/leftwall/grid/y"));
		map.put(new Integer(1016), new Info("cube", "root/leftwall/grid/z"));
		map.put(new Integer(1017), new Info("cube", "root/rightwall/grid/x"));
		map.put(new Integer(1018), new Info("cube", "root/rightwall/grid/y"));
		map.put(new Integer(1019), new Info("cube", "root/datatextline"));

		// GAUGE chart
		map.put(new Integer(2501), new Info("gauge", "root/background"));
		// Every gauge row uses the gauge layer; 2513 to 2517 and 2526 to 2530 map to the same band
		// labels in order, e.g. 2513 and 2526 both give root/band1/label.
		map.put(new Integer(2502), new Info("gauge", "root/area"));
		map.put(new Integer(2503), new Info("gauge", "root/arc"));
		map.put(new Integer(2504), new Info("gauge", "root/text"));
		map.put(new Integer(2505), new Info("gauge", "root/needle"));
		map.put(new Integer(2506), new Info("gauge", "root/majorgrid"));
		map.put(new Integer(2507), new Info("gauge", "root/minorgrid"));
		map.put(new Integer(2508), new Info("gauge", "root/band1"));
		map.put(new Integer(2509), new Info("gauge", "root/band2"));
		map.put(new Integer(2510), new Info("gauge", "root/band3"));
		map.put(new Integer(2511), new Info("gauge", "root/band4"));
		map.put(new Integer(2512), new Info("gauge", "root/band5"));
		map.put(new Integer(2513), new Info("gauge", "root/band1/label"));
		map.put(new Integer(2514), new Info("gauge", "root/band2/label"));
		map.put(new Integer(2515), new Info("gauge", "root/band3/label"));
		map.put(new Integer(2516), new Info("gauge", "root/band4/label"));
		map.put(new Integer(2517), new Info("gauge", "root/band5/label"));
		map.put(new Integer(2518), new Info("gauge", "root/glass"));
		map.put(new Integer(2519), new Info("gauge", "root/title"));
		map.put(new Integer(2520), new Info("gauge", "root/value"));
		map.put(new Integer(2521), new Info("gauge", "root/trendpoint"));
		map.put(new Integer(2522), new Info("gauge", "root/scalefactorlabel"));
		map.put(new Integer(2523), new Info("gauge", "root/marker"));
		map.put(new Integer(2524), new Info("gauge", "root/centercircle"));
		map.put(new Integer(2525), new Info("gauge", "root/zerolabel"));
		map.put(new Integer(2526), new Info("gauge", "root/band1/label"));
		map.put(new Integer(2527), new Info("gauge", "root/band2/label"));
		map.put(new Integer(2528), new Info("gauge", "root/band3/label"));
		map.put(new Integer(2529), new Info("gauge", "root/band4/label"));
		map.put(new Integer(2530), new Info("gauge", "root/band5/label"));
		map.put(new Integer(2531), new Info("gauge", "root/styledbackground"));

		// Levels 0 to 2 are 9000 to 9002, and each level's text region is its id plus 3, e.g. 9004
		// is level1/text.
		map.put(new Integer(9000), new Info("", "root/datetimescale/timescale/level0"));
		map.put(new Integer(9001), new Info("", "root/datetimescale/timescale/level1"));
		map.put(new Integer(9002), new Info("", "root/datetimescale/timescale/level2"));

		map.put(new Integer(9003), new Info("", "root/datetimescale/timescale/level0/text"));
		map.put(new Integer(9004), new Info("", "root/datetimescale/timescale/level1/text"));
		map.put(new Integer(9005), new Info("", "root/datetimescale/timescale/level2/text"));
	}

	/**
	 * Example: Get(2003) returns a new CVOMid("", "root/xaxis"), while Get(19) returns null
	 * because no key lies between 18 and 41.
	 */
	public static CVOMid Get(int objectID)
	{
		// Integer keys compare by value, so a freshly boxed id finds the row stored under another
		// Integer instance.
		Info i = map.get(new Integer(objectID));
		if (i == null)
			return null;
		else
			return new CVOMid(i.layer, i.region);
	}
}
