/*
 * Holds one shared engine that loads chart definitions from a root XML description and keeps the
 * palettes, the format factory and one LocalizedEngine per locale. loadAvailableGraphics reads the
 * root file, keeps the providers that pass the id, output and language filters, and builds a
 * VisuProvider for each. Each VisuProvider then reads its own definition, template, feed, scoring
 * and migration files. getLocalizedEngine loads "cvomroot.xml" if nothing has been loaded yet,
 * then returns a cached engine for the locale or creates one. Any reload clears the cached
 * engines, so the next lookup builds new ones against the new providers.
 */
package com.torvevia.visualization;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.feed.definition.generated.XMLDataFeedDefinitionList;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.defaultimpl.SimpleFormatFactory;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.resource.GraphicResource;
import com.torvevia.visualization.graphic.resource.GraphicResourcePalette;
import com.torvevia.visualization.graphic.resource.GraphicResources;
import com.torvevia.visualization.graphic.xml.migration.generated.XMLMigrations;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLScoringRules;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDefaultValue;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDefaultValues;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;
import com.torvevia.visualization.rendering.formats.OutputType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.xml.generated.XMLFile;
import com.torvevia.visualization.xml.generated.XMLProvider;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Use this class to define where to get the Graphic description.
 */
public final class VisualizationEngine {
   
	/**
	 * Created eagerly when the class loads, and every getInstance overload returns this same
	 * object.
	 */
	private static VisualizationEngine instance = new VisualizationEngine();
    /**
     * Cached LocalizedEngine objects searched by locale; null until the first getLocalizedEngine
     * call, and set back to null on each reload so stale engines are dropped.
     */
    private ArrayList engines_;
    /**
     * Filled only by a successful loadAvailableGraphics; empty if no provider passed the filters.
     */
    private VisuProvider[] visuProviders_;
    public static final String XMLPATH = "com/torvevia/visualization/resources/";
	/**
	 * Set only after a load finishes without an XmlException; getLocalizedEngine checks it to
	 * decide whether to load the default root file first.
	 */
	private boolean bDefsLoaded_;
	private GraphicResources resources_ = new GraphicResources();
	private IFormatFactory formatFactory_;

	/**
	 *  The constructor of VisualizationEngine.
	 */
	private VisualizationEngine() {}
    
    /**
     * @return the unique reference to the Visualization Engine.
     */
    public static VisualizationEngine getInstance(){
       // loadPalette runs on every call of this overload, not just the first; what repeated adds
       // do depends on GraphicResources.addResource.
       instance.loadPalette();
       return instance;
    }
   
	/**
	 * @param fileName root description file to load the CVOM descriptions from.
	 */
	public static VisualizationEngine getInstance(String fileName){
		
	 // Loads before delegating, so the palettes are added after the definitions have been read.
	 instance.loadAvailableGraphics(fileName);

	 return getInstance();
	}

	public static VisualizationEngine getInstance(String fileName, IFormatFactory formatFactory) { 
		// Replaces any factory set earlier; passing null makes getFormatFactory fall back to a
		// SimpleFormatFactory later.
		instance.formatFactory_ = formatFactory;
		return getInstance(fileName);
	}
	 
	/**
	 * Registers ten built-in palettes, each with an id, a display name and a text file under
	 * XMLPATH.
	 */
	private void loadPalette() {
		
		addResource(new GraphicResourcePalette("basic", "Palette basic", XMLPATH+"palette_Basic.txt"));
		addResource(new GraphicResourcePalette("hue1", "Palette Hue1", XMLPATH+"palette_Hue1.txt"));
		addResource(new GraphicResourcePalette("hue2", "Palette Hue2", XMLPATH+"palette_Hue2.txt"));
		addResource(new GraphicResourcePalette("hue3", "Palette Hue3", XMLPATH+"palette_Hue3.txt"));
		addResource(new GraphicResourcePalette("violet", "Palette violet", XMLPATH+"palette_Violet.txt"));
		addResource(new GraphicResourcePalette("red", "Palette red", XMLPATH+"palette_Red.txt"));
		addResource(new GraphicResourcePalette("orange", "Palette orange", XMLPATH+"palette_Orange.txt"));
		addResource(new GraphicResourcePalette("green", "Palette green", XMLPATH+"palette_Green.txt"));
		addResource(new GraphicResourcePalette("blue", "Palette blue", XMLPATH+"palette_Blue.txt"));
		addResource(new GraphicResourcePalette("black&white", "Palette black&white", XMLPATH+"palette_Black_White.txt"));
   }
 
   
   /**
    * Unlike the other overloads, this one does not call loadPalette.
    */
   public static VisualizationEngine getInstance( String fileName, int languageMask, int outputMask, String[] providerIds){
	   instance.loadAvailableGraphics( fileName, languageMask, outputMask, providerIds);
       return instance;
    }

