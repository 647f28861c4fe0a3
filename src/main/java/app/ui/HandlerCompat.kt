package app.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object HandlerCompat {

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // runCatching swallows any failure here, so loading this object never throws.
        runCatching { HandlerWrapper(createHandler(Looper.getMainLooper())) }.getOrNull()
    }

    /**
     * Creates an asynchronous [Handler] for [looper], falling back to a plain one
     * when the hidden async constructor is missing.
     */
    @Suppress("DEPRECATION")
    fun createHandler(looper: Looper): Handler {
        // On API 28 and higher, the static createAsync factory is used through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        val constructor: Constructor<Handler>
        try {
            constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java, Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            // Without the hidden constructor, a plain handler with synchronous messages is
            // returned.
            return Handler(looper)
        }
        // Passing true requests asynchronous messages, and the callback is null.
        return constructor.newInstance(looper, null, true)
    }
}
