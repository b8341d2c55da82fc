/*
 * Lists the trendline kinds that TrendlineEngineFactory maps to engines; TrendlineSettings stores
 * a kind as its ordinal, so constant order is the stored encoding.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline;

public enum TrendlineType {
   FIT_NONE(),
   FIT_LINEAR(),
   FIT_QUADRATIC(),
   FIT_POLYNOMIAL(),
   FIT_HYPERBOLIC(),
   FIT_LOGARITHMIC(),
   FIT_MODHYPERBOLIC(),
   FIT_RATIONAL(),
   FIT_EXPONENTIAL(),
   FIT_MODEXPONENTIAL(),
   FIT_LOGQUADRATIC(),
   FIT_GEOMETRIC(),
   FIT_MOVINGAVG(),
   FIT_CONNECTED(),
   FIT_MEAN(),
   FIT_STDDEV(),
   FIT_SMOOTH(),
   ;

   /**
    * Scans values() in order, so 2 returns FIT_QUADRATIC, while a negative or out-of-range value
    * such as 99 returns FIT_NONE.
    */
   public static TrendlineType fromInt(int type) {
      for (TrendlineType f: TrendlineType.values()) {
         if (type == f.ordinal()) {
            return f;
         }
      }
      return FIT_NONE;
   }
}
