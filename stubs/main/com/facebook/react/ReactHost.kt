// Stand-in for React Native's ReactHost: no JS engine runs here; starting the instance creates the
// React context with the packages' native modules, and the JS app's part is played by its callers.
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

interface ReactHost {
    val currentReactContext: ReactContext?

    fun onHostResume(activity: Activity, appKey: String?)
}

internal class PackagesReactHost(
    private val context: Context,
    private val packages: List<ReactPackage>
) : ReactHost {
    override var currentReactContext: ReactContext? = null
        private set

    override fun onHostResume(activity: Activity, appKey: String?) {
        // Builds the modules synchronously on the first resume. React Native starts its instance
        // asynchronously.
        val reactContext = currentReactContext ?: ReactApplicationContext(context).also { reactContext ->
            reactContext.nativeModules = packages
                .flatMap { it.createNativeModules(reactContext) }
                .associateBy { it.getName() }
            currentReactContext = reactContext
            Log.i("ReactNative", "Running \"$appKey\" with modules ${reactContext.nativeModules.keys}")
        }
        reactContext.currentActivity = activity
    }
}
