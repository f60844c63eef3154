package org.rallabex.millennium.composables

import androidx.compose.runtime.Stable
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Current snackbar content plus its dismiss + action callbacks, which
 * resume the waiting continuation with a [MillenniumSnackbarResult].
 */
@Stable
class MillenniumSnackbarData(
    val message: String,
    val actionLabel: String?,
    val duration: MillenniumSnackbarDuration,
    internal val continuation: CancellableContinuation<MillenniumSnackbarResult>
) {
    fun dismiss() {
        // Only the first call to dismiss or performAction sets the result. Later calls, or calls
        // after cancellation, do nothing, since resuming a continuation twice throws.
        if (continuation.isActive) {
            continuation.resume(MillenniumSnackbarResult.Dismissed)
        }
    }

    fun performAction() {
        if (continuation.isActive) {
            continuation.resume(MillenniumSnackbarResult.ActionPerformed)
        }
    }
}
