// Stand-in for the Kakao link SDK's button (not served here): a title and the link it opens.
package com.kakao.message.template

class ButtonObject(val title: String?, val link: LinkObject)
