/*
 * Records a chart's drawing calls as a tree of display objects rooted in an XRoot, then writes
 * that tree out as XML. Each primitive turns its VisuColor arguments into integer colour ids with
 * DrawUtilities.getColor, then into XColor entries from the root's shared palette. It builds an X*
 * object tagged with the current region id and appends it to the current group through
 * addToDisplayList. startGroup and endGroup move the current group down and up the tree, so they
 * must be called in nested pairs. 3D bars and sectors go to the root as IXML3D children, and
 * outXML hands the root the stored background colour, texture and ghost flag.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.businessgraphics.rendering.Object3D;
import com.torvevia.visualization.businessgraphics.rendering.Point3D;
import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.flash.XArc;
import com.torvevia.visualization.commons.driver.graphic.flash.XCircle;
import com.torvevia.visualization.commons.driver.graphic.flash.XClip;
import com.torvevia.visualization.commons.driver.graphic.flash.XColor;
import com.torvevia.visualization.commons.driver.graphic.flash.XComplexPolygon;
import com.torvevia.visualization.commons.driver.graphic.flash.XCylinder;
import com.torvevia.visualization.commons.driver.graphic.flash.XFont;
import com.torvevia.visualization.commons.driver.graphic.flash.XGraphicArea;
import com.torvevia.visualization.commons.driver.graphic.flash.XGraphicObject;
import com.torvevia.visualization.commons.driver.graphic.flash.XGroup;
import com.torvevia.visualization.commons.driver.graphic.flash.XIcon;
import com.torvevia.visualization.commons.driver.graphic.flash.XLine;
import com.torvevia.visualization.commons.driver.graphic.flash.XMarker;
import com.torvevia.visualization.commons.driver.graphic.flash.XMarkerInstance;
import com.torvevia.visualization.commons.driver.graphic.flash.XPolygon;
import com.torvevia.visualization.commons.driver.graphic.flash.XRectangle;
import com.torvevia.visualization.commons.driver.graphic.flash.XRing;
import com.torvevia.visualization.commons.driver.graphic.flash.XRoot;
import com.torvevia.visualization.commons.driver.graphic.flash.XRoundedRectangle;
import com.torvevia.visualization.commons.driver.graphic.flash.XSector;
import com.torvevia.visualization.commons.driver.graphic.flash.XTextBlock;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

/**
 * The flash drawarea implementation for all the 2D and 3D chart drivers.
 * 
 */ 
public class FlashDrawArea extends XMLDrawArea implements IDraw3D {
   // bit mask for reading extended parameters passed as a flag value.
   public static final int SETTINGS_FLAG = 0x100;
   /** if this bit is set, text is drawn also as a bitmap image (created out from the BitmapDrawArea context) */
   public static final int TEXT_AS_BITMAP_FLAG = 0x200;
   /**
    * Like the other flag bits, this one only has an effect through the flags value that outXML
    * passes to the root's draw.
    */
   public static final int NO_INSTANCE_FLAG = 0x400;

   /**
    * Top of the group tree; it also owns the palette of colours, fonts, icons and markers and the
    * 3D children, so every id lookup in this class delegates to it.
    */
   private XRoot rootGroup_;
   /**
    * Group that addToDisplayList appends to; it starts at the root, startGroup moves it to the new
    * child and endGroup moves it back to the parent.
    */
   private XGroup currentGroup_;
   /**
    * Flag bits given to the constructor; drawText tests TEXT_AS_BITMAP_FLAG, and the two-argument
    * outXML passes them on.
    */
   private int flags_;
   /**
    * Background palette colour; it stays null until one of the setBgColor methods is called.
    */
   private XColor bgcolor_;
   /**
    * Only assigned when the one-argument setBgColor receives a texture colour; a later non-texture
    * call leaves the previous texture in place.
    */
   private VisuTexture bgTexture_;
   /**
    * Set once by applyGhostEffect and passed to the root when XML is written; nothing in this
    * class clears it.
    */
   private boolean applyGhostEffect_;
   
   /**
    * The tree starts as a lone root that is also the current group, so drawing calls made before
    * any startGroup land directly on the root.
    */
   public FlashDrawArea( ChartRenderer renderer, int flags )
   {
      super( renderer );
      flags_ = flags;
      rootGroup_ = new XRoot();
      currentGroup_ = rootGroup_;
      applyGhostEffect_ = false;
   }
   
   /**
    * With flags 0, TEXT_AS_BITMAP_FLAG is clear, so drawText never builds text bitmaps.
    */
   public FlashDrawArea( ChartRenderer renderer )
   {
      this( renderer, 0 );
   }
   
   @Override  
   public void setBgColor( VisuColor col )
   {
      // The background is resolved against the whole area, from (0,0) with the truncated width and
      // height, so gradients or textures span the full chart.
      bgcolor_ = getColor( DrawUtilities.getColor( col, this, 0.0, 0.0, (int)getWidth(), (int)getHeight() ) );
      // Null is replaced by TRANSPARENT so that getColorType is never called on null; the texture
      // is read from the original argument.
      VisuColor nonNullColor = ( col == null ) ? VisuColor.TRANSPARENT : col;
      
      switch ( nonNullColor.getColorType() ){
          case TEXTURE:
              VisuTexture tex = ( VisuTexture ) col.getColorContent();
              bgTexture_ = tex;
              break; 
          default:
              break;
      }
   }
   
   /**
    * Sets the background color to be used for all the chart drawing functions. In case there is a texture to be set, a fall
    * back color will be set.
    */
   @Deprecated
   @Override
   public void setBgColor( VisuColor col, VisuColor fallBackColor )
   {
      // Uses the fallback colour whenever col is not available for this area; unlike the
      // one-argument form, this variant never stores a background texture.
      if ( DrawUtilities.isColorAvailable( col, this ) )
      {
         bgcolor_ = getColor( DrawUtilities.getColor( col, this, 0.0, 0.0, (int)getWidth(), (int)getHeight() ) );
      }
      else
      {
         bgcolor_ = getColor( DrawUtilities.getColor( fallBackColor, this, 0.0, 0.0, (int)getWidth(), (int)getHeight() ) );
      }
   }

