// Stand-in for a part of the ad SDK: a VAST offset, "HH:MM:SS" with optional ".mmm" or "N%" of
// the duration, in ms (null when it can't be read).
package com.purplebrain.adbuddiz.sdk.i.c;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class a_2 {
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2}(?:\\.\\d{1,3})?)");
    private static final Pattern PERCENT = Pattern.compile("(\\d+(?:\\.\\d+)?)%");

    public Long a;

    public static a_2 a(String offset, long duration) {
        a_2 parsed = new a_2();
        String text = offset.trim();
        Matcher time = TIME.matcher(text);
        Matcher percent = PERCENT.matcher(text);
        if (time.matches()) {
            parsed.a = (Long.parseLong(time.group(1)) * 3600 + Long.parseLong(time.group(2)) * 60) * 1000
                    + Math.round(Double.parseDouble(time.group(3)) * 1000);
        } else if (percent.matches()) {
            parsed.a = Math.round(duration * Double.parseDouble(percent.group(1)) / 100);
        }
        return parsed;
    }
}
