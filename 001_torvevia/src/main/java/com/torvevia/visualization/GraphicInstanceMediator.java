package com.torvevia.visualization;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.IFeedMediator;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.IGraphicMediator;
import com.torvevia.visualization.graphic.IGraphicNode;
import com.torvevia.visualization.graphic.ILayer;
import com.torvevia.visualization.graphic.LayerDef;
import com.torvevia.visualization.graphic.PropertyDef;
import com.torvevia.visualization.graphic.VisuObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

/**
 * The mediator is responsible for creating and keeping the synchronism
 * between a graphic and its feeds. To achive this goal, it is responsible
 * for creating the layers of the graphic, it deduces from its internal 
 * status if a Feed is 'stackable' or 'layered'.
 */
public class GraphicInstanceMediator implements IGraphicMediator,
        IFeedMediator {

    private static final ILogger LOGGER = LoggerManager
            .getLogger(GraphicInstanceMediator.class);

    private GraphicInstance graphicInstance_;
    
    /**
     * Keyed by feed id, valued by layer id; several feeds may share one layer, so the map is
     * many-to-one.
     */
    private HashMap layersToFeedsMaps_;
    
    /**
     * Instanciates and starts the mediator 
     */
    public GraphicInstanceMediator (GraphicInstance graphicInstance) {
        graphicInstance_ = graphicInstance;
        layersToFeedsMaps_ = new HashMap();
    }

    /**
     * Returns the feeds to layers HashMap
     */
    HashMap getLayersToFeedsMap() {
    	return layersToFeedsMaps_;
    }
    
    private void checkLayersToFeedsMap() {
    }

    /**
     * Retrieves the layer to which the feed is attached
     */
    public ILayer getLayer(String feedId) {
        // A feed id absent from the map yields a null layer id, which is passed on to the graphic
        // lookup as is.
        checkLayersToFeedsMap();
        
        return graphicInstance_.getGraphic().getLayer(
                (String)layersToFeedsMaps_.get(feedId));
    }
    
    /**
     * Retrieves all Feeds attached to the given layer 
     */
    public Collection getFeeds(String layerId) {
        checkLayersToFeedsMap();
        
        // Returned as the Collection result; callers here only test its size or iterate it.
        Stack feedsInTheSameLayer = new Stack();
        
        Iterator feedsIds = layersToFeedsMaps_.entrySet().iterator();
        while (feedsIds.hasNext()) {
            Map.Entry feedEntry = (Map.Entry)feedsIds.next();
            if (((String)feedEntry.getValue()).equals(layerId)) {
            	Feed foundFeed = graphicInstance_.getFeeder()
                    .getCurrentDataFeed().findByUid((String) feedEntry.getKey());
            	
            	// Feeds no longer present in the current data feed
                // are dropped from the map
                if (foundFeed != null) {
                    feedsInTheSameLayer.push(foundFeed);
                } else {
                    // Removal goes through the iterator so the map is not modified under the
                    // running loop; after this, a layer whose only feeds are stale counts as
                    // empty.
                    feedsIds.remove();
                }
            }
        }
        
        return feedsInTheSameLayer;
    }

    // Implements IGraphicMediator features
    
    /**
     * @see IGraphicMediator#notifyPropertyUpdated(IGraphicNode node, PropertyDef def, VisuObject oldValue)  
     */
    public void notifyPropertyUpdated(IGraphicNode node, PropertyDef def, VisuObject oldValue) {
    }

    // Implements IFeedMediator features

    /**
     * Triggered when a new Feed is added to the feeder.
     * It figures out if the feed is layered or stacked
     */
    public void notifyFeedAdded(Feed feed) {
        // This cannot be conducted if we do not know the Graphic.
        if (graphicInstance_.getGraphic() == null) {
            // Layer placement below reads layers and layer definitions from the graphic, so a
            // graphic must exist first.
            throw new VisualizationInternalException(
                        "Cannot add Feeds when no graphic is determined yet!");
        }
            
        // Base feeds never get a layer and never enter the feed-to-layer map.
        if (feed.getFeedDef().isBaseFeed())     //it's a base feed
            return;
        
            LayerDef layerUsedToLink = null;

        // Holds the list of layer definitions that cannot be used for  
        // adding this new feed. These are definitions which layers
        // are already in use by a feed not corresponding to the
        // FeedGroupDefinition of the passed in feed

        Set invalidLayerDefinitions = new HashSet();

        LayerDef[] layerDefinitions = ((Graphic)graphicInstance_
                .getGraphic())
                .getLayerDefs();

        ILayer[] layers = graphicInstance_.getGraphic().getLayers();
        for (int index = 0; index < layers.length; index++) {
            // First preference: reuse an existing layer holding no live feed. Calling getFeeds
            // here also purges stale entries before the group checks below.
            if(getFeeds(layers[index].getId()).size() == 0) {
                //Found one layer empty, to be used
                layersToFeedsMaps_.put(feed.getId(), layers[index].getId());
                return;
            }
        }
        
        if (layerUsedToLink == null) {
            // Second preference: join an existing layer that already holds a feed of the same feed
            // group; layers whose feeds belong to other groups are remembered as unusable.
            for (int index = 0; index < layers.length; index++) {
                // For each analyzed layer, we check if it holds a feed
                // that refers to a different FeedGroupDefinition
                Iterator feeds = getFeeds(layers[index].getId()).iterator();
                while (feeds.hasNext()) {
                    Feed existingFeed = (Feed) feeds.next();
                    String chkExistingGroupId = existingFeed.getFeedDef()
                            .getFeedDefGroup().getId();
                    String chkNewFeedGroupId = feed.getFeedDef()
                            .getFeedDefGroup().getId();
                    // The break only leaves the feed loop; the outer loop is stopped by the check
                    // after it.
                    if (chkExistingGroupId.equals(chkNewFeedGroupId)) {
                        layerUsedToLink = layers[index].getLayerDef();
                        break;
                    }

                    // Recorded per non-matching feed, so one foreign-group feed is enough to
                    // exclude that layer definition.
                    invalidLayerDefinitions.add(layers[index].getLayerDef()
                            .getId());
                }

                if (layerUsedToLink != null)
                    break;
            }
        }

        // At last, we get a layer definition that is not marked as invalid
        if (layerUsedToLink == null) {
        	
        	// Guards the fallback to index 0 below, which would otherwise fail on an empty array.
        	if (layerDefinitions.length == 0) {
        		throw new VisualizationInternalException("No layers defined for this graphic Def:" + graphicInstance_.getGraphicDef().getId());
        	}
        	
            for (int index = 0; index < layerDefinitions.length; index++) {
                // Definitions are tried in declaration order; the first one not excluded wins.
                if (!invalidLayerDefinitions.contains(layerDefinitions[index]
                        .getId())) {
                        layerUsedToLink = layerDefinitions[index];
                        break;
                    }
            }

            // we have tested all layers but they were already used by other
            // feed-groups feeds, recycle the first layer definition.
            if (layerUsedToLink == null) {
                LOGGER.warn("All layers are busy, forcing into feed into first one...");
                // Forced choice: the feed may end up sharing a layer definition with other feed
                // groups.
                layerUsedToLink = layerDefinitions[0];
            }
        }

        // At this point, we have a layer definition. Now will instanciate
        // a layer and tie it to the current feed
        String layerId = 
            graphicInstance_.getGraphic().addLayer(layerUsedToLink);
        
        // Even when a matching layer was found, a new layer is added from its definition, so the
        // feed gets its own layer id.
        layersToFeedsMaps_.put(feed.getId(), layerId);
    }
    
    /**
     * @see IFeedMediator#checkRestrictions(int, String) 
     */
    public boolean checkRestrictions (int sizeFeeder, String restrictionName) {
        int minCount = graphicInstance_.getMinRestrictionCount(restrictionName);
        int maxCount = graphicInstance_.getMaxRestrictionCount(restrictionName);

        return checkRestrictions(sizeFeeder, minCount, maxCount);
    }
    
    /**
     * Checks whether the size <code>sizeFeeder</code> suits the limitations 
     * <code>minCount</code> and <code>maxCount</code>
     */
    boolean checkRestrictions(int sizeFeeder, int minCount, int maxCount) {
        boolean doesRestrictionsAreOK = true;
        
        // -1 means no bound. With min 1 and max -1, size 0 fails and any size of 1 or more passes;
        // with min 2 and max 3, size 4 fails.
        if(minCount == -1 && maxCount == -1)
            return doesRestrictionsAreOK;   //infinite
        
        if( (sizeFeeder > maxCount && maxCount != -1) ||
                (sizeFeeder < minCount && minCount != -1) ) {
            doesRestrictionsAreOK = false;  //condition violated
        }
        
        return doesRestrictionsAreOK;
    }
    
    /**
     * @see IFeedMediator#notifyFeedRemoved(Feed)
     */
    public void notifyFeedRemoved(Feed feed) {
        //If it is a base Feed, do not inform the Internal Graphic.
        if(feed.getFeedDef().isBaseFeed())
            return;

        //The Internal Graphic has to destroy the layer
        ILayer layer = getLayer(feed.getId()); 
        
        // Throws if the feed has no mapped layer, since getLayer then returns null.
        graphicInstance_.getGraphic().removeLayer(layer.getId());

        layersToFeedsMaps_.remove(feed.getId());
    }
    
    public void notifyFeedUpdated (Feed feed) {
        throw new NotImplementedException();
    }
    
    /**
     * @see IFeedMediator#notifyDataDescriptorUpdated()
     */
    public void notifyDataDescriptorUpdated() {
    	 // The descriptor is refreshed from the feeder before listeners are told, so they see the
    	 // new value.
    	 graphicInstance_.updateDataDescriptorFromFeeder();    	
         graphicInstance_.fireDataDescriptorChanged();
    }

    public void resetLayers() {
    	
    	if(graphicInstance_.getGraphic() != null){
    	  graphicInstance_.getGraphic().resetLayers();
    	}
    	// Cleared even when there is no graphic, so the map never outlives the layers.
    	layersToFeedsMaps_.clear();
    }
    
    /**
     * @param limit the maximum number of GraphicDescription to return
     * @param xCriteria the optional criteria used for scoring
     * @param context the optional scoring context
     * @return only the <code>limit</code> best graphicDescription(s), best first.
     */
    public GraphicDescription[] getBestGraphics(int limit , 
    		                                    String xCriteria,
                                                 String context) {
        LOGGER.info("Entering getBestGraphics");
        // Score objects are ordered by the TreeSet itself; two scores comparing equal keep only
        // one entry.
        final TreeSet graphicSet = new TreeSet();
        GraphicDescription[] bestGraphics = null;
        
        LocalizedEngine localizedEngine = graphicInstance_.getLocalizedEngine();
        
        // A copy is given to the scratch instance so turning it to each chart leaves this
        // instance's descriptor untouched.
        DataDescriptor dataDescriptor = 
            DataDescriptor.newInstance(graphicInstance_.getDataDescriptor());
        
        ProviderDescription[] providerDescriptions = localizedEngine.getProviders();
        
        //Creates a single private graphic instance used for the criteria evaluation 
        GraphicInstance privateGraphicInstance = new GraphicInstance(localizedEngine);
        privateGraphicInstance.setDataDescriptor(dataDescriptor);    
        
        for (int i = 0; i < providerDescriptions.length; i++) {
                      
            // Checks compatibility of all chart-types
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Provider:" + providerDescriptions[i].getName());
            }            	
            GraphicDescription[] graphicDescriptions = providerDescriptions[i].getGraphics();
            
            for (int x = 0; x < graphicDescriptions.length; x++) {
                // score only if the chart can be turned to and has its minimum feeds.

                if (LOGGER.isInfoEnabled()) {
                	StringBuffer buf = new StringBuffer();
                	buf.append("...Trying Graphic: ").
                		append("(id:"+graphicDescriptions[x].getId()).
                		append(") (name:"+graphicDescriptions[x].getName()).
                		append(") (desc:"+graphicDescriptions[x].getDescription() + ")");
                    LOGGER.info(buf.toString());
                }            	
                
                boolean acceptTransformation = true; 
                try {
                	// Any failure to turn to a chart just skips that chart; the loop goes on with
                	// the next one.
                	privateGraphicInstance.turnTo(graphicDescriptions[x].getId());
                	if (!privateGraphicInstance.getFeeder().hasMinimumFeeds()) {
                		acceptTransformation = false;
                	}
                }
                catch (Exception e) {
                	acceptTransformation = false;
                    LOGGER.info("Exception: " + e.toString() + " will trying turnTo in bestChart...");
                }                
                
                if (acceptTransformation) {

                    Score score = Score.computeScore(privateGraphicInstance, graphicDescriptions[x],xCriteria, context);
                    if (score.getScore() > 0) {
                        // Charts scoring zero or less are never returned.
                        graphicSet.add(score);
                    }
                }
            }
        }
        
        //Return <code>limit</code> number of graphics at the most
        bestGraphics = new GraphicDescription[
                graphicSet.size() > limit ? limit : graphicSet.size()];
         
        Iterator setIterator = graphicSet.iterator();
        
        //Fill from the end so that the highest scores come first
        int z = graphicSet.size() - 1;
        // The set iterates lowest score first. Example: 5 scores, limit 2 gives z = 4, 3, 2
        // skipped, then z = 1 and 0 get the two highest, so index 0 holds the best.
        while (z >= 0 && setIterator.hasNext()) {
        	if (z < bestGraphics.length) {
	    		Score insertedScore = (Score) setIterator.next();
	    		bestGraphics[z] = insertedScore.getGraphicDescription();
        	}
        	else {
        		setIterator.next();
        	}
        	z--;
        }
        graphicSet.clear();
     
        return bestGraphics;
    }
}
