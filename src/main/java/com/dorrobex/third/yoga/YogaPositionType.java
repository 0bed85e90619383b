package com.dorrobex.third.yoga;

/**
 * How a node is placed.
 */
public enum YogaPositionType {
    STATIC,
    RELATIVE,
    ABSOLUTE
}
