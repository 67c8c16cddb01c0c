/*
 * Runs the car's gun. Holding fire sets firing, and update counts frames in the shared
 * MemoryMonitor.elapsedTime. Once the reload frames have passed, update fires and moves the
 * bullets, dropping the finished ones. paint draws the bullets and muzzle flashes, and
 * paintOverlay draws the current gun's button.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The shoot control: while fire (key 5 / FIRE / the shoot button) is held the car fires a bullet each reload. */
public final class HudPanel
{

	/** The shoot button of each gun, in the gun shop's order (GameConfig.gunIndex). */
	private static final ImageLoader[] SHOOT_IMAGES = { GameConfig.shootPistolImage, GameConfig.shootRifleImage,
			GameConfig.shootShotgunImage, GameConfig.shootSmgImage };

	private Vector bullets = new Vector();
	private EffectManager flashes = new EffectManager();
	private boolean firing;
	private boolean visible;

	public final void init()
	{
		GameConfig.shootImage.load();
		// The button image is picked by GameConfig.gunIndex, so release must see the same gun
		// index that init saw.
		SHOOT_IMAGES[GameConfig.gunIndex].load();
	}

	public final void reset()
	{
		this.bullets.removeAllElements();
		this.flashes.clear();
		this.firing = false;
		// Starting the counter at the reload time lets the first shot fire at once.
		MemoryMonitor.elapsedTime = MemoryStats.getReloadFrames();
	}

	public final void release()
	{
		reset();
		GameConfig.shootImage.release();
		SHOOT_IMAGES[GameConfig.gunIndex].release();
	}

	public final void handleKey(int keyCode, int action)
	{
		if (keyCode == Canvas.KEY_NUM5 || action == Canvas.FIRE)
		{
			this.firing = true;
		}
	}

	public final void onKeyReleased()
	{
		this.firing = false;
	}

	public final void onRelease()
	{
		this.firing = false;
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public final void update()
	{
		++MemoryMonitor.elapsedTime;
		// Fires only when the car is not airborne, the game state is 3 and the level has not
		// ended.
		if (this.firing && MemoryMonitor.elapsedTime >= MemoryStats.getReloadFrames() && !GameConfig.airborne
				&& MainGameCanvas.getInstance().getGameState() == 3 && !GameLevel.getInstance().isLevelEnded())
		{
			fire();
		}
		for (int i = 0; i < this.bullets.size(); ++i)
		{
			Projectile bullet = (Projectile)this.bullets.elementAt(i);
			bullet.update();
			if (bullet.isDone())
			{
				// The i-- stops the loop from skipping the bullet that moves into the removed
				// slot.
				this.bullets.removeElementAt(i--);
			}
		}
	}

	/** A bullet from the car's front, aimed along its steering. */
	private void fire()
	{
		// Zeroing the counter makes the next shot wait a full reload.
		MemoryMonitor.elapsedTime = 0;
		CarDrivingState car = GameLevel.getInstance().getPlayer();
		int x = car.getX() + (car.getWidth() >> 1);
		int y = car.getY();
		PathLine path = new PathLine();
		// The path ends above the screen, and its end x leans by (90 - steer angle) * y / 20. At
		// angle 90 the shot goes straight up; at angle 80 with y 200, the end x is x + 100.
		path.set(x, y, x + (90 - CarDrivingState.getSteerAngle()) * y / 20, -GameConfig.screenHeight);
		this.bullets.addElement(new Projectile(x, y, 0, GameConfig.scaleByWidth(24), path));
		try
		{
			this.flashes.add(x, y, GameLevel.getPowersEffect().getCopy(4));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void paint(Graphics g)
	{
		for (int i = 0; i < this.bullets.size(); ++i)
		{
			((Projectile)this.bullets.elementAt(i)).paint(g);
		}
		this.flashes.paint(g);
	}

	/** The shoot button at the right edge, middle (where GameLevel.onPointerPressed looks for it). */
	public final void paintOverlay(Graphics g)
	{
		if (!this.visible)
		{
			return;
		}
		Image image = SHOOT_IMAGES[GameConfig.gunIndex].getImage();
		int w = image.getWidth();
		// The button is right-aligned with a margin of w/16 and centred vertically.
		g.drawImage(image, GameConfig.screenWidth - w - (w >> 4),
				(GameConfig.screenHeight >> 1) - (image.getHeight() >> 1), 0);
	}
}
