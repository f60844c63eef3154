/*
 * Supplies a Compose indication factory whose nodes add no press or focus feedback. Each create
 * call builds a new node holding the interaction source, and the factory equals only itself.
 */
package org.rallabex.millennium.theme

import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode

internal object DefaultDebugIndication : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode {
        return DefaultDebugIndicationInstance(interactionSource)
    }

    /**
     * A fixed hash agrees with identity equality, because the object has one instance.
     */
    override fun hashCode(): Int {
        return -1
    }

    override fun equals(other: Any?): Boolean = other === this

    private class DefaultDebugIndicationInstance(
        private val interactionSource: InteractionSource
    ) : Modifier.Node(), DrawModifierNode {
        /**
         * Nothing is collected from the interaction source, so interactions never cause a redraw.
         */
        override fun onAttach() {}

        // Draws only the content; no indication overlay is added.
        override fun ContentDrawScope.draw() {
            drawContent()
        }
    }
}
