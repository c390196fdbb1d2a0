/*
 * Contract for fetching a link's UrlDetail from the server: a suspend call giving a Result that
 * holds either the detail or an Error.
 */
package com.garmerel.solinkeasy_android.network.datasource

import com.garmerel.solinkeasy_android.model.ParseUrlDetailRequest
import com.garmerel.solinkeasy_android.model.UrlDetail
import com.garmerel.solinkeasy_android.network.Error
import com.garmerel.solinkeasy_android.network.Result

interface ISoLinkEasyDatasource {
    suspend fun getUrlDetails(requestBody: ParseUrlDetailRequest?): Result<UrlDetail, Error>
}
