/*
 * Holds the latest deep-link parse result for observers, plus a counter that caps delivery
 * retries. parseUrlDetail collects the repository's flow in viewModelScope, maps each network
 * Result into this class's own Result and publishes it through urlDetail. Callers count failed
 * deliveries with incrementRetry and test the count with isRetryMaxed. reset zeroes the count and
 * clears the published result.
 */
package deeplink

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmerel.solinkeasy_android.model.ParseUrlDetailRequest
import com.garmerel.solinkeasy_android.model.UrlDetail
import com.garmerel.solinkeasy_android.network.Error
import com.garmerel.solinkeasy_android.network.repository.SoLinkEasyRepository
import kotlinx.coroutines.launch

/**
 * The count starts at 0, so isRetryMaxed turns true after the fifth incrementRetry.
 */
private const val MAX_RETRY = 5

/**
 * Parses deep links through the repository and keeps the delivery retry count.
 */
class LinkViewModel internal constructor(
    private val repository: SoLinkEasyRepository
) : ViewModel() {

    /**
     * One parse outcome; detail is null on error.
     */
    data class Result(val detail: UrlDetail?, val error: Error? = null)

    private val _urlDetail = MutableLiveData<Result?>()
    val urlDetail: LiveData<Result?> = _urlDetail

    private var retryCount = 0

    fun parseUrlDetail(request: ParseUrlDetailRequest) {
        viewModelScope.launch {
            // Each emission replaces the previous value. Setting value directly needs the main
            // thread, and viewModelScope collects there.
            repository.getUrlDetails(request).collect { result ->
                _urlDetail.value = when (result) {
                    is com.garmerel.solinkeasy_android.network.Result.Success -> Result(result.data)
                    is com.garmerel.solinkeasy_android.network.Result.Error -> Result(null, result.error)
                }
            }
        }
    }

    fun incrementRetry() {
        retryCount++
    }

    fun isRetryMaxed(): Boolean = retryCount >= MAX_RETRY

    fun reset() {
        retryCount = 0
        // Observers receive null after a reset, so they must accept it as well as a real result.
        _urlDetail.value = null
    }
}

/**
 * Wraps a plain lambda in an Observer; LiveData stops calling it once the owner's lifecycle is
 * destroyed.
 */
fun <T> observeLiveData(liveData: LiveData<T>, owner: LifecycleOwner, observer: (T) -> Unit) {
    liveData.observe(owner, Observer(observer))
}
