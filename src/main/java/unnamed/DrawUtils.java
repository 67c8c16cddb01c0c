/*
 * Provides drawing helpers for a lcdui Graphics target: polygon outlines and fills, thick lines,
 * arcs and rectangles, plus a point scale-and-rotate step and a shape lookup across animation
 * frames. Filled polygons are split into triangles on a work stack before drawing, and
 * drawThickLine turns a line into a four-corner polygon that goes through the same fill path. The
 * small coordinate arrays are static scratch buffers reused by every call.
 */
package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Drawing helpers: polygon fills, thick lines, arcs and rects, and rotation math
public final class DrawUtils {
    public static int dataVersion = 0;
    /**
     * Scratch corners for the ear triangle being filled, overwritten on each ear.
     */
    private static int[] triX = new int[3];
    private static int[] triY = new int[3];
    /**
     * Scratch corners of the quad built by drawThickLine and handed to fillPolygon.
     */
    private static int[] quadX = new int[4];
    private static int[] quadY = new int[4];
    public static Point tmpPoint = new Point();

    /**
     * Clears the top 8 bits and keeps the low 24 bits of the packed colour.
     */
    public static int toRgb24(int packed) {
        return packed & 0xFFFFFF;
    }

    /**
     * Strokes each edge between consecutive vertices; an empty array makes last equal -1 and the
     * closing index fails.
     */
    public static void drawPolygon(Graphics gfx, int[] pX, int[] pY, int stroke) {
        int last = pX.length - 1;
        for (int i = 0; i < last; ++i) {
            drawThickLine(gfx, pX[i], pY[i], pX[i + 1], pY[i + 1], stroke);
        }
        // Closing edge from the final vertex back to vertex 0.
        drawThickLine(gfx, pX[last], pY[last], pX[0], pY[0], stroke);
    }

    // Fills a polygon given as parallel x and y coordinate arrays
    public static void fillPolygon(Graphics gfx, int[] xs, int[] ys) {
        // Holds sub-polygons still to fill; triangulate pushes y then x, so each pop yields x
        // first, and a pop may push more halves until the stack drains.
        Stack work = new Stack();
        triangulate(gfx, xs, ys, work);
        while (!work.isEmpty()) {
            int[] polyX = (int[]) work.pop();
            int[] polyY = (int[]) work.pop();
            triangulate(gfx, polyX, polyY, work);
        }
    }

    // Ear-clipping triangulation at the leftmost vertex.
    // Peels off the ear when no other vertex lies inside it, otherwise splits the polygon
    // into two sub-polygons at the leftmost such vertex and pushes both (ys, then xs) onto the stack.
    private static void triangulate(Graphics gfx, int[] xs, int[] ys, Stack out) {
        // Each pass either removes one vertex or splits and exits, so the loop stops once two or
        // fewer vertices remain.
        while (xs.length > 2) {
            int ear = 0;
            int low = xs[0];
            for (int i = 1; i < xs.length; ++i) {
                // Using >= keeps the earliest index when several vertices share the smallest x.
                if (xs[i] >= low) {
                    continue;
                }
                ear = i;
                low = xs[i];
            }
            // Neighbours wrap around, so vertex 0 pairs with the last vertex.
            int next = (ear + 1) % xs.length;
            int prev = ear > 0 ? ear - 1 : xs.length - 1;
            int cut = -1;
            boolean hasCut = false;
            // A triangle has no other vertex to test, so it is filled directly.
            if (xs.length > 3) {
                for (int i = 0; i < xs.length; ++i) {
                    if (i == ear || i == next || i == prev) continue;
                    int vx = xs[i];
                    int vy = ys[i];
                    int ax = xs[ear];
                    int ay = ys[ear];
                    int bx = xs[next];
                    int by = ys[next];
                    int cx = xs[prev];
                    int cy = ys[prev];
                    boolean inside;
                    // bounding box test first, then the point-in-triangle test
                    if (vx >= min3(ax, bx, cx) && vx <= max3(ax, bx, cx) &&
                            vy >= min3(ay, by, cy) && vy <= max3(ay, by, cy)) {
                        inside =
                                sameSide(vx, vy, ax, ay, bx, by, cx, cy) &&
                                        sameSide(vx, vy, bx, by, ax, ay, cx, cy) &&
                                        sameSide(vx, vy, cx, cy, ax, ay, bx, by);
                    } else {
                        inside = false;
                    }
                    // Of the vertices inside the ear, the one with the smallest x becomes the
                    // split point.
                    if (inside && (!hasCut || xs[i] < xs[cut])) {
                        cut = i;
                        hasCut = true;
                    }
                }
            }
            if (!hasCut) {
                int ax = xs[ear];
                int ay = ys[ear];
                int bx = xs[next];
                int by = ys[next];
                int cx = xs[prev];
                int cy = ys[prev];
                // fill the ear triangle
                triX[0] = ax;
                triY[0] = ay;
                triX[1] = bx;
                triY[1] = by;
                triX[2] = cx;
                triY[2] = cy;
                gfx.fillTriangle(triX[0], triY[0], triX[1], triY[1], triX[2], triY[2]);
                // drop the ear vertex and continue with the rest
                int[] restX = new int[xs.length - 1];
                int[] restY = new int[ys.length - 1];
                for (int i = 0, j = 0; i < xs.length; ++i) {
                    if (i == ear) continue;
                    restX[j] = xs[i];
                    restY[j] = ys[i];
                    ++j;
                }
                xs = restX;
                ys = restY;
            } else {
                // Vertices from ear forward to cut, both included; with 6 vertices, ear 1 and cut
                // 4 gives 4 (1,2,3,4), and ear 4, cut 1 gives 6-4+1+1 = 4 (4,5,0,1).
                int count = cut < ear ? (xs.length - ear + cut + 1) : (cut - ear + 1);
                // The other side runs from cut back round to ear, sharing both ends; with 6
                // vertices and count 4 this is 6-4+2 = 4.
                int n = xs.length - count + 2;
                int[][] split = new int[2][count];
                int[][] remain = new int[2][n];
                for (int i = 0; i < count; ++i) {
                    int idx = (ear + i) % xs.length;
                    split[0][i] = xs[idx];
                    split[1][i] = ys[idx];
                }
                for (int i = 0; i < n; ++i) {
                    int idx = (cut + i) % xs.length;
                    remain[0][i] = xs[idx];
                    remain[1][i] = ys[idx];
                }
                // Pushed so fillPolygon pops the split part first, x before y.
                out.push(remain[1]);
                out.push(remain[0]);
                out.push(split[1]);
                out.push(split[0]);
                break;
            }
        }
    }

