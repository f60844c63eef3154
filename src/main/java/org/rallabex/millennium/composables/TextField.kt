package org.rallabex.millennium.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composeunstyled.Text
import com.composeunstyled.TextInput
import com.composeunstyled.UnstyledTextField
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSurface

/** Default [MillenniumTextFieldTheme] with per-state metrics and text styles. */
fun defaultMillenniumTextFieldTheme(): MillenniumTextFieldTheme {
    // Shared base for every state; each state below either reuses it or changes a single property.
    val root = MillenniumTextFieldThemeProperties(
        shape = RoundedCornerShape(7.dp),
        textStyle = TextStyle(fontSize = 14.sp, lineHeight = 21.sp),
        labelStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium),
        placeholderStyle = TextStyle(fontSize = 14.sp, lineHeight = 21.sp),
        errorStyle = TextStyle(fontSize = 12.sp, lineHeight = 17.sp),
        borderWidth = 1.dp,
        minimumHeight = 52.dp,
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 14.dp),
        contentSpacing = 8.dp,
        stateAnimationMillis = 130,
    )
    // Focused and keyboard-focused states thicken the border from 1 dp to 2 dp, and Disabled sets
    // alpha to 0.45; hovered, pressed and error differ only by the colors chosen in
    // MillenniumTextField.
    return MillenniumTextFieldTheme(
        MillenniumControlStateProperty(
            default = root,
            hovered = root,
            focused = root.copy(borderWidth = 2.dp),
            pressed = root,
            disabled = root.copy(alpha = 0.45f),
            error = root,
        ),
    )
}

/**
 * Styled text field with a bevel surface for every state and explicit label,
 * placeholder, text, cursor, selection, and error-text colors. [enabled] owns
 * editing and disabled styling, [error] selects the error state, and hover,
 * press and keyboard focus are detected from the wrapped interaction source.
 *
 * @param state Required composeunstyled text state.
 * @param label Optional visible label above the input.
 * @param modifier Modifier applied to the text field.
 * @param placeholder Placeholder text shown in the input.
 * @param enabled Controls input acceptance and disabled styling.
 * @param error Optional validation message displayed below the input.
 * @param leadingIcon Optional content drawn before the input, inside the surface.
 * @param trailingIcon Optional content drawn after the input, inside the surface.
 * @param foreground Explicit input text color, independent of theme state.
 * @param placeholderColor Explicit placeholder color, independent of theme state.
 * @param cursorColor Explicit cursor color, independent of theme state.
 * @param selectionColor Explicit text-selection color, independent of theme state.
 * @param errorColor Explicit error-text color, independent of theme state.
 * @param borderColor Explicit border color, independent of theme state.
 * @param borderWidth Explicit border width in [Dp].
 * @param minimumHeight Explicit minimum input height in [Dp].
 * @param contentPadding Explicit text padding inside the input surface.
 * @param contentSpacing Explicit vertical spacing between label, input, and error text.
 * @param stateAnimationMillis Explicit interaction-state transition duration.
 * @param insetShadeColor Explicit inset shade color for the bevel depth.
 * @param innerGlowColor Explicit inner glow color of the surface.
 * @param bottomRimColor Explicit bottom rim highlight color.
 * @param alpha Explicit global input alpha multiplier.
 * @param theme Per-state Millennium text-field defaults.
 */
