/*
 * Wraps Typeface.createFromAsset so callers get a typeface from an asset path with only a Context.
 */
package me.miviza.coke.ultils;

import android.content.Context;
import android.graphics.Typeface;

public class Typefaces {

    /**
     * The typeface of a font file in the assets, such as "fonts/DejaVuSans.ttf".
     */
    public static Typeface getFont(Context c, String assetPath) {
        return Typeface.createFromAsset(c.getAssets(), assetPath);
    }
}