   public void loadAvailableGraphics(String fileName){
        // A mask of 65535 accepts any provider whose decoded output and language bits fall in the
        // low 16 bits. A null id list means providers are not filtered by id.
        loadAvailableGraphics(fileName, 65535, 65535, null);
   }
   
   public void loadAvailableGraphics(String fileName, int languageMask, int outputMask, String[] providerIds){
        try
        {
       		// Cleared first so getLocalizedEngine builds new engines from the providers loaded
       		// here.
       		engines_ = null;
            // read the root description file
            XmlReader reader = Helper.file2Reader(XMLPATH+fileName);
            VisuXmlRoot visuRoot = new VisuXmlRoot();
            visuRoot.unmarshall(reader, null);
            reader.close();
            //load the xml provider
            ArrayList vetor = new ArrayList();
            for(int i=0; i<visuRoot.m_cvom.m_list_Provider.size(); i++){
                XMLProvider xProv = (XMLProvider) visuRoot.m_cvom.m_list_Provider.get(i);
                // A provider is kept only if its id is listed (or no list was given) and both of
                // its decoded masks share at least one bit with the requested masks. For example,
                // outputMask 5 with a decoded output of 4 gives 5&4=4, so the provider is kept; a
                // decoded output of 2 gives 0, so it is skipped.
                if(providerIds==null || strIsInList(xProv.m_a_Id, providerIds)){ 
                    int output = OutputType.decodeOutputType(xProv.m_a_Output);
                    int lang = Helper.decodeSupportedLanguage(xProv.m_a_SupportedLanguage);
                    if((outputMask&output)!=0  &&  (languageMask&lang)!=0 ){    
	                    // Building a VisuProvider reads all of that provider's files right away,
	                    // so a bad file fails here, during the load.
	                    VisuProvider visuProvider = new VisuProvider(xProv,XMLPATH);
	                    vetor.add(visuProvider);
                    }
                }
            }
            visuProviders_ = new VisuProvider[vetor.size()];
            vetor.toArray(visuProviders_);
            // Reached only when the whole root file has been read, so a failed load leaves the
            // flag unchanged.
            bDefsLoaded_ = true;
        }
        catch(XmlException xmlEx)
        {
            // Wraps the XML failure with the file name as the message argument. The providers and
            // the flag keep their old values, but engines_ has already been cleared.
            throw new VisualizationRuntimeException("VIZ_00136_ERR_XML_PROBLEM_LOADING_", new Object[] {fileName}, xmlEx);
        }
   }
   
   /**
    * Returns false if id or the list is null; otherwise scans in order and stops at the first
    * equal entry.
    */
   private boolean strIsInList(String id, String[] ids){
       boolean r = false;
       if(id!=null && ids!=null){
           for(int i=0; i<ids.length && !r;i++){
                if(id.equals(ids[i]))   r=true;
           }
       }
       return r;
   }
  
    /**
     * Returned the LocalizedEngine correspondent to the Locale.
     * If not yet existing, it is created and a new LocalizedEngine is returned.
     *
     * @param locale The locale.
     * @return LocalizedEngine The localizedEngine.
     */
    public LocalizedEngine  getLocalizedEngine(Locale locale) {
    	
    	if (!bDefsLoaded_) {
    	
    		// Lazily loads the default root description with all masks open, so callers can skip
    		// an explicit load.
    		loadAvailableGraphics("cvomroot.xml");
    	}
    	 
        LocalizedEngine res = null;
        if(engines_!= null){
            for(int i=0; i<engines_.size();i++){
                LocalizedEngine le = (LocalizedEngine) engines_.get(i);
                // A null entry ends the search early, and a new engine is then created and
                // appended.
                if(le==null) break;
                // Matching uses Locale.equals, so language, country and variant must all match;
                // there is no fallback to a language-only locale.
                if(le.getLocale().equals(locale)) {
                    res = le;
                    break;
                }
            }
        }else{
            engines_ = new ArrayList();
        }
        
        if(res==null){
            //create the localized engine.
            res = new LocalizedEngine(this, locale);
            // The new engine is cached, so later calls with an equal locale get this same
            // instance.
            engines_.add(res);
        }
         
        return res;
    }
    
