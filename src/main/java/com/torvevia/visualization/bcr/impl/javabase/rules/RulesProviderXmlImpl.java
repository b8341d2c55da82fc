package com.torvevia.visualization.bcr.impl.javabase.rules;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.generated.XMLFactoryDesc;
import com.torvevia.visualization.bcr.impl.javabase.rules.generated.XMLDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.generated.XMLJavaDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.generated.XMLJavaRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.generated.XMLRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.generated.XMLRulesProvider;
import com.torvevia.visualization.bcr.impl.javabase.rules.generated.XMLXmlDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.generated.XMLXmlRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.RulesXmlImpl;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated.XMLRulesSet;
import com.torvevia.visualization.bcr.utils.BCRHelper;
import com.torvevia.visualization.bcr.utils.FactoryHelper;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * The singleton implementation that it is dynamically configurable through the XMLDriver.
 * </p>
 * <p>
 * It is intended to be used through the RulesProviderFactory
 * </p>
 * 
 */
public final class RulesProviderXmlImpl implements IRulesProvider
{
        
    private static final ILogger LOGGER = LoggerManager.getLogger(RulesProviderXmlImpl.class);
    
    /**
     * the root defintion XML file
     */
    public static final String XMLROOTFILE = "rulesProvider.xml";
    
    /** the default rules set */

    private XMLDefaultRules defaultRules_;
    
    /** the root of rules path */
    private String xmlRulesPath_;

    /**
     * Map of xml <Rules> defintions loaded in the file (key: publicId, value: XMLRuleset
     * instance).
     */
    private final HashMap<String, XMLRules> xmlFragmentsCache_ = new HashMap<String, XMLRules>();

    /**
     * Map of implementation of "Rules" (key=publicId, the rule instance as value). At the end, all
     * rules are added into this cache.
     */
    private final HashMap<String, Rules> rulesCache_ = new HashMap<String, Rules>();
    
    /**
     * Builds an instance of this provider
     * 
     * @param rootFile
     *            the name file in the appropriate location.
     */
    public RulesProviderXmlImpl(final String rootFile)
    {
        defaultRules_=null;
        xmlRulesPath_=null;
        // Reads the root file, which alone sets defaultRules_ and xmlRulesPath_; later files added
        // through addRules cannot change them.
        loadFile(rootFile, false);
    }
    
    /**
     * Loads a given "definition" file. If the file is a root (partialLoading=false) then the
     * attributes are initialized/set, else it's an additionnal/partiel file and then the attributes
     * won't be set. The xmlFragmentsCache_ will recieve all XMLRules objects defined in this
     * defintion file.
     * 
     * @param rootFile
     *            the definition file to load - CANNOT BE NULL or EMPTY
     * @param partialLoading
     *            true if the file is not the default root
     */
    private void loadFile(final String rootFile,final boolean partialLoading)
    {
        // Rejects a missing name before any path is built; the value is logged at debug level
        // only.
        if (rootFile == null || rootFile.equals(""))
        {
            final String error = "The definition file name cannot be null or empty: cannot initialize the singleton.";
            LOGGER.debug("rootFile = " + rootFile);
            throw new IllegalArgumentException(error);
        }
        
        // Read the definition file
        final XMLRulesProvider temp = new XMLRulesProvider();
        XmlReader reader = BCRHelper.file2Reader(
                                    BCRHelper.buildResourcePaths(rootFile, 
                                                                    BCRHelper.getPackagePath(rootFile, 
                                                                                                "com/torvevia/visualization/bcr/resources/")));
        try
        {
            temp.unmarshall(reader, "RulesProvider");
        }
        catch (final XmlException e)
        {
            // Parse errors become an unchecked VisualizationInternalException, so the constructor
            // and addRules fail instead of leaving a partly loaded provider.
            throw new VisualizationInternalException("XmlException reading " + rootFile, e);
        }
        finally{
            try {
                // Closes the reader whether parsing succeeded or failed; a failure to close is
                // only logged, so it never hides the parse exception.
                reader.close();
            } catch (XmlException e) {
                LOGGER.error("Could not close XmlReader for file "+rootFile, e);
            }
        }
        
        
        // If it's the default root, get and store the attributes info and the defaultRules !
        if (!partialLoading)
        {
            defaultRules_ = temp.m_DefaultRules;
            
            if (defaultRules_ == null)
            {
                // Without default rules, getRules would have nothing to return for a chart with no
                // entry, so loading the root file fails here.
                throw new VisualizationInternalException("The DefaultRules was not defined in the Rules Provider XML defintion file");
            }
            // The root path is required to build the resources paths into buildResourcePaths and can be managed
            // only from the first file defintion.
            xmlRulesPath_ = temp.m_XmlRulesRootPath.m_a_Path;

            // A null path would break later calls to getXmlRules, which resolve rule files against
            // this root path.
            if (xmlRulesPath_ == null)
            {
                throw new VisualizationInternalException("The XmlRulesRootPath was not defined in the Rules Provider XML defintion file");
            }
        }
        
        // Get the list of <Rules>'s objects
        final List<XMLRules> rSets = temp.m_list_Rules;
        final int nbSets = rSets.size();
        
        if (nbSets == 0)
        {
            LOGGER.warn("There is no specific Rules listed in the Rules Provider XML defintion file");
        }
        
        // Extract each <Rules> object and add it into the xmlFragmentsCache_
        for (int i = 0; i < nbSets; i++)
        {
            final XMLRules rSet = rSets.get(i);
            // Same public chart id twice: the later entry, whether in this file or a later one,
            // replaces the earlier one. Rules already built in rulesCache_ are not replaced.
            xmlFragmentsCache_.put(rSet.m_a_PublicChartId, rSet);
        }
    }
        
