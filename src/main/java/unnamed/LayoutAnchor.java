package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class LayoutAnchor implements Playable {
    private int anchorIdX = -1;
    private int anchorIdY = -1;
    private int horizontalAlign;
    private int verticalAlign;
    private int offsetX;
    private int offsetY;
    private boolean expandWidth;
    private boolean expandHeight;
    private boolean autoSize = true;

    public final int getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(int x) {
        offsetX = x;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(int y) {
        offsetY = y;
    }

    public final int getHorizontalAlign() {
        return horizontalAlign;
    }

    public final int getVerticalAlign() {
        return verticalAlign;
    }

    public final boolean isExpandWidth() {
        return expandWidth;
    }

    public final boolean isExpandHeight() {
        return expandHeight;
    }

    private void placeX(Control entity, int offset) {
        entity.setX(offset);
        if (autoSize) {
            entity.setOffsetX(offset);
        }
    }

    private void placeY(Control entity, int offset) {
        entity.setY(offset);
        if (autoSize) {
            entity.setOffsetY(offset);
        }
    }

    public final void layout(NodeContainer container, Control entity) {
        // values 5..7 align to the container, 0..4 to the anchor control; -1 leaves the axis alone
        boolean handledX = true;
        if (horizontalAlign != -1) {
            switch (horizontalAlign) {
                case 5:
                    placeX(entity, 0 + offsetX);
                    break;

                case 6:
                    placeX(entity, offsetX + container.getInnerWidth() - entity.getWidth());
                    break;

                case 7:
                    placeX(entity, (container.getInnerWidth() - entity.getWidth() >> 1) + offsetX);
                    break;

                default:
                    handledX = false;
                    break;
            }
        }

        if (!handledX) {
            Control referenceX = IoUtil.findWidget(entity.getParent(), anchorIdX);
            switch (horizontalAlign) {
                case 0:
                    placeX(entity, referenceX.getX() - entity.getWidth() + offsetX);
                    break;

                case 1:
                    placeX(entity, referenceX.getX() + referenceX.getWidth() + offsetX);
                    break;

                case 2:
                    placeX(entity, referenceX.getX() + (referenceX.getWidth() - entity.getWidth() >> 1) + offsetX);
                    break;

                case 3:
                    placeX(entity, referenceX.getX() + offsetX);
                    break;

                case 4:
                    placeX(entity, referenceX.getX() + referenceX.getWidth() - entity.getWidth() + offsetX);
                    break;
            }
        }

        boolean handledY = true;
        if (verticalAlign != -1) {
            switch (verticalAlign) {
                case 5:
                    placeY(entity, 0 + offsetY);
                    break;

                case 6:
                    placeY(entity, container.getInnerHeight() - entity.getHeight() + offsetY);
                    break;

                case 7:
                    placeY(entity, (container.getInnerHeight() - entity.getHeight() >> 1) + offsetY);
                    break;

                default:
                    handledY = false;
                    break;
            }
        }

        if (!handledY) {
            Control referenceY = IoUtil.findWidget(entity.getParent(), anchorIdY);
            switch (verticalAlign) {
                case 0:
                    placeY(entity, referenceY.getY() + offsetY - entity.getHeight());
                break;
                case 1:
                    placeY(entity, referenceY.getY() + referenceY.getHeight() + offsetY);
                    break;

                case 2:
                    placeY(entity, offsetY + referenceY.getY() + (referenceY.getHeight() - entity.getHeight() >> 1));
                    break;

                case 3:
                    placeY(entity, referenceY.getY() + offsetY);
                    break;

                case 4:
                    placeY(entity, referenceY.getY() + referenceY.getHeight() - entity.getHeight() + offsetY);
                    break;
            }
        }
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        int anchorIdX = IoUtil.readUnsignedInt(stream, 2);
        this.anchorIdX = anchorIdX;

        int anchorIdY = IoUtil.readUnsignedInt(stream, 2);
        this.anchorIdY = anchorIdY;

        int horizontalAlign = IoUtil.readInt(stream, 1);
        this.horizontalAlign = horizontalAlign;

        int verticalAlign = IoUtil.readInt(stream, 1);
        this.verticalAlign = verticalAlign;

        int offsetX = IoUtil.readUnsignedInt(stream, 2);
        this.offsetX = offsetX;

        int offsetY = IoUtil.readUnsignedInt(stream, 2);
        this.offsetY = offsetY;

        boolean expandWidth = IoUtil.readBoolean(stream);
        this.expandWidth = expandWidth;

        boolean expandHeight = IoUtil.readBoolean(stream);
        this.expandHeight = expandHeight;

        stream.close();
        return null;
    }
}
