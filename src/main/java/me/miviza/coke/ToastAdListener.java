/*
 * Gives an AdListener that keeps the given context and overrides each ad callback with an empty
 * body; MainActivity subclasses it to receive load results for its interstitial.
 */
package me.miviza.coke;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    /**
     * Creates a new ToastAdListener.
     *
     * @param context
     *            A {@link android.content.Context}.
     */
    public ToastAdListener(Context context) {
        mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
