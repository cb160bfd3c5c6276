// Stand-in for Firebase Cloud Messaging's message (not served here): sender, data payload and an
// optional notification block.
package com.google.firebase.messaging

class RemoteMessage(
        val from: String?,
        val data: Map<String, String>,
        val notification: Notification?) {

    class Notification(val title: String?, val body: String?)
}
