/*
 * Stream data: playback URL, optional abuse-report URL and chat flag.
 */
package com.zalsatix.model

class LiveStream(val url: String, val reportAbuseUrl: String?, private val chat: Boolean) {

    fun hasChat() = chat
}
