/*
 * Crops by drawing a circle filled with a shader of the source into a new square ARGB bitmap;
 * pixels outside the circle stay transparent and the source bitmap is left untouched.
 */
package com.telvora.joyonetone.overridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Crops a bitmap to the largest circle centred in it.
 */
public class Circle extends BaseShape {

    public Circle(Context context) {
    }

    @Override
    public Bitmap applyShape(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Shifts the source so its centre meets the square's centre: a 200x100 bitmap gives size
        // 100 and a shift of (-50, 0), keeping the middle 100 columns.
        m.setTranslate((size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    @Override
    public Bitmap applyShape(Bitmap bitmap, float vRadius, float hRadius) {
        // The radii have no effect; every circle comes from the one-argument form.
        return applyShape(bitmap);
    }
}
