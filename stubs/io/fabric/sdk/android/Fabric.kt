// Stand-in for Fabric's kit loader (not served here): there is no reporting service, so starting
// the kits only logs their names.
package io.fabric.sdk.android

import android.content.Context
import android.util.Log

object Fabric {

    @JvmStatic
    fun with(context: Context, vararg kits: Any) {
        Log.i("Fabric", "Fabric.with in ${context.packageName}: " + kits.joinToString { it.javaClass.simpleName })
    }
}
