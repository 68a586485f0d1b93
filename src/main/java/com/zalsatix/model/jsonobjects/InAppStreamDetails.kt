/*
 * Builds a LiveStream from JSON; a missing "url" throws, while the other fields fall back to
 * defaults.
 */
package com.zalsatix.model.jsonobjects

import com.zalsatix.model.LiveStream
import org.json.JSONObject

class InAppStreamDetails(json: JSONObject) {

    val liveStream = LiveStream(
        json.getString("url"),
        json.optString("reportAbuseUrl"),
        json.optBoolean("chat")
    )
}