    /**
     * Get and returns the Rules for a given publicGraphicId
     * <p>
     * This method allows to cache the rules
     * </p>
     * 
     * @param publicGraphicId
     *            the publicChartId of the chart
     * @return a Rules object (never null!)
     */
    public Rules getRules(final String publicGraphicId)
    {
        // A cached instance is reused for the chart id, so changes made later through addRules do
        // not reach it.
        final Rules cached = rulesCache_.get(publicGraphicId);
        // If already cached, returns it !
        if (cached != null)
        {
            return cached;
        }
        
        Rules newInstance = null;
        
        // If the "rules set" available ?
        final XMLRules cachedFrag = xmlFragmentsCache_.get(publicGraphicId);
        
        if (cachedFrag != null)
        {
            // Creates a new Rules object
            newInstance = getRules(cachedFrag);
        }
        else
        {
            // rules not found => get default rules
            LOGGER.debug("No rules found for " + publicGraphicId + ", default rules set will be used.");

            // Each unknown id gets its own new default instance, built from defaultRules_ again
            // instead of shared.
            newInstance = getDefaultRules();
        }
        // The maps are not synchronized; concurrent callers may build the same rules twice or
        // damage the map.
        rulesCache_.put(publicGraphicId, newInstance);
                
        return newInstance;
    }
    
    
    /* Private methods */
    
    /**
     * Instantiates a new Rules object described by the given XMLRules object
     * 
     * @param rSet
     *            the description
     * @return a Rules object, not null
     */
    private Rules getRules(final XMLRules rSet)
    {
        Rules newInstance;
        
        if (rSet instanceof XMLJavaRules)
        {
            // The configured Java class is created by FactoryHelper and must extend Rules, or the
            // cast throws ClassCastException.
            newInstance = (Rules) FactoryHelper.getObject(((XMLJavaRules) rSet).m_JavaImplPath.m_a_Path);
        }
        else if (rSet instanceof XMLXmlRules)
        {
            newInstance = getXmlRules(((XMLXmlRules) rSet).m_XmlFilePath.m_a_Path);
        }
        else
        {
            // Only these two kinds of entry are allowed; any other kind fails at creation time
            // rather than at load time.
            throw new VisualizationInternalException("We have a generated classes cast error: the XMLRules is neither"
                                                   + "a XMLJavaRules nor a XMLXmlRules, it is " + rSet.getClass());
        }
        
        return newInstance;
    }
    
    /**
     * Returns a Rules object for the defult rule set.
     * 
     * @return a non null Rules object
     */
    private Rules getDefaultRules()
    {
        Rules newInstance;
        
        if (defaultRules_ instanceof XMLJavaDefaultRules)
        {
            // Same rule as for per-chart Java rules: the configured class must extend Rules.
            newInstance = (Rules) FactoryHelper.getObject(((XMLJavaDefaultRules) defaultRules_).m_JavaImplPath.m_a_Path);
        }
        else if (defaultRules_ instanceof XMLXmlDefaultRules)
        {
            newInstance = getXmlRules(((XMLXmlDefaultRules) defaultRules_).m_XmlFilePath.m_a_Path);
        }
        else
        {
            throw new VisualizationInternalException("We have a generated classes cast error: the XMLRules is neither"
                                                   + "a XMLJavaRules nor a XMLXmlRules, it is " + defaultRules_.getClass());
        }
        
        return newInstance;
    }
    
    /**
     * Instantiates a new Rules object from an XML file "filePath"
     * 
     * @param filePath
     *            the FIXED relative path to the rules xml file - CANNOT BE NULL
     * @return a not null Rules object
     */
    private Rules getXmlRules(final String filePath)
    {
        // Rule files are resolved against xmlRulesPath_, which only the root file sets.
        final XmlReader reader = BCRHelper.file2Reader(BCRHelper.buildResourcePaths(filePath, 
                                                                            BCRHelper.getPackagePath(filePath, xmlRulesPath_)));
        
        final XMLRulesSet xmlrs = new XMLRulesSet();
        
        try
        {
            xmlrs.unmarshall(reader, "RulesProvider");
        }
        catch (final XmlException e)
        {
            throw new VisualizationInternalException("XmlException reading " + filePath, e);
        }
        finally{
            try {
                // As in loadFile, a failure to close is only logged, so it never hides the parse
                // exception.
                reader.close();
            } catch (XmlException e) {
                LOGGER.error("Could not close the reader for "+filePath);
            }
        }
        
        // Creates a new RulesXmlImpl object and returns it.
        return new RulesXmlImpl(xmlrs);
    }

    /**
     * It allows to fill partially the singleton with the parts of the xml file (the root part is
     * passed to the factory).
     * 
     * @param desc
     *            a XMLFactoryDesc of a rule to be added in addition of the already known rules
     */
    
    public void addRules(final XMLFactoryDesc desc)
    {
        // The descriptor file is loaded as partial: its entries are added to the fragment cache,
        // but the default rules and root path are kept.
        final String rootFile = desc.m_ImplDesc.m_a_DescFile;
        loadFile(rootFile, true);
    }
}
