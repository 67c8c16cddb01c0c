/*
 * Control is the abstract base for on-screen menu controls: readFrom fills its fields from a byte
 * stream, init optionally scales sizes and padding, layoutSize and layout work out size and
 * position, and paint draws it. Painting runs in a fixed sequence: effect updates, a press offset,
 * then background fill, centered image, subclass content inside the padding, and finally the
 * border and focus overlay. Nested paints share the static Env.absoluteX and Env.absoluteY, which
 * each control raises by its position on entry and lowers again on exit. Key and pointer input
 * fire a ChangeEvent, either straight to the listener or queued on the EventDispatcher when the
 * control is deferred.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Control implements Playable {

	/**
	 * Drawn centered over the control, after the border, while it is focused; readFrom loads it
	 * from focusOverlayId.
	 */
	private Image focusOverlay;
	private int controlId;
	/**
	 * Base size only: getWidth and getHeight add extraWidth and extraHeight to it, and setWidth
	 * and setHeight change only these base values.
	 */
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
	/**
	 * Mode codes handled by layoutSize: 1 fills the parent's inner size or the screen, 0 uses the
	 * preferred size, 3 takes the largest sibling, 4 copies another control's size and 5 an
	 * image's size.
	 */
	private int widthMode;
	private int heightMode;

	/**
	 * Fixed amount read from the stream and added on top of the base size; setWidth and setHeight
	 * leave it alone.
	 */
	private int extraWidth;
	private int extraHeight;
	/**
	 * When set, init scales the base size by the screen scale factor.
	 */
	private boolean scaleWidth;
	private boolean scaleHeight;

	private boolean stretchImage;
	private boolean stretchFocusImage;

	private Layout layout;


	private BaseComponent idleEffect;
	BaseComponent introEffect;
	Widget exitEffect;


	/**
	 * When true, activation is queued on the EventDispatcher instead of calling the listener at
	 * once.
	 */
	private boolean deferred = false;
	private boolean clipping = false;
	/**
	 * Position read from the stream that restorePosition copies back into posX and posY.
	 */
	private int offsetX;
	private int offsetY;
	private int widthPercent;
	private int heightPercent;
	private boolean margined = false;
	private boolean ownExitOnly = false;

	/**
	 * Extra shift applied only while drawing, and only while the dispatcher is busy with this
	 * control as the active one.
	 */
	private int pressOffsetX;
	private int pressOffsetY;
	private int pressDelay;

	private int imageId = -1;
	private int focusImageId = -1;
	/**
	 * Ids of neighbouring controls read from the stream; -1 is the default before reading.
	 */
	protected int navUp = -1;
	protected int navLeft = -1;
	protected int navRight = -1;
	protected int navDown = -1;


	private int focusOverlayId = -1;
	LayoutAnchor behaviour;

	/**
	 * Insets between the outer box and the area given to paintContent; the inner size is the outer
	 * size minus these.
	 */
	private int padLeft = 0;
	private int padRight = 0;
	private int padTop = 0;
	private int padBottom = 0;

	private boolean scaleInsets = false;


	private int sheetId = -1;
	/**
	 * A value of -1 means that color is not painted; the constructor sets borderColor to 0, and
	 * readFrom replaces it.
	 */
	private int focusBorderColor = -1, borderColor = -1, fillColor = -1;
	private int focusFillColor = -1;
	private GameCanvas sheet;





	/**
	 * Holds a control id for mode 4 or an image id for mode 5; it is read from the stream only
	 * when the mode is 4 or higher.
	 */
	private int widthRefId;
	private int heightRefId;
	private boolean floating = false;

	/**
	 * Percentage of the control's own width that layout adds to posX.
	 */
	private int percentX;

	private int percentY;
	
	private Image image;
	private Image focusImage;
	private int limit = Integer.MAX_VALUE;
	private boolean laidOut;

	/**
	 * Width mode 0 and border color 0 are only starting values; readFrom overwrites both.
	 */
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

	/**
	 * The size can only grow here: a 40x60 control given a 50x30 image becomes 50x60.
	 */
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
		return this.heightPercent;
	}

	public final int getPressDelay() {
		return this.pressDelay;
	}

	public final boolean isOwnExitOnly() {
		return this.ownExitOnly;
	}

	public final boolean isMargined() {
		return this.margined;
	}

	public final int getWidthPercent() {
		return this.widthPercent;
	}

	/**
	 * Used by layoutSize in mode 0 when no width percentage is set; subclasses override it.
	 */
	public int getPreferredWidth() {
		return 100;
	}

	public int getPreferredHeight() {
		return 100;
	}

	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public final void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public final boolean isClipping() {
		return this.clipping;
	}

	public final boolean isDeferred() {
		return this.deferred;
	}

	public final Layout getLayout() {
		return this.layout;
	}

	/**
	 * Each effect gets its owner before init, so init can already use this control.
	 */
	public void initEffects() {
		if (this.exitEffect != null) {
			this.exitEffect.setOwner(this);

			this.exitEffect.init();
		}
		if (this.idleEffect != null) {
			this.idleEffect.setOwner(this);

			this.idleEffect.init();
		}
		if (this.introEffect != null) {
			this.introEffect.setOwner(this);

			this.introEffect.init();
		}
	}

	public void layoutSize() {

		// Mode 1 with a parent takes the parent's inner width, which excludes the parent's
		// padding.
		if (this.widthMode == 1) {
			if (this.parent == null) {
				this.setWidth(Env.screenWidth);
			} else {
				this.setWidth(this.parent.getInnerWidth());
			}
		} else if (this.widthMode == 0) {
			// With a positive widthPercent, mode 0 leaves the current width unchanged.
			if (this.widthPercent <= 0) {
				this.setWidth(this.getPreferredWidth());
			}
		} else if (this.widthMode == 4) {
			// The referenced control is looked up from the root of the tree; if none matches, the
			// width stays as it was.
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
			// The maximum starts at 0 and covers every child of the parent, this control included;
			// sibling widths 30, 80 and 50 give 80.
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

		// The height branches mirror the width branches above, each using heightRefId and the
		// parent's inner height.
		if (this.heightMode == 1) {
			if (this.parent == null) {
				this.setHeight(Env.screenHeight);
			} else {
				this.setHeight(this.parent.getInnerHeight());
			}
		} else if (this.heightMode == 0) /* Local size, default */
		{
			if (this.heightPercent <= 0) {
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

		// The focus image stands in only when there is no normal image.
		Image image;
		if ((image = this.image) == null) {
			image = this.focusImage;
		}

		// A margined control ignores the mode result and fits the image plus padding: a 40x20
		// image with padLeft 4, padRight 6, padTop 2 and padBottom 2 gives 50x24.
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

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public final void setParent(NodeContainer parent) {
		this.parent = parent;
	}

	public final NodeContainer getParent() {
		return this.parent;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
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

	/**
	 * Invisible controls return before any effect update, translation or change to the absolute
	 * position.
	 */
	public final void paint(Graphics g) {
		if (!this.visible) {
			return;
		}

		// The intro effect advances every frame; the exit effect only while the dispatcher is
		// processing, and only on the active control when the dispatcher is in own-exit-only mode;
		// the idle effect only when nothing is processing and any intro has finished.
		if (Env.animationsEnabled) {
			if (this.introEffect != null) {
				this.introEffect.update();
			}
			if (this.exitEffect != null && EventDispatcher.getInstance().isProcessing()) {
				if (EventDispatcher.getInstance().isOwnExitOnly()) {
					if (this.controlId == EventDispatcher.getInstance().getActiveControl().controlId) {
						this.exitEffect.update();
					}
				} else {
					this.exitEffect.update();
				}
			}
			if (this.idleEffect != null) {
				if (!EventDispatcher.getInstance().isProcessing()
						&& (this.introEffect == null || this.introEffect.isDone())) {
					this.idleEffect.update();
				}
			}
		}
		// A root control resets the shared absolute offsets so the nested paints below add up from
		// zero.
		if (this.parent == null) {
			Env.absoluteY = 0;
			Env.absoluteX = 0;
		}
		int drawX = this.posX;
		int drawY = this.posY;

		// The active control is matched by id, and the press offset moves only the drawing, not
		// Env.absoluteX or Env.absoluteY.
		if (EventDispatcher.getInstance().isBusy() && EventDispatcher.getInstance().getActiveControl().controlId == this.controlId) {
			drawX += this.pressOffsetX;
			drawY += this.pressOffsetY;
		}

		g.translate(drawX, drawY);
		Env.absoluteY += this.posY;
		Env.absoluteX += this.posX;
		// The clip is saved before any clipRect so it can be restored exactly afterwards.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipwidth = g.getClipWidth();
		int clipheight = g.getClipHeight();

		if (this.clipping) {
			g.clipRect(0, 0, this.getWidth(), this.getHeight());
		}

		// Inner paint
		if (this.getWidth() > 0 && this.getHeight() > 0) {
			{
				/* Paint background */
				if (this.focused && this.focusFillColor != -1) {
					// A focused control with a focus fill color uses it; otherwise the normal fill
					// color applies, and if that is -1 no background is drawn. Corner style 1
					// gives rounded corners with an arc of 22.
					g.setColor(IoUtil.toColor(this.focusFillColor));
					if (this.cornerStyle == 1) {
						g.fillRoundRect(0, 0, this.getWidth() - 1,
								this.getHeight() - 1, 22, 22);
					} else {
						g.fillRect(0, 0, this.getWidth() - 1,
								this.getHeight() - 1);
					}
				} else {
					if (this.fillColor != -1) {
						g.setColor(IoUtil.toColor(this.fillColor));
						if (this.cornerStyle == 1) {
							g.fillRoundRect(0, 0, this.getWidth() - 1,
									this.getHeight() - 1, 22, 22);
						} else {
							g.fillRect(0, 0, this.getWidth() - 1,
									this.getHeight() - 1);
						}
					}
				}

				/* Paint image */
				if (this.focusImage != null && this.focused) {
					// The subtraction binds before the shift, so the image is centered: a width of
					// 100 and an image 40 wide give (100 - 40) >> 1 = 30, and an image larger than
					// the control gets a negative offset.
					if (this.stretchFocusImage) {
						this.paintImage(g, this.focusImage);
					} else {
						IoUtil.drawImage(g, this.focusImage,
								this.getWidth() - IoUtil.imageWidth(this.focusImage) >> 1,
								this.getHeight() - IoUtil.imageHeight(this.focusImage) >> 1);
					}
				} else {
					if (this.image != null) {
						if (this.stretchImage) {
							this.paintImage(g, this.image);
						} else {
							IoUtil.drawImage(g, this.image, this.getWidth()
									- IoUtil.imageWidth(this.image) >> 1,
									this.getHeight()
											- IoUtil.imageHeight(this.image) >> 1);
						}
					}
				}

				/* GameCanvas: only the size getters are evaluated, nothing is drawn */
				if (this.sheet != null) {
					this.getWidth();
					this.getHeight();
				}
			}

			// Subclass content is drawn with its origin at the padded corner and, when clipping,
			// is limited to the inner area.
			g.translate(this.padLeft, this.padTop);
			if (this.clipping) {
				g.clipRect(0, 0, this.getInnerWidth(), this.getInnerHeight());
			}

			
			paintContent(g);
			g.translate(-this.padLeft, -this.padTop);
			if (this.clipping) {
				// The clip is restored before the border so that the border is not cut to the
				// inner area.
				g.setClip(clipX, clipY, clipwidth, clipheight);
			}

			// Border paint
			paintBorder(g);

		}
		if (this.clipping) {
			g.setClip(clipX, clipY, clipwidth, clipheight);
		}
		// Undoes the same drawX and drawY used on entry, press offset included, so the caller's
		// translation is intact.
		g.translate(-drawX, -drawY);

		// Lowers the shared absolute offsets by exactly what was added on entry.
		Env.absoluteY -= this.posY;
		Env.absoluteX -= this.posX;
	}

	protected void paintBorder(Graphics g) {
		// Draws borderWidth outlines, each inset one pixel more: with width 3 and a control 100
		// wide, the outlines start at 0, 1 and 2 and are 99, 97 and 95 wide. Focus colors take
		// over only while focused and when set.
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

        // The overlay is drawn last, over both the border and the content.
        if (this.focused && this.focusOverlay != null) {
            IoUtil.drawImage(g, this.focusOverlay, this.getWidth() - IoUtil.imageWidth(this.focusOverlay) >> 1, this.getHeight() - IoUtil.imageHeight(this.focusOverlay) >> 1);
        }
	}

	private void paintImage(Graphics g, Image img) {
		if (this.getWidth() > 0 && this.getHeight() > 0) {
			IoUtil.drawImage(g, img, this.getWidth() - IoUtil.imageWidth(img) >> 1,
					this.getHeight() - IoUtil.imageHeight(img) >> 1);
		}
	}

	/**
	 * With base height 40 and extra height 10 this returns 50; setHeight(60) then gives 70.
	 */
	public final int getHeight() {
		return this.baseHeight + this.extraHeight;
	}

	public void setHeight(int height) {
		this.baseHeight = height;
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

	public void setFocused(boolean focus) {
		setFocused(focus, false);
	}

	/**
	 * The base class records only the focus flag; the pressed flag is available to overrides.
	 */
	public void setFocused(boolean focus, boolean pressed) {
		this.focused = focus;
	}

	public void setWidth(int width) {
		this.baseWidth = width;
	}

	/**
	 * Focus is cleared, then the layout and the anchor behaviour position the control, and the
	 * percentage offsets are added last. With width 200 and percentX 10, posX grows by 20; the
	 * division truncates toward zero. The offsets are added to the current position, so a later
	 * call shifts again unless the position is reset first, for example by restorePosition.
	 */
	public void layout() {
		this.focused = false;

		if (this.layout != null) {
			this.layout.layout(this);
		}

		if (this.behaviour != null) {
			this.behaviour.layout(this.parent, this);
		}

		// Set percentage positions
		this.posX += this.getWidth() * this.percentX / 100;
		this.posY += this.getHeight() * this.percentY / 100;
	}

	/**
	 * Effects are asked in the order intro, exit, idle, and the first one whose restoreOrigin
	 * returns true stops the chain.
	 */
	public void releaseFocus() {
		this.focused = false;
        boolean handled = false;
        if (this.introEffect != null) {
            handled = this.introEffect.restoreOrigin();
        }
        if (this.exitEffect != null && !handled) {
            handled = this.exitEffect.restoreOrigin();
        }
        if (this.idleEffect != null && !handled) {
            this.idleEffect.restoreOrigin();
        }
	}

	/**
	 * Only FIRE, as either key code or game action, is consumed, and only when a listener exists;
	 * a deferred control queues a ChangeEvent with code 0, otherwise the listener gets one with
	 * code 4 at once.
	 */
	public boolean handleKey(int keyCode, int gameAction) {
		if (this.listener == null) {
			return false;
		}

		if (keyCode == Canvas.FIRE || gameAction == Canvas.FIRE) {

			if (this.deferred) {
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

	/**
	 * Two controls with ids other than -1 are equal when the ids match; if either id is -1,
	 * equality falls back to object identity.
	 */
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

	/**
	 * Ignored while Env.inputLocked is set; the event is fired the same way as in handleKey, but
	 * the method returns false either way.
	 */
	public boolean handlePointerReleased(int mouseX, int mouseY) {
		if (this.listener != null && !Env.inputLocked) {
			if (this.deferred) {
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

	/**
	 * The reads must stay in exactly this order, because every field takes the next bytes of the
	 * stream. Stream version 2 adds separate width and height modes, their reference ids and the
	 * floating and percent fields.
	 */
	public ByteArrayInputStream readFrom(ByteArrayInputStream is)
			throws IOException {
		this.cornerStyle = IoUtil.readUnsignedInt(is, 1);
		this.focusable = IoUtil.readBoolean(is);
		this.visible = IoUtil.readBoolean(is);
		this.borderColor = IoUtil.readColor(is);
		this.focusBorderColor = IoUtil.readColor(is);
		this.focusOverlayId = IoUtil.readInt(is, 2);
		this.focusOverlay = ImageCache.getInstance().getImage(this.focusOverlayId);
		this.borderWidth = IoUtil.readUnsignedInt(is, 1);
		this.fillColor = IoUtil.readColor(is);
		// Set good default
		if (this.borderColor == -1) {
			// A missing border color falls back to the fill color, and likewise for the focused
			// pair below.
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
				// If either side is too small, both sides are set to the focus image's size: a
				// 100x20 control with a 60x40 focus image becomes 60x40.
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

			// Reference ids exist only for modes 4 and 5, so a stream for other modes carries no
			// id bytes.
			if (this.widthMode >= 4) {
				this.widthRefId = IoUtil.readInt(is, 2);
			}
			if (this.heightMode >= 4) {
				this.heightRefId = IoUtil.readInt(is, 2);
			}
		} else {
			// Older streams store one mode that is used for both width and height.
			this.widthMode = IoUtil.readUnsignedInt(is, 1);
			this.heightMode = this.widthMode;
		}
		// These stored sizes replace any size set above from the image or focus image.
		this.baseWidth = IoUtil.readInt(is, 2);
		this.baseHeight = IoUtil.readInt(is, 2);
		this.scaleWidth = IoUtil.readBoolean(is);
		this.scaleHeight = IoUtil.readBoolean(is);
		this.deferred = IoUtil.readBoolean(is);
		this.clipping = IoUtil.readBoolean(is);
		this.widthPercent = IoUtil.readInt(is, 2);
		this.heightPercent = IoUtil.readInt(is, 2);
		// One stored value is consumed here without being kept.
		IoUtil.skipValue(is);
		this.pressDelay = IoUtil.readUnsignedInt(is, 1);
		this.ownExitOnly = IoUtil.readBoolean(is);
		// unused value
		IoUtil.readInt(is, 2);
		this.pressOffsetX = IoUtil.readInt(is, 2);
		this.pressOffsetY = IoUtil.readInt(is, 2);
		this.navUp = IoUtil.readInt(is, 2);
		this.navLeft = IoUtil.readInt(is, 2);
		this.navRight = IoUtil.readInt(is, 2);
		this.navDown = IoUtil.readInt(is, 2);
		this.padLeft = IoUtil.readUnsignedInt(is, 2);
		this.padRight = IoUtil.readUnsignedInt(is, 2);
		this.padTop = IoUtil.readUnsignedInt(is, 2);
		this.padBottom = IoUtil.readUnsignedInt(is, 2);
		this.scaleInsets = IoUtil.readBoolean(is);

		if (Env.version >= 2) {
			this.floating = IoUtil.readBoolean(is);
			this.percentX = IoUtil.readInt(is, 1);
			this.percentY = IoUtil.readInt(is, 1);
		}

		// A single byte that, when it is not -1, selects a sprite sheet from the ImageCache.
		this.sheetId = IoUtil.readInt(is, 1);
		// Search for sprite
		if (this.sheetId != -1) {
			this.sheet = ImageCache.getInstance().getSprite(this.sheetId);
		}

		// Layout
		int hasLayout = IoUtil.readUnsignedInt(is, 1);

		// Each nested object is preceded by a flag byte, is read only when the flag is 1, and is
		// cast to the type this field expects.
		if (hasLayout == 1) {
			this.layout = (Layout) Deserializer.read(is,
					MenuObjectFactory.getInstance());
		}

		// LayoutAnchor
		int hasBehaviour = IoUtil.readUnsignedInt(is, 1);

		if (hasBehaviour == 1) {
			this.behaviour = (LayoutAnchor) Deserializer.read(is,
					MenuObjectFactory.getInstance());
		}

		// BaseComponent
		int hasIntroEffect = IoUtil.readUnsignedInt(is, 1);

		if (hasIntroEffect == 1) {
			this.introEffect = (BaseComponent) Deserializer.read(is,
					MenuObjectFactory.getInstance());
		}

		// Widget
		int hasExitEffect = IoUtil.readUnsignedInt(is, 1);

		if (hasExitEffect == 1) {
			this.exitEffect = (Widget) Deserializer.read(is,
					MenuObjectFactory.getInstance());
		}

		// BaseComponent
		int hasIdleEffect = IoUtil.readUnsignedInt(is, 1);

		if (hasIdleEffect == 1) {
			this.idleEffect = (BaseComponent) Deserializer.read(is,
					MenuObjectFactory.getInstance());
		}

		return is;
	}

	/**
	 * Scaling touches only the base size and the padding; extraWidth, extraHeight and the offsets
	 * keep their stored values, and a second call would scale again.
	 */
	public void init() {
		int scaleX = IoUtil.getScaleX();
		int scaleY = IoUtil.getScaleY();
		if (this.scaleWidth) {
			this.baseWidth = IoUtil.scale(this.baseWidth, scaleX);
		}
		if (this.scaleHeight) {
			this.baseHeight = IoUtil.scale(this.baseHeight, scaleY);
		}
		if (this.scaleInsets) {
			this.padLeft = IoUtil.scale(this.padLeft, scaleX);
			this.padRight = IoUtil.scale(this.padRight, scaleX);
			this.padTop = IoUtil.scale(this.padTop, scaleY);
			this.padBottom = IoUtil.scale(this.padBottom, scaleY);
		}
	}

	/**
	 * Drops the overlay, the layout, the behaviour and the effects; the images, sprite sheet,
	 * parent and listener are kept.
	 */
	public void clearReferences() {
		this.focusOverlay = null;
		this.layout = null;
		this.idleEffect = null;
		this.introEffect = null;
		this.exitEffect = null;
		this.behaviour = null;
	}

	public final boolean isFloating() {
		return this.floating;
	}
}
