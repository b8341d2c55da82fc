/*
 * Holds the settings an import reads, on top of those kept by CommonOptions: behaviour flags,
 * orphan and security modes, include and exclude sets, named parameters, a CUID mapper, and option
 * maps per relationship and per object kind. Setters store one value and return this so calls can
 * be chained. setLegacyOptions decodes a bit-flag long through XMLOptions and resets every other
 * import setting to a fixed default. clone and setFrom give the target its own parameter map and
 * its own copies of the qualified type options. Kind names of the form "kind::qualifier" are
 * stored apart from plain kinds, and getQualifiedTypeOptionsList merges the two.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.ICommonOptions;
import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.IImportOptions;
import com.dranetor.celib.collections.CaseInsensMap;
import com.dranetor.celib.collections.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Non-public options for import operations
 */
public class ImportOptions extends CommonOptions implements IImportOptions {

    @Override
    public ImportOptions clone() {
        // super.clone makes a field-by-field copy, so each mutable container is replaced below;
        // otherwise the clone and the original would share and change the same maps.
        ImportOptions o = (ImportOptions) super.clone();
        // A new map is built and then filled, so later setParameterValue calls on either object
        // stay out of the other's parameters.
        o.m_parameters = new CaseInsensMap(new HashMap());
        o.m_parameters.putAll(m_parameters);
        o.m_relOpts = (OptionsMap<RelationshipOptions>) m_relOpts.clone();
        o.m_typeOpts = (OptionsMap<TypeOptions>) m_typeOpts.clone();
        // copy rebuilds both map levels and clones every QualifiedTypeOptions, including its
        // TypeOptions.
        o.m_qualifiedTypeOpts = copy(m_qualifiedTypeOpts);
        return o;
    }

    @Override
    public IImportCallback getCallback() {
        return m_cb;
    }

    @Deprecated
    public String getDefaultFolderCUID() {
        return m_defaultFolderCUID;
    }

    @Override
    public OrphanHandling getOrphanHandling() {
        return m_orphanHandling;
    }

    /**
     * Returns null when no exclusion set was given; otherwise the unmodifiable copy made by
     * setExclusionSet.
     */
    public Set<String> getExclusionSet() {
        return m_exclusionSet;
    }

    /**
     * Same rule as getExclusionSet: null, or an unmodifiable copy of what the caller passed.
     */
    public Set<String> getInclusionSet() {
        return m_inclusionSet;
    }

    /**
     * Yields null when nothing is stored under key; the cast is needed because m_parameters is a
     * raw map.
     */
    public String getParameterValue(String key) {
        return (String) m_parameters.get(key);
    }

    public SecurityMode getSecurityMode() {
        return m_securityMode;
    }

    public boolean isAddRelationsAsDelta() {
        return m_addRelationsAsDelta;
    }

    public boolean isAllowMissingPlugins() {
        return m_allowMissingPlugins;
    }

    public boolean isEnforceUnimportable() {
        return m_enforceUnimportable;
    }

    public boolean isExclusionRecursive() {
        return m_recursiveExclusion;
    }

    public boolean isExplicitRelations() {
        return m_explicitRelations;
    }

    public boolean isImportContent() {
        return m_importContent;
    }

    @Override
    public boolean isFailUnresolvedCUIDs() {
        return m_failUnresolvedCUIDs;
    }

    public boolean isImportTopLevelSecurity() {
        return m_importTopLevelSecurity;
    }

    public boolean isImportEmptyObjects() {
        return m_importEmptyObjects;
    }

    public boolean isMinimalMerge() {
        return m_minimalMerge;
    }

    public boolean isPreventCreate() {
        return m_preventCreate;
    }

    public boolean isPreventMigrate() {
        return m_preventMigrate;
    }

    public boolean isPreventUpdate() {
        return m_preventUpdate;
    }

    public boolean isStrictTypeValidation() {
        return m_strictTypeValidation;
    }

    @Override
    public boolean isTwoStepImport() {
        return m_twoStepImport;
    }

