package unnamed;

/** Scroll callback slot of ItemContainer (never set). */
public interface ScrollHandler
{
}
