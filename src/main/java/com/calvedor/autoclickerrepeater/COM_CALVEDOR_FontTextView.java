/*
 * Text view that applies a bold font from the app's assets whenever it is inflated from a layout.
 */
package com.calvedor.autoclickerrepeater;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class COM_CALVEDOR_FontTextView extends TextView {
    public COM_CALVEDOR_FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A missing font file makes createFromAsset throw, so the layout fails to inflate.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans-Bold.ttf"));
    }
}
