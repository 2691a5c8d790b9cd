/*
 * Turns the hour of a stored date into a bluish-gray color, using an elliptic brightness curve
 * that is the same for red, green and blue. The result comes either as a hex string or as RGB
 * parts gated by sunrise and sunset. Both methods add a fixed blue boost and clamp each channel to
 * 255. The channel fields are shared state, and the RGB method overwrites them only in daytime. At
 * night it therefore reuses whatever the last call on this instance left.
 */
package com.caldemex.project.weatherclick.model;

import android.graphics.Color;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DayTimeColor {

    private final int sunriseHourtime = 6;
    private final int noonHourtime = 12;
    private final int eveningHourtime = 18;
    private final int midnightHourtime = 24;
    private final int maxValue = 255;
    private final int ellpseMaxAxis = 23;
    private final int ellpseMinAxis = 8;
    private final int ellpseNotCenterXAxis = 12;
    private final int ellpseNotCenterYAxis = 0;
    private final int ellpseYAxisMultiplier = 10;
    private String colorHexValue = "0x000000";
    private Date mDate;

    /**
     * These channel values carry over between calls, and a fresh instance starts at 0, 0, 10.
     */
    int redValue = 0;
    int greenValue = 0;
    int blueValue = 10;
    int extraBlue = 30;

    private int factor = 35;


    public DayTimeColor(Date date) {
        mDate = date;
    }

    public DayTimeColor() {
        mDate = new Date();
    }

    /**
     * At 15:00 the curve gives 210, so red and green are d2 and blue is 240 (f0), which yields
     * 0xD2D2F0. From 21:00 on the curve gives 0, so the result is 0x00001E.
     */
    public String GetDayTimeColor() {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(mDate);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        redValue = ColorHillFunctionOutput(hour);
        greenValue = ColorHillFunctionOutput(hour);
        blueValue = ColorHillFunctionOutput(hour);
        // As in GetDayTimeColorRGB, the boost is applied before clamping.
        blueValue += extraBlue;

        redValue = redValue > maxValue ? maxValue : redValue;
        greenValue = greenValue > maxValue ? maxValue : greenValue;
        blueValue = blueValue > maxValue ? maxValue : blueValue;

        colorHexValue = StringPadLeft(Integer.toHexString(redValue), "00")
                + StringPadLeft(Integer.toHexString(greenValue), "00")
                + StringPadLeft(Integer.toHexString(blueValue), "00");
        return "0x" + colorHexValue.toUpperCase();
    }

    public RGB GetDayTimeColorRGB(String sunRise, String sunset) {
        RGB dtColor = new RGB();
        Calendar currentDateTimeCal = GregorianCalendar.getInstance();
        currentDateTimeCal.setTime(mDate);
        int hour = currentDateTimeCal.get(Calendar.HOUR_OF_DAY);

        Calendar sunRiseCal = Calendar.getInstance();
        Calendar sunSetCal = Calendar.getInstance();
        // Sunrise and sunset are epoch seconds held as decimal text, and non-numeric text makes
        // Long.parseLong throw.
        sunRiseCal.setTimeInMillis(Long.parseLong(sunRise) * 1000);
        sunSetCal.setTimeInMillis(Long.parseLong(sunset) * 1000);
        boolean isDay;

        //make day blue by checking sunrise and sunset
        if (currentDateTimeCal.after(sunRiseCal) && currentDateTimeCal.before(sunSetCal)) {
            isDay = true;
        } else {
            isDay = false;
        }


        // The bounds are strict, so the exact sunrise or sunset instant counts as night. At night
        // the channels keep their earlier values, which on a fresh instance gives 0, 0, 40.
        if (isDay) {
            redValue = greenValue = blueValue = ColorHillFunctionOutput(hour);
        }
        // Here the boost is applied before clamping, so blue never exceeds 255. It goes to a
        // local, so repeated night calls on one instance do not add it again.
        int boostedBlue = blueValue + extraBlue;
        redValue = redValue > maxValue ? maxValue : redValue;
        greenValue = greenValue > maxValue ? maxValue : greenValue;
        boostedBlue = boostedBlue > maxValue ? maxValue : boostedBlue;

        dtColor.DayBlueValue = boostedBlue;
        dtColor.DayGreenValue = greenValue;
        dtColor.DayRedValue = redValue;

        return dtColor;
    }

    public class RGB {
        public int DayRedValue = 0;
        public int DayGreenValue = 0;
        public int DayBlueValue = 40;
        public Color textColor;
    }

    // Elliptic "hill" over the hours after noon, scaled by 10
    private int ColorHillFunctionOutput(int hour) {
        // Every hour up to noon, midnight included, maps to 1, so the curve stays flat at its peak
        // of 220 through the morning.
        hour = hour - noonHourtime > 0 ? Math.abs(hour - noonHourtime) : 1;
        double arg = 1 - Math.pow(hour, 2) / Math.pow(ellpseMinAxis, 2);
        double ret = ellpseMaxAxis * Math.sqrt(arg);
        // The cast binds to ret alone. At hour 15 this gives 23·sqrt(55/64)≈21.3, which truncates
        // to 21 and becomes 210. After 20:00 the square root of a negative number is NaN, which
        // casts to 0.
        return (int) ret * ellpseYAxisMultiplier;
    }


    /**
     * Prepends as many pad characters as the input is short of the pad's length, so "d" becomes
     * "0d". Input longer than the pad throws, and the 255 clamp keeps hex at two digits.
     */
    private String StringPadLeft(String unpad, String pad) {
        return pad.substring(unpad.length()) + unpad;
    }


}
