package com.torvevia.visualization.businessgraphics.rendering;

  public class DrawArea
{
  /** Holds AALineEdge objects. */
  AALineEdge[] edges = new AALineEdge[16];

  protected int width;
  protected int height;

  public int[] pixels;

  private int clipLeft, clipTop, clipRight, clipBottom;

  private boolean shapeAntiAlias;

  private static class XYCPoint
  {
    int x;
    int y;
    int c;
  }

  public void roundedRect (int x1, int y1, int x2, int y2,
                           int radiusX, int radiusY,
                           int edgeColor, int fillColor, 
                           int raisedEffect, int visibleBorders, int roundedCorners)
  {
    int temp;
    
    if (x1 > x2) {temp = x1; x1 = x2; x2 = temp;}
    if (y1 > y2) {temp = y1; y1 = y2; y2 = temp;}
    
    // Rounding is dropped when a radius is not positive or not smaller than the width or height,
    // leaving square corners.
    if (radiusX <= 0 || radiusY <= 0 || x2 - x1 <= radiusX || y2 - y1  <= radiusY)
    {
      roundedCorners = 0;
    }    
    
    edgeColor = getARGBColor(edgeColor);
    fillColor = getARGBColor(fillColor);
    
    
    int newColor = getARGBColor(fillColor);

    // The value -16777216 (0xFF000000) is treated throughout as "do not draw this part".
    if (fillColor != -16777216)
    {
       checkRectBrush(fillColor, x1, y1, x2, y2);
    }
    if (edgeColor != -16777216 && edgeColor != fillColor)
    {
       checkRectBrush(edgeColor, x1, y1, x2, y2);
    }
    
    if (edgeColor != -16777216)
    { 
  
      int startx, endx, starty, endy;
      
      // These offsets start and end each vertical border one pixel inside a drawn horizontal edge,
      // so the corner pixel is not painted twice. They drop to 0 when that horizontal edge is
      // hidden, so the side then reaches the full height.
      int topCorners = 1;
      int bottomCorners = 1;
      
      startx = x1;
      endx = x2;
      
      if ((roundedCorners & 1) != 0) startx += radiusX;
      if ((roundedCorners & 2) != 0)  endx -= radiusX;
      
      if ((visibleBorders & 1) != 0)
      {
        hline(startx, endx, y1, edgeColor);
      }
      else
      {
        topCorners = 0;
      }
      
      startx = x1;
      endx = x2;
      
      if ((roundedCorners & 8) != 0) startx += radiusX;
      if ((roundedCorners & 4) != 0)  endx -= radiusX;
      
      if ((visibleBorders & 2) != 0)
      {
        hline(startx, endx, y2, edgeColor);
      }
      else 
      {
        // With the bottom border hidden, the bottom row is painted in the fill color so the fill
        // still reaches y2.
        bottomCorners = 0;
        if (fillColor != -16777216)
        {
          hline(startx, endx, y2, fillColor);        
        }
      }
      
      // draw vertical edges
      if (y1 + 1 < y2)
      {
        starty = y1;
        endy = y2;
        
        // draw left border
        if ((roundedCorners & 1) != 0) starty += radiusY;
        if ((roundedCorners & 8) != 0)  endy -= radiusY;
        
        if ((visibleBorders & 4) != 0)
          vline(starty + topCorners, endy - bottomCorners, x1, edgeColor);
        else if (fillColor != -16777216)
          vline(starty + topCorners, endy - bottomCorners, x1, fillColor);
        
        // draw right border    
        starty = y1;
        endy = y2;
        
        if ((roundedCorners & 2) != 0) starty += radiusY;
        if ((roundedCorners & 4) != 0)  endy -= radiusY;
        
        if ((visibleBorders & 8) != 0)
          vline(starty  + topCorners, endy - bottomCorners, x2, edgeColor);
        else if (fillColor != -16777216)
          vline(starty  + topCorners, endy - bottomCorners, x2, fillColor);
      }
      
    }
    
    // Nothing more is drawn when there is no fill, no bevel and no rounding.
    if (fillColor == -16777216 && raisedEffect == 0 && roundedCorners == 0) return;
    
  
    
    // The outer bounds are kept because the next lines shrink the rectangle to its interior and
    // clip it, while the corner centers and arcs are still measured from the outer edge.
    final int origX1 = x1, origX2 = x2, origY1 = y1, origY2 = y2;  
    final int origRadiusY = radiusY;    

    // The interior excludes the one-pixel border rows and columns and is clamped to the surface.
    // The x values are clipped to clipLeft and clipRight only inside the fill branch.
    x1++; x1 = Math.max(x1, 0); x2--; x2 = Math.min(x2, width - 1); 
    y1++; y1 = Math.max(Math.max(y1, 0), clipTop); y2--; y2 = Math.min(Math.min(y2, height - 1), clipBottom); 

    final boolean isBorderVisible = edgeColor != -16777216 && visibleBorders != 0;

        
    if (fillColor != -16777216)
    {
      int centerRadiusX = radiusX;
      int centerRadiusY = radiusY;
          
      // With no visible border the corner center moves one more pixel inward, so the filled
      // quarter-ellipse is not cut off where the border pixel would sit. For example, origX1 = 10
      // and radiusX = 5 give a center x of 15 with a border and 16 without one.
      if (!isBorderVisible)
      {
        centerRadiusX++;
        centerRadiusY++;
      }
      
      x1 = Math.max(x1, clipLeft);
      x2 = Math.min(x2, clipRight);
  
      if (x1 <= x2)
      {
        final boolean hasAlpha = ((newColor >> 24) & 0xff) != 0; 
        // Rows within origRadiusY of the top or bottom interior row are shortened by radiusX on
        // each rounded side. The aaSector calls afterwards fill those corners as quarter-ellipses.
        // Bits 1, 2, 4 and 8 of roundedCorners mean top-left, top-right, bottom-right and
        // bottom-left.
        for (int y = y1; y <= y2; y++)
        {
          int startx = x1, endx = x2; 

          // top lines
          if (y - y1 < origRadiusY) 
          {
            if ((roundedCorners & 1) != 0) startx += radiusX;
            if ((roundedCorners & 2) != 0)  endx -= radiusX;
          }
          
          // lower lines
          if (y2 - y < origRadiusY) 
          {
            if ((roundedCorners & 8) != 0) startx += radiusX;
            if ((roundedCorners & 4) != 0)  endx -= radiusX;
          }
          int pos = y * width + startx;
          for (int x = startx; x <= endx; x++, pos++)
          {
            // A color with nonzero alpha is blended per pixel through mix; otherwise the pixel is
            // overwritten.
            pixels[pos] = hasAlpha ? mix(pixels[pos], getARGBColor(fillColor, x, y)) : fillColor;
          }
        }
        if ((roundedCorners & 1) != 0) aaSector(origX1 + centerRadiusX, origY1 + centerRadiusY, radiusX, radiusY, 270, 360, fillColor, fillColor, fillColor, fillColor, 1);
        if ((roundedCorners & 2) != 0) aaSector(origX2 - centerRadiusX, origY1 + centerRadiusY, radiusX, radiusY, 0, 90, fillColor, fillColor, fillColor, fillColor, 1);
        if ((roundedCorners & 8) != 0) aaSector(origX1 + centerRadiusX, origY2 - centerRadiusY, radiusX, radiusY, 180, 270, fillColor, fillColor, fillColor, fillColor, 1);
        if ((roundedCorners & 4) != 0) aaSector(origX2 - centerRadiusX, origY2 - centerRadiusY, radiusX, radiusY, 90, 180, fillColor, fillColor, fillColor, fillColor, 1);
      }
    }
    
    // A corner arc is drawn only when both borders meeting at that corner are visible. Bits 1, 2,
    // 4 and 8 of visibleBorders mean top, bottom, left and right.
    if (roundedCorners != 0 && edgeColor != -16777216)
    {    
      if ((visibleBorders & 1) != 0)
      {
        if ((visibleBorders & 4) != 0 && (roundedCorners & 1) != 0) aaArc(origX1 + radiusX, origY1 + radiusY, radiusX, radiusY, 270, 360, edgeColor, 1);
        if ((visibleBorders & 8) != 0 && (roundedCorners & 2) != 0) aaArc(origX2 - radiusX, origY1 + radiusY, radiusX, radiusY, 0, 90, edgeColor, 1);
      }
      
      if ((visibleBorders & 2) != 0)
      {
        if ((visibleBorders & 4) != 0 && (roundedCorners & 8) != 0) aaArc(origX1 + radiusX, origY2 - radiusY, radiusX, radiusY, 180, 270, edgeColor, 1);
        if ((visibleBorders & 8) != 0 && (roundedCorners & 4) != 0) aaArc(origX2 - radiusX, origY2 - radiusY, radiusX, radiusY, 90, 180, edgeColor, 1);
      }
    }
    
    if(raisedEffect != 0)
    {   
      // The bevel width is limited to half the surface size. A negative value swaps the half-alpha
      // light and dark colors, so raisedEffect = -3 gives a 3-pixel frame that is dark at the
      // top-left.
      int edgeWidth = Math.abs(raisedEffect);
      edgeWidth = Math.min(edgeWidth, width / 2);
      edgeWidth = Math.min(edgeWidth, height / 2);
      int topLeftColor = 0x80ffffff, bottomRightColor = 0x80000000;
      if(raisedEffect < 0)
      {
        temp = topLeftColor;
        topLeftColor = bottomRightColor;
        bottomRightColor = temp;
      }    
      // draw edge        
      for(int i = 0; i < edgeWidth; i ++)
      {
        // Each side stops one pixel short of the next, so the four lines of a frame never overlap.
        // Frame i is inset by i pixels.
        hline(x1 + i, x2 - i - 1, y1 + i, topLeftColor);
        vline(y1 + i, y2 - i - 1, x2 - i, bottomRightColor);
        hline(x1 + i + 1, x2 - i, y2 - i, bottomRightColor);
        vline(y1 + i + 1, y2 - i, x1 + i, topLeftColor);
      }
    }
    
  }
  
