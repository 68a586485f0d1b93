/*
 * Callback pair that receives either a parsed result or the failure.
 */
package com.zalsatix.network

interface NetworkResponseHandler<T> {

    fun onResult(result: T)

    fun onError(error: Throwable)
}