   /**
    * Children are appended in call order, and each object is stamped with the data context id that
    * is current at the moment of the call.
    */
   private void addToDisplayList( XGraphicObject obj )
   {
      currentGroup_.addChild( obj );
      obj.setDataID( getCurrentDataContextID() );
   }
   
   /**
    * Gradients and extended colours are registered in the root's palette, so the returned id is
    * valid in every group of the tree.
    */
   @Override
   public int gradientColor(int x, int y, int w, int h, int color1,
         int color2, VisuGradientOrientationType orient) {
      return rootGroup_.gradientColor( x, y, w, h, color1, color2, orient );
   }
   
   @Override
   public int extendedColor( int color1, int type, ArrayList< Object > params )
   {
      return rootGroup_.extendedColor( color1, type, params );
   }
   
   /**
    * Turns a palette id, such as one returned by DrawUtilities.getColor, into the root's XColor
    * entry.
    */
   public XColor getColor( int id )
   {
      return rootGroup_.getColor( id );
   }
   
   public int getColorAtIndex( int index )
   {
      return rootGroup_.getColorAtIndex( index );
   }

   public int getColorId( XColor color )
   {
      return rootGroup_.getColorId( color );
   }
   
   public int getFontId( XFont font )
   {
      return rootGroup_.getFontId( font );
   }
   
   public int getIconId( XIcon icon )
   {
      return rootGroup_.getIconId( icon );
   }
   
   public int getMarkerId( XMarker marker )
   {
      return rootGroup_.getMarkerId( marker );
   }
   
   /**
    * Defaults to a line width of 1 and an attach value of 5.
    */
   @Override
   public void rect( double x1, double y1, double x2, double y2,
         VisuColor edgeColor, VisuColor fillColor, int raisedEffect,
         int visibleBorders ) {
      rect( x1, y1, x2, y2, edgeColor, fillColor, raisedEffect,
            visibleBorders, 1, 5 );
   }

   @Override
   public void rect( double x1, double y1, double x2, double y2,
         VisuColor edgeColor, VisuColor fillColor, int raisedEffect,
         int visibleBorders, int lineWidth ) {
      
        rect( x1, y1, x2, y2, edgeColor, fillColor, raisedEffect,
            visibleBorders, lineWidth, 5 );
        
   }

   /**
    * Every plain rectangle becomes a roundedRect with zero radii and roundedCorners 0, which
    * builds an XRectangle.
    */
   @Override
   public void rect( double x1, double y1, double x2, double y2,
         VisuColor edgeColor, VisuColor fillColor, int raisedEffect,
         int visibleBorders, int lineWidth, int attach ) {
        roundedRect( x1, y1, x2, y2, 0, 0, edgeColor, fillColor, raisedEffect, visibleBorders, lineWidth, attach, 0 );
   }
   
   @Override
   public void complexPolygon( double x[][], double y[][],  VisuColor edgeColor,
          VisuColor fillColor, int lineWidth ) {
      // transparent or null color results in nothing visible, avoid it
      if ( DrawUtilities.isTransparent(edgeColor)
            && DrawUtilities.isTransparent(fillColor) )
         return;

      XColor fill, edge;

      // With a MARKER edge, the fill is resolved against the bounding box of every ring together;
      // for rings with x values {2,8} and {5,12}, x1 is 2, x2 is 12 and the width passed is
      // iCeil(10) = 10.
      if (edgeColor == VisuColor.MARKER) {
         // we have texture supplied as colour.
         double x1 = Double.MAX_VALUE;
         double y1 = Double.MAX_VALUE;
         double x2 = -Double.MAX_VALUE;
         double y2 = -Double.MAX_VALUE;
         for ( int i = 0; i< x.length; i++) {
           double[] xi = x[i];
           double[] yi = y[i];
           // compute real bounding rect
           for (int j = 0; j < xi.length; j++) {
             x1 = Math.min(x1, xi[j]);
             x2 = Math.max(x2, xi[j]);
             y1 = Math.min(y1, yi[j]);
             y2 = Math.max(y2, yi[j]);
           }
         }
         // Fill and edge share one XColor; a transparent fill gets a fresh XColor(0xFF000000)
         // instead of a palette lookup.
         fill = edge = DrawUtilities.isTransparent(fillColor) ? new XColor( 0xFF000000 ) :
               getColor( DrawUtilities.getColor( fillColor, this, DrawArea.iRound(x1), DrawArea.iRound(y1), 
                     DrawArea.iCeil(x2 - x1), DrawArea.iCeil(y2 - y1)) );
      } else {
         // Outside the MARKER case, colours are resolved with an empty area (0,0,0,0), so no
         // per-shape bounds reach the colour.
         fill = DrawUtilities.isTransparent(fillColor) ? new XColor( 0xFF000000 ) :
           getColor( DrawUtilities.getColor( fillColor, this, 0.0, 0.0, 0, 0) );
         // When edge and fill are the same reference, the fill XColor is reused and the colour is
         // not resolved a second time.
         edge = edgeColor == fillColor ? fill
            : DrawUtilities.isTransparent(edgeColor) ? new XColor( 0xFF000000 ) :
              getColor( DrawUtilities.getColor( edgeColor, this, 0.0, 0.0, 0, 0) );
      }

      // The ring arrays are handed over as they are, together with the line width and the current
      // region id.
      XComplexPolygon poly = new XComplexPolygon( x, y, fill, edge, lineWidth, getCurrentRegionId() );
      addToDisplayList( poly );
   }
   
