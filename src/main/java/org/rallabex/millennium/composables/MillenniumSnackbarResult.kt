package org.rallabex.millennium.composables

/**
 * Represents the state of the snackbar after it is dismissed.
 */
enum class MillenniumSnackbarResult {
    /**
     * Value that showSnackbar returns once its snackbar is gone.
     */
    Dismissed,
    ActionPerformed,
}
