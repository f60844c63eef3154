package org.rallabex.millennium.composables

import androidx.compose.animation.core.MutableTransitionState

/** Updates the animated autocomplete-menu visibility target state. */
internal suspend fun syncMenuVisibility(
    menuVisibility: MutableTransitionState<Boolean>,
    menuOpen: Boolean,
) {
    // Only the target is set, so the transition animates. currentState catches up when it
    // finishes.
    menuVisibility.targetState = menuOpen
}
