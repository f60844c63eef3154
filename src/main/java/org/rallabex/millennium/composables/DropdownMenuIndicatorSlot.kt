/*
 * Provides the animated indicator slot that checkbox items use in their leading position, plus an
 * IDE preview of the dropdown menu. The slot holds a fixed square while AnimatedVisibility scales
 * and fades its content. Toggling visible runs the enter or exit animation without changing the
 * layout.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import org.rallabex.millennium.theme.MillenniumPreview

/** Indicator slot: a fixed-size centered box whose content scales and fades in and out. */
@Composable
internal fun DropdownIndicatorSlot(
    visible: Boolean,
    size: Dp,
    content: @Composable () -> Unit,
) {
    // The fixed size keeps the slot's space while the content is hidden, so neighbors don't shift
    // as it appears or disappears.
    Box(
        modifier = Modifier.size(size),
        contentAlignment = Alignment.Center,
    ) {
        // Entry springs up from 40% scale with damping 0.6, below 1, so it briefly overshoots full
        // size. Exit shrinks back to 40% on the default spec, with no bounce.
        AnimatedVisibility(
            visible = visible,
            enter =
                scaleIn(
                    animationSpec = spring(dampingRatio = 0.6f, stiffness = Spring.StiffnessMedium),
                    initialScale = 0.4f,
                ) +
                    fadeIn(initialAlpha = 0f),
            exit =
                scaleOut(targetScale = 0.4f) +
                    fadeOut(targetAlpha = 0f),
        ) {
            // AnimatedVisibility composes the content only while visible or while the exit
            // animation runs. Once the exit finishes, the content leaves composition.
            content()
        }
    }
}

/**
 * IDE-only preview. It renders ComposableSingletonsDropdownMenu.dropdownMenuPreview inside the
 * MillenniumPreview wrapper.
 */
@Preview
@Composable
private fun MillenniumDropdownMenuPreview() {
    MillenniumPreview {
        ComposableSingletonsDropdownMenu.dropdownMenuPreview()
    }
}
