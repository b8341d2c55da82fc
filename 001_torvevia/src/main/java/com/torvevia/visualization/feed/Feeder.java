package com.torvevia.visualization.feed;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.dataexchange.definition.SortInfo;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.feed.definition.FeedDefGroup;
import com.torvevia.visualization.feed.definition.FeedDefType;
import com.torvevia.visualization.feed.generated.XMLDataFeed;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Keeps the current DataFeed and the normalized DataDescriptor derived from it, and forwards feed
 * events to the public mediator.
 */
public class Feeder implements IFeedMediator
{
    private final static ILogger LOGGER = LoggerManager.getLogger(Feeder.class);
    private DataFeedDefinition dataFeedDef_;
    private DataFeed       currentFeed_;
    private DataDescriptor currentDataDescriptor_; // apr&#232;s la derni&#232;re synchronisation
    private DataDescriptor originDataDescriptor_;

    private IFeedMediator publicMediator_;
    
    /**
     * Null until setOriginDataDescriptor or changeDefinition runs; hasUnfeededDataContainers
     * treats null as none.
     */
    private ArrayList unfeededDataContainers_;
    
    /**
     * @param dataFeedDef
     * @param feedMediator
     */
    public Feeder(DataFeedDefinition dataFeedDef, IFeedMediator feedMediator)
    {
        this.dataFeedDef_ = dataFeedDef;
        this.currentFeed_ = new DataFeed(this, dataFeedDef);
        this.currentDataDescriptor_  = null;
        this.originDataDescriptor_ = null;
        this.publicMediator_ = feedMediator;
    }

    /**
     * 
     * Create a new DataFeeder and deserialize input parameters to initialize it.
     * 
     * @param dataFeedDef
     * @param originDataDescriptor
     * @param feedMediator
     * @param xmlDataFeed
     * @param sh
     */
    public Feeder(DataFeedDefinition dataFeedDef, DataDescriptor originDataDescriptor, IFeedMediator feedMediator, XMLDataFeed xmlDataFeed, SerializationHelper sh)
    {
     	// The delegated constructor builds an empty DataFeed. It is replaced on the next line by
     	// one read from XML.
     	this(dataFeedDef, feedMediator); // pas de normalisation, ni de currentDataDescriptor
 		currentFeed_ = new DataFeed(this, dataFeedDef, originDataDescriptor, xmlDataFeed, sh);
 		// Set the origin DataDescriptor
 		this.originDataDescriptor_ = originDataDescriptor;
 		// After deserialization, the current descriptor starts equal to the origin, so the first
 		// sync only notifies when feeds differ from it.
 		this.currentDataDescriptor_  = originDataDescriptor;    	 
    }

    public Feed attach(String definitionId, DataContainer dataContainer)
    {
        Feed correspondingFeed = null;
    	try {
    		// While attaching, the DataFeed sees a mediator that swallows notifications. The
    		// finally block restores this Feeder even if attach throws.
    		currentFeed_.setMediator(new BouchonMediator(publicMediator_));
    		correspondingFeed = currentFeed_.attach(definitionId, dataContainer);
    		// May notify the public mediator directly when the normalized descriptor changes,
    		// before the feed-added event below.
    		syncDescriptor();
    	} finally {
    		currentFeed_.setMediator(this);
        }
		// The added-feed event is sent only after the real mediator is restored, and only when
		// attach returned a feed.
		if (null != correspondingFeed) {
			// un feed s'est cr&#233;&#233;, c'est &#233;videmment une mise &#224; jour
			notifyFeedAdded(correspondingFeed);
		}
		return correspondingFeed;
    }
    
    public Feed detach(String definitionId, DataContainer dataContainer)
    {
        Feed    correspondingFeed;
    	try {
	    	correspondingFeed =null;
	    	// Same suppression as attach; restored in finally.
	    	currentFeed_.setMediator(new BouchonMediator(publicMediator_));
    		correspondingFeed = currentFeed_.detach(definitionId, dataContainer);
    		syncDescriptor();
    	} finally {
    		currentFeed_.setMediator(this);
        }
		if (correspondingFeed != null) {
			// A removal is only reported once the feed holds no data containers. Detaching one of
			// several containers sends no feed event.
			if (correspondingFeed.getDataContainers().length == 0) {
				// un feed s'est supprim&#233;, c'est &#233;videmment une mise &#224; jour
				notifyFeedRemoved(correspondingFeed);
			}
    	}
		return correspondingFeed;
    }

    private void syncFeed() {
    	
    }
    
