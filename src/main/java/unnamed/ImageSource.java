package unnamed;

/** The image of a background layer (mask: an optional second image drawn over it). */
public final class ImageSource
{

	final ImageLoader image;
	/**
	 * May be null; LevelController then loads, paints and releases only the image.
	 */
	final ImageLoader mask;

	public ImageSource(ImageLoader image, ImageLoader mask)
	{
		this.image = image;
		this.mask = mask;
	}
}
