// Stand-in for Google Mobile Ads' listener (not served here): every event is optional.
package com.google.android.gms.ads

abstract class AdListener {

    open fun onAdLoaded() {
    }

    open fun onAdFailedToLoad(errorCode: Int) {
    }

    open fun onAdOpened() {
    }

    open fun onAdClosed() {
    }
}