    VisuProvider[] getVisuProviders(){
        return visuProviders_;
    }
    
    
    /**
     * Holds everything read for one provider entry of the root file. Graphics, default values,
     * templates, feed definitions, scoring rules and migrations are each merged from that
     * provider's list of files.
     */
    class VisuProvider{
        private XMLProvider provider_;
        private XMLVisualizationLibrary xlibtemplate_;
        private XMLDataFeedDefinitionList xdatafeedspeclist_;
        private XMLScoringRules xscoringrules_;
        private XMLMigrations xmigrations_;
        private String[] locFiles_;
        private ArrayList graphicList_ = new ArrayList();
        private Hashtable defaultValues_ = new Hashtable(); 
        
        VisuProvider(XMLProvider xmlProvider, String path){
            provider_ = xmlProvider;
 
            // Localization file paths are only stored with the path prefix here; they are not
            // read.
            locFiles_ = new String[xmlProvider.m_list_Loc.size()];
            for(int i=0; i<xmlProvider.m_list_Loc.size(); i++){
                XMLFile xFile = (XMLFile) xmlProvider.m_list_Loc.get(i);
                locFiles_[i] = path + xFile.m_a_File;
            }

            for(int i=0; i<xmlProvider.m_list_Def.size(); i++ ){
                XMLFile xFile = (XMLFile) xmlProvider.m_list_Def.get(i);
                // Definition files go first: each adds its graphics and one default-value set per
                // locale.
                loadProvider(path + xFile.m_a_File);
            }
            
            xlibtemplate_ = new XMLVisualizationLibrary();
            for(int i=0; i<xmlProvider.m_list_CommonDef.size(); i++ ){
                XMLFile xFile = (XMLFile) xmlProvider.m_list_CommonDef.get(i);
                // Common definition files are merged into one template library in file order.
                loadTemplate(path + xFile.m_a_File);
            }
 
            xdatafeedspeclist_ = new XMLDataFeedDefinitionList();
            for(int i=0; i<xmlProvider.m_list_FeedsDef.size(); i++ ){
                 XMLFile xFile = (XMLFile) xmlProvider.m_list_FeedsDef.get(i);
                loadDataFeed(path + xFile.m_a_File);
            }
 
            xscoringrules_ = new XMLScoringRules();
            for(int i=0; i<xmlProvider.m_list_ScoringRules.size(); i++ ){
                XMLFile xFile = (XMLFile) xmlProvider.m_list_ScoringRules.get(i);
                loadScoring(path + xFile.m_a_File);
            }
 
            xmigrations_ = new XMLMigrations();
            for(int i=0; i<xmlProvider.m_list_Migration.size(); i++ ){
                XMLFile xFile = (XMLFile) xmlProvider.m_list_Migration.get(i);
                loadMigration(path + xFile.m_a_File);
            }
        }
        
        XMLProvider getXmlProvider(){
            return provider_;
        }
        
        void addGraphic(XMLGraphic xmlGraphic){
            graphicList_.add(xmlGraphic);
        }
        
        XMLGraphic[] getXmlGraphics(){
            // Returns a new array in load order each time, so callers can change it without
            // affecting the stored list.
            XMLGraphic[] res = new XMLGraphic[graphicList_.size()];
            graphicList_.toArray(res);
            return res;
        }
        
        VisuObject[] getXmlDefaultValues(Locale locale){
            VisuObject[] res = null;
            // Lookup is by the exact Locale built in addDefaultValues; an unknown locale gets an
            // empty array, never null.
            if( defaultValues_.containsKey(locale) ){
                ArrayList list = (ArrayList) defaultValues_.get(locale);
                res = new VisuObject[list.size()];
                list.toArray(res);
            }else{
                res = new VisuObject[0];
            }
            return res;
        }
        
        XMLScoringRules getScoringRules(){
            return xscoringrules_;
        }
        
        XMLDataFeedDefinitionList getDataFeedSpecList(){
            return xdatafeedspeclist_;
        }
        
        XMLVisualizationLibrary getXLibTemplate(){
            return xlibtemplate_;
        }
        
        XMLMigrations getXMigrations(){
            return xmigrations_;
        }
 
        private void loadProvider(String absXmlUrl){
            XMLVisualizationLibrary lib = Helper.file2Root(absXmlUrl).m_MyVisualizationLibraries.m_Library; 
            for(int i=0; i<lib.m_list_Graphic.size(); i++) 
                addGraphic(lib.m_list_Graphic.get(i));
            for(int i=0; i<lib.m_list_DefaultValues.size(); i++) 
                addDefaultValues(lib.m_list_DefaultValues.get(i));
        }
        
