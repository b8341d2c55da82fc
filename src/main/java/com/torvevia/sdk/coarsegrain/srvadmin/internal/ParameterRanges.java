/*
 * Holds ParameterRange entries in insertion order; only package code creates it or adds ranges,
 * and getRanges returns the live backing Vector.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import java.util.Collection;
import java.util.Vector;

public class ParameterRanges
{
   private Collection<ParameterRange> _ranges = null;

   ParameterRanges()
   {
      _ranges = new Vector<ParameterRange>();
   }

   void addRange( ParameterRange range )
   {
      _ranges.add( range );
   }

   public Collection<ParameterRange> getRanges()
   {
      return _ranges;
   }
}
