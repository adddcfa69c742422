package app.shared.core.util

import android.content.Context

import androidx.core.content.ContextCompat

/**
 * Reads the app's resources; init is called once by the Application.
 */
object ResourceUtil {
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun getColor(id: Int) = ContextCompat.getColor(context, id)
}
