package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Classes that load Image content.
 */
public final class ImageLoader {

    /**
     * Image size cache type
     */
    private byte sizeMode;
    /**
     * Image name
     */
    private String imageName;

    /**
     * Create one content loader for loading contents from a ".jar" file.
     *
     * @param imageName image file path in "jar"
     * @param sizeMode 0 as it is, 1 scaled to the screen width, 2 to its height, 3 to both
     */
    public ImageLoader(final String imageName, final byte sizeMode) {
        this.imageName = imageName;
        this.sizeMode = sizeMode;
    }

    /**
     * Release resource
     */
    public final void release() {
        // Storing null drops the cached image, so the next getImage loads it again.
        ImageCache.getInstance().put(this.imageName, null);
    }

    /**
     * Load image content
     *
     * @return {@code Image} type Image content
     */
    public final Image getImage() {
        // Lazy load. If loading fails, or sizeMode is not 0 to 3, nothing is stored and null is
        // returned.
        if (ImageCache.getInstance().get(this.imageName) == null) {
            this.load();
        }
        return ImageCache.getInstance().get(this.imageName);
    }

    /**
     * Load image resources
     */
    public final void load() {
        try {
            switch (this.sizeMode) {
                case 0: {
                    ImageCache.getInstance().put(this.imageName, ImageCache.loadScaled(this.imageName, -1, -1));
                    break;
                }
                case 1: {
                    // A -1 leaves that axis as loaded, as mode 0 passes -1 for both.
                    ImageCache.getInstance().put(this.imageName, ImageCache.loadScaled(this.imageName, 320, -1));
                    break;
                }
                case 2: {
                    ImageCache.getInstance().put(this.imageName, ImageCache.loadScaled(this.imageName, -1, 240));
                    break;
                }
                case 3: {
                    ImageCache.getInstance().put(this.imageName, ImageCache.loadScaled(this.imageName, 320, 240));
                    break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
