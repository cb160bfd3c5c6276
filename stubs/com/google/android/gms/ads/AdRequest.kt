// Stand-in for Google Mobile Ads' request (not served here): a plain request with no options.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
