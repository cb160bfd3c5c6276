// Stand-in for Firebase Cloud Messaging's topic API (not served here): there is no messaging
// server, so a subscription is only kept in memory for the life of the process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections

class FirebaseMessaging private constructor() {

    private val subscribed = Collections.synchronizedSet(LinkedHashSet<String>())

    /** The topics subscribed to so far, in the order they were first given. */
    val topics: Set<String>
        get() = synchronized(subscribed) { LinkedHashSet(subscribed) }

    fun subscribeToTopic(topic: String): Task<Void> {
        subscribed.add(topic)
        return Tasks.forResult<Void>(null)
    }

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
