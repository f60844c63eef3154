package org.rallabex.millennium.theme

import androidx.compose.runtime.Immutable

/**
 * Color schemes for Millennium theming.
 *
 * Each scheme provides both light and dark variants.
 */
@Immutable
data class MillenniumColorSchemes(
    val light: MillenniumColors = millenniumLightColors,
    val dark: MillenniumColors = millenniumDarkColors,
    val orangeLight: MillenniumColors = millenniumOrangeLightColors,
    val orangeDark: MillenniumColors = millenniumOrangeDarkColors,
    val limeLight: MillenniumColors = millenniumLimeLightColors,
    val limeDark: MillenniumColors = millenniumLimeDarkColors,
)
