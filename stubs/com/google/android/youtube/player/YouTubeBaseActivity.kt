// Stand-in for the YouTube Android Player API's base activity (not served here): a plain Activity.
package com.google.android.youtube.player

import android.app.Activity

open class YouTubeBaseActivity : Activity()
