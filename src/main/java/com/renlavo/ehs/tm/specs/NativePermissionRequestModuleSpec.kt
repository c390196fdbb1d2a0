package com.renlavo.ehs.tm.specs

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.turbomodule.core.interfaces.TurboModule

/**
 * The native side of the PermissionRequestModule JS spec, as React Native's codegen makes it.
 */
abstract class NativePermissionRequestModuleSpec(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext), TurboModule {

    @ReactMethod
    abstract fun requestNotification(promise: Promise)

    companion object {
        // Must match the JS spec's module name, because the tests and JS fetch the module by this
        // string.
        const val NAME: String = "PermissionRequestModule"
    }
}
