package com.telvora.joyonetone.tools;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns comment text into a SpannableString for display. The app ships no table of emoji codes
 * and drawables, so there are no codes to replace and the text comes back unchanged.
 */
public class FaceConversionUtil {

    private static final FaceConversionUtil INSTANCE = new FaceConversionUtil();

    private FaceConversionUtil() {
    }

    public static FaceConversionUtil getInstace() {
        return INSTANCE;
    }

    public SpannableString getExpressionString(Context context, String str) {
        return new SpannableString(str == null ? "" : str);
    }
}
