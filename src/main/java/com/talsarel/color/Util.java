/*
 * Holds fixed opaque java.awt colors plus two helpers: a channel-by-channel distance between two
 * colors, and a parser for hex color strings that falls back to a color the caller supplies.
 */
package com.talsarel.color;

import java.awt.Color;

public class Util {

    /**
     * The single-int Color constructor reads 0xRRGGBB and makes alpha 255, so multiplying by 65536
     * puts 187 in the red byte and multiplying by 256 puts it in the green byte.
     */
    static public final Color DEEP_RED = new Color(187 * 65536);
    static public final Color DEEP_GREEN = new Color(187 * 256);
    static public final Color DEEP_BLUE = new Color(187);

    static public final Color DARK_RED = new Color(119 * 65536);
    static public final Color DARK_GREEN = new Color(119 * 256);
    static public final Color DARK_BLUE = new Color(119); 

    static public final Color LIGHT_BLUE = new Color(221, 238, 255); 

    /**
     * Sums the absolute differences of all four channels, alpha included, so the result is 0 to
     * 1020; e.g. DEEP_RED against DARK_RED gives 187 - 119 = 68.
     */
    static public int distance(Color first, Color second) {
        int r = first.getRed() - second.getRed();
        int g = first.getGreen() - second.getGreen();
        int b = first.getBlue() - second.getBlue();
        int a = first.getAlpha() - second.getAlpha();
        int d = 0;
        d += r > 0 ? r : -r;
        d += g > 0 ? g : -g;
        d += b > 0 ? b : -b;
        d += a > 0 ? a : -a;
        return d;
    }

    static public Color parse(String htmlString, Color errorColor) {
        if (htmlString == null)
            return errorColor;
        try {
            if (htmlString.startsWith("#"))
                htmlString = htmlString.substring(1);
            // Null input returns errorColor, as does any input that is not hex or that overflows
            // an int (e.g. "FFFFFFFF"), because parseInt throws. "#BB0000" parses to 0xBB0000, the
            // same color as DEEP_RED.
            int rgb = Integer.parseInt(htmlString, 16);
            return new Color(rgb);
        }
        catch (Exception ex) {
            return errorColor;
        }
    }
    
}
