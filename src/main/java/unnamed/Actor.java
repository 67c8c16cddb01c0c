/*
 * Draws a zombie clinging to the player's car for a fixed number of draw calls and keeps the car
 * blocked meanwhile. After that it removes itself from the caller's list, unblocks the car and
 * kills its SpecialActor by dealing damage equal to its remaining health.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A zombie hanging on the car's bonnet: it hurts the car while there, then falls off dead. */
public final class Actor
{

	/**
	 * Draws 1 to 60 show the zombie; the 61st call ends it.
	 */
	private static final int HOLD_TICKS = 60;
	private FrameAnimation animation;
	private SpecialActor specialActor;
	private int ticks;

	public Actor(GameCanvas sheet, int animation)
	{
		// Clamps to the sheet's last animation: index 5 on a 3-animation sheet plays animation 2.
		this.animation = new FrameAnimation(sheet, Math.min(animation, sheet.getAnimationCount() - 1));
	}

	public final void setSpecialActor(SpecialActor specialActor)
	{
		this.specialActor = specialActor;
	}

	public final void draw(Graphics g, Vector actors, CarDrivingState player)
	{
		if (++this.ticks > HOLD_TICKS)
		{
			actors.removeElement(this);
			player.blocked = false;
			// setSpecialActor must have been called before this point.
			this.specialActor.takeDamage(this.specialActor.getHealth());
			return;
		}
		player.blocked = true;
		MemoryMonitor.adjust(-1);
		this.animation.draw(g, player.getX(), player.getY(), 0, true);
	}
}
