/*
 * Tells whether a reference holds a value: true for any non-null object.
 */
package app.shared.core.util

object ObjectUtil {
    fun nonNull(obj: Any?) = obj != null
}