  public void rect (int x1, int y1, int x2, int y2,
                    int edgeColor, int fillColor)
  {
    rect (x1, y1, x2, y2, edgeColor, fillColor, 0);
  }
  
  
  public void polygon(int[] x, int[] y, int edgeColor, int fillColor)
  {
  	if (null == x || null == y) return;
    
    double[] dx = new double[x.length];
    for (int i = 0; i < x.length; i++)
    {
      dx[i] = x[i];
    }
    double[] dy = new double[y.length];
    for (int i = 0; i < y.length; i++) 
    {
      dy[i] = y[i];
    }
    // The vertex count is taken from x, so y must have at least as many entries.
    polygon(dx, dy, x.length, edgeColor, fillColor);
  } 

  /**
   * Draw a shaded triangle.
   */
  public void triangle(double[] x, double[] y, int[] colors)
  {
    if(null != x && null != y)
    {
    	iTriangle(x, y, colors);
    }
  }
  /**
   * Draws a triangle filling it with a shadowed color.
   * @param x The x coordinates of the points of the triangle.
   * @param y The y coordinates of the points of the triangle. 
   * 
   */
  private void iTriangle(double[] x, double[] y, int[] colors)
  { 
  	
    // the given vertices and colors are replaced by fixed sample values
    x[0] = 300;
    x[1] = 200;
    x[2] = 400;
    
    y[0] = 300;
    y[1] = 400;
    y[2] = 500;  
    
    colors[0] = 0xFF0000;
    colors[1] = 0x00FF00;
    colors[2] = 0x0000FF;  
  	 	
  	// Round the coordinates
		for(int i=0;i<x.length;i++) x[i] = iRound(x[i]);
		for(int i=0;i<y.length;i++) y[i] = iRound(y[i]); 
    
  	double sX, sY, sC, eX, eY, eC;
  	double sR, sG, sB, eR, eG, eB;
  	double dx1, dx2, dx3;
  	double dr1, dg1, db1, dr2, dg2, db2, dr3, dg3, db3;
  	
    int alpha = (colors[0] >> 24) & 0xFF;

    
    //Calculate the deltas
  	double dy = y[1]-y[0];
  	// An edge with no downward height gets zero slopes instead of a division by zero.
  	if(dy > 0) {
  		dx1 = (x[1] - x[0])/dy;
  		dr1 = (((colors[1]>>16)&0xFF) - ((colors[0]>>16)&0xFF)) /dy ;
  		dg1 = (((colors[1]>> 8)&0xFF) - ((colors[0]>> 8)&0xFF)) /dy ;
  		db1 = (( colors[1]     &0xFF) - ( colors[0]     &0xFF)) /dy ;
    } else {
  		dx1 = dr1 = dg1 = db1 = 0;
    }				
  	dy = y[2]-y[0];
  	if(dy > 0) {
  		dx2 = (x[2] - x[0])/dy;
  		dr2 = (((colors[2]>>16)&0xFF) - ((colors[0]>>16)&0xFF)) /dy ;
  		dg2 = (((colors[2]>> 8)&0xFF) - ((colors[0]>> 8)&0xFF)) /dy ;
  		db2 = (( colors[2]     &0xFF) - ( colors[0]     &0xFF)) /dy ;
  	} else { 		
  		dx2 = dr2 = dg2 = db2 = 0;
    }
   	dy = y[2]-y[1];
  	if(dy > 0) {
  		dx3 = (x[2] - x[1])/dy;
  		dr3 = (((colors[2]>>16)&0xFF) - ((colors[1]>>16)&0xFF)) /dy ;
  		dg3 = (((colors[2]>> 8)&0xFF) - ((colors[1]>> 8)&0xFF)) /dy ;
  		db3 = (( colors[2]     &0xFF) - ( colors[1]     &0xFF)) /dy ;
  	} else { 		
  		dx3 = dr3 = dg3 = db3 = 0;
    }
    //Start both edges at the first vertex
    sX = eX = x[0];
    sY = eY = y[0];
  	sR = eR = colors[0]>> 16&0xFF;
  	sG = eG = colors[0]>> 8&0xFF;
  	sB = eB = colors[0]    &0xFF;    
  	
  	// The scan assumes y[0] <= y[1] <= y[2]. Edge 0-2 drives the start side throughout, and the
  	// end side follows edge 0-1 up to, but not including, row y[1].
  	while(sY < y[1]) {
  		sC = (alpha<<24) | ((int)sR << 16) | ((int)sG << 8) | ((int)sB);		
  		eC = (alpha<<24) | ((int)eR << 16) | ((int)eG << 8) | ((int)eB);

  			shadedHLine(	(int)sX,    (int)eX,   (int) sY,  (int)sC, (int)eC);  		

  		sR += dr2; sG += dg2; sB += db2;
  		eR += dr1; eG += dg1; eB += db1;  		
  		sY+=1; eY+=1; sX += dx2; eX += dx1;
  	}

  	// The end side restarts exactly at vertex 1, so the error accumulated along edge 0-1 is not
  	// carried into edge 1-2. This second loop includes row y[2].
  	eX = x[1];
  	eY = y[1];
  	eR = colors[1]>> 16&0xFF;
  	eG = colors[1]>> 8&0xFF;
  	eB = colors[1]    &0xFF;
  			
  	while(sY <= y[2]) {
  		sC = (alpha<<24) | ((int)sR << 16) | ((int)sG << 8) | ((int)sB);		
  		eC = (alpha<<24) | ((int)eR << 16) | ((int)eG << 8) | ((int)eB);

  			shadedHLine(	(int)sX,    (int)eX,   (int) sY,  (int)sC, (int)eC);  		

  		sR += dr2; sG += dg2; sB += db2;
  		eR += dr3; eG += dg3; eB += db3;  		
  		sY+=1; eY+=1; sX += dx2; eX += dx3;
  	}
  }  
  
