/*
 * Positions a control inside its container, with each axis handled on its own: against the
 * container's inner area, or against a widget found by id under the control's parent through
 * IoUtil.findWidget. readFrom fills the anchor ids, alignment codes, offsets and percent flags
 * from a binary record, and layout applies them. layout writes the position with setX or setY and,
 * while storePosition is set, also stores it as the control's offset. The control's size must be
 * known before layout, since most cases subtract it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class LayoutAnchor implements Playable {
    /**
     * Id of the widget to align against horizontally; only looked up for codes other than -1 and
     * 5..7.
     */
    private int anchorIdX = -1;
    private int anchorIdY = -1;
    private int horizontalAlign;
    private int verticalAlign;
    private int offsetX;
    private int offsetY;
    private boolean percentOffsetX;
    private boolean percentOffsetY;
    private boolean storePosition = true;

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

    public final boolean isPercentOffsetX() {
        return percentOffsetX;
    }

    public final boolean isPercentOffsetY() {
        return percentOffsetY;
    }

    /**
     * Writes the position and, while storePosition holds, records it as the control's offset too.
     */
    private void placeX(Control control, int x) {
        control.setX(x);
        if (storePosition) {
            control.setOffsetX(x);
        }
    }

    private void placeY(Control control, int y) {
        control.setY(y);
        if (storePosition) {
            control.setOffsetY(y);
        }
    }

    public final void layout(NodeContainer container, Control control) {
        // values 5..7 align to the container, 0..4 to the anchor control; -1 leaves the axis alone
        boolean handledX = true;
        // For -1 handledX stays true, so no anchor lookup runs; codes other than 5..7 fall to the
        // anchor pass.
        if (horizontalAlign != -1) {
            switch (horizontalAlign) {
                case 5:
                    placeX(control, 0 + offsetX);
                    break;

                case 6:
                    // Right-aligned: inner width 240, control 40 wide, offset 0 gives x 200.
                    placeX(control, offsetX + container.getInnerWidth() - control.getWidth());
                    break;

                case 7:
                    // Minus binds tighter than shift, so this is (240 - 40) / 2 + offset = 100 for
                    // the numbers above.
                    placeX(control, (container.getInnerWidth() - control.getWidth() >> 1) + offsetX);
                    break;

                default:
                    handledX = false;
                    break;
            }
        }

        if (!handledX) {
            // A code outside 0..7 reaches here but matches no case, so x is left unchanged.
            Control referenceX = IoUtil.findWidget(control.getParent(), anchorIdX);
            switch (horizontalAlign) {
                case 0:
                    // The control's right edge meets the anchor's left edge: anchor at 50, control
                    // 30 wide, offset 0 gives 20.
                    placeX(control, referenceX.getX() - control.getWidth() + offsetX);
                    break;

                case 1:
                    placeX(control, referenceX.getX() + referenceX.getWidth() + offsetX);
                    break;

                case 2:
                    // Centred on the anchor: anchor at 50 and 100 wide, control 30 wide gives 50 +
                    // 35 = 85.
                    placeX(control, referenceX.getX() + (referenceX.getWidth() - control.getWidth() >> 1) + offsetX);
                    break;

                case 3:
                    placeX(control, referenceX.getX() + offsetX);
                    break;

                case 4:
                    // Right edges aligned.
                    placeX(control, referenceX.getX() + referenceX.getWidth() - control.getWidth() + offsetX);
                    break;
            }
        }

        boolean handledY = true;
        if (verticalAlign != -1) {
            switch (verticalAlign) {
                case 5:
                    placeY(control, 0 + offsetY);
                    break;

                case 6:
                    // Bottom-aligned in the container, with the offset added as on the other axis.
                    placeY(control, container.getInnerHeight() - control.getHeight() + offsetY);
                    break;

                case 7:
                    placeY(control, (container.getInnerHeight() - control.getHeight() >> 1) + offsetY);
                    break;

                default:
                    handledY = false;
                    break;
            }
        }

        if (!handledY) {
            Control referenceY = IoUtil.findWidget(control.getParent(), anchorIdY);
            switch (verticalAlign) {
                case 0:
                    // Placed above the anchor, with its bottom edge on the anchor's top.
                    placeY(control, referenceY.getY() + offsetY - control.getHeight());
                break;
                case 1:
                    placeY(control, referenceY.getY() + referenceY.getHeight() + offsetY);
                    break;

                case 2:
                    // Centred vertically on the anchor, using the same halving as the horizontal
                    // case.
                    placeY(control, offsetY + referenceY.getY() + (referenceY.getHeight() - control.getHeight() >> 1));
                    break;

                case 3:
                    placeY(control, referenceY.getY() + offsetY);
                    break;

                case 4:
                    placeY(control, referenceY.getY() + referenceY.getHeight() - control.getHeight() + offsetY);
                    break;
            }
        }
    }

    public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
        // Record order: two 2-byte anchor ids, two 1-byte alignment codes, two 2-byte offsets,
        // then the two percent flags; data written for this order breaks if it changes.
        anchorIdX = IoUtil.readUnsignedInt(stream, 2);

        anchorIdY = IoUtil.readUnsignedInt(stream, 2);

        horizontalAlign = IoUtil.readInt(stream, 1);

        verticalAlign = IoUtil.readInt(stream, 1);

        offsetX = IoUtil.readUnsignedInt(stream, 2);

        offsetY = IoUtil.readUnsignedInt(stream, 2);

        percentOffsetX = IoUtil.readBoolean(stream);

        percentOffsetY = IoUtil.readBoolean(stream);

        stream.close();
        return null;
    }
}
