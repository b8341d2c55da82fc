package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * This class contains all the generated messages in the Common Module for Italian locale.
 * />Warning: This is a generated file - do not edit
 */
public class VisuGeneratedMessages_it extends ListResourceBundle
{
    @Override
    public Object [] [] getContents ()
    {
        return contents;
    }
    
    final static Object [] [] contents = new Object [] [] {
   { "VPC_MSG_CALCULATION_NONE", "Nessun calcolo" }, 
   { "VPC_MSG_CALCULATION_SUM", "Somma" }, 
   { "VPC_MSG_CALCULATION_AVERAGE", "Media" }, 
   { "VPC_MSG_CALCULATION_MIN", "Minimo" }, 
   { "VPC_MSG_CALCULATION_MAX", "Massimo" }, 
   { "VPC_MSG_CALCULATION_PERCENTAGE", "Percentuale" }, 
   { "VPC_MSG_CALCULATION_OTHER", "Altro" }, 
   { "VPC_MSG_CALCULATION_MEDIAN", "Mediana" }, 
   { "VPC_MSG_CALCULATION_FIRST_QUARTILE", "Primo quartile" }, 
   { "VPC_MSG_CALCULATION_THIRD_QUARTILE", "Terzo quartile" }, 
   { "VPC_MSG_CALCULATION_QUANTILE", "Quantile" }, 
   { "VPC_MSG_CALCULATION_COUNT", "Conteggio" }
    } ;
}
