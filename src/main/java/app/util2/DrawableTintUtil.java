/*
 * Returns a copy of a drawable resource tinted with one solid color. The drawable is mutated and
 * wrapped before tinting so other users of the same resource keep their look.
 */
package app.util2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;

public class DrawableTintUtil {
    public static Drawable getTintedDrawable(Context mAct, int imgResources, String color) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource. DrawableCompat.wrap lets the tint calls below
        // work on older platform versions.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(mAct,
                imgResources).mutate());

        // ColorStateList.valueOf builds a list holding one color, so every state (pressed,
        // focused, disabled) gets the same tint.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(TextUtils.isEmpty(color) ?
                Color
                        .parseColor("") :
                Color.parseColor(color)));

        return drawable;
    }
}
