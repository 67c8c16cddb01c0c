/*
 * Places a container's children on a grid of equal cells, each as large as the biggest
 * non-floating child. measureCells works out the cell size, the column count and the horizontal
 * step. It keeps them in fields that layout and measureHeight then read, so it must run before
 * they use them; both methods call it themselves. layout walks the children in order and fills
 * each row before it wraps. Alignment modes 0, 1, 2 and 3 set where each row starts and which way
 * it grows. readFrom loads the settings and init scales the gaps, so init belongs after readFrom.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class GridLayout2 implements Layout {
    // Definitions for grid layout properties
    private int fixedColumns = -1;
    
    // Horizontal and vertical gap between components
    private int horizontalGap;
    private int verticalGap;
    
    private int alignment = 0;
    
    // Flags for scaling the gaps to the screen
    private boolean scaleHorizontalGap;
    private boolean scaleVerticalGap;
    
    // Cell dimensions
    private int maxCellWidth;
    private int maxCellHeight;
    
    // Gap between columns
    private int gap;
    
    // Number of columns in grid
    private int columns;

    public final void layout(Control control) {
        if (!(control instanceof NodeContainer)) {
            throw new RuntimeException("GridArrangerLayout can be applied only on Container");
        }
        
        int startX = 0;
        // A fixed column count of 0 is rewritten in the field to 1, so it stays 1 for every later
        // layout.
        if (fixedColumns == 0) {
            fixedColumns = 1;
        }
        
        NodeContainer container = (NodeContainer) control;
        // Compute the maximum width and height of all cells
        measureCells(container);
        
        int x = 0;
        // The first row starts one vertical gap down. This matches the (rows + 1) gaps that
        // measureHeight counts.
        int y = this.verticalGap;
        int idx = 0;
        
        // Columns are capped at the child count so the centering math only counts cells that are
        // used. For example, 2 children with 4 computed columns lay out as 2 columns.
        if (columns > container.getChildCount()) {
            columns = container.getChildCount();
        }
        
        if (alignment == 3) {
            // Spread the columns evenly and center the grid
            this.gap = (container.getInnerWidth() - maxCellWidth * columns) / (columns + 1);
            x = container.getInnerWidth() - maxCellWidth * columns - (columns - 1) * this.gap >> 1;
            startX = x;
        } else if (alignment == 0) {
            x = this.gap;
            startX = this.gap;
        } else if (alignment == 1) {
            // Mode 1 lays out right to left. It starts one gap in from the right edge, and the
            // loop subtracts the cell width before it places each child.
            x = container.getInnerWidth() - this.gap;
            startX = x;
        } else if (alignment == 2) {
            // Mode 2 centres the grid but keeps the horizontal gap that measureCells chose, unlike
            // mode 3.
            x = container.getInnerWidth() - maxCellWidth * columns - (columns - 1) * this.gap >> 1;
            startX = x;
        }
        
        for(int i = 0; i < container.getChildCount(); ++i) {
            Control child = container.getChild(i);
            
            // Don't include components that have a behavior set
            if (child.getBehaviour() == null) {
                if(alignment == 1) {
                    x -= maxCellWidth;
                }
                
                child.setPosition(x, y);
                
                if(alignment == 1) {
                    x -= this.gap;
                } else {
                    x += maxCellWidth + this.gap;
                }
                
                // After the last column the row wraps: x goes back to the row start and y moves
                // down by one cell height plus the vertical gap.
                if (idx == columns - 1) {
                    x = startX;
                    y += this.verticalGap + maxCellHeight;
                    idx = 0;
                } else {
                    ++idx;
                }
            }
        }
    }

    public final void init() {
        int scaleX = IoUtil.getScaleX();
        int scaleY = IoUtil.getScaleY();
        
        // Scale the gaps to the screen when asked
        if (scaleHorizontalGap) {
            // Scaling rewrites the gap fields in place, so each further call to init scales them
            // again.
            horizontalGap = IoUtil.scale(horizontalGap, scaleX);
        }
        
        if (scaleVerticalGap) {
            verticalGap = IoUtil.scale(verticalGap, scaleY);
        }
    }

    public final int measureWidth(NodeContainer container) {
        return container.getInnerWidth();
    }

    private void measureCells(NodeContainer container) {
        // The maxima are reset on each measure so that removed or shrunk children don't keep the
        // old cell size.
        maxCellWidth = maxCellHeight = 0;
        
        for(int i = 0; i < container.getChildCount(); ++i) {
            int cellWidth = IoUtil.getPreferredWidth(container.getChild(i));
            int cellHeight = IoUtil.getPreferredHeight(container.getChild(i));
            
            // Floating children don't widen or heighten the cells, though layout still places
            // them.
            if (!container.getChild(i).isFloating()) {
                if (cellWidth > maxCellWidth) {
                    maxCellWidth = cellWidth;
                }
                
                if (cellHeight > maxCellHeight) {
                    maxCellHeight = cellHeight;
                }
            }
        }
        
        // Calculate number of columns
        if (fixedColumns == -1) {
            int stepX = this.maxCellWidth + this.horizontalGap;
            // Guards against division by zero when the cells and the gap are all 0 wide.
            if (stepX == 0) {
                stepX = 1;
            }
            
            // The columns that fit after one leading gap. With an inner width of 240, a gap of 10
            // and cells 50 wide: (240 - 10) / 60 = 3.
            this.columns = (container.getInnerWidth() - this.horizontalGap) / stepX;
            this.gap = this.horizontalGap;
        } else {
            this.columns = this.fixedColumns;
            this.gap = this.horizontalGap;
        }
        
        // There is always at least one column, so measureHeight can divide by it and a too-wide
        // cell still gets a column.
        if (this.columns == 0) {
            this.columns = 1;
        }
    }

    public final int measureHeight(NodeContainer container) {
        this.measureCells(container);
        
        // Calculate number of rows
        int nrows = container.getChildCount() / this.columns;
        if (container.getChildCount() % this.columns != 0) {
            ++nrows;
        }
        
        return nrows * this.maxCellHeight + (nrows + 1) * this.verticalGap;
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream is) throws IOException {
        // The wire order is a signed 2-byte column count (-1 means fit to width), a 1-byte
        // alignment, two signed 2-byte gaps and two scale flags.
        this.fixedColumns = IoUtil.readInt(is, 2);
        this.alignment = IoUtil.readUnsignedInt(is, 1);
        
        this.horizontalGap = IoUtil.readInt(is, 2);
        this.verticalGap = IoUtil.readInt(is, 2);
        
        this.scaleHorizontalGap = IoUtil.readBoolean(is);
        this.scaleVerticalGap = IoUtil.readBoolean(is);
        
        is.close();
        return null;
    }
}
