// Stand-in for a Crashlytics Answers custom event (not served here): just its name.
package com.crashlytics.android.answers

class CustomEvent(val name: String)
