// Stand-in for the Kakao link SDK's response (not served here): a sent link carries nothing back.
package com.kakao.kakaolink.v2

class KakaoLinkResponse
