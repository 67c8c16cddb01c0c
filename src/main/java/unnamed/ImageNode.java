/*
 * A shape that draws an image fetched from ImageCache at its position, rotated about a pivot, and
 * can cover it with a fill rectangle and an outline. readFrom reads the base shape fields, then a
 * one-byte unsigned image index and a one-byte mode.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageNode extends BaseShape {
   private int imageIndex;
   private int mode;
   private Image image;

   public ImageNode(int id) {
      super(id);
   }

   /**
    * The copy shares the same Image object and starts from id -1 before copyInto copies the base
    * fields.
    */
   public final BaseShape copy() {
      ImageNode copy = new ImageNode(-1);
      this.copyInto(copy);
      copy.image = this.image;
      copy.imageIndex = this.imageIndex;
      copy.mode = this.mode;
      return copy;
   }

   /**
    * Without an image the extent falls back to 50 x 50.
    */
   public final int getExtentX() {
      if(this.image == null) {
         return 50;
      }
      return IoUtil.imageWidth(this.image);
   }

   public final int getExtentY() {
      if(this.image == null) {
         return 50;
      }
      return IoUtil.imageHeight(this.image);
   }

   public final void draw(Graphics graphics, int x, int y, int rotation, int scale, int pivotX, int pivotY, Animation animation) {
      if(this.image == null) {
         return;
      }
      // tmpPoint is a shared scratch point, overwritten by each draw that uses it.
      Point point = DrawUtils.tmpPoint;
      point.set(this.getX(), this.getY());
      DrawUtils.rotateAround(point, pivotX, pivotY, rotation, scale, this);
      IoUtil.drawImage(graphics, this.image, point.x + x, point.y + y);
      // Mode 1 paints a fill rectangle the size of the image over it. A colour of -1 means none,
      // for both the fill and the outline.
      if(this.mode == 1 && this.getFillColor() != -1) {
         graphics.setColor(DrawUtils.toRgb24(this.getFillColor()));
         graphics.fillRect(point.x + x, point.y + y, IoUtil.imageWidth(this.image), IoUtil.imageHeight(this.image));
      }
      if(this.getLineColor() != -1) {
         graphics.setColor(DrawUtils.toRgb24(this.getLineColor()));
         DrawUtils.drawThickRect(graphics, point.x + x, point.y + y, IoUtil.imageWidth(this.image), IoUtil.imageHeight(this.image), this.getStroke());
      }
   }

   public final String toString() {
      return new StringBuffer().append("Image: ").append(this.getId()).toString();
   }

   public final ByteArrayInputStream readFrom(ByteArrayInputStream stream) throws IOException {
      super.readFrom(stream);
      // The image is looked up right after the index is read, so ImageCache must already hold that
      // image when the stream is decoded.
      this.imageIndex = IoUtil.readUnsignedInt(stream, 1);
      this.image = ImageCache.getInstance().getImage(this.imageIndex);
      this.mode = IoUtil.readInt(stream, 1);
      stream.close();
      return null;
   }
}
