/*
 * Lays out child controls in a grid of cellsX by cellsY cells read from a stream. readFrom creates
 * one entry per cell in row-major order and merges each listed group of cells into one spanning
 * cell, rolling the group back if it cannot become a single cell. It then reads per-cell fill
 * modes, used flags and alignment, which index the merged cells. layout gives each child without a
 * behaviour the next used cell, centres it in the cell's span, then applies alignment or
 * stretching. measureWidth and measureHeight size the grid from its largest non-floating child.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class GridLayout
  implements Layout
{
  /**
   * The 1 x 1 default leaves the cell arrays null; layout needs readFrom to have filled them.
   */
  private int cellsX = 1;
  private int cellsY = 1;
  private boolean[] usedCells;
  private int[][] cellAlign;
  private int[] cellFill;
  private int[] cellX;
  private int[] cellY;
  private int[] spanX;
  private int[] spanY;
  
  /**
   * Returns a copy one element shorter: [5, 6, 7] with i = 1 gives [5, 7].
   */
  private static int[] removeAt(int[] a, int i) {
    int[] b = new int[a.length - 1];
    System.arraycopy(a, 0, b, 0, i);
    System.arraycopy(a, i + 1, b, i, a.length - i - 1);
    return b;
  }

  public final void layout(Control control) {
    if (cellsX != 0 && cellsY != 0) {
      NodeContainer container;
      int innerWidth = (container = (NodeContainer) control).getInnerWidth();
      int innerHeight = container.getInnerHeight();
      // Integer division drops leftover pixels: 100 / 3 gives cells 33 wide.
      int cellWidth = innerWidth / cellsX;
      int cellHeight = innerHeight / cellsY;
      int length = cellX.length;
      int cell = 0;
      for (int child = 0; child < container.getChildCount(); child++) {
        // Children with a behaviour are skipped and do not use up a cell.
        if (container.getChild(child).getBehaviour() == null) {
          // pass over cells whose flag is false
          if (usedCells != null && usedCells.length > cell) {
            // Skips cells flagged false, stopping at the last cell so the index stays in range.
            for (; usedCells.length > cell && !usedCells[cell] && cell < length - 1; cell++) {}
          }
          // x is the centre of the span. Example: cellWidth 30, cellX 1, spanX 2 gives 90 - 30 =
          // 60, the middle of 30 to 90.
          int x = cellWidth * (cellX[cell] + spanX[cell]) - (cellWidth * spanX[cell] >> 1);
          int y = cellHeight * (cellY[cell] + spanY[cell]) - (spanY[cell] * cellHeight >> 1);
          // Element 0 aligns horizontally and element 1 vertically. Value 0 moves the child to the
          // start edge of the span, 2 to the end edge, and any other value keeps it centred.
          // Example: a span 60 wide centred at 60 with a child 20 wide and align 0 gives x = 60 -
          // (30 - 10) = 40, so the child's left edge lands at 30.
          if (cellAlign != null && cellAlign.length > cell) {
            if (cellAlign[cell][0] == 2) {
              x += (cellWidth * spanX[cell] >> 1) - (container.getChild(child).getWidth() >> 1);
            }
            if (cellAlign[cell][0] == 0) {
              x -= (cellWidth * spanX[cell] >> 1) - (container.getChild(child).getWidth() >> 1);
            }
            if (cellAlign[cell][1] == 0) {
              y -= (cellHeight * spanY[cell] >> 1) - (container.getChild(child).getHeight() >> 1);
            }
            if (cellAlign[cell][1] == 2) {
              y += (cellHeight * spanY[cell] >> 1) - (container.getChild(child).getHeight() >> 1);
            }
          }
          // Fill 1 stretches the width, 2 the height, and 3 both, to the full span. The matching
          // centre is recomputed, which cancels any alignment shift on that axis.
          if (cellFill != null && cellFill.length > cell) {
            if (cellFill[cell] == 1) {
              container.getChild(child).setWidth(cellWidth * spanX[cell]);
              x = cellWidth * (cellX[cell] + spanX[cell]) - (cellWidth * spanX[cell] >> 1);
            }
            if (cellFill[cell] == 2) {
              container.getChild(child).setHeight(cellHeight * spanY[cell]);
              y = cellHeight * (cellY[cell] + spanY[cell]) - (spanY[cell] * cellHeight >> 1);
            }
            if (cellFill[cell] == 3) {
              container.getChild(child).setWidth(cellWidth * spanX[cell]);
              container.getChild(child).setHeight(cellHeight * spanY[cell]);
              x = cellWidth * (cellX[cell] + spanX[cell]) - (cellWidth * spanX[cell] >> 1);
              y = cellHeight * (cellY[cell] + spanY[cell]) - (spanY[cell] * cellHeight >> 1);
            }
          }
          Control item;
          (item = container.getChild(child)).setX(x + 0 - (item.getWidth() >> 1));
          item.setY(y - (item.getHeight() >> 1));
          // The index stops at the last cell, so any extra children all land in that cell.
          if (cell < length - 1) {
            cell++;
          }
        }
      }
      return;
    }
  }

  public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
    cellsX = Math.abs(IoUtil.readInt(stream, 1));
    cellsY = Math.abs(IoUtil.readInt(stream, 1));
    if (cellsX != 0 && cellsY != 0) {
      int count = cellsX * cellsY;
      cellX = new int[count];
      cellY = new int[count];
      spanX = new int[count];
      spanY = new int[count];
      for (int k = 0; k < count; k++) {
        // Row-major: with cellsX 3, k = 5 is column 2, row 1.
        cellX[k] = 1 * (k % cellsX);
        cellY[k] = 1 * (k / cellsX);
        spanX[k] = 1;
        spanY[k] = 1;
      }
    }
    // Each row lists cell indices that should merge into one cell.
    int[][] groups = IoUtil.readIntMatrix(stream);
    if (groups != null) {
      for (int g = 0; g < groups.length; g++) {
        int[] group = groups[g];
        // Snapshot of positions and spans so a failed group can be undone.
        int[] backupX = new int[cellX.length];
        int[] backupY = new int[cellY.length];
        int[] backupSpanX = new int[spanX.length];
        int[] backupSpanY = new int[spanY.length];
        System.arraycopy(cellX, 0, backupX, 0, cellX.length);
        System.arraycopy(cellY, 0, backupY, 0, cellY.length);
        System.arraycopy(spanX, 0, backupSpanX, 0, spanX.length);
        System.arraycopy(spanY, 0, backupSpanY, 0, spanY.length);
        if (usedCells != null) {
          boolean[] usedCellsCopy = new boolean[usedCells.length];
          System.arraycopy(usedCells, 0, usedCellsCopy, 0, usedCells.length);
        }
        if (cellAlign != null) {
          int[][] cellAlignCopy = new int[cellAlign.length][];
          System.arraycopy(cellAlign, 0, cellAlignCopy, 0, cellAlign.length);
        }
        if (cellFill != null) {
          int[] cellFillCopy = new int[cellFill.length];
          System.arraycopy(cellFill, 0, cellFillCopy, 0, cellFill.length);
        }
        // merge adjacent cells of the group until no pair can be merged
        for (int i = 0; i < group.length; i++) {
          int j = 0;
          while (j < group.length) {
            int a = group[i];
            int b = group[j];
            int min = Math.min(a, b);
            int max = Math.max(a, b);
            int merged;
            if (min != max && min < cellX.length && max < cellX.length) {
              int adjacent = 0;
              // The lower index must lie directly left of, or above, the higher one, with the same
              // row and height or the same column and width.
              if (cellX[min] + spanX[min] == cellX[max] && cellY[min] == cellY[max]
                  && cellY[min] + spanY[min] == cellY[max] + spanY[max]) {
                adjacent = 1;
              } else if (cellY[min] + spanY[min] == cellY[max] && cellX[min] == cellX[max]
                  && cellX[min] + spanX[min] == cellX[max] + spanX[max]) {
                adjacent = 1;
              }
              if (adjacent == 1) {
                int removed = Math.max(min, max);
                int kept = Math.min(min, max);
                // The span grows only along the axis where the two cells touch.
                if (cellX[min] + spanX[min] == cellX[max] || cellX[max] + spanX[max] == cellX[min]) {
                  spanX[kept] = spanX[min] + spanX[max];
                }
                if (cellY[min] + spanY[min] == cellY[max] || cellY[max] + spanY[max] == cellY[min]) {
                  spanY[kept] = spanY[min] + spanY[max];
                }
                cellX = removeAt(cellX, removed);
                cellY = removeAt(cellY, removed);
                spanX = removeAt(spanX, removed);
                spanY = removeAt(spanY, removed);
                if (cellFill != null && cellFill.length > removed) {
                  cellFill = removeAt(cellFill, removed);
                }
                if (usedCells != null && usedCells.length > removed) {
                  boolean[] old = usedCells;
                  boolean[] shorter = new boolean[old.length - 1];
                  System.arraycopy(old, 0, shorter, 0, removed);
                  System.arraycopy(old, removed + 1, shorter, removed, old.length - removed - 1);
                  usedCells = shorter;
                }
              }
              merged = adjacent;
            } else {
              merged = 0;
            }
            if (merged == 0) {
              j++;
              continue;
            }
            // The higher group entry is dropped, and entries above it are decremented because the
            // arrays shifted down by one. i is reset, so after the loop's increment the scan
            // resumes at the group's second entry.
            int drop = i;
            if (group[j] > group[i]) {
              drop = j;
            }
            int dropped = group[drop];
            group = removeAt(group, drop);
            for (int k = 0; k < group.length; k++) {
              if (dropped < group[k]) {
                group[k]--;
              }
            }
            i = 0;
            break;
          }
        }
        // the group could not be merged into a single cell: restore the grid
        if (group.length != 1) {
          cellX = new int[backupX.length];
          cellY = new int[backupX.length];
          spanX = new int[backupX.length];
          spanY = new int[backupX.length];
          System.arraycopy(backupX, 0, cellX, 0, backupX.length);
          System.arraycopy(backupY, 0, cellY, 0, backupX.length);
          System.arraycopy(backupSpanX, 0, spanX, 0, backupX.length);
          System.arraycopy(backupSpanY, 0, spanY, 0, backupX.length);
        }
      }
    }
    // These are read after merging, so their indices refer to the merged cells.
    cellFill = IoUtil.readIntArray(stream);
    usedCells = IoUtil.readBooleanArray(stream);
    cellAlign = IoUtil.readIntMatrix(stream);
    stream.close();
    return null;
  }

	public final void init() {
	}

	/**
	 * Example: 3 columns with the widest non-floating child 40 wide gives 120.
	 */
	public final int measureWidth(NodeContainer container) {
		int widest = 0;
		for (int k = 0; k < container.getChildCount(); k++) {
			if (container.getChild(k).getWidth() > widest && !container.getChild(k).isFloating()) {
				widest = container.getChild(k).getWidth();
			}
		}
		return cellsX * widest;
	}

	public final int measureHeight(NodeContainer container) {
		int tallest = 0;
		for (int k = 0; k < container.getChildCount(); k++) {
			if (container.getChild(k).getHeight() > tallest && !container.getChild(k).isFloating()) {
				tallest = container.getChild(k).getHeight();
			}
		}
		return cellsY * tallest;
	}
}
