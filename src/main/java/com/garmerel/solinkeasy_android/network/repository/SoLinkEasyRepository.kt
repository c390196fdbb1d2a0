/*
 * Wraps the datasource call in a cold Flow that emits the datasource's Result each time the flow
 * is collected.
 */
package com.garmerel.solinkeasy_android.network.repository

import com.garmerel.solinkeasy_android.model.ParseUrlDetailRequest
import com.garmerel.solinkeasy_android.model.UrlDetail
import com.garmerel.solinkeasy_android.network.Error
import com.garmerel.solinkeasy_android.network.Result
import com.garmerel.solinkeasy_android.network.datasource.ISoLinkEasyDatasource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class SoLinkEasyRepository(
    private val datasource: ISoLinkEasyDatasource
) {
    /**
     * Nothing runs until the flow is collected, and each collector triggers its own datasource
     * call.
     */
    fun getUrlDetails(requestBody: ParseUrlDetailRequest): Flow<Result<UrlDetail, Error>> = flow {
        emit(datasource.getUrlDetails(requestBody))
    }
}
