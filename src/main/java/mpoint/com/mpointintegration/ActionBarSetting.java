package mpoint.com.mpointintegration;

/**
 * Which action bar items a screen shows, in constructor order: menu, back, points, search, cart
 * (search and cart are not shown by this app).
 */
public class ActionBarSetting {
    private final boolean showMenu, showBack, showPoint;

    public ActionBarSetting(boolean showMenu, boolean showBack, boolean showPoint, boolean showSearch, boolean showCart) {
        this.showMenu = showMenu;
        this.showBack = showBack;
        this.showPoint = showPoint;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public boolean isShowPoint() {
        return showPoint;
    }
}
