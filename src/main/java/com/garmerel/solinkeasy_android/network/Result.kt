/*
 * Outcome that holds either Success with data of type D or Error with an error of type E.
 */
package com.garmerel.solinkeasy_android.network

sealed interface Result<D, out E: Error> {
    data class Error<D, out E: com.garmerel.solinkeasy_android.network.Error>(val error: E): Result<D, E>
    data class Success<D, out E: com.garmerel.solinkeasy_android.network.Error>(val data: D): Result<D, E>
}
