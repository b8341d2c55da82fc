package com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal;

public interface IDumpRenderer
{
   /**
    * Every startSubGroup call must be paired with one endSubGroup; renderers keep a stack of open
    * groups.
    */
   void startSubGroup( String strictName, String friendlyName );

   void startSubGroup( String strictName, String friendlyName, boolean forceFriendlyName );
   
   /**
    * Only use this method in XML dumper. This will allow the creation of the group to use
    * an attribute name/value pair instead of a new Element for the name/value pair.
    */
   void startSubGroup( String strictName, String friendlyName, boolean forceFriendlyName, boolean useAttributes );

   void endSubGroup();

   void writeEntry( String strictName, String friendlyName, String friendlyValue );
   
   void writeEntry( String strictName, String friendlyName, String friendlyValue, boolean forceBothFriendlyNameAndValue );
   
   /**
    * Only use this method in XML dumper. This will allow the creation of the entry to use
    * an attribute name/value pair instead of a new Element for the name/value pair.
    */
   void writeEntry( String strictName, String friendlyName, String friendlyValue, boolean forceBothFriendlyNameAndValue, boolean useAttributes );

   /**
    * Called once output is finished so that implementations can close anything still open.
    */
   void close();
}
