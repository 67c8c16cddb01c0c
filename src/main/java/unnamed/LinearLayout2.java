package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class LinearLayout2 implements Layout{
    public static final byte HORIZOTAL = 0,  VERTICAL = 1,  LEFT = 0,  RIGHT = 1,
                            BOTTOM = 1, CENTERED = 2, DISTRIBUTE_EQUAL = 1;
    private int mainAlign, crossAlign;
    private int distribute, gap;
    private int orientation;
    private int padding;
    private boolean scalePadding, scaleGap;
    private int offset;
    private boolean scaleOffset;
    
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


    public final void setHandler(Control c){
        if ( !(c instanceof NodeContainer) ) throw new RuntimeException("Linear layout can be applied only on Container");
        NodeContainer comp = (NodeContainer)c;

        if(orientation == HORIZOTAL){
            if(distribute == DISTRIBUTE_EQUAL){
                gap = (comp.getInnerHeight() - sumHeight(comp) - (padding<<1)) /
                Math.max(comp.getChildCount() - 1, 1);
                if(gap < 0) gap = 0;
            }
            int pos = padding;
            int size = 0;
            if(crossAlign == CENTERED){
                size = sumHeight(comp) + (comp.getChildCount() - 1)*gap;
                pos = (comp.getInnerHeight() - size) >> 1;
            }
            else if(crossAlign == BOTTOM) pos = (comp.getInnerHeight())-padding;

            for(int p = 0; p < comp.getChildCount(); ++p){
                Control child = comp.getChild(p);
                if(child.getBehaviour() != null) continue;

                if(crossAlign == BOTTOM) pos -= child.getHeight();

                int pm = 0;
                if(mainAlign == LEFT) pm = offset;
                else if(mainAlign == RIGHT) pm = comp.getInnerWidth() - child.getWidth()-offset;
                else pm = (comp.getInnerWidth() - child.getWidth()>>1) + offset;

                if(pos < 0) pos = 0;
                child.setPosition(pm, pos);

                if(crossAlign == BOTTOM) pos -= gap;
                else pos += gap + child.getHeight();
            }
        }
        else{
            if(distribute == DISTRIBUTE_EQUAL){
                gap = (comp.getInnerWidth() - sumWidth(comp) - (padding<<1)) /
                Math.max(comp.getChildCount() - 1, 1);
                if(gap < 0) gap = 0;
            }
            int pos = padding;
            int size = 0;
            if(mainAlign == CENTERED){
                size = sumWidth(comp) + (comp.getChildCount() - 1)*gap;
                pos = (comp.getInnerWidth() - size) >> 1;
            }
            else if(mainAlign == RIGHT) pos = comp.getInnerWidth()-padding;

            for(int p = 0; p < comp.getChildCount(); ++p){
                Control child = comp.getChild(p);
                if(mainAlign == RIGHT) pos -= child.getWidth();

                int pm = 0;
                if(crossAlign == LEFT) pm = offset;
                else if(crossAlign == RIGHT) pm = comp.getInnerHeight() - child.getHeight()-offset;
                else pm = (comp.getInnerHeight() - child.getHeight()>>1);

                if(pos < 0) pos = 0;
                if(!(child.getBehaviour() instanceof LayoutAnchor))
                    child.setPosition(pos, pm);

                if(mainAlign == RIGHT) pos -= gap;
                else pos += gap + child.getWidth();
            }
        }
    }


    public final ByteArrayInputStream readFrom(ByteArrayInputStream bais) throws IOException{
        orientation = IoUtil.readUnsignedInt(bais, 0x01);
        mainAlign   = IoUtil.readUnsignedInt(bais, 0x01);
        crossAlign  = IoUtil.readUnsignedInt(bais, 0x01);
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


    public final void init(){
        int sw = IoUtil.getScaleX(), sh = IoUtil.getScaleY();
        if(scalePadding){
            if(orientation == HORIZOTAL) padding = IoUtil.scale(padding, sh);
            else padding = IoUtil.scale(padding, sw);
        }
        if(scaleOffset){
            if(orientation == HORIZOTAL) offset = IoUtil.scale(offset, sw);
            else offset = IoUtil.scale(offset, sh);
        }
        if(scaleGap){
            if(orientation == HORIZOTAL) gap = IoUtil.scale(gap, sh);
            else gap = IoUtil.scale(gap, sw);
        }
    }

    public final int measureWidth(NodeContainer p){
        if(orientation == VERTICAL){
            int w = (padding<<1) + (gap*(p.getChildCount()-1));
            for(int pos = 0; pos < p.getChildCount(); ++pos) w += IoUtil.getPreferredWidth(p.getChild(pos));
            return w;
        }
        else{
            int w = offset;
            for(int pos = 0; pos < p.getChildCount(); ++pos){
                int cw = offset + IoUtil.getPreferredWidth(p.getChild(pos));
                if(cw > w) w = cw;
            }
            return w;
        }
    }


    public final int measureHeight(NodeContainer p){
        if(orientation == HORIZOTAL){
            int h = (padding<<1) + (gap*(p.getChildCount()-1));
            for(int pos = 0; pos < p.getChildCount(); ++pos) h += IoUtil.getPreferredHeight(p.getChild(pos));
            return h;
        }
        else{
            int h = 0;
            for(int pos = 0; pos < p.getChildCount(); ++pos){
                int ch = offset + IoUtil.getPreferredHeight(p.getChild(pos));
                if(ch > h) h = ch;
            }
            return h;
        }
    }
}
