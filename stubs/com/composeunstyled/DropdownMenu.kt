// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: the dropdown menu (AnchorSide, AnchorAlignment, UnstyledDropdownMenu, DropdownMenuScope, DropdownMenuPanel, UnstyledDropdownMenuItem).
package com.composeunstyled

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

/** The side of the anchor the panel opens on. */
enum class AnchorSide { Top, Bottom, Start, End }

/** How the panel lines up with the anchor along that side: Start lines up the leading (or top) edges. */
enum class AnchorAlignment { Start }

/** Receiver of a menu's panel content; carries the panel's visibility so it can animate out. */
class DropdownMenuScope internal constructor(internal val visibleState: MutableTransitionState<Boolean>)

/** Closes the enclosing menu; a no-op outside one. */
private val LocalDropdownMenuClose = staticCompositionLocalOf<() -> Unit> { {} }

/**
 * Composes [anchor] in place and, while [expanded], [panelContent] in a popup on [side] of it,
 * [sideOffset] away. A click outside or Escape calls `onExpandedChange(false)`. The popup stays
 * until the panel's exit transition has finished.
 */
@Composable
fun UnstyledDropdownMenu(
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    side: AnchorSide = AnchorSide.Bottom,
    alignment: AnchorAlignment = AnchorAlignment.Start,
    sideOffset: Dp = 0.dp,
    panelContent: @Composable DropdownMenuScope.() -> Unit,
    anchor: @Composable () -> Unit,
) {
    val visibleState = remember { MutableTransitionState(false) }
    visibleState.targetState = expanded
    Box(modifier) {
        anchor()
        if (visibleState.currentState || visibleState.targetState) {
            val offset = with(LocalDensity.current) { sideOffset.roundToPx() }
            val scope = remember(visibleState) { DropdownMenuScope(visibleState) }
            Popup(
                popupPositionProvider = remember(side, offset) { AnchorPositionProvider(side, offset) },
                onDismissRequest = { onExpandedChange(false) },
                properties = PopupProperties(focusable = true),
                onKeyEvent = { event ->
                    val escape = event.type == KeyEventType.KeyDown && event.key == Key.Escape
                    if (escape) onExpandedChange(false)
                    escape
                },
            ) {
                CompositionLocalProvider(LocalDropdownMenuClose provides { onExpandedChange(false) }) {
                    scope.panelContent()
                }
            }
        }
    }
}

private class AnchorPositionProvider(val side: AnchorSide, val offset: Int) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val ltr = layoutDirection == LayoutDirection.Ltr
        // Start alignment: the leading edges line up above or below, the top edges beside.
        val startX = if (ltr) anchorBounds.left else anchorBounds.right - popupContentSize.width
        val before = anchorBounds.left - popupContentSize.width - offset
        val after = anchorBounds.right + offset
        return when (side) {
            AnchorSide.Bottom -> IntOffset(startX, anchorBounds.bottom + offset)
            AnchorSide.Top -> IntOffset(startX, anchorBounds.top - popupContentSize.height - offset)
            AnchorSide.Start -> IntOffset(if (ltr) before else after, anchorBounds.top)
            AnchorSide.End -> IntOffset(if (ltr) after else before, anchorBounds.top)
        }
    }
}

/** The menu's panel: [content] in a box carrying [modifier], shown and hidden with [enter] and [exit]. */
@Composable
fun DropdownMenuScope.DropdownMenuPanel(
    modifier: Modifier = Modifier,
    enter: EnterTransition,
    exit: ExitTransition,
    content: @Composable () -> Unit,
) {
    AnimatedVisibility(visibleState = visibleState, enter = enter, exit = exit) {
        Box(modifier) { content() }
    }
}

/**
 * A clickable menu row that emits press, hover and focus on [interactionSource]. A click runs [onClick] and
 * then, with [closeOnClick], closes the enclosing menu.
 */
@Composable
fun UnstyledDropdownMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    closeOnClick: Boolean = true,
    indication: Indication? = null,
    content: @Composable () -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val close = LocalDropdownMenuClose.current
    Box(
        modifier
            .clickable(interactionSource = source, indication = indication, enabled = enabled) {
                onClick()
                if (closeOnClick) close()
            },
    ) {
        content()
    }
}
