/*
 * Builds the toast's view in code on every call: a vertical LinearLayout on a rounded, translucent
 * black background, holding a bold white title above a white message, shown briefly in the screen
 * centre.
 */
package com.telvora.joyonetone.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with a bold title line above the message, on a dark rounded box in the screen centre.
 */
public class CustomToast {

    public static void show(Context context, String title, String msg) {
        // 12dp converted to pixels drives every size: 24dp padding at the sides, 12dp at the top
        // and bottom, and a 12dp corner radius.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        // ARGB colour: black with alpha 0xCC, about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad);
        box.setBackground(bg);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        box.addView(titleView);
        TextView msgView = new TextView(context);
        msgView.setText(msg);
        msgView.setTextColor(Color.WHITE);
        box.addView(msgView);
        // The toast itself is built on the application context, while its views use the caller's
        // context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(box);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
