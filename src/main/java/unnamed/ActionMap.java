package unnamed;

/** GameLevel's key map; the keys are read where they are handled (GameLevel.handlePress). */
final class ActionMap
{
}