    /**
     * @param dataFeed
     * @param dataDescriptor Utilis&#233; pour recopier les tris existant
     * @return le DataDescriptor normalis&#233;, null si dataFeed est null
     */
    private DataDescriptor normalize(DataFeed dataFeed, DataDescriptor dataDescriptor )
    {
    	/**
    	 * Chaque DatasetDescriptor contiendra un groupe et un seul contenant un axis et plusieurs contenant des MeasureValues.
         */
        
    	if (dataFeed==null) {
    		// A null feed gives a null descriptor, not an empty one.
    		return null;
    	}
    	// Caches ensure one dataset, one axis per axis id and one value group per measure group
    	// id, shared across feed groups.
    	Hashtable datasetDescriptors    = new Hashtable();
        Hashtable axes                  = new Hashtable();
        Hashtable measureValuesGroupes  = new Hashtable();
        
        DataDescriptor normalizedDataDescripteur = new DataDescriptor();
        for(Iterator grpItr = dataFeed.getFeedGroupsIterator(); grpItr.hasNext();)
        {
            FeedGroup feedGroup = (FeedGroup)grpItr.next();
            
            //Construire une chaine en fonction des propri&#233;t&#233;s du FeedDefGroup
            
            // Chaines caractere necessaires pour g&#233;rer les FeedDefGroups  dont 
            // les groupes axes.MeasureGroups sont optionnels.
            
            String datasetkey = "singleDataset";
            // An empty measure group id or axis id means the def group contributes no such
            // element.
            String measureGroupId = feedGroup.getFeedDefGroup().getMeasureGroupId();
            String axisId = feedGroup.getFeedDefGroup().getAxisId();
            
            DataDescriptor dd = null;
            DatasetDescriptor datasetDescriptor = null;
            
            AnalysisAxis             axis                       = null;
            MeasureValuesGroup measureValuesGroup   = null;
            
            // check if DsDescriptor exists
            // create DatasetDescriptor if needed
            if(datasetDescriptors.containsKey(datasetkey) == false)
            {
                datasetDescriptor = new DatasetDescriptor();
                normalizedDataDescripteur.addDatasetDescriptor(datasetDescriptor);        
                datasetDescriptors.put(datasetkey, datasetDescriptor); // put it in hashtable
            }
            else
            {
                // else retrieve it
                datasetDescriptor = (DatasetDescriptor) datasetDescriptors.get(datasetkey);
            }
            // check if MeasureValuesGroup exists 
            if(!measureGroupId.equals(""))
            {
            	// create MeasureValuesGroup if needed
            	if(measureValuesGroupes.containsKey(measureGroupId) == false)
	            {
	                measureValuesGroup = new MeasureValuesGroup();
	                datasetDescriptor.addValueGroup(measureValuesGroup);
	                measureValuesGroupes.put(measureGroupId, measureValuesGroup); // put it in hashtable
	            }
	            else
	            {
	            	// else retrieve it
	                measureValuesGroup = (MeasureValuesGroup) measureValuesGroupes.get(measureGroupId);
	            }
            }            
            // check if AnalysisAxis exists
            if(!axisId.equals(""))
            {
            	// create axis if needed
            	if(axes.containsKey(axisId) == false)
	            {
	                axis = new AnalysisAxis();
	                datasetDescriptor.addAxis(axis);
	                axes.put(axisId, axis); // put it in hashtable
	            }
	            else
	            {
	                // else retrieve it
	                axis = (AnalysisAxis) axes.get(axisId);
	            }
            }
            // Dimension label containers go to the group's axis and measure values to its measure
            // group, in feed order.
            for(Iterator feedsItr = feedGroup.getFeedsIterator(); feedsItr.hasNext();)
            {
                Feed feed = (Feed)feedsItr.next();

                if(feed.getFeedDef().getFeedDefType() == FeedDefType.DIMENSIONLABELS)
                {
                    DataContainer[] dimensionLabels = feed.getDataContainers();
        
                    for(int i=0; i<dimensionLabels.length; i++)
                    {
                        axis.addDimensionLabels((DimensionLabels)dimensionLabels[i]);
                    }
                }
                else if(feed.getFeedDef().getFeedDefType() == FeedDefType.MEASUREVALUES)
                {
                    DataContainer[] measureValuesArray = feed.getDataContainers();
                    
                    for(int i=0; i<measureValuesArray.length; i++)
                    {
                        measureValuesGroup.addMeasureValues((MeasureValues)measureValuesArray[i]);
                    }
                }
                else
                {
                    // Any other feed definition type is rejected, which aborts normalization.
                    throw new VisualizationRuntimeException("VIZ_00083_ERR_NOT_SUPPORTED_YET_FE", new Object[]{feed.getFeedDef().getFeedDefType()});
                }
            }
        }
        // Sort infos from the first dataset of the previous descriptor are copied, so normalizing
        // does not drop existing sorts.
        if (dataDescriptor != null) {
            //on récupère le sortInfoList pour reconstruire le DataDescriptor normalisé
            SortInfo ddSortInfo = null;
            Iterator itr = dataDescriptor.getDatasetDescriptorList()[0].getSortInfoListIterator();
            while (itr.hasNext()) {
                ddSortInfo = (SortInfo) itr.next();
                normalizedDataDescripteur.getDatasetDescriptorList()[0].addSortInfo(ddSortInfo);
            }
        }
        return normalizedDataDescripteur;
    }
    