  /**
   * Draws a horizontal line filling it with a shadowed color.
   * The left end is point (_sX,_sY), the right end is point (_eX,_sY);
   * the ends are swapped if _sX is greater than _eX.
   * Pixel (_eX,_sY) itself is NOT painted.
   *
   * The clipping rectangle is checked. The left end is clipped with clipLeft
   * (if necessary), the right end is clipped with clipRight.
   * However, if _sY is outside the clipping rectangle, nothing is drawn.
   */
  private void shadedHLine(int _sX, int _eX, int _sY, int _sC, int _eC)
  {
    if (_sY < clipTop || _sY > clipBottom) return;
    // Both the ends and their colors are swapped together so the gradient keeps running from the
    // original start to the original end.
    if (_sX > _eX) {int temp; temp = _sX; _sX = _eX; _eX = temp; temp = _sC; _sC = _eC; _eC = temp;}
    _sX = Math.max(_sX, clipLeft); _eX = Math.min(_eX, clipRight);
    if (_sX > _eX) return;
    int dx = _eX - _sX;
    // The right end is exclusive, so equal ends draw nothing. For example, _sX = _eX = 5 paints no
    // pixel. Alpha comes from the start color only.
    if(dx > 0)
    {      
      double dr = ((double)((_eC>>16)&0xFF) - ((_sC>>16)&0xFF)) / dx ;
      double dg = ((double)((_eC>> 8)&0xFF) - ((_sC>> 8)&0xFF)) / dx ;
      double db = ((double)(( _eC     &0xFF) - ( _sC     &0xFF)) / dx );      
      int a = (_sC>>24)&0xff;
      double r = (_sC>>16)&0xFF, g = (_sC>>8)&0xFF, b = _sC&0xFF; 
      
      for (int x = _sX; x < _eX; x++)      
      {
        pixel(x, _sY, (a<<24) | ((int)r << 16) | ((int)g << 8) | ((int)b));
        r += dr;
        g += dg;
        b += db;
      }
    }
  }  
  
