/*
 * On a type-0 event from the control with id 4, clears the shop's dialog-open flag and shows the
 * shop again; other events are ignored.
 */
package unnamed;

final class GunShopKeyHandler implements Listener {

    private final GunShop owner;

    GunShopKeyHandler(GunShop gunShop) {
        owner = gunShop;
    }

    public final void onEvent(ChangeEvent event) {
        if (event.getType() == 0) {
            switch (event.getSource().getId()) {
                case 4:
                    GunShop.setDialogOpen(owner, false);
                    owner.show();
            }
        }

    }

}
