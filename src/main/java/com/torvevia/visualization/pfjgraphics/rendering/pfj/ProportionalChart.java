package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.text.Format;

/** util interface which allows querying the pieces of a proportional chart */
public interface ProportionalChart {
	/**
	 * Sum of the piece values, against which each piece's percent is measured.
	 */
	public double getTotal();

	/**
	 * Number of pieces; valid nTupleIndex values run from 0 to this count minus one.
	 */
	public int getNPieces();
	/** nTupleIndex is an index into the array of all pie pieces; value is series index */
	int getNthPieceSeries(int nTupleIndex);
	/** nTupleIndex is an index into the array of all pie pieces; value is group index */
	int getNthPieceGroup(int nTupleIndex);
	/** nTupleIndex is an index into the array of all pie pieces; value is value of the piece */
	double getNthPieceValue(int nTupleIndex);
	/** nTupleIndex is an index into the array of all pie pieces; value is percent of the piece */
	double getNthPiecePercent(int nTupleIndex);

	/** Fetches the text format which should be applied to the value of the pie slices */
	Format getTextFormat();
}
