/*
 * Builds a plain AdRequest with no targeting; each call returns a new request.
 */
package com.ixrivex.cheese.photo.util

import com.google.android.gms.ads.AdRequest

class AdKey {

    companion object {

        fun getAdRequest(): AdRequest {
            return AdRequest.Builder().build()

        }

    }
}
