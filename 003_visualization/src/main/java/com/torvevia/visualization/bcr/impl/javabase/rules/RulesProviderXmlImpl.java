/*
 * Provides Rules per public chart id from XML definitions: the root file names a default rule set,
 * a folder for XML rule files and a list of per-chart rule descriptions. Per-chart descriptions
 * are kept in xmlFragmentsCache_. On the first request for an id, getRules turns its description
 * into a Rules object, either by instantiating a named Java class or by parsing an XML rules file
 * into a RulesXmlImpl. Ids without a description get the default rule set. Built Rules are
 * memoised per id in rulesCache_, and addRules loads further definition files that only add or
 * replace per-chart descriptions.
 */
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
 * A rules provider which loads its definition from XML entities.
 */
public final class RulesProviderXmlImpl implements IRulesProvider
{

    private static final ILogger LOGGER = LoggerManager.getLogger(RulesProviderXmlImpl.class);

    /** The given definition file for this Rules Provider implementation. */
    public static final String XMLROOTFILE = "rulesProvider.xml";

    /**
     * Per-chart XML descriptions keyed by public chart id; a later definition for the same id
     * replaces the earlier one.
     */
    private final HashMap<String, XMLRules> xmlFragmentsCache_;
    /**
     * Rules already built, keyed by the requested id; entries are never removed, so a description
     * added later by addRules does not change ids already served.
     */
    private final HashMap<String, Rules> rulesCache_;
    /**
     * Set only by the root load; describes the rule set used for ids without a description of
     * their own.
     */
    private XMLDefaultRules defaultRules_;
    /**
     * Package path from the root file, used by getXmlRules to locate XML rule files.
     */
    private String xmlRulesPath_;

    /**
     * Constructor of a RulesProviderXmlImpl using the definition file indicated
     * @param rootFile The definition file to use for rules.
     */
    public RulesProviderXmlImpl(String rootFile)
    {
        xmlFragmentsCache_ = new HashMap<String, XMLRules>();
        rulesCache_ = new HashMap<String, Rules>();
        defaultRules_ = null;
        xmlRulesPath_ = null;

        // Loaded as the root file, so a definition without default rules or rules path makes
        // construction fail.
        loadFile(rootFile, false);
    }

    /**
     * Parses one provider definition. With partialLoading false this is the root load, which must
     * supply the default rules and the XML rules path; with true it only merges per-chart
     * descriptions.
     */
    private void loadFile(String rootFile, boolean partialLoading)
    {
        // Read the xml file /////////////////////////
        if ((rootFile == null) || "".equals(rootFile))
        {

            String error = "The definition file name cannot be null or empty: cannot initialize the singleton.";
            LOGGER.debug("rootFile = " + rootFile);
            throw new IllegalArgumentException(error);

        }
        else
        {
            XMLRulesProvider temp = new XMLRulesProvider();
            XmlReader reader = BCRHelper.file2Reader(BCRHelper.buildResourcePaths(rootFile,
                    BCRHelper.getPackagePath(rootFile, "com/torvevia/visualization/bcr/resources/")));
            try
            {
                // The definition's root element must be named RulesProvider.
                temp.unmarshall(reader, "RulesProvider");
            }
            catch (XmlException e)
            {
                throw new VisualizationInternalException("XmlException reading " + rootFile, e);
            }
            finally
            {
                try
                {
                    reader.close();
                }
                catch (XmlException e)
                {
                    // Close failures are only logged, leaving any parse exception to propagate.
                    LOGGER.error("Could not close XmlReader for file " + rootFile, e);
                }
            }

            if (!partialLoading)
            {
                //Only allowed once for the root file xmlLoading
                defaultRules_ = temp.m_DefaultRules;
                // Both checks throw before any per-chart description from this file is stored.
                if (defaultRules_ == null)
                {
                    throw new VisualizationInternalException("The DefaultRules was not defined in the Rules Provider XML defintion file");
                }

                xmlRulesPath_ = temp.m_XmlRulesRootPath.m_a_Path;
                if (xmlRulesPath_ == null)
                {
                    throw new VisualizationInternalException("The XmlRulesRootPath was not defined in the Rules Provider XML defintion file");
                }
            }

            // we overwrite the old definition

            List<XMLRules> rSets = temp.m_list_Rules;
            // An empty list is only a warning: every id then falls back to the default rules
            // unless a later partial file adds descriptions.
            int nbSets = rSets.size();
            if (nbSets == 0)
            {
                LOGGER.warn("There is no specific Rules listed in the Rules Provider XML defintion file");
            }
            for (int i = 0; i < nbSets; i++)
            {
                XMLRules rSet = rSets.get(i);
                // Duplicate ids within one file keep the last entry.
                xmlFragmentsCache_.put(rSet.m_a_PublicChartId, rSet);
            }
        }

    }

