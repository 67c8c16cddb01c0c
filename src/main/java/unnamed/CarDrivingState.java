/*
 * Controls the player's car on the road. loadCar must run before update or paint because both use
 * the car sprite it loads, and init resets the position, steering and traffic cars. Key and touch
 * input only set the steering flags. Each update turns those flags into changes of steerAngle
 * (80..100, with 90 straight ahead) and steerIndex (sprite frame 0..20, with 10 straight ahead),
 * moves carX sideways within the lane limits, and refreshes the body points and hook position used
 * elsewhere. paint selects takeoff, airborne, landing, edge or normal drawing from the shared
 * flags in GameConfig.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CarDrivingState extends MemoryMonitor
{

	private AnimationSet carAnimations;
	private static int acceleration = 1;
	private int velocity = 0;
	private boolean steeringLeft = false;
	private boolean steeringRight = false;
	private boolean atEdge = false;
	private boolean drifting = false;

	private boolean resetPending = false;

	/**
	 * Sprite frame for the current steer, kept in step with steerAngle: each steering tick moves
	 * both by 2, so angle 100 pairs with frame 20.
	 */
	private int steerIndex = 10;
	private int hookX;
	private GameCanvas carModel;

	private static int steerAngle = 90;

	private Animation takeOffSprite;
	private Animation landingSprite;
	private Animation reloadRing;
	private Animation shadowSprite;
	private static int reloadFrame;

	//Precomputed physics points
	private CarPoint[] points = new CarPoint[4];

	public CarDrivingState()
	{
		super(CarShop.findCarInUse());
		// Starts the car three quarters of the way down the screen. init later replaces this with
		// half the height plus getPositionOffset().
		carY = (GameConfig.screenHeight >> 1) + (GameConfig.screenHeight >> 2);
	}

	public final void loadCar()
	{
		// Releases any earlier sprite before a new one is created.
		unloadCar();
		
		GameLevel.setPlayerCarSprite(new GameCanvas());
		// Indexes 0 to 3 each load a different car resource. Any other index leaves a new sprite
		// that has not been loaded.
		switch (MemoryMonitor.carIndex)
		{
			case 0:
				GameLevel.getPlayerCarSprite().load(GameCanvas.loadResource("/carherobasic.GT"), true);
				break;

			case 1:
				GameLevel.getPlayerCarSprite().load(GameCanvas.loadResource("/carherojeep.GT"), true);
				break;

			case 2:
				GameLevel.getPlayerCarSprite().load(GameCanvas.loadResource("/carherohummer.GT"), true);
				break;

			case 3:
				GameLevel.getPlayerCarSprite().load(GameCanvas.loadResource("/carherotruk.GT"), true);
				break;
		}

		carModel = GameLevel.getPlayerCarSprite();
		carAnimations = new AnimationSet(GameLevel.getPlayerCarSprite());
		// Size comes from frame 10, the straight-ahead frame.
		carWidth = GameLevel.getPlayerCarSprite().getFrameWidth(10);
		carHeight = GameLevel.getPlayerCarSprite().getFrameHeight(10);
	}

	public final void unloadCar()
	{
		if (GameLevel.getPlayerCarSprite() != null)
		{
			GameLevel.getPlayerCarSprite().release();
			GameLevel.setPlayerCarSprite(null);
		}

		this.carAnimations = null;
		this.takeOffSprite = null;
		this.landingSprite = null;
		this.reloadRing = null;
		this.shadowSprite = null;
	}

	public final void init()
	{
		super.init();
		
		// If a copy fails, the trace is printed and later sprites in this block stay null.
		try
		{
			takeOffSprite = GameLevel.getPowersEffect().getCopy(9);
			takeOffSprite.reset();

			landingSprite = GameLevel.getPowersEffect().getCopy(11);
			landingSprite.reset();

			reloadRing = GameLevel.getPowersEffect().getCopy(7);
			reloadRing.reset();

			shadowSprite = GameLevel.getPowersEffect().getCopy(22);
			shadowSprite.reset();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		CarDrivingState.steerAngle = 90;
		carX = GameConfig.screenWidth >> 1;

		carY = (GameConfig.screenHeight >> 1) + getPositionOffset();

		// minY grows by a quarter of the car height before each car. With carHeight 40 the cars
		// start at -10, 0, 10 and so on.
		int minY = -(carHeight >> 1);
		for (int i = 0; i < GameConfig.trafficCarsA.length; ++i)
		{
			minY += carHeight >> 2;
			GameConfig.trafficCarsA[i] = null;
			GameConfig.trafficCarsB[i] = null;

			GameConfig.trafficCarsA[i] = new TrafficCar(minY);
			GameConfig.trafficCarsB[i] = new TrafficCar(minY);
		}
		
		this.steeringLeft = false;
		this.steeringRight = false;
		
		this.velocity = 0;
		this.atEdge = false;
		this.drifting = false;
		
		this.steerIndex = 10;
		
		CarDrivingState.steerAngle = 90;
	}


	public final void paint(Graphics g)
	{
		// In jet mode, takeoff animation 2 plays once. When it finishes, airborne is set and
		// animation 3 loops from the next frame on.
		if (GameConfig.jetCarActive)
		{
			if (GameConfig.airborne)
			{
				carAnimations.getAnimation(3).draw(g, carX, carY, 0, true);
				return;
			}
			if (carAnimations.getAnimation(2).isFinished())
			{
				GameConfig.airborne = true;
				carAnimations.getAnimation(2).reset();
				takeOffSprite.reset();
				return;
			}
			else
			{
				carAnimations.getAnimation(2).draw(g, carX, carY, 0, false);
				takeOffSprite.drawAndAdvanceOnce(g, carX, carY, false, 360 - ( (steerAngle - 90)), 0, 0, 0);
				return;
			}
		}
		else if (GameConfig.airborne)
		{
			if (!carAnimations.getAnimation(4).isFinished())
			{
				carAnimations.getAnimation(4).draw(g, carX, carY, 0, false);
				landingSprite.drawAndAdvanceOnce(g, carX, carY, false, 360 - ( (steerAngle - 90)), 0, 0, 0);
				return;
			}
			else
			{
				carAnimations.getAnimation(4).reset();
				landingSprite.reset();
				GameConfig.airborne = false;
			}
		}

		if (!atEdge)
		{
			shadowSprite.drawAndAdvanceOnce(g, carX, carY, true, getCarRotation(), 0, 0, 0);
			carModel.drawFrame(g, steerIndex, carX, carY, 0);
		}
		else
		{
			carAnimations.getAnimation(0).draw(g, carX, carY, 0, true);
		}

		// The ring shows one frame per incr ticks and counts down. With 100 reload frames and 10
		// ring frames, incr is 10. Elapsed 0 shows frame 9 and elapsed 44 shows frame 5. The ring
		// is hidden from elapsed 95 on.
		int incr = MemoryStats.getReloadFrames() / reloadRing.getFrameCount();
		if (MemoryMonitor.elapsedTime < MemoryStats.getReloadFrames() - (incr >> 1))
		{
			reloadFrame = reloadRing.getFrameCount() - (MemoryMonitor.elapsedTime + incr) / incr;
			reloadRing.drawLayers(g, carX, carY, getCarRotation(), 0, 0, 0, reloadFrame);
		}
		
	}

	public final void update()
	{
		if(GameLevel.getInstance().isLevelEnded())
		{
			// After the level ends, the car scrolls by the speed each tick, and state 9 is entered
			// once the offset goes below zero.
			shift(-GameConfig.getSpeed());
			if(getOffset() < 0)
			{
				MainGameCanvas.getInstance().setGameState(9);
			}
		}
		
		// The forward speed becomes the fixed speed minus the magnitude of cos(steerAngle) times
		// that speed, shifted right by 14.
		int scale = (Collision.cos(CarDrivingState.steerAngle) * GameConfig.getFixedSpeed()) >> 14;

        GameConfig.setFixedForwardSpeed(GameConfig.getFixedSpeed() - Math.abs(scale));

		// A held single direction turns by 2 per tick, up to angle 100 (left) or down to 80
		// (right). The frame is clamped to 0..20.
		if (!drifting && steeringLeft && !steeringRight)
		{
			if (steerAngle < 100)
			{
				steerAngle += 2;
				steerIndex += 2;
				if (steerIndex > 20)
					steerIndex = 20;
			}
		}
		else if (!drifting && steeringRight && !steeringLeft)
		{
			if (steerAngle > 80)
			{
				steerAngle -= 2;
				steerIndex -= 2;
				if (steerIndex < 0)
					steerIndex = 0;
			}
		}
		else
		{
			// With no single held direction, the car recentres by two steps per tick through
			// steerLeft or steerRight, and drifting stays set until the angle is back at 90.
			if (CarDrivingState.steerAngle == 90 && steerIndex == 10)
			{
				drifting = false;
			}
			else
			{
				drifting = true;
				if (CarDrivingState.steerAngle < 90)
				{
					steerLeft();
					steerLeft();
				}
				else if (CarDrivingState.steerAngle > 90)
				{
					steerRight();
					steerRight();
				}

				if(steerAngle == 90)
					drifting = false;
			}
		}
		
		// A lean left (angle above 90) moves carX left by acceleration plus velocity, capped at
		// the forward speed. The new velocity comes from cos(angle) when drifting, otherwise from
		// cos(2*angle - 90). The car is then clamped at carMinX, and atEdge is set there.
		int i = CarDrivingState.acceleration;
		if (carX - (carWidth >> 1) >= GameConfig.carMinX && steerAngle > 90)
		{
			if (GameConfig.getForwardSpeed() < (i + velocity))
				carX -= GameConfig.getForwardSpeed();
			else
				carX -= (i + velocity);

			int sideways;
			if(drifting)
				sideways = (Collision.cos(steerAngle) * GameConfig.getSpeed()) >> 14;
			else
				sideways = (Collision.cos((steerAngle) + (steerAngle - 90)) * GameConfig.getSpeed()) >> 14;
			
			velocity = -((sideways * i));
			if (carX - (carWidth >> 1) <= GameConfig.carMinX)
			{
				carX = GameConfig.carMinX + (carWidth >> 1);
				atEdge = true;
			}
			else
			{
				atEdge = false;
			}

		}
		else if (carX + (getWidth() >> 1) <= GameConfig.carMaxX && steerAngle < 90)
		{
			if (GameConfig.getForwardSpeed() < (i + velocity))
				carX += GameConfig.getForwardSpeed();
			else
				carX += (i + velocity);

			int sideways;
			if(drifting)
				sideways = (Collision.cos(steerAngle) * GameConfig.getSpeed()) >> 14;
			else
				sideways = (Collision.cos((steerAngle) + (steerAngle - 90)) * GameConfig.getSpeed()) >> 14;
			
			velocity = (sideways * i);
			if (carX + (getWidth() >> 1) >= GameConfig.carMaxX)
			{
				carX = GameConfig.carMaxX - (getWidth() >> 1);
				atEdge = true;
			}
			else
			{
				atEdge = false;
			}
		}

		// At the edge the car is drawn with animation 0, so the straight frame 10 supplies the
		// points.
		int pointFrame = steerIndex;
		if(atEdge)
			pointFrame = 10;
		
		int[] dst = new int[4];
		int[] point = carModel.getPoint(pointFrame, dst, 0);
		CarPoint frontBottomLeft = new CarPoint(carX + point[0], carY + point[1]);

		point = carModel.getPoint(pointFrame, point, 1);
		CarPoint backBottomLeft = new CarPoint(carX + point[0], carY + point[1]);

		// Sprite points 3 to 6 become the body points. The CarPoint objects are reused after the
		// first tick.
		for (int j = 0; j < points.length; ++j)
		{
			point = carModel.getPoint(pointFrame, point, j + 3);
			if (points[j] == null)
				points[j] = new CarPoint(carX + point[0], carY + point[1]);
			else
			{
				points[j].setX(carX + point[0]);
				points[j].setY(carY + point[1]);
			}
		}

		// Point 2 of the current steer frame gives the hook's x, even at the edge.
		point = carModel.getPoint(steerIndex, point, 2);
		hookX = carX + point[0];

		// Clear the one-shot steering input
		if (resetPending)
		{
			// A bump's forced direction lasts for this single tick and is cleared only after the
			// movement above has used it.
			resetPending = false;

			steeringLeft = false;
			steeringRight = false;
			drifting = false;
		}
	}

	/**
	 * Turns one step back toward 90 from an angle below it. carX shifts by the width difference
	 * between the old and new frames, and the car is clamped at carMaxX.
	 */
	private void steerLeft()
	{
		if (steerAngle < 90)
		{
			steerAngle++;

			int widthChange = carModel.getFrameWidth(steerIndex);
			widthChange -= carModel.getFrameWidth(++steerIndex);

			carX += widthChange;
			if (carX + (getWidth() >> 1) >= GameConfig.carMaxX)
			{
				carX = GameConfig.carMaxX - (getWidth() >> 1);
				atEdge = true;
			}
			else
			{
				atEdge = false;
			}
		}
	}

	/**
	 * The mirror of steerLeft: it steps down from above 90 toward 90 and clamps at carMinX.
	 */
	private void steerRight()
	{
		if (steerAngle > 90)
		{
			steerAngle--;

			int widthChange = carModel.getFrameWidth(steerIndex);
			widthChange -= carModel.getFrameWidth(--steerIndex);

			carX -= widthChange;
			if (carX - (carWidth >> 1) <= GameConfig.carMinX)
			{
				carX = GameConfig.carMinX + (carWidth >> 1);
				atEdge = true;
			}
			else
			{
				atEdge = false;
			}
		}
	}

	public final void onKeyPressed(int keyCode, int gameAction)
	{
		handlePress(keyCode, gameAction);
	}

	public final void onKeyReleased(int keyCode, int gameAction)
	{
		handleRelease(keyCode, gameAction);
	}

	/**
	 * Touch on the left half presses the left key (2 with alternate controls, 4 otherwise), and
	 * the right half presses the right key (8 or 6). A touch exactly at the centre is ignored.
	 */
	public final void onSteer(int x)
	{
		if (x < GameConfig.screenWidth >> 1)
		{
			if (Collision.alternateControls)
				handlePress(Canvas.KEY_NUM2, 0);
			else
				handlePress(Canvas.KEY_NUM4, 0);
		}
		else if (x > GameConfig.screenWidth >> 1)
		{
			if (Collision.alternateControls)
				handlePress(Canvas.KEY_NUM8, 0);
			else
				handlePress(Canvas.KEY_NUM6, 0);
		}
	}

	public final void onRelease()
	{
		handleRelease(0, 0);
	}


	private void handlePress(int keyCode, int gameAction)
	{
		if (Collision.isLeftZone(keyCode, gameAction))
		{
			steeringLeft = true;
		}
		else if (Collision.isRightZone(keyCode, gameAction))
		{
			steeringRight = true;
		}

		// Both directions held together stop sideways velocity and start recentring.
		if (steeringLeft && steeringRight)
		{
			velocity = 0;
			drifting = true;
		}
	}

	private void handleRelease(int keyCode, int gameAction)
	{
		// Every path clears both flags, whichever key was released.
		if (steeringLeft && steeringRight)
		{
			if (Collision.isRightZone(keyCode, gameAction))
				steeringRight = false;
			if (Collision.isLeftZone(keyCode, gameAction))
				steeringLeft = false;

			steeringLeft = false;
			steeringRight = false;
		}
		else
		{
			steeringLeft = false;
			steeringRight = false;
		}
		velocity = 0;
		atEdge = false;
	}


	public final boolean isSteeringLeft()
	{
		return steeringLeft;
	}

	public final boolean isSteeringRight()
	{
		return steeringRight;
	}

	/**
	 * Has no effect while shielded or airborne. Otherwise it cuts speed, applies hit damage and
	 * pushes the steering for one update.
	 */
	public final void bump(boolean toLeft)
	{
		if (GameConfig.shieldActive || GameConfig.airborne)
			return;
		
		GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() - GameConfig.hitSlowdown);
		adjust(GameConfig.hitDamage);
		
		resetPending = true;
		// Select direction
		if(toLeft)
		{
			steeringLeft = true;
			steeringRight = false;
		}
		else
		{
			steeringRight = true;
			steeringLeft = false;
		}
	}

	public static int getSteerAngle()
	{
		return steerAngle;
	}

	public final int getHookX()
	{
		return hookX;
	}

	public final void moveBy(int dx)
	{
		carX += dx;
	}

	public final CarPoint[] getBodyPoints()
	{
		return points;
	}

	/**
	 * Returns 0 while the player is blocked and 360 when straight. Otherwise it returns 360 minus
	 * twice the lean, so angle 100 gives 340 and angle 80 gives 380.
	 */
	public static int getCarRotation()
	{
		int rot = steerAngle - 90;

		if(GameLevel.getInstance().getPlayer().blocked)
			return 0;

		if(rot >= 0 && rot <= 0)
		{
			return 360 - rot;
		}

		return 360 - (rot << 1);
	}



}
