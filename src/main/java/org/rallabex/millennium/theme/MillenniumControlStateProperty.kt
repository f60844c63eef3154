/*
 * Stores one value per control state, and any state left unset copies the default. resolve picks
 * the value for a given state. The companion builds instances from one shared value or from a
 * function of the state.
 */
package org.rallabex.millennium.theme

import androidx.compose.runtime.Immutable

/** Resolves a value for the current control state while providing a complete fallback. */
@Immutable
data class MillenniumControlStateProperty<T>(
    val default: T,
    val hovered: T = default,
    val focused: T = default,
    val pressed: T = default,
    val disabled: T = default,
    val selected: T = default,
    val error: T = default,
) {
    /**
     * The when covers every enum entry, so a new MillenniumControlState entry stops compilation
     * here until it is handled. Example: default = 1 and pressed = 2 resolves Hovered to 1.
     */
    fun resolve(state: MillenniumControlState): T = when (state) {
        MillenniumControlState.Default -> default
        MillenniumControlState.Hovered -> hovered
        MillenniumControlState.Focused -> focused
        MillenniumControlState.Pressed -> pressed
        MillenniumControlState.Disabled -> disabled
        MillenniumControlState.Selected -> selected
        MillenniumControlState.Error -> error
    }

    companion object {
        fun <T> all(value: T): MillenniumControlStateProperty<T> = MillenniumControlStateProperty(default = value)

        /**
         * Calls stateCb once for each of the seven states when the object is built; resolve never
         * calls it again.
         */
        fun <T> resolveWith(stateCb: (MillenniumControlState) -> T): MillenniumControlStateProperty<T> =
            MillenniumControlStateProperty(
                default = stateCb(MillenniumControlState.Default),
                hovered = stateCb(MillenniumControlState.Hovered),
                focused = stateCb(MillenniumControlState.Focused),
                pressed = stateCb(MillenniumControlState.Pressed),
                disabled = stateCb(MillenniumControlState.Disabled),
                selected = stateCb(MillenniumControlState.Selected),
                error = stateCb(MillenniumControlState.Error),
            )
    }
}
