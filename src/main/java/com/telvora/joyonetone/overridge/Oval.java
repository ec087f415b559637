package com.telvora.joyonetone.overridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Rounds the corners of a bitmap with a horizontal and a vertical radius; without radii the
 * bitmap becomes the ellipse inscribed in it.
 */
public class Oval extends BaseShape {

    public Oval(Context context) {
    }

    @Override
    public Bitmap applyShape(Bitmap bitmap) {
        return applyShape(bitmap, bitmap.getHeight() / 2f, bitmap.getWidth() / 2f);
    }

    @Override
    public Bitmap applyShape(Bitmap bitmap, float vRadius, float hRadius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), hRadius, vRadius, paint);
        return out;
    }
}
