package unnamed;

/** A road object that reacts to the car: the power-up pickups and the zombies. */
public abstract class Entity extends GameEntity
{
}
