package com.dorrobex.third.yoga;

/**
 * Whether a node takes part in layout.
 */
public enum YogaDisplay {
    FLEX,
    NONE
}
