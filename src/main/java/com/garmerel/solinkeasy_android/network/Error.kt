package com.garmerel.solinkeasy_android.network

/**
 * Marker for the error types a [Result] may carry.
 */
interface Error
