// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledButton.
package com.composeunstyled

import androidx.compose.foundation.Indication
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * A clickable, focusable box with the [role] (a button by default) that lays out [content] inside
 * [contentPadding], aligned by [contentAlignment]. Press, hover and focus are emitted into
 * [interactionSource]; a null [indication] draws nothing. A disabled button ignores clicks.
 */
@Composable
public fun UnstyledButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    role: Role = Role.Button,
    indication: Indication? = LocalIndication.current,
    interactionSource: MutableInteractionSource? = null,
    contentAlignment: Alignment = Alignment.Center,
    content: @Composable () -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .hoverable(source, enabled)
            .clickable(
                interactionSource = source,
                indication = indication,
                enabled = enabled,
                role = role,
                onClick = onClick,
            )
            .padding(contentPadding),
        contentAlignment = contentAlignment,
    ) {
        content()
    }
}
