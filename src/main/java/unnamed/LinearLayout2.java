/*
 * Places the children of a container in a single row or column and measures the size such a line
 * needs. readFrom reads the settings in a fixed order, init scales padding, offset and gap by the
 * device scale factors, and layout sets each child's position. On the main axis, children are
 * stacked from the start, centered or packed from the end, optionally with the gap recomputed to
 * spread them evenly. On the cross axis, each child is aligned to one side or centered, using
 * offset.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class LinearLayout2 implements Layout{
    /**
     * Alignment values are shared between axes: BOTTOM equals RIGHT, so an end-aligned value means
     * right or bottom depending on which field holds it.
     */
    public static final byte VERTICAL = 0,  HORIZONTAL = 1,  LEFT = 0,  RIGHT = 1,
                            BOTTOM = 1, CENTERED = 2, DISTRIBUTE_EQUAL = 1;
    private int horizontalAlign, verticalAlign;
    private int distribute, gap;
    private int orientation;
    private int padding;
    private boolean scalePadding, scaleGap;
    private int offset;
    private boolean scaleOffset;
    
    /**
     * Only visible children count toward the sum, while the layout loops place every child.
     */
    private static int sumWidth(NodeContainer c){
        int w = 0;
        for(int p = 0; p < c.getChildCount(); ++p){
            Control comp = c.getChild(p);
            if(!comp.isVisible()) continue;
            w += comp.getWidth();
        }
        return w;
    }
    private static int sumHeight(NodeContainer c){
        int h = 0;
        for(int p = 0; p < c.getChildCount(); ++p){
            Control comp = c.getChild(p);
            if(!comp.isVisible()) continue;
            h += comp.getHeight();            
        }
        return h;
    }


    public final void layout(Control control){
        if ( !(control instanceof NodeContainer) ) throw new RuntimeException("Linear layout can be applied only on Container");
        NodeContainer container = (NodeContainer)control;

        if(orientation == VERTICAL){
            if(distribute == DISTRIBUTE_EQUAL){
                // Equal distribution overwrites gap with the spare height divided among the spaces
                // between children. Example: inner height 200, children totalling 140 and padding
                // 10 leave 40 spare, so 3 children get a gap of 20. A single child divides by 1,
                // and negative spare space gives a gap of 0.
                gap = (container.getInnerHeight() - sumHeight(container) - (padding<<1)) /
                Math.max(container.getChildCount() - 1, 1);
                if(gap < 0) gap = 0;
            }
            int pos = padding;
            int size = 0;
            if(verticalAlign == CENTERED){
                size = sumHeight(container) + (container.getChildCount() - 1)*gap;
                // Centering ignores padding and counts a gap between every pair of children.
                pos = (container.getInnerHeight() - size) >> 1;
            }
            else if(verticalAlign == BOTTOM) pos = (container.getInnerHeight())-padding;

            for(int p = 0; p < container.getChildCount(); ++p){
                Control child = container.getChild(p);
                // Children with a behaviour keep their position and take no space in the column.
                if(child.getBehaviour() != null) continue;

                // Bottom alignment fills upward: pos starts at the inner bottom less padding, and
                // each child moves up by its own height before it is placed.
                if(verticalAlign == BOTTOM) pos -= child.getHeight();

                int crossPos = 0;
                // offset is a margin from the chosen side, and in the centered case a shift.
                if(horizontalAlign == LEFT) crossPos = offset;
                else if(horizontalAlign == RIGHT) crossPos = container.getInnerWidth() - child.getWidth()-offset;
                else crossPos = (container.getInnerWidth() - child.getWidth()>>1) + offset;

                // Clamping at 0 makes an overfull column start at the top rather than above it.
                if(pos < 0) pos = 0;
                child.setPosition(crossPos, pos);

                if(verticalAlign == BOTTOM) pos -= gap;
                else pos += gap + child.getHeight();
            }
        }
        else{
            if(distribute == DISTRIBUTE_EQUAL){
                gap = (container.getInnerWidth() - sumWidth(container) - (padding<<1)) /
                Math.max(container.getChildCount() - 1, 1);
                if(gap < 0) gap = 0;
            }
            int pos = padding;
            int size = 0;
            if(horizontalAlign == CENTERED){
                size = sumWidth(container) + (container.getChildCount() - 1)*gap;
                pos = (container.getInnerWidth() - size) >> 1;
            }
            else if(horizontalAlign == RIGHT) pos = container.getInnerWidth()-padding;

            for(int p = 0; p < container.getChildCount(); ++p){
                Control child = container.getChild(p);
                if(horizontalAlign == RIGHT) pos -= child.getWidth();

                int crossPos = 0;
                // For a row, the vertical alignment uses LEFT for top and RIGHT for bottom; offset
                // is not added when centered.
                if(verticalAlign == LEFT) crossPos = offset;
                else if(verticalAlign == RIGHT) crossPos = container.getInnerHeight() - child.getHeight()-offset;
                else crossPos = (container.getInnerHeight() - child.getHeight()>>1);

                if(pos < 0) pos = 0;
                // A child with a LayoutAnchor behaviour keeps its position but still advances pos.
                if(!(child.getBehaviour() instanceof LayoutAnchor))
                    child.setPosition(pos, crossPos);

                if(horizontalAlign == RIGHT) pos -= gap;
                else pos += gap + child.getWidth();
            }
        }
    }


    /**
     * The field order is the stored format: orientation, both alignments, padding, distribution,
     * gap, offset, then the three scale flags. The stream is closed and null is returned.
     */
    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException{
        orientation = IoUtil.readUnsignedInt(bais, 0x01);
        horizontalAlign   = IoUtil.readUnsignedInt(bais, 0x01);
        verticalAlign  = IoUtil.readUnsignedInt(bais, 0x01);
        padding     = IoUtil.readInt(bais, 0x02);
        distribute  = IoUtil.readUnsignedInt(bais, 0x01);
        gap         = IoUtil.readInt(bais, 0x02);
        offset      = IoUtil.readInt(bais, 0x02);
        scaleOffset = IoUtil.readBoolean(bais);
        scalePadding = IoUtil.readBoolean(bais);
        scaleGap    = IoUtil.readBoolean(bais);
        bais.close();
        return null;
    }


    /**
     * Meant to run once after readFrom, because it scales the stored values in place. Padding and
     * gap scale along the main axis, and offset along the cross axis.
     */
    public final void init(){
        int scaleX = IoUtil.getScaleX(), scaleY = IoUtil.getScaleY();
        if(scalePadding){
            if(orientation == VERTICAL) padding = IoUtil.scale(padding, scaleY);
            else padding = IoUtil.scale(padding, scaleX);
        }
        if(scaleOffset){
            if(orientation == VERTICAL) offset = IoUtil.scale(offset, scaleX);
            else offset = IoUtil.scale(offset, scaleY);
        }
        if(scaleGap){
            if(orientation == VERTICAL) gap = IoUtil.scale(gap, scaleY);
            else gap = IoUtil.scale(gap, scaleX);
        }
    }

    /**
     * For a row, the width is both paddings, the gaps between children and every child's preferred
     * width; for example, widths 30, 40 and 50 with padding 5 and gap 4 give 138. For a column, it
     * is the widest child plus offset.
     */
    public final int measureWidth(NodeContainer container){
        if(orientation == HORIZONTAL){
            int w = (padding<<1) + (gap*(container.getChildCount()-1));
            for(int i = 0; i < container.getChildCount(); ++i) w += IoUtil.getPreferredWidth(container.getChild(i));
            return w;
        }
        else{
            int w = offset;
            for(int i = 0; i < container.getChildCount(); ++i){
                int cw = offset + IoUtil.getPreferredWidth(container.getChild(i));
                if(cw > w) w = cw;
            }
            return w;
        }
    }


    /**
     * Mirrors measureWidth: a column sums heights, paddings and gaps, and a row takes the tallest
     * child plus offset, starting from 0.
     */
    public final int measureHeight(NodeContainer container){
        if(orientation == VERTICAL){
            int h = (padding<<1) + (gap*(container.getChildCount()-1));
            for(int i = 0; i < container.getChildCount(); ++i) h += IoUtil.getPreferredHeight(container.getChild(i));
            return h;
        }
        else{
            int h = 0;
            for(int i = 0; i < container.getChildCount(); ++i){
                int ch = offset + IoUtil.getPreferredHeight(container.getChild(i));
                if(ch > h) h = ch;
            }
            return h;
        }
    }
}
