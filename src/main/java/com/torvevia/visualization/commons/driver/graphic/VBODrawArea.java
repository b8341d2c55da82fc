/*
 * Records chart drawing calls as a tree of retained graphic objects instead of painting pixels,
 * then serializes that tree to a byte stream on demand. Each primitive turns its VisuColor
 * arguments into integer ids with DrawUtilities.getColor, maps them to XColor entries held by the
 * XRoot, builds one X* object, and appends it to whichever group is current. startGroup and
 * endGroup move that current-group pointer through the tree. The current data context id and
 * region id in effect at each call are stamped on the objects created by that call. setSize should
 * come before setBgColor, and write comes last, after all groups are closed.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.businessgraphics.rendering.Object3D;
import com.torvevia.visualization.businessgraphics.rendering.Point3D;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.graphic.vbo.XArc;
import com.torvevia.visualization.commons.driver.graphic.vbo.XCircle;
import com.torvevia.visualization.commons.driver.graphic.vbo.XClip;
import com.torvevia.visualization.commons.driver.graphic.vbo.XColor;
import com.torvevia.visualization.commons.driver.graphic.vbo.XComplexPolygon;
import com.torvevia.visualization.commons.driver.graphic.vbo.XCylinder;
import com.torvevia.visualization.commons.driver.graphic.vbo.XFont;
import com.torvevia.visualization.commons.driver.graphic.vbo.XGraphicArea;
import com.torvevia.visualization.commons.driver.graphic.vbo.XGraphicObject;
import com.torvevia.visualization.commons.driver.graphic.vbo.XGroup;
import com.torvevia.visualization.commons.driver.graphic.vbo.XIconInstance;
import com.torvevia.visualization.commons.driver.graphic.vbo.XLine;
import com.torvevia.visualization.commons.driver.graphic.vbo.XMarker;
import com.torvevia.visualization.commons.driver.graphic.vbo.XMarkerInstance;
import com.torvevia.visualization.commons.driver.graphic.vbo.XPolygon;
import com.torvevia.visualization.commons.driver.graphic.vbo.XRectangle;
import com.torvevia.visualization.commons.driver.graphic.vbo.XRing;
import com.torvevia.visualization.commons.driver.graphic.vbo.XRoot;
import com.torvevia.visualization.commons.driver.graphic.vbo.XRoundedRectangle;
import com.torvevia.visualization.commons.driver.graphic.vbo.XSector;
import com.torvevia.visualization.commons.driver.graphic.vbo.XTextBlock;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;
import com.torvevia.visualization.graphic.VisuTextureType;
import com.torvevia.visualization.internal.util.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VBODrawArea implements IDrawArea {

   public static final int SETTINGS_FLAG = 0x100;

   /**
    * Fixed resolution reported by getDPI, whatever size is set.
    */
   private static final int DPI = 72;

   /**
    * Root of the display tree. It also owns the shared colour, font, icon and marker tables that
    * every id lookup below goes through.
    */
   private XRoot rootGroup_;

   /**
    * Group that addToDisplayList appends to. It starts as the root and is moved by startGroup and
    * endGroup.
    */
   private XGroup currentGroup_;

   private double width_;

   private double height_;

   /**
    * Background colour, resolved once in setBgColor and handed to the root only at write time.
    */
   private XColor bgcolor_;

   /**
    * Filled only when setBgColor receives a texture-type colour; passed to the root beside
    * bgcolor_ in write.
    */
   private VisuTexture bgTexture_;

   /**
    * Turned on by applyGhostEffect and never turned off in this class; read only when the tree is
    * written.
    */
   private boolean applyGhostEffect_;

   private ChartRenderer renderer_;

   private DataContext currentDC_;

   /**
    * Id that dclist_ assigned to currentDC_. It is reported only while currentDC_ is non-null.
    */
   private String currentID_;

   private DataContextList dclist_;

   private Resources[] objResources_;

   /**
    * Left at 0.0 when there is no renderer or chart. It scales font heights in drawText.
    */
   private double fontResolutionFactor_;

   /**
    * Region id stamped on every object created after setCurrentRegionId.
    */
   private String currentRegionId_;

   /**
    * Label style maps are compared by map equality. Each distinct style gets the next dense index,
    * starting at 0.
    */
   private Map<Map<String,Object>,Integer> labelStyles_;

   public VBODrawArea( ChartRenderer r, int flags )
   {
      renderer_ = r;

      currentDC_ = null;
      currentID_ = null;

      currentRegionId_ = null;

      dclist_ = new DataContextList();

      labelStyles_ = new HashMap<Map<String,Object>, Integer>();

      // Resources and the font factor are read only when both renderer and chart exist. Otherwise
      // objResources_ stays null and the factor stays 0.
      if ( renderer_ != null )
      {
         ChartAdapter chart = renderer_.getChart();
         if ( chart != null )
         {
            objResources_ = chart.getResourcesList();
            fontResolutionFactor_ = chart.getGraphicInstance().getFontResolutionFactor();
         }
      }

      // The root doubles as the first current group, so drawing before any startGroup lands
      // directly under it.
      rootGroup_ = new XRoot();
      currentGroup_ = rootGroup_;

      applyGhostEffect_ = false;
   }

   @Override
   public void setSize( double width, double height )
   {
      width_ = width;
      height_ = height;
   }

   @Override
   public ChartRenderer getRenderer()
   {
      return renderer_;
   }

   @Override
   public double getWidth()
   {
      return width_;
   }

   @Override
   public double getHeight()
   {
      return height_;
   }

   @Override
   public int getDPI()
   {
      return DPI;
   }

   @Override
   public double getNativeWidth()
   {
      return getWidth();
   }

   @Override
   public double getNativeHeight()
   {
      return getHeight();
   }

   @Override
   public void setCurrentDataContext( DataContext dc )
   {
      currentDC_ = dc;
      // Registering the context yields its id. Every object added afterwards through
      // addToDisplayList carries that id until the context changes.
      String dcid = dclist_.addDataContext( dc, true );
      currentID_ = dcid;
   }

   @Override
   public void setCurrentRegionId( String regionId )
   {
      currentRegionId_ = regionId;
   }

   public String getCurrentRegionId()
   {
      return currentRegionId_;
   }

   protected String getCurrentDataContextID()
   {
      // A null context yields null even if an earlier id is still held in currentID_.
      if ( currentDC_ == null )
         return null;
      else
         return currentID_;
   }

   public DataContextList getDataContextList()
   {
      return dclist_;
   }

   public Resources[] getResources()
   {
      return objResources_;
   }

   public int getDataIndex( String id )
   {
      return dclist_.getDataIndex( id );
   }

   protected double getFontResolutionFactor()
   {
      return fontResolutionFactor_;
   }


   public VBODrawArea( ChartRenderer r )
   {
      this( r, 0 );
   }

   @Override
   public void setBgColor( VisuColor color )
   {
      // Gradients and textures are resolved against the whole area (0, 0, width, height), so
      // setSize must run first or they resolve over a zero-size area.
      bgcolor_ = getColor( DrawUtilities.getColor( color, this , 0, 0, (int)getWidth(), (int)getHeight() ) );
      // A null colour is treated as TRANSPARENT so the switch below does not dereference null.
      // Only the texture case stores anything extra.
      VisuColor nonNullColor = (color == null) ? VisuColor.TRANSPARENT : color;
      switch ( nonNullColor.getColorType() )
      {
          case TEXTURE :
          {
              VisuTexture tex = (VisuTexture)(Object)(color.getColorContent());
              bgTexture_ = tex;
          }
      }
   }

   @Override
   @Deprecated
   public void setBgColor( VisuColor color, VisuColor fallBackColor )
   {
      // This older form leaves bgTexture_ untouched. It only picks between the primary and the
      // fallback colour.
      if ( DrawUtilities.isColorAvailable( color, this ) )
      {
         bgcolor_ = getColor( DrawUtilities.getColor( color, this, 0, 0, (int)getWidth(), (int)getHeight() ) );
      }
      else
      {
         bgcolor_ = getColor( DrawUtilities.getColor( fallBackColor, this, 0, 0, (int)getWidth(), (int)getHeight() ) );
      }
   }

   private void addToDisplayList( XGraphicObject obj )
   {
      // Every primitive enters the tree here. It records the parent and its slot in the parent's
      // child list, then tags the object with the current data context id, or null when none is
      // set.
      int indexInParent = currentGroup_.addChild( obj );
      obj.setParent( currentGroup_ );
      obj.setIndexInParent( indexInParent );
      obj.setDataID( getCurrentDataContextID() );
   }

   @Override
   public int gradientColor( int x, int y, int w, int h, int color1, int color2, VisuGradientOrientationType orientation )
   {
      // Gradient and extended colours are registered in the root's colour table. The returned int
      // is the same kind of id that getColor later turns into an XColor.
      return rootGroup_.gradientColor( x, y, w, h, color1, color2, orientation );
   }

   @Override
   public int extendedColor( int color, int option, ArrayList<Object> params )
   {
      return rootGroup_.extendedColor( color, option, params );
   }

   /**
    * Translates an id returned by DrawUtilities.getColor, gradientColor or extendedColor into the
    * XColor stored in the root table.
    */
   public XColor getColor( int id )
   {
      return rootGroup_.getColor( id );
   }

   public int getColorAtIndex( int id )
   {
      return rootGroup_.getColorAtIndex( id );
   }

   public int getColorId( XColor c )
   {
      return rootGroup_.getColorId( c );
   }

   public int getFontId( XFont f )
   {
      return rootGroup_.getFontId( f );
   }

   public int getIconId( XIconInstance c )
   {
      return rootGroup_.getIconId( c );
   }

   public int getMarkerId( XMarker c )
   {
      return rootGroup_.getMarkerId( c );
   }

   @Override
   public void rect( double x1, double y1, double x2, double y2, VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders )
   {
      // Defaults to line width 1 and the same attach value 0x05 used by the nine-argument
      // overload.
      rect( x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, 1, 0x05 );
   }

   @Override
   public void rect( double x1, double y1, double x2, double y2, VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth )
   {
      rect( x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, visibleBorders, lineWidth, 0x05 );
   }

   @Override
   public void rect( double x1, double y1, double x2, double y2, VisuColor edgeColor0, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth0, int attach )
   {
      // Plain rectangles share roundedRect's colour rules. Zero radii and roundedCorners 0 make it
      // build an XRectangle.
      roundedRect( x1, y1, x2, y2, 0, 0, edgeColor0, fillColor, raisedEffect, visibleBorders, lineWidth0, attach, 0 );
   }

   @Override
   public void complexPolygon( double[][] xs, double[][] ys, VisuColor edgeColor, VisuColor fillColor, int lineWidth )
   {
      // Nothing is added when both edge and fill are transparent. A transparent fill on its own
      // still produces an object, with the fixed XColor 0xff000000 in that slot.
      if ( DrawUtilities.isTransparent( edgeColor ) && DrawUtilities.isTransparent( fillColor ) ) {
         return;
      }

      XColor fill;
      XColor edge;
      if ( edgeColor == VisuColor.MARKER )
      {
         // For MARKER edges, the fill is resolved over the bounding box of all rings, so a
         // gradient spans the whole shape. Example: x values from 2 to 10 and y values from 5 to 8
         // give the region (2, 5, 8, 3). Each ys[i] must be at least as long as xs[i].
         double x1 = Double.MAX_VALUE;
         double y1 = Double.MAX_VALUE;
         double x2 = -Double.MAX_VALUE;
         double y2 = -Double.MAX_VALUE;
         for( int i=0; i<xs.length; i++ )
         {
             double[] ds = xs[i];
             double[] ds2 = ys[i];
             for( int j=0; j<ds.length; j++ )
             {
                 x1 = Math.min( x1, ds[j] );
                 x2 = Math.max( x2, ds[j] );
                 y1 = Math.min( y1, ds2[j] );
                 y2 = Math.max( y2, ds2[j] );
             }
         }
         fill = DrawUtilities.isTransparent( fillColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( fillColor, this, DrawArea.iRound(x1), DrawArea.iRound(y1), DrawArea.iCeil( x2 - x1 ), DrawArea.iCeil( y2 - y1 ) ) );
         edge = fill;
      }
      else
      {
         fill = DrawUtilities.isTransparent( fillColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( fillColor, this, 0, 0, 0, 0 ) );
         // When edge and fill are the same VisuColor object, the fill XColor is reused instead of
         // being resolved twice.
         edge = (edgeColor == fillColor) ? fill : (DrawUtilities.isTransparent( edgeColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( edgeColor, this, 0, 0, 0, 0 ) ));
      }

      XComplexPolygon poly = new XComplexPolygon( xs, ys, fill, edge, lineWidth, getCurrentRegionId() );

      addToDisplayList( poly );
   }

   protected void doPolygon( double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor, int lineWidth )
   {
      if ( DrawUtilities.isTransparent( edgeColor ) && DrawUtilities.isTransparent( fillColor ) ) {
         return;
      }

      XColor fill;
      XColor edge;
      if ( edgeColor == VisuColor.MARKER )
      {
         double x1 = Double.MAX_VALUE;
         double y1 = Double.MAX_VALUE;
         double x2 = -Double.MAX_VALUE;
         double y2 = -Double.MAX_VALUE;
         for( int i=0; i<l; i++ )
         {
            x1 = Math.min( x1, x[i] );
            x2 = Math.max( x2, x[i] );
            y1 = Math.min( y1, y[i] );
            y2 = Math.max( y2, y[i] );
         }
         fill = DrawUtilities.isTransparent( fillColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( fillColor, this, DrawArea.iRound(x1), DrawArea.iRound(y1), DrawArea.iCeil( x2 - x1 ), DrawArea.iCeil( y2 - y1 ) ) );
         edge = fill;
      }
      else
      {
         fill = DrawUtilities.isTransparent( fillColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( fillColor, this, 0, 0, 0, 0 ) );
         edge = (edgeColor == fillColor) ? fill : (DrawUtilities.isTransparent( edgeColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( edgeColor, this, 0, 0, 0, 0 ) ));
      }

      XPolygon poly = new XPolygon( x, y, l, fill, edge, lineWidth, getCurrentRegionId() );

      addToDisplayList( poly );
   }

   @Override
   public void shadedPolygon(double[] x, double[] y, int l, VisuColor[] colors, boolean drawFilling, boolean drawEgdes)
   {
      // The base colour comes from the first entry, which must hold an RGBA value. Every entry
      // must be a VisuColorEx whose parameter becomes the luminosity of the matching vertex, so an
      // empty array or another colour class fails here.
      int basergba = ((VisuRGBA)(Object) colors[0].getColorContent()).intValue();
      XColor fill = new XColor( basergba );

      double[] luminosities = new double[colors.length];
      for( int i=0; i<colors.length; i++ )
      {
         luminosities[i] = ((VisuColorEx)colors[i]).getParam();
      }

      XPolygon poly = new XPolygon( x, y, l, fill, luminosities, getCurrentRegionId() );
      addToDisplayList( poly );
   }

   public void sector( double[] x, double[] y, VisuColor edgeColor, VisuColor fillColor )
   {
      sector( x, y, edgeColor, fillColor, 1 );
   }

   public void sector( double[] x, double[] y, VisuColor edgeColor, VisuColor fillColor, int lineWidth )
   {
      // A null or empty x array is ignored as well. Unlike the polygon paths, both colours are
      // resolved as given, with no fixed colour put in for a transparent side.
      if ( (DrawUtilities.isTransparent( edgeColor )
            && DrawUtilities.isTransparent( fillColor ))
            || x == null
            || x.length == 0 )
      {
         return;
      }

      XColor fill = getColor( DrawUtilities.getColor( fillColor, this, 0, 0, 0, 0 ) );
      XColor edge = getColor( DrawUtilities.getColor( edgeColor, this, 0, 0, 0, 0 ) );

      XSector sect = new XSector( x, y, x.length, fill, edge, lineWidth, getCurrentRegionId() );

      addToDisplayList( sect );
   }

   public void ring( double[] x, double[] y, VisuColor edgeColor, VisuColor fillColor )
   {
      ring( x, y, edgeColor, fillColor, 1 );
   }

   public void ring( double[] x, double[] y, VisuColor edgeColor, VisuColor fillColor, int lineWidth )
   {
      if ( (DrawUtilities.isTransparent( edgeColor )
            && DrawUtilities.isTransparent( fillColor ))
            || x == null
            || x.length == 0 )
      {
         return;
      }

      XColor fill = getColor( DrawUtilities.getColor( fillColor, this, 0, 0, 0, 0 ) );
      XColor edge = getColor( DrawUtilities.getColor( edgeColor, this, 0, 0, 0, 0 ) );

      XRing ring = new XRing( x, y, x.length, fill, edge, lineWidth, getCurrentRegionId() );

      addToDisplayList( ring );
   }

   @Override
   public void circle( double cx, double cy, double rx, double ry, VisuColor edgeColor, VisuColor fillColor )
   {
      circle( cx, cy, rx, ry, edgeColor, fillColor, 1 );
   }

   @Override
   public void circle( double cx, double cy, double rx, double ry, VisuColor edgeColor, VisuColor fillColor, int lineWidth )
   {
      // Rounded centre and radii define the gradient box (cx - rx, cy - ry, 2rx, 2ry). Example: cx
      // 10.4 and rx 3.6 give icx 10 and irx 4, so the box spans x 6 to 14 with width 8. The object
      // itself keeps the unrounded values.
      if ( DrawUtilities.isTransparent( edgeColor ) && DrawUtilities.isTransparent( fillColor ) ) {
         return;
      }

      int icx= (int) Math.round( cx );
      int icy= (int) Math.round( cy );
      int irx= (int) Math.round( rx );
      int iry= (int) Math.round( ry );

      XColor edge;
      XColor fill;
      if ( edgeColor == VisuColor.MARKER )
      {
         fill = DrawUtilities.isTransparent( fillColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( fillColor, this, icx - irx, icy - iry, irx * 2, iry * 2 ) );
         edge = fill;
      }
      else
      {
         fill = DrawUtilities.isTransparent( fillColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( fillColor, this, 0, 0, 0, 0 ) );
         // A transparent edge reuses the fill. Otherwise the edge is resolved over the circle's
         // box, while the fill is resolved over a zero region.
         edge = DrawUtilities.isTransparent( edgeColor ) ? fill : getColor( DrawUtilities.getColor( edgeColor, this, icx - irx, icy - iry, irx * 2, iry * 2 ) );
      }

      XCircle circle = new XCircle( cx, cy, rx, ry, fill, edge, lineWidth, getCurrentRegionId() );

      addToDisplayList( circle );
   }

   @Override
   public void arc( double cx, double cy, double rx, double ry, double a1, double a2, VisuColor c )
   {
      arc( cx, cy, rx, ry, a1, a2, c, 1 );
   }

   @Override
   public void arc( double cx, double cy, double rx, double ry, double a1, double a2, VisuColor c, int lineWidth )
   {
      if ( DrawUtilities.isTransparent( c ) )
         return;
      // The colour region is built by truncating the centre and radii to int, with the radii used
      // as width and height.
      XColor col = DrawUtilities.isTransparent( c ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( c, this, (int)cx, (int)cy, (int)rx, (int)ry ) );
      XArc arc = new XArc( cx, cy, rx, ry, a1, a2, col, lineWidth, getCurrentRegionId() );

      addToDisplayList( arc );
   }

   @Override
   public void cylinder( double cx, double cy, double rx, double ry, double a1, double a2, double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor )
   {
      cylinder( cx, cy, rx, ry, a1, a2, depthX, depthY, edgeColor, fillColor, 1 );
   }

   @Override
   public void cylinder( double cx, double cy, double rx, double ry, double a1, double a2, double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor, int lineWidth )
   {
      // The object is added when at least one side is visible, and a transparent edge takes the
      // fill colour.
      if ( !DrawUtilities.isTransparent( edgeColor ) || !DrawUtilities.isTransparent( fillColor ) )
      {
         XColor fill = DrawUtilities.isTransparent( fillColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( fillColor, this, 0, 0, 0, 0 ) );
         XColor edge = DrawUtilities.isTransparent( edgeColor ) ? fill : getColor( DrawUtilities.getColor( edgeColor, this, 0, 0, 0, 0 ) );

         XCylinder cyl = new XCylinder( cx, cy, rx, ry, depthX, depthY, a1, a2, fill, edge, getCurrentRegionId() );

         addToDisplayList( cyl );
      }
   }

   @Override
   public void surface( double x1, double y1, double x2, double y2, double depthX, double depthY, VisuColor edgeColor, VisuColor fillColor )
   {
      if ( !DrawUtilities.isTransparent( edgeColor ) || !DrawUtilities.isTransparent( fillColor ) )
      {
         // The side face is drawn as a parallelogram offset by the depth vector. Example:
         // (0,10)-(20,10) with depth (5,3) gives x {0,5,25,20} and y {10,7,7,10}. Because it goes
         // through polygon, the vertex-count check applies.
         VisuColor edge = DrawUtilities.isTransparent( edgeColor ) ? fillColor : edgeColor;
         double[] x = { x1, x1 + depthX, x2 + depthX, x2 };
         double[] y = { y1, y1 - depthY, y2 - depthY, y2 };
         polygon( x, y, 4, edge, fillColor );
      }
   }

   @Override
   public void ringSector( double cx, double cy, double rx, double ry, double rx2, double ry2, double a1, double a2, VisuColor sEdgeColor, VisuColor eEdgeColor, VisuColor aEdgeColor, VisuColor fillColor )
   {
      ringSector( cx, cy, rx, ry, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, 1 );
   }

   @Override
   public void ringSector( double cx, double cy, double rx, double ry, double rx2, double ry2, double a1, double a2, VisuColor sEdgeColor, VisuColor eEdgeColor, VisuColor aEdgeColor, VisuColor fillColor, int lineWidth )
   {
      // Only the arc edge and fill decide visibility; the start and end edges don't. Colours then
      // fall back in a chain: a transparent fill gets the fixed colour, the arc edge falls back to
      // the fill, and each side edge falls back to the arc edge.
      if ( DrawUtilities.isTransparent( aEdgeColor ) && DrawUtilities.isTransparent( fillColor ) ) {
         return;
      }

      XColor fcol = DrawUtilities.isTransparent( fillColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( fillColor, this, 0, 0, 0, 0 ) );
      XColor aecol = DrawUtilities.isTransparent( aEdgeColor ) ? fcol : getColor( DrawUtilities.getColor( aEdgeColor, this, 0, 0, 0, 0 ) );
      XColor secol = DrawUtilities.isTransparent( sEdgeColor ) ? aecol : getColor( DrawUtilities.getColor( sEdgeColor, this, 0, 0, 0, 0 ) );
      XColor eecol = DrawUtilities.isTransparent( eEdgeColor ) ? aecol : getColor( DrawUtilities.getColor( eEdgeColor, this, 0, 0, 0, 0 ) );

      // The radii are ordered so the larger pair is always outer. An XRing is built only when both
      // inner radii are positive. Otherwise an XSector is drawn with the outer radii, so rx 50
      // with rx2 0 gives a solid sector of radius 50.
      double lrx1 = Math.max( rx, rx2 );
      double lrx2 = Math.min( rx, rx2 );
      double lry1 = Math.max( ry, ry2 );
      double lry2 = Math.min( ry, ry2 );
      if ( lrx2 > 0 && lry2 > 0 )
      {
         addToDisplayList( new XRing( cx, cy, lrx1, lry1, lrx2, lry2, a1, a2, fcol, aecol, lineWidth, getCurrentRegionId() ) );
      }
      else
      {
         addToDisplayList( new XSector( cx, cy, lrx1, lry1, a1, a2, fcol, aecol, secol, eecol, lineWidth, getCurrentRegionId() ) );
      }
   }

   @Override
   public void ring( double cx, double cy, double rx, double ry, double rx2, double ry2, VisuColor edgeColor, VisuColor fillColor )
   {
      // A full ring is a 0 to 360 ring sector whose three edges all use the one edge colour.
      ringSector( cx, cy, rx, ry, rx2, ry2, 0, 360, edgeColor, edgeColor, edgeColor, fillColor, 1 );
   }
   @Override
   public void ring( double cx, double cy, double rx, double ry, double rx2, double ry2, VisuColor edgeColor, VisuColor fillColor, int lineWidth )
   {
      ringSector( cx, cy, rx, ry, rx2, ry2, 0, 360, edgeColor, edgeColor, edgeColor, fillColor, lineWidth );
   }

   @Override
   public void drawText( FormattedText text, double x, double y, int alignment )
   {
      double dIconX = x;
      double shiftedX = x;
      double marginOffset = 0;
      double dx = 0;
      double dy = 0;

      // The offset moves the anchor to the top-left of the block. Example: HCENTER with width 100
      // gives dx -50. RIGHT gives dx -100 and a negative margin. Left alignment keeps dx 0 and
      // adds the margin.
      if ( (alignment & TextUtilities.HCENTER) != 0 )
         dx = -text.getWidth() / 2;
      else if ( (alignment & TextUtilities.RIGHT) != 0 )
      {
         dx -= text.getWidth();
         marginOffset = -text.getHMargin();
      }
      else
         marginOffset = text.getHMargin();

      if ( (alignment & TextUtilities.VCENTER) != 0 )
         dy = -text.getTextHeight() / 2;
      else if ( (alignment & TextUtilities.BOTTOM) != 0 )
         dy = -text.getTextHeight();

      int angleDeg = text.getAngle();
      // An angle of 89 is snapped to exactly 90 before use.
      if ( angleDeg == 89 ) {
          angleDeg = 90;
      }
      double angleRad = -angleDeg * Math.PI / 180;
      Iterator<IconBlock> itr = text.iconIterator();
      while ( itr.hasNext() )
      {
         IconBlock ib = itr.next();
         Icon icon = ib.getIcon();
         // The alignment offset is rotated by the text angle so icons follow rotated text. Each
         // icon then advances dIconX by its width plus margin along x.
         double rdx = dx * Math.cos( angleRad ) - dy * Math.sin( angleRad );
         double rdy = dy * Math.cos( angleRad ) + dx * Math.sin( angleRad );
         this.drawIcon( icon, dIconX + rdx, y + rdy, null, angleDeg );
         dIconX += icon.getWidth() + ib.getMargin();
         // For right alignment the text keeps its original start, because the icon advance is not
         // added to shiftedX.
         if ( (alignment & TextUtilities.RIGHT) == 0 )
            shiftedX += icon.getWidth() + ib.getMargin();
      }

      // Icons are emitted even when no text object follows. Text is added only when a font exists
      // and its colour alpha is not 0xff.
      if ( text.getFont() == null )
      {
         return;
      }

      if ( text.getFont().getFontColor().getAlpha() == 0xff )
      {
         return;
      }

      XColor col = new XColor( text.getFont().getFontColor().intValue() );
      XFont f = new XFont( TextUtilities.getFontFamilyNames( text.getFont() ), text.getFont().getHeight( getFontResolutionFactor() ), text.getFont().getStyle().intValue() );

      // The usable text width removes the icon advance and both horizontal margins. Example: text
      // width 120, icons taking 20 and margin 4 give 120 - 20 - 8 = 92.
      double textBlockRealWidth = text.getTextWidth() - (dIconX - x) - 2 * text.getHMargin();
      double textBlockRealHeight = text.getTextHeight();

      XTextBlock xtb = new XTextBlock( text.getFullText(), f, angleDeg, col, null, shiftedX + marginOffset, y, text.getWidth() - (dIconX - x), text.getHeight(), alignment, textBlockRealWidth, textBlockRealHeight, getCurrentRegionId() );

      Iterator<TextBlock> itr1 = text.iterator();
      while ( itr1.hasNext() )
      {
         // Lines are appended in the order the formatted text yields them.
         xtb.addLine( itr1.next() );
      }

      addToDisplayList( xtb );
   }

   @Override
   public void line( double x1, double y1, double x2, double y2, VisuColor c, int lineWidth )
   {
      line( x1, y1, x2, y2, c, lineWidth, false );
   }

   @Override
   public void line( double x1, double y1, double x2, double y2, VisuColor c, int lineWidth, boolean join )
   {
      line( x1, y1, x2, y2, c, lineWidth, join, 0 );
   }


   @Override
   public void line( double x1, double y1, double x2, double y2, VisuColor c, int lineWidth, boolean join, int lineStyle )
   {
      if ( DrawUtilities.isTransparent( c ) )
         return;

      int color;
      // Style 0 is a plain colour. Other styles pass a packed dash value through extendedColor: 1
      // and 2 have their own values, and any other style uses the default one.
      if ( lineStyle == 0 )
         color = DrawUtilities.getColor( c, this, 0, 0, 0, 0 );
      else
      {
         // dash pattern passed to the extended color
         ArrayList<Object> params = new ArrayList<Object>();
         switch ( lineStyle )
         {
            case 1:
               params.add( Integer.valueOf( 0x202 ) );
               break;
            case 2:
               params.add( Integer.valueOf( 0x505 ) );
               break;
            default:
               params.add( Integer.valueOf( 0x5050205 ) );
         }
         // Dashed styles read c's content as an RGBA value, so c must be an RGBA colour here.
         color = extendedColor( ((VisuRGBA)(Object) c.getColorContent()).intValue(), 0 | 0x08 | 0x02, params );
      }

      XColor fill = getColor( color );
      XLine line = new XLine( x1, y1, x2, y2, fill, lineWidth, join, getCurrentRegionId() );
      this.addToDisplayList( line );
   }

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
   public void hLine( double x1, double x2, double y, VisuColor lineColor0, VisuColor lineColor1, int direction )
   {
      // The secondary line, offset by direction, is added first, so the primary line at y follows
      // it in the group's child order.
      hLine( x1, x2, y + direction, lineColor1 );
      hLine( x1, x2, y, lineColor0 );
   }

   @Override
   public void vLine( double x, double y1, double y2, VisuColor lineColor0, VisuColor lineColor1, int direction )
   {
      // Same ordering as the two-colour hLine, shifted along x.
      vLine( x + direction, y1, y2, lineColor1 );
      vLine( x, y1, y2, lineColor0 );
   }

   @Override
   public void drawIcon( Icon icon, double x, double y, VisuColor fillColor )
   {
      drawIcon( icon, x, y, fillColor, 0 );
   }

   /**
    * Package-level form used by drawText for rotated icons. A null fill stays null rather than
    * being resolved.
    */
   void drawIcon( Icon icon, double x, double y, VisuColor fillColor, double angleDeg )
   {
      XColor fill = fillColor == null ? null : getColor( DrawUtilities.getColor( fillColor, this, 0, 0, 0, 0 ) );

      addToDisplayList( new XIconInstance( icon, x, y, fill, angleDeg, getCurrentRegionId() ) );
   }

   @Override
   public void startGroup( String name, double x, double y, double w, double h, Map p, int importance )
   {
      Rectangle r = new Rectangle( x, y, w, h );
      // The group is linked the same way addToDisplayList links objects, but with no data id. It
      // then becomes current, so every startGroup needs a matching endGroup.
      XGroup newGroup = new XGroup( name, r, p, getCurrentRegionId() );
      int indexInParent = currentGroup_.addChild( newGroup );
      newGroup.setParent( currentGroup_ );
      newGroup.setIndexInParent( indexInParent );
      currentGroup_ = newGroup;
   }

   @Override
   public void startGroup( String name, Object[] propertiesAsArray, Map propertiesAsMap )
   {
      // The array holds flat key/value pairs. Keys x, y, w and h must be Double and i must be
      // Integer; any other key goes into the property map. Missing geometry stays NaN, and missing
      // importance stays -1.
      double x = Double.NaN;
      double y = Double.NaN;
      double w = Double.NaN;
      double h = Double.NaN;
      int importance = -1;
      Map p = null;
      if ( propertiesAsArray != null )
      {
         int length = propertiesAsArray.length;
         for ( int i = 0; i < length; i += 2 )
         {
            String key = propertiesAsArray[i].toString();
            Object value = propertiesAsArray[i + 1];
            if ( "x".equals( key ) )
            {
               x = (Double) value;
            }
            else if ( "y".equals( key ) )
            {
               y = (Double) value;
            }
            else if ( "w".equals( key ) )
            {
               w = (Double) value;
            }
            else if ( "h".equals( key ) )
            {
               h = (Double) value;
            }
            else if ( "i".equals( key ) )
            {
               importance = (Integer) value;
            }
            else
            {
               if ( p == null )
               {
                  p = new HashMap();
               }
               p.put( key, value );
            }
         }
      }
      // Map entries are merged after the array entries, so they win on duplicate keys. When only
      // the map is given, p is the caller's own map, and the labelStyle rewrite below changes it
      // in place.
      if ( propertiesAsMap != null )
      {
         if ( p == null )
         {
            p = propertiesAsMap;
         }
         else
         {
            p.putAll( propertiesAsMap );
         }
      }
      if(p!=null){
        // label styles are shared and referenced by index
        String labelStyleKey =  "labelStyle";
        // The labelStyle value must be a Map. It is replaced by its shared index, so equal styles
        // in many groups point to one entry of labelStyles_.
        if(p.containsKey(labelStyleKey)){
            Map<String,Object> labelStyleObject =(Map<String,Object>) p.get( labelStyleKey );
            int index = getLabelStyleIndex( labelStyleObject );
            p.put( labelStyleKey , index );
        }
      }
      startGroup( name, x, y, w, h, p, importance );
   }

   private int getLabelStyleIndex( Map<String,Object> labelStyleObject )
   {
      // A new style gets the current map size as its index, so indices run 0, 1, 2 with no gaps.
      // An equal map seen later gets the same index back.
      Integer index = labelStyles_.get( labelStyleObject );
      if(index == null ){
          index = labelStyles_.size();
          labelStyles_.put( labelStyleObject, index );
      }
      return index;
   }

   @Override
   public void endGroup()
   {
      // Restores the enclosing group. Drawing after this goes to the parent.
      currentGroup_ = currentGroup_.getParent();
   }

   @Override
   public void polygonEx( int[] polygon, double cx, double cy, double a, double scaleX, double scaleY, VisuColor edgeColor, VisuColor fillColor )
   {
      if ( !DrawUtilities.isTransparent( edgeColor ) || !DrawUtilities.isTransparent( fillColor ) )
      {
         // Both colours are resolved as given. A new XMarker is built from the int outline on
         // every call, and the instance is placed by centre, angle and scale.
         XColor fill = getColor( DrawUtilities.getColor( fillColor, this, 0, 0, 0, 0 ) );
         XColor edge = getColor( DrawUtilities.getColor( edgeColor, this, 0, 0, 0, 0 ) );

         XMarker marker = new XMarker( polygon );

         this.addToDisplayList( new XMarkerInstance( marker, cx, cy, a, scaleX, scaleY, fill, edge, currentRegionId_ ) );
      }
   }

   @Override
   public void setClipRect( double x1, double y1, double x2, double y2 )
   {
      // The corners become origin plus size, so (10,20)-(110,70) gives (10, 20, 100, 50). The clip
      // is an ordinary child, so its place among siblings follows call order.
      this.addToDisplayList( new XClip( x1, y1, x2 - x1, y2 - y1 ) );
   }

   public void write( GraphicInstance gi, OutputStream os, int flags ) throws IOException
   {
      // The root walks the whole tree into the stream. The background colour, texture and ghost
      // flag are read at this moment, not when the objects were drawn.
      rootGroup_.draw( this, os, flags, gi, bgcolor_, bgTexture_, applyGhostEffect_ );
   }

   public void draw3DBar( double x, double z, double depth, double bottomY, double topY, VisuColor col )
   {
   }
   
   public void draw3DSector( double x, double y, double d, double r, double start, double end, VisuColor col )
   {
   }

   @Override
   public void applyGhostEffect() {
      applyGhostEffect_ = true;
   }

   @Override
   public Object getPropertyValue( String s )
   {
      return currentGroup_.getPropertyValue( s );
   }

   @Override
   public void addProperty( String s, Object v )
   {
      currentGroup_.putPropertyValue( s, v );
   }

   @Override
   public void roundedRect(double x1, double y1, double x2, double y2, int radiusX, int radiusY, VisuColor edgeColor0, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth0, int attach, int roundedCorners)
   {
      int lineWidth = lineWidth0;
      VisuColor edgeColor = edgeColor0;
      // A line width of 0 means no separate border: the width becomes 1 and the edge takes the
      // fill colour.
      if ( lineWidth == 0 )
      {
         lineWidth = 1;
         edgeColor = fillColor;
      }

      if ( DrawUtilities.isTransparent( edgeColor ) && DrawUtilities.isTransparent( fillColor ) )
      {
         return;
      }

      // Coordinates are inclusive, so x1 10 and x2 19 give width 10. Truncated int copies serve
      // only as the colour region.
      double rectWidth  = x2 - x1 + 1;
      double rectHeight = y2 - y1 + 1;

      int ix1 = (int) x1;
      int iy1 = (int) y1;
      int irectWidth = (int) rectWidth;
      int irectHeight = (int) rectHeight;

      XColor fill;
      XColor edge;
      // For a MARKER edge, the fill is resolved over the rectangle and reused as the edge. For a
      // MARKER fill, the fill gets the fixed colour and only the edge is resolved.
      if( edgeColor == VisuColor.MARKER )
      {
         fill = DrawUtilities.isTransparent( fillColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( fillColor, this, ix1, iy1, irectWidth, irectHeight ) );
         edge = fill;
      }
      else if( fillColor == VisuColor.MARKER )
      {
         fill = new XColor(0xff000000);
         edge = getColor( DrawUtilities.getColor( edgeColor, this, ix1, iy1, irectWidth, irectHeight ) );
      }
      else
      {
         fill = DrawUtilities.isTransparent( fillColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( fillColor, this, ix1, iy1, irectWidth, irectHeight ) );
         if ( fillColor != edgeColor )
         {
            edge = DrawUtilities.isTransparent( edgeColor ) ? new XColor(0xff000000) : getColor( DrawUtilities.getColor( edgeColor, this, ix1, iy1, irectWidth, irectHeight ) );
         }
         else
         {
            edge = fill;
         }
      }

      XGraphicArea rectangle;
      if( roundedCorners == 0 )
      {
         // The raised look is enabled only when raisedEffect is exactly 1. roundedCorners 0
         // selects the plain rectangle class.
         rectangle = new XRectangle( x1, y1, rectWidth, rectHeight, fill, edge, lineWidth, raisedEffect == 1, attach, getCurrentRegionId() );
      }
      else
      {
         rectangle = new XRoundedRectangle( x1, y1, rectWidth, rectHeight, radiusX, radiusY, fill, edge, lineWidth, raisedEffect == 1, attach, roundedCorners, getCurrentRegionId() );
      }

      addToDisplayList( rectangle );

   }

   public void setRenderingParameters( RenderingParameters rp )
   {
      // 3D rendering parameters are stored on the root and read back from it by the getter.
      rootGroup_.set3DRenderingParameters( rp );
   }

   public RenderingParameters getRenderingParameters()
   {
       return rootGroup_.get3DRenderingParameters();
   }

   public void setBoundingBox( Object3D bb, Point3D ground, double w, double h, double d )
   {
   }

   @Override
   public void polygon( double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor )
   {
      polygon( x, y, l, edgeColor, fillColor, 1 );
   }

   @Override
   public void polygon( double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor, int lineWidth )
   {
      // Throws when l exceeds either array length. Shorter l values are accepted, and only those
      // vertices are used.
      checkVerticesCount( x.length, y.length, l );
      doPolygon( x, y, l, edgeColor, fillColor, lineWidth );
   }

   private void checkVerticesCount( final int xCount, final int yCount, final int l )
   {
      if( xCount < l || yCount < l )
         throw new IllegalArgumentException( "The vertices count (third argument: " + l
               + "), must be lesser than or equals to the length of both coordinates arrays (first and second arguments: "
               + xCount + " and " + yCount + ")." );
   }



   @Override
   @Deprecated
   public int patternColor( String filename, int startX, int startY, int textureType, int bgColor )
   {
      // Pattern colours are not built by this area. Each patternColor overload returns the
      // supplied bgColor id unchanged.
      return bgColor;
   }

   @Override
   @Deprecated
   public int patternColor( URL fileURL, int startX, int startY, int textureType, int bgColor )
   {
      return bgColor;
   }

   @Override
   public int patternColor( URL fileURL, int startX, int startY, VisuTextureType textureType, int bgColor )
   {
      return bgColor;
   }

   @Override
   @Deprecated
   public int patternColor( int[] pixels, int startX, int startY, int width, int height, int textureType, int bgColor )
   {
      return bgColor;
   }

   @Override
   public int patternColor( int[] pixels, int startX, int startY, int width, int height, VisuTextureType textureType, int bgColor )
   {
      return bgColor;
   }

   @Override
   public Object preApplyFilter( Filter2D filter )
   {
      return null;
   }

   @Override
   public void postApplyFilter( Filter2D filter, Object stored )
   {
   }

   @Override
   public void shadedPolyLine( double[] x, double[] y, int l, VisuColor[] colors )
   {
      // Segment i takes colors[i], so colors[0] is never drawn, and l below 2 draws nothing.
      // Segments are requested with join set to true.
      for( int i=1; i<l; i++ )
      {
         this.line( x[i-1], y[i-1], x[i], y[i], colors[i], 1, true );
      }
   }

   public byte[] write( GraphicInstance gi )
   {
      try
      {
         // Starts with a 64 KiB buffer and writes with flags 0. Any failure, checked or not, is
         // rethrown wrapped in a RuntimeException.
         ByteArrayOutputStream out = new ByteArrayOutputStream( 64 << 10 );
         write(gi, out, 0 );
         out.flush();
         return out.toByteArray();
      }
      catch(Exception ex)
      {
         throw new RuntimeException( "Error pushing XML data.", ex );
      }
   }
   
   public Map<Map<String, Object>, Integer> getLabelStyles()
   {
      // Returns the live map of style to index. Its indices match the values written into the
      // groups' labelStyle properties.
      return labelStyles_;
   }
}