   /**
    * Does the same as complexPolygon for a single ring; only the first l points count, both for
    * the texture bounds and for the XPolygon.
    */
   @Override
   protected void doPolygon( double x[], double y[], int l, VisuColor edgeColor,
         VisuColor fillColor, int lineWidth ) {
      // transparent or null color results in nothing visible, avoid it
      if ( DrawUtilities.isTransparent(edgeColor)
            && DrawUtilities.isTransparent(fillColor) )
         return;

      XColor fill, edge;

      if (edgeColor == VisuColor.MARKER) {
         // we have texture supplied as colour.
         double x1 = Double.MAX_VALUE;
         double y1 = Double.MAX_VALUE;
         double x2 = -Double.MAX_VALUE;
         double y2 = -Double.MAX_VALUE;
         // compute real bounding rect
         for (int i = 0; i < l; i++) {
           x1 = Math.min(x1, x[i]);
           x2 = Math.max(x2, x[i]);
           y1 = Math.min(y1, y[i]);
           y2 = Math.max(y2, y[i]);
         }
         fill = edge = DrawUtilities.isTransparent(fillColor) ? new XColor( 0xFF000000 ) :
               getColor( DrawUtilities.getColor( fillColor, this, DrawArea.iRound(x1), DrawArea.iRound(y1), 
                     DrawArea.iCeil(x2 - x1), DrawArea.iCeil(y2 - y1)) );
      } else {
         fill = DrawUtilities.isTransparent(fillColor) ? new XColor( 0xFF000000 ) :
           getColor( DrawUtilities.getColor( fillColor, this, 0.0, 0.0, 0, 0) );
         edge = edgeColor == fillColor ? fill
            : DrawUtilities.isTransparent(edgeColor) ? new XColor( 0xFF000000 ) :
              getColor( DrawUtilities.getColor( edgeColor, this, 0.0, 0.0, 0, 0) );
      }

      XPolygon poly = new XPolygon( x, y, l, fill, edge, lineWidth, getCurrentRegionId() );
      addToDisplayList( poly );
   }
   
   /**
    * The base colour comes from colors[0], whose content must be a VisuRGBA, and each entry must
    * be a VisuColorEx whose parameter becomes the luminosity for that vertex. Unlike the other
    * primitives, there is no transparency check here.
    */
   @Override
   public void shadedPolygon( double x[], double y[], int l,
         VisuColor colors[], boolean drawFilling, boolean drawEgdes ) {
      
      int basergba = ((VisuRGBA)colors[0].getColorContent()).intValue();
      XColor fill = new XColor( basergba );
      double[] luminosities = new double[ colors.length ];
      for( int i = 0; i < colors.length; ++i )
         luminosities[i] = ( (VisuColorEx)colors[i] ).getParam();
      
      // One luminosity is stored per colour, so the colors array is expected to line up with the l
      // vertices.
      XPolygon poly = new XPolygon( x, y, l, fill, luminosities, getCurrentRegionId() );
      addToDisplayList( poly );
   }
   
   public void sector( double[] x, double[] y, VisuColor edgeColor,
         VisuColor fillColor ) {
      sector( x, y, edgeColor, fillColor, 1);
   }

   /**
    * && binds tighter than ||, so the call returns when both colours are transparent or when x is
    * null or empty; otherwise both colours are resolved even if one of them is transparent.
    */
   public void sector( double[] x, double[] y, VisuColor edgeColor,
           VisuColor fillColor, int lineWidth ) {

      if ( DrawUtilities.isTransparent(edgeColor) && DrawUtilities.isTransparent(fillColor) 
            || x == null || x.length == 0 )
         return;

      XColor fill = getColor( DrawUtilities.getColor( fillColor, this, 0.0, 0.0, 0, 0) );
      XColor edge = getColor( DrawUtilities.getColor( edgeColor, this, 0.0, 0.0, 0, 0) );

      // The point count is x.length, so y must have at least as many entries.
      XSector sect = new XSector( x, y, x.length, fill, edge,
            lineWidth, getCurrentRegionId() );
      addToDisplayList( sect );
   }

   public void ring( double[] x, double[] y, VisuColor edgeColor,
         VisuColor fillColor ) {
      ring( x, y, edgeColor, fillColor, 1);
   }

   /**
    * Uses the same early-return rule as sector: both colours transparent, or no points, means
    * nothing is added.
    */
   public void ring( double[] x, double[] y, VisuColor edgeColor,
         VisuColor fillColor, int lineWidth ) {

      if ( DrawUtilities.isTransparent(edgeColor) && DrawUtilities.isTransparent(fillColor) 
            || x == null || x.length == 0 )
         return;

      XColor fill = getColor( DrawUtilities.getColor( fillColor, this, 0.0, 0.0, 0, 0) );
      XColor edge = getColor( DrawUtilities.getColor( edgeColor, this, 0.0, 0.0, 0, 0) );

      XRing ring = new XRing( x, y, x.length, fill, edge, lineWidth, getCurrentRegionId() );
      addToDisplayList( ring );
   }

   @Override
   public void circle( double cx, double cy, double rx, double ry,
         VisuColor edgeColor, VisuColor fillColor ) {
      circle( cx, cy, rx, ry, edgeColor, fillColor, 1);
   }

   @Override
   public void circle( double cx, double cy, double rx, double ry,
         VisuColor edgeColor, VisuColor fillColor, int lineWidth )
   {
      // transparent or null color results in nothing visible, avoid it
      if ( DrawUtilities.isTransparent(edgeColor)
            && DrawUtilities.isTransparent(fillColor) )
         return;
      
      // The rounded values are used only for the colour bounds; for cx=10.4 and rx=3.6 the box
      // starts at 10-4=6 with width 8, while XCircle still gets the unrounded values.
      int icx = (int)Math.round( cx );
      int icy = (int)Math.round( cy );
      int irx = (int)Math.round( rx );
      int iry = (int)Math.round( ry );
      
      XColor fill, edge;
      if (edgeColor == VisuColor.MARKER) {
         // we have texture supplied as colour.
         fill = edge = DrawUtilities.isTransparent(fillColor) ? new XColor( 0xFF000000 ) : 
            getColor( DrawUtilities.getColor( fillColor, this, icx - irx, icy - iry, irx * 2, iry * 2 ) );
      } else {
         fill = DrawUtilities.isTransparent(fillColor) ? new XColor( 0xFF000000 ) : 
           getColor( DrawUtilities.getColor( fillColor, this, 0.0, 0.0, 0, 0) );
         // A transparent edge reuses the fill colour, so the outline blends into the fill.
         edge = DrawUtilities.isTransparent(edgeColor) ? fill :
            getColor( DrawUtilities.getColor( edgeColor, this, icx - irx, icy - iry, irx * 2, iry * 2) );
      }
      
      XCircle circle = new XCircle( cx, cy, rx, ry, fill, edge, lineWidth, getCurrentRegionId() );
      addToDisplayList( circle );
   }
   
