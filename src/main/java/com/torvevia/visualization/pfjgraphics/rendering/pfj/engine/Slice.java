/*
 * Holds a value with a percentage and series and group IDs, all set once by the constructor and
 * only read afterward through getters.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

class Slice {

    private double value;

    private double percentage;

    private int seriesID;

    private int groupID;

    /**
     * The percentage is stored as given and is never recomputed from value here.
     */
    Slice(double value, double percentage, int seriesID, int groupID) {
        this.value = value;
        this.percentage = percentage;
        this.seriesID = seriesID;
        this.groupID = groupID;
    }

    public int getGroupID() {
        return groupID;
    }

    public double getPercentage() {
        return percentage;
    }

    public int getSeriesID() {
        return seriesID;
    }

    public double getValue() {
        return value;
    }
}
