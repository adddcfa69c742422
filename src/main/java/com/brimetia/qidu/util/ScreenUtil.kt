/*
 * Converts dp to whole pixels by screen density, rounding half up: 3dp at density 1.5 gives 4.5 +
 * 0.5, which is 5px.
 */
package com.brimetia.qidu.util

import android.content.Context

object ScreenUtil {
    fun dp2px(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
