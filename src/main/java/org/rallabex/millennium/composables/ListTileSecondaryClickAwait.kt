/*
 * Runs an endless pointer loop that turns secondary-button presses into press interactions and
 * calls a right-click callback. A Ref shared with the caller holds the open Press, so that a later
 * release, or the caller's cleanup, can end it.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import kotlin.jvm.internal.Ref

internal suspend fun AwaitPointerEventScope.awaitSecondaryClick(
    pressRef: Ref.ObjectRef<PressInteraction.Press?>,
    interaction: MutableInteractionSource,
    latestRightClick: State<(Offset) -> Unit>,
) {
    while (true) {
        val event = awaitPointerEvent()
        if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
            val position = event.changes.firstOrNull()?.position ?: Offset.Zero

            // A new secondary press first cancels any press that is still open, so the interaction
            // source never sees two overlapping presses.
            pressRef.element?.let { interaction.tryEmit(PressInteraction.Cancel(it)) }

            val press = PressInteraction.Press(position)
            interaction.tryEmit(press)
            pressRef.element = press

            // Reading the State here picks up the newest callback without restarting the loop.
            latestRightClick.value(position)

            event.changes.forEach { it.consume() }
        } else if (event.type == PointerEventType.Release && !event.buttons.isSecondaryPressed) {
            pressRef.element?.let { interaction.tryEmit(PressInteraction.Release(it)) }
            pressRef.element = null
        }
    }
}
