/*
 * Shows a chat node's name in a plain TextView; the fragment's arguments must hold a Node under
 * "node", or the cast or the lookup fails.
 */
package com.zalsatix.eventbrowser.chat

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalsatix.datastructure.Node

open class FloatingChatFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(activity).apply { text = (arguments.getSerializable("node") as Node).name }
}