  /**
   * Span of one scanline of a shaded polygon: start and end x with their colors.
   */
  private static class PolyEdge 
  {
    PolyEdge()
    { 	  
    }
    /**
     * -1 marks a start or end that is not yet set.
     */
    int startX = -1, endX = -1, startC = 0xFF000000, endC = 0xFF000000;
  
  }  
  private PolyEdge[] gPolyLine(XYCPoint _p1, XYCPoint _p2, PolyEdge[] _edges, int _minY)
  {    
    int x1 = _p1.x, y1 = _p1.y, c1 = _p1.c;
    int x2 = _p2.x, y2 = _p2.y, c2 = _p2.c;   
     
    // Horizontal edges add no crossings; the rows they lie on are covered by the neighbouring
    // edges.
    if(y2 == y1) return _edges; // skip horizontal lines 
        
    if(y2 < y1)
    {
      int tmp;
      tmp = y1; y1 = y2; y2 = tmp;
      tmp = x1; x1 = x2; x2 = tmp;
      tmp = c1; c1 = c2; c2 = tmp;       
    }
    
    double x = x1, dy = y2 - y1, dx = (x2 - x1) / dy; 

    int a = (c1>>24)&0xff;
    double r = (c1>>16)&0xFF, g = (c1>>8)&0xFF, b = c1&0xFF; 
    double dr = ((double)((c2>>16)&0xFF) - r) / dy ;
    double dg = ((double)((c2>> 8)&0xFF) - g) / dy ;
    double db = ((double)(( c2     &0xFF) - b) / dy );
    
    // Rows are half-open [y1, y2), so a vertex shared by two edges counts once per crossing. The
    // first crossing of a row sets the start and any later crossing overwrites the end, so only
    // two crossings per row are kept.
    for (int y = y1 - _minY; y < y2 - _minY; y++)
    {
      if ((y >= 0) & (y < this.height)) 
      {
      	if(_edges[y].startX == -1) 
      	{
      	  _edges[y].startX = (int)x; 
      	  _edges[y].startC = (a<<24) | ((int)r << 16) | ((int)g << 8) | ((int)b);
      	} else {
      	  _edges[y].endX = (int)x;  
      	  _edges[y].endC = (a<<24) | ((int)r << 16) | ((int)g << 8) | ((int)b);
      	} 
      }
      x += dx; 
      r += dr; g += dg; b += db;
    }
       
    return _edges;    
  }
  
 

