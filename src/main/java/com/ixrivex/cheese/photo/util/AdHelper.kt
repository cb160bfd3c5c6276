/*
 * Wraps ad creation so that callers only pass callbacks. The listeners attached here first record,
 * through isAdActivityFinished, whether the host activity is gone or finishing, and then forward
 * the event. No function here loads an ad, so callers must load it afterward.
 * setInterstitialAdListener replaces any listener already set on an existing interstitial.
 */
package com.ixrivex.cheese.photo.util

import android.app.Activity
import android.util.Log

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd

fun loadNativeAd(activity: Activity, adId: String, onLoaded: (ad: Ad) -> Unit, where: String): NativeAd {

    var nativeAd = NativeAd(activity, adId)

    nativeAd.setAdListener(object : NativeAdListener {
        // Load errors are only logged, and onLoaded is not called.
        override fun onError(ad: Ad, adError: AdError) {
            Log.e("onError", "Native ad failed to load: " + adError.errorMessage);
        }

        override fun onAdLoaded(ad: Ad) {
            isAdActivityFinished(activity, where)
            onLoaded(ad)
        }

        override fun onLoggingImpression(ad: Ad) {

        }

        override fun onAdClicked(ad: Ad) {
        }

        override fun onMediaDownloaded(ad: Ad) {
        }

    })

    return nativeAd

}


/**
 * All three callbacks are optional and default to null, so a caller may pass only the ones it
 * needs. onFail fires on a load failure, and the error code is not passed on.
 */
fun createInterstitialAd(activity: Activity, where: String, adId: String, onLoaded: (() -> Unit)? = null,
                         onFail: (() -> Unit)? = null, onAdClosed: (() -> Unit)? = null): InterstitialAd {

    var interstitialAd = InterstitialAd(activity)
    interstitialAd.adUnitId = adId

    interstitialAd.adListener = object : AdListener() {
        override fun onAdLoaded() {
            isAdActivityFinished(activity, where)
            onLoaded?.let { it() }
        }

        override fun onAdFailedToLoad(errorCode: Int) {
            isAdActivityFinished(activity, where)
            onFail?.let { it() }
        }

        override fun onAdOpened() {
        }

        override fun onAdClosed() {
            isAdActivityFinished(activity, where)
            onAdClosed?.let { it() }
        }

    }

    return interstitialAd
}

fun setInterstitialAdListener(interstitialAd: InterstitialAd, activity: Activity, where: String, onAdClosed: (() -> Unit)? = null): InterstitialAd {
    interstitialAd.adListener = object : AdListener() {
        override fun onAdLoaded() {

        }

        override fun onAdFailedToLoad(errorCode: Int) {
        }

        override fun onAdOpened() {
        }

        override fun onAdClosed() {
            isAdActivityFinished(activity, where)
            onAdClosed?.let { it() }
        }

    }
    return interstitialAd
}


/**
 * Returns an interstitial with only its unit id set and no listener, leaving both event handling
 * and loading to the caller.
 */
fun createOnlyInterstitialAd(activity: Activity, adId: String): InterstitialAd {
    var interstitialAd = InterstitialAd(activity)
    interstitialAd.adUnitId = adId

    return interstitialAd
}
