// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledCheckbox, UnstyledTriStateCheckbox.
package com.composeunstyled

import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.state.ToggleableState

/**
 * A focusable checkbox box: a click, Space or Enter calls [onCheckedChange] with `!checked`.
 * Press, hover and focus go into [interactionSource]; a disabled box ignores input. [label], when
 * given, is the accessibility description.
 */
@Composable
public fun UnstyledCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    label: String?,
    content: @Composable () -> Unit,
) {
    UnstyledTriStateCheckbox(
        ToggleableState(checked), { onCheckedChange(!checked) }, modifier, enabled, interactionSource, indication, label, content,
    )
}

/** Like [UnstyledCheckbox] for a [ToggleableState]: a click, Space or Enter calls [onClick]. */
@Composable
public fun UnstyledTriStateCheckbox(
    value: ToggleableState,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    label: String?,
    content: @Composable () -> Unit,
) {
    Box(
        Modifier
            .triStateToggleable(value, interactionSource, indication, enabled, Role.Checkbox, onClick)
            .semantics { if (label != null) contentDescription = label }
            .then(modifier),
        contentAlignment = Alignment.CenterStart,
    ) { content() }
}