    // Returns true if (ax,ay) and (bx,by) are on the same side of line (lx1,ly1)-(lx2,ly2)
    private static boolean sameSide(int ax, int ay, int bx, int by,
                                    int lx1, int ly1, int lx2, int ly2) {
        // Signs of the two cross products against the line; a zero product passes the >= test, so
        // a vertex lying on an ear edge counts as inside.
        long cross1 = (ax - lx1) * (ly2 - ly1) - (lx2 - lx1) * (ay - ly1);
        long cross2 = (bx - lx1) * (ly2 - ly1) - (lx2 - lx1) * (by - ly1);
        return cross1 * cross2 >= 0L;
    }

    private static int min3(int a, int b, int c) {
        return Math.min(Math.min(a, b), c);
    }

    private static int max3(int a, int b, int c) {
        return Math.max(Math.max(a, b), c);
    }

    // Searches the animations, frame by frame, for the BaseShape with the given object id
    public static BaseShape findEntry(ItemList items, int id) {
        // For each item, first finds the highest group id over all its layers, then walks ids 0 to
        // that value.
        for (int outer = 0; outer < items.size(); ++outer) {
            Vector layers = items.get(outer).getLayers();
            int highest = 0;
            for (int wi = 0; wi < layers.size(); ++wi) {
                LayerSet ls = (LayerSet) layers.elementAt(wi);
                Vector groups = ls.getGroups();
                for (int g = 0; g < groups.size(); ++g) {
                    SpriteGroup sg = (SpriteGroup) groups.elementAt(g);
                    if (sg.getId() <= highest) continue;
                    highest = sg.getId();
                }
            }
            // Scans earlier ids first and, within an id, layers in order, so the first match found
            // wins; null when no shape has the id.
            for (int frame = 0; frame <= highest; ++frame) {
                for (int wi = 0; wi < layers.size(); ++wi) {
                    LayerSet ls = (LayerSet) layers.elementAt(wi);
                    SpriteGroup sg = ls.getById(frame);
                    if (sg == null) continue;
                    Vector shapes = sg.getItems();
                    for (int pi = 0; pi < shapes.size(); ++pi) {
                        BaseShape bs = (BaseShape) shapes.elementAt(pi);
                        if (bs.getId() != id) continue;
                        return bs;
                    }
                }
            }
        }
        return null;
    }

