// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledSlider.
package com.composeunstyled

import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.Layout
import kotlin.math.roundToInt

/**
 * What the slots of an [UnstyledSlider] read: where the value sits in its range (0 to 1) and
 * whether the slider is being pressed or dragged.
 */
public class SliderState internal constructor(
    public val fraction: Float,
    public val isDragging: Boolean,
    public val isPressed: Boolean,
)

/**
 * A focusable slider. [track] fills the width, centred vertically; [thumb] sits at
 * `fraction × (width − thumb width)`. A press or drag on the slider moves the value to the
 * pointer, the arrow keys step it (by one of [steps] + 1 intervals, or 1% with no steps), and
 * [onValueChangeFinished] follows the end of each gesture or key press. With [steps] the value
 * snaps to the steps. Press, drag and focus go into [interactionSource]; a disabled slider ignores
 * input.
 */
@Composable
public fun UnstyledSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    valueRange: ClosedFloatingPointRange<Float>,
    steps: Int,
    onValueChangeFinished: () -> Unit,
    track: @Composable (SliderState) -> Unit,
    thumb: @Composable (SliderState) -> Unit,
) {
    val span = valueRange.endInclusive - valueRange.start
    val fraction = if (span == 0f) 0f else ((value - valueRange.start) / span).coerceIn(0f, 1f)
    val isPressed by interactionSource.collectIsPressedAsState()
    val isDragging by interactionSource.collectIsDraggedAsState()
    val state = SliderState(fraction, isDragging, isPressed)
    val currentFraction by rememberUpdatedState(fraction)
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    val currentOnValueChangeFinished by rememberUpdatedState(onValueChangeFinished)
    val thumbWidth = remember { mutableIntStateOf(0) }
    // Snaps a fraction to the steps (if any) and reports the value it stands for.
    val setFraction = { target: Float ->
        val clamped = target.coerceIn(0f, 1f)
        val snapped = if (steps > 0) (clamped * (steps + 1)).roundToInt() / (steps + 1f) else clamped
        currentOnValueChange(valueRange.start + snapped * span)
    }
    Layout(
        content = {
            Box { track(state) }
            Box { thumb(state) }
        },
        modifier = modifier
            .progressSemantics(value, valueRange, steps)
            .onKeyEvent { event ->
                val direction = when (event.key) {
                    Key.DirectionRight, Key.DirectionUp -> 1
                    Key.DirectionLeft, Key.DirectionDown -> -1
                    else -> return@onKeyEvent false
                }
                if (!enabled) return@onKeyEvent false
                if (event.type == KeyEventType.KeyDown) {
                    setFraction(currentFraction + direction * (if (steps > 0) 1f / (steps + 1) else 0.01f))
                } else if (event.type == KeyEventType.KeyUp) {
                    currentOnValueChangeFinished()
                }
                true
            }
            .focusable(enabled, interactionSource)
            .pointerInput(enabled, valueRange, steps) {
                if (!enabled) return@pointerInput
                // The thumb's centre follows the pointer, so half a thumb at each end is out of travel.
                val fractionAt = { x: Float ->
                    (x - thumbWidth.intValue / 2f) / (size.width - thumbWidth.intValue).coerceAtLeast(1)
                }
                awaitEachGesture {
                    val down = awaitFirstDown()
                    val press = PressInteraction.Press(down.position)
                    interactionSource.tryEmit(press)
                    var drag: DragInteraction.Start? = null
                    try {
                        setFraction(fractionAt(down.position.x))
                        while (true) {
                            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id }
                            if (change == null || !change.pressed) break
                            if (change.positionChange() != Offset.Zero) {
                                if (drag == null) drag = DragInteraction.Start().also { interactionSource.tryEmit(it) }
                                setFraction(fractionAt(change.position.x))
                                change.consume()
                            }
                        }
                    } finally {
                        drag?.let { interactionSource.tryEmit(DragInteraction.Stop(it)) }
                        interactionSource.tryEmit(PressInteraction.Release(press))
                        currentOnValueChangeFinished()
                    }
                }
            },
    ) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val trackPlaceable = measurables[0].measure(loose.copy(minWidth = constraints.maxWidth))
        val thumbPlaceable = measurables[1].measure(loose)
        thumbWidth.intValue = thumbPlaceable.width
        val width = constraints.maxWidth
        val height = maxOf(trackPlaceable.height, thumbPlaceable.height).coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(width, height) {
            trackPlaceable.place(0, (height - trackPlaceable.height) / 2)
            thumbPlaceable.place(
                (fraction * (width - thumbPlaceable.width)).roundToInt(),
                (height - thumbPlaceable.height) / 2,
            )
        }
    }
}
