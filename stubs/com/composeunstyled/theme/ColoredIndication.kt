// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: ColoredIndication.
package com.composeunstyled.theme

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import kotlinx.coroutines.launch

/**
 * Draws a tint over the content while it is hovered, focused, pressed or dragged (the latest
 * interaction picks the color), fading in with [showAnimationSpec] and out with [hideAnimationSpec].
 */
public data class ColoredIndication(
    val hoveredColor: Color,
    val focusedColor: Color,
    val pressedColor: Color,
    val draggedColor: Color,
    val showAnimationSpec: AnimationSpec<Float>,
    val hideAnimationSpec: AnimationSpec<Float>,
) : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode = TintNode(interactionSource)

    private inner class TintNode(private val interactionSource: InteractionSource) : Modifier.Node(), DrawModifierNode {
        private val level = Animatable(0f)
        private var color by mutableStateOf(Color.Transparent)

        override fun onAttach() {
            coroutineScope.launch {
                val active = mutableListOf<Interaction>()
                interactionSource.interactions.collect { interaction ->
                    when (interaction) {
                        is HoverInteraction.Enter, is FocusInteraction.Focus,
                        is PressInteraction.Press, is DragInteraction.Start -> active += interaction
                        is HoverInteraction.Exit -> active -= interaction.enter
                        is FocusInteraction.Unfocus -> active -= interaction.focus
                        is PressInteraction.Release -> active -= interaction.press
                        is PressInteraction.Cancel -> active -= interaction.press
                        is DragInteraction.Stop -> active -= interaction.start
                        is DragInteraction.Cancel -> active -= interaction.start
                    }
                    val latest = active.lastOrNull()
                    if (latest != null) {
                        color = when (latest) {
                            is HoverInteraction.Enter -> hoveredColor
                            is FocusInteraction.Focus -> focusedColor
                            is PressInteraction.Press -> pressedColor
                            else -> draggedColor
                        }
                    }
                    launch {
                        level.animateTo(
                            if (latest != null) 1f else 0f,
                            if (latest != null) showAnimationSpec else hideAnimationSpec,
                        )
                    }
                }
            }
        }

        override fun ContentDrawScope.draw() {
            drawContent()
            if (level.value > 0f) drawRect(color.copy(alpha = color.alpha * level.value))
        }
    }
}
