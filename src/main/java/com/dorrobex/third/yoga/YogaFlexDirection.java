package com.dorrobex.third.yoga;

/**
 * The main axis of a node's children.
 */
public enum YogaFlexDirection {
    COLUMN,
    COLUMN_REVERSE,
    ROW,
    ROW_REVERSE
}
