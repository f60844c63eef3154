/*
 * Ends a disposable effect by unregistering its key from the shared scaffold state when disposed.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.DisposableEffectResult

internal class MillenniumScaffoldPaddingDisposable(
    private val state: MillenniumScaffoldState,
    private val key: Any,
) : DisposableEffectResult {
    override fun dispose() {
        state.unregister(key)
    }
}
