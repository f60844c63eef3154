package org.rallabex.millennium.theme

import androidx.compose.runtime.Immutable

/**
 * Color schemes for Millennium theming.
 *
 * Each scheme provides both light and dark variants.
 */
@Immutable
data class MillenniumColorSchemes(
    val light: MillenniumColors = MillenniumLightColors,
    val dark: MillenniumColors = MillenniumDarkColors,
    val orangeLight: MillenniumColors = MillenniumOrangeLightColors,
    val orangeDark: MillenniumColors = MillenniumOrangeDarkColors,
    val limeLight: MillenniumColors = MillenniumLimeLightColors,
    val limeDark: MillenniumColors = MillenniumLimeDarkColors,
)
