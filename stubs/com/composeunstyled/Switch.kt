// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledSwitch, Track, Thumb.
package com.composeunstyled

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import kotlin.math.roundToInt

/** What the parts of an [UnstyledSwitch] read: whether it is on. */
public class SwitchScope internal constructor(internal val checked: Boolean)

/**
 * A focusable switch: a click, Space or Enter calls [onCheckedChange] with `!checked`. Press,
 * hover and focus go into [interactionSource]; a disabled switch ignores input. [label], when
 * given, is the accessibility description.
 */
@Composable
public fun UnstyledSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    label: String?,
    content: @Composable SwitchScope.() -> Unit,
) {
    Box(
        Modifier
            .toggleable(checked, interactionSource, indication, enabled, Role.Switch, onCheckedChange)
            .semantics { if (label != null) contentDescription = label }
            .then(modifier),
        contentAlignment = Alignment.CenterStart,
    ) { SwitchScope(checked).content() }
}

/** The track: a box sized by [modifier] that holds the [Thumb], centred vertically. */
@Composable
public fun SwitchScope.Track(modifier: Modifier, content: @Composable () -> Unit) {
    Box(modifier, contentAlignment = Alignment.CenterStart) { content() }
}

/**
 * The thumb: sits at the track's start when off and at its end when on, sliding between them
 * with [animationSpec]. Its travel is the track width less the thumb's outer width.
 */
@Composable
public fun SwitchScope.Thumb(modifier: Modifier, animationSpec: AnimationSpec<Float>) {
    val progress by animateFloatAsState(if (checked) 1f else 0f, animationSpec)
    Box(
        Modifier
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints.copy(minWidth = 0))
                val width = if (constraints.hasBoundedWidth) constraints.maxWidth else placeable.width
                layout(width, placeable.height) {
                    placeable.place(((width - placeable.width) * progress).roundToInt(), 0)
                }
            }
            .then(modifier),
    )
}
