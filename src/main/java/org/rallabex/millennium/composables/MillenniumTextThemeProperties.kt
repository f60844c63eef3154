package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle

@Immutable
data class MillenniumTextThemeProperties(
    val body: TextStyle,
    val label: TextStyle,
    val button: TextStyle,
    val title: TextStyle,
    val headline: TextStyle,
    val caption: TextStyle,
    val avatar: TextStyle,
)
