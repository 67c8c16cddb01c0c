package unnamed;

/**
 * Start-up hooks the canvas calls from its constructor, before its thread starts. The game's
 * library needs nothing more at that point: sizes come with GameConfig.applyScale and the menus.
 */
final class GameBootstrap {
    private GameBootstrap() {
    }

    static void init() {
    }

    static void attach(MainGameCanvas canvas) {
    }
}
