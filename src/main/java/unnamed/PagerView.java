/*
 * Draws and drives a paged level-selection grid: 30 levels shown six per page as two rows of three
 * cells, with a row of page dots underneath and stars on each unlocked cell. layout must run after
 * construction and before paint or any touch call, since it loads the images and computes the grid
 * origin, last page and dot row. onPress, onDrag and onRelease record a horizontal dragOffset and
 * set touchDown and inertia. paint then draws the shifted pages and, on each frame, steps
 * dragOffset either back to zero or on to a full page turn. handleKey moves selected directly.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PagerView {

  /**
   * Cells with an index at or above this count get the lock image; being static, it is shared by
   * every instance.
   */
  public static int unlocked = 1;
  /**
   * Top-left corner of the centred grid, set by layout and used by both drawing and hit tests.
   */
  private static int originY;
  private static int originX;
  /**
   * Row and column spacing, scaled in the constructor.
   */
  private int gapY = 20;
  private int gapX = 10;

  private static Image cellImage;
  private static Image selectedDotImage;
  private static Image dotImage;
  private int width;
  private int height;
  private int indicatorY;
  private int page = 0;
  private static int swipeThreshold;
  private int pressX;
  private int dragX;
  /**
   * Horizontal shift of the shown page in pixels; a positive value means dragged right, which
   * reveals the previous page on the left.
   */
  private int dragOffset;
  /**
   * Set by onRelease and cleared by onPress; paint animates dragOffset only while it is set.
   */
  private boolean touchDown = false;
  /**
   * Chosen at release: true makes paint finish a page turn, false makes it spring back.
   */
  private boolean inertia = false;
  private int lastPage;
  private int itemsPerPage;
  /**
   * True while paint is moving dragOffset; the touch handlers return early meanwhile.
   */
  private boolean animating = false;
  private static int dragStep;
  /**
   * One char per level, '0' to '3', giving the filled stars on that cell.
   */
  public StringBuffer medalTypes = new StringBuffer();
  /**
   * Index 0 to 29 of the highlighted level.
   */
  public int selected;
  /**
   * Set by onPress and cleared by reset, so a drag or release with no press first is ignored.
   */
  private boolean active;

  public PagerView(int width, int height) {
    this.height = height;
    this.width = width;
    // Each animation frame moves a quarter of the width, so a spring-back or a page turn takes at
    // most four frames; at width 240, dragStep is 60 and swipeThreshold is 36.
    dragStep = this.width/4;
    swipeThreshold = (this.width * 15) / 100;
    gapY = Collision.scale(gapY, GameConfig.scaleY);
    gapX = Collision.scale(gapX, GameConfig.scaleX);
  }

  public final void layout() {
    GameConfig.unselectedDotImage.load();
    GameConfig.selectedDotImage.load();
    GameConfig.lockClosedImage.load();
    GameConfig.selectionImage.load();
    GameConfig.levelBoxImage.load();
    for ( int i = 0; i < GameConfig.starImages.length; i++ )
      GameConfig.starImages[i].load();
    cellImage = GameConfig.levelBoxImage.getImage();
    selectedDotImage = GameConfig.selectedDotImage.getImage();
    dotImage = GameConfig.unselectedDotImage.getImage();
    //calculates the top left of grid
    originY = (height - (2 * cellImage.getHeight() + gapY)) >> 1;
    // Both origins centre the grid; for height 320, cell height 60 and gapY 20, originY is (320 -
    // 140) / 2 = 90.
    originX = (width - (3 * cellImage.getWidth() + 2 * gapX)) >> 1;// centers the level grid
    itemsPerPage = 6;    
    // index of the last page, pages are counted from 0
    if (30 % itemsPerPage == 0) {
      // With 30 levels at six per page this gives 30 / 6 - 1 = 4, so pages run from 0 to 4.
      lastPage = 30 / itemsPerPage;
      lastPage--;
    } else
      lastPage = 30 / itemsPerPage;
    // Centres the dot row in the bottom margin: for height 320, originY 90 and dot height 10,
    // indicatorY is 230 + 40 = 270.
    indicatorY = height - originY + (( originY - selectedDotImage.getHeight()) >> 1);
    reset();
  }
  
  /**
   * Static, so it drops the shared images for every instance; layout must run again before the
   * next paint.
   */
  public static void release() {
    GameConfig.unselectedDotImage.release();
    GameConfig.selectedDotImage.release();
    GameConfig.lockClosedImage.release();
    GameConfig.selectionImage.release();
    GameConfig.arrowImage.release();
    GameConfig.levelBoxImage.release();
    for ( int i = 0; i < GameConfig.starImages.length; i++ )
      GameConfig.starImages[i].release();
    cellImage = null;
    selectedDotImage = null;
    dotImage = null;
  }

  public final void reset() {
    
    page = 0;

    // Opens on the page holding selected, so selected 14 gives page 2.
    if ( selected > 5 ) {
      page = selected / 6;
      
    }

    
    dragOffset = 0;
    inertia = false;
    animating = false;
    active = false;

  }



  public final void paint(Graphics g) {

    if ( page < 0 )
      reset();


    // During a drag, the neighbouring page in the drag direction is drawn one width away so both
    // pages slide together; no neighbour is drawn beyond the first or last page.
    if (Math.abs(dragOffset) > 0 ) {
      if ( dragOffset > 0 ) {
        drawPage(g, dragOffset, 0, page);
        if ( page > 0 )
        drawPage(g, dragOffset - width, 0, page - 1);
      }
      else {
        drawPage(g, dragOffset, 0, page);
        if ( page < lastPage )
        drawPage(g, dragOffset + width, 0, page + 1);
      }
      if ( touchDown ) {
        animating = true;
        // Spring back: m keeps the starting sign, and when a step reaches zero or overshoots (for
        // example 50 minus a step of 60 gives -10), the offset snaps to 0.
        if ( !inertia ) {
          int m = dragOffset / Math.abs(dragOffset);
          if ( dragOffset > 0 )
          dragOffset -= dragStep;
          else
          if ( dragOffset < 0 )
          dragOffset = dragOffset + dragStep;
          if ( dragOffset == 0 || m != dragOffset / Math.abs( dragOffset ) ) {
            animating = false;
            dragOffset = 0;
          }
        } // not inertia
        else {
          Math.abs( dragOffset );
          // Page turn: the offset grows away from zero until it covers a full width.
          if ( dragOffset < 0 )
          dragOffset -= dragStep;
          else
          dragOffset += dragStep;

          if ( Math.abs( dragOffset ) >= width ) {
            if ( dragOffset < 0 )
            page++;
            else
            page--;
            // Keeps the same cell position on the new page, so selected 8 moving to page 2 becomes
            // 12 + 2 = 14.
            selected = page * itemsPerPage + selected % itemsPerPage;
            dragOffset = 0;
            animating = false;
          }//entire page scrolled
        }//if inertia
      }//if touchdown
    }
    else {
      drawPage(g, 0, 0, page);
    }

    //dots
    int dotsWidth = (dotImage.getWidth() * lastPage + lastPage * 5 + selectedDotImage.getWidth());
    // The row holds lastPage plain dots plus one selected dot, with 5-pixel gaps, centred; the
    // subtraction binds before the shift.
    int dotsX = width - dotsWidth >> 1;
    int x = dotsX, y = indicatorY;
    for ( int pageNo = 0; pageNo <= lastPage; pageNo++ ) {
      if (  pageNo == page ) {
        g.drawImage(selectedDotImage, x, y, 0);
        x += selectedDotImage.getWidth() + 5;
      }
      else {
        g.drawImage(dotImage, x, y, 0);
        x += dotImage.getWidth() + 5;
      }
    }


  }

  /**
   * Cell i sits at column (i - init) % 3 and row (i - init) / 3, offset by x and y; the i < 30
   * bound cuts off a partial last page.
   */
  private void drawPage(Graphics g, int x, int y, int pageNo) {
    x += originX;
    y += originY;
    int init = pageNo * itemsPerPage;
    int max = init + itemsPerPage;
    for ( int i = init; (i < max && i < 30); i++ ) {
      int Y, X;
      X = x + (((i - init) % 3) * (cellImage.getWidth() + gapX));
      Y = y + (((i - init) / 3) * (cellImage.getHeight() + gapY));
      if ( i >= 0 ) {
        if (i < unlocked){
          g.drawImage(GameConfig.levelBoxImage.getImage(), X, Y, 0 );
          drawMedal(g, i, X, Y);
        } else {
          g.drawImage(GameConfig.levelBoxImage.getImage(), X, Y, 0 );
          // The lock is centred across the cell, with its top edge a quarter of its own height
          // above the cell's middle.
          g.drawImage(GameConfig.lockClosedImage.getImage(), X + (GameConfig.levelBoxImage.getImage().getWidth() >> 1) - (GameConfig.lockClosedImage.getImage().getWidth() >> 1) , Y + (GameConfig.levelBoxImage.getImage().getHeight() >> 1) - (GameConfig.lockClosedImage.getImage().getHeight() >> 2) , 0 );
          
        }
        GameConfig.textFont.setAlignment(0);
        // The text width is taken as the digit count times the width of '2'.
        GameConfig.textFont.drawString(g, "" + (i + 1), X + (GameConfig.levelBoxImage.getImage().getWidth() >> 1) - (("" + (i + 1)).length() * GameConfig.textFont.getCharWidth('2') >> 1 ) , Y + (GameConfig.textFont.getHeight() >> 2), 0 );

        if ( (i == selected) ) {
          // Offsets the frame by half the size difference so it is centred on the cell.
          g.drawImage(GameConfig.selectionImage.getImage(), X - (GameConfig.selectionImage.getImage().getWidth() - GameConfig.levelBoxImage.getImage().getWidth() >> 1 ), Y - (GameConfig.selectionImage.getImage().getHeight() - GameConfig.levelBoxImage.getImage().getHeight() >> 1 ), 0 );
        }
      }

    }

  }
  
  /**
   * At least 80% of max health gives '3', 40% gives '2' and 20% gives '1'; with max 100 and health
   * 45 the result is '2'.
   */
  public static char getMedal(){
	  char medal;
	  
	  if(MemoryMonitor.getHealth() >= MemoryStats.getMaxHealth()*80/100)medal = '3';else
	  	if(MemoryMonitor.getHealth() >= MemoryStats.getMaxHealth()*40/100)medal = '2';else
	  		if(MemoryMonitor.getHealth() >= MemoryStats.getMaxHealth()*20/100)medal = '1';else
	  			medal = '0';
	  
	  return medal;
  }

  
  private void drawMedal(Graphics g, int level, int x, int y) {
    if (medalTypes == null) {
      drawStars(g, '0', x, y);
      return;
    }
    if ( (level >= medalTypes.length()) || level < 0) {
      drawStars(g, '0', x, y);
      return;
    }
    try {
      drawStars(g, medalTypes.charAt(level), x, y);
    } catch (StringIndexOutOfBoundsException e) {
      drawStars(g, '0', x, y);
    }
  }

  /**
   * Draws three empty stars across the bottom of the cell, spaced by star width plus an eighth (18
   * for width 16), then overlays filled stars from the left, one per medal level; any char other
   * than '1' to '3' leaves all of them empty.
   */
  private static void drawStars(Graphics g, int medal, int x, int y) {
	  
	  int width = GameConfig.starImages[0].getImage().getWidth();
	  int height = GameConfig.starImages[0].getImage().getHeight();
	  x += (GameConfig.levelBoxImage.getImage().getWidth() >> 1) - (width >> 1);
	  x -= (width + (width >> 3)); 
	  y += GameConfig.levelBoxImage.getImage().getHeight() - (height << 1);
	  for ( int i = 0; i < 3; i++ ) {
		  g.drawImage(GameConfig.starImages[0].getImage(), x + i * (width + (width >> 3) ), y, 0 );
	  }

	  switch ( medal ) {
	  case '1' :
		  g.drawImage(GameConfig.starImages[1].getImage(), x, y, 0 );
		  break;
	  case '2' :
		  for ( int i = 0; i < 2; i++ ) {
			  g.drawImage(GameConfig.starImages[1].getImage(), x + i * (width + (width >> 3) ), y, 0 );
		  }
		  break;
	  case '3' :
		  for ( int i = 0; i < 3; i++ ) {
			  g.drawImage(GameConfig.starImages[1].getImage(), x + i * (width + (width >> 3) ), y, 0 );
		  }
		  break;
	  }
  }



  /**
   * Edges are inclusive, so a point on the right or bottom border counts as inside.
   */
  private static boolean contains(int x, int y, int w, int h, int px, int py) {

    if ( px >= x && px <= x + w &&
    py >= y && py <= y + h )
    return true;
    else
    return false;
  }

  public final void handleKey(int keyCode, int action) {
    int last = page * itemsPerPage + itemsPerPage;
    if ( selected < last && selected < 30 ) {
      if(Collision.isRightZone(keyCode, action)){
        if ( selected < 29 ) selected++;
        // Moving right past the third column turns the page and keeps the row: selected 2 becomes
        // 3, then page 1 and selected 6.
        if ( ( selected % 3 ) == 0 && page < lastPage ) {
          page++;
          if ( 30 > selected + 3 )
            selected += 3;
          else
            selected = page * 6;
        }
      }else
    	  if(Collision.isLeftZone(keyCode, action)){
    		  if ( selected > 0 ) {
    			  // Moving left from the first column on a later page goes to the same row of the
    			  // previous page: 9 becomes 6, then 5.
    			  if ( selected % 3 == 0 && page > 0 ){
    				  page--;
    				  selected -= 3;
    			  }
    			  selected--;
    		  }
    	  }else
    		  if(Collision.isUpPressed(keyCode, action)){
    			  // Up and down move by one row only while the result stays on the current page.
    			  if ( selected - 3 >= 0 && selected - 3 <= (page + 1) * 6 && selected - 3 >= page * 6 )
    			  selected -= 3;
    		  }else
    			  if(Collision.isDownPressed(keyCode, action)){
    				  if ( ( selected < 29 ) && selected + 3 < (page + 1) * 6 )
    					  selected += 3;
    			  }
           }

  }

  /**
   * Selects the touched cell of the current page without opening it, and records pressX for the
   * drag.
   */
  public final void onPress(int x, int y) {
    active = true;
    if ( animating )
      return;
    touchDown = false;
    pressX = x;
    dragX = x;
    dragOffset = 0;
    int X = originX, Y = originY;
    int init = page * itemsPerPage;
    int max = init + itemsPerPage;

    for ( int i = init; (i < max && i < 30); i++ ) {
      int offset_x = ((i - init) % 3);
      offset_x *= cellImage.getWidth() + gapX;
      X = originX + offset_x;
      Y = originY + (((i - init) / 3) * (cellImage.getHeight() + gapY));
      if (contains(X, Y, cellImage.getWidth(), cellImage.getHeight(), x, y)) {
        selected = i;
        return;
      }
    }

  }

  public final void onDrag(int x) {
  	///touchMove
	  if (!active) return;
    if ( animating )
      return;
    dragX = x;
    dragOffset = dragX - pressX;

    // On the edge pages, a drag away from the content is capped at half the width.
    if ( dragOffset > 0 && page == 0 && Math.abs(dragOffset) >  ( width >> 1 ) )
    dragOffset = ( width >> 1 );

    if ( dragOffset < 0 && page >= lastPage && Math.abs(dragOffset) > ( width >> 1 ) )
    dragOffset = -(width >> 1);

  }

  public final void onRelease(int x, int y) {
  	// click handler
	  if (!active) return;
    if ( animating )
      return;
    touchDown = true;
    pressX = 0;
    dragX = 0;
    

    // A move under 10 pixels counts as a tap and opens the touched cell.
    if ( Math.abs(dragOffset) < 10 ) {
      int X = originX, Y = originY;
      int init = page * itemsPerPage;
      int max = init + itemsPerPage;

      for ( int i = init; (i < max && i < 30 ); i++ ) {
        int offset_x = ((i - init) % 3);
        offset_x *= cellImage.getWidth() + gapX;
        X = originX + offset_x;
        Y = originY + (((i - init) / 3) * (cellImage.getHeight() + gapY));
        if (contains(X, Y, cellImage.getWidth(), cellImage.getHeight(), x, y)) {
          selected = i;
          MainGameCanvas.getInstance().levelGridScreen.selectItem();
          break;
        }
      }

    }
    
    // page indicator dots
    int dotsWidth = (dotImage.getWidth() * lastPage + lastPage * 5 + selectedDotImage.getWidth());
    int dotsX = width - dotsWidth  >> 1;
    int cx = dotsX, cy = indicatorY;
    // Tapping dot j jumps to that page, moving selected by six per page and clamping it to 0 or
    // 29: selected 8 on page 1 with dot 3 tapped becomes 20.
    for ( int j = 0; j <= lastPage;j++ ) {
      if (  j == page ) {
    	
        if (Collision.isInside(cx, cy, selectedDotImage.getWidth(), selectedDotImage.getHeight(), x, y))
          page = j;
          cx += selectedDotImage.getWidth() + 5;
      }
      else {        
        if (Collision.isInside(cx, cy, dotImage.getWidth(), dotImage.getHeight(), x, y)) {
            if (page < j) {
              if ( (selected + 6 * (j - page)) < 30 )
                selected += 6 * (j - page);
              else
                selected = 29;
            }
            else if (page > j) {
              if ( (selected - 6 * (page - j)) > 0 )
                selected -= 6 * (page - j);
              else
                selected = 0;
            }
            page = j;
        }
        cx += dotImage.getWidth() + 5;
      }
    }


    // A drag beyond swipeThreshold toward an existing page sets inertia so that paint completes
    // the turn.
    if ( Math.abs( dragOffset ) > swipeThreshold ) {
      if ( page > 0 && dragOffset > 0 ) {
        inertia = true;

      }
      else
      if ( page < lastPage && dragOffset < 0 ) {
        inertia = true;

      }
      else
      inertia = false;

    }
    else
    inertia = false;
  }



}
