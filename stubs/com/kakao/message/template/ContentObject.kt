// Stand-in for the Kakao link SDK's content object (not served here): title, image and text of a
// feed message, kept as given. setDescrption is spelled as the app calls it.
package com.kakao.message.template

class ContentObject private constructor(
        val title: String,
        val imageUrl: String?,
        val link: LinkObject,
        val imageWidth: Int,
        val imageHeight: Int,
        val description: String?) {

    class Builder internal constructor(
            private val title: String,
            private val imageUrl: String?,
            private val link: LinkObject) {
        private var imageWidth = 0
        private var imageHeight = 0
        private var description: String? = null

        fun setImageWidth(imageWidth: Int): Builder {
            this.imageWidth = imageWidth
            return this
        }

        fun setImageHeight(imageHeight: Int): Builder {
            this.imageHeight = imageHeight
            return this
        }

        fun setDescrption(description: String?): Builder {
            this.description = description
            return this
        }

        fun build(): ContentObject = ContentObject(title, imageUrl, link, imageWidth, imageHeight, description)
    }

    companion object {
        @JvmStatic
        fun newBuilder(title: String, imageUrl: String?, link: LinkObject): Builder = Builder(title, imageUrl, link)
    }
}
