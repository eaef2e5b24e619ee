package com.rentazo.common.model;

/**
 * Action bar items of a screen: menu, back, points, search, cart.
 */
public class ActionBarSetting extends mpoint.com.mpointintegration.ActionBarSetting {

    public ActionBarSetting(boolean showMenu, boolean showBack, boolean showPoint, boolean showSearch, boolean showCart) {
        super(showMenu, showBack, showPoint, showSearch, showCart);
    }
}
