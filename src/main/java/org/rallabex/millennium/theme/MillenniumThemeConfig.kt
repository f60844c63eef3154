package org.rallabex.millennium.theme

/** Immutable theme input for Millennium. */
data class MillenniumThemeConfig(
    val colorSchemes: MillenniumColorSchemes = MillenniumColorSchemes(),
    val light: MillenniumThemeComponents = MillenniumLightThemeComponents,
    val dark: MillenniumThemeComponents = MillenniumDarkThemeComponents,
    val themeTransitionMillis: Int = 180,
    val extensions: Map<String, Any?> = emptyMap(),
    val palette: MillenniumPalette = MillenniumPalette.Blue,
)