    @Override
    public Rules getRules(String publicGraphicId)
    {
        // The memo is checked first, so repeated requests for an id return the same Rules instance
        // without reading any file again.
        Rules cached = rulesCache_.get(publicGraphicId);
        if (cached != null)
        {
            return cached;
        }

        Rules newInstance = null;
        XMLRules cachedFrag = xmlFragmentsCache_.get(publicGraphicId);
        if (cachedFrag != null)
        {
            newInstance = getRules(cachedFrag);
        }
        else
        {
            LOGGER.debug("No rules found for " + publicGraphicId + ", default rules set will be used.");
            // Each unknown id builds its own default Rules instance, which is then cached under
            // that id.
            newInstance = getDefaultRules();
        }

        rulesCache_.put(publicGraphicId, newInstance);
        return newInstance;
    }

    /**
     * The description must be one of two generated subtypes: a Java description names a class that
     * FactoryHelper creates and that is cast to Rules, while an XML description names a rules file
     * resolved against xmlRulesPath_. Any other subtype ends in a VisualizationInternalException.
     */
    private Rules getRules(XMLRules rSet)
    {
        Rules newInstance;
        // the XMLRules is either a XMLJavaRules OR a XMLXmlRules
        if (rSet instanceof XMLJavaRules)
        {
            newInstance = (Rules) FactoryHelper.getObject(((XMLJavaRules) rSet).m_JavaImplPath.m_a_Path);
        }
        else if (rSet instanceof XMLXmlRules)
        {
            newInstance = getXmlRules(((XMLXmlRules) rSet).m_XmlFilePath.m_a_Path);
        }
        else
        {
            throw new VisualizationInternalException(
                    "We have a generated classes cast error: the XMLRules is neither" + "a XMLJavaRules nor a XMLXmlRules, it is " + rSet.getClass());
        }
        return newInstance;
    }

    /**
     * Applies the same dispatch as getRules(XMLRules), here to the default rule description from
     * the root file.
     */
    private Rules getDefaultRules()
    {
        Rules newInstance;
        // the XMLRules is either a XMLJavaRules OR a XMLXmlRules
        if (defaultRules_ instanceof XMLJavaDefaultRules)
        {
            newInstance = (Rules) FactoryHelper.getObject(((XMLJavaDefaultRules) defaultRules_).m_JavaImplPath.m_a_Path);
        }
        else if (defaultRules_ instanceof XMLXmlDefaultRules)
        {
            newInstance = getXmlRules(((XMLXmlDefaultRules) defaultRules_).m_XmlFilePath.m_a_Path);
        }
        else
        {
            throw new VisualizationInternalException(
                    "We have a generated classes cast error: the XMLRules is neither" + "a XMLJavaRules nor a XMLXmlRules, it is " + defaultRules_.getClass());
        }
        return newInstance;
    }

    /**
     * Resolves the file against xmlRulesPath_, so it relies on the root load having completed; the
     * rules file is also read with RulesProvider as its root element name.
     */
    private Rules getXmlRules(String filePath)
    {
        XmlReader reader = BCRHelper.file2Reader(BCRHelper.buildResourcePaths(filePath, BCRHelper.getPackagePath(filePath, xmlRulesPath_)));
        XMLRulesSet xmlrs = new XMLRulesSet();
        try
        {
            xmlrs.unmarshall(reader, "RulesProvider");
        }
        catch (XmlException e)
        {
            throw new VisualizationInternalException("XmlException reading " + filePath, e);
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch (XmlException e)
            {
                // The close failure is logged without its exception, and a parse error already
                // thrown still propagates.
                LOGGER.error("Could not close the reader for " + filePath);
            }

        }
        return new RulesXmlImpl(xmlrs);
    }

    /**
     * Add rules of the rulesProvider defined in the rulesProviderFactoryDesc
     * @param desc The description of the rules provider whose rules are added.
     */
    public void addRules(XMLFactoryDesc desc)
    {
        // Only the description file of the given factory is used; it is loaded as a partial file,
        // so any default rules or rules path it contains are ignored.
        String rootFile = desc.m_ImplDesc.m_a_DescFile;
        //Add the partial rules in this RulesProviderXmlImpl
        loadFile(rootFile, true);
    }

}
