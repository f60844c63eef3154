// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledRadioGroup, RadioButton, SelectedIndicator.
package com.composeunstyled

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** What the buttons of an [UnstyledRadioGroup] share: the value, its setter and the buttons in order. */
public class RadioGroupScope<T> internal constructor(
    internal val value: T,
    internal val onValueChange: (T) -> Unit,
    internal val buttons: LinkedHashMap<T, FocusRequester>,
)

/** What a [RadioButton]'s content reads: whether that button is the selected one. */
public class RadioButtonScope internal constructor(internal val selected: Boolean)

/**
 * A single-choice group: the [RadioButton]s inside select their value through [onValueChange].
 * [label], when given, is the group's accessibility description.
 */
@Composable
public fun <T> UnstyledRadioGroup(
    value: T,
    onValueChange: (T) -> Unit,
    modifier: Modifier,
    label: String?,
    content: @Composable RadioGroupScope<T>.() -> Unit,
) {
    val buttons = remember { LinkedHashMap<T, FocusRequester>() }
    Box(modifier.selectableGroup().semantics { if (label != null) contentDescription = label }) {
        RadioGroupScope(value, onValueChange, buttons).content()
    }
}

/**
 * A focusable option selected when [value] is the group's value: a click, Space or Enter selects
 * it, and the arrow keys select and focus the next or previous option (wrapping round). Press,
 * hover and focus go into [interactionSource]; a disabled option ignores input.
 */
@Composable
public fun <T> RadioGroupScope<T>.RadioButton(
    value: T,
    modifier: Modifier,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    content: @Composable RadioButtonScope.() -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    DisposableEffect(value) {
        buttons[value] = focusRequester
        onDispose { buttons.remove(value) }
    }
    val selected = value == this.value
    Box(
        Modifier
            .focusRequester(focusRequester)
            .onKeyEvent { event ->
                val step = when (event.key) {
                    Key.DirectionDown, Key.DirectionRight -> 1
                    Key.DirectionUp, Key.DirectionLeft -> -1
                    else -> 0
                }
                if (step == 0 || event.type != KeyEventType.KeyDown) return@onKeyEvent step != 0
                val values = buttons.keys.toList()
                val next = values[(values.indexOf(value) + step).mod(values.size)]
                onValueChange(next)
                buttons[next]?.requestFocus()
                true
            }
            .selectable(selected, interactionSource, indication, enabled, Role.RadioButton) { onValueChange(value) }
            .then(modifier),
    ) { RadioButtonScope(selected).content() }
}

/** Shows [content] with [enter] and hides it with [exit] as the enclosing [RadioButton] is selected or not. */
@Composable
public fun RadioButtonScope.SelectedIndicator(
    enter: EnterTransition,
    exit: ExitTransition,
    content: @Composable () -> Unit,
) {
    AnimatedVisibility(selected, enter = enter, exit = exit) { content() }
}
