package com.torvevia.sdk.biar.internal;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Used to describe namespaces which can be ignored in a given kind's schema. For example, the Excel BIAR does not contain instances
 * of the DESKI namespace, so the DESKI namespace is ignorable for the Excel document.
 */
abstract class XSDIgnorableNamespace
{
   /**
    * Decides whether the passed-in type name is ignored for the given namespace we're ignoring.
    * This also returns false if the type is simply unknown for the given namespace.
    */
   boolean isTypeIgnored (final String typeLocalName)
   {
       // Delegates to the namespace's fixed set of local names, so a name the namespace doesn't
       // list also yields false, the same as one that isn't ignored.
       return ignorableNamespace.isTypeIgnored (typeLocalName);
   }


    /**
     * The ignorable namespace this instance describes.
     */
    private final IgnorableNamespace ignorableNamespace;

    
    private XSDIgnorableNamespace (final IgnorableNamespace ignorableNamespace)
    {
        this.ignorableNamespace = ignorableNamespace;
        
    }

    
    /**
     * Returns null unless the version's major number is 1, the kind has declarations and that kind
     * lists the namespace. Callers must treat null as "not ignorable".
     */
    static XSDIgnorableNamespace getIgnorableNamespace (final XSDVersion ver, final String specificKind, final String namespace)
    {
        if (ver.getMajor() != 1)
            return null;
        
        final KindWithIgnorableDeclarations kindWithIgnorableDeclarations =
            KINDS_WITH_IGNORABLE_DECLARATIONS.get (specificKind);
        if (null == kindWithIgnorableDeclarations)
            return null;
        
        final IgnorableNamespace ignorableNamespace = kindWithIgnorableDeclarations.getIgnorableNamespace (namespace);
        if (null == ignorableNamespace)
            return null;
        
        // The empty braces make an anonymous subclass, which is how this factory builds an
        // instance of the abstract class.
        return new XSDIgnorableNamespace (ignorableNamespace) {};
    }
    
    
    /**
     * Known kinds which have declarations for ignorable namespaces.
     */
    private enum KindWithIgnorableDeclarations
    {
        EXCEL ("Excel", IgnorableNamespace.WEBI, IgnorableNamespace.DESKI),
        PDF ("Pdf", IgnorableNamespace.WEBI, IgnorableNamespace.DESKI),
        POWERPOINT ("Powerpoint", IgnorableNamespace.WEBI);
        // This is where we would add new ignorable namespaces, or even new kinds.
        
        private final String specificKind;
        private final Map<String, IgnorableNamespace> namespace2ignorableNamespace;
        
        private KindWithIgnorableDeclarations (final String specificKind, final IgnorableNamespace ... namespacesToIgnore)
        {
            this.specificKind = specificKind;
            
            // A single namespace gets a singleton map and several get an unmodifiable HashMap.
            // Either way the map is read-only once the constant is built.
            if (1 == namespacesToIgnore.length)
            {
                final IgnorableNamespace ignorableNamespace = namespacesToIgnore [0];
                this.namespace2ignorableNamespace =
                    Collections.singletonMap (ignorableNamespace.getNamespace(), ignorableNamespace);
            }
            else
            {
                final Map<String, IgnorableNamespace> tempNamespace2ignorableNamespace =
                    new HashMap<String, IgnorableNamespace> (namespacesToIgnore.length);
                // If two entries share a namespace URI, the later one replaces the earlier one in
                // the map.
                for (IgnorableNamespace curIgnorableNamespace : namespacesToIgnore)
                    tempNamespace2ignorableNamespace.put (curIgnorableNamespace.getNamespace(), curIgnorableNamespace);
                this.namespace2ignorableNamespace = Collections.unmodifiableMap (tempNamespace2ignorableNamespace);
            }
        }
        
        
        public String getSpecificKind()
        {
            return specificKind;
        }
        
        
        public IgnorableNamespace getIgnorableNamespace (final String namespace)
        {
            return namespace2ignorableNamespace.get (namespace);
        }
    }
    
    private static final Map<String, KindWithIgnorableDeclarations> KINDS_WITH_IGNORABLE_DECLARATIONS;
    /**
     * Indexes the enum constants by their kind string, which is the key getIgnorableNamespace
     * looks up. The match is case-sensitive, so "Excel" finds EXCEL but "excel" does not.
     */
    static
    {
        final Map<String, KindWithIgnorableDeclarations> tempKindsWithIgnorableDeclarations =
            new HashMap<String, KindWithIgnorableDeclarations> (KindWithIgnorableDeclarations.values().length);
        for (KindWithIgnorableDeclarations curKind : KindWithIgnorableDeclarations.values())
            tempKindsWithIgnorableDeclarations.put (curKind.getSpecificKind(), curKind);
        KINDS_WITH_IGNORABLE_DECLARATIONS = Collections.unmodifiableMap (tempKindsWithIgnorableDeclarations);
    }
    
    
    /**
     * Namespaces which we know can be ignored in our kinds.
     * eg: Deski's FullClientProperties, which is ignored in the Excel/PDF BIAR.
     */
    private enum IgnorableNamespace
    {
        DESKI ("http://enterprise.torvevia.com/fullclient", "FullClientProperties"),
        WEBI ("http://enterprise.torvevia.com/webi", "WebIntelligenceProperties");
        // This is where we would add new ignorable namespaces.
        
        private final String namespace;
        private final Set<String> typeLocalNames;
        
        
        /**
         * Callers must pass at least one local name, because index 0 is read when exactly one is
         * given. With several names, duplicates are dropped by the set.
         */
        private IgnorableNamespace (final String namespace, final String ... typeLocalNames)
        {
            this.namespace = namespace;
            if (1 == typeLocalNames.length)
                this.typeLocalNames = Collections.singleton (typeLocalNames [0]);
            else
                this.typeLocalNames =
                    Collections.unmodifiableSet (new HashSet<String> (Arrays.asList (typeLocalNames)));
        }
        
        
        public String getNamespace()
        {
            return namespace;
        }
        
        
        public boolean isTypeIgnored (final String typeLocalName)
        {
            return typeLocalNames.contains (typeLocalName);
        }
    }
   
}