    @Override
    public boolean isRemoveExclusiveProperties() {
        return m_removeExclusiveProps;
    }

    /**
     * Only THROW counts as validating, so any other orphan mode, not just NONE, reads as false
     * here.
     */
    @Deprecated
    public boolean isValidateParents() {
        return m_orphanHandling == OrphanHandling.THROW;
    }

    public CuidMutator getCuidMutator() {
        return m_cuidMutator;
    }

    @Override
    @Deprecated
    public boolean isIncludeSecurity() {
        final boolean includeSecurity;
        // Reduces the three-way mode to a boolean: ONLY_ON_NEW_OBJECTS reports true like NORMAL,
        // so this result cannot tell the two apart. The field is never null, because
        // setSecurityImportMode rejects null and every other writer stores a constant or another
        // instance's value, so only an unlisted constant reaches the default branch and throws
        // IllegalStateException.
        switch (this.m_securityImportMode) {
        case NORMAL:
            includeSecurity = true;
            break;
        case ONLY_ON_NEW_OBJECTS:
            includeSecurity = true;
            break;
        case NEVER:
            includeSecurity = false;
            break;
        default: {
            throw new IllegalStateException();
        }
        }
        return includeSecurity;
    }

    @Override
    public SecurityImportMode getSecurityImportMode() {
        return this.m_securityImportMode;
    }

    public ImportOptions setAddRelationsAsDelta(boolean ard) {
        m_addRelationsAsDelta = ard;
        return this;
    }

    public ImportOptions setAllowMissingPlugins(boolean amp) {
        m_allowMissingPlugins = amp;
        return this;
    }

