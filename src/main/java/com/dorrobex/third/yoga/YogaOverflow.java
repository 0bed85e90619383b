package com.dorrobex.third.yoga;

/**
 * What happens to children that do not fit.
 */
public enum YogaOverflow {
    VISIBLE,
    HIDDEN,
    SCROLL
}
