// Stand-in for Google Mobile Ads' banner size (not served here): only the standard banner.
package com.google.android.gms.ads

class AdSize private constructor() {

    companion object {
        /** The standard 320x50 dp banner. */
        @JvmField
        val BANNER = AdSize()
    }
}
