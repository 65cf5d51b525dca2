package com.solberix.apptuse.staticconstant;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * The app's typefaces, loaded from assets/fonts the first time a FontStyle is constructed. Until
 * then the fields are null, which views and dialogs take as the default typeface.
 */
public class FontStyle {

    public static Typeface lightFont;
    public static Typeface regularFont;
    public static Typeface thinFont;
    public static Typeface mediumFont;
    public static Typeface thinItalicFont;
    /** FontAwesome, whose code points the drawer icons use. */
    public static Typeface faFont;

    public FontStyle(Context context) {
        if (faFont == null) {
            AssetManager assets = context.getApplicationContext().getAssets();
            lightFont = Typeface.createFromAsset(assets, "fonts/Roboto-Light.ttf");
            regularFont = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf");
            thinFont = Typeface.createFromAsset(assets, "fonts/Roboto-Thin.ttf");
            mediumFont = Typeface.createFromAsset(assets, "fonts/Roboto-Medium.ttf");
            thinItalicFont = Typeface.createFromAsset(assets, "fonts/Roboto-ThinItalic.ttf");
            faFont = Typeface.createFromAsset(assets, "fonts/fontawesome-webfont.ttf");
        }
    }
}
