// Stand-in for Google Sign-In's internal Storage class (not served here): the app only declares a
// field of this type and never uses it.
package com.google.android.gms.auth.api.signin.internal

class Storage
