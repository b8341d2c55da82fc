package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_2D_Pie;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.place.PlaceUtilities;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IChartSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Color;
import java.awt.Panel;

/**
 * Chart settings held in a property store. Each accessor reads or writes one Attr on one IdentObj
 * through getFromLook and putToLook. Getters cast the stored object to the expected wrapper and
 * unbox it. A value stored under the same key with another type throws ClassCastException, and a
 * null result throws NullPointerException on unboxing.
 */
public class PerspectiveBase extends Panel implements IChartSettings
    {

    /* - - - - - - - - - G L O B A L   D A T A   S E R I E S   P R O P E R T I E S - - - - - - - - - */

    public int getSeriesLooping()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.SeriesLooping)).intValue(); }
    /**
     * All settings in this group are stored on Identity.ID_GLOBAL. The setter boxes the int, and
     * the getter casts back to Integer.
     */
    public void setSeriesLooping(int v)    { putToLook(Identity.ID_GLOBAL, Attr.SeriesLooping, new Integer(v)); }
            
    public int getRiserBorderMode()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.RiserBorderMode)).intValue(); }
    public void setRiserBorderMode(int v)    { putToLook(Identity.ID_GLOBAL, Attr.RiserBorderMode, new Integer(v)); }
    
    public boolean getOverdrawSkip()   { return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.OverdrawSkip)).booleanValue(); }
    public void setOverdrawSkip(boolean v)    { putToLook(Identity.ID_GLOBAL, Attr.OverdrawSkip, new Boolean(v)); }
    
    public boolean getInterpretAsHLOC()            { return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.InterpretAsHLOC)).booleanValue(); }
    public void setInterpretAsHLOC(boolean v)             { putToLook(Identity.ID_GLOBAL, Attr.InterpretAsHLOC,        new Boolean(v)); }

    public boolean getUseSeriesBorderDefaults()            { return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.UseSeriesBorderDefaults)).booleanValue(); }
    public void setUseSeriesBorderDefaults(boolean v)             { putToLook(Identity.ID_GLOBAL, Attr.UseSeriesBorderDefaults,        new Boolean(v)); }

    /**
     * Unlike the other global getters, this does no unboxing, so a missing entry comes back as
     * null rather than throwing.
     */
    public Color getSeriesDefaultBorderColor()            { return ((Color) getFromLook(Identity.ID_GLOBAL, Attr.SeriesDefaultBorderColor)); }
    public void setSeriesDefaultBorderColor(Color v)             { putToLook(Identity.ID_GLOBAL, Attr.SeriesDefaultBorderColor,        v); }

    public boolean getSeriesDefaultTransparentBorderColor()            { return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.SeriesDefaultTransparentBorderColor)).booleanValue(); }
    public void setSeriesDefaultTransparentBorderColor(boolean v)             { putToLook(Identity.ID_GLOBAL, Attr.SeriesDefaultTransparentBorderColor,        new Boolean(v)); }

    
    public boolean getStackedDataValueSum()            { return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.StackedDataValueSum)).booleanValue(); }
    public void setStackedDataValueSum(boolean v)             { putToLook(Identity.ID_GLOBAL, Attr.StackedDataValueSum,        new Boolean(v)); }
    
    public int getFillMissingData()            { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.FillMissingData)).intValue(); }
    public void setFillMissingData(int v)             { putToLook(Identity.ID_GLOBAL, Attr.FillMissingData,        new Integer(v)); }
    
    public int getNumMissingDataSegments()            { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.NumMissingDataSegments)).intValue(); }
    public void setNumMissingDataSegments(int v)             { putToLook(Identity.ID_GLOBAL, Attr.NumMissingDataSegments,        new Integer(v)); }
    


    /* - - - - - - -  G L O B A L . . . A X I S . . . T I T L E . . . P R O P E R T I E S - - - - - - - - */


    public boolean getFontSizeAbsolute(IdentObj ido) 
        { return((Boolean) getFromLook(ido, Attr.FontSizeAbsolute)).booleanValue(); }
    /**
     * The int overloads wrap id in a new IdentObj and delegate, so both forms address the same
     * property.
     */
    public boolean getFontSizeAbsolute(int id) 
        { return getFontSizeAbsolute(new IdentObj(id)); }
            
    public void setFontSizeAbsolute(IdentObj ido, boolean v) 
        { putToLook(ido, Attr.FontSizeAbsolute         , new Boolean(v));    }    
    public void setFontSizeAbsolute(int id, boolean v) 
        { setFontSizeAbsolute(new IdentObj(id), v); }      
                
            
    /* - - - - - - - - - G L O B A L .  L E G E N D .  P R O P E R T I E S - - - - - - - - - */
    public int getLegendSeriesStart()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.LegendSeriesStart)).intValue(); }
    public void setLegendSeriesStart(int v)    { putToLook(Identity.ID_GLOBAL, Attr.LegendSeriesStart, new Integer(v)); }

    public int getLegendSeriesCount()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.LegendSeriesCount)).intValue(); }
    public void setLegendSeriesCount(int v)    { putToLook(Identity.ID_GLOBAL, Attr.LegendSeriesCount, new Integer(v)); }
    
    public int getLegendMarkerSizeMax()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.LegendMarkerSizeMax)).intValue(); }
    public void setLegendMarkerSizeMax(int v)    { putToLook(Identity.ID_GLOBAL, Attr.LegendMarkerSizeMax, new Integer(v)); }
    

    /* - - - - - - - - - O R D I N A L . .  L A B E L . . PROPERTIES - - - - - - - - - */

    public int getO1LabelAutoAngle()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.O1LabelAutoAngle)).intValue(); }
    public void setO1LabelAutoAngle(int v)    { putToLook(Identity.ID_GLOBAL, Attr.O1LabelAutoAngle, new Integer(v)); }
    
    /**
     * O2 label skipping goes through the shared skip helpers with Identity.O2Label, not a numbered
     * IdentObj.
     */
    public int  getO2LabelAutoSkip()    { return getAutoSkip         (           Identity.O2Label         );             }
    public void setO2LabelAutoSkip(int v)	    { setAutoSkip         (           Identity.O2Label, v       );          }
    public int  getO2LabelSkipCount()   { return getSkipCount        (           Identity.O2Label         );             }
    public void setO2LabelSkipCount(int v)    { setSkipCount        (           Identity.O2Label, v       );          }
    public int  getO2LabelSkipBegin()   { return getSkipBegin        (           Identity.O2Label         );             }
    public void setO2LabelSkipBegin(int v)    { setSkipBegin        (           Identity.O2Label, v       );          }
    

    /* - - - - - - - - - Y 1 . . . P R O P E R T I E S - - - - - - - - - */

    public boolean getY1ExcludeMinLabel            ()                      { return getExcludeMinLabel      (new IdentObj(528));                }
    public void setY1ExcludeMinLabel               (boolean toggle)        { setExcludeMinLabel             (new IdentObj(528), toggle);               }
    public boolean getY1LabelAutofit                   ()                      { return getAutofit                     (new IdentObj(528));}
            public void setY1LabelAutofit             (boolean toggle)        { setAutofit                        (new IdentObj(528), toggle);               }
    public boolean getY1LabelDisplay                    ()                      { return getDisplay              (new IdentObj(528));                }
    public void setY1LabelDisplay               (boolean toggle)        { setDisplay                     (new IdentObj(528), toggle);               }
    
    
    public boolean getY1LabelStagger               ()                      { return getLabelStagger         (new IdentObj(528));                }
    public void setY1LabelStagger                  (boolean toggle)        { setLabelStagger                (new IdentObj(528), toggle);               }
    /**
     * Y1 scale settings are keyed on object 2004: log scale, include zero, min, max and their auto
     * flags. Labels use 528, and the major and minor grids use 529 and 530. A getter and setter
     * pair must use the same id for a stored value to be read back.
     */
    public boolean getY1LogScale                   ()                      { return getLogScale             (new IdentObj(2004));                }
    public void setY1LogScale                      (boolean toggle)        { setLogScale                    (new IdentObj(2004), toggle);               }
    public boolean getY1MajorGridDisplay           ()                      { return getDisplay              (new IdentObj(529));            }
    public void setY1MajorGridDisplay              (boolean toggle)        { setDisplay                     (new IdentObj(529), toggle);           }
    public double  getY1MajorGridStep              ()                      { return getGridStep             (new IdentObj(529));            }
    public void setY1MajorGridStep                 (double value)          {             setGridStep        (new IdentObj(529), value);
                                                                                           // With cascade on, an explicit step also turns auto
                                                                                           // step off for the same grid object 529. With
                                                                                           // cascade off, the auto flag keeps its previous
                                                                                           // value. The step is stored before the auto flag
                                                                                           // changes.
                                                                                           if (getCascade()) setY1MajorGridStepAuto(false    ); }
    public boolean getY1MajorGridStepAuto          ()                      { return getGridStepAuto         (new IdentObj(529));            }
    public void setY1MajorGridStepAuto             (boolean toggle)        { setGridStepAuto                (new IdentObj(529), toggle);           }
    public int getY1MajorGridStyle                 ()                      { return getGridStyle            (new IdentObj(529));            }
    public void setY1MajorGridStyle                (int gridStyleID)       { setGridStyle                   (new IdentObj(529), gridStyleID);      }
    public boolean getY1MinorGridDisplay           ()                      { return getDisplay              (new IdentObj(530));            }
    public void setY1MinorGridDisplay              (boolean toggle)        { setDisplay                     (new IdentObj(530), toggle);           }
    public double getY1MinorGridStep               ()                      { return getGridStep             (new IdentObj(530));            }
    /**
     * Unlike the major grid setter, this never touches the auto flag, even with cascade on.
     */
    public void setY1MinorGridStep                 (double value)          { setGridStep                    (new IdentObj(530), value);            }
    public boolean getY1MinorGridStepAuto          ()                      { return getGridStepAuto         (new IdentObj(530));            }
    public void setY1MinorGridStepAuto             (boolean toggle)        { setGridStepAuto                (new IdentObj(530), toggle);           }
    public int getY1MinorGridStyle                 ()                      { return getGridStyle            (new IdentObj(530));            }
    public void setY1MinorGridStyle                (int gridStyleID)       { setGridStyle                   (new IdentObj(530), gridStyleID);      }
    /**
     * A log scale cannot reach zero, so while Y1 is log-scaled this reports false whatever is
     * stored on 2004. The stored flag is left intact and shows again once log scale is turned off.
     */
    public boolean getY1MustIncludeZero            ()                      { if (getY1LogScale())  return                                     false; 
                                                                             return getScaleMustIncludeZero(new IdentObj(2004));                }
    /**
     * Stores the flag even while log scale is on. The getter masks it until log scale is turned
     * off.
     */
    public void setY1MustIncludeZero               (boolean toggle)        { setScaleMustIncludeZero        (new IdentObj(2004), toggle);               }
    public double getY1ScaleMax                    ()                      { return getScaleMax             (new IdentObj(2004));                }
    public void setY1ScaleMax                      (double  value)         { setScaleMax                    (new IdentObj(2004),value);                 }
    public boolean getY1ScaleMaxAuto               ()                      { return getScaleMaxAuto         (new IdentObj(2004));                }
    public void setY1ScaleMaxAuto                  (boolean value)         { setScaleMaxAuto                (new IdentObj(2004), value);                } 
    public double getY1ScaleMin                    ()                      { return getScaleMin             (new IdentObj(2004));                }
    public void setY1ScaleMin                      (double  value)         { setScaleMin                    (new IdentObj(2004), value);                }
    public boolean getY1ScaleMinAuto               ()                      { return getScaleMinAuto         (new IdentObj(2004));                }
    public void setY1ScaleMinAuto                  (boolean value)         { setScaleMinAuto                (new IdentObj(2004), value);                } 
    /**
     * The Y1 title lives on object 6. Its display, autofit and text all share that id.
     */
    public boolean getY1TitleAutofit                   ()                      { return getAutofit                     (new IdentObj(6));}
    public void setY1TitleAutofit                   (boolean toggle)        { setAutofit                    (new IdentObj(6), toggle);             }
    public boolean getY1TitleDisplay               ()                      { return getDisplay              (new IdentObj(6));                }
    public void setY1TitleDisplay                  (boolean toggle)        { setDisplay                     (new IdentObj(6), toggle);               }
    public String getY1TitleString                 ()                      { return getTextString           (new IdentObj(6));                }
    public void setY1TitleString                   (String primary)        { setTextString                  (new IdentObj(6), primary);
                                                                                           // With cascade on, a non-empty title also switches
                                                                                           // the Y1 title display on. An empty string stores
                                                                                           // the text and leaves display as it was. Display is
                                                                                           // never switched off here. With cascade on, primary
                                                                                           // must not be null, since length() is called on it
                                                                                           // after the text is stored.
                                                                                           if (getCascade() && primary.length()>0)
                                                                                              setY1TitleDisplay(true);
                                                                                                                               }
            
            // THE Y1 ZERO  LINE
    public boolean getY1ZeroLineDisplay() { return getDisplay(new IdentObj(536)); }
    public void setY1ZeroLineDisplay(boolean v)   { setDisplay(new IdentObj(536), v); }
            
    // THE Y2 ZERO  LINE
    public boolean getY2ZeroLineDisplay() { return getDisplay(new IdentObj(537)); }
    public void setY2ZeroLineDisplay(boolean v)   { setDisplay(new IdentObj(537), v); }        
            
    /**
     * The Y3, Y4 and Y5 zero lines use objects 688, 693 and 698. Only display is exposed for them
     * here.
     */
    public boolean getY3ZeroLineDisplay() { return getDisplay(new IdentObj(688)); }
    public void setY3ZeroLineDisplay(boolean v)   { setDisplay(new IdentObj(688), v); }
            
    public boolean getY4ZeroLineDisplay() { return getDisplay(new IdentObj(693)); }
    public void setY4ZeroLineDisplay(boolean v)   { setDisplay(new IdentObj(693), v); }        
            
    public boolean getY5ZeroLineDisplay() { return getDisplay(new IdentObj(698)); }
    public void setY5ZeroLineDisplay(boolean v)   { setDisplay(new IdentObj(698), v); }        
            
            
    /* - - - - - - - - - Y 2 . . . P R O P E R T I E S - - - - - - - - - */
            
    public boolean getY2AxisDescending             ()                      { return getAxisDescending       (new IdentObj(2005));                }
    /**
     * Y2 keeps side, descending, off-scale and scale settings on 2005. Labels use 532, and the
     * grids use 533 and 534.
     */
    public void setY2AxisDescending                (boolean toggle)        { setAxisDescending              (new IdentObj(2005), toggle);               }
    public int getY2AxisSide                       ()                      { return getAxisSide             (new IdentObj(2005));                }
    public void setY2AxisSide                      (int side)              { setAxisSide                    (new IdentObj(2005), side);                 }
    public boolean getY2OffScaleDisplay            ()                      { return getDisplayOffScale      (new IdentObj(2005));                }
    public void setY2OffScaleDisplay               (boolean toggle)        { setDisplayOffScale             (new IdentObj(2005), toggle);               }
    public boolean getY2ExcludeMaxLabel            ()                      { return getExcludeMaxLabel      (new IdentObj(532));                }
    public void setY2ExcludeMaxLabel               (boolean labelOmitID)   { setExcludeMaxLabel             (new IdentObj(532), labelOmitID);          }
    public boolean getY2ExcludeMinLabel            ()                      { return getExcludeMinLabel      (new IdentObj(532));                }
    public void setY2ExcludeMinLabel               (boolean labelOmitID)   { setExcludeMinLabel             (new IdentObj(532), labelOmitID);          }
    public boolean getY2LabelAutofit                   ()                      { return getAutofit                     (new IdentObj(532));}
            public void setY2LabelAutofit             (boolean toggle)        { setAutofit                        (new IdentObj(532), toggle);               }
    public boolean getY2LabelDisplay               ()                      { return getDisplay              (new IdentObj(532));                }
    public void setY2LabelDisplay                  (boolean toggle)        { setDisplay                     (new IdentObj(532), toggle);               }
    public boolean getY2LabelStagger               ()                      { return getLabelStagger         (new IdentObj(532));                }
    public void setY2LabelStagger                  (boolean toggle)        { setLabelStagger                (new IdentObj(532), toggle);               }
    public boolean getY2LogScale                   ()                      { return getLogScale             (new IdentObj(2005));                }
    public void setY2LogScale                      (boolean toggle)        { setLogScale                    (new IdentObj(2005), toggle);               }
    public boolean getY2MajorGridDisplay           ()                      { return getDisplay              (new IdentObj(533));            }
    public void setY2MajorGridDisplay              (boolean toggle)        { setDisplay                     (new IdentObj(533), toggle);           }
    public double  getY2MajorGridStep              ()                      { return getGridStep             (new IdentObj(533));            }
    public void setY2MajorGridStep                 (double value)          {             setGridStep        (new IdentObj(533), value);
                                                                                           // Same cascade rule as Y1: an explicit Y2 major step
                                                                                           // turns auto step off on 533 only when cascade is
                                                                                           // on.
                                                                                           if (getCascade()) setY2MajorGridStepAuto(false ); }
    public boolean getY2MajorGridStepAuto          ()                      { return getGridStepAuto         (new IdentObj(533));            }
    public void setY2MajorGridStepAuto             (boolean toggle)        { setGridStepAuto                (new IdentObj(533), toggle);           }
    public int getY2MajorGridStyle                 ()                      { return getGridStyle            (new IdentObj(533));            }
    public void setY2MajorGridStyle                (int gridStyleID)       { setGridStyle                   (new IdentObj(533), gridStyleID);      }
    public boolean getY2MinorGridDisplay           ()                      { return getDisplay              (new IdentObj(534));            }
    public void setY2MinorGridDisplay              (boolean toggle)        { setDisplay                     (new IdentObj(534), toggle);           }
    public double getY2MinorGridStep               ()                      { return getGridStep             (new IdentObj(534));            }
    /**
     * Like Y1, the minor step setter leaves the auto flag alone.
     */
    public void setY2MinorGridStep                 (double value)          { setGridStep                    (new IdentObj(534), value);            }
    public boolean getY2MinorGridStepAuto          ()                      { return getGridStepAuto         (new IdentObj(534));            }
    public void setY2MinorGridStepAuto             (boolean toggle)        { setGridStepAuto                (new IdentObj(534), toggle);           }
    public int getY2MinorGridStyle                 ()                      { return getGridStyle            (new IdentObj(534));            }
    public void setY2MinorGridStyle                (int gridStyleID)       { setGridStyle                   (new IdentObj(534), gridStyleID);      }
    /**
     * Same rule as Y1: under a Y2 log scale this is always false, and the flag stored on 2005 is
     * kept.
     */
    public boolean getY2MustIncludeZero            ()                      { if (getY2LogScale())  return                                     false; 
                                                                                           return getScaleMustIncludeZero(new IdentObj(2005));                 }
    public void setY2MustIncludeZero               (boolean toggle)        { setScaleMustIncludeZero        (new IdentObj(2005), toggle);               }
    public double getY2ScaleMax                    ()                      { return getScaleMax             (new IdentObj(2005));                }
    public void setY2ScaleMax                      (double  value)         { setScaleMax                    (new IdentObj(2005), value);                }
    public boolean getY2ScaleMaxAuto               ()                      { return getScaleMaxAuto         (new IdentObj(2005));                }
    public void setY2ScaleMaxAuto                  (boolean value)         { setScaleMaxAuto                (new IdentObj(2005), value);                } 
    public double getY2ScaleMin                    ()                      { return getScaleMin             (new IdentObj(2005));                }
    public void setY2ScaleMin                      (double  value)         { setScaleMin                    (new IdentObj(2005), value);                } 
    public boolean getY2ScaleMinAuto               ()                      { return getScaleMinAuto         (new IdentObj(2005));                }
    public void setY2ScaleMinAuto                  (boolean value)         { setScaleMinAuto                (new IdentObj(2005), value);                } 
    /**
     * The Y2 title lives on object 7.
     */
    public boolean getY2TitleAutofit                   ()                      { return getAutofit                     (new IdentObj(7));}
    public void setY2TitleAutofit                  (boolean toggle)        { setAutofit                     (new IdentObj(7), toggle);               }



 /* - - - - - - - - - A X I S....A S S I G N M E N T..........P R O P E R T I E S - - - - - - - - - */
            
            public int getAxisAssignment(IdentObj ido)  
            { return ((Integer) getFromLook(ido, Attr.AxisAssignment)).intValue ();                   }
            /**
             * sID fills the middle slot of the IdentObj, and the first and last slots are fixed at
             * -3. The setter builds the same shape, so values written through the int form are
             * read back by it.
             */
            public int getAxisAssignment(int sID)  
            { return getAxisAssignment( new IdentObj(-3, sID, -3)             );                   }

    
            public void setAxisAssignment(IdentObj ido, int side)  
            { putToLook(ido, Attr.AxisAssignment, new Integer(side)); } 
            public void setAxisAssignment(int sID, int side)  
            { setAxisAssignment( new IdentObj(-3, sID, -3), side);}


    // A C T I V E   A U T O F I T
            
    public boolean getAutofit(IdentObj ido)   
        { return ((Boolean) getFromLook(ido, Attr.Autofit))   .booleanValue ();}

    public boolean getAutofit(int v)                              
    { return getAutofit(new IdentObj(v)); } 
            
            
    // Always stores false, whatever value is passed in.
    public void setAutofit(IdentObj ido, boolean u) 
    {
        putToLook(ido, Attr.Autofit,                new Boolean(false));
    }
            
            /**
             * Forwards u unchanged, but the IdentObj overload discards it, so getAutofit returns
             * false after either setter runs.
             */
            public void setAutofit(int v, boolean u)                          
            { setAutofit(new IdentObj(v),u); } 
            
            
    /**
     * Applies autofit by shrinking the text to fit now, rather than through the stored Autofit
     * flag, which setAutofit always writes as false.
     */
    public void autofitBackwardsCompatability(IdentObj target)
    {       
        // This object must be a Perspective at run time. On a plain PerspectiveBase the cast
        // throws ClassCastException before any work is done.
        Perspective cps = (Perspective) (this);
        boolean pie = cps.getGraphObject() instanceof JChart_2D_Pie;
        // Only the object id of target is compared. The other parts of the IdentObj play no role
        // in the redirect.
        boolean isObject14 = (14 == target.getObjectID());
        // on pie charts any object other than 14 is redirected to the pie group labels
        IdentObj ido = ((isObject14 == false) && pie) ? Identity.PieGroupLabel : target;
        // On a pie chart every target except object 14 becomes Identity.PieGroupLabel. On other
        // charts target is used as given.
        PlaceUtilities.shrinkToFit(cps, ido );
    }
            
    /**
     * The O1 minor grid count is kept on object 516.
     */
    public int  getO1MinorGridCount()   { return getGridCount        (           new IdentObj(516)             );    }
    public void setO1MinorGridCount(int v)    { setGridCount        (           new IdentObj(516), v       );         }

   // DATA TEXT API    ACCESSORS
            
    public int  getDataTextPosition()                          { return ((Integer) getFromLook(Identity.DataText, Attr.DataTextPosition)).intValue(); } 
    /**
     * Takes (level, seriesIndex), while the three-argument setter takes the value first, as (v, p,
     * s). Both resolve the target through getDataText.
     */
    public int  getDataTextPosition(int level, int seriesIndex)    
    { return ((Integer) getFromLook(getDataText(level,seriesIndex), Attr.DataTextPosition)).intValue(); } 

    /**
     * Writes the chart-wide Identity.DataText entry. This is separate from the per-series entries
     * written by the three-argument overload.
     */
    public void setDataTextPosition(int v) {putToLook(Identity.DataText, Attr.DataTextPosition, new Integer(v));}
    public void setDataTextPosition(int v, int p, int s) {putToLook(getDataText(p, s), Attr.DataTextPosition,new Integer(v));}
    
    /**
     * The secondary position exists only on Identity.DataText. There is no per-series form.
     */
    public int  getDataTextPositionSecondary()                          { return ((Integer) getFromLook(Identity.DataText, Attr.DataTextPositionSecondary)).intValue(); }
    public void setDataTextPositionSecondary(int v)                             {putToLook(Identity.DataText, Attr.DataTextPositionSecondary, new Integer(v));} 
    
    /* - - - - - - - - - M I S C E L L A N E O U S.........P R O P E R T I E S - - - - - - - - - 
     * -
     * */

    public boolean getX1AxisLineDisplay()   { return getDisplay(new IdentObj(523));    }
        /**
         * The X1, Y1 and Y2 axis lines use objects 523, 527 and 531. Only display is exposed for
         * them.
         */
        public void setX1AxisLineDisplay(boolean v)  { setDisplay(new IdentObj(523),v);      }
        
        public boolean getY1AxisLineDisplay() {return getDisplay(new IdentObj(527)); }
        public void setY1AxisLineDisplay(boolean v) {setDisplay(new IdentObj(527),v); }
        
        public boolean getY2AxisLineDisplay() {return getDisplay(new IdentObj(531)); }
        public void setY2AxisLineDisplay(boolean v) {setDisplay(new IdentObj(531),v); }
        
    // O1 AXIS LINE
            
    public boolean getO1AxisLineDisplay()            { return getDisplay(new IdentObj(513));           }
    public void setO1AxisLineDisplay(boolean v)             { setDisplay(new IdentObj(513), v);                         }        

        // DUAL AXIS LINE
    public boolean getDualAxisLineDisplay() { return getDisplay(new IdentObj(17)); }
    /**
     * The dual axis line uses object 17.
     */
    public void setDualAxisLineDisplay(boolean v) {setDisplay(new IdentObj(17), v);}
         
            
    
    /**
     * Stored as a Double, so the getter casts to Double before unboxing.
     */
    public double getStock52WeekLowValue ()   { return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.Stock52WeekLowValue)).doubleValue(); }

    public void setStock52WeekLowValue (double v)   
        {putToLook(Identity.ID_GLOBAL, Attr.Stock52WeekLowValue, new Double(v)); if (getCascade()) setStock52WeekLowDisplay(true); }
            

    /**
     * Works with any IdentObj. The Y2 accessors pass 2005.
     */
    public boolean getAxisDescending(IdentObj o){return ((Boolean)(getFromLook( o, Attr.AxisDescending   ))).booleanValue();}

    }
