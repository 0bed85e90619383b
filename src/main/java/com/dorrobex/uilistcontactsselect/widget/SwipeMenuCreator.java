package com.dorrobex.uilistcontactsselect.widget;

/**
 * Fills the swipe menu of each row.
 */
public interface SwipeMenuCreator {

    /**
     * This is called once per newly built row, never on reuse, so every row owns its menu.
     */
    void create(SwipeMenu menu);
}
