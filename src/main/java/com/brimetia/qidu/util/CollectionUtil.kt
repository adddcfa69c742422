/*
 * True only for a non-null collection that holds at least one element.
 */
package com.brimetia.qidu.util

object CollectionUtil {
    fun isNotEmpty(collection: Collection<*>?) = !collection.isNullOrEmpty()
}
