package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class GridLayout
  implements Layout
{
  private int cellsX = 1;
  private int cellsY = 1;
  private boolean[] skipped;
  private int[][] constraints;
  private int[] alignments;
  private int[] cellX;
  private int[] cellY;
  private int[] spanX;
  private int[] spanY;
  
  private static int[] removeAt(int[] a, int i) {
    int[] b = new int[a.length - 1];
    System.arraycopy(a, 0, b, 0, i);
    System.arraycopy(a, i + 1, b, i, a.length - i - 1);
    return b;
  }

  public final void setHandler(Control control) {
    if (cellsX != 0 && cellsY != 0) {
      NodeContainer container;
      int innerWidth = (container = (NodeContainer) control).getInnerWidth();
      int innerHeight = container.getInnerHeight();
      int cellWidth = innerWidth / cellsX;
      int cellHeight = innerHeight / cellsY;
      int length = cellX.length;
      int cell = 0;
      for (int child = 0; child < container.getChildCount(); child++) {
        if (container.getChild(child).getBehaviour() == null) {
          // pass over cells whose flag is false
          if (skipped != null && skipped.length > cell) {
            for (; skipped.length > cell && !skipped[cell] && cell < length - 1; cell++) {}
          }
          int x = cellWidth * (cellX[cell] + spanX[cell]) - (cellWidth * spanX[cell] >> 1);
          int y = cellHeight * (cellY[cell] + spanY[cell]) - (spanY[cell] * cellHeight >> 1);
          if (constraints != null && constraints.length > cell) {
            if (constraints[cell][0] == 2) {
              x += (cellWidth * spanX[cell] >> 1) - (container.getChild(child).getWidth() >> 1);
            }
            if (constraints[cell][0] == 0) {
              x -= (cellWidth * spanX[cell] >> 1) - (container.getChild(child).getWidth() >> 1);
            }
            if (constraints[cell][1] == 0) {
              y -= (cellHeight * spanY[cell] >> 1) - (container.getChild(child).getHeight() >> 1);
            }
            if (constraints[cell][1] == 2) {
              y += (cellHeight * spanY[cell] >> 1) - (container.getChild(child).getHeight() >> 1);
            }
          }
          if (alignments != null && alignments.length > cell) {
            if (alignments[cell] == 1) {
              container.getChild(child).setWidth(cellWidth * spanX[cell]);
              x = cellWidth * (cellX[cell] + spanX[cell]) - (cellWidth * spanX[cell] >> 1);
            }
            if (alignments[cell] == 2) {
              container.getChild(child).setHeight(cellHeight * spanY[cell]);
              y = cellHeight * (cellY[cell] + spanY[cell]) - (spanY[cell] * cellHeight >> 1);
            }
            if (alignments[cell] == 3) {
              container.getChild(child).setWidth(cellWidth * spanX[cell]);
              container.getChild(child).setHeight(cellHeight * spanY[cell]);
              x = cellWidth * (cellX[cell] + spanX[cell]) - (cellWidth * spanX[cell] >> 1);
              y = cellHeight * (cellY[cell] + spanY[cell]) - (spanY[cell] * cellHeight >> 1);
            }
          }
          Control item;
          (item = container.getChild(child)).setX(x + 0 - (item.getWidth() >> 1));
          item.setY(y - (item.getHeight() >> 1));
          if (cell < length - 1) {
            cell++;
          }
        }
      }
      return;
    }
  }

  public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
    int first = IoUtil.readInt(stream, 1);
    int second = IoUtil.readInt(stream, 1);
    cellsX = Math.abs(first);
    cellsY = Math.abs(second);
    if (cellsX != 0 && cellsY != 0) {
      int count = cellsX * cellsY;
      cellX = new int[count];
      cellY = new int[count];
      spanX = new int[count];
      spanY = new int[count];
      for (int k = 0; k < count; k++) {
        cellX[k] = 1 * (k % cellsX);
        cellY[k] = 1 * (k / cellsX);
        spanX[k] = 1;
        spanY[k] = 1;
      }
    }
    int[][] groups = IoUtil.readIntMatrix(stream);
    if (groups != null) {
      for (int g = 0; g < groups.length; g++) {
        int[] group = groups[g];
        int[] backupX = new int[cellX.length];
        int[] backupY = new int[cellY.length];
        int[] backupSpanX = new int[spanX.length];
        int[] backupSpanY = new int[spanY.length];
        System.arraycopy(cellX, 0, backupX, 0, cellX.length);
        System.arraycopy(cellY, 0, backupY, 0, cellY.length);
        System.arraycopy(spanX, 0, backupSpanX, 0, spanX.length);
        System.arraycopy(spanY, 0, backupSpanY, 0, spanY.length);
        if (skipped != null) {
          boolean[] skippedCopy = new boolean[skipped.length];
          System.arraycopy(skipped, 0, skippedCopy, 0, skipped.length);
        }
        if (constraints != null) {
          int[][] constraintsCopy = new int[constraints.length][];
          System.arraycopy(constraints, 0, constraintsCopy, 0, constraints.length);
        }
        if (alignments != null) {
          int[] alignmentsCopy = new int[alignments.length];
          System.arraycopy(alignments, 0, alignmentsCopy, 0, alignments.length);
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
                if (alignments != null && alignments.length > removed) {
                  alignments = removeAt(alignments, removed);
                }
                if (skipped != null && skipped.length > removed) {
                  boolean[] old = skipped;
                  boolean[] shorter = new boolean[old.length - 1];
                  System.arraycopy(old, 0, shorter, 0, removed);
                  System.arraycopy(old, removed + 1, shorter, removed, old.length - removed - 1);
                  skipped = shorter;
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
    alignments = IoUtil.readIntArray(stream);
    skipped = IoUtil.readBooleanArray(stream);
    constraints = IoUtil.readIntMatrix(stream);
    stream.close();
    return null;
  }

	public final void init() {
	}

	public final int measureWidth(NodeContainer container) {
		int cells = this.cellsX;
		int widest = 0;
		for (int k = 0; k < container.getChildCount(); k++) {
			if (container.getChild(k).getWidth() > widest && !container.getChild(k).isFloating()) {
				widest = container.getChild(k).getWidth();
			}
		}
		return cells * widest;
	}

	public final int measureHeight(NodeContainer container) {
		int cells = this.cellsY;
		int tallest = 0;
		for (int k = 0; k < container.getChildCount(); k++) {
			if (container.getChild(k).getHeight() > tallest && !container.getChild(k).isFloating()) {
				tallest = container.getChild(k).getHeight();
			}
		}
		return cells * tallest;
	}
}
