// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: rememberScrollbarState, UnstyledVerticalScrollbar, UnstyledHorizontalScrollbar, Thumb.
package com.composeunstyled

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset

/** Binds a scrollbar to a [ScrollState]. */
public class ScrollbarState internal constructor(internal val scrollState: ScrollState)

/** Remembers the [ScrollbarState] of [scrollState]. */
@Composable
public fun rememberScrollbarState(scrollState: ScrollState): ScrollbarState =
    remember(scrollState) { ScrollbarState(scrollState) }

/** The scope of a scrollbar's content: the track's orientation and length, for [Thumb]. */
public class ScrollbarScope internal constructor(
    internal val state: ScrollbarState,
    internal val orientation: Orientation,
    internal val trackLength: Float,
    internal val interactionSource: MutableInteractionSource,
)

/** A vertical scrollbar track laid out with [modifier]; hover on it goes into [interactionSource]. */
@Composable
public fun UnstyledVerticalScrollbar(
    state: ScrollbarState,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable ScrollbarScope.() -> Unit,
) {
    Scrollbar(state, Orientation.Vertical, modifier, interactionSource, content)
}

/** A horizontal scrollbar track laid out with [modifier]; hover on it goes into [interactionSource]. */
@Composable
public fun UnstyledHorizontalScrollbar(
    state: ScrollbarState,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable ScrollbarScope.() -> Unit,
) {
    Scrollbar(state, Orientation.Horizontal, modifier, interactionSource, content)
}

@Composable
private fun Scrollbar(
    state: ScrollbarState,
    orientation: Orientation,
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
    content: @Composable ScrollbarScope.() -> Unit,
) {
    BoxWithConstraints(modifier.hoverable(interactionSource)) {
        val length = if (orientation == Orientation.Vertical) constraints.maxHeight else constraints.maxWidth
        ScrollbarScope(state, orientation, length.toFloat(), interactionSource).content()
    }
}

/**
 * The thumb: its length is the track's share that the viewport takes of the content, and it sits
 * where the scroll position puts it. Dragging it scrolls the content and emits drag interactions.
 */
@Composable
public fun ScrollbarScope.Thumb(modifier: Modifier = Modifier) {
    val scrollState = state.scrollState
    val viewport = scrollState.viewportSize.toFloat()
    val max = scrollState.maxValue.toFloat()
    val thumbLength = if (viewport > 0f) trackLength * viewport / (viewport + max) else trackLength
    val travel = trackLength - thumbLength
    val draggableState = rememberDraggableState { delta ->
        if (travel > 0f) scrollState.dispatchRawDelta(delta * max / travel)
    }
    val lengthDp = with(LocalDensity.current) { thumbLength.toDp() }
    val position = {
        if (travel > 0f && max > 0f) (travel * scrollState.value / max).toInt() else 0
    }
    val placed = if (orientation == Orientation.Vertical) {
        Modifier.offset { IntOffset(0, position()) }.height(lengthDp)
    } else {
        Modifier.offset { IntOffset(position(), 0) }.width(lengthDp)
    }
    Box(
        placed
            .draggable(draggableState, orientation, interactionSource = interactionSource)
            .then(modifier),
    )
}
