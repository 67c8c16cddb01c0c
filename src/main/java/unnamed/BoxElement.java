package unnamed;

/** Kind 2: an obstacle image on the road; breakable ones are smashed by the cutter and the missiles. */
public final class BoxElement extends SpriteElement
{
}