   @Override
   public void arc( double cx, double cy, double rx, double ry,
         double start, double end, VisuColor color ) {
      arc( cx, cy, rx, ry, start, end, color, 1 );
   }

   /**
    * The line colour is resolved against the truncated (cx, cy, rx, ry), which is passed as x, y,
    * width and height.
    */
   @Override
   public void arc( double cx, double cy, double rx, double ry,
         double start, double end, VisuColor lineColor, int lineWidth )
   {
      // transparent or null color results in nothing visible, avoid it
      if ( DrawUtilities.isTransparent(lineColor) )
         return;

      XColor col = DrawUtilities.isTransparent(lineColor) ? new XColor( 0xFF000000 ) :
         getColor( DrawUtilities.getColor( lineColor, this, (int)cx, (int)cy, (int)rx, (int)ry) );

      XArc arc = new XArc( cx, cy, rx, ry, start, end, col, lineWidth, getCurrentRegionId() );
      addToDisplayList( arc );
   }

   @Override
   public void cylinder( double cx, double cy, double rx, double ry,
         double start, double end, double dx, double dy, VisuColor edgeColor,
         VisuColor fillColor )
   {
      cylinder( cx, cy, rx, ry, start, end, dx, dy, edgeColor, fillColor, 1 );
   }
   
   @Override
   public void cylinder( double cx, double cy, double rx, double ry,
         double start, double end, double dx, double dy, VisuColor edgeColor,
         VisuColor fillColor, int lineWidth) {
      
      if ( DrawUtilities.isTransparent(edgeColor) && DrawUtilities.isTransparent(fillColor) )
         return;
      
      // A transparent fill gets the constant XColor, while a transparent edge falls back to the
      // fill.
      XColor fill = DrawUtilities.isTransparent(fillColor) ? new XColor( 0xFF000000 ) :
         getColor( DrawUtilities.getColor( fillColor, this, 0.0, 0.0, 0, 0) );
      XColor edge = DrawUtilities.isTransparent(edgeColor) ? fill :
         getColor( DrawUtilities.getColor( edgeColor, this, 0.0, 0.0, 0, 0) );
         
      XCylinder cyl = new XCylinder( cx, cy, rx, ry, dx, dy, start, end, 
            fill, edge, getCurrentRegionId() );
      addToDisplayList( cyl );
   }
   
   /**
    * Draws the side face as a parallelogram; for x1=0, y1=10, x2=4, y2=10, dx=2 and dy=3 the
    * corners are x {0,2,6,4} and y {10,7,7,10}.
    */
   @Override
   public void surface(double x1, double y1, double x2, double y2, 
         double dx, double dy, VisuColor edgeColor, VisuColor fillColor) {
      
      if ( DrawUtilities.isTransparent(edgeColor) && DrawUtilities.isTransparent(fillColor) )
         return;
      
      // A transparent edge is replaced by the fill colour before the polygon call, so only a fully
      // transparent face is skipped.
      VisuColor edge = DrawUtilities.isTransparent(edgeColor) ? fillColor : edgeColor;
      double[] x = { x1, x1+dx, x2+dx, x2 };
      double[] y = { y1, y1-dy, y2-dy, y2 };
      polygon( x, y, 4, edge, fillColor );
   }
   
   @Override
   public void ringSector( double cx, double cy, double rx, double ry, double rx2, 
         double ry2, double s, double e, 
         VisuColor sEdgeColor, VisuColor eEdgeColor, 
         VisuColor aEdgeColor, VisuColor fillColor) {
      ringSector( cx, cy, rx, ry, rx2, ry2, s, e, 
            sEdgeColor, eEdgeColor, aEdgeColor, fillColor, 1 );
   }
   
   /**
    * Only the arc edge and the fill decide the early return; the start and end edges fall back to
    * the arc edge, which in turn falls back to the fill.
    */
   @Override
   public void ringSector( double cx, double cy, double rx, double ry, double rx2, 
         double ry2, double s, double e, 
         VisuColor sEdgeColor, VisuColor eEdgeColor, 
         VisuColor aEdgeColor, VisuColor fillColor, int lineWidth ) {
   
      if ( DrawUtilities.isTransparent(aEdgeColor) && DrawUtilities.isTransparent(fillColor) )
         return;
   
      XColor fcol = DrawUtilities.isTransparent(fillColor) ? new XColor( 0xFF000000 ) :
         getColor( DrawUtilities.getColor( fillColor, this, 0.0, 0.0, 0, 0) );
   
      XColor aecol = DrawUtilities.isTransparent(aEdgeColor) ? fcol :
         getColor( DrawUtilities.getColor( aEdgeColor, this, 0.0, 0.0, 0, 0) );
   
      XColor secol = DrawUtilities.isTransparent(sEdgeColor) ? aecol :
         getColor( DrawUtilities.getColor( sEdgeColor, this, 0.0, 0.0, 0, 0) );
   
      XColor eecol = DrawUtilities.isTransparent(eEdgeColor) ? aecol :
         getColor( DrawUtilities.getColor( eEdgeColor, this, 0.0, 0.0, 0, 0) );
   
      // The radii are sorted so argument order does not matter; rx=5 with rx2=20 gives an outer
      // radius of 20 and an inner radius of 5.
      double lrx1 = Math.max( rx, rx2 );
      double lrx2 = Math.min( rx, rx2 );
      double lry1 = Math.max( ry, ry2 );
      double lry2 = Math.min( ry, ry2 );
   
      // Only when both inner radii are positive does the shape become a ring over [s,e]; otherwise
      // it is a solid XSector, the only branch that receives the start and end edge colours.
      if (lrx2 > 0 && lry2 > 0)
         addToDisplayList( new XRing( cx, cy, lrx1, lry1, lrx2, lry2, s, e,
                        fcol, aecol, lineWidth, getCurrentRegionId() ) );
      else
         addToDisplayList( new XSector( cx, cy, lrx1, lry1, s, e,
                     fcol, aecol, secol, eecol, lineWidth, getCurrentRegionId() ) );
   }
   
