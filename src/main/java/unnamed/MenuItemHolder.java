/*
 * Holds an ActionMenuView, a MenuBuilder and an index together as one value.
 */
package unnamed;

public final class MenuItemHolder {
    public final androidx.appcompat.widget.ActionMenuView menuView;
    public final androidx.appcompat.view.menu.MenuBuilder menuBuilder;
    public final int index;

    public MenuItemHolder(androidx.appcompat.widget.ActionMenuView menuView, androidx.appcompat.view.menu.MenuBuilder menuBuilder, int index) {
        this.menuView = menuView;
        this.menuBuilder = menuBuilder;
        this.index = index;
    }
}
