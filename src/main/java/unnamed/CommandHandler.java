/*
 * Handles change events of type 0 from the source with id 4 by marking the shop's dialog closed
 * and then refreshing the shop.
 */
package unnamed;

final class CommandHandler implements Listener
{
    private final CarShop shop;
    
    CommandHandler(final CarShop shop) {
        this.shop = shop;
    }
    
    public final void onEvent(final ChangeEvent changeEvent) {
        if (changeEvent.getType() == 0) {
            switch (changeEvent.getSource().getId()) {
                case 4: {
                    CarShop.setDialogOpen(this.shop, false);
                    this.shop.refresh();
                    break;
                }
            }
        }
    }
}
