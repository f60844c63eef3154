// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: SheetDetent, BottomSheetState, rememberBottomSheetState, UnstyledBottomSheet, Sheet, DragIndication.
package com.composeunstyled

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A height a sheet can rest at, worked out from the container's and the sheet's heights in pixels. */
class SheetDetent internal constructor(internal val height: (containerHeight: Float, sheetHeight: Float) -> Float) {
    companion object {
        /** Nothing of the sheet shows. */
        val Hidden = SheetDetent { _, _ -> 0f }

        /** The whole sheet shows, as far as the container allows. */
        val FullyExpanded = SheetDetent { containerHeight, sheetHeight -> minOf(containerHeight, sheetHeight) }
    }
}

/** Where a bottom sheet rests among its [detents], and where it moves to. */
@Stable
class BottomSheetState internal constructor(initialDetent: SheetDetent, internal val detents: List<SheetDetent>) {
    internal var containerHeight by mutableFloatStateOf(0f)
    internal var sheetHeight by mutableFloatStateOf(0f)

    /** How far the sheet shows above the container's bottom edge, in pixels. */
    internal var shown by mutableFloatStateOf(0f)
    internal var scope: CoroutineScope? = null
    private var target by mutableStateOf(initialDetent)

    /** The detent the sheet last came to rest at. */
    var currentDetent by mutableStateOf(initialDetent)
        private set

    /** The detent the sheet rests at or moves to; setting it animates the sheet there. */
    var targetDetent: SheetDetent
        get() = target
        set(value) {
            target = value
            scope?.launch { settle() }
        }

    /** Drags move the sheet down by their delta; animations hold the same lock, so a drag stops them. */
    internal val motion = DraggableState { delta ->
        shown = (shown - delta).coerceIn(0f, detents.maxOf { heightOf(it) })
    }

    private fun heightOf(detent: SheetDetent) = detent.height(containerHeight, sheetHeight)

    internal suspend fun settle() {
        motion.drag { animate(shown, heightOf(target)) { value, _ -> shown = value } }
        currentDetent = target
    }

    /** At the end of a drag the sheet goes to the nearest detent. */
    internal suspend fun release() {
        target = detents.minBy { abs(heightOf(it) - shown) }
        settle()
    }
}

@Composable
fun rememberBottomSheetState(
    initialDetent: SheetDetent,
    detents: List<SheetDetent> = listOf(SheetDetent.Hidden, SheetDetent.FullyExpanded),
): BottomSheetState = remember { BottomSheetState(initialDetent, detents) }

/** Receiver of a bottom sheet's content. */
class BottomSheetScope internal constructor(internal val state: BottomSheetState)

/**
 * A sheet docked to the bottom of the space it fills. [content] is laid out in a region of that
 * size whose top is the sheet's current top edge.
 */
@Composable
fun UnstyledBottomSheet(
    state: BottomSheetState,
    modifier: Modifier = Modifier,
    content: @Composable BottomSheetScope.() -> Unit,
) {
    state.scope = rememberCoroutineScope()
    // A new size moves the sheet to its target detent's new height.
    LaunchedEffect(state, state.containerHeight, state.sheetHeight) { state.settle() }
    val scope = remember(state) { BottomSheetScope(state) }
    Box(modifier.fillMaxSize().onSizeChanged { state.containerHeight = it.height.toFloat() }) {
        Box(Modifier.fillMaxSize().offset { IntOffset(0, (state.containerHeight - state.shown).roundToInt()) }) {
            scope.content()
        }
    }
}

/** The sheet body: it measures the sheet's height and can be dragged between the detents. */
@Composable
fun BottomSheetScope.Sheet(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Box(
        Modifier
            .onSizeChanged { state.sheetHeight = it.height.toFloat() }
            .draggable(state.motion, Orientation.Vertical, onDragStopped = { state.release() })
            .then(modifier),
    ) { content() }
}

/** The sheet's handle; it reports hover and press into [interactionSource]. */
@Composable
fun DragIndication(
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    Box(
        modifier
            .hoverable(interactionSource)
            .pointerInput(interactionSource) {
                detectTapGestures(onPress = { offset ->
                    val press = PressInteraction.Press(offset)
                    interactionSource.emit(press)
                    interactionSource.emit(if (tryAwaitRelease()) PressInteraction.Release(press) else PressInteraction.Cancel(press))
                })
            },
    )
}
