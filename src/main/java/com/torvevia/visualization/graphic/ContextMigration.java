/*
 * Holds one property's migration route, from its old region and property ids to new ones taken
 * from an optional MigrationProperty. Without one, the new ids and the property stay null and
 * hasManualMigration is false. In DEPENDSPROPERTIES mode it also records the name of the
 * DependsMigration implementation to use.
 */
package com.torvevia.visualization.graphic;

class ContextMigration {

    private final String      graphicId_;
    private final String      oldPropertyId_;
    private final String      oldRegionId_;
    private final String      newPropertyId_;
    private final String      newRegionId_;
    private final MigrationProperty migrationProperty_;
    private final boolean     hasManualMigration_ ;
    
    private String dependsMigrationName_;//ONLY for DEPENDSPROPERTIES
    
    ContextMigration(String graphicId,String oldRegId, String oldPropId,MigrationProperty migrationProperty) {
	
        graphicId_       = graphicId;
        oldRegionId_     = oldRegId;
        oldPropertyId_   = oldPropId;
        
        if (migrationProperty != null) {
            migrationProperty_  = migrationProperty;
            hasManualMigration_ = true; 
    	    newPropertyId_      = migrationProperty.getNewPropId();
    	    // A null new region means the property stays in its old region.
    	    newRegionId_        = (migrationProperty.getNewRegionId() == null ? oldRegionId_ : 
    		                       migrationProperty.getNewRegionId());  
    	    
    	    // In every other mode the depends migration name stays null.
    	    if (migrationProperty != null && migrationProperty.getMode() == VisuMigrationMode.DEPENDSPROPERTIES)
    		dependsMigrationName_ = migrationProperty.getImplMigration();
        }
        else {
            // With no manual migration the new ids are null, so callers should check
            // hasManualMigration first.
            migrationProperty_ = null;
            hasManualMigration_ = false;
            newPropertyId_      = null;
            newRegionId_        = null;        
        }
    }
    
    MigrationProperty getMigrationProperty() {return migrationProperty_;}

    String getOldPropertyId() {return oldPropertyId_;}

    String getOldRegionId() {return oldRegionId_;}
    
    String getNewPropertyId() {return newPropertyId_;}
    
    String getNewRegionId() {return newRegionId_;}
    
    boolean hasManualMigration() {return hasManualMigration_;}
    
    String getGraphicId() {return graphicId_;}
    
    
    String getDependsMigrationName() {return dependsMigrationName_;}
}