  void iShadedPolygon2(int[] _vertexlistX, int[] _vertexlistY, int[] _vertexlistC)
  {
    // get minimum and maximum y
    int maxY = 0; int minY = this.height;
    int i;
    for(i = 0; i < _vertexlistY.length; i++)
    {
      maxY = Math.max(maxY, _vertexlistY[i]);      
      minY = Math.min(minY, _vertexlistY[i]);
    }

    
    PolyEdge[] edges = new PolyEdge[maxY - minY];
    for(i = 0; i < maxY - minY; i++)
    {
      edges[i] = new PolyEdge();
    }
        
    XYCPoint pos1 = new XYCPoint();
    // The walk starts from the last vertex so that the closing edge (last to first) is included.
    // The outline loop below relies on pos1 still holding the last vertex after the first loop. At
    // least one vertex is required, and the X and C arrays are indexed by the Y array's length.
    pos1.x = _vertexlistX[_vertexlistY.length - 1];
    pos1.y = _vertexlistY[_vertexlistY.length - 1];
    pos1.c = _vertexlistC[_vertexlistY.length - 1];
     
    XYCPoint pos2 = new XYCPoint();  
    for(i = 0; i < _vertexlistY.length; i++)
    {
      pos2.x = _vertexlistX[i];
      pos2.y = _vertexlistY[i];      
      pos2.c = _vertexlistC[i];      
      edges = gPolyLine(pos1, pos2, edges, minY); 
      pos1.x = pos2.x; pos1.y = pos2.y; pos1.c = pos2.c;     
    }     
    
    for(i = 0; i < maxY - minY; i++)
    {
      if(edges[i].startX != -1)
      {    
        // A row with a single crossing becomes a zero-width span, which shadedHLine does not paint
        // because its right end is exclusive.
        if(edges[i].endX == -1)
        {
          edges[i].endX = edges[i].startX;
        }
        shadedHLine(edges[i].startX, edges[i].endX, i + minY, edges[i].startC, edges[i].endC);
      }
    }    
    
    // draw outline
    for(i = 0; i < _vertexlistY.length; i++)
    {
      pos2.x = _vertexlistX[i];
      pos2.y = _vertexlistY[i];      
      pos2.c = _vertexlistC[i];
      
      iShadedLine(pos1.x, pos1.y, pos2.x, pos2.y, pos1.c, pos2.c, null, null);        
      
      pos1.x = pos2.x; pos1.y = pos2.y; pos1.c = pos2.c;     
    }  
  }
    
