/*
 * Builds the look of a sign-in button from a size and a color scheme: zaa sets the typeface, text
 * size, minimum dimensions, a tinted background drawable, the text color and the label, all read
 * from resources. The helper zab maps the color scheme onto one of three resource ids. It is
 * called for the icon background, the text background and the text color before any size check, so
 * an unknown scheme throws first. Schemes 1 and 2 receive the same light resources in every call.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.gms.base.R$color;
import com.google.android.gms.base.R$drawable;
import com.google.android.gms.base.R$string;
import com.google.android.gms.common.util.DeviceProperties;

import unnamed.DrawableTinter;
import unnamed.StringBuilders;

public final class zaaa extends Button {
    /**
     * Selects one of three resources by color scheme (0, 1 or 2); any other scheme is rejected.
     */
    private static final int zab(int colorScheme, int darkResource, int lightResource, int thirdResource) {
        if (colorScheme != 0) {
            if (colorScheme == 1) {
                return lightResource;
            }
            if (colorScheme == 2) {
                return thirdResource;
            }
            throw new IllegalStateException(StringBuilders.concat(33, "Unknown color scheme: ", colorScheme));
        }
        return darkResource;
    }

    /**
     * Applies the resources of the given size and color scheme to the button.
     *
     * @param resources the Resources
     * @param size the button size
     * @param colorScheme the button color scheme
     */
    public final void zaa(Resources resources, int size, int colorScheme) {
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(14.0f);
        // Converts 48 density-independent pixels to pixels, rounding to nearest by adding 0.5
        // before truncation; density 1.5 gives 72.5, so 72.
        int minSize = (int) ((resources.getDisplayMetrics().density * 48.0f) + 0.5f);
        setMinHeight(minSize);
        setMinWidth(minSize);
        int iconDark = R$drawable.common_google_signin_btn_icon_dark;
        int iconLight = R$drawable.common_google_signin_btn_icon_light;
        // Both backgrounds are resolved up front; size 0 or 1 switches to the text background, and
        // size 2 keeps the icon background.
        int backgroundResource = zab(colorScheme, iconDark, iconLight, iconLight);
        int textDark = R$drawable.common_google_signin_btn_text_dark;
        int textLight = R$drawable.common_google_signin_btn_text_light;
        int textBackgroundResource = zab(colorScheme, textDark, textLight, textLight);
        if (size == 0 || size == 1) {
            backgroundResource = textBackgroundResource;
        } else if (size != 2) {
            throw new IllegalStateException(StringBuilders.concat(32, "Unknown button size: ", size));
        }
        Drawable background = resources.getDrawable(backgroundResource);
        // The tint list and SRC_ATOP mode recolor the drawable's opaque pixels according to the
        // view's state.
        DrawableTinter.setTintList(background, resources.getColorStateList(R$color.common_google_signin_btn_tint));
        DrawableTinter.setTintMode(background, PorterDuff.Mode.SRC_ATOP);
        setBackgroundDrawable(background);
        int textColorDark = R$color.common_google_signin_btn_text_dark;
        int textColorLight = R$color.common_google_signin_btn_text_light;
        ColorStateList colorStateList = (ColorStateList) Preconditions.checkNotNull(resources.getColorStateList(zab(colorScheme, textColorDark, textColorLight, textColorLight)));
        setTextColor(colorStateList);
        if (size == 0) {
            setText(resources.getString(R$string.common_signin_button_text));
        } else if (size == 1) {
            setText(resources.getString(R$string.common_signin_button_text_long));
        } else {
            if (size != 2) {
                throw new IllegalStateException(StringBuilders.concat(32, "Unknown button size: ", size));
            }
            setText(null);
        }
        // Clearing the transformation method shows the label exactly as set, without any change
        // the button style's transformation would make.
        setTransformationMethod(null);
        if (DeviceProperties.isWearable(getContext())) {
            setGravity(19);
        }
    }

    public zaaa(Context context, AttributeSet attributeSet) {
        // The given attribute set is not forwarded: the superclass receives null, so only the
        // theme's default button style applies.
        super(context, null, android.R.attr.buttonStyle);
    }
}
