package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Control implements Layoutable {

	private Image background;
	private int controlId;
	private int baseWidth ; 
	private int baseHeight ; 
	private int posX;
	private int posY;

	boolean visible = true;
	boolean focused = false;
	boolean selectable = true;


	private Container parent;
	private EventDispatcher listener;

	private int cornerStyle = 0;	//rectangular or rounded corner

	private int borderWidth = 1;	//thickness in pixels
	int anchor;
	private int widthMode;
	private int heightMode;

	private int extraWidth;
	private int extraHeight;
	private boolean autoWidth;
	private boolean autoHeight;

	private boolean stretchImage;
	private boolean stretchFocusImage;

	private Animation animation;


	private Overlay overlay;
	Highlighter highlighter;
	Cursor cursor;


	private boolean borderless = false;
	private boolean filled = false;
	private int offsetX;
	private int offsetY;
	private int minHeight;
	private int maxWidth;
	private boolean margined = false;
	private boolean clipped = false;

	private int hoverOffsetX;
	private int hoverOffsetY;
	private int maxHeight;

	private int imageId = -1;
	private int focusImageId = -1;
	protected int refX = -1;
	protected int refY = -1;
	protected int refWidth = -1;
	protected int refHeight = -1;


	private int backgroundId = -1;
	Behaviour behaviour;

	private int padLeft = 0;
	private int padRight = 0;
	private int padTop = 0;
	private int padBottom = 0;

	private boolean scaleInsets = false;


	private int spriteId = -1;
	private int focusBorderColor = -1, borderColor = -1, fillColor = -1;
	private int focusFillColor = -1;
	private Sprite sprite;





	private int widthRefId;
	private int heightRefId;
	private boolean busy = false;

	private int percentX;

	private int percentY;
	
	private Image image;
	private Image focusImage;
	private int limit = Integer.MAX_VALUE;
	private boolean laidOut;

	public Control(int id) {
		this.controlId = id;
		this.widthMode = 0;
		this.borderColor = 0;
	}

	public final void markLaidOut(boolean laidOut) {
		this.laidOut = true;
	}

	public final boolean isLaidOut() {
		return laidOut;
	}

	public final int getPadLeft() {
		return padLeft;
	}

	public final int getPadRight() {
		return padRight;
	}

	public final int getPadTop() {
		return padTop;
	}

	public final int getPadBottom() {
		return padBottom;
	}

	public final Behaviour getBehaviour() {
		return behaviour;
	}

	public final void setImage(Image image) {
		this.image = image;
		if (this.image != null) {
			if (this.getWidth() < GraphicsUtil.imageWidth(this.image)
					|| this.getHeight() < GraphicsUtil.imageHeight(this.image)) {

				this.setWidth(GraphicsUtil.imageWidth(this.image));
				this.setHeight(GraphicsUtil.imageHeight(this.image));
			}
		}
	}

	public final int getMaxWidth() {
		return this.maxWidth;
	}

	public final int getMaxHeight() {
		return this.maxHeight;
	}

	public final boolean isClipped() {
		return this.clipped;
	}

	public final boolean isMargined() {
		return this.margined;
	}

	public final int getMinHeight() {
		return this.minHeight;
	}

	public int getPreferredWidth() {
		return 100;
	}

	public int getPreferredHeight() {
		return 100;
	}

	public final void setOffsetY(int i) {
		this.offsetY = i;
	}

	public final void setOffsetX(int i) {
		this.offsetX = i;
	}

	public final boolean isFilled() {
		return this.filled;
	}

	public final boolean isBorderless() {
		return this.borderless;
	}

	public final Animation getTooltip() {
		return this.animation;
	}

	public void releaseChildren() {
		if (this.cursor != null) {
			this.cursor.detach(this);

			this.cursor.dispose();
		}
		if (this.overlay != null) {
			this.overlay.detach(this);

			this.overlay.dispose();
		}
		if (this.highlighter != null) {
			this.highlighter.detach(this);

			this.highlighter.dispose();
		}
	}

	public void layoutSize() {

		if (this.widthMode == 1) {
			if (this.parent == null) {
				this.setWidth(Env.screenWidth);
			} else {
				this.setWidth(this.parent.getInnerWidth());
			}
		} else if (this.widthMode == 0) {
			if (this.minHeight <= 0) {
				this.setWidth(this.getPreferredWidth());
			}
		} else if (this.widthMode == 4) {
			Container root = GraphicsUtil.rootOf(this);
			Control ref;
			if ((ref = GraphicsUtil.findById(root, this.widthRefId)) != null) {
				this.setWidth(ref.getWidth());
			}
		} else if (this.widthMode == 5) {
			Image ref;
			if ((ref = ImageCache.getInstance().getImage(this.widthRefId)) != null) {
				this.setWidth(GraphicsUtil.imageWidth(ref));
			}
		} else if (this.widthMode == 3) {
			if (this.parent != null) {
				int count = this.parent.getChildCount(), max = 0;
				for (int i = 0; i < count; i++) {
					int w = this.parent.getChild(i).getWidth();
					if (w > max) {
						max = w;
					}
				}
				this.setWidth(max);
			}
		}

		if (this.heightMode == 1) {
			if (this.parent == null) {
				this.setHeight(Env.screenHeight);
			} else {
				this.setHeight(this.parent.getInnerHeight());
			}
		} else if (this.heightMode == 0) /* Local size, default */
		{
			if (this.maxWidth <= 0) {
				this.setHeight(this.getPreferredHeight());
			}
		} else if (this.heightMode == 4) /* Control size */
		{
			Container root = GraphicsUtil.rootOf(this);
			Control ref;
			if ((ref = GraphicsUtil.findById(root, this.heightRefId)) != null) {
				this.setHeight(ref.getHeight());
			}
		} else if (this.heightMode == 5) /* Image height */
		{
			Image ref;
			if ((ref = ImageCache.getInstance().getImage(this.heightRefId)) != null) {
				this.setHeight(GraphicsUtil.imageHeight(ref));
			}
		} else if (this.heightMode == 3) /* Max height */
		{
			if (this.parent != null) {
				int count = this.parent.getChildCount(), max = 0;
				for (int i = 0; i < count; i++) {
					int h = this.parent.getChild(i).getHeight();
					if (h > max) {
						max = h;
					}
				}
				this.setHeight(max);
			}
		}

		Image image;
		if ((image = this.image) == null) {
			image = this.focusImage;
		}

		if (this.margined && image != null) {
			this.setWidth(GraphicsUtil.imageWidth(image) + this.padLeft + this.padRight);
			this.setHeight(GraphicsUtil.imageHeight(image) + this.padTop + this.padBottom);
		}
	}

	public final int getWidthMode() {
		return this.widthMode;
	}

	public final void setWidthMode(int widthMode) {
		this.widthMode = widthMode;
	}

	public final int getHeightMode() {
		return this.heightMode;
	}

	public final void setHeightMode(int heightMode) {
		this.heightMode = heightMode;
	}

	public final int getAnchor() {
		return this.anchor;
	}

	public final void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public final int getId() {
		return this.controlId;
	}

	public final EventDispatcher getListener() {
		return this.listener;
	}

	public void setListener(EventDispatcher ed) {
		this.listener = ed;
	}

	public final void setParent(Container p) {
		this.parent = p;
	}

	public final Container getParent() {
		return this.parent;
	}

	public final void setVisible(boolean v) {
		this.visible = v;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final boolean hasFocus() {
		return this.focused;
	}

	public abstract void paintContent(Graphics g);

	public final void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public final void paint(Graphics g) {
		if (!this.visible) {
			return;
		}

		if (Env.animationsEnabled) {
			if (this.highlighter != null) {
				this.highlighter.update();
			}
			if (this.cursor != null && FocusManager.getInstance().isCursorMode()) {
				if (FocusManager.getInstance().isSingleCursor()) {
					if (this.controlId == FocusManager.getInstance().getActiveControl().controlId) {
						this.cursor.update();
					}
				} else {
					this.cursor.update();
				}
			}
			if (this.overlay != null) {
				if (!FocusManager.getInstance().isCursorMode()
						&& (this.highlighter == null || this.highlighter.isFinished())) {
					this.overlay.update();
				}
			}
		}
		if (this.parent == null) {
			Env.absoluteY = 0;
			Env.absoluteX = 0;
		}
		int drawX = this.posX;
		int drawY = this.posY;

		if (FocusManager.getInstance().isPressed() && FocusManager.getInstance().getActiveControl().controlId == this.controlId) {
			drawX += this.hoverOffsetX;
			drawY += this.hoverOffsetY;
		}

		g.translate(drawX, drawY);
		Env.absoluteY += this.posY;
		Env.absoluteX += this.posX;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipwidth = g.getClipWidth();
		int clipheight = g.getClipHeight();

		if (this.filled) {
			g.clipRect(0, 0, this.getWidth(), this.getHeight());
		}

		// Inner paint
		if (this.getWidth() > 0 && this.getHeight() > 0) {
			{
				Graphics g2 = g;
				Control obj = this;

				/* Paint background */
				if (obj.focused && obj.focusFillColor != -1) {
					g2.setColor(GraphicsUtil.toColor(obj.focusFillColor));
					if (obj.cornerStyle == 1) {
						g2.fillRoundRect(0, 0, obj.getWidth() - 1,
								obj.getHeight() - 1, 22, 22);
					} else {
						g2.fillRect(0, 0, obj.getWidth() - 1,
								obj.getHeight() - 1);
					}
				} else {
					if (obj.fillColor != -1) {
						g2.setColor(GraphicsUtil.toColor(obj.fillColor));
						if (obj.cornerStyle == 1) {
							g2.fillRoundRect(0, 0, obj.getWidth() - 1,
									obj.getHeight() - 1, 22, 22);
						} else {
							g2.fillRect(0, 0, obj.getWidth() - 1,
									obj.getHeight() - 1);
						}
					}
				}

				/* Paint image */
				if (obj.focusImage != null && obj.focused) {
					if (obj.stretchFocusImage) {
						obj.paintImage(g2, obj.focusImage);
					} else {
						GraphicsUtil.drawImage(g2, obj.focusImage,
								obj.getWidth() - GraphicsUtil.imageWidth(obj.focusImage) >> 1,
								obj.getHeight() - GraphicsUtil.imageHeight(obj.focusImage) >> 1);
					}
				} else {
					if (obj.image != null) {
						if (obj.stretchImage) {
							obj.paintImage(g2, obj.image);
						} else {
							GraphicsUtil.drawImage(g2, obj.image, obj.getWidth()
									- GraphicsUtil.imageWidth(obj.image) >> 1,
									obj.getHeight()
											- GraphicsUtil.imageHeight(obj.image) >> 1);
						}
					}
				}

				/* Sprite: only the size getters are evaluated, nothing is drawn */
				if (obj.sprite != null) {
					obj.getWidth();
					obj.getHeight();
				}
			}

			g.translate(this.padLeft, this.padTop);
			if (this.filled) {
				g.clipRect(0, 0, this.getInnerWidth(), this.getInnerHeight());
			}

			
			paintContent(g);
			g.translate(-this.padLeft, -this.padTop);
			if (this.filled) {
				g.setClip(clipX, clipY, clipwidth, clipheight);
			}

			// Border paint
			paintBorder(g);

		}
		if (this.filled) {
			g.setClip(clipX, clipY, clipwidth, clipheight);
		}
		g.translate(-drawX, -drawY);

		Env.absoluteY -= this.posY;
		Env.absoluteX -= this.posX;
	}

	protected void paintBorder(Graphics g) {
		if (this.focused && this.focusBorderColor != -1) 
        {
            g.setColor(GraphicsUtil.toColor(this.focusBorderColor));
            for (int i = 0; i < this.borderWidth; i++) {
                if (this.cornerStyle == 1) {
                    g.drawRoundRect(i, i, this.getWidth() - 1 - i * 2, this.getHeight() - 1 - i * 2, 22, 22);
                } else {
                    g.drawRect(i, i, this.getWidth() - 1 - i * 2, this.getHeight() - 1 - i * 2);
                }
            }
        }
        else if ( this.borderColor != -1) 
        {
            g.setColor(GraphicsUtil.toColor(this.borderColor));
            for (int i = 0; i < this.borderWidth; i++) {
                if (this.cornerStyle == 1) {
                    g.drawRoundRect(i, i, this.getWidth() - 1 - i * 2, this.getHeight() - 1 - i * 2, 22, 22);
                } else {
                    g.drawRect(i, i, this.getWidth() - 1 - i * 2, this.getHeight() - 1 - i * 2);
                }
            }
        }

        if (this.focused && this.background != null) {
            GraphicsUtil.drawImage(g, this.background, this.getWidth() - GraphicsUtil.imageWidth(this.background) >> 1, this.getHeight() - GraphicsUtil.imageHeight(this.background) >> 1);
        }
	}

	private void paintImage(Graphics g, Image img) {
		if (this.getWidth() > 0 && this.getHeight() > 0) {
			GraphicsUtil.drawImage(g, img, this.getWidth() - GraphicsUtil.imageWidth(img) >> 1,
					this.getHeight() - GraphicsUtil.imageHeight(img) >> 1);
		}
	}

	public final int getHeight() {
		return this.baseHeight + this.extraHeight;
	}

	public void setHeight(int i) {
		this.baseHeight = i;
	}

	public int getWidth() {
		return this.baseWidth + this.extraWidth;
	}

	public final int getInnerWidth() {
		return this.getWidth() - this.padLeft - this.padRight;
	}

	public final int getInnerHeight() {
		return this.getHeight() - this.padTop - this.padBottom;
	}

	public void setEnabled(boolean enabled) {
		setEnabledAndFocus(enabled, false);
	}

	public void setEnabledAndFocus(boolean focus, boolean enabled) {
		this.focused = focus;
	}

	public void setWidth(int i) {
		this.baseWidth = i;
	}

	public void layoutChildren() {
		this.focused = false;

		if (this.animation != null) {
			this.animation.start(this);
		}

		if (this.behaviour != null) {
			this.behaviour.apply(this.parent, this);
		}

		// Set percentage positions
		this.posX += this.getWidth() * this.percentX / 100;
		this.posY += this.getHeight() * this.percentY / 100;
	}

	public void releaseFocus() {
		this.focused = false;
        boolean handled = false;
        if (this.highlighter != null) {
            handled = this.highlighter.stop();
        }
        if (this.cursor != null && !handled) {
            handled = this.cursor.stop();
        }
        if (this.overlay != null && !handled) {
            this.overlay.stop();
        }
	}

	public boolean handleKey(int keyCode, int bgGroup) {
		if (this.listener == null) {
			return false;
		}

		if (keyCode == 8 || bgGroup == 8) {

			if (this.borderless) {
				FocusManager.getInstance().dispatch(new Event(0, this, null));
			} else {
				this.listener.dispatch(new Event(4, this, null));
			}
			return true;
		}
		return false;
	}

	public final int getX() {
		return this.posX;
	}

	public final void setX(int x) {
		this.posX = x;
	}

	public final int getY() {
		return this.posY;
	}

	public final void setY(int y) {
		this.posY = y;
	}

	public String toString() {
		return "Control- ID: " + this.controlId;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else {
			if (this.controlId != -1 && ((Control) obj).controlId != -1) {
				return (((Control) obj).controlId == this.controlId);
			} else {
				return super.equals(obj);
			}
		}
	}

	public boolean handlePointerDragged(int mouseX, int mouseY) {
		return false;
	}

	public boolean handlePointerReleased(int mouseX, int mouseY) {
		return false;
	}

	public boolean handlePointerPressed(int mouseX, int mouseY) {
		if (this.listener != null && !Settings.inputLocked) {
			if (this.borderless) {
				FocusManager.getInstance().dispatch(new Event(0, this, null));
			} else {
				this.listener.dispatch(new Event(4, this, null));
			}
			return false;
		}
		return false;
	}

	public void restorePosition() {
		this.posX = this.offsetX;
		this.posY = this.offsetY;
	}

	public ByteArrayInputStream readState(ByteArrayInputStream is)
			throws IOException {
		this.cornerStyle = GraphicsUtil.readUnsignedInt(is, 1);
		this.selectable = GraphicsUtil.readBoolean(is);
		this.visible = GraphicsUtil.readBoolean(is);
		this.borderColor = GraphicsUtil.readColor(is);
		this.focusBorderColor = GraphicsUtil.readColor(is);
		this.backgroundId = GraphicsUtil.readInt(is, 2);
		this.background = ImageCache.getInstance().getImage(this.backgroundId);
		this.borderWidth = GraphicsUtil.readUnsignedInt(is, 1);
		this.fillColor = GraphicsUtil.readColor(is);
		// Set good default
		if (this.borderColor == -1) {
			this.borderColor = this.fillColor;
		}
		this.focusFillColor = GraphicsUtil.readColor(is);
		// Set good default
		if (this.focusBorderColor == -1) {
			this.focusBorderColor = this.focusFillColor;
		}
		this.imageId = GraphicsUtil.readInt(is, 2);
		this.setImage(ImageCache.getInstance().getImage(this.imageId));
		this.stretchImage = GraphicsUtil.readBoolean(is);
		this.focusImageId = GraphicsUtil.readInt(is, 2);
		if (ImageCache.getInstance().getImage(this.focusImageId) != null) {
			this.focusImage = ImageCache.getInstance().getImage(this.focusImageId);
			if (this.focusImage != null) {
				if (this.getWidth() < GraphicsUtil.imageWidth(this.focusImage)
						|| this.getHeight() < GraphicsUtil.imageHeight(this.focusImage)) {

					this.setWidth(GraphicsUtil.imageWidth(this.focusImage));
					this.setHeight(GraphicsUtil.imageHeight(this.focusImage));
				}
			}
		}
		this.stretchFocusImage = GraphicsUtil.readBoolean(is);

		this.margined = GraphicsUtil.readBoolean(is);
		this.anchor = GraphicsUtil.readInt(is, 2);
		this.extraWidth = GraphicsUtil.readInt(is, 2);
		this.extraHeight = GraphicsUtil.readInt(is, 2);
		this.offsetX = GraphicsUtil.readInt(is, 2);
		this.offsetY = GraphicsUtil.readInt(is, 2);

		if (Env.version >= 2) {
			this.widthMode = GraphicsUtil.readUnsignedInt(is, 1);
			this.heightMode = GraphicsUtil.readUnsignedInt(is, 1);

			if (this.widthMode >= 4) {
				this.widthRefId = GraphicsUtil.readInt(is, 2);
			}
			if (this.heightMode >= 4) {
				this.heightRefId = GraphicsUtil.readInt(is, 2);
			}
		} else {
			this.widthMode = GraphicsUtil.readUnsignedInt(is, 1);
			this.heightMode = this.widthMode;
		}
		this.baseWidth = GraphicsUtil.readInt(is, 2);
		this.baseHeight = GraphicsUtil.readInt(is, 2);
		this.autoWidth = GraphicsUtil.readBoolean(is);
		this.autoHeight = GraphicsUtil.readBoolean(is);
		this.borderless = GraphicsUtil.readBoolean(is);
		this.filled = GraphicsUtil.readBoolean(is);
		this.minHeight = GraphicsUtil.readInt(is, 2);
		this.maxWidth = GraphicsUtil.readInt(is, 2);
		GraphicsUtil.skipValue(is);
		this.maxHeight = GraphicsUtil.readUnsignedInt(is, 1);
		this.clipped = GraphicsUtil.readBoolean(is);
		// unused value
		GraphicsUtil.readInt(is, 2);
		this.hoverOffsetX = GraphicsUtil.readInt(is, 2);
		this.hoverOffsetY = GraphicsUtil.readInt(is, 2);
		this.refX = GraphicsUtil.readInt(is, 2);
		this.refY = GraphicsUtil.readInt(is, 2);
		this.refWidth = GraphicsUtil.readInt(is, 2);
		this.refHeight = GraphicsUtil.readInt(is, 2);
		this.padLeft = GraphicsUtil.readUnsignedInt(is, 2);
		this.padRight = GraphicsUtil.readUnsignedInt(is, 2);
		this.padTop = GraphicsUtil.readUnsignedInt(is, 2);
		this.padBottom = GraphicsUtil.readUnsignedInt(is, 2);
		this.scaleInsets = GraphicsUtil.readBoolean(is);

		if (Env.version >= 2) {
			this.busy = GraphicsUtil.readBoolean(is);
			this.percentX = GraphicsUtil.readInt(is, 1);
			this.percentY = GraphicsUtil.readInt(is, 1);
		}

		this.spriteId = GraphicsUtil.readInt(is, 1);
		// Search for sprite
		if (this.spriteId != -1) {
			this.sprite = ImageCache.getInstance().getSprite(this.spriteId);
		}

		// Animation
		int hasAnimation = GraphicsUtil.readUnsignedInt(is, 1);

		if (hasAnimation == 1) {
			this.animation = (Animation) Serializer.read(is,
					TypeRegistry.getInstance());
		}

		// Behaviour
		int hasBehaviour = GraphicsUtil.readUnsignedInt(is, 1);

		if (hasBehaviour == 1) {
			this.behaviour = (Behaviour) Serializer.read(is,
					TypeRegistry.getInstance());
		}

		// Highlighter
		int hasHighlighter = GraphicsUtil.readUnsignedInt(is, 1);

		if (hasHighlighter == 1) {
			this.highlighter = (Highlighter) Serializer.read(is,
					TypeRegistry.getInstance());
		}

		// Cursor
		int hasCursor = GraphicsUtil.readUnsignedInt(is, 1);

		if (hasCursor == 1) {
			this.cursor = (Cursor) Serializer.read(is,
					TypeRegistry.getInstance());
		}

		// Overlay
		int hasOverlay = GraphicsUtil.readUnsignedInt(is, 1);

		if (hasOverlay == 1) {
			this.overlay = (Overlay) Serializer.read(is,
					TypeRegistry.getInstance());
		}

		return is;
	}

	public void applyInsets() {
		int width = GraphicsUtil.getScreenWidth();
		int height = GraphicsUtil.getScreenHeight();
		if (this.autoWidth) {
			this.baseWidth = GraphicsUtil.scale(this.baseWidth, width);
		}
		if (this.autoHeight) {
			this.baseHeight = GraphicsUtil.scale(this.baseHeight, height);
		}
		if (this.scaleInsets) {
			this.padLeft = GraphicsUtil.scale(this.padLeft, width);
			this.padRight = GraphicsUtil.scale(this.padRight, width);
			this.padTop = GraphicsUtil.scale(this.padTop, height);
			this.padBottom = GraphicsUtil.scale(this.padBottom, height);
		}
	}

	public void clearReferences() {
		this.background = null;
		this.animation = null;
		this.overlay = null;
		this.highlighter = null;
		this.cursor = null;
		this.behaviour = null;
	}

	public final boolean isBusy() {
		return this.busy;
	}
}
