package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Control implements Playable {

	private Image background;
	private int controlId;
	private int baseWidth ; 
	private int baseHeight ; 
	private int posX;
	private int posY;

	boolean visible = true;
	boolean focused = false;
	boolean focusable = true;


	private NodeContainer parent;
	private Listener listener;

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

	private Layout animation;


	private BaseComponent overlay;
	BaseComponent highlighter;
	Widget cursor;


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
	LayoutAnchor behaviour;

	private int padLeft = 0;
	private int padRight = 0;
	private int padTop = 0;
	private int padBottom = 0;

	private boolean scaleInsets = false;


	private int spriteId = -1;
	private int focusBorderColor = -1, borderColor = -1, fillColor = -1;
	private int focusFillColor = -1;
	private GameCanvas sprite;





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
		this.laidOut = laidOut;
	}

	public final boolean isLaidOut() {
		return laidOut;
	}

	public final int getPaddingLeft() {
		return padLeft;
	}

	public final int getPaddingRight() {
		return padRight;
	}

	public final int getPaddingTop() {
		return padTop;
	}

	public final int getPaddingBottom() {
		return padBottom;
	}

	public final LayoutAnchor getBehaviour() {
		return behaviour;
	}

	public final void setImage(Image image) {
		this.image = image;
		if (this.image != null) {
			if (this.getWidth() < IoUtil.imageWidth(this.image)) {
				this.setWidth(IoUtil.imageWidth(this.image));
			}
			if (this.getHeight() < IoUtil.imageHeight(this.image)) {
				this.setHeight(IoUtil.imageHeight(this.image));
			}
		}
	}

	public final int getHeightPercent() {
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

	public final int getWidthPercent() {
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

	public final Layout getSizer() {
		return this.animation;
	}

	public void releaseChildren() {
		if (this.cursor != null) {
			this.cursor.setOwner(this);

			this.cursor.init();
		}
		if (this.overlay != null) {
			this.overlay.setOwner(this);

			this.overlay.init();
		}
		if (this.highlighter != null) {
			this.highlighter.setOwner(this);

			this.highlighter.init();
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
			NodeContainer root = IoUtil.rootOf(this);
			Control ref;
			if ((ref = IoUtil.findWidget(root, this.widthRefId)) != null) {
				this.setWidth(ref.getWidth());
			}
		} else if (this.widthMode == 5) {
			Image ref;
			if ((ref = ImageCache.getInstance().getImage(this.widthRefId)) != null) {
				this.setWidth(IoUtil.imageWidth(ref));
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
			NodeContainer root = IoUtil.rootOf(this);
			Control ref;
			if ((ref = IoUtil.findWidget(root, this.heightRefId)) != null) {
				this.setHeight(ref.getHeight());
			}
		} else if (this.heightMode == 5) /* Image height */
		{
			Image ref;
			if ((ref = ImageCache.getInstance().getImage(this.heightRefId)) != null) {
				this.setHeight(IoUtil.imageHeight(ref));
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
			this.setWidth(IoUtil.imageWidth(image) + this.padLeft + this.padRight);
			this.setHeight(IoUtil.imageHeight(image) + this.padTop + this.padBottom);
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

	public final Listener getListener() {
		return this.listener;
	}

	public void setListener(Listener ed) {
		this.listener = ed;
	}

	public final void setParent(NodeContainer p) {
		this.parent = p;
	}

	public final NodeContainer getParent() {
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
			if (this.cursor != null && EventDispatcher.getInstance().isProcessing()) {
				if (EventDispatcher.getInstance().isWaiting()) {
					if (this.controlId == EventDispatcher.getInstance().getActiveControl().controlId) {
						this.cursor.update();
					}
				} else {
					this.cursor.update();
				}
			}
			if (this.overlay != null) {
				if (!EventDispatcher.getInstance().isProcessing()
						&& (this.highlighter == null || this.highlighter.isDone())) {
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

		if (EventDispatcher.getInstance().isBusy() && EventDispatcher.getInstance().getActiveControl().controlId == this.controlId) {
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
					g2.setColor(IoUtil.toColor(obj.focusFillColor));
					if (obj.cornerStyle == 1) {
						g2.fillRoundRect(0, 0, obj.getWidth() - 1,
								obj.getHeight() - 1, 22, 22);
					} else {
						g2.fillRect(0, 0, obj.getWidth() - 1,
								obj.getHeight() - 1);
					}
				} else {
					if (obj.fillColor != -1) {
						g2.setColor(IoUtil.toColor(obj.fillColor));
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
						IoUtil.drawImage(g2, obj.focusImage,
								obj.getWidth() - IoUtil.imageWidth(obj.focusImage) >> 1,
								obj.getHeight() - IoUtil.imageHeight(obj.focusImage) >> 1);
					}
				} else {
					if (obj.image != null) {
						if (obj.stretchImage) {
							obj.paintImage(g2, obj.image);
						} else {
							IoUtil.drawImage(g2, obj.image, obj.getWidth()
									- IoUtil.imageWidth(obj.image) >> 1,
									obj.getHeight()
											- IoUtil.imageHeight(obj.image) >> 1);
						}
					}
				}

				/* GameCanvas: only the size getters are evaluated, nothing is drawn */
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
            g.setColor(IoUtil.toColor(this.focusBorderColor));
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
            g.setColor(IoUtil.toColor(this.borderColor));
            for (int i = 0; i < this.borderWidth; i++) {
                if (this.cornerStyle == 1) {
                    g.drawRoundRect(i, i, this.getWidth() - 1 - i * 2, this.getHeight() - 1 - i * 2, 22, 22);
                } else {
                    g.drawRect(i, i, this.getWidth() - 1 - i * 2, this.getHeight() - 1 - i * 2);
                }
            }
        }

        if (this.focused && this.background != null) {
            IoUtil.drawImage(g, this.background, this.getWidth() - IoUtil.imageWidth(this.background) >> 1, this.getHeight() - IoUtil.imageHeight(this.background) >> 1);
        }
	}

	private void paintImage(Graphics g, Image img) {
		if (this.getWidth() > 0 && this.getHeight() > 0) {
			IoUtil.drawImage(g, img, this.getWidth() - IoUtil.imageWidth(img) >> 1,
					this.getHeight() - IoUtil.imageHeight(img) >> 1);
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

	public void layout() {
		this.focused = false;

		if (this.animation != null) {
			this.animation.setHandler(this);
		}

		if (this.behaviour != null) {
			this.behaviour.layout(this.parent, this);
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
				EventDispatcher.getInstance().enqueue(new ChangeEvent(0, this, null));
			} else {
				this.listener.onEvent(new ChangeEvent(4, this, null));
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

	public boolean handlePointerPressed(int mouseX, int mouseY) {
		return false;
	}

	public boolean handlePointerReleased(int mouseX, int mouseY) {
		if (this.listener != null && !Env.inputLocked) {
			if (this.borderless) {
				EventDispatcher.getInstance().enqueue(new ChangeEvent(0, this, null));
			} else {
				this.listener.onEvent(new ChangeEvent(4, this, null));
			}
			return false;
		}
		return false;
	}

	/** Containers take touches even when they are not focusable themselves, so that their children can be reached. */
	public final boolean acceptsPointer() {
		return this instanceof NodeContainer;
	}

	public void restorePosition() {
		this.posX = this.offsetX;
		this.posY = this.offsetY;
	}

	public ByteArrayInputStream readFrom(ByteArrayInputStream is)
			throws IOException {
		this.cornerStyle = IoUtil.readUnsignedInt(is, 1);
		this.focusable = IoUtil.readBoolean(is);
		this.visible = IoUtil.readBoolean(is);
		this.borderColor = IoUtil.readColor(is);
		this.focusBorderColor = IoUtil.readColor(is);
		this.backgroundId = IoUtil.readInt(is, 2);
		this.background = ImageCache.getInstance().getImage(this.backgroundId);
		this.borderWidth = IoUtil.readUnsignedInt(is, 1);
		this.fillColor = IoUtil.readColor(is);
		// Set good default
		if (this.borderColor == -1) {
			this.borderColor = this.fillColor;
		}
		this.focusFillColor = IoUtil.readColor(is);
		// Set good default
		if (this.focusBorderColor == -1) {
			this.focusBorderColor = this.focusFillColor;
		}
		this.imageId = IoUtil.readInt(is, 2);
		this.setImage(ImageCache.getInstance().getImage(this.imageId));
		this.stretchImage = IoUtil.readBoolean(is);
		this.focusImageId = IoUtil.readInt(is, 2);
		if (ImageCache.getInstance().getImage(this.focusImageId) != null) {
			this.focusImage = ImageCache.getInstance().getImage(this.focusImageId);
			if (this.focusImage != null) {
				if (this.getWidth() < IoUtil.imageWidth(this.focusImage)
						|| this.getHeight() < IoUtil.imageHeight(this.focusImage)) {

					this.setWidth(IoUtil.imageWidth(this.focusImage));
					this.setHeight(IoUtil.imageHeight(this.focusImage));
				}
			}
		}
		this.stretchFocusImage = IoUtil.readBoolean(is);

		this.margined = IoUtil.readBoolean(is);
		this.anchor = IoUtil.readInt(is, 2);
		this.extraWidth = IoUtil.readInt(is, 2);
		this.extraHeight = IoUtil.readInt(is, 2);
		this.offsetX = IoUtil.readInt(is, 2);
		this.offsetY = IoUtil.readInt(is, 2);

		if (Env.version >= 2) {
			this.widthMode = IoUtil.readUnsignedInt(is, 1);
			this.heightMode = IoUtil.readUnsignedInt(is, 1);

			if (this.widthMode >= 4) {
				this.widthRefId = IoUtil.readInt(is, 2);
			}
			if (this.heightMode >= 4) {
				this.heightRefId = IoUtil.readInt(is, 2);
			}
		} else {
			this.widthMode = IoUtil.readUnsignedInt(is, 1);
			this.heightMode = this.widthMode;
		}
		this.baseWidth = IoUtil.readInt(is, 2);
		this.baseHeight = IoUtil.readInt(is, 2);
		this.autoWidth = IoUtil.readBoolean(is);
		this.autoHeight = IoUtil.readBoolean(is);
		this.borderless = IoUtil.readBoolean(is);
		this.filled = IoUtil.readBoolean(is);
		this.minHeight = IoUtil.readInt(is, 2);
		this.maxWidth = IoUtil.readInt(is, 2);
		IoUtil.skipValue(is);
		this.maxHeight = IoUtil.readUnsignedInt(is, 1);
		this.clipped = IoUtil.readBoolean(is);
		// unused value
		IoUtil.readInt(is, 2);
		this.hoverOffsetX = IoUtil.readInt(is, 2);
		this.hoverOffsetY = IoUtil.readInt(is, 2);
		this.refX = IoUtil.readInt(is, 2);
		this.refY = IoUtil.readInt(is, 2);
		this.refWidth = IoUtil.readInt(is, 2);
		this.refHeight = IoUtil.readInt(is, 2);
		this.padLeft = IoUtil.readUnsignedInt(is, 2);
		this.padRight = IoUtil.readUnsignedInt(is, 2);
		this.padTop = IoUtil.readUnsignedInt(is, 2);
		this.padBottom = IoUtil.readUnsignedInt(is, 2);
		this.scaleInsets = IoUtil.readBoolean(is);

		if (Env.version >= 2) {
			this.busy = IoUtil.readBoolean(is);
			this.percentX = IoUtil.readInt(is, 1);
			this.percentY = IoUtil.readInt(is, 1);
		}

		this.spriteId = IoUtil.readInt(is, 1);
		// Search for sprite
		if (this.spriteId != -1) {
			this.sprite = ImageCache.getInstance().getSprite(this.spriteId);
		}

		// Animation
		int hasAnimation = IoUtil.readUnsignedInt(is, 1);

		if (hasAnimation == 1) {
			this.animation = (Layout) Deserializer.read(is,
					MenuObjectFactory.getInstance());
		}

		// LayoutAnchor
		int hasBehaviour = IoUtil.readUnsignedInt(is, 1);

		if (hasBehaviour == 1) {
			this.behaviour = (LayoutAnchor) Deserializer.read(is,
					MenuObjectFactory.getInstance());
		}

		// BaseComponent
		int hasHighlighter = IoUtil.readUnsignedInt(is, 1);

		if (hasHighlighter == 1) {
			this.highlighter = (BaseComponent) Deserializer.read(is,
					MenuObjectFactory.getInstance());
		}

		// Widget
		int hasCursor = IoUtil.readUnsignedInt(is, 1);

		if (hasCursor == 1) {
			this.cursor = (Widget) Deserializer.read(is,
					MenuObjectFactory.getInstance());
		}

		// BaseComponent
		int hasOverlay = IoUtil.readUnsignedInt(is, 1);

		if (hasOverlay == 1) {
			this.overlay = (BaseComponent) Deserializer.read(is,
					MenuObjectFactory.getInstance());
		}

		return is;
	}

	public void init() {
		int width = IoUtil.getScaleX();
		int height = IoUtil.getScaleY();
		if (this.autoWidth) {
			this.baseWidth = IoUtil.scale(this.baseWidth, width);
		}
		if (this.autoHeight) {
			this.baseHeight = IoUtil.scale(this.baseHeight, height);
		}
		if (this.scaleInsets) {
			this.padLeft = IoUtil.scale(this.padLeft, width);
			this.padRight = IoUtil.scale(this.padRight, width);
			this.padTop = IoUtil.scale(this.padTop, height);
			this.padBottom = IoUtil.scale(this.padBottom, height);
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
