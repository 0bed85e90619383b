package com.dorrobex.third.yoga;

/**
 * How a node or its lines are aligned on the cross axis.
 */
public enum YogaAlign {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    AUTO,
    FLEX_START,
    CENTER,
    FLEX_END,
    STRETCH,
    BASELINE,
    SPACE_BETWEEN,
    SPACE_AROUND
}
