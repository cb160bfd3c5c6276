// Stand-in for the Kakao link SDK's link object (not served here): the urls and execution params a
// template or button opens, kept as given.
package com.kakao.message.template

class LinkObject private constructor(
        val webUrl: String?,
        val mobileWebUrl: String?,
        val androidExecutionParams: String?,
        val iosExecutionParams: String?) {

    class Builder internal constructor() {
        private var webUrl: String? = null
        private var mobileWebUrl: String? = null
        private var androidExecutionParams: String? = null
        private var iosExecutionParams: String? = null

        fun setWebUrl(webUrl: String?): Builder {
            this.webUrl = webUrl
            return this
        }

        fun setMobileWebUrl(mobileWebUrl: String?): Builder {
            this.mobileWebUrl = mobileWebUrl
            return this
        }

        fun setAndroidExecutionParams(androidExecutionParams: String?): Builder {
            this.androidExecutionParams = androidExecutionParams
            return this
        }

        fun setIosExecutionParams(iosExecutionParams: String?): Builder {
            this.iosExecutionParams = iosExecutionParams
            return this
        }

        fun build(): LinkObject = LinkObject(webUrl, mobileWebUrl, androidExecutionParams, iosExecutionParams)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
