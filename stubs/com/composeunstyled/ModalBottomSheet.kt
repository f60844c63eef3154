// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: ModalBottomSheetState, rememberModalBottomSheetState, UnstyledModalBottomSheet, Scrim.
package com.composeunstyled

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** A modal sheet moves like a bottom sheet; [SheetDetent.Hidden] is where it is dismissed to. */
typealias ModalBottomSheetState = BottomSheetState

@Composable
fun rememberModalBottomSheetState(
    initialDetent: SheetDetent,
    detents: List<SheetDetent> = listOf(SheetDetent.Hidden, SheetDetent.FullyExpanded),
): ModalBottomSheetState = rememberBottomSheetState(initialDetent, detents)

/** Receiver of a modal sheet's scrim slot. */
class ModalBottomSheetScope internal constructor(
    internal val state: ModalBottomSheetState,
    internal val visibleState: MutableTransitionState<Boolean>,
)

/**
 * While the sheet is not hidden (or its scrim still fades out), shows [scrim] and then the sheet
 * [content] in a layer over the whole window. Escape dismisses the sheet.
 */
@Composable
fun UnstyledModalBottomSheet(
    state: ModalBottomSheetState,
    scrim: @Composable ModalBottomSheetScope.() -> Unit = {},
    content: @Composable BottomSheetScope.() -> Unit,
) {
    val visibleState = remember { MutableTransitionState(false) }
    visibleState.targetState = state.targetDetent != SheetDetent.Hidden
    if (state.currentDetent == SheetDetent.Hidden && !visibleState.targetState && visibleState.isIdle) return
    val scope = remember(state) { ModalBottomSheetScope(state, visibleState) }
    Popup(
        popupPositionProvider = WindowOrigin,
        onDismissRequest = { state.targetDetent = SheetDetent.Hidden },
        properties = PopupProperties(focusable = true),
        onKeyEvent = { event ->
            val escape = event.type == KeyEventType.KeyDown && event.key == Key.Escape
            if (escape) state.targetDetent = SheetDetent.Hidden
            escape
        },
    ) {
        Box(Modifier.fillMaxSize()) {
            scope.scrim()
            UnstyledBottomSheet(state = state, content = content)
        }
    }
}

/** A [color] layer over the window behind the sheet; a click on it dismisses the sheet. */
@Composable
fun ModalBottomSheetScope.Scrim(
    modifier: Modifier = Modifier,
    color: Color,
    enter: EnterTransition = fadeIn(),
    exit: ExitTransition = fadeOut(),
) {
    AnimatedVisibility(visibleState = visibleState, enter = enter, exit = exit) {
        Box(
            modifier
                .fillMaxSize()
                .background(color)
                .clickable(interactionSource = null, indication = null) { state.targetDetent = SheetDetent.Hidden },
        )
    }
}

/** Places a window-sized layer at the window's origin. */
internal object WindowOrigin : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = IntOffset.Zero
}
