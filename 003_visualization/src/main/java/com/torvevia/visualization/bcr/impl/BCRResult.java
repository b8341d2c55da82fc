package com.torvevia.visualization.bcr.impl;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.bcr.IBCRResult;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Implements the interface of BCRResult.
 *
 */
public class BCRResult
        implements IBCRResult
{
    private static final AtomicLong   CREATED = new AtomicLong();

    /**
     * Creation rank, which orders results of equal score.
     */
    private final long                created_ = CREATED.getAndIncrement();

    /**
     * The public graphic id or returned chart id by the ChartEngine which will
     * be used to retrieve the chart.
     */
    private String                    publicGrapphicId_;

    /**
     * The score of chart which is calculated and returned by BCREngine
     */
    private double                    score_;

    /**
     * The graphic instance related to the publicGrapphicId_
     */
    private GraphicInstance           graphicInstance_;

    /**
     * Leaves the graphic id and graphic instance null until the setters are called.
     */
    public BCRResult()
    {
        score_ = 0.0d;
    }

    /**
     * Creates a result for the given graphic and score.
     *
     * @param publicId
     * @param gi
     * @param score
     * @param windowing
     *            ignored
     */
    public BCRResult(String publicId, GraphicInstance gi, double score, boolean windowing)
    {
        // The windowing argument is dropped; getWindowing always returns false.
        super();
        graphicInstance_ = gi;
        publicGrapphicId_ = publicId;
        score_ = score;
    }

    public String getPublicGraphicId()
    {
        return publicGrapphicId_;
    }

    /**
     * @see com.torvevia.visualization.bcr.IBCRResult#getScore()
     */
    public double getScore()
    {
        return score_;
    }

    /**
     * @see com.torvevia.visualization.bcr.IBCRResult#setPublicGraphicId(java.lang.String)
     */
    public void setPublicGraphicId(String publicGraphicId)
    {
        publicGrapphicId_ = publicGraphicId;
    }

    /**
     * @see com.torvevia.visualization.bcr.IBCRResult#setScore(double)
     */
    public void setScore(double score)
    {
        score_ = score;
    }

    public GraphicInstance getGraphicInstance()
    {
        return graphicInstance_;
    }

    public void setGraphicInstance(GraphicInstance gi)
    {
        graphicInstance_ = gi;

    }

    /**
     * Windowing is not supported, always false.
     */
    public boolean getWindowing()
    {
        return false;
    }

    /**
     * Windowing is not supported, the value is ignored.
     */
    public void setWindowing(boolean windowing)
    {
    }

    /**
     * @see com.torvevia.visualization.bcr.IBCRResult#compareTo(com.torvevia.visualization.bcr.IBCRResult)
     */
    public int compareTo(IBCRResult oCompared)
    {
        // Only the identity check returns 0; of two equal scores the result created first is the
        // greater, so ties keep their creation order.
        if (this == oCompared)
        {
            return 0;
        }
        else
        {
            if (score_ > oCompared.getScore())
            {
                return 1;
            }
            else if (score_ < oCompared.getScore())
            {
                return -1;
            }
            else
            {
                return oCompared instanceof BCRResult ? Long.compare(((BCRResult) oCompared).created_, created_) : -1;
            }
        }
    }
}