   /**
    * A full ring is a ring sector from 0 to 360 with one edge colour on every side.
    */
   @Override
   public void ring( double cx, double cy, double rx, double ry, double rx2,
         double ry2, VisuColor edgeColor, VisuColor fillColor ) {
      this.ringSector( cx, cy, rx, ry, rx2, ry2, 0, 360,
         edgeColor, edgeColor, edgeColor, fillColor );
   }
   
   @Override
   public void ring( double cx, double cy, double rx, double ry, double rx2,
           double ry2, VisuColor edgeColor, VisuColor fillColor, int lineWidth ) {
        this.ringSector( cx, cy, rx, ry, rx2, ry2, 0, 360,
           edgeColor, edgeColor, edgeColor, fillColor, lineWidth );
   }
   
   @Override
   public void drawText( FormattedText txt, double x, double y, int alignment ) {
      // dIconX walks across the icons; shiftedX is where the text block starts and advances past
      // icons only when the text is not right-aligned.
      double dIconX = x;
      double shiftedX = x; 
      double marginOffset = 0;
      double dx = 0, dy = 0;
      
      // horizontal alignment: 2 = center, 4 = right
      if ( (alignment & TextUtilities.HCENTER) != 0 )
         dx = -txt.getWidth() / 2;
      else if ( (alignment & TextUtilities.RIGHT) != 0 ) {
         dx -= txt.getWidth();
         marginOffset = -txt.getHMargin();
      } else {
         marginOffset = txt.getHMargin();
      }
      // vertical alignment: 0x10 = center, 0x20 = bottom
      if ( (alignment & TextUtilities.VCENTER) != 0 )
         dy = -txt.getTextHeight() / 2;
      else if ( (alignment & TextUtilities.BOTTOM) != 0 )
         dy = -txt.getTextHeight();
      
      // An angle of 89 degrees is snapped to 90.
      int angleDeg = txt.getAngle();
      if ( angleDeg == 89 )
         angleDeg = 90;

      // The angle is negated in radians; the rotated offsets below are applied only to icons, not
      // to the text block.
      double angleRad = -angleDeg * Math.PI / 180.0d;
      
      Iterator< IconBlock > itr = txt.iconIterator();
      while ( itr.hasNext() ){
         IconBlock ib = itr.next();
         Icon icon = ib.getIcon();
         
         // Rotates the alignment offset by the text angle; at 90 degrees cos is 0 and sin is -1,
         // so dx=-20 and dy=-5 give rdx=-5 and rdy=20.
         double rdx = dx * Math.cos( angleRad ) - dy * Math.sin( angleRad );
         double rdy = dy * Math.cos( angleRad ) + dx * Math.sin( angleRad ); 
         drawIcon( icon, dIconX + rdx, y + rdy, null, angleDeg );
         
         // Each icon advances the next icon's x by its width plus its margin, along the unrotated
         // x axis.
         dIconX += icon.getWidth() + ib.getMargin() ;
         if ((alignment & TextUtilities.RIGHT) == 0) {
        	 shiftedX += icon.getWidth() + ib.getMargin() ;
         }
      }
      // Without a font, only the icons are drawn.
      VisuFont font = txt.getFont();
      if ( font == null )
        return;
      
      // When the font colour's alpha component equals 0xFF, the method stops here, so icons are
      // drawn but no text block is added.
      if( font.getFontColor().getAlpha() == 0xFF ){
         return;
      }
      
      XColor col = new XColor(font.getFontColor().intValue());
      // The font height is scaled by the area's font resolution factor, and the style is stored as
      // its integer value.
      XFont f = new XFont( TextUtilities.getFontFamilyNames( font ), font.getHeight(getFontResolutionFactor()), font.getStyle().intValue() );
      
      // The net text width removes the icon advance and both margins; a text width of 100, icons
      // totalling 24 and a margin of 3 give 100-24-6=70.
      double textBlockRealWidth = txt.getTextWidth() - ( ( dIconX - x ) ) - 2 * txt.getHMargin();
      double textBlockRealHeight = txt.getTextHeight();
      
      // The box width is the full width minus the icon advance, and the box keeps the original y.
      XTextBlock xtb = new XTextBlock( txt.getFullText(), f, angleDeg, col, 
    		  null,
              shiftedX + marginOffset, y, txt.getWidth() - ( ( dIconX - x ) ), txt.getHeight(), alignment,
              textBlockRealWidth, textBlockRealHeight, getCurrentRegionId() );
      
      // Each text line is copied into the block in iterator order before the block joins the
      // display list.
      Iterator< TextBlock > itr1 = txt.iterator();
      while (itr1.hasNext()) {
         xtb.addLine(itr1.next());
      }
      addToDisplayList( xtb );
  
      if ( (flags_ & TEXT_AS_BITMAP_FLAG) != 0 ) {
         // The point-to-pixel factor comes from the area DPI and is used to pull the anchor inward
         // from the right and bottom edges.
         double pt2px = SizeUnit.getConversionFactor( SizeUnit.POINT, SizeUnit.PIXEL, getDPI() );
         double w = textBlockRealWidth;
         double h = textBlockRealHeight;
         double anchorX = 0, anchorY = 0;
         // place the text anchor inside the bitmap according to the alignment
         switch ( alignment & TextUtilities.HMASK ) {
            case TextUtilities.LEFT:
               anchorX = 0;
               break;
            case TextUtilities.RIGHT:
               anchorX = w - pt2px;
               break;
            default:
               anchorX = ( w - pt2px / 2 ) / 2;
               break;
         }
         // With h=20 and a factor of 2, top gives 0, bottom gives 18 and centre gives (20-2)/2=9.
         switch ( alignment & TextUtilities.VMASK ) {
            case TextUtilities.TOP:
               anchorY = 0;
               break;
            case TextUtilities.BOTTOM:
               anchorY = h - pt2px;
               break;
            default:
               anchorY = ( h - pt2px ) / 2;
               break;
         }

         // A scratch bitmap of ceil(w) by ceil(h) pixels on a transparent background holds the
         // rasterised text.
         BitmapDrawArea bda = new BitmapDrawArea( null, getDPI() );
         bda.setSize( Math.ceil( w ), Math.ceil( h ) );
         bda.setBgColor( VisuColor.TRANSPARENT );
         // Icons and the horizontal margin are removed only for the bitmap pass and then restored,
         // so the caller's FormattedText ends up as it was before the call.
         List<IconBlock> savedIcons = txt.getIconBlocks();
         double savedHMargin = txt.getHMargin();
         txt.setIconBlocks( Collections.emptyList() );
         txt.setHMargin( 0 );
         bda.drawText( txt, anchorX, anchorY, alignment, 0 );
         txt.setIconBlocks( savedIcons );
         txt.setHMargin( savedHMargin );
         // encode pixels of the bitmap
         int[] pixels = bda.getBGDrawArea().pixels;
         // For a text box of 70.2 by 19.5 this gives 71*20 = 1420 pixels, read row after row from
         // the start of the pixel array.
         int l = ( int ) Math.ceil( w ) * ( int ) Math.ceil( h );
         DataStyle[] ds = txt.getDataStyles();
         byte[] bytes;
         // with data styles keep full ARGB, otherwise only the alpha level; the result is ZLIB compressed
         if ( ds != null && ds.length != 0 ) {
            bytes = new byte[ l * 4 ];
            int j = 0;
            for ( int i = 0; i < l; ++i ) {
               int pixel = pixels[ i ];
               bytes[ j++ ] = ( byte ) ( ( pixel >> 24 ) & 0xFF ); // alpha
               bytes[ j++ ] = ( byte ) ( ( pixel >> 16 ) & 0xFF ); // red
               bytes[ j++ ] = ( byte ) ( ( pixel >>  8 ) & 0xFF ); // green
               bytes[ j++ ] = ( byte ) ( ( pixel       ) & 0xFF ); // blue
            }
         } else {
            bytes = new byte[ l ];
            for ( int i = 0; i < l; ++i ) {
                int pixel = pixels[ i ];
                bytes[ i ] = ( byte ) ( pixel >> 24 );
            }
         }
         
         // The stream must be closed before toByteArray so that deflate flushes its last block;
         // the compressed bytes are Base64 encoded.
         ByteArrayOutputStream baos = new ByteArrayOutputStream( 64 * 1024 );
         DeflaterOutputStream zlib = new DeflaterOutputStream( baos );
         try {
            zlib.write( bytes );
            zlib.close();
            xtb.setEncodedImage( Base64Coder.encode( baos.toByteArray() ) );
         } catch ( IOException e ) {
            // On an I/O failure the block is kept with a null image, so the text still appears in
            // the output.
            xtb.setEncodedImage( null );
         }
         
      }
   }
   
