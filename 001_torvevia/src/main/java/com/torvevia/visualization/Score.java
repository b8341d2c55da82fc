package com.torvevia.visualization;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLCategoryScoringRule;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLCategoryScoringRules;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLFeedScoringRule;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLFeedSpecification;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLScoringRules;

import java.util.ArrayList;
import java.util.Iterator;

/** score class*/
public final class Score implements Comparable {
    private final DataDescriptor dataContext_;
    private final GraphicDescription graphicDesc_;
    private final String businessDomainId_;
    private final String analysisTypeId_;
    /** The actual score (value computed in the current InstanceGraphic/Mediator/Feed contexts) */
    private final double score_;
    
    private static final ILogger LOGGER = LoggerManager.getLogger(Score.class);

    /**
     * ctor
     * @param dataContext
     * @param graphicDesc
     * @param bd
     * @param at
     * @param score
     */
    private Score(DataDescriptor dataContext, GraphicDescription graphicDesc, String bd, String at, double score) {
        // All fields are final and set only here; instances come only from computeScore.
        dataContext_=dataContext;
        graphicDesc_=graphicDesc;
        businessDomainId_=bd;
        analysisTypeId_=at;
        score_=score;
    }
    
    public String getAnalysisTypeId() {
        return analysisTypeId_;
    }

    public String getBusinessDomainId() {
        return businessDomainId_;
    }
    
    public GraphicDescription getGraphicDescription() {
        return graphicDesc_;
    }
    
    public double getScore() {
        return score_;
    }
    
    public DataDescriptor getDataContext() {
        return dataContext_;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o_) {
        if(this==o_) return 0;
        // Throws ClassCastException when o_ is not a Score.
        Score score=(Score)o_;
        if(getScore()>score.getScore())
            return 1;
        else if(getScore()<score.getScore())
            return -1;
        else
            return 0; // handle the equality case
    }
    
