package unnamed;

/** Any other kind: the place of a custom type (zombie, ally, power-up); SceneManager puts ComponentFactory.create(type) in its place. */
public final class ResourceElement extends Marker
{
}
