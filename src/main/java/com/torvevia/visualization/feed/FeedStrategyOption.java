/*
 * Immutable set of flags that steers FeedAdder. Some flags choose which feed definitions it
 * considers: mandatory only, optional only, or all. Others choose which checks it relaxes: data
 * structure or dimension types. The constants are the preset combinations used to build strategy
 * chains.
 */
package com.torvevia.visualization.feed;

class FeedStrategyOption {
	private final boolean bMandatoryOnly_;
	private final boolean bOptionalOnly_;
	private final boolean bIgnoreStructure_;
	private final boolean bIgnoreRestriction_;
	private final boolean bIgnoreDimensionTypes_;

	/**
	 * No preset sets ignoreRestriction, and none sets both mandatoryOnly and optionalOnly; setting
	 * both would make FeedAdder skip every definition.
	 */
	final static FeedStrategyOption DEFAULT =                   new FeedStrategyOption (false, false, false, false, false);
	final static FeedStrategyOption ONLY_MANDATORY =            new FeedStrategyOption (true , false, false, false, false);
	final static FeedStrategyOption ONLY_OPTIONAL =             new FeedStrategyOption (false, true,  false, false, false);
	final static FeedStrategyOption ONLY_MANDATORY_IGNORE_DIMTYPE =     new FeedStrategyOption (true , false, false, false, true);
	final static FeedStrategyOption ONLY_OPTIONAL_IGNORE_DIMTYPE =     new FeedStrategyOption (false, true,  false, false, true);
	final static FeedStrategyOption ONLY_MANDATORY_IGNORE_STRUCTURE =   new FeedStrategyOption (true , false, true,  false, false);
	final static FeedStrategyOption ONLY_OPTIONAL_IGNORE_STRUCTURE =    new FeedStrategyOption (false, true,  true,  false, false);
	final static FeedStrategyOption ONLY_MANDATORY_IGNORE_BOTH =        new FeedStrategyOption (true , false, true,  false, true);
	final static FeedStrategyOption ONLY_OPTIONAL_IGNORE_BOTH =         new FeedStrategyOption (false, true,  true,  false, true);

	/**
	 * Arguments follow the column order of the presets above: mandatoryOnly, optionalOnly,
	 * ignoreStructure, ignoreRestriction, ignoreDimensionTypes.
	 */
	FeedStrategyOption (boolean mandatoryOnly, boolean optionalOnly, boolean ignoreStructure, boolean ignoreRestriction, boolean ignoreDimensionTypes) {
		bMandatoryOnly_ = mandatoryOnly;
		bOptionalOnly_ = optionalOnly;
		bIgnoreStructure_ = ignoreStructure;
		bIgnoreRestriction_ = ignoreRestriction;
		bIgnoreDimensionTypes_ = ignoreDimensionTypes;
	}

	boolean ignoreRestriction () {
		return bIgnoreRestriction_;
	}

	boolean ignoreStructure () {
		return bIgnoreStructure_;
	}

	boolean isMandatoryOnly () {
		return bMandatoryOnly_;
	}

	boolean isOptionalOnly () {
		return bOptionalOnly_;
	}

	boolean ignoreDimensionTypes () {
		return bIgnoreDimensionTypes_;
	}

	/**
	 * FeedAdder writes this text into its debug log when it starts.
	 */
	public String toString () {
		return	"mandatoryOnly:" + bMandatoryOnly_ +
				" optionalOnly:" + bOptionalOnly_ +
				" ignoreRestriction:" + bIgnoreRestriction_ +
				" bIgnoreStructure:" + bIgnoreStructure_ +
				" bIgnoreDimensionTypes:" + bIgnoreDimensionTypes_;
	}
}
