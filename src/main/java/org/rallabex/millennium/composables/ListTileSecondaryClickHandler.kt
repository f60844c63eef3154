/*
 * A pointer-input handler that runs the secondary-click loop with a fresh press slot on each
 * invocation.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

private class ListTileSecondaryClickHandler(
    private val interaction: MutableInteractionSource,
    private val latestRightClick: State<(Offset) -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val pressRef = Ref.ObjectRef<PressInteraction.Press?>()
        try {
            awaitPointerEventScope {
                awaitSecondaryClick(pressRef, interaction, latestRightClick)
            }
        } finally {
            // The loop ends only through an exception such as cancellation. This finally step
            // cancels any press still open when that happens, rather than leaving it active.
            pressRef.element?.let { interaction.tryEmit(PressInteraction.Cancel(it)) }
        }
    }
}
