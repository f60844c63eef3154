// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledDrawerState, DrawerSnapPoints, DrawerSnapPoint, DrawerPlacement, DrawerPresentation, UnstyledDrawer, Overlay, Viewport, Panel.
package com.composeunstyled

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** The window edge a drawer comes in from. */
enum class DrawerPlacement { Start, End, Top, Bottom }

/** How a drawer is shown: Modal puts it over the page, behind an overlay. */
enum class DrawerPresentation { Modal }

/** How much of the drawer's panel shows at a snap point. */
class DrawerSnapPoint internal constructor(internal val fraction: Float) {
    companion object {
        /** Nothing shows. */
        val zero = DrawerSnapPoint(0f)

        /** The whole panel shows. */
        val contentSize = DrawerSnapPoint(1f)
    }
}

/** The snap point of each drawer value, set with [at] in [build]. */
class DrawerSnapPoints<T>(build: DrawerSnapPoints<T>.() -> Unit) {
    internal val points = LinkedHashMap<T, DrawerSnapPoint>()

    fun at(value: T, point: DrawerSnapPoint) {
        points[value] = point
    }

    init {
        build()
    }
}

/**
 * The value a drawer rests at or moves to. Moves to a zero snap point run [dismissAnimationSpec],
 * other moves [animationSpec].
 */
@Stable
class UnstyledDrawerState<T>(
    initialValue: T,
    private val snapPoints: DrawerSnapPoints<T>,
    private val animationSpec: AnimationSpec<Float> = spring(),
    private val dismissAnimationSpec: AnimationSpec<Float> = animationSpec,
) {
    private var targetValue by mutableStateOf(initialValue)

    /** How much of the panel shows, from 0 to 1. */
    internal var shown by mutableFloatStateOf(fractionOf(initialValue))
    internal var panelSize by mutableFloatStateOf(0f)
    internal val isOpening by derivedStateOf { fractionOf(targetValue) > 0f }
    internal val isVisible by derivedStateOf { shown > 0f || isOpening }

    /** Drags move the panel by their delta in pixels; animations hold the same lock, so a drag stops them. */
    internal val motion = DraggableState { delta ->
        shown = (shown + delta / panelSize.coerceAtLeast(1f)).coerceIn(0f, 1f)
    }

    private fun fractionOf(value: T) = snapPoints.points[value]?.fraction ?: 0f

    suspend fun setTargetValue(value: T) {
        targetValue = value
        val to = fractionOf(value)
        motion.drag {
            animate(shown, to, animationSpec = if (to == 0f) dismissAnimationSpec else animationSpec) { fraction, _ -> shown = fraction }
        }
    }

    /** At the end of a drag the panel goes to the nearest snap point. */
    internal suspend fun settle() = setTargetValue(snapPoints.points.keys.minBy { abs(fractionOf(it) - shown) })

    internal suspend fun dismiss() {
        setTargetValue(snapPoints.points.keys.firstOrNull { fractionOf(it) == 0f } ?: return)
    }
}

/** Receiver of a drawer's overlay and content slots. */
class DrawerScope internal constructor(
    internal val state: UnstyledDrawerState<*>,
    internal val placement: DrawerPlacement,
    internal val coroutineScope: CoroutineScope,
)

/**
 * While the drawer shows any of its panel (or moves to do so), shows [overlay] and then [content]
 * in a layer over the whole window. Escape dismisses the drawer.
 */
@Composable
fun <T> UnstyledDrawer(
    state: UnstyledDrawerState<T>,
    placement: DrawerPlacement = DrawerPlacement.Start,
    @Suppress("UNUSED_PARAMETER") presentation: DrawerPresentation = DrawerPresentation.Modal,
    overlay: @Composable DrawerScope.() -> Unit = {},
    content: @Composable DrawerScope.() -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    if (!state.isVisible) return
    val scope = remember(state, placement) { DrawerScope(state, placement, coroutineScope) }
    Popup(
        popupPositionProvider = WindowOrigin,
        onDismissRequest = { coroutineScope.launch { state.dismiss() } },
        properties = PopupProperties(focusable = true),
        onKeyEvent = { event ->
            val escape = event.type == KeyEventType.KeyDown && event.key == Key.Escape
            if (escape) coroutineScope.launch { state.dismiss() }
            escape
        },
    ) {
        Box(Modifier.fillMaxSize()) {
            scope.overlay()
            scope.content()
        }
    }
}

/** Fills the window behind the panel, faded in and out; a click on it dismisses the drawer. */
@Composable
fun DrawerScope.Overlay(
    modifier: Modifier = Modifier,
    enter: EnterTransition = fadeIn(),
    exit: ExitTransition = fadeOut(),
    content: @Composable () -> Unit,
) {
    val visibleState = remember { MutableTransitionState(false) }
    visibleState.targetState = state.isOpening
    AnimatedVisibility(visibleState = visibleState, enter = enter, exit = exit) {
        Box(
            modifier
                .fillMaxSize()
                .clickable(interactionSource = null, indication = null) { coroutineScope.launch { state.dismiss() } },
        ) { content() }
    }
}

/** The area the panel sits in, against the placement's edge. */
@Composable
fun DrawerScope.Viewport(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val alignment = when (placement) {
        DrawerPlacement.Start -> Alignment.CenterStart
        DrawerPlacement.End -> Alignment.CenterEnd
        DrawerPlacement.Top -> Alignment.TopCenter
        DrawerPlacement.Bottom -> Alignment.BottomCenter
    }
    Box(modifier, contentAlignment = alignment) { content() }
}

/** The panel: it slides in from the placement's edge as far as the state shows it, and can be dragged. */
@Composable
fun DrawerScope.Panel(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val horizontal = placement == DrawerPlacement.Start || placement == DrawerPlacement.End
    // Start and Top panels hide towards negative offsets, End and Bottom ones towards positive.
    val sign = if (placement == DrawerPlacement.Start || placement == DrawerPlacement.Top) -1f else 1f
    Box(
        Modifier
            .onSizeChanged { state.panelSize = (if (horizontal) it.width else it.height).toFloat() }
            .offset {
                val hidden = (sign * (1f - state.shown) * state.panelSize).roundToInt()
                if (horizontal) IntOffset(hidden, 0) else IntOffset(0, hidden)
            }
            .draggable(
                state = state.motion,
                orientation = if (horizontal) Orientation.Horizontal else Orientation.Vertical,
                reverseDirection = sign > 0f,
                onDragStopped = { state.settle() },
            )
            .then(modifier),
    ) { content() }
}
