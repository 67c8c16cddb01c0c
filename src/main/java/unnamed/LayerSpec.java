package unnamed;

/** One background layer: its image, scrolled downward with the road. */
public final class LayerSpec
{

	final ImageSource source;
	/**
	 * Scroll position in pixels, kept below the image height by LevelController.tick.
	 */
	int offset;

	public LayerSpec(ImageSource source)
	{
		this.source = source;
	}
}
