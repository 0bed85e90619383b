/*
 * Converts integer codes from configuration into Yoga layout enums, and strings into YogaValue
 * through YogaValue.parse. Each to* method has its own code table and its own fallback for codes
 * it does not map. The same code can mean different things in different methods: 5 is AUTO for
 * alignItems but STRETCH for alignContent. positionTypeToInt and toPositionType map the same three
 * codes in opposite directions.
 */
package com.dorrobex.yoga.convert;

import com.dorrobex.third.yoga.YogaAlign;
import com.dorrobex.third.yoga.YogaDisplay;
import com.dorrobex.third.yoga.YogaFlexDirection;
import com.dorrobex.third.yoga.YogaJustify;
import com.dorrobex.third.yoga.YogaOverflow;
import com.dorrobex.third.yoga.YogaPositionType;
import com.dorrobex.third.yoga.YogaValue;
import com.dorrobex.third.yoga.YogaWrap;

public class YogaEnumConverter {

    /**
     * Keeps only the parsed number and drops the rest of the YogaValue, such as its unit.
     */
    public static float parseValueNumber(String data){
        return YogaValue.parse(data).value;
    }

    public static YogaValue parseYogaValue(String data){
        return YogaValue.parse(data);
    }

    /**
     * Inverse of toPositionType: STATIC gives 0, RELATIVE 1 and ABSOLUTE 2. The return after the
     * switch gives 1, which is RELATIVE.
     */
    public static final int positionTypeToInt(YogaPositionType positionType){
        switch (positionType){
            case STATIC:
                return 0;
            case RELATIVE:
                return 1;
            case ABSOLUTE:
                return 2;
        }
        return 1;
    }

    ///////////////////////////////////////////////////////////////////////////
    // flexDirection{row,column,columnReverse,rowReverse}
    ///////////////////////////////////////////////////////////////////////////

    public static YogaFlexDirection toFlexDirection(int value) {
        // The codes are 0 ROW, 1 ROW_REVERSE, 2 COLUMN and 3 COLUMN_REVERSE. Any other code gives
        // COLUMN, so, unlike in most methods here, the fallback is not the value for code 0.
        switch (value) {
            case 0:
                return YogaFlexDirection.ROW;
            case 1:
                return YogaFlexDirection.ROW_REVERSE;
            case 2:
                return YogaFlexDirection.COLUMN;
            case 3:
                return YogaFlexDirection.COLUMN_REVERSE;
            default:
                return YogaFlexDirection.COLUMN;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // flexWrap{nowrap,wrap,wrap-reverse}
    ///////////////////////////////////////////////////////////////////////////
    public static YogaWrap toWrap(int value) {
        // Codes 0 to 2 give no-wrap, wrap and wrap-reverse; any other code falls back to NO_WRAP.
        switch (value) {
            case 0:
                return YogaWrap.NO_WRAP;
            case 1:
                return YogaWrap.WRAP;
            case 2:
                return YogaWrap.WRAP_REVERSE;
            default:
                return YogaWrap.NO_WRAP;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // alignSelf{auto,center,flex-start,flex-end,stretch}
    ///////////////////////////////////////////////////////////////////////////
    public static final YogaAlign toAlignSelf(int value) {
        // Code 3 has no case, so it falls back to FLEX_START like any other unmapped code. AUTO is
        // reached only through -1.
        switch (value) {
            case 0:
                return YogaAlign.FLEX_START;
            case 1:
                return YogaAlign.FLEX_END;
            case 2:
                return YogaAlign.CENTER;
            case 4:
                return YogaAlign.STRETCH;
            case -1:
                return YogaAlign.AUTO;
        }
        return YogaAlign.FLEX_START;
    }

    ///////////////////////////////////////////////////////////////////////////
    // alignItems{start,end,center,baseline,stretch,auto}
    ///////////////////////////////////////////////////////////////////////////
    public static YogaAlign toAlignItems(int value) {
        // Here 3 gives BASELINE and 5 gives AUTO; anything outside 0 to 5 gives FLEX_START.
        switch (value) {
            case 0:
                return YogaAlign.FLEX_START;
            case 1:
                return YogaAlign.FLEX_END;
            case 2:
                return YogaAlign.CENTER;
            case 3:
                return YogaAlign.BASELINE;
            case 4:
                return YogaAlign.STRETCH;
            case 5:
                return YogaAlign.AUTO;
            default:
                return YogaAlign.FLEX_START;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // justifyContent{center,start,end,space-between,space-around,space-evenly}
    ///////////////////////////////////////////////////////////////////////////
    public static YogaJustify toJustifyContent(int value) {
        // Codes 0 to 5 run from FLEX_START through SPACE_EVENLY; anything else falls back to
        // FLEX_START.
        switch (value) {
            case 0:
                return YogaJustify.FLEX_START;
            case 1:
                return YogaJustify.FLEX_END;
            case 2:
                return YogaJustify.CENTER;
            case 3:
                return YogaJustify.SPACE_BETWEEN;
            case 4:
                return YogaJustify.SPACE_AROUND;
            case 5:
                return YogaJustify.SPACE_EVENLY;
            default:
                return YogaJustify.FLEX_START;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // alignContent{start,end,center,space-between,space-around,stretch,auto}
    ///////////////////////////////////////////////////////////////////////////
    public static YogaAlign toAlignContent(int value) {
        // Codes 3 and 4 give the space-between and space-around alignments, 5 gives STRETCH and 6
        // gives AUTO. Anything else falls back to FLEX_START.
        switch (value) {
            case 0:
                return YogaAlign.FLEX_START;
            case 1:
                return YogaAlign.FLEX_END;
            case 2:
                return YogaAlign.CENTER;
            case 3:
                return YogaAlign.SPACE_BETWEEN;
            case 4:
                return YogaAlign.SPACE_AROUND;
            case 5:
                return YogaAlign.STRETCH;
            case 6:
                return YogaAlign.AUTO;
            default:
                return YogaAlign.FLEX_START;
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // overflow{visible,hidden,scroll}
    ///////////////////////////////////////////////////////////////////////////
    public static final YogaOverflow toOverflow(int value) {
        // Codes 0, 1 and 2 give VISIBLE, HIDDEN and SCROLL; any other code gives VISIBLE.
        switch (value) {
            case 0:
                return YogaOverflow.VISIBLE;
            case 1:
                return YogaOverflow.HIDDEN;
            case 2:
                return YogaOverflow.SCROLL;
        }
        return YogaOverflow.VISIBLE;
    }

    ///////////////////////////////////////////////////////////////////////////
    // display{flex,none}
    ///////////////////////////////////////////////////////////////////////////
    public static final YogaDisplay toDisplay(int value) {
        // Only 1 hides the node; every other code, including negative ones, gives FLEX.
        switch (value) {
            case 0:
                return YogaDisplay.FLEX;
            case 1:
                return YogaDisplay.NONE;
        }
        return YogaDisplay.FLEX;
    }


    ///////////////////////////////////////////////////////////////////////////
    // position{static,relative,absolute}
    ///////////////////////////////////////////////////////////////////////////
    public static final YogaPositionType toPositionType(int value) {
        // The fallback RELATIVE matches positionTypeToInt's default of 1. A round trip keeps the
        // value, for example ABSOLUTE gives 2 and 2 gives ABSOLUTE again.
        switch (value) {
            case 0:
                return YogaPositionType.STATIC;
            case 1:
                return YogaPositionType.RELATIVE;
            case 2:
                return YogaPositionType.ABSOLUTE;
        }
        return YogaPositionType.RELATIVE;
    }


}
