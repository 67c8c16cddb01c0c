/*
 * Reads an image index after the shared record fields and draws that image. Its size comes from
 * the image once that image is loaded, and from the record's scaled size until then.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/** Kind 0: a level image. Own record: u8 image (index in IMAGES, 255 = none, e.g. the end marker). */
public class SpriteElement extends SceneElement
{

	/** The level images by file index (GameLevel loads them in loadStep step 0). */
	static final ImageLoader[] IMAGES = {
		GameConfig.box1Image, GameConfig.box2Image, GameConfig.stone1Image, GameConfig.stone2Image, GameConfig.stone3Image,
		GameConfig.log2Image, GameConfig.khaddaImage, GameConfig.damagedCar3Image, GameConfig.policeImage, GameConfig.tankImage,
		GameConfig.tree1Image, GameConfig.tree2Image, GameConfig.tree3Image, GameConfig.bush2Image, GameConfig.bush3Image,
		GameConfig.crackImage, GameConfig.zebraCrossingImage, GameConfig.dividerLineImage, GameConfig.skull8Image,
		GameConfig.petrolPumpImage
	};

	protected ImageLoader image;

	public void readFrom(final InputStream in) throws IOException
	{
		super.readFrom(in);
		final int index = IoUtil.readUnsignedInt(in, 1);
		// An index at or past the end of the table, 255 included, leaves no image, so the element
		// is not drawable.
		this.image = index < IMAGES.length ? IMAGES[index] : null;
	}

	public boolean isDrawable()
	{
		return this.image != null && super.isDrawable();
	}

	public int getWidth()
	{
		// Until the image is loaded, the width scaled from the record is used.
		return this.image != null && this.image.getImage() != null ? this.image.getImage().getWidth() : this.width;
	}

	public int getHeight()
	{
		return this.image != null && this.image.getImage() != null ? this.image.getImage().getHeight() : this.height;
	}

	public void paint(final Graphics g, final int x, final int y)
	{
		// Anchor 0 places the image's top-left corner at (x,y).
		g.drawImage(this.image.getImage(), x, y, 0);
	}
}
