/*
 * Declares a one-method callback that passes a request code, a position and a message to its
 * implementer.
 */
package com.m8.sltheme.utils

interface AdapterClickListiner {
    fun clickItemListiner(requestCode: Int, position: Int, message: String)
}
