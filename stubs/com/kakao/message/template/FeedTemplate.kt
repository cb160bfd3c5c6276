// Stand-in for the Kakao link SDK's feed template (not served here): one content object and its
// buttons in the order they were added.
package com.kakao.message.template

class FeedTemplate private constructor(val content: ContentObject, val buttons: List<ButtonObject>) {

    class Builder internal constructor(private val content: ContentObject) {
        private val buttons = ArrayList<ButtonObject>()

        fun addButton(button: ButtonObject): Builder {
            buttons.add(button)
            return this
        }

        fun build(): FeedTemplate = FeedTemplate(content, ArrayList(buttons))
    }

    companion object {
        @JvmStatic
        fun newBuilder(content: ContentObject): Builder = Builder(content)
    }
}
