package unnamed;

/** Control effect 1011 (no body): finishes at once (as SpacerControl). */
public final class TextPainter extends SpacerControl
{
}
