/*
 * Holds the chat node of a shown stream; the node may be null.
 */
package com.zalsatix.eventbrowser.livestream

import com.zalsatix.datastructure.Node

class LiveStreamAdapter(val chatNodeInAdapter: Node?)
