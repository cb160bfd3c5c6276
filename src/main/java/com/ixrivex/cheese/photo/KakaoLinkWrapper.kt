/*
 * Builds and sends a KakaoLink feed message. Builder collects a title, image, description, web url
 * and button texts, and build turns them into link, content and button objects wrapped in a
 * FeedTemplate. The private constructor makes the builder the only way to get an instance. send
 * then hands the template to KakaoLinkService.
 */
package com.ixrivex.cheese.photo

import android.content.Context
import android.widget.Toast

import com.kakao.kakaolink.v2.KakaoLinkResponse
import com.kakao.kakaolink.v2.KakaoLinkService
import com.kakao.message.template.ButtonObject
import com.kakao.message.template.ContentObject
import com.kakao.message.template.FeedTemplate
import com.kakao.message.template.LinkObject
import com.kakao.network.ErrorResult
import com.kakao.network.callback.ResponseCallback
import com.kakao.util.helper.log.Logger

class KakaoLinkWrapper private constructor(private val mParams: FeedTemplate) {

    /**
     * Always returns true at once, since the result arrives later through the callback. A failure
     * that carries an error result shows its message in a toast and is logged, and success does
     * nothing.
     */
    fun send(context: Context): Boolean {
        KakaoLinkService.getInstance().sendDefault(context, mParams, object : ResponseCallback<KakaoLinkResponse>() {
            override fun onFailure(errorResult: ErrorResult?) {
                if (errorResult != null) {
                    Toast.makeText(context, errorResult.errorMessage, Toast.LENGTH_SHORT).show()
                    Logger.e(errorResult.toString())
                }
            }

            override fun onSuccess(result: KakaoLinkResponse) {

            }
        })
        return true
    }


    class Builder(mTitle: String?) {

        /**
         * Used when the constructor argument is null.
         */
        private var mTitle = "정국TV"
        private var mImageUrl: String? = null
        private var mDescription: String? = null
        private var mLinkUrl: String? = null
        /**
         * Width and height stay 0 unless addImage is called.
         */
        private var mImageWidth: Int = 0
        private var mImageHeight: Int = 0

        private var mWebLinkUrl: String? = null
        private var mWebButtonText: String? = null
        private var mAppLinkUrl: String? = null
        private var mAppButtonText: String? = null

        init {
            mTitle?.let {
                this.mTitle = mTitle
            }
        }

        fun addImage(url: String?, width: Int, height: Int): KakaoLinkWrapper.Builder {
            this.mImageUrl = url
            this.mImageWidth = width
            this.mImageHeight = height
            return this
        }

        fun addText(text: String?): KakaoLinkWrapper.Builder {
            // Cuts the description to at most 200 characters, so a 250-character text keeps
            // characters 0 to 199, and null stays null.
            mDescription = text?.substring(0, Math.min(200, text.length))
            return this
        }

        fun addWebUrl(webLinkUrl: String): KakaoLinkWrapper.Builder {
            this.mWebLinkUrl = webLinkUrl
            return this
        }

        /**
         * Also overwrites the web url, so whichever of this and addWebUrl runs last decides the
         * link.
         */
        fun setWebButtonText(text: String, webLinkUrl: String): KakaoLinkWrapper.Builder {
            this.mWebButtonText = text
            mWebLinkUrl = webLinkUrl
            return this
        }

        fun setAppButtonText(text: String, param: String): KakaoLinkWrapper.Builder {
            this.mAppButtonText = text
            this.mAppLinkUrl = param
            return this
        }


        fun build(): KakaoLinkWrapper {
            val link = LinkObject.newBuilder()
                    .setWebUrl(mWebLinkUrl)
                    .setMobileWebUrl(mWebLinkUrl)
                    .build()

            // Tapping the content opens the same web url as the web button.
            val content = ContentObject.newBuilder(mTitle, mImageUrl, link)
                    .setImageWidth(mImageWidth)
                    .setImageHeight(mImageHeight)
                    .setDescrption(mDescription)
                    .build()

            val webLink = LinkObject.newBuilder()
                    .setWebUrl(mWebLinkUrl)
                    .setMobileWebUrl(mWebLinkUrl)
                    .build()

            // The app parameter is sent as execution parameters for both Android and iOS.
            val appLink = LinkObject.newBuilder()
                    .setAndroidExecutionParams(mAppLinkUrl)
                    .setIosExecutionParams(mAppLinkUrl)
                    .build()

            val feed = FeedTemplate.newBuilder(content)

            // Buttons are added only for texts that were set, with the web button before the app
            // button.
            mWebButtonText?.let {
                feed.addButton(ButtonObject(mWebButtonText, webLink))
            }
            mAppButtonText?.let {
                feed.addButton(ButtonObject(mAppButtonText, appLink))
            }

            return KakaoLinkWrapper(feed.build())
        }
    }

}