@Composable
fun MillenniumTextField(
    state: TextFieldState,
    label: String? = null,
    modifier: Modifier = Modifier,
    placeholder: String? = "",
    enabled: Boolean = true,
    error: String? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    background: Brush? = null,
    shape: Shape? = null,
    textStyle: TextStyle? = null,
    labelStyle: TextStyle? = null,
    placeholderStyle: TextStyle? = null,
    errorStyle: TextStyle? = null,
    foreground: Color? = null,
    placeholderColor: Color? = null,
    cursorColor: Color? = null,
    selectionColor: Color? = null,
    errorColor: Color? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    minimumHeight: Dp? = null,
    contentPadding: PaddingValues? = null,
    contentSpacing: Dp? = null,
    stateAnimationMillis: Int? = null,
    insetShadeColor: Color? = null,
    innerGlowColor: Color? = null,
    bottomRimColor: Color? = null,
    alpha: Float? = null,
    theme: MillenniumTextFieldTheme = MillenniumTheme.textFieldTheme,
) {
    // One source is shared by the text field and the surface's hoverable, so hover on the surface
    // and press or focus from the input all feed the single state chosen below.
    val interactionSource = remember { MutableInteractionSource() }
    // The Focused state is driven by collectIsKeyboardFocusedAsState, not by plain focus
    // collection.
    val focused by interactionSource.collectIsKeyboardFocusedAsState()
    val hovered by interactionSource.collectIsHoveredAsState()
    val pressed by interactionSource.collectIsPressedAsState()
    // Order sets precedence: disabled beats error, and error beats every interaction state, so an
    // invalid field keeps its error styling while pressed, focused or hovered.
    val controlState = when {
        !enabled -> MillenniumControlState.Disabled
        error != null -> MillenniumControlState.Error
        pressed -> MillenniumControlState.Pressed
        focused -> MillenniumControlState.Focused
        hovered -> MillenniumControlState.Hovered
        else -> MillenniumControlState.Default
    }
    // Every value below falls back in the same order: explicit argument, then the resolved state's
    // property, then a theme color.
    val p = theme.states.resolve(controlState)
    val colors = MillenniumTheme.colors
    val resolvedTextStyle = textStyle ?: p.textStyle
    // A color set on the text style is used only when neither the argument nor the state supplies
    // one; Color.Unspecified counts as unset. The muted fallback applies only in the Disabled
    // state.
    val resolvedForeground = foreground ?: p.foreground ?: resolvedTextStyle.color.takeIf {
        it != Color.Unspecified
    } ?: if (controlState == MillenniumControlState.Disabled) colors.muted else colors.text
    val resolvedPlaceholderStyle = placeholderStyle ?: p.placeholderStyle
    val resolvedPlaceholderColor = placeholderColor ?: p.placeholderColor ?: resolvedPlaceholderStyle.color.takeIf {
        it != Color.Unspecified
    } ?: colors.muted
    val resolvedCursorColor = cursorColor ?: p.cursorColor ?: colors.accent
    // The selection fallback is the accent color at 25% alpha.
    val resolvedSelectionColor = selectionColor ?: p.selectionColor ?: colors.accent.copy(alpha = 0.25f)
    val resolvedErrorColor = errorColor ?: p.errorColor ?: colors.danger
    // An explicit borderColor replaces the per-state color for every state, including Error.
    val targetBorder = borderColor ?: p.borderColor ?: when (controlState) {
        MillenniumControlState.Focused, MillenniumControlState.Hovered, MillenniumControlState.Pressed -> colors.accent
        MillenniumControlState.Error -> colors.danger
        else -> colors.border
    }
    // The border color animates between states over the same duration as the interaction surface.
    val border by animateColorAsState(
        targetValue = targetBorder,
        animationSpec = tween(stateAnimationMillis ?: p.stateAnimationMillis),
    )
    // Alpha is applied to the whole field, so the label and error text fade with the input.
    UnstyledTextField(
        state = state,
        modifier = modifier.alpha(alpha ?: p.alpha),
        enabled = enabled,
        label = label,
        lineLimits = TextFieldLineLimits.SingleLine,
        cursorBrush = SolidColor(resolvedCursorColor),
        selectionColors = TextSelectionColors(resolvedCursorColor, resolvedSelectionColor),
        textStyle = resolvedTextStyle.copy(color = resolvedForeground),
        interactionSource = interactionSource,
    ) {
        // Spacing applies only between the children that are drawn, so a field with no label and
        // no error adds none.
        Column(verticalArrangement = Arrangement.spacedBy(contentSpacing ?: p.contentSpacing)) {
            // A null or blank label draws no Text here, but the label is still passed to
            // UnstyledTextField.
            label?.takeIf(String::isNotBlank)?.let {
                Text(
                    text = it,
                    style = (labelStyle ?: p.labelStyle).copy(color = resolvedForeground),
                )
            }
            // Hover is tracked only while enabled; a disabled field resolves to Disabled
            // regardless.
            Box(
                modifier = Modifier
                    .hoverable(interactionSource, enabled)
                    .fillMaxWidth()
                    .heightIn(min = minimumHeight ?: p.minimumHeight)
                    .millenniumSurface(
                        background = background ?: p.background ?: millenniumBevelBrush(colors, inset = true),
                        shape = shape ?: p.shape,
                        borderColor = border,
                        borderWidth = borderWidth ?: p.borderWidth,
                        innerGlowColor = innerGlowColor ?: p.innerGlowColor ?: colors.border.copy(alpha = 0.4f),
                        bottomRimColor = bottomRimColor ?: p.bottomRimColor ?: colors.highlight.copy(alpha = 0.80f),
                        insetShadeColor = insetShadeColor ?: p.insetShadeColor ?: colors.text.copy(alpha = 0.09f),
                    )
                    .millenniumInteractionSurface(controlState, shape ?: p.shape, animationMillis = stateAnimationMillis ?: p.stateAnimationMillis),
                contentAlignment = Alignment.CenterStart,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(contentPadding ?: p.contentPadding),
                    horizontalArrangement = Arrangement.spacedBy(contentSpacing ?: p.contentSpacing),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    leadingIcon?.invoke()
                    // Padding is applied inside the surface, so the minimum height and the padding
                    // together set the text's inset.
                    TextInput(
                        modifier = Modifier.weight(1f),
                        placeholder = {
                            Text(
                                text = placeholder.orEmpty(),
                                style = resolvedPlaceholderStyle.copy(color = resolvedPlaceholderColor),
                                color = resolvedPlaceholderColor,
                            )
                        },
                    )
                    trailingIcon?.invoke()
                }
            }
            // Any non-null error both switches the state to Error and shows this text below the
            // input.
            error?.let {
                Text(
                    text = it,
                    style = (errorStyle ?: p.errorStyle).copy(color = resolvedErrorColor),
                    color = resolvedErrorColor,
                )
            }
        }
    }
}

/**
 * Preview of a filled field with a label at 420 dp width.
 */
@Preview
@Composable private fun MillenniumTextFieldPreview() = MillenniumPreview {
    MillenniumTextField(
        state = rememberTextFieldState("Arcade Dawn"),
        modifier = Modifier.width(420.dp),
        label = "PLAYLIST",
        placeholder = "Playlist name",
    )
}