   @Override
   public void line( double x1, double y1, double x2, double y2,
         VisuColor lineColor, int lineWidth ) {
      line( x1, y1, x2, y2, lineColor, lineWidth, false );
   }

   @Override
   public void line( double x1, double y1, double x2, double y2,
         VisuColor lineColor, int lineWidth, boolean join) {
      
      line( x1, y1, x2, y2, lineColor, lineWidth, join, 0 );
    }

   @Override
   public void line( double x1, double y1, double x2, double y2,
           VisuColor lineColor, int lineWidth, boolean join, int lineStyle )
   {
      if ( DrawUtilities.isTransparent(lineColor) )
         return;

      // Style 0 uses the plain palette colour; any other style builds an extended colour of type
      // 10 with a gap value chosen per style, which requires lineColor to hold a VisuRGBA.
      int color;
      if(lineStyle == 0)
    	  color = DrawUtilities.getColor( lineColor, this, 0.0, 0.0, 0, 0);
      else{
    	  ArrayList< Object > params = new ArrayList< Object >();  
    	  int gap;
    	  switch(lineStyle){
          	case 2:
          		gap = 0x505;
        		break;
          	case 1:
          		gap = 0x202;
          		break;
          	default:
          		gap = 0x5050205;
          }
          params.add( gap );
    	  color = extendedColor( (((VisuRGBA)lineColor.getColorContent()).intValue()), 10, params );
      }
      // The resulting id, plain or extended, is looked up in the root palette.
      XColor fill = getColor( color );
      XLine line = new XLine( x1, y1, x2, y2, fill, lineWidth, join, getCurrentRegionId() );
      addToDisplayList( line );
    }
   
   /**
    * Horizontal and vertical helpers draw 1-pixel, unjoined, solid lines.
    */
   @Override
   public void hLine( double x1, double x2, double y1, VisuColor lineColor )
   {
      line( x1, y1, x2, y1, lineColor, 1, false );
   }
   
   @Override
   public void vLine( double x1, double y1, double y2, VisuColor lineColor )
   {
      line( x1, y1, x1, y2, lineColor, 1, false );
   }

   @Override
   public void drawIcon( Icon ii, double x, double y, VisuColor fill )
   {
      drawIcon( ii, x, y, fill, 0 );
   }
   
   /**
    * A null fill gives a null XColor; the angle is in degrees, and drawText passes its rounded
    * text angle here.
    */
   void drawIcon( Icon ii, double x, double y, VisuColor fill, double a )
   {
      XColor fillColor = fill == null ? null : getColor( DrawUtilities.getColor( fill, this, 0.0, 0.0, 0, 0) );
      addToDisplayList( new XIcon( ii, x, y, fillColor, a, getCurrentRegionId() ) );
   }
   
