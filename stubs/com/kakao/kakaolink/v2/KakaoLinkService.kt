// Stand-in for the Kakao link SDK's sender (not served here): with KakaoTalk ("com.kakao.talk")
// installed it hands the feed to it as an ACTION_SEND Intent with the extras "title", "imageUrl",
// "description", "buttons" (button titles) and "androidExecutionParams" (each button's android
// execution params, "" when none); without it the callback hears "KakaoTalk is not installed".
package com.kakao.kakaolink.v2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.kakao.message.template.FeedTemplate
import com.kakao.network.ErrorResult
import com.kakao.network.callback.ResponseCallback

class KakaoLinkService private constructor() {

    fun sendDefault(context: Context, template: FeedTemplate, callback: ResponseCallback<KakaoLinkResponse>) {
        if (!isKakaoTalkInstalled(context)) {
            callback.onFailure(ErrorResult("KakaoTalk is not installed"))
            return
        }
        val content = template.content
        val intent = Intent(Intent.ACTION_SEND)
                .setPackage(KAKAO_TALK_PACKAGE)
                .putExtra("title", content.title)
                .putExtra("imageUrl", content.imageUrl)
                .putExtra("description", content.description)
                .putStringArrayListExtra("buttons", ArrayList(template.buttons.map { it.title.orEmpty() }))
                .putStringArrayListExtra("androidExecutionParams",
                        ArrayList(template.buttons.map { it.link.androidExecutionParams.orEmpty() }))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            callback.onFailure(ErrorResult(e.message))
            return
        }
        callback.onSuccess(KakaoLinkResponse())
    }

    private fun isKakaoTalkInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(KAKAO_TALK_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    companion object {
        private const val KAKAO_TALK_PACKAGE = "com.kakao.talk"

        private val shared by lazy { KakaoLinkService() }

        @JvmStatic
        fun getInstance(): KakaoLinkService = shared
    }
}
