package com.dorrobex.uilistcontactsselect.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's swipe menu, left to right.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // This returns the list itself, so changing it changes the menu.
        return mItems;
    }
}
