/*
 * Static helpers that swap an object's identity and black box for exceptional variants supplied by
 * the Perspective. isExceptionalObject tells whether the swap applies; each create method looks up
 * getExceptionalID and returns its input unchanged when the lookup yields null.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjClassID;

/**
 * Mutualize factorised code
 */
public class ExceptionalRiser
{
    private ExceptionalRiser()
    {
    	// not instantiable
    }
    
    public static boolean isExceptionalObject (Perspective perspective, IdentObj id)
    {
    	
        	// All three conditions must hold, and && stops at the first false one.
        	return perspective.haveExceptionalRisers() && 
        		   id.canBeExceptional()                 && 
        		   perspective.isExceptionalAllowed();          
    
    }
    
    public static IBlackBox createExceptionBlackBox (Perspective perspective, IdentObj id, IBlackBox initialBlackBox)
    {
        IBlackBox finalBlackBox = initialBlackBox;
            
        IdentObj exceptionalIOBJ =	perspective.getExceptionalID(id);
        
        if (exceptionalIOBJ != null)
        {
        	// The new black box is built from the exceptional identity rather than from the
        	// initial black box.
        	finalBlackBox = new BlackBoxObj(perspective, exceptionalIOBJ);
        }
            
        return finalBlackBox;
    }
    
    public static IdentObj createExceptionIdentObj (Perspective perspective, IdentObj id)
    {
        IdentObj finalIdentObj = id;
            
        IdentObj exceptionalIOBJ =	perspective.getExceptionalID(id);
        
        if (exceptionalIOBJ != null)
        {
        	// The new identity keeps the series, group and misc IDs and only shifts the object ID
        	// by the exceptional offset; the looked-up identity serves only as the trigger.
        	int nObjectID = ObjClassID.addExceptionalOffset (id.getObjectID());
        	finalIdentObj = new IdentObj(nObjectID, id.getSeriesID(), id.getGroupID()).changeMisc(id.getMiscID());
        }
            
        return finalIdentObj;
    }


}
