// Stand-in for Google Mobile Ads' SDK entry point (not served here): there is no ad server, so
// initializing only logs.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

object MobileAds {

    @JvmStatic
    fun initialize(context: Context, appId: String?) {
        Log.i(NoFill.TAG, "MobileAds.initialize($appId) in ${context.packageName}: no ad server")
    }
}
