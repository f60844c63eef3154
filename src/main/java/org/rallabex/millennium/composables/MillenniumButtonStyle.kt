/*
 * Names the four visual variants a button can take.
 */
package org.rallabex.millennium.composables

enum class MillenniumButtonStyle {
    Primary,
    Secondary,
    Quiet,
    Danger,
}
