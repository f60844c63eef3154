/*
 * Draws a themed tri-state checkbox. A default theme maps control states to property sets. The
 * composable first picks one state from the enabled flag, the live interactions and the value. It
 * then looks up that state's properties and lays any non-null arguments over them. The face
 * properties go to MillenniumCheckFace, while touch height, padding, spacing and label style are
 * settled where they are used. One remembered MutableInteractionSource feeds both the state flags
 * and UnstyledTriStateCheckbox, so pressed, focus and hover reflect this control.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.composeunstyled.LocalTextStyle
import com.composeunstyled.Text
import com.composeunstyled.UnstyledTriStateCheckbox
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.millenniumActionPointer

/**
 * Builds every state's property set from one base set, so states differ only in the fields their
 * copies change.
 */
public fun defaultMillenniumTriStateCheckboxTheme(): MillenniumTriStateCheckboxTheme {
    val default = MillenniumTriStateCheckboxThemeProperties(
        faceShape = RoundedCornerShape(5.dp),
        faceSize = DpSize(22.dp, 22.dp),
        markSize = 16.dp,
        dashSize = DpSize(11.dp, 2.dp),
        faceBorderWidth = 1.dp,
        faceElevation = 0.dp,
        faceAlpha = 1f,
        stateChangeMillis = 120,
        labelStyle = TextStyle(fontWeight = FontWeight.Normal),
        minimumTouchHeight = 44.dp,
        contentPadding = PaddingValues(0.dp),
        contentSpacing = 12.dp,
    )
    // Focus shows as a thicker border, going from 1.dp to 2.dp, with all other fields kept from
    // the base.
    val focused = default.copy(faceBorderWidth = 2.dp)
    val pressed = default.copy(faceElevation = 0.dp)
    // Disabled keeps the base geometry and only fades the face, dropping faceAlpha from 1f to
    // 0.45f.
    val disabled = default.copy(faceAlpha = 0.45f)
    // The seven slots are filled by position, so their order must match
    // MillenniumControlStateProperty's parameters; the last slot also gets a 2.dp border.
    return MillenniumTriStateCheckboxTheme(
        MillenniumControlStateProperty(
            default,
            default,
            focused,
            pressed,
            disabled,
            default,
            default.copy(faceBorderWidth = 2.dp),
        ),
    )
}

@Composable
public fun MillenniumTriStateCheckbox(
    value: ToggleableState,
    onClick: () -> Unit,
    label: String?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    faceBackground: Brush? = null,
    selectedFaceBackground: Brush? = null,
    selectedFaceForeground: Color? = null,
    faceShape: Shape? = null,
    faceSize: DpSize? = null,
    markSize: Dp? = null,
    dashSize: DpSize? = null,
    faceBorderColor: Color? = null,
    faceBorderWidth: Dp? = null,
    faceGlowColor: Color? = null,
    faceElevation: Dp? = null,
    faceAlpha: Float? = null,
    stateChangeMillis: Int? = null,
    labelForeground: Color? = null,
    labelStyle: TextStyle? = null,
    minimumTouchHeight: Dp? = null,
    contentPadding: PaddingValues? = null,
    contentSpacing: Dp? = null,
    theme: MillenniumTriStateCheckboxTheme = MillenniumTheme.triStateCheckboxTheme,
) {
    // Remembered so the same source, and its pressed, focus and hover history, survives
    // recomposition; it is also passed to UnstyledTriStateCheckbox below.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsKeyboardFocusedAsState()
    val isHovered by interactionSource.collectIsHoveredAsState()
    // The first match wins, in this order: Disabled, then Pressed, Focused and Hovered. A checked
    // box that is being hovered therefore resolves to Hovered, not Selected. Indeterminate counts
    // as selected because only Off falls through to Default.
    val controlState = when {
        !enabled -> MillenniumControlState.Disabled
        isPressed -> MillenniumControlState.Pressed
        isFocused -> MillenniumControlState.Focused
        isHovered -> MillenniumControlState.Hovered
        value != ToggleableState.Off -> MillenniumControlState.Selected
        else -> MillenniumControlState.Default
    }
    val checkboxProperties = theme.states.resolve(controlState)
    // Only face fields are overlaid here; layout and label fields are picked as argument-or-state
    // at their point of use.
    val resolvedProperties = checkboxProperties.copy(
        faceBackground = faceBackground ?: checkboxProperties.faceBackground,
        selectedFaceBackground = selectedFaceBackground ?: checkboxProperties.selectedFaceBackground,
        selectedFaceForeground = selectedFaceForeground ?: checkboxProperties.selectedFaceForeground,
        faceShape = faceShape ?: checkboxProperties.faceShape,
        faceSize = faceSize ?: checkboxProperties.faceSize,
        markSize = markSize ?: checkboxProperties.markSize,
        dashSize = dashSize ?: checkboxProperties.dashSize,
        faceBorderColor = faceBorderColor ?: checkboxProperties.faceBorderColor,
        faceBorderWidth = faceBorderWidth ?: checkboxProperties.faceBorderWidth,
        faceGlowColor = faceGlowColor ?: checkboxProperties.faceGlowColor,
        faceElevation = faceElevation ?: checkboxProperties.faceElevation,
        faceAlpha = faceAlpha ?: checkboxProperties.faceAlpha,
        stateChangeMillis = stateChangeMillis ?: checkboxProperties.stateChangeMillis,
    )
    // The label colour comes from the argument first, then from the state's property. If both are
    // null, it falls back to the theme's muted colour when disabled and its text colour otherwise.
    val resolvedLabelColor = labelForeground
        ?: checkboxProperties.labelForeground
        ?: if (controlState == MillenniumControlState.Disabled) {
            MillenniumTheme.colors.muted
        } else {
            MillenniumTheme.colors.text
        }

    UnstyledTriStateCheckbox(
        value,
        onClick,
        modifier
            .millenniumActionPointer(enabled = enabled)
            .heightIn(min = minimumTouchHeight ?: checkboxProperties.minimumTouchHeight),
        enabled,
        interactionSource,
        null,
        label,
    ) {
        Row(
            modifier = Modifier.padding(contentPadding ?: checkboxProperties.contentPadding),
            horizontalArrangement = Arrangement.spacedBy(
                contentSpacing ?: checkboxProperties.contentSpacing,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            MillenniumCheckFace(value, resolvedProperties, controlState)
            // A null or blank label draws no text.
            if (!label.isNullOrBlank()) {
                // The label style is merged onto the inherited style and then its colour is
                // replaced. Any colour set in labelStyle is therefore overridden by
                // resolvedLabelColor.
                CompositionLocalProvider(
                    LocalTextStyle provides LocalTextStyle.current
                        .merge(labelStyle ?: checkboxProperties.labelStyle)
                        .copy(color = resolvedLabelColor),
                ) {
                    Text(label)
                }
            }
        }
    }
}

@Preview
@Composable
private fun MillenniumTriStateCheckboxPreview() {
    // Previews the Indeterminate value, which takes the Selected state when the checkbox is idle.
    MillenniumPreview {
        MillenniumTriStateCheckbox(
            value = ToggleableState.Indeterminate,
            onClick = {},
            label = "Select all",
        )
    }
}
