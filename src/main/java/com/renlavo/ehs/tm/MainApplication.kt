package com.renlavo.ehs.tm

import android.app.Application

import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost

class MainApplication : Application(), ReactApplication {

    /**
     * The React host, made once with the app's native modules package.
     */
    override val reactHost: ReactHost by lazy {
        // Because of lazy there is one host per process. MainPackage must list every native module
        // JS uses.
        getDefaultReactHost(applicationContext, listOf(MainPackage()))
    }
}
