/*
 * Suspends a producer coroutine until its channel closes, then runs onClose whether the wait ends
 * normally or by an exception, which is rethrown.
 */
package app.listener

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext

object AwaitCloseHelper {
   @JvmStatic
   suspend fun awaitClose2(producerScope: ProducerScope<*>, onClose: () -> Unit) {
       // A producer coroutine is its own Job, so this identity check passes only when the call is
       // made directly inside that producer.
       if (coroutineContext[Job] !== producerScope)
           throw IllegalStateException("awaitClose() can only be invoked from the producer context")
       try {
           suspendCancellableCoroutine<Unit> { continuation ->
               producerScope.invokeOnClose(TimetableCallback(continuation, 0) as (Throwable?) -> Unit)
           }
       } catch(e: Throwable) {
           onClose.invoke()
           throw e
       }
       onClose.invoke()
   }

}