    /**
     * @param instgr
     * @param grdesc_
     * @param businessDomainId_
     * @param analysisTypeId_
     */
    @SuppressWarnings("unchecked")
    public static Score computeScore(GraphicInstance instgr, GraphicDescription grdesc_, String businessDomainId_, String analysisTypeId_) {
        XMLScoringRules scoreRules = instgr.getLocalizedEngine().getXMLScoringRules(); // will contain all the info to compute the final scoring

        // The possible scenarios are as follows:
        // Feeded : if we have found a rule that is matching the feeded values, then the *highest* score found is returned
        // Unfeeded : the default incomplete feed score is returned.

        // also if we operate with a backend graph at it does not get scored in the rule set it will automatically 
        // skipped and return the default value that has been precoded in the xml.
        Iterator it_rules = scoreRules.m_list_CategoryScoringRules.iterator();
        // Stays null until a category matches the graphic id; the code after the loops relies on
        // this to detect "graphic not listed".
        ArrayList frules = null;
        // Running maximum over matching feed rules; starts at 0.0, so only positive rule scores
        // can replace it.
        double tmpscore=0.0;
        double m_a_DefaultFeedValueScore =scoreRules.m_a_DefaultFeedValueScore;
        double m_a_DefaultIncompleteFeedValueScore =scoreRules.m_a_DefaultIncompleteFeedValueScore;
        
        // if dataContainer is Unfeeded:
        boolean unfeeded = instgr.getFeeder().getUnfeededDataContainers().size() >0;
        // Any unfeeded data container ends scoring early with the incomplete-feed default, before
        // any rule is checked.
        if(unfeeded) {
                                LOGGER.warn("Unfeeded dataContainers, returning default incomplete score !!");
                                double ret=m_a_DefaultIncompleteFeedValueScore;
                                LOGGER.info("Score for:" + instgr.getPublicGraphicId()+"="+ret);
                                return new Score(instgr.getDataDescriptor(), grdesc_, businessDomainId_, analysisTypeId_, ret);
        }
        
        // feeded:
        while(it_rules.hasNext()) { 
            // perform a match on the businessdomainid and the analysistypeid. .equals("") is a hack to make the score independent from businessdomain and analysis
            XMLCategoryScoringRules rule = (XMLCategoryScoringRules) it_rules.next();
            // A rule set is skipped when a non-empty id does not contain the rule's id as a
            // substring. An empty business domain or analysis type matches every rule set, so the
            // score then depends on the graphic id alone.
            if( (!businessDomainId_.equals("")&& businessDomainId_.indexOf(rule.m_a_BusinessDomain.toString())==-1) 
                || (!analysisTypeId_.equals("")&& analysisTypeId_.indexOf(rule.m_a_AnalysisType.toString())==-1)) {
                continue;
            }
            Iterator it_cats = rule.m_list_CategoryScoringRule.iterator();
            // iterate over categories:
            while(it_cats.hasNext()) {
                XMLCategoryScoringRule category = (XMLCategoryScoringRule) it_cats.next();
                // now perfrom the match on the given id
                if(category.m_a_PublicGraphidId.equals(instgr.getPublicGraphicId())){
                    // get the feed score rule(s)
                    frules = category.m_list_FeedScoringRule;
                    Iterator it_frules=frules.iterator();
                    // iterate over all feedscroringrules;
                    while(it_frules.hasNext()) { // loop over all the different feed score rules; useful to handle *and* + *or*
                        XMLFeedScoringRule fsrule = (XMLFeedScoringRule) it_frules.next(); // if all is true  in this rule, then assign score and go to next
                        
                        // A rule with no feed specifications keeps result true, so it always
                        // contributes its score.
                        boolean result=true;
                        // iterate over all feed specifications; all must be true to serve as feedscore; if false, go to the next and out see what is there (feeded)
                        Iterator it_fdspecs = fsrule.m_list_FeedSpecification.iterator();
                        while(it_fdspecs.hasNext()) {
                            XMLFeedSpecification fdspec = (XMLFeedSpecification)it_fdspecs.next();
                            // get the number of feeds based on the defid
                            int feedCount = instgr.getFeeder().getCurrentDataFeed().findByDefId(fdspec.m_a_FeedDefId).length;
                            // perfrom restriction check
                            boolean mediatorcheck = instgr.getMediator().checkRestrictions(feedCount, fdspec.m_a_min, fdspec.m_a_max);
                            // One failed specification rejects the whole rule (AND), and the
                            // remaining specifications are not checked.
                            if(!mediatorcheck) {                            
                                result=false;
                                break;
                            }
                        } // of loop over feed specs
                        // keep the highest score among the feed scoring rules whose specifications all hold
                        if(result) {    
                                                        // Rules act as alternatives (OR): with matching
                                                        // rules scoring 2.0 and 5.0 the result is 5.0,
                                                        // whatever their order.
                                                        tmpscore=fsrule.m_a_Score>tmpscore ? fsrule.m_a_Score:tmpscore; 
                        }
                    } // of looper over all possible feed scoring rules for that graphic (ORs)  
                    // ie we have exhausted all feed score rules for that graphic.
                }
            }   // of loop over categories
        }
                    // frules stays null only when no category in any matching rule set names this
                    // public graphic id. A graphic that is feeded but absent from the scoring
                    // rules gets the default feed score.
                    if (frules==null) {
                            LOGGER.info("Score for:" + instgr.getPublicGraphicId()+"="+m_a_DefaultFeedValueScore);
                            LOGGER.warn("Did not find any matching graphic id in scoring (although it was properly feeded)");                               
                            return new Score(instgr.getDataDescriptor(), grdesc_, businessDomainId_, analysisTypeId_, m_a_DefaultFeedValueScore);
                    }

                    // Only a matching rule with a score above 0.0 raises tmpscore, so 0.0 here
                    // means no rule both matched and scored positively. In that case the default
                    // feed score is used, as if restrictions had not matched.
                    if(tmpscore==0.0) {
                            LOGGER.info("Could not find any matching restrictions for the feed");
                            tmpscore=m_a_DefaultFeedValueScore;
                    }
                    // The guard avoids building the message string when info logging is off.
                    if (LOGGER.isInfoEnabled()) {
                            LOGGER.info("Score for:" + instgr.getPublicGraphicId()+"="+tmpscore);
                    }
                    return new Score(instgr.getDataDescriptor(), grdesc_, businessDomainId_, analysisTypeId_, tmpscore);
    }
}
