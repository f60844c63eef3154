/*
 * Offers four icon button styles, from Primary through Danger.
 */
package org.rallabex.millennium.composables

enum class MillenniumIconButtonStyle {
    Primary,
    Secondary,
    Quiet,
    Danger,
}
