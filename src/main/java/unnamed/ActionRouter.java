/*
 * On a type-4 change event, passes the source control's id to the language menu's applyLanguage.
 */
package unnamed;

final class ActionRouter implements Listener {

    private final LanguageMenu owner;

    ActionRouter(LanguageMenu menu) {
        owner = menu;
    }

    public final void onEvent(ChangeEvent event) {
        if (event.getType() == 4) {
            owner.applyLanguage(event.getSource().getId());
        }
    }

}
