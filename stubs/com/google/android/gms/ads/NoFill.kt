// Part of the Google Mobile Ads stand-in (not served here): with no ad server every load is
// answered "no fill", always later on the main looper, never during the loadAd call.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper
import android.util.Log

internal object NoFill {

    const val TAG = "MobileAds"

    /** The error code the ads SDK gives when it has no ad to serve. */
    const val ERROR_CODE_NO_FILL = 3

    /** Reads the listener when the answer runs, so one set after loadAd still hears it. */
    fun answer(adUnitId: String?, currentListener: () -> AdListener?) {
        Handler(Looper.getMainLooper()).post {
            Log.i(TAG, "No fill for ad unit $adUnitId")
            currentListener()?.onAdFailedToLoad(ERROR_CODE_NO_FILL)
        }
    }
}
