/*
 * Floating chat fragment subclass with no behaviour of its own.
 */
package com.zalsatix.eventbrowser.chat

class InAppStreamingFloatingChatFragment : FloatingChatFragment()
