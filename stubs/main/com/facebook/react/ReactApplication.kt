// Stand-in for React Native's ReactApplication: an Application that owns the React host.
package com.facebook.react

interface ReactApplication {
    val reactHost: ReactHost?
}