   @Override
   public void startGroup( String name, double x, double y, double w, double h,
                   Map properties, int importance )
   {
      // The new group records the current region id and is attached as a child before it becomes
      // current; the parent link is what lets endGroup climb back up.
      XGroup newGroup = new XGroup( name, new Rectangle( x, y, w, h ), properties, importance, getCurrentRegionId() );
      currentGroup_.addChild( newGroup );
      newGroup.setParent( currentGroup_ );
      currentGroup_ = newGroup;
   }
   
   @Override
   public void endGroup()
   {
      // Each endGroup must match an earlier startGroup so that later drawing returns to the
      // enclosing group.
      currentGroup_ = currentGroup_.getParent();
   }
   
   @Override
   public void polygonEx( int[] polygon, double cx, double cy, double a,
                     double scaleX, double scaleY, VisuColor edgeColor, VisuColor fillColor )
   {
      // transparent or null color results in nothing visible, avoid it
      if ( DrawUtilities.isTransparent(edgeColor)
            && DrawUtilities.isTransparent(fillColor) )
         return;

      // Both colours are resolved even when one is transparent, and the marker is always drawn
      // with line width 1.
      XColor edge = getColor( DrawUtilities.getColor( edgeColor, this, 0.0, 0.0, 0, 0) );
      XColor fill = getColor( DrawUtilities.getColor( fillColor, this, 0.0, 0.0, 0, 0) );
      
      addToDisplayList( new XMarkerInstance( new XMarker( polygon ), cx, cy, a,
                        scaleX, scaleY, edge, fill, 1, getCurrentRegionId() ) );
   }
   
   /**
    * Set clipping rectangle
    */
   @Override
   public void setClipRect( double x1, double y1, double x2, double y2 )
   {
      // Corners become origin and size without the +1 that roundedRect adds, so (10,20)-(110,70)
      // gives a 100 by 50 clip.
      addToDisplayList( new XClip( x1, y1, x2 - x1, y2 - y1 ) );
   }
   
   /**
    * Write out XML representation of the drawing into supplied writer.
    */
   @Override
   public void outXML( GraphicInstance gi, XmlWriter writer ) throws XmlException
   {
      // Writes with the flags given to the constructor.
      outXML( gi, writer, flags_ );
   }
   
   @Override
   public void outXML( GraphicInstance gi, XmlWriter writer, int flags ) throws XmlException
   {
      // The root gets this area together with the background, the texture and the ghost flag for
      // the whole tree.
      rootGroup_.draw( this, writer, flags, gi, bgcolor_, bgTexture_, applyGhostEffect_ );
   }   
   
   @Override
   public byte[] outXML( GraphicInstance gi ) {
      try {
         // The buffer starts at 64 KiB and grows as needed; the writer is closed before the bytes
         // are taken so that all output is flushed.
         ByteArrayOutputStream out = new ByteArrayOutputStream( 64 * 1024 );
         XmlWriter writer = new XmlWriter( out, Charset.forName("UTF-8") );
         outXML( gi, writer );
         writer.close();
         return out.toByteArray();
      } catch ( Exception ex ) {
         // Any failure, checked or not, comes back wrapped in a RuntimeException.
         throw new RuntimeException( "Error pushing XML data.", ex );
      }
   }

   /**
    * An inner, non-static class so that outXML can reach the enclosing area's palette; the colour
    * is kept as the id resolved when the bar was added.
    */
   private class Bar3D implements IXML3D {
      
      private final double x_, z_, depth_, bottom_, top_;
      private final int col_;
      
      Bar3D( double x, double z, double depth, double bottomY, double topY, int col )
      {
         x_ = x;
         z_ = z;
         depth_ = depth;
         bottom_ = bottomY;
         top_ = topY;
         col_ = col;
      }
      
      @Override
      public void outXML( XmlWriter writer ) throws XmlException
      {
         writer.startElement( "B" );
         writer.attribute( "x", ValueUtilities.format( x_ ) );
         writer.attribute( "z", ValueUtilities.format( z_ ) );
         writer.attribute( "d", ValueUtilities.format( depth_ ) );
         writer.attribute( "b", ValueUtilities.format( bottom_ ) );
         writer.attribute( "t", ValueUtilities.format( top_ ) );
         // The stored id is mapped back to an XColor and then to that colour's palette id for the
         // attribute.
         writer.attribute( "c", ValueUtilities.format( getColorId( getColor( col_ ) ) ) );
         writer.endElement( "B" );
      }
      
   }
   
   /**
    * Interface for 3D objects XML presentation. 
    */   
   public interface IXML3D
   {
      /**
       * Write out the object into the stream
       * @param writer
       * @throws XmlException
       */
      void outXML( XmlWriter writer ) throws XmlException;
   }
   
   /**
    * Writes a 3D pie sector as an S element; the depth is written as its absolute value, and the
    * angles are measured from π/2 rather than from zero.
    */
   public class Sector3D implements IXML3D {
      
      private final double x_, y_, depth_, radius_, start_, end_;
      private final int col_;
      
      Sector3D( double x, double y, double d, double r, double start, double end, int col )
      {
         x_ = x;
         y_ = y;
         depth_ = d;
         radius_ = r;
         start_ = start;
         end_ = end;
         col_ = col;
      }
      
      @Override
      public void outXML( XmlWriter writer ) throws XmlException
      {
         writer.startElement( "S" );
         writer.attribute( "x", ValueUtilities.format( x_ ) );
         writer.attribute( "y", ValueUtilities.format( y_ ) );
         writer.attribute( "d", ValueUtilities.format( Math.abs( depth_ ) ) );
         writer.attribute( "r", ValueUtilities.format( radius_ ) );        
         // For start=2.0 and end=1.0, s is about -0.429 and e about 0.571, so e drops by 2π to
         // about -5.712 and the sweep stays on one side of zero.
         double s = Math.PI / 2 - start_;
         double e = Math.PI / 2 - end_;
         // properly wrap around zero
         if ( s < 0 && e > 0.0 )
            e -= 2 * Math.PI;
         writer.attribute( "s", ValueUtilities.format( s ) );        
         writer.attribute( "e", ValueUtilities.format( e ) );
         writer.attribute( "c", ValueUtilities.format( getColorId( getColor( col_ ) ) ) );
         writer.endElement( "S" );
      }
      