    // Draws a line with thickness by filling a quad; the line length is approximated without a square root.
    public static void drawThickLine(Graphics g, int x1, int y1, int x2, int y2, int width) {
        // Widths of 0 or 1 use the plain one-pixel line.
        if (width <= 1) {
            g.drawLine(x1, y1, x2, y2);
            return;
        }
        int dx = x2 - x1;
        int dy = y2 - y1;
        int adx = dx < 0 ? -dx : dx;
        int ady = dy < 0 ? -dy : dy;
        int minV = adx < ady ? adx : ady;
        int maxV = adx < ady ? ady : adx;
        // Approximates the line length as about 246/256 of the larger delta plus 102/256 of the
        // smaller; for dx 3, dy 4 this is (984 + 306) >> 8 = 5.
        int step = ((maxV << 8) + (maxV << 3) - (maxV << 4) - (maxV << 1) +
                (minV << 7) - (minV << 5) + (minV << 3) - (minV << 1)) >> 8;
        // Guards the division below when both ends coincide.
        if (step == 0) {
            step = 1;
        }
        // Half the width divided by the length, in fixed point scaled by 16384; width 4 and length
        // 5 give 65536 / 10 = 6553.
        int norm = (width << 14) / (step << 1);
        // Rotating the direction (dx, dy) by a quarter turn gives the half-width offset across the
        // line.
        int perpX = -norm * dy;
        int perpY = norm * dx;
        // bias so the truncation rounds to nearest
        int hx = (perpX += (perpX >> 14) > 0 ? 8192 : -8192) >> 14;
        int hy = (perpY += (perpY >> 14) > 0 ? 8192 : -8192) >> 14;
        // Corners go p1+h, p1-h, p2-h, p2+h, so the quad outline does not cross itself.
        quadX[0] = x1 + hx;
        quadY[0] = y1 + hy;
        quadX[1] = x1 - hx;
        quadY[1] = y1 - hy;
        quadX[2] = x2 - hx;
        quadY[2] = y2 - hy;
        quadX[3] = x2 + hx;
        quadY[3] = y2 + hy;
        fillPolygon(g, quadX, quadY);
    }

    public static void drawThickArc(Graphics g, int x, int y, int w, int h, int startAngle, int arcAngle, int thick) {
        if (thick <= 1) {
            g.drawArc(x, y, w, h, startAngle, arcAngle);
            return;
        }
        // Each pass shrinks the ellipse bounds by one pixel per side, so the stroke grows inward
        // from the given bounds.
        for (int i = 0; i < thick; ++i) {
            g.drawArc(x + i, y + i, w - (i << 1), h - (i << 1), startAngle, arcAngle);
        }
    }

    public static void drawThickRect(Graphics g, int x, int y, int w, int h, int thick) {
        if (thick <= 1) {
            g.drawRect(x, y, w, h);
            return;
        }
        // Nested outlines inset one pixel per pass; thick 3 draws widths w, w-2 and w-4.
        for (int i = 0; i < thick; ++i) {
            g.drawRect(x + i, y + i, w - (i << 1), h - (i << 1));
        }
    }

    // Scales the point by zoomPct percent, then rotates the shape's centre around the pivot
    public static Point rotateAround(Point p, int pivotX, int pivotY, int angleDeg,
                                     int zoomPct, BaseShape shape) {
        // Changes and returns the same Point object.
        if (zoomPct != 0) {
            p.x = addPercent(p.x, zoomPct);
            p.y = addPercent(p.y, zoomPct);
        }
        // With no rotation, only the zoom is applied.
        if (angleDeg == 0) {
            return p;
        }
        // Moves from the shape's corner to its centre using half the extents, and moves back after
        // rotating.
        p.x += shape.getExtentX() >> 1;
        p.y += shape.getExtentY() >> 1;
        int ox = p.x - pivotX;
        int oy = p.y - pivotY;
        // The >> 14 treats the sine and cosine values as scaled by 16384.
        int rx = (ox * Collision.cos(angleDeg) - oy * Collision.sin(angleDeg)) >> 14;
        int ry = (ox * Collision.sin(angleDeg) + oy * Collision.cos(angleDeg)) >> 14;
        p.x = rx + pivotX;
        p.y = ry + pivotY;
        p.x -= shape.getExtentX() >> 1;
        p.y -= shape.getExtentY() >> 1;
        return p;
    }

    public static int addPercent(int base, int delta) {
        if (delta == 0) {
            return base;
        }
        // Integer division truncates toward zero; base 50 with delta 20 gives 60, base 7 with
        // delta 10 stays 7.
        return base + (base * delta / 100);
    }
}
