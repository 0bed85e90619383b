/*
 * Checks YogaEnumConverter's mapping of integer codes onto Yoga enums, including the default each
 * converter returns for an unknown code, the round trip from position-type code to enum and back,
 * and the parsing of value strings into a unit and a number.
 */
package com.dorrobex.yoga.convert;

import com.dorrobex.third.yoga.YogaAlign;
import com.dorrobex.third.yoga.YogaDisplay;
import com.dorrobex.third.yoga.YogaFlexDirection;
import com.dorrobex.third.yoga.YogaJustify;
import com.dorrobex.third.yoga.YogaOverflow;
import com.dorrobex.third.yoga.YogaPositionType;
import com.dorrobex.third.yoga.YogaUnit;
import com.dorrobex.third.yoga.YogaValue;
import com.dorrobex.third.yoga.YogaWrap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class YogaEnumConverterTest {

    @Test
    public void codesAndTheirDefaults() {
        assertEquals(YogaFlexDirection.ROW_REVERSE, YogaEnumConverter.toFlexDirection(1));
        // Code 9 is outside every mapping, so each converter's default shows: COLUMN, NO_WRAP,
        // FLEX_START, VISIBLE, FLEX and RELATIVE.
        assertEquals(YogaFlexDirection.COLUMN, YogaEnumConverter.toFlexDirection(9));
        assertEquals(YogaWrap.WRAP_REVERSE, YogaEnumConverter.toWrap(2));
        assertEquals(YogaWrap.NO_WRAP, YogaEnumConverter.toWrap(9));
        // Each converter has its own numbering: code 3 means FLEX_START for alignSelf, BASELINE
        // for alignItems, and -1 gives AUTO for alignSelf.
        assertEquals(YogaAlign.AUTO, YogaEnumConverter.toAlignSelf(-1));
        assertEquals(YogaAlign.FLEX_START, YogaEnumConverter.toAlignSelf(3));
        assertEquals(YogaAlign.BASELINE, YogaEnumConverter.toAlignItems(3));
        assertEquals(YogaAlign.AUTO, YogaEnumConverter.toAlignItems(5));
        assertEquals(YogaAlign.FLEX_START, YogaEnumConverter.toAlignItems(9));
        assertEquals(YogaJustify.SPACE_EVENLY, YogaEnumConverter.toJustifyContent(5));
        assertEquals(YogaJustify.FLEX_START, YogaEnumConverter.toJustifyContent(9));
        // In alignContent, 5 is STRETCH and 6 is AUTO, while alignItems already gives AUTO at 5.
        assertEquals(YogaAlign.STRETCH, YogaEnumConverter.toAlignContent(5));
        assertEquals(YogaAlign.AUTO, YogaEnumConverter.toAlignContent(6));
        assertEquals(YogaAlign.FLEX_START, YogaEnumConverter.toAlignContent(9));
        assertEquals(YogaOverflow.SCROLL, YogaEnumConverter.toOverflow(2));
        assertEquals(YogaOverflow.VISIBLE, YogaEnumConverter.toOverflow(9));
        assertEquals(YogaDisplay.NONE, YogaEnumConverter.toDisplay(1));
        assertEquals(YogaDisplay.FLEX, YogaEnumConverter.toDisplay(9));
        assertEquals(YogaPositionType.RELATIVE, YogaEnumConverter.toPositionType(9));
    }

    @Test
    public void positionTypeRoundTrips() {
        // Codes 0, 1 and 2 must survive toPositionType followed by positionTypeToInt unchanged.
        for (int code = 0; code < 3; code++) {
            assertEquals(code, YogaEnumConverter.positionTypeToInt(YogaEnumConverter.toPositionType(code)));
        }
    }

    @Test
    public void parsesValues() {
        // "auto" gives AUTO, a trailing '%' gives PERCENT, a bare number gives POINT, and null
        // gives UNDEFINED. parseValueNumber drops the '%', so "50%" reads as 50.
        assertEquals(YogaUnit.AUTO, YogaEnumConverter.parseYogaValue("auto").unit);
        YogaValue percent = YogaEnumConverter.parseYogaValue("50%");
        assertEquals(YogaUnit.PERCENT, percent.unit);
        assertEquals(50f, percent.value, 0f);
        assertEquals(YogaUnit.POINT, YogaEnumConverter.parseYogaValue("12").unit);
        assertEquals(12f, YogaEnumConverter.parseValueNumber("12"), 0f);
        assertEquals(50f, YogaEnumConverter.parseValueNumber("50%"), 0f);
        assertEquals(YogaUnit.UNDEFINED, YogaEnumConverter.parseYogaValue(null).unit);
    }
}
