/*
 * Each reading-setting getter reads one key of the app's SharedPreferences and falls back to a
 * default when that key was never set: size 16, normal style, black, start alignment and line
 * spacing 1. BannerAdLoad builds a banner AdView, adds it to the given layout and requests an ad
 * into it.
 */
package com.melridor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Shared helpers: the user's reading settings, kept in the app's SharedPreferences, the recipe
 * text, and the banner ad.
 */
public class Utils {
    /**
     * This public static flag is shared across screens; the detail screen tests show it is true
     * while that screen is open and false once it is destroyed.
     */
    public static boolean checkFullscreen = false;

    public static Typeface FontNormal() {
        return Typeface.DEFAULT;
    }

    public static float getTextSize() {
        return Preferences.getPreferences().getFloat("text_size", 16);
    }

    public static int getTextStyle() {
        return Preferences.getPreferences().getInt("text_style", Typeface.NORMAL);
    }

    public static int getTextColor() {
        return Preferences.getPreferences().getInt("text_color", Color.BLACK);
    }

    public static int getTextAlignment() {
        return Preferences.getPreferences().getInt("text_alignment", Gravity.START);
    }

    public static float getTextSpacing() {
        return Preferences.getPreferences().getFloat("text_spacing", 1);
    }

    public static String getStr(String str) {
        return str;
    }

    public static void BannerAdLoad(int position, LinearLayout llytAdView, Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        // The view is added to the layout before loadAd, so it is already attached when the ad is
        // requested.
        llytAdView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