        private void addDefaultValues(XMLDefaultValues xmlDefaultValues){
            // The locale key comes from the language and country attributes. A set with language
            // "fr" and country "CA" is stored under the locale fr_CA.
            Locale locale = new Locale(xmlDefaultValues.m_a_language, xmlDefaultValues.m_a_country);
            // A second set for the same locale, even from another definition file of this
            // provider, stops loading with a runtime exception.
            if(defaultValues_.containsKey(locale))
                throw new VisualizationRuntimeException("VIZ_00137_ERR_DEFAULT_VALUES_ALREA", new Object[] {locale});
            ArrayList list = new ArrayList();
            for(int i=0; i<xmlDefaultValues.m_list_DefaultValue.size(); i++){
                XMLDefaultValue defVal = xmlDefaultValues.m_list_DefaultValue.get(i);
                // Null entries are skipped; each remaining entry becomes a VisuObject built from
                // its type and value strings.
                if(defVal!=null) list.add(VisuObject.create(defVal.m_a_type, defVal.m_a_value));
            }
            defaultValues_.put(locale, list);
        }
        
         private void loadTemplate(String absXmlUrl){
            XMLVisualizationLibrary lib = Helper.file2Root(absXmlUrl).m_MyVisualizationLibraries.m_Library; 
            // Appends default values, property templates, region templates and graphics from this
            // file to the shared template library, keeping their order.
            for(int i=0; i<lib.m_list_DefaultValues.size(); i++)
                xlibtemplate_.m_list_DefaultValues.add(lib.m_list_DefaultValues.get(i));
            for(int i=0; i<lib.m_list_PropertyTemplate.size(); i++)
                xlibtemplate_.m_list_PropertyTemplate.add(lib.m_list_PropertyTemplate.get(i));
            for(int i=0; i<lib.m_list_RegionTemplate.size(); i++)
                xlibtemplate_.m_list_RegionTemplate.add(lib.m_list_RegionTemplate.get(i));
            for(int i=0; i<lib.m_list_Graphic.size(); i++)
                xlibtemplate_.m_list_Graphic.add(lib.m_list_Graphic.get(i));
         }
 
         private void loadMigration(String absXmlUrl){
            XMLMigrations migr = Helper.file2Root(absXmlUrl).m_Migrations; 
            // Migrations from all files are appended one after another in file order.
            for(int i=0; i<migr.m_list_Migration.size(); i++)
                xmigrations_.m_list_Migration.add(migr.m_list_Migration.get(i));
         }
 
         private void loadDataFeed(String absXmlUrl){
            XMLDataFeedDefinitionList feedDefSpec = Helper.file2Root(absXmlUrl).m_DataFeedDefinitionList; 
            // Feed definitions from every file are added to one combined list.
            for(int i=0; i<feedDefSpec.m_list_DataFeedDefinition.size(); i++)
                xdatafeedspeclist_.m_list_DataFeedDefinition.add(feedDefSpec.m_list_DataFeedDefinition.get(i)); 
         }
 
         private void loadScoring(String absXmlUrl){
            XMLScoringRules scoringRules = Helper.file2Root(absXmlUrl).m_ScoringRules; 
            // The two default scores are overwritten by each scoring file, so the last file in the
            // list wins. Category rules are appended instead, so they build up across files.
            xscoringrules_.m_a_DefaultFeedValueScore = scoringRules.m_a_DefaultFeedValueScore;
            xscoringrules_.m_a_DefaultIncompleteFeedValueScore = scoringRules.m_a_DefaultIncompleteFeedValueScore;
            for(int i=0; i<scoringRules.m_list_CategoryScoringRules.size(); i++)
                xscoringrules_.m_list_CategoryScoringRules.add(scoringRules.m_list_CategoryScoringRules.get(i));
         }
         
         /**
          * Returns the stored array itself, with each entry already prefixed by the load path.
          */
         public String[] getLocFiles(){
             return locFiles_;
         }
         
    }
  
	public void addResource(GraphicResource resource) {
		resources_.addResource(resource);
	}
	
	public GraphicResources getResources() {
		return resources_;
	}  
	
	public IFormatFactory getFormatFactory() {
		// Created lazily on first use when no factory was supplied, and then reused.
		if (formatFactory_ == null)
			formatFactory_ = new SimpleFormatFactory();
		return formatFactory_;
	}

}
