// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledTextField, TextFieldScope, TextInput.
package com.composeunstyled

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle

/** The scope of [UnstyledTextField]'s content: it places the editable text with [TextInput]. */
public class TextFieldScope internal constructor(
    internal val state: TextFieldState,
    internal val innerTextField: @Composable () -> Unit,
)

/**
 * An editable text field over [state]. [modifier] sits on the focusable editable, so key handlers
 * in it see the keys; focus and presses go into [interactionSource]; [label] is the semantic label.
 * [content] lays out the decoration around the input, which it places with [TextInput].
 */
@Composable
public fun UnstyledTextField(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    label: String? = null,
    lineLimits: TextFieldLineLimits,
    cursorBrush: Brush,
    selectionColors: TextSelectionColors,
    textStyle: TextStyle,
    interactionSource: MutableInteractionSource?,
    content: @Composable TextFieldScope.() -> Unit,
) {
    CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
        BasicTextField(
            state = state,
            modifier = if (label != null) modifier.semantics { contentDescription = label } else modifier,
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textStyle,
            lineLimits = lineLimits,
            interactionSource = interactionSource,
            cursorBrush = cursorBrush,
            decorator = { innerTextField -> TextFieldScope(state, innerTextField).content() },
        )
    }
}

/** Places the editable text in a box with [modifier]; [placeholder] shows under it while the text is empty. */
@Composable
public fun TextFieldScope.TextInput(
    modifier: Modifier = Modifier,
    placeholder: (@Composable () -> Unit)? = null,
) {
    Box(modifier) {
        if (state.text.isEmpty() && placeholder != null) placeholder()
        innerTextField()
    }
}
