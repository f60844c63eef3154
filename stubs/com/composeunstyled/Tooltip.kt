// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: TooltipHost, UnstyledTooltip, TooltipPanel.
package com.composeunstyled

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import kotlinx.coroutines.delay

/** The area under which tooltips show; tooltips open in their own popup layer above it. */
@Composable
fun TooltipHost(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(modifier) { content() }
}

/** Receiver of an [UnstyledTooltip]'s `tooltip` slot. */
class TooltipScope internal constructor(internal val visibleState: MutableTransitionState<Boolean>)

/**
 * Shows [content] and, while it is hovered or holds keyboard focus for [openDelay] ms, shows [tooltip]
 * above it, [sideOffset] away (below it when there is no room above).
 */
@Composable
fun UnstyledTooltip(
    tooltip: @Composable TooltipScope.() -> Unit,
    sideOffset: Dp = 0.dp,
    openDelay: Long = 0L,
    content: @Composable () -> Unit,
) {
    val interactions = remember { MutableInteractionSource() }
    val hovered by interactions.collectIsHoveredAsState()
    var focused by remember { mutableStateOf(false) }
    val visibleState = remember { MutableTransitionState(false) }
    LaunchedEffect(hovered || focused) {
        if (hovered || focused) delay(openDelay)
        visibleState.targetState = hovered || focused
    }
    val gap = with(LocalDensity.current) { sideOffset.roundToPx() }
    Box(Modifier.hoverable(interactions).onFocusChanged { focused = it.hasFocus }) {
        content()
        if (visibleState.currentState || visibleState.targetState) {
            Popup(popupPositionProvider = remember(gap) { AboveAnchor(gap) }) {
                TooltipScope(visibleState).tooltip()
            }
        }
    }
}

/** The tooltip's panel: [modifier] styles it, [enter] and [exit] run as it opens and closes. */
@Composable
fun TooltipScope.TooltipPanel(
    modifier: Modifier = Modifier,
    enter: EnterTransition,
    exit: ExitTransition,
    content: @Composable () -> Unit,
) {
    AnimatedVisibility(visibleState = visibleState, enter = enter, exit = exit) {
        Box(modifier) { content() }
    }
}

private class AboveAnchor(private val gap: Int) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val x = anchorBounds.center.x - popupContentSize.width / 2
        val above = anchorBounds.top - gap - popupContentSize.height
        val y = if (above >= 0) above else anchorBounds.bottom + gap
        return IntOffset(x.coerceIn(0, maxOf(0, windowSize.width - popupContentSize.width)), y)
    }
}
