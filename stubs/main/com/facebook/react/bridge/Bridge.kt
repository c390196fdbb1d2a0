// Stand-ins for React Native's bridge types: the React context with its native modules and the
// JS events emitted to it (logged with the tag "ReactNativeJS" and kept in emittedEvents).
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import com.facebook.react.modules.core.DeviceEventManagerModule

open class ReactContext(base: Context) : ContextWrapper(base) {
    var currentActivity: Activity? = null
    internal var nativeModules: Map<String, NativeModule> = emptyMap()
    val emittedEvents = mutableListOf<Pair<String, Any?>>()

    private val eventEmitter = object : DeviceEventManagerModule.RCTDeviceEventEmitter {
        override fun emit(eventName: String, data: Any?) {
            Log.i("ReactNativeJS", "$eventName $data")
            emittedEvents.add(eventName to data)
        }
    }

    fun hasActiveReactInstance(): Boolean = nativeModules.isNotEmpty()

    fun getNativeModule(moduleName: String): NativeModule? = nativeModules[moduleName]

    /**
     * Only the event emitter works here. React Native returns a proxy for any JS module interface.
     */
    fun <T> getJSModule(jsInterface: Class<T>): T = jsInterface.cast(eventEmitter)
}

class ReactApplicationContext(base: Context) : ReactContext(base)

interface NativeModule {
    fun getName(): String
}

abstract class ReactContextBaseJavaModule(
    val reactApplicationContext: ReactApplicationContext
) : NativeModule

annotation class ReactMethod

interface Promise {
    fun resolve(value: Any?)

    fun reject(code: String, throwable: Throwable?)
}

interface Callback {
    fun invoke(vararg args: Any?)
}
