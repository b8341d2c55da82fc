/*
 * Holds the settings for one export run: seven boolean flags, a callback, a version policy and an
 * export filter kept in two forms. Every setter returns this so calls can be chained. The filter
 * setter builds both filter forms together and replaces them only once every element has been
 * checked. setLegacyOptions decodes a packed long through CommonOptions and XMLOptions and resets
 * the fields the long does not carry. setFrom copies every field from another ExportOptions.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.IExportOptions;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.properties.IDHelper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ExportOptions extends CommonOptions implements IExportOptions
{
   /**
    * by default, the best-of-release version policy is used.
    */
   private IVersionPolicy m_versionPolicy = new BestOfReleaseVersionPolicy(XSDVersion.CURRENT_MAJOR_VERSION);

   public boolean isExportAsCustom()
   {
      return m_exportAsCustom;
   }

   @Override
   public boolean isFailUnresolvedIDs()
   {
      return m_failUnresolvedIDs;
   }

   @Override
   public boolean isIncludeDependencies()
   {
      return m_includeDependencies;
   }

   public boolean isIncrementalExport()
   {
      return m_incrementalExport;
   }

   public boolean isLogFRSErrors()
   {
      return m_logFRSErrors;
   }

   public boolean isStrict()
   {
      return m_strict;
   }

   public boolean isWSStrict()
   {
      return m_WSStrict;
   }

   @Override
   public IExportCallback getCallback()
   {
      return m_cb;
   }

   public Set<Object> getExportFilter()
   {
      return m_exportFilter;
   }

   public IVersionPolicy getVersionPolicy()
   {
      return m_versionPolicy;
   }

   public Set<String> getNormalizedExportFilter()
   {
      return m_normalizedFilter;
   }

   @Override
   public IExportOptions setCallback(IExportCallback cb)
   {
      m_cb = cb;
      return this;
   }

   public ExportOptions setExportAsCustom(boolean exportAsCustom)
   {
      m_exportAsCustom = exportAsCustom;
      return this;
   }

   /**
    * Only Integer and String elements are accepted; an Integer is turned into a name through
    * IDHelper.idToName. Any other element, including null, throws IllegalArgumentException. Both
    * sets are built in locals and assigned only after the loop, so a throw leaves the earlier
    * filter in place. A null set fails at ids.size().
    */
   public ExportOptions setExportFilter(Set<? extends Object> ids)
   {
      Set<Object> exportFilter = new HashSet<Object>(ids.size());
      // Only the keys of this map are used, and every value is null.
      Map<String, ?> normalizedFilter 
         = new CaseInsensHashMap(ids.size(), Locale.ENGLISH);
      Iterator<? extends Object> itr = ids.iterator();
      while (itr.hasNext())
      {
         Object id = itr.next();
         if (id instanceof Integer)
         {
            normalizedFilter.put(IDHelper.idToName(((Integer)id).intValue()), null);
         }
         else if (id instanceof String)
         {
            normalizedFilter.put((String)id, null);
         }
         else
         {
            throw new IllegalArgumentException("Illegal set element: " + id + ".");
         }

         // The raw set keeps each element exactly as given, Integers and Strings mixed, while the
         // normalized set holds only names.
         exportFilter.add(id);
      }

      m_exportFilter = Collections.unmodifiableSet(exportFilter);
      // The cuid and parentcuid names are always added. An empty input therefore still gives a
      // normalized set of these two names, while m_exportFilter stays empty. One input name that
      // matches neither gives three entries.
      normalizedFilter.put(InfoObjectPropertyList.cuid, null);
      normalizedFilter.put(IDHelper.idToName(InfoObjectPropertyList.parentcuid_i), null);
      // Callers get an unmodifiable view of the map's key set, so they cannot change the
      // normalized filter.
      m_normalizedFilter = Collections.unmodifiableSet(normalizedFilter.keySet());
      
      return this;
   }

   @Override
   public IExportOptions setFailUnresolvedIDs(boolean failUnresolvedIDs)
   {
      m_failUnresolvedIDs = failUnresolvedIDs;
      return this;
   }

   @Override
   public IExportOptions setIncludeDependencies(boolean includeDependencies)
   {
      m_includeDependencies = includeDependencies;
      return this;
   }

   public ExportOptions setIncrementalExport(boolean incrementalExport)
   {
      m_incrementalExport = incrementalExport;
      return this;
   }

   public ExportOptions setLogFRSErrors(boolean logFRSErrors)
   {
      m_logFRSErrors = logFRSErrors;
      return this;
   }

   public ExportOptions setStrict(boolean strict)
   {
      m_strict = strict;
      return this;
   }

   public ExportOptions setWSStrict(boolean WSStrict)
   {
      m_WSStrict = WSStrict;
      return this;
   }
   
   public ExportOptions setVersionPolicy(IVersionPolicy policy)
   {
      m_versionPolicy = policy;
      return this;
   }

   public ExportOptions setLegacyOptions(long opts)
   {
      // Uses the same default policy as the field initializer, with no plugin namespace version
      // overrides.
      return this.setLegacyOptions(opts, new BestOfReleaseVersionPolicy(XSDVersion.CURRENT_MAJOR_VERSION),
                                   null);
   }
   
   public ExportOptions setLegacyOptions(long opts, IVersionPolicy policy, 
                                         Map<String,XSDVersion> pluginNSVersionOverride)
   {
      // Common options are decoded first, then the export-specific bits of the same long.
      setCommonOptions(opts, pluginNSVersionOverride);

      setCallPlugins(XMLOptions.isExportCallPlugins(opts));
      setIncludeFRSFiles(XMLOptions.isExportFileFromFRS(opts));
      m_includeDependencies = XMLOptions.isExportDependencies(opts);
      m_exportAsCustom      = XMLOptions.isExportAsCustom(opts);
      m_strict              = XMLOptions.isExportStrict(opts);
      m_WSStrict            = XMLOptions.isExportToWSStrict(opts);
      m_logFRSErrors        = XMLOptions.isLogFRSErrorsOnly(opts);
      m_versionPolicy       = policy;
      // These fields have no bit in the legacy long and are reset here. A callback or filter set
      // earlier is lost, so those setters must be called after this method.
      m_failUnresolvedIDs   = false;
      m_incrementalExport   = false;
      m_cb                  = null;
      m_exportFilter        = null;
      m_normalizedFilter    = null;
      
      return this;
   }
   
   @Override
   public IExportOptions setFrom(IExportOptions opts)
   {
      super.setFrom(opts);
      // The argument is cast, so any other IExportOptions implementation throws
      // ClassCastException. By then super.setFrom has already copied the common fields.
      ExportOptions other    = (ExportOptions)opts;
      m_failUnresolvedIDs    = other.m_failUnresolvedIDs;
      m_includeDependencies  = other.m_includeDependencies;
      m_incrementalExport    = other.m_incrementalExport;
      m_exportAsCustom       = other.m_exportAsCustom;
      m_strict               = other.m_strict;
      m_WSStrict             = other.m_WSStrict;
      m_logFRSErrors         = other.m_logFRSErrors;
      m_versionPolicy        = other.m_versionPolicy;
      m_cb                   = other.m_cb;
      // Both filter sets are shared by reference with the other instance, not copied.
      m_exportFilter         = other.m_exportFilter;
      m_normalizedFilter     = other.m_normalizedFilter;
      return this;
   }
   
   /**
    * Flags default to false and the callback and filters to null, so getExportFilter and
    * getNormalizedExportFilter return null until a filter has been set.
    */
   private boolean m_exportAsCustom;
   private boolean m_failUnresolvedIDs;
   private boolean m_includeDependencies;
   private boolean m_incrementalExport;
   private boolean m_logFRSErrors;
   private boolean m_strict;
   private boolean m_WSStrict;
   private IExportCallback m_cb;
   private Set<Object> m_exportFilter;
   private Set<String> m_normalizedFilter;
}
