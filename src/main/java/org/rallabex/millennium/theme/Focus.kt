package org.rallabex.millennium.theme

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.LocalInputModeManager

/**
 * Whether a focused component should show a focus ring for [inputMode].
 *
 * The ring is reserved for keyboard traversal so pointer interaction does not leave a
 * persistent highlight.
 */
fun millenniumIsKeyboardFocusRing(focused: Boolean, inputMode: InputMode): Boolean =
        focused && inputMode == InputMode.Keyboard

/**
 * Pairs Compose [collectIsFocusedAsState] with the same keyboard input-mode gate as
 * [millenniumIsKeyboardFocusRing].
 */
@Composable
fun MutableInteractionSource.collectIsKeyboardFocusedAsState(): State<Boolean> {
    val focused = collectIsFocusedAsState()
    val inputModeManager = LocalInputModeManager.current
    // Keyed on this source and the input mode manager so that a different one rebuilds the state.
    // The derived state notifies readers only when the combined value flips, e.g. focus gained
    // under touch stays false.
    return remember(this, inputModeManager) {
        derivedStateOf { focused.value && inputModeManager.inputMode == InputMode.Keyboard }
    }
}