    @Override
    public IImportOptions setCallback(IImportCallback cb) {
        m_cb = cb;
        return this;
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public ImportOptions setDefaultFolderCUID(String cuid) {
        m_defaultFolderCUID = cuid;
        return this;
    }

    @Override
    public ImportOptions setOrphanHandling(OrphanHandling orphanHandling) {
        m_orphanHandling = orphanHandling;
        return this;
    }

    public ImportOptions setEnforceImportable(boolean ei) {
        m_enforceUnimportable = ei;
        return this;
    }

    public ImportOptions setExclusionSet(Set<String> excluded) {
        if (excluded == null) {
            m_exclusionSet = null;
        }
        else {
            // Copying before wrapping means later changes to the caller's set have no effect here,
            // and callers of getExclusionSet cannot modify it; passing null clears the set.
            m_exclusionSet = Collections.unmodifiableSet(new HashSet<String>(excluded));
        }

        return this;
    }

    public ImportOptions setExplicitRelations(boolean er) {
        m_explicitRelations = er;
        return this;
    }

    @Override
    public IImportOptions setFailUnresolvedCUIDs(boolean failUnresolvedCUIDs) {
        m_failUnresolvedCUIDs = failUnresolvedCUIDs;
        return this;
    }

    public ImportOptions setImportContent(boolean ic) {
        m_importContent = ic;
        return this;
    }

    public ImportOptions setImportTopLevelSecurity(boolean its) {
        m_importTopLevelSecurity = its;
        return this;
    }

    public ImportOptions setImportEmptyObjects(boolean its) {
        m_importEmptyObjects = its;
        return this;
    }

    public ImportOptions setInclusionSet(Set<String> included) {
        if (included == null) {
            m_inclusionSet = null;
        }
        else {
            // Same copy-then-wrap rule as setExclusionSet, so the inclusion set is always null or
            // unmodifiable.
            m_inclusionSet = Collections.unmodifiableSet(new HashSet<String>(included));
        }

        return this;
    }

    public ImportOptions setMinimalMerge(boolean mm) {
        m_minimalMerge = mm;
        return this;
    }

    public ImportOptions setParameterValue(String name, String value) {
        m_parameters.put(name, value);
        return this;
    }

    public ImportOptions setPreventCreate(boolean pc) {
        m_preventCreate = pc;
        return this;
    }

    public ImportOptions setPreventMigrate(boolean pm) {
        m_preventMigrate = pm;
        return this;
    }

    public ImportOptions setPreventUpdate(boolean pu) {
        m_preventUpdate = pu;
        return this;
    }

    public ImportOptions setRecursiveExclusion(boolean re) {
        m_recursiveExclusion = re;
        return this;
    }

    public ImportOptions setSecurityMode(SecurityMode mode) {
        // Rejecting null keeps getSecurityMode non-null; the field starts as MERGE and is reset to
        // MERGE by a legacy load.
        if (mode == null)
            throw new NullPointerException();
        m_securityMode = mode;

        return this;
    }

    public ImportOptions setStrictTypeValidation(boolean stv) {
        m_strictTypeValidation = stv;
        return this;
    }

    @Override
    public IImportOptions setTwoStepImport(boolean ts) {
        m_twoStepImport = ts;
        return this;
    }

    @Override
    public IImportOptions setRemoveExclusiveProperties(boolean removeExclusiveProps) {
        m_removeExclusiveProps = removeExclusiveProps;
        return this;
    }

    @Deprecated
    public ImportOptions setValidateParents(boolean vp) {
        // true maps to THROW and false to NONE, so any other orphan mode set earlier is
        // overwritten either way.
        if (vp) {
            m_orphanHandling = OrphanHandling.THROW;
        }
        else {
            m_orphanHandling = OrphanHandling.NONE;
        }

        return this;
    }

    public ImportOptions setCuidMutator(CuidMutator mutator) {
        m_cuidMutator = mutator;
        return this;
    }

    @Override
    public ICommonOptions setIncludeSecurity(boolean includeSecurity) {
        // The superclass flag and the import mode are updated together so they stay in step: true
        // selects NORMAL, which replaces ONLY_ON_NEW_OBJECTS if that was set, and false selects
        // NEVER.
        super.setIncludeSecurity(includeSecurity);

        if (includeSecurity) {
            this.m_securityImportMode = SecurityImportMode.NORMAL;
        }
        else {
            this.m_securityImportMode = SecurityImportMode.NEVER;
        }

        return this;
    }

    @Override
    public IImportOptions setSecurityImportMode(SecurityImportMode securityImportMode) {
        // The null check keeps the mode non-null for the switch in isIncludeSecurity and for
        // callers of getSecurityImportMode.
        if (null == securityImportMode) {
            throw new NullPointerException();
        }
        this.m_securityImportMode = securityImportMode;
        return this;
    }

    /**
     * Set the legacy options.
     */
    public ImportOptions setLegacyOptions(long options) {
        // Common bits are applied first, then the import bits; with no folder or parameters given,
        // the default folder ends up null and the parameter map empty.
        setCommonOptions(options);
        setImportOptions(options, null, null);

        return this;
    }

    /**
     * Set the legacy options.
     */
    public ImportOptions setLegacyOptions(long options, String rootFolderID, HashMap parameters,
            Map<String, XSDVersion> pluginNSVersionOverride) {
        // Same order as the one-argument form; the plugin namespace overrides go to the common
        // options, the folder and parameters to the import options.
        setCommonOptions(options, pluginNSVersionOverride);
        setImportOptions(options, rootFolderID, parameters);

        return this;
    }

    private void setImportOptions(long options, String rootFolderID, HashMap parameters) {

        // Plugin calls and FRS file inclusion belong to CommonOptions, so they are written through
        // its setters rather than through fields of this class.
        setCallPlugins(XMLOptions.isImportCallPlugins(options));
        setIncludeFRSFiles(XMLOptions.isImportFileIntoFRS(options));
        m_failUnresolvedCUIDs = XMLOptions.isImportFailUnresolvedCUIDs(options);
        m_enforceUnimportable = XMLOptions.isEnforceUnimportable(options);
        m_preventCreate = XMLOptions.isImportPreventCreate(options);
        m_preventMigrate = XMLOptions.isImportPreventMigrate(options);
        m_preventUpdate = XMLOptions.isImportPreventUpdate(options);
        m_explicitRelations = XMLOptions.isImportRelationsNotDelta(options);
        m_addRelationsAsDelta = XMLOptions.isAddRelationsAsDelta(options);
        m_twoStepImport = XMLOptions.isTwoStepImport(options);
        m_strictTypeValidation = XMLOptions.isStrictTypeValidation(options);

        // Settings the legacy bits do not encode are reset to fixed values, so loading legacy
        // options discards earlier customisations of them. Orphan handling becomes NONE here
        // although a new instance starts with THROW. m_allowMissingPlugins and
        // m_removeExclusiveProps are not touched and keep their current values.
        m_importContent = true;
        m_importTopLevelSecurity = true;
        m_importEmptyObjects = false;
        m_minimalMerge = false;
        m_recursiveExclusion = true;
        m_defaultFolderCUID = rootFolderID;
        m_orphanHandling = OrphanHandling.NONE;
        m_securityImportMode = SecurityImportMode.NORMAL;
        m_cuidMutator = null;
        // The map is cleared first so names from earlier calls do not survive; a null map leaves
        // the parameters empty.
        m_parameters.clear();
        if (parameters != null) {
            m_parameters.putAll(parameters);
        }
        m_cb = null;
        m_securityMode = SecurityMode.MERGE;
        m_inclusionSet = null;
        m_exclusionSet = null;
        // All per-relationship, per-kind and qualified type settings are dropped, so
        // getQualifiedTypeOptionsList afterwards returns only the unqualified entry.
        m_typeOpts.clear();
        m_qualifiedTypeOpts.clear();
        m_relOpts.clear();
    }

    /**
     * Two-level copy: a new outer map, a new inner map per kind, and a clone of every
     * QualifiedTypeOptions. Maps are sized from the source to avoid rehashing while filling.
     */
    private static Map<String, Map<String, QualifiedTypeOptions>> copy(
            Map<String, Map<String, QualifiedTypeOptions>> original) {
        final Map<String, Map<String, QualifiedTypeOptions>> result = new HashMap<String, Map<String, ImportOptions.QualifiedTypeOptions>>(
                original.size());
        for (Map.Entry<String, Map<String, QualifiedTypeOptions>> curEntry : original.entrySet()) {
            final Map<String, ImportOptions.QualifiedTypeOptions> clonedQualifier2typeOptions = new HashMap<String, ImportOptions.QualifiedTypeOptions>(
                    curEntry.getValue().size());
            for (final Map.Entry<String, ImportOptions.QualifiedTypeOptions> curSubEntry : curEntry.getValue().entrySet()) {
                clonedQualifier2typeOptions.put(curSubEntry.getKey(), curSubEntry.getValue().clone());
            }
            result.put(curEntry.getKey(), clonedQualifier2typeOptions);
        }
        return result;
    }

    @Override
    public IImportOptions setFrom(IImportOptions opts) {
        // Each class in the hierarchy has to implement the setFrom method, but
        // it should
        // implement the part which is needed for that class, plus calling the
        // setFrom
        // method on the immediate parent.
        super.setFrom(opts);

        // The cast needs opts to be an ImportOptions; any other IImportOptions implementation
        // causes a ClassCastException here, after the superclass fields were already copied.
        ImportOptions other = (ImportOptions) opts;

        m_addRelationsAsDelta           = other.m_addRelationsAsDelta;
        m_enforceUnimportable           = other.m_enforceUnimportable;
        m_explicitRelations             = other.m_explicitRelations;
        m_failUnresolvedCUIDs           = other.m_failUnresolvedCUIDs;
        m_importContent                 = other.m_importContent;
        m_importTopLevelSecurity        = other.m_importTopLevelSecurity;
        m_importEmptyObjects            = other.m_importEmptyObjects;
        m_minimalMerge                  = other.m_minimalMerge;
        m_preventCreate                 = other.m_preventCreate;
        m_preventMigrate                = other.m_preventMigrate;
        m_preventUpdate                 = other.m_preventUpdate;
        m_recursiveExclusion            = other.m_recursiveExclusion;
        m_strictTypeValidation          = other.m_strictTypeValidation;
        m_twoStepImport                 = other.m_twoStepImport;
        m_defaultFolderCUID             = other.m_defaultFolderCUID;
        m_orphanHandling                = other.m_orphanHandling;
        m_securityImportMode            = other.m_securityImportMode;
        m_cuidMutator                   = other.m_cuidMutator;

        {
            // Clearing and refilling keeps this object's own map instance instead of sharing the
            // other's, so later edits on either side stay separate.
            m_parameters.clear();
            m_parameters.putAll(other.m_parameters);
        }

        m_allowMissingPlugins       = other.m_allowMissingPlugins;
        m_removeExclusiveProps      = other.m_removeExclusiveProps;
        // The callback is shared by reference, as is m_cuidMutator above, so both objects use the
        // same instance.
        m_cb                        = other.m_cb;
        m_securityMode              = other.m_securityMode;
        // The sets are shared by reference; both are always null or unmodifiable, so neither
        // object can change the other's contents through them.
        m_inclusionSet              = other.m_inclusionSet;
        m_exclusionSet              = other.m_exclusionSet;
        // Relationship and type options are copied into the existing maps through
        // OptionsMap.setFrom rather than by replacing the map objects.
        m_relOpts.setFrom(other.m_relOpts);
        m_typeOpts.setFrom(other.m_typeOpts);
        // A fresh deep copy replaces the map, so qualified options set on the other object
        // afterwards are not seen here.
        m_qualifiedTypeOpts         = copy(other.m_qualifiedTypeOpts);

        return this;
    }

    /**
     * Holds how child and parent relationships are applied; both modes start as OVERWRITE. setFrom
     * copies the two modes.
     */
    public static class RelationshipOptions extends OptionsMap.Options<RelationshipOptions> implements Cloneable {
        private RelationshipMode m_childMode = RelationshipMode.OVERWRITE;
        private RelationshipMode m_parentMode = RelationshipMode.OVERWRITE;

        public RelationshipMode getChildMode() {
            return m_childMode;
        }

        public RelationshipOptions setChildMode(RelationshipMode childMode) {
            m_childMode = childMode;
            return this;
        }

        public RelationshipMode getParentMode() {
            return m_parentMode;
        }

        public RelationshipOptions setParentMode(RelationshipMode parentMode) {
            m_parentMode = parentMode;
            return this;
        }

        @Override
        public RelationshipOptions setFrom(RelationshipOptions other) {
            m_childMode = other.m_childMode;
            m_parentMode = other.m_parentMode;
            return this;
        }
    }

    /**
     * Per-kind switches for importing content and security, both true by default. The super.clone
     * copy is complete because the class holds only two booleans.
     */
    public static class TypeOptions extends OptionsMap.Options<TypeOptions> implements Cloneable {
        private boolean m_importContent = true;
        private boolean m_importSecurity = true;

        public boolean isImportContent() {
            return m_importContent;
        }

        public boolean isImportSecurity() {
            return m_importSecurity;
        }

        public TypeOptions setImportContent(boolean ic) {
            m_importContent = ic;
            return this;
        }

        public TypeOptions setImportSecurity(boolean is) {
            m_importSecurity = is;
            return this;
        }

        @Override
        public TypeOptions setFrom(TypeOptions other) {
            m_importContent = other.m_importContent;
            m_importSecurity = other.m_importSecurity;
            return this;
        }

        @Override
        public TypeOptions clone() {
            return (TypeOptions) super.clone();
        }
    }

    /**
     * Pairs a qualifier with its TypeOptions; a null qualifier marks the plain, unqualified
     * options of a kind. Both references are final, and instances are built only by the static
     * factories, clone and the constructor here.
     */
    public static class QualifiedTypeOptions implements Cloneable {
        private static final String UNQUALIFIED = null;
        
        public static final String KIND_SEPARATOR = "::";

        public static final String BAG_SEPARATOR = ".";
        
        public static final String VALUE_SEPARATOR = "=";
        
        private final String qualifier;
        private final TypeOptions typeOptions;

        private QualifiedTypeOptions(String qualifier, final TypeOptions typeOptions) {
            super();
            this.qualifier = qualifier;
            this.typeOptions = typeOptions;
        }

        public boolean isQualified() {
            // A reference comparison is enough because UNQUALIFIED is null, so this is true
            // exactly when a qualifier string is present.
            return UNQUALIFIED != getQualifier();
        }

        public String getQualifier() {
            return qualifier;
        }

        public TypeOptions getTypeOptions() {
            return typeOptions;
        }

        @Override
        protected QualifiedTypeOptions clone() {
            // Cloning the TypeOptions too means the copy made by ImportOptions.copy shares no
            // mutable state with the source.
            return new QualifiedTypeOptions(getQualifier(), getTypeOptions().clone());
        }

        private static boolean hasQualifier(String kind) {
            // Needs a separator with at least one character after it. Example: "Report::draft" has
            // the separator at 6, and 6 + 2 = 8 < 13 gives true; "Report::" gives 8 >= 8, false;
            // "Report" gives -1, false.
            int iQualifier = kind.indexOf(KIND_SEPARATOR);
            if (iQualifier < 0)
                return false;
            if (iQualifier + KIND_SEPARATOR.length() >= kind.length())
                return false; // KIND_SEPARATOR ends the string
            return true;
        }

        private static Pair<String, QualifiedTypeOptions> getKindAndInstance(String kindWithQualifier,
                TypeOptions typeOptions) {
            // Callers first check hasQualifier, so the separator exists. The split is at its first
            // occurrence: "Folder::a::b" gives kind "Folder" and qualifier "a::b". The
            // empty-qualifier exception is therefore not reached from setTypeOptions.
            int iQualifier = kindWithQualifier.indexOf(KIND_SEPARATOR);
            String kind = kindWithQualifier.substring(0, iQualifier);
            String qualifier = kindWithQualifier.substring(iQualifier + KIND_SEPARATOR.length());
            if (qualifier.length() <= 0)
                throw new IllegalArgumentException();
            return new Pair(kind, new QualifiedTypeOptions(qualifier, typeOptions));
        }

        private static QualifiedTypeOptions getUnqualifiedInstance(TypeOptions typeOptions) {
            // Wraps the plain options of a kind with the null qualifier so they can sit in the
            // same list as qualified entries.
            return new QualifiedTypeOptions(UNQUALIFIED, typeOptions);
        }
    }

    public static abstract class CuidMutator {
        // Maps the CUID of an object in the exported data to the destination CUID
        public abstract String map(String originalCUID);
    }

    // Fields
    private boolean m_addRelationsAsDelta;
    private boolean m_allowMissingPlugins;

    @Deprecated
    private String m_defaultFolderCUID;

    private boolean m_enforceUnimportable;
    private boolean m_explicitRelations;
    private boolean m_failUnresolvedCUIDs;
    private boolean m_importContent;
    private boolean m_importTopLevelSecurity;
    private boolean m_importEmptyObjects;
    /**
     * New instances reject orphans (THROW), while a legacy load switches to NONE.
     */
    private OrphanHandling m_orphanHandling = OrphanHandling.THROW;
    private SecurityImportMode m_securityImportMode = SecurityImportMode.NORMAL;
    private boolean m_minimalMerge;
    /**
     * Null means no mapping is set; a legacy load resets it to null.
     */
    private CuidMutator m_cuidMutator = null;

    /**
     * Raw map type; clone replaces it, while a legacy load and setFrom clear and refill it in
     * place.
     */
    private CaseInsensMap m_parameters = new CaseInsensMap(new HashMap());
    private boolean m_preventCreate;
    private boolean m_preventMigrate;
    private boolean m_preventUpdate;
    private boolean m_recursiveExclusion;
    private boolean m_strictTypeValidation;
    private boolean m_twoStepImport;
    private boolean m_removeExclusiveProps;

    private IImportCallback m_cb; // doesn't appear in legacy options
    private SecurityMode m_securityMode = SecurityMode.MERGE;
    private Set<String> m_inclusionSet;

    private Set<String> m_exclusionSet;

    private OptionsMap<RelationshipOptions> m_relOpts = new OptionsMap(RelationshipOptions.class);

    private OptionsMap<TypeOptions> m_typeOpts = new OptionsMap(TypeOptions.class);
    /**
     * Maps kind to (qualifier to options); it is filled only by setTypeOptions when a qualified
     * name such as "Report::draft" is given.
     */
    private Map<String, Map<String, QualifiedTypeOptions>> m_qualifiedTypeOpts= new HashMap<String, Map<String,QualifiedTypeOptions>>();

    public RelationshipOptions getRelationshipOptions(String relationship) {
        return m_relOpts.getOptions(relationship);
    }

    public void setRelationshipOptions(String relationship, RelationshipOptions options) {
        m_relOpts.setOptions(relationship, options);
    }

    public TypeOptions getTypeOptions(String specificKind) {
        return m_typeOpts.getOptions(specificKind);
    }

    public void setTypeOptions(String specificKindWithQualifier, TypeOptions options) {
        // Qualified names go to the two-level map; anything else, including "Report::" with
        // nothing after the separator, is stored as a plain kind in m_typeOpts. Example:
        // "Report::draft" stores under m_qualifiedTypeOpts["Report"]["draft"], replacing any
        // earlier entry for that qualifier.
        if (QualifiedTypeOptions.hasQualifier(specificKindWithQualifier)) {
            Pair<String, QualifiedTypeOptions> kindAndQualifiedTypeOptions = QualifiedTypeOptions.getKindAndInstance(
                    specificKindWithQualifier, options);
            final String specificKind = kindAndQualifiedTypeOptions.first;
            final QualifiedTypeOptions qualifiedTypeOptions = kindAndQualifiedTypeOptions.second;
            Map<String, QualifiedTypeOptions> qualifier2typeOptions = m_qualifiedTypeOpts.get(specificKind);
            if (null == qualifier2typeOptions) {
                qualifier2typeOptions = new HashMap<String, QualifiedTypeOptions>();
                m_qualifiedTypeOpts.put(specificKind, qualifier2typeOptions);
            }
            qualifier2typeOptions.put(qualifiedTypeOptions.getQualifier(), qualifiedTypeOptions);
        }
        else {
            m_typeOpts.setOptions(specificKindWithQualifier, options);
        }
    }

    public List<QualifiedTypeOptions> getQualifiedTypeOptionsList(String kind) {
        // The unqualified entry wraps whatever getTypeOptions returns for the kind, so it is
        // present whether or not plain options were set.
        final QualifiedTypeOptions unqualifiedTypeOptions = QualifiedTypeOptions.getUnqualifiedInstance(getTypeOptions(kind));
        final Map<String, QualifiedTypeOptions> qualifier2typeOptions = m_qualifiedTypeOpts.get(kind);
        // With no qualified entries the result is an immutable one-element list; otherwise a new
        // ArrayList is returned.
        if (null == qualifier2typeOptions)
            return Collections.singletonList(unqualifiedTypeOptions);

        final List<QualifiedTypeOptions> result = new ArrayList<QualifiedTypeOptions>(1 + qualifier2typeOptions.size());
        // Qualified entries follow HashMap iteration order, not the order they were set; for
        // qualifiers "a" and "b" the list holds those two in some order and then the unqualified
        // entry.
        result.addAll(qualifier2typeOptions.values());
        // The unqualified options always come last.
        result.add(unqualifiedTypeOptions);

        return result;
    }
}
