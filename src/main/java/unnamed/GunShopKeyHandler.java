package unnamed;

final class GunShopKeyHandler implements Listener {

    private final GunShop owner;

    GunShopKeyHandler(GunShop gunShop) {
        owner = gunShop;
    }

    public final void onEvent(ChangeEvent c) {
        if (c.getType() == 0) {
            switch (c.getSource().getId()) {
                case 4:
                    GunShop.setDialogOpen(owner, false);
                    owner.show();
            }
        }

    }

}
