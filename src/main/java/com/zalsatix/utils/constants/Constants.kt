/*
 * String keys for intent extras, shared so that sender and reader match.
 */
package com.zalsatix.utils.constants

const val INTENT_IS_STREAMER = "isStreamer"
const val INTENT_REPORT_ABUSE_AVAILABLE = "reportAbuseAvailable"
const val ACTION_BAR_COLOR = "actionBarColor"
