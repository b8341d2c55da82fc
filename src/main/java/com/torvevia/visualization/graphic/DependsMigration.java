package com.torvevia.visualization.graphic;

/**
 * Abstract class to handle properties depend one of the other.
 * If one property changed the value then a recalculation is computed and the new visuObject is given.
 * 
 *
 */
public abstract class DependsMigration {
    /**
     * Subclasses collect old values, then give back rebuilt objects; reset clears the update flag
     * between uses.
     */
    private String version_;
    protected abstract void setOldValue(String regionId, String id, String value);
    protected abstract String[] getRegionIds();
    protected abstract VisuObject getVisuObject(String regionId, String id);
    protected abstract boolean isDependsSettings(String regionId, String id);
    protected abstract String[] getSettingsToMigrate(String publicGraphicId);
    protected abstract boolean updateSettings();
    protected abstract String[] getCurrentId(String oldId);
    protected abstract void reset();
    
    protected void initialize(Graphic graphic) {}
    
    void setVersion(String version) {version_ = version;}
    
    protected String getVersion() {return version_;}
    
    @Override
    public boolean equals(Object obj) {
	// Two migrations are equal when their classes are the same, whatever their state, so a set
	// holds at most one of each kind.
	if(obj instanceof DependsMigration)
	    return ((DependsMigration)obj).getClass().getName().equals(this.getClass().getName());
	else
	    return false;
    }
    
    @Override
    public int hashCode() {
	return getClass().getName().hashCode();
    }
}
