/*
 * Serializable name holder, passed through intent extras and fragment arguments.
 */
package com.zalsatix.datastructure

import java.io.Serializable

class Node(val name: String) : Serializable
