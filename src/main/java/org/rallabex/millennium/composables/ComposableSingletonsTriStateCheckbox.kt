/*
 * Keeps a composable lambda that draws a MillenniumTriStateCheckbox with a fixed indeterminate
 * value and label.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.state.ToggleableState

/**
 * The value is a constant and onClick does nothing, so clicks never change it.
 */
val triStateCheckboxLambda: @Composable (() -> Unit) = {
    MillenniumTriStateCheckbox(
        value = ToggleableState.Indeterminate,
        onClick = { },
        label = "Select the collection"
    )
}