  /**
   * Draw a polygon.
   * @param x Array of X coordinates of the vertices of the polygon.
   * @param y Array of Y coordinates of the vertices of the polygon.
   * @param noOfPoints The number of vertices.
   * @param edgeColor The color for the border and the edges.
   * @param fillColor The color to fill the polygon with.
   */
  public void polygon (double[] x, double[] y, int noOfPoints, int edgeColor, int fillColor, int lineWidth)
  {
    if(null != x && null != y)
    {
      edgeColor = getARGBColor(edgeColor);
      fillColor = getARGBColor(fillColor);
      
      // At least three points are needed, and at least one of the two colors must differ from the
      // do-not-draw value. lineWidth reaches only the anti-aliased path.
      if((noOfPoints >= 3) && (!(edgeColor == -16777216) || !(fillColor == -16777216)))
      {
        if (shapeAntiAlias) aaPolygon(x, y, noOfPoints, edgeColor, fillColor, lineWidth);
        else                iPolygon (x, y, noOfPoints, edgeColor, fillColor);
      }
    }
  }
  
    /**
   * Draw a polygon.
   */
  public void polygon(double[] x, double[] y, int noOfPoints,
                      int edgeColor, int fillColor)
  {
    polygon(x, y, noOfPoints, edgeColor, fillColor, 1);
  }  
  public void polyLine(int[] x, int[] y, int noOfPoints, int edgeColor)
  {
  	if (null == x || null == y) return;
    edgeColor = getARGBColor(edgeColor);
    // At least two points are needed.
    if((noOfPoints >= 2) && !(edgeColor == -16777216))
    {
      if (shapeAntiAlias) aaPolyLine (x, y, noOfPoints, edgeColor);
      else                iPolyLine  (x, y, noOfPoints, edgeColor);
    }
  }
  
