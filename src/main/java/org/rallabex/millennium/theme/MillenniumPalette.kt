package org.rallabex.millennium.theme

/** Millennium palettes selectable in the theme config. */
enum class MillenniumPalette { Blue, Orange, Lime }
