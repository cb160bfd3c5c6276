// Stand-in for the Kakao SDK's error result (not served here): why a request failed.
package com.kakao.network

class ErrorResult(val errorMessage: String?) {
    override fun toString(): String = "ErrorResult{errorMessage='$errorMessage'}"
}
