// Stand-in for the Firebase Realtime Database error (not served here): why a read failed.
package com.google.firebase.database

class DatabaseError(val message: String) {
    override fun toString(): String = "DatabaseError: $message"
}