      public double getX()
      {
         return x_;
      }
      
      public double getY()
      {
         return y_;
      }
      
      public double getRadius()
      {
         return radius_;
      }
      
   }

   //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
   ////                                              IDraw3D methods                                                 ////
   //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
      
	@Override
	public void setRenderingParameters(RenderingParameters rp) {
		// 3D rendering parameters live on the root and apply to the whole drawing.
		rootGroup_.set3DRenderingParameters(rp);		
	}
	
	@Override
	public RenderingParameters getRenderingParameters() {
		return rootGroup_.get3DRenderingParameters();
	}
	
	@Override
	public void setBoundingBox(Object3D bb, Point3D ground, double w, double h, double d) {
		// The root receives this area together with the box, the ground point and the three
		// extents.
		rootGroup_.set3DBoundingBox( this, bb, ground, w, h, d);      
	}

	@Override
	public void draw3DBar(double x, double z, double depth, double bottomY,
			double topY, VisuColor col) {
		// The bar colour is resolved against the full area bounds and stored as an id in the
		// Bar3D.
		rootGroup_.add3DChild( new Bar3D( x, z, depth, bottomY, topY, DrawUtilities.getColor( col, this, 0 , 0 , (int)getWidth(), (int)getHeight() ) ) );
	}

	@Override
	public void draw3DSector(double x, double y, double d, double r,
			double start, double end, VisuColor col) {
		// The sector colour is resolved the same way as the bar colour and kept as an id until the
		// XML is written.
		rootGroup_.add3DChild( new Sector3D( x, y, d, r, start, end, DrawUtilities.getColor( col, this, 0 , 0 , (int)getWidth(), (int)getHeight() ) ) );
	}

   @Override
   public void applyGhostEffect()
   {
      // The flag is one-way and only takes effect when outXML runs.
      applyGhostEffect_ = true;
   }
   
   @Override
   public Object getPropertyValue( String name )
   {
      // Properties are read from and written to the group that is current, so the result depends
      // on which startGroup calls are still open.
      return currentGroup_.getPropertyValue( name );
   }
   
   @Override
   public void addProperty( String key, Object value )
   {
      currentGroup_.putPropertyValue( key, value );
   }
   
   /**
    * Draws a plain or rounded rectangle, depending on the roundedCorners parameter.
    */
   @Override
   public void roundedRect( double x1, double y1, double x2, double y2, int radiusX,  
           int radiusY, VisuColor inputEdgeColor, VisuColor fillColor, int raisedEffect,
           int visibleBorders, int inputLineWidth, int attach, int roundedCorners )
   {
       // A line width of 0 becomes width 1 painted in the fill colour, so the border cannot be
       // told apart from the fill.
       int lineWidth = inputLineWidth;
       VisuColor edgeColor = inputEdgeColor;
      // line of width 0 is treated as single width line but
      // it is always in top rectangle location, since we fill top rect later
      // it is always covered, so for this case do just line
      if ( lineWidth == 0 )
      {
         lineWidth = 1;
         edgeColor = fillColor;
      }

      // transparent or null color results in nothing visible, avoid it
      if ( DrawUtilities.isTransparent(edgeColor)
            && DrawUtilities.isTransparent(fillColor) )
         return;

      // The corners are inclusive, so x1=10 and x2=19 give a width of 10.
      double rectWidth = x2 - x1 + 1;
      double rectHeight = y2 - y1 + 1;
      // Truncated position and size are used only as the colour bounds; the shape itself keeps the
      // double values.
      int ix1 = (int)x1;
      int iy1 = (int)y1;
      int irectWidth = (int)rectWidth;
      int irectHeight = (int)rectHeight;
      XColor fill, edge;
      
      // A MARKER edge makes fill and edge share the fill; a MARKER fill takes the constant XColor
      // while the edge is still resolved.
      if (edgeColor == VisuColor.MARKER) {
         // we have texture supplied as colour.
         fill = edge = DrawUtilities.isTransparent(fillColor) ? new XColor( 0xFF000000 ) :
               getColor( DrawUtilities.getColor( fillColor, this, ix1, iy1, irectWidth, irectHeight) );
      } else if (fillColor == VisuColor.MARKER) {
         // we have texture supplied as colour.
         fill = new XColor( 0xFF000000 );
         edge = getColor( DrawUtilities.getColor( edgeColor, this, ix1, iy1, irectWidth, irectHeight) );
      } else {
         fill = DrawUtilities.isTransparent(fillColor) ? new XColor( 0xFF000000 ) :
               getColor( DrawUtilities.getColor( fillColor, this, ix1, iy1, irectWidth, irectHeight) );
         // The same reference reuses the fill; a transparent edge takes the constant XColor.
         edge = fillColor == edgeColor? fill : DrawUtilities.isTransparent(edgeColor) ? new XColor( 0xFF000000 ) :
                 getColor( DrawUtilities.getColor( edgeColor, this, ix1, iy1, irectWidth, irectHeight) );
      }
      
      XGraphicArea rectangle;
      // roundedCorners 0 builds a plain rectangle and ignores the radii; only raisedEffect == 1
      // counts as raised.
      if( roundedCorners == 0 ) {
         rectangle = new XRectangle( x1, y1, rectWidth, rectHeight, fill, edge, lineWidth,
                      raisedEffect == 1, attach, getCurrentRegionId() );
      } else {
         rectangle = new XRoundedRectangle( x1, y1, rectWidth, rectHeight, radiusX, radiusY, fill, edge, 
               lineWidth, raisedEffect == 1, attach, roundedCorners, getCurrentRegionId() );
      }
      
      addToDisplayList( rectangle );
   }
   
}
