// Stand-in for the Kakao SDK's logger (not served here): writes to android.util.Log.
package com.kakao.util.helper.log

import android.util.Log

object Logger {

    @JvmStatic
    fun e(msg: String?) {
        Log.e("KakaoSDK", msg.toString())
    }
}
