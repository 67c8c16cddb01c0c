package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * cluster = true: the cluster bomb (pickup 22) fires a missile (Mover) at each zombie on the screen, the rest in a fan.
 * cluster = false: the level's end: the finish line comes down the road with it.
 */
public final class ResultScreen implements Drawable
{

	private static final int MISSILES = 6;
	private boolean cluster;
	private Vector missiles = new Vector();
	private int endY;

	public ResultScreen(ItemList effects, boolean cluster)
	{
		this.cluster = cluster;
		if (!cluster)
		{
			// The finish image starts wholly above the screen.
			this.endY = -GameConfig.endImage.getImage().getHeight();
			return;
		}
		GameLevel.getInstance().getBanner().show(GameConfig.clusterBombIcon, -1, GameConfig.clusterBombName, 0, 1);
		CarDrivingState car = GameLevel.getInstance().getPlayer();
		int x = car.getX() + (car.getWidth() >> 1);
		int y = car.getY();
		Vector list = SceneManager.getInstance().getDisplayList();
		// Scans from the end of the display list, aiming only at live, visible, killable zombies
		// above the car's top, until all MISSILES are taken.
		for (int i = list.size() - 1; i >= 0 && this.missiles.size() < MISSILES; --i)
		{
			Element e = (Element)list.elementAt(i);
			if (e.getElement() instanceof DamageableEntity && !(e.getElement() instanceof SpecialActor)
					&& !((DamageableEntity)e.getElement()).isDead() && e.isVisible() && e.getY() + e.getOffsetY() < y)
			{
				int tx = e.getX() + e.getOffsetX() + (e.getElement().getWidth() >> 1);
				fire(x, y, tx, lead(x, y, tx, e.getY() + e.getOffsetY() + (e.getElement().getHeight() >> 1)));
			}
		}
		while (this.missiles.size() < MISSILES)
		{
			// The rest go up in a fan, offset (n - 3) sixths of the screen width, n being the
			// missile number; ty stays above both the car and the screen top.
			fire(x, y, x + (this.missiles.size() - (MISSILES >> 1)) * (GameConfig.screenWidth / MISSILES), Math.min(-1, y - 1));
		}
	}

	/** Where a zombie now at (tx,ty) will be, coming down the road, when a missile from (x,y) gets there. */
	private static int lead(int x, int y, int tx, int ty)
	{
		int speed = GameConfig.scaleByWidth(20);
		int aimY = ty;
		// Three rounds refine the aim: each uses the flight distance to the last guess.
		for (int n = 0; n < 3; ++n)
		{
			// Mover: 8 ticks at speed/8, then speed
			int d = (int)Math.sqrt((tx - x) * (tx - x) + (y - aimY) * (y - aimY));
			// Ticks in flight, 8 slow ones plus the rest at full speed, times the road speed give
			// how far the zombie comes down.
			aimY = ty + GameConfig.getForwardSpeed() * (8 + Math.max(0, d - speed) / speed);
		}
		// Keeps the target above the car, so y - ty in fire is never zero or negative.
		return Math.min(aimY, y - 1);
	}

	/** A missile through (tx,ty), ty above y, on to beyond the top of the screen. */
	private void fire(int x, int y, int tx, int ty)
	{
		PathLine path = new PathLine();
		// k stretches the aim line until it ends above the screen top, e.g. y = 200, ty = 150: k =
		// 220 / 50 + 1 = 5, end y = 200 - 250 = -50.
		int k = (y + 20) / (y - ty) + 1;
		path.set(x, y, x + (tx - x) * k, y - (y - ty) * k);
		this.missiles.addElement(new Mover(x, y, 0, GameConfig.scaleByWidth(20), path, Collision.angleBetween(x, y, tx, ty)));
	}

	public final void paint(Graphics g)
	{
		if (!this.cluster)
		{
			g.drawImage(GameConfig.endImage.getImage(), (GameConfig.screenWidth - GameConfig.endImage.getImage().getWidth()) >> 1, this.endY, 0);
			return;
		}
		for (int i = 0; i < this.missiles.size(); ++i)
		{
			((Mover)this.missiles.elementAt(i)).paint(g);
		}
	}

	public final void update()
	{
		if (!this.cluster)
		{
			this.endY += GameConfig.getForwardSpeed();
			return;
		}
		for (int i = 0; i < this.missiles.size(); ++i)
		{
			Mover m = (Mover)this.missiles.elementAt(i);
			m.update();
			if (m.isDone())
			{
				// Stepping i back keeps the next missile from being skipped.
				this.missiles.removeElementAt(i--);
			}
		}
	}

	public final boolean isFinished()
	{
		return this.cluster ? this.missiles.isEmpty() : this.endY > GameConfig.screenHeight;
	}
}
