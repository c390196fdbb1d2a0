/*
 * MainApplication gives this package to getDefaultReactHost, which calls createNativeModules with
 * its React context; the two modules are then found under their getName values, such as
 * SoLinkEasyModule.
 */
package com.renlavo.ehs.tm

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.renlavo.ehs.tm.modules.PermissionRequest.PermissionRequestModule
import com.renlavo.ehs.tm.modules.SoLinkEasy.SoLinkEasyModule

/**
 * Registers the app's own native modules with the React host.
 */
class MainPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(PermissionRequestModule(reactContext), SoLinkEasyModule(reactContext))
}
