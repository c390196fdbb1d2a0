// Stand-ins for React Native's default host, activity delegate and new-architecture entry point.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.PackagesReactHost
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage

object DefaultReactHost {
    @JvmStatic
    fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
        PackagesReactHost(context, packageList)
}

/**
 * fabricEnabled is ignored here; React Native's delegate uses it to choose the Fabric renderer.
 */
open class DefaultReactActivityDelegate(
    activity: ReactActivity,
    mainComponentName: String,
    @Suppress("unused") fabricEnabled: Boolean
) : ReactActivityDelegate(activity, mainComponentName)

object DefaultNewArchitectureEntryPoint {
    val fabricEnabled: Boolean = false
}
