/*
 * Maps null to an empty string and returns any other string unchanged.
 */
package app.shared.core.util

object StringUtil {
    fun nullToEmpty(str: String?) = str ?: ""
}
