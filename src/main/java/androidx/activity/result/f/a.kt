package androidx.activity.result.f

import android.content.Context
import android.content.Intent

abstract class a<I, O> {
    abstract fun a(context: Context, input: I): Intent

    /**
     * Defaults to null; subclasses may override to return a value wrapped in a_2.
     */
    open fun b(context: Context, input: I): a_2<O>? = null

    abstract fun c(resultCode: Int, intent: Intent?): O

    class a_2<T>(private val a: T) {
        fun a(): T = a
    }
}