    private void syncDescriptor() {
    	if (currentFeed_==null) return;
    	// Comparing against the last descriptor means the public mediator is only notified when
    	// the data definition actually changed.
    	DataDescriptor normalizedDataDescripteur = normalize(currentFeed_, currentDataDescriptor_);
    	// on n'envoie pas la mise &#224; jour si la d&#233;finition des donn&#233;es n'a pas chang&#233;.
    	if (!normalizedDataDescripteur.equals(currentDataDescriptor_)) {
    		currentDataDescriptor_ = normalizedDataDescripteur;
    		//TODO ne notifier que s'il n'y a pas un cache d'action
            publicMediator_.notifyDataDescriptorUpdated();
        }
    }
    
    public DataFeedDefinition getDataFeedDefinition()
    {
        return dataFeedDef_;
    }
    
    public DataFeed getCurrentDataFeed()
    {
    	return currentFeed_;
    }
    
    public  DataDescriptor getCurrentDataDescriptor()
    {
        return currentDataDescriptor_;
    }
    
    public void setOriginDataDescriptor(DataDescriptor originDataDescriptor)
    {
        // Both origin and current start from the same descriptor; containers that fit no feed are
        // kept in unfeededDataContainers_.
        originDataDescriptor_ = originDataDescriptor;
        // Normalement ici le currentdataDescriptor est &#233;gal &#224; null
        currentDataDescriptor_ = originDataDescriptor;
        // initialize le feed avec le dataDescriptor
        // N'incorpore pas le detach
        unfeededDataContainers_ = currentFeed_.init(originDataDescriptor);
    }

    public boolean hasMinimumFeeds()
    {
    	if (currentFeed_==null||dataFeedDef_==null) {
    		return false;
    	}
    	// Optional groups are skipped. Every definition of a mandatory group needs at least one
    	// feed.
    	for(Iterator itrGroup  = dataFeedDef_.getFeedDefGroupIterator(); itrGroup.hasNext();)
        {
            FeedDefGroup feedDefGroup = (FeedDefGroup)itrGroup.next();
            
            // check the feed, only for non optional group
            if (feedDefGroup.isOptional())
            {
            	continue;
            }
            FeedDef[] feedDefArray = feedDefGroup.getFeedDefList();
            for(int i=0; i<feedDefArray.length; i++)
            {
                Feed[] feeds = currentFeed_.findByDefId(feedDefArray[i].getId());
                if(feeds == null || feeds.length==0)
                    return false;
            }
        }
        return true;
    }  

    // Beta fonctions

    public static DataFeedDefinition[] getBestDataFeedDefinition(DataFeedDefinition[] possibleDataFeeds, DataDescriptor dataDescriptor)
    {
        // Not implemented; calling it always throws.
        throw new NotImplementedException();
    }

    public static DataFeed getDefaultDataFeedDefiniton(DataFeedDefinition dataFeedDef, DataDescriptor dataDescriptor)
    {
        throw new NotImplementedException();
    }

    public static DataFeed changeGraph(DataFeedDefinition[] possibleDataFeedDefinitions, DataFeedDefinition currentDataFeedDefinition, DataFeedDefinition newDataFeedDefinition, DataFeed currentDataFeed, DataDescriptor dataDescriptor)
    {
        throw new NotImplementedException();
    }

    public void notifyFeedAdded(Feed feed)
    {
        // Forwarded unchanged; suppression during attach and detach is done by swapping in
        // BouchonMediator.
        publicMediator_.notifyFeedAdded(feed);
    }

    public void notifyFeedRemoved(Feed feed)
    {
        publicMediator_.notifyFeedRemoved(feed);
    }
    
