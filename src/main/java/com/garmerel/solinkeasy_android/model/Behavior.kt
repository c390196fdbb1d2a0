/*
 * Serializable model holding one setting for each pairing of Android or iOS with the app installed
 * or not installed.
 */
package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

@Serializable
data class Behavior(
    val androidInstalled: AndroidInstalled,
    val androidNotInstalled: AndroidNotInstalled,
    val iosInstalled: IosInstalled,
    val iosNotInstalled: IosNotInstalled
)
