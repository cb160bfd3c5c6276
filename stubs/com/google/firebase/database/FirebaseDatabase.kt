// Stand-in for the Firebase Realtime Database client (not served here): a small client of the
// database's REST form. The database url comes from the system property "firebase.database.url"
// (runs and tests point it at a server on 127.0.0.1, e.g. http://127.0.0.1:PORT); it is read each
// time a listener is added, so a test may change it between runs.
package com.google.firebase.database

class FirebaseDatabase private constructor() {

    /** The root of the database; one object, so a listener can be removed from where it was added. */
    val reference: DatabaseReference = DatabaseReference()

    companion object {
        /** System property that holds the database url, e.g. http://127.0.0.1:8080 */
        const val URL_PROPERTY = "firebase.database.url"

        private val shared by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = shared
    }
}