    /**
     * Met &#224; jour l'&#233;tat g&#233;r&#233; par une action donn&#233;e
     * @param feed 
     */
    public void notifyFeedUpdated(Feed feed)
    {
        // Probablement sans int&#233;r&#234;t
    	throw new NotImplementedException();
    }

    public void notifyDataDescriptorUpdated()
    {
        // Notifier ? PS : Il peut y avoir pas mal de notifications
        throw new NotImplementedException();
    }

    public boolean checkRestrictions(int severity, String reason)
    {
        // Restriction checks always reach the public mediator, even while notifications are
        // suppressed.
        return publicMediator_.checkRestrictions(severity, reason);
    }

    /**
     * Switches to a new data feed definition, re-feeding the current data descriptor into it.
     * Throws if failOnSwitch is set and the data descriptor would change.
     */
    public void changeDefinition(DataFeedDefinition providingDataFeedDef, boolean failOnSwitch) {
        //Creation du nouveau DataFeed
        DataFeed tempDataFeed = new DataFeed(new BouchonMediator(publicMediator_), providingDataFeedDef);
        //Initialisation du tempDataFeed avec celui d'origine (si &#231;a ne passe pas des items ne peuvent pas changer de feeds
        unfeededDataContainers_ = tempDataFeed.init(currentDataDescriptor_);
        // Normalized against the current descriptor so its sort infos carry over and equality is
        // meaningful.
        DataDescriptor normalizedDataDescripteur = normalize(tempDataFeed, currentDataDescriptor_);
        boolean dataDescriptorHasChanged=true;
    	// on n'envoie pas la mise &#224; jour si la d&#233;finition des donn&#233;es n'a pas chang&#233;.
    	if (normalizedDataDescripteur.equals(currentDataDescriptor_)) {
    		dataDescriptorHasChanged = false;
    	} else if (unfeededDataContainers_.size() > 0 // si il y a des dataContainers non inject&#233;s dans le nouveau DataDescriptor,
        		&& normalizedDataDescripteur.subsetOf(currentDataDescriptor_)) {
    		// When some containers could not be fed and the result is a subset of the current
    		// descriptor, the switch is not treated as a change and does not trip failOnSwitch.
    		dataDescriptorHasChanged = false;
    	} else if (failOnSwitch) {
    		if (LOGGER.isDebugEnabled()) LOGGER.debug(normalizedDataDescripteur.toString() + "\n<>\n" + currentDataDescriptor_);
    		// Thrown before any field is replaced, so a failed switch leaves the current feed,
    		// definition and descriptor untouched.
    		throw new VisualizationRuntimeException("VIZ_00084_ERR_CANNOT_FIND_FEED_TRA");
    	}
    	// il s'agit bien d'un switch, mais le mediator n'est actif qu'&#224; ce moment.
		tempDataFeed.setMediator(this);
		currentDataDescriptor_ = normalizedDataDescripteur;
		//attribution du nouveau dataFeed au dataport principal
		currentFeed_ = tempDataFeed;
        dataFeedDef_ = providingDataFeedDef;
        //notifier le controller s'il le faut
        if (dataDescriptorHasChanged) {
            // Sent last, after the feed, descriptor and definition have all been swapped.
            publicMediator_.notifyDataDescriptorUpdated();
        }

    }
    
	/**
	 * @return the unfeededDataContainers
	 */
	public ArrayList getUnfeededDataContainers() {
		return unfeededDataContainers_;
	}
	
	public boolean hasUnfeededDataContainers()
	{
		// Null and empty both mean that every container found a feed.
		if (unfeededDataContainers_ == null)
		{
			return false;
		}
		if (unfeededDataContainers_.size() <= 0)
		{
			return false;
		}
		return true;
	}

    /**
     * Swallows all feed and descriptor notifications while still forwarding restriction checks.
     * Used to batch changes so Feeder reports them itself afterwards.
     */
    static final class BouchonMediator implements IFeedMediator {
    	private final IFeedMediator realMediator_;
    	
    	public BouchonMediator(IFeedMediator realMediator) {
    		this.realMediator_ = realMediator;
    	}
    	
        public void notifyFeedAdded(Feed feed)
        {
        	// Do Nothing
        }

        public void notifyFeedRemoved(Feed feed)
        {
        	// Do Nothing
        }

        public void notifyFeedUpdated(Feed feed)
        {
        	// Do Nothing
        }

        public void notifyDataDescriptorUpdated()
        {
        	// Do Nothing
        }

        public boolean checkRestrictions(int severity, String reason)
        {
        	return realMediator_.checkRestrictions(severity, reason);
        }

    }
}
