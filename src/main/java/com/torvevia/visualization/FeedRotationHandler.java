package com.torvevia.visualization;

import com.torvevia.visualization.feed.FeedRotator;
import com.torvevia.visualization.feed.Feeder;

/**
 * 
 * Handles feed rotation on a specific {@link GraphicInstance graphic instance}. It is aimed at modifying the image displayed in
 * the application preview. <strong>It does not affect the {@link FeedTemplate template} of feeds</strong>.
 * 
 *
 */
//This class provides an API to manage (change) the displayed feeder.
//
//How it works:
//   rotator is a cursor iterating on the list of compatible feeders.
//     A feeder is compatible IF:
//       The feeder is in the same feed as the original one.
//       The feeder datas agree the DD.
//
public class FeedRotationHandler {
	
	// Variables
	private GraphicInstance gi_;
	/**
	 * Created lazily on the first call that passes the null-chain guards, then reused so the
	 * cursor position survives across calls.
	 */
	private FeedRotator rotator_;

	// Constructor
	public FeedRotationHandler(final GraphicInstance gi) {
		gi_ = gi;
	}

	// Getters & Setters
	/**
	 * Get the {@link GraphicInstance graphic instance} which is handled by this rotation handler.
	 * @return Returns the {@link GraphicInstance graphic instance}.
	 */
	public GraphicInstance getGraphicInstance() {
		return gi_;
	}

	// Public methods
	/**
	 * Rotates to the next defined feeder instance of the same feed than the original feeder.<br/>
	 * It allows to change the image displayed in the application preview.<br/>
	 * <b>It does not affect the {@link FeedTemplate template} of feeds.</b>
	 * @see #previous()
	 */
	public void next() {
		// Each guard returns silently, so calling next() on an instance with no graphic or no
		// definition id is a no-op rather than an error.
		if (gi_ == null) {
			return;
		}
		if (gi_.getGraphic() == null) {
			return;
		}
		if (gi_.getGraphic().getPublicGraphicDef() == null) {
			return;
		}
		if (gi_.getGraphic().getPublicGraphicDef().getId() == null) {
			return;
		}
		if (rotator_ == null) {
			rotator_ = new FeedRotator(gi_);
		}
		Feeder feeder = rotator_.next();
		// A null feeder means the rotator has nothing to move to; the displayed feeder is left
		// unchanged.
		if (feeder == null) {
			return;
		}
		gi_.updateFeeder(feeder, rotator_.getDataAdapter(feeder));
	}
	
	/**
	 * Rotates to the previous defined feeder instance of the same feed than the original feeder.<br/>
	 * It allows to change the image displayed in the application preview.<br/>
	 * <b>It does not affect the {@link FeedTemplate template} of feeds.</b>
	 * @see #next()
	 */
	public void previous() {
		if (gi_ == null) return;
		if (gi_.getGraphic() == null) return;
		if (gi_.getGraphic().getPublicGraphicDef() == null) return;
		if (gi_.getGraphic().getPublicGraphicDef().getId() == null) return;
		if (rotator_ == null) rotator_ = new FeedRotator(gi_);
		Feeder feeder = rotator_.previous();
		if (feeder == null) return;
		// Unlike next(), failures while applying the feeder are printed and swallowed here, so
		// previous() never propagates them to the caller.
		try {
			gi_.updateFeeder(feeder, rotator_.getDataAdapter(feeder));
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Returns the count of feeders which the same compatibilities (slot, data, datatype, etc.) than the feeder modified by this rotation handler.<br/>
	 * This count allows to know the number of rotations, that is the number of times the next interation would restart an already visited :
	 * feeder. In order to check whether a feeder has already been visited, please take a look at the {@link #getCurrentRotationIndex()} 
	 * method.
	 * @see #getCurrentRotationIndex()
	 * @see #next()
	 * @see #previous()
	 */
	public int getRotationCount() {
		// Returns 0 when no rotation is possible, the same value as a rotator with no compatible
		// feeders.
		if (gi_ == null) return 0;
		if (gi_.getGraphic() == null) return 0;
		if (gi_.getGraphic().getPublicGraphicDef() == null) return 0;
		if (gi_.getGraphic().getPublicGraphicDef().getId() == null) return 0;
		if (rotator_ == null) rotator_ = new FeedRotator(gi_);
		return rotator_.getCount();
	}
	
	/**
	 * Returns the index of the current rotation. 
	 * @see #getOriginalFeederIndex()
	 */
	public int getCurrentRotationIndex() {
		// -1 marks "no rotation available", distinct from any valid index.
		if (gi_ == null) return -1;
		if (gi_.getGraphic() == null) return -1;
		if (gi_.getGraphic().getPublicGraphicDef() == null) return -1;
		if (gi_.getGraphic().getPublicGraphicDef().getId() == null) return -1;
		if (rotator_ == null) rotator_ = new FeedRotator(gi_);
		return rotator_.getCurrentIndex();		
	}
	
	/**
	 * Returns the index of the feeder handled by this rotation handler among the list of its original feed.
	 * <p><em>The list of a feed corresponds to the {@link GraphicInstance graphic instance} feed which has the same name 
	 * that the feed containing the current feeder.</em><p><em>The list of a feed refers to the list of feeders among 
	 * which this feed rotates.</em><br/>It is an initial state of the feeder and it should not be altered using calls to 
	 * the {@link #next()} or {@link #previous()} methods.
	 */
	public int getOriginalFeederIndex() {
		if (gi_ == null) return -1;
		if (gi_.getGraphic() == null) return -1;
		if (gi_.getGraphic().getPublicGraphicDef() == null) return -1;
		if (gi_.getGraphic().getPublicGraphicDef().getId() == null) return -1;
		if (rotator_ == null) rotator_ = new FeedRotator(gi_);
		return rotator_.getOriginalIndex();
	}

	
	/**
	 * Sets the current rotation index. Allows to jump to a specific index of the list of feeders (feed definition) instead
	 * of calling {@link #next()} or {@link #previous()} until getting this index.
	 * @param idx The index of the feed (feeder list) which is the predecessor of the replacement feeder.
	 * @see #getCurrentRotationIndex()
	 */
	public void setCurrentRotationIndex(int idx) {
		if (gi_ == null) return;
		if (gi_.getGraphic() == null) return;
		if (gi_.getGraphic().getPublicGraphicDef() == null) return;
		if (gi_.getGraphic().getPublicGraphicDef().getId() == null) return;
		// Only moves the cursor; the displayed feeder is not updated until next() or previous() is
		// called.
		if (rotator_ == null) {
			rotator_ = new FeedRotator(gi_);
		}
		rotator_.setCurrentIndex(idx);		
	}

}
