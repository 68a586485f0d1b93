/*
 * Open base activity that adds nothing to the platform Activity.
 */
package com.zalsatix.eventbrowser

import android.app.Activity

open class IliActivity : Activity()
