package org.rallabex.millennium.composables

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * State used to control the snackbar that's displayed.
 */
@Stable
class MillenniumSnackbarHostState {
    /**
     * Serializes callers, so only one snackbar is shown at a time and later calls wait here in
     * arrival order.
     */
    private val mutex = Mutex()

    /**
     * Compose observes this value; null means no snackbar is shown.
     */
    var currentSnackbarData by mutableStateOf<MillenniumSnackbarData?>(null)
        private set

    /**
     * This method shows the snackbar with the given parameters. If another snackbar is currently being
     * shown, this call waits until that one is dismissed before showing the new one.
     *
     * While the snackbar is shown, [currentSnackbarData] holds the data built from the given parameters.
     *
     * The function suspends until the snackbar is dismissed and then returns its result.
     *
     * @param message The snackbar message
     * @param actionLabel The action label. This text will be clickable as part of the snackbar.
     * @param duration The duration of the snackbar, defaults to [MillenniumSnackbarDuration.Short]
     */
    suspend fun showSnackbar(
        message: String,
        actionLabel: String? = null,
        duration: MillenniumSnackbarDuration = MillenniumSnackbarDuration.Short,
    ): MillenniumSnackbarResult = mutex.withLock {
        try {
            // Suspends the caller until the continuation held by the snackbar data is resumed.
            suspendCancellableCoroutine { cont ->
                currentSnackbarData = MillenniumSnackbarData(message, actionLabel, duration, cont)
                // A cancelled caller must not leave its snackbar on screen.
                cont.invokeOnCancellation {
                    currentSnackbarData = null
                }
            }
        } finally {
            // Cleared before the lock is released, so the next waiting call always starts from
            // null.
            currentSnackbarData = null
        }
    }

    /**
     * Dismisses the current snackbar, if any.
     */
    fun dismiss() {
        // Does nothing when no snackbar is shown.
        currentSnackbarData?.dismiss()
    }
}
