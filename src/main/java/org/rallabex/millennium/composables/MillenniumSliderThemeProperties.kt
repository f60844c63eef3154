package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * All magic numbers and colors that compose a slider, bundled in one value.
 *
 * @property trackBackground Paints the inactive portion of the rail.
 * @property activeTrackBackground Paints the filled portion of the rail.
 * @property thumbBackground Paints the thumb itself.
 * @property trackShape Outline applied to the track.
 * @property thumbShape Outline applied to the thumb.
 * @property trackHeight Total rail thickness (dp).
 * @property thumbSize Resting thumb diameter (dp).
 * @property activeThumbSize Thumb diameter while active (dp).
 * @property touchTargetHeight Height of the pointer-input bounding box (dp).
 * @property trackBorderColor Optional rim color around the track.
 * @property trackBorderWidth Width of the track rim.
 * @property thumbBorderColor Optional rim color around the thumb.
 * @property thumbBorderWidth Width of the thumb rim.
 * @property thumbElevation Thumb shadow elevation.
 * @property thumbGlowColor Optional glow tint of the thumb.
 * @property stateAnimationMillis Duration of state transitions.
 * @property alpha Whole-slider opacity. Defaults to 1.0 (fully opaque).
 * @property thumbBottomRimColor Optional color of the thumb's bottom rim.
 * @property trackInsetShadeColor Optional shade drawn inside the track.
 */
@Immutable
data class MillenniumSliderThemeProperties(
    val trackBackground: Brush? = null,
    val activeTrackBackground: Brush? = null,
    val thumbBackground: Brush? = null,
    val trackShape: Shape,
    val thumbShape: Shape,
    val trackHeight: Dp,
    val thumbSize: Dp,
    val activeThumbSize: Dp,
    val touchTargetHeight: Dp,
    val trackBorderColor: Color? = null,
    val trackBorderWidth: Dp,
    val thumbBorderColor: Color? = null,
    val thumbBorderWidth: Dp,
    val thumbElevation: Dp,
    val thumbGlowColor: Color? = null,
    val stateAnimationMillis: Int,
    val alpha: Float = 1f,
    val thumbBottomRimColor: Color? = null,
    val trackInsetShadeColor: Color? = null
)
