package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CarDrivingState extends MemoryMonitor
{

	private AnimationSet menu;
	private static int acceleration = 1;
	private int velocity = 0;
	private boolean accelerating = false;
	private boolean braking = false;
	private boolean atEdge = false;
	private boolean drifting = false;

	private boolean resetPending = false;

	private int steerIndex = 10;
	private int hookX;
	private GameCanvas carModel;

	private static int steerAngle = 90;

	private Animation carSprite;
	private Animation reverseSprite;
	private Animation wheelSprite;
	private Animation shadowSprite;
	private static int wheelFrame;

	//Precomputed physics points
	private CarPoint[] points = new CarPoint[4];

	public CarDrivingState()
	{
		super(CarShop.findCarInUse());
		carY = (GameConfig.screenHeight >> 1) + (GameConfig.screenHeight >> 2);
	}

	public final void loadCar()
	{
		unloadCar();
		
		GameLevel.setOverlaySprite(new GameCanvas());
		switch (MemoryMonitor.carIndex)
		{
			case 0:
				GameLevel.getOverlaySprite().load(GameCanvas.loadResource("/carherobasic.GT"), true);
				break;

			case 1:
				GameLevel.getOverlaySprite().load(GameCanvas.loadResource("/carherojeep.GT"), true);
				break;

			case 2:
				GameLevel.getOverlaySprite().load(GameCanvas.loadResource("/carherohummer.GT"), true);
				break;

			case 3:
				GameLevel.getOverlaySprite().load(GameCanvas.loadResource("/carherotruk.GT"), true);
				break;
		}

		carModel = GameLevel.getOverlaySprite();
		menu = new AnimationSet(GameLevel.getOverlaySprite());
		carWidth = GameLevel.getOverlaySprite().getFrameWidth(10);
		carHeight = GameLevel.getOverlaySprite().getFrameHeight(10);
	}

	public final void unloadCar()
	{
		if (GameLevel.getOverlaySprite() != null)
		{
			GameLevel.getOverlaySprite().release();
			GameLevel.setOverlaySprite((GameCanvas) null);
		}

		this.menu = null;
		this.carSprite = null;
		this.reverseSprite = null;
		this.wheelSprite = null;
		this.shadowSprite = null;
	}

	public final void init()
	{
		super.init();
		
		try
		{
			carSprite = GameLevel.getPowersEffect().getItemValue(9);
			carSprite.reset();

			reverseSprite = GameLevel.getPowersEffect().getItemValue(11);
			reverseSprite.reset();

			wheelSprite = GameLevel.getPowersEffect().getItemValue(7);
			wheelSprite.reset();

			shadowSprite = GameLevel.getPowersEffect().getItemValue(22);
			shadowSprite.reset();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		CarDrivingState.steerAngle = 90;
		carX = GameConfig.screenWidth >> 1;

		carY = (GameConfig.screenHeight >> 1) + getPositionOffset();

		int minY = -(carHeight >> 1);
		for (int i = 0; i < GameConfig.trafficCarsA.length; ++i)
		{
			minY += carHeight >> 2;
			GameConfig.trafficCarsA[i] = null;
			GameConfig.trafficCarsB[i] = null;

			GameConfig.trafficCarsA[i] = new TrafficCar(minY);
			GameConfig.trafficCarsB[i] = new TrafficCar(minY);
		}
		
		this.accelerating = false;
		this.braking = false;
		
		this.velocity = 0;
		this.atEdge = false;
		this.drifting = false;
		
		this.steerIndex = 10;
		
		CarDrivingState.steerAngle = 90;
	}


	public final void paint(Graphics g)
	{
		if (GameConfig.jetCarActive)
		{
			if (GameConfig.airborne)
			{
				menu.getAnimation(3).draw(g, carX, carY, 0, true);
				return;
			}
			if (menu.getAnimation(2).isFinished())
			{
				GameConfig.airborne = true;
				menu.getAnimation(2).reset();
				carSprite.reset();
				return;
			}
			else
			{
				menu.getAnimation(2).draw(g, carX, carY, 0, false);
				carSprite.drawAndAdvanceOnce(g, carX, carY, false, 360 - ( (steerAngle - 90)), 0, 0, 0);
				return;
			}
		}
		else if (GameConfig.airborne)
		{
			if (!menu.getAnimation(4).isFinished())
			{
				menu.getAnimation(4).draw(g, carX, carY, 0, false);
				reverseSprite.drawAndAdvanceOnce(g, carX, carY, false, 360 - ( (steerAngle - 90)), 0, 0, 0);
				return;
			}
			else
			{
				menu.getAnimation(4).reset();
				reverseSprite.reset();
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
			menu.getAnimation(0).draw(g, carX, carY, 0, true);
		}

		int incr = MemoryStats.getReloadFrames() / wheelSprite.getFrameCount();
		if (MemoryMonitor.elapsedTime < MemoryStats.getReloadFrames() - (incr >> 1))
		{
			wheelFrame = wheelSprite.getFrameCount() - (MemoryMonitor.elapsedTime + incr) / incr;
			wheelSprite.drawLayers(g, carX, carY, getCarRotation(), 0, 0, 0, wheelFrame);
		}
		
	}

	public final void update()
	{
		if(GameLevel.getInstance().isLevelEnded())
		{
			shift(-GameConfig.getSpeed());
			if(getOffset() < 0)
			{
				MainGameCanvas.getInstance().setGameState(9);
			}
		}
		
		int scale = (Collision.cos(CarDrivingState.steerAngle) * GameConfig.getFixedSpeed()) >> 14;

        GameConfig.setFixedForwardSpeed(GameConfig.getFixedSpeed() - Math.abs(scale));

		if (!drifting && accelerating && !braking)
		{
			if (steerAngle < 100)
			{
				steerAngle += 2;
				steerIndex += 2;
				if (steerIndex > 20)
					steerIndex = 20;
			}
		}
		else if (!drifting && braking && !accelerating)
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
		
		int i = CarDrivingState.acceleration;
		if (carX - (carWidth >> 1) >= GameConfig.carMinX && steerAngle > 90)
		{
			if (GameConfig.getForwardSpeed() < (i + velocity))
				carX -= GameConfig.getForwardSpeed();
			else
				carX -= (i + velocity);

			int l;
			if(drifting)
				l = (Collision.cos(steerAngle) * GameConfig.getSpeed()) >> 14;
			else
				l = (Collision.cos((steerAngle) + (steerAngle - 90)) * GameConfig.getSpeed()) >> 14;
			
			velocity = -((l * i));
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

			int l;
			if(drifting)
				l = (Collision.cos(steerAngle) * GameConfig.getSpeed()) >> 14;
			else
				l = (Collision.cos((steerAngle) + (steerAngle - 90)) * GameConfig.getSpeed()) >> 14;
			
			velocity = (l * i);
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

		int tmpSteer = steerIndex;
		if(atEdge)
			tmpSteer = 10;
		
		int[] dst = new int[4];
		int[] tmp = carModel.getPoint(tmpSteer, dst, 0);
		CarPoint frontBottomLeft = new CarPoint(carX + tmp[0], carY + tmp[1]);

		tmp = carModel.getPoint(tmpSteer, tmp, 1);
		CarPoint backBottomLeft = new CarPoint(carX + tmp[0], carY + tmp[1]);

		for (int j = 0; j < points.length; ++j)
		{
			tmp = carModel.getPoint(tmpSteer, tmp, j + 3);
			if (points[j] == null)
				points[j] = new CarPoint(carX + tmp[0], carY + tmp[1]);
			else
			{
				points[j].setX(carX + tmp[0]);
				points[j].setY(carY + tmp[1]);
			}
		}

		tmp = carModel.getPoint(steerIndex, tmp, 2);
		hookX = carX + tmp[0];

		// Clear the one-shot steering input
		if (resetPending)
		{
			resetPending = false;

			accelerating = false;
			braking = false;
			drifting = false;
		}
	}

	private void steerLeft()
	{
		if (steerAngle < 90)
		{
			steerAngle++;

			int steerLeftA = carModel.getFrameWidth(steerIndex);
			steerLeftA -= carModel.getFrameWidth(++steerIndex);

			carX += steerLeftA;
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

	private void steerRight()
	{
		if (steerAngle > 90)
		{
			steerAngle--;

			int steerRightA = carModel.getFrameWidth(steerIndex);
			steerRightA -= carModel.getFrameWidth(--steerIndex);

			carX -= steerRightA;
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

	public final void onPointerPressed(int x, int y)
	{
		handlePress(x, y);
	}

	public final void onPointerDragged(int x, int y)
	{
		handleRelease(x, y);
	}

	public final void onSteer(int x)
	{
		if (x < GameConfig.screenWidth >> 1)
		{
			if (Collision.alternateControls)
				handlePress(50, 0);
			else
				handlePress(52, 0);
		}
		else if (x > GameConfig.screenWidth >> 1)
		{
			if (Collision.alternateControls)
				handlePress(56, 0);
			else
				handlePress(54, 0);
		}
	}

	public final void onRelease()
	{
		handleRelease(0, 0);
	}


	private void handlePress(int x, int y)
	{
		if (Collision.isLeftZone(x, y))
		{
			accelerating = true;
		}
		else if (Collision.isRightZone(x, y))
		{
			braking = true;
		}

		if (accelerating && braking)
		{
			velocity = 0;
			drifting = true;
		}
	}

	private void handleRelease(int x, int y)
	{
		if (accelerating && braking)
		{
			if (Collision.isRightZone(x, y))
				braking = false;
			if (Collision.isLeftZone(x, y))
				accelerating = false;

			accelerating = false;
			braking = false;
		}
		else
		{
			accelerating = false;
			braking = false;
		}
		velocity = 0;
		atEdge = false;
	}


	public final boolean isAccelerating()
	{
		return accelerating;
	}

	public final boolean isBraking()
	{
		return braking;
	}

	public final void setThrottle(boolean forward)
	{
		if (GameConfig.shieldActive || GameConfig.airborne)
			return;
		
		GameConfig.setFixedSpeed(GameConfig.getFixedSpeed() - GameConfig.hitSlowdown);
		adjust(GameConfig.hitDamage);
		
		resetPending = true;
		// Select direction
		if(forward)
		{
			accelerating = true;
			braking = false;
		}
		else
		{
			braking = true;
			accelerating = false;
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

	public final CarPoint[] getSpawnPoints()
	{
		return points;
	}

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
