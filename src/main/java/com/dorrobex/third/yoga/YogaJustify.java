package com.dorrobex.third.yoga;

/**
 * How children are spread along the main axis.
 */
public enum YogaJustify {
    FLEX_START,
    CENTER,
    FLEX_END,
    SPACE_BETWEEN,
    SPACE_AROUND,
    SPACE_EVENLY
}