    /**
   * Draw a shaded polygon.
   * @param x Array of X coordinates of the vertices of the polygon.
   * @param y Array of Y coordinates of the vertices of the polygon.
   * @param noOfPoints The number of vertices.
   * @param color Array of integers with color of the vertices of the polygon.
   * @param drawFilling Flag to drawFilling the polygon.
   * @param drawEgdes Flag to draw edges of the polygon.
   */
	public void shadedPolygon(double[] x, double[] y, int noOfPoints,
                            int[] color, boolean drawFilling, boolean drawEgdes)
  {
  	if (null == x || null == y ) return;
    if ( noOfPoints < 3 ) return;

    if (shapeAntiAlias) aaShadedPolygon(x, y, noOfPoints, color, drawFilling, drawEgdes);
    else                iShadedPolygon (x, y, noOfPoints, color, drawFilling, drawEgdes);
  }

	public void shadedPolyLine(double[] x, double[] y, int noOfPoints, int[] color)
  {
  	if (null == x || null == y ) return;
    if ( noOfPoints < 2 ) return;

    if (shapeAntiAlias) aaShadedPolyLine(x, y, noOfPoints, color); 
    else                iShadedPolyLine (x, y, noOfPoints, color);
  }
  
    /**
   * Draws a polygon in rotated position using the given center, angle, x-Scale,
   * y-Scale and edge/fill color.
   * @param polygon This array contains x/y-coordinate of the vertices of the polygon.
   * @param cx The x-coordinate of the center of the polygon.
   * @param cy The y-coordinate of the center of the polygon.
   * @param angle The angle of the polygon. This angle describes the rotation
   * 	around cx, cy in degrees.
   * @param scaleX X-scale of the original polygon.
   * @param scaleY Y-scale of the original polygon.
   * @param edgeColor The edgeColor of the polygon.
   * @param fillColor The fillColor of the polygon.
   */
  void polygonEx (int[] polygon, double cx, double cy, double angle, double scaleX, double scaleY,
                  int edgeColor, int fillColor)
  {
    if (null == polygon) return;
    
    // A trailing odd entry in polygon is ignored; entries are read as x, y pairs.
    double xCoor[] = new double[polygon.length/2];
    double yCoor[] = new double[xCoor.length];
    angle = Math.toRadians (angle);
    double cosFactor = Math.cos (angle);
    double sinFactor = Math.sin (angle);
    double x, y;
    for (int j = 0; j < xCoor.length; j ++)
    {
      x = polygon [2*j]*scaleX; y = polygon [2*j+1]*scaleY;
      // The y axis is flipped relative to the rotation. For example, at angle 0 with scales of 1,
      // the point (1, 2) maps to (cx + 1, cy - 2).
      xCoor [j] = ase.round2int(cx + cosFactor*x + sinFactor*y, 0.1);
      yCoor [j] = ase.round2int(cy + sinFactor*x - cosFactor*y, 0.1);
    }
    polygon (xCoor, yCoor, xCoor.length, edgeColor, fillColor);
  }
}
