package com.torvevia.visualization.graphic;

/**
 * This class is used as Object inside linked List (RegionDef)
 */
class RegionRef extends BaseRegionPropertyRef
{
    /**
     * Null until setVisibility is called.
     */
    private RegionDefVisiblity visibility_;

    /**
     * Constructeur 
     * @param RegionDef rd
     */
    public RegionRef(RegionDef rd)
    {
        // The visibility is not set here and stays null until setVisibility.
        super(rd);
        
    }

    /**
     * Return visibility type of the last reference to this Region
     * @return visibility 
     */
    protected RegionDefVisiblity getVisibility() 
    {
        // May be null if setVisibility was never called.
        return this.visibility_;
    }

    /**
     * Set visibility type of the last reference to this Region
     * @param visibility visibility
     */
    public void setVisibility(RegionDefVisiblity visibility) 
    {
        this.visibility_ = visibility;
    }

    
}
