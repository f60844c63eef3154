// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledDisclosure, DisclosureScope, DisclosureButton, DisclosedContent.
package com.composeunstyled

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.semantics

/** What the parts of an [UnstyledDisclosure] share: whether it is expanded, and its setter. */
public class DisclosureScope internal constructor(
    internal val expanded: Boolean,
    internal val onExpandedChange: (Boolean) -> Unit,
)

/** A disclosure: its [DisclosureButton] toggles [expanded], and [DisclosedContent] shows while expanded. */
@Composable
public fun UnstyledDisclosure(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    modifier: Modifier,
    content: @Composable DisclosureScope.() -> Unit,
) {
    Box(modifier) { DisclosureScope(expanded, onExpandedChange).content() }
}

/**
 * A focusable button: a click, Space or Enter calls onExpandedChange with `!expanded`. Press,
 * hover and focus go into [interactionSource]; [content] sits inside [contentPadding].
 */
@Composable
public fun DisclosureScope.DisclosureButton(
    modifier: Modifier,
    contentPadding: PaddingValues,
    indication: Indication?,
    interactionSource: MutableInteractionSource,
    content: @Composable () -> Unit,
) {
    Box(
        Modifier
            .clickable(interactionSource, indication, role = Role.Button) { onExpandedChange(!expanded) }
            .semantics {
                if (expanded) collapse { onExpandedChange(false); true } else expand { onExpandedChange(true); true }
            }
            .then(modifier)
            .padding(contentPadding),
    ) { content() }
}

/** Shows [content] with [enter] while expanded and hides it with [exit] when collapsed. */
@Composable
public fun DisclosureScope.DisclosedContent(
    enter: EnterTransition,
    exit: ExitTransition,
    content: @Composable () -> Unit,
) {
    AnimatedVisibility(expanded, enter = enter, exit = exit) { content() }
}
