package com.torvevia.visualization.bcr.impl;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.IBCRResult;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Implementation of the IBCRResult interface.
 */
public class BCRResult implements IBCRResult {

    private static final AtomicLong CREATED = new AtomicLong();

    /**
     * Creation rank, which orders results of equal score.
     */
    private final long created_ = CREATED.getAndIncrement();

    /**
     * The public ID of the graphic.
     */
    private String publicGrapphicId_;

    /**
     * The score of the graphic.
     */
    private double score_;

    /**
     * The graphic instance object, represented by a GraphicInstance.
     */
    private GraphicInstance graphicInstance_;

    /**
     * Default constructor.
     */
    public BCRResult() {
        super();
        // A default result has score 0 and null id and graphic until set.
        score_ = 0;
    }


    /**
     * <p>Creates a new result object, which matches the IBCRResult interface.</p>
     *
     * @param publicId The public ID of the result
     * @param gi The GraphicInstance object, associated with this result. Can be <b><code>null</code></b>.
     * @param score The score of the result.
     * @param windowing Not used
     */
    public BCRResult( final String publicId, final GraphicInstance gi, final double score, final boolean windowing ){
        graphicInstance_ = gi;
        publicGrapphicId_ = publicId;
        score_ = score;
    }

    public String getPublicGraphicId(){
        return publicGrapphicId_;
    }

    public double getScore(){
        return score_;
    }

    public void setPublicGraphicId( final String publicGraphicId ) {
        publicGrapphicId_ = publicGraphicId ;
    }

    public void setScore( final double score ) {
        score_ = score ;
    }

    public GraphicInstance getGraphicInstance(){
        return graphicInstance_;
    }

    public void setGraphicInstance( final GraphicInstance gi ){
        graphicInstance_ = gi ;
    }

    /**
     * Windowing is never kept: always false, and the setter ignores its argument.
     */
    public boolean getWindowing() {
        return false;
    }

    public void setWindowing( final boolean windowing ) {
        // Not implemented
    }

    /**
     * Orders by score ascending. Of two results with equal scores the one created first is the
     * greater, so distinct results never compare equal and ties keep their creation order.
     */
    public int compareTo( final IBCRResult oCompared ) {
        if( this == oCompared )
            return 0;
        if( score_ > oCompared.getScore() )
            return 1;
        if( score_ < oCompared.getScore() )
            return -1;
        return oCompared instanceof BCRResult ? Long.compare( ((BCRResult) oCompared).created_, created_ ) : -1;
    }
}
