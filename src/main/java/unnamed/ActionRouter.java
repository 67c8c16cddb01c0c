package unnamed;

final class ActionRouter implements Listener {

    private final LanguageMenu owner;

    ActionRouter(LanguageMenu menu) {
        owner = menu;
    }

    public final void onEvent(ChangeEvent c) {
        if (c.getType() == 4) {
            owner.applyLanguage(c.getSource().getId());
        }
    }

}
