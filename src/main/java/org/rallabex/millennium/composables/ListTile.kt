package org.rallabex.millennium.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composeunstyled.UnstyledButton
import org.rallabex.millennium.theme.MillenniumColors
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSelectedGelBrush
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Creates list tile theme defaults.
 *
 * @return The default list tile theme.
 */
fun defaultMillenniumListTileTheme() = run {
	val properties = MillenniumListTileThemeProperties(
		titleStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp),
		subtitleStyle =
			TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, lineHeight = 16.sp),
		shape = RoundedCornerShape(10.dp),
		contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
		minimumHeight = 56.dp,
		leadingSpacing = 12.dp,
		trailingSpacing = 12.dp,
		titleSpacing = 2.dp,
		borderWidth = 0.dp,
	)
	// Pressed and error states widen the border to 2 dp; disabled keeps the geometry and only
	// lowers alpha.
	MillenniumListTileTheme(
		MillenniumControlStateProperty(
			default = properties,
			hovered = properties,
			pressed = properties.copy(borderWidth = 2.dp),
			focused = properties,
			disabled = properties.copy(alpha = 0.45f),
			selected = properties,
			error = properties.copy(borderWidth = 2.dp),
		),
	)
}

/**
 * Resolves a list tile state from row-level interaction input.
 *
 * @param enabled Whether the tile is enabled.
 * @param clickable Whether the tile can receive action input.
 * @param pressed Whether the row surface is pressed.
 * @param focused Whether keyboard focus is inside the row.
 * @param hovered Whether the pointer is over the row surface.
 * @param selected Whether the row is selected.
 * @return The control state that should drive tile styling.
 */
internal fun listTileControlState(
	enabled: Boolean,
	clickable: Boolean,
	pressed: Boolean,
	focused: Boolean,
	hovered: Boolean,
	selected: Boolean,
): MillenniumControlState =
	when {
		// Order sets precedence: disabled beats everything, and pressed, focused and hovered apply
		// only to clickable rows. Selected sits below them so a selected row still reacts to
		// interaction; Error is never returned here.
		!enabled -> MillenniumControlState.Disabled
		clickable && pressed -> MillenniumControlState.Pressed
		clickable && focused -> MillenniumControlState.Focused
		clickable && hovered -> MillenniumControlState.Hovered
		selected -> MillenniumControlState.Selected
		else -> MillenniumControlState.Default
	}

/**
 * Resolves the background for one list tile state.
 *
 * @param colors Active Millennium palette.
 * @param selected Whether the tile is selected.
 * @param state Current interaction state.
 * @param selectedGelStrength Base emphasis of the selected gel.
 * @return A Brush suitable for the row surface.
 */
internal fun listTileBackground(
	colors: MillenniumColors,
	selected: Boolean,
	state: MillenniumControlState,
	selectedGelStrength: Float,
): Brush {
	// A selected row ignores the error tint and always uses the gel, adjusted by interaction
	// state.
	if (selected) {
		val selectedStrength =
			when (state) {
				// Emphasis is added to the base strength; with a base of 0.5, pressed gives 0.65,
				// hovered or focused 0.58 and disabled 0.3.
				MillenniumControlState.Pressed -> selectedGelStrength + 0.15f
				MillenniumControlState.Hovered,
				MillenniumControlState.Focused -> selectedGelStrength + 0.08f
				MillenniumControlState.Disabled -> selectedGelStrength * 0.6f
				else -> selectedGelStrength
			}
		return millenniumSelectedGelBrush(colors, selectedStrength)
	}
	// Only unselected rows reach this branch; Default and Disabled fall to a transparent gradient,
	// leaving the row unfilled.
	return when (state) {
		MillenniumControlState.Pressed -> {
			Brush.verticalGradient(
				listOf(colors.accent.copy(alpha = 0.16f), colors.accent.copy(alpha = 0.09f)),
			)
		}
		MillenniumControlState.Hovered -> {
			Brush.verticalGradient(
				listOf(colors.accent.copy(alpha = 0.10f), colors.accent.copy(alpha = 0.05f)),
			)
		}
		MillenniumControlState.Focused -> {
			Brush.verticalGradient(
				listOf(colors.accent.copy(alpha = 0.12f), colors.accent.copy(alpha = 0.06f)),
			)
		}
		MillenniumControlState.Error -> {
			Brush.verticalGradient(
				listOf(colors.danger.copy(alpha = 0.14f), colors.danger.copy(alpha = 0.08f)),
			)
		}
		else -> Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))
	}
}

/**
 * Composes a Millennium-styled list row.
 *
 * @param modifier Modifier applied to the row surface.
 * @param leading Optional leading icon, avatar, or spacer composable.
 * @param title Primary row content.
 * @param subtitle Optional secondary row content.
 * @param trailing Optional trailing icon, count, or value composable.
 * @param selected Whether the row is selected.
 * @param enabled Whether the row can be clicked.
 * @param onClick Optional click handler.
 * @param onRightClick Optional secondary-click handler that receives the pointer position in dp.
 * @param titleStyle Optional primary text style override.
 * @param subtitleStyle Optional secondary text style override.
 * @param titleForeground Optional unselected primary text color override.
 * @param subtitleForeground Optional unselected secondary text color override.
 * @param selectedTitleForeground Optional selected primary text color override.
 * @param selectedSubtitleForeground Optional selected secondary text color override.
 * @param background Optional row fill override.
 * @param selectedBackground Optional selected row fill override.
 * @param selectedGelStrength Optional selected gel emphasis override.
 * @param shape Optional row shape override.
 * @param contentPadding Optional content padding override.
 * @param minimumHeight Optional minimum row height override.
 * @param leadingSpacing Optional leading-to-title spacing override.
 * @param trailingSpacing Optional title-to-trailing spacing override.
 * @param titleSpacing Optional title-to-subtitle spacing override.
 * @param borderWidth Optional row border width override.
 * @param borderColor Optional row border color override.
 * @param innerGlowColor Optional row glow color override.
 * @param alpha Optional overall row alpha override.
 * @param stateAnimationMillis Optional state transition duration override in milliseconds.
 * @param theme Resolved list tile theme.
 */
@Composable
public fun MillenniumListTile(
	title: @Composable () -> Unit,
	modifier: Modifier = Modifier,
	leading: (@Composable () -> Unit)? = null,
	subtitle: (@Composable () -> Unit)? = null,
	trailing: (@Composable () -> Unit)? = null,
	selected: Boolean = false,
	enabled: Boolean = true,
	onClick: (() -> Unit)? = null,
	onRightClick: ((Offset) -> Unit)? = null,
	titleStyle: TextStyle? = null,
	subtitleStyle: TextStyle? = null,
	titleForeground: Color? = null,
	subtitleForeground: Color? = null,
	selectedTitleForeground: Color? = null,
	selectedSubtitleForeground: Color? = null,
	background: Brush? = null,
	selectedBackground: Brush? = null,
	selectedGelStrength: Float? = null,
	shape: Shape? = null,
	contentPadding: PaddingValues? = null,
	minimumHeight: Dp? = null,
	leadingSpacing: Dp? = null,
	trailingSpacing: Dp? = null,
	titleSpacing: Dp? = null,
	borderWidth: Dp? = null,
	borderColor: Color? = null,
	innerGlowColor: Color? = null,
	alpha: Float? = null,
	stateAnimationMillis: Int? = null,
	theme: MillenniumListTileTheme = MillenniumTheme.listTileTheme,
) {
	val colors = MillenniumTheme.colors
	// One source feeds the pressed, focused and hovered flags and the button, so every input path
	// drives the same styling.
	val interactionSource = remember { MutableInteractionSource() }
	val pressed by interactionSource.collectIsPressedAsState()
	// Only keyboard focus counts here, so a pointer click does not leave the row in focused
	// styling.
	val focused by interactionSource.collectIsKeyboardFocusedAsState()
	val hovered by interactionSource.collectIsHoveredAsState()
	// Either handler makes the row interactive, but only while enabled, so a disabled tile never
	// shows press, hover or focus styling or the scale effect.
	val clickable = (onClick != null || onRightClick != null) && enabled
	val controlState = listTileControlState(enabled, clickable, pressed, focused, hovered, selected)
	// Only layout and text fields take call-site overrides; colors, glow and alpha are read from
	// the state properties and the arguments directly.
	val stateProperties = theme.states.resolve(controlState)
	val resolvedStateProperties =
		stateProperties.copy(
			titleStyle = titleStyle ?: stateProperties.titleStyle,
			subtitleStyle = subtitleStyle ?: stateProperties.subtitleStyle,
			shape = shape ?: stateProperties.shape,
			contentPadding = contentPadding ?: stateProperties.contentPadding,
			minimumHeight = minimumHeight ?: stateProperties.minimumHeight,
			leadingSpacing = leadingSpacing ?: stateProperties.leadingSpacing,
			trailingSpacing = trailingSpacing ?: stateProperties.trailingSpacing,
			titleSpacing = titleSpacing ?: stateProperties.titleSpacing,
			borderWidth = borderWidth ?: stateProperties.borderWidth,
		)
	// An explicit background wins even on a selected row. selectedBackground and the theme's
	// selected fill apply only when selected, and the computed brush is the last fallback.
	val resolvedBackground =
		background
			?: (if (selected) {
				selectedBackground ?: stateProperties.selectedBackground
			} else {
				null
			})
			?: listTileBackground(
				colors,
				selected,
				controlState,
				selectedGelStrength ?: stateProperties.selectedGelStrength,
			)
	// A selected row falls back to the unselected overrides before the palette text color. Only
	// the unselected branch switches to muted when disabled, so a selected, disabled row keeps
	// full text color.
	val resolvedTitleForeground =
		if (selected) {
			selectedTitleForeground
				?: stateProperties.selectedTitleForeground
				?: titleForeground
				?: stateProperties.titleForeground
				?: colors.text
		} else {
			titleForeground
				?: stateProperties.titleForeground
				?: if (enabled) colors.text else colors.muted
		}
	val resolvedSubtitleForeground =
		if (selected) {
			selectedSubtitleForeground
				?: stateProperties.selectedSubtitleForeground
				?: subtitleForeground
				?: stateProperties.subtitleForeground
				?: colors.text.copy(alpha = 0.82f)
		} else {
			subtitleForeground ?: stateProperties.subtitleForeground ?: colors.muted
		}
	// Explicit and theme colors come first; without them, error beats focus, focus beats
	// selection, and plain rows get no border color.
	val resolvedBorderColor =
		borderColor
			?: stateProperties.borderColor
			?: when {
				controlState == MillenniumControlState.Error -> colors.danger
				controlState == MillenniumControlState.Focused -> colors.accent
				selected -> colors.accent.copy(alpha = 0.45f)
				controlState == MillenniumControlState.Hovered ||
					controlState == MillenniumControlState.Pressed -> colors.border
				else -> null
			}
	// Alpha fades over the same duration as other state transitions; the default theme drops
	// disabled rows to 0.45.
	val animatedAlpha by
		animateFloatAsState(
			targetValue = alpha ?: stateProperties.alpha,
			animationSpec = tween(stateAnimationMillis ?: stateProperties.stateAnimationMillis),
		)
	// Pressed shrinks to 98.5% and hover grows to 100.6%, only for clickable rows; the spring
	// keeps the change quick.
	val scale by
		animateFloatAsState(
			targetValue = if (!clickable) 1f else if (pressed) 0.985f else if (hovered) 1.006f else 1f,
			animationSpec = spring(dampingRatio = 0.72f, stiffness = 1_500f),
		)

	val rowModifier =
		modifier
			.semantics { this.selected = selected }
			.millenniumActionPointer(enabled && (onClick != null || onRightClick != null))
			.hoverable(interactionSource, enabled = clickable && onClick == null)
			.fillMaxWidth()
			.graphicsLayer {
				// Scaling in the graphics layer changes drawing only, not the measured size, so
				// neighbours do not shift.
				scaleX = scale
				scaleY = scale
			}
			.alpha(animatedAlpha)
			.millenniumSurface(
				background = resolvedBackground,
				shape = resolvedStateProperties.shape,
				borderColor = resolvedBorderColor,
				borderWidth = resolvedStateProperties.borderWidth,
				innerGlowColor =
					innerGlowColor
						?: stateProperties.innerGlowColor
						?: if (selected ||
							controlState == MillenniumControlState.Hovered ||
							controlState == MillenniumControlState.Focused
						) {
							colors.highlight.copy(alpha = 0.25f)
						} else {
							null
						},
			)
			.millenniumInteractionSurface(
				state = controlState,
				shape = resolvedStateProperties.shape,
				animationMillis = stateAnimationMillis
					?: stateProperties.stateAnimationMillis,
			)
			.then(secondaryClickModifier(if (enabled) onRightClick else null, interactionSource))

	val content = @Composable {
		ListTileRow(
			properties = resolvedStateProperties,
			titleForeground = resolvedTitleForeground,
			subtitleForeground = resolvedSubtitleForeground,
			leading = leading,
			title = title,
			subtitle = subtitle,
			trailing = trailing,
		)
	}

	// Only a primary handler gets a button; otherwise a plain Box carries the same styling without
	// click semantics.
	if (onClick != null) {
		UnstyledButton(
			onClick = onClick,
			modifier = rowModifier,
			enabled = enabled,
			contentPadding = PaddingValues(0.dp),
			interactionSource = interactionSource,
			content = content,
		)
	} else {
		Box(modifier = rowModifier, content = { content() })
	}
}

/**
 * Observes secondary pointer presses without consuming the primary click that may also exist on the
 * same row.
 *
 * @param onRightClick Optional secondary-click callback.
 * @param interactionSource Shared row interaction source.
 * @return A pointer-input modifier when a secondary-click callback is provided.
 */
@Composable
private fun secondaryClickModifier(
	onRightClick: ((Offset) -> Unit)?,
	interactionSource: MutableInteractionSource,
): Modifier {
	if (onRightClick == null) return Modifier
	// The loop starts once under the Unit key, so rememberUpdatedState lets it call the newest
	// handler without restarting pointer input.
	val latestRightClick by rememberUpdatedState(onRightClick)
	return Modifier.pointerInput(Unit) {
		awaitPointerEventScope {
			while (true) {
				val event = awaitPointerEvent()
				// Events are observed without being consumed, so a primary click on the same row
				// still reaches the button.
				if (event.type == PointerEventType.Press && event.buttons.isSecondaryPressed) {
					// The position of the first pointer change is relative to this row.
					val position = event.changes.first().position
					// Mirror the secondary press on the shared source so the row shows press feedback.
					val press = PressInteraction.Press(position)
					// Press and Release bracket the callback on the shared source, so
					// collectIsPressedAsState flips true and back within one event.
					interactionSource.tryEmit(press)
					// The callback gets dp values rather than pixels; at density 2, a press at 150
					// px, 40 px becomes Offset(75, 20).
					latestRightClick(Offset(position.x.toDp().value, position.y.toDp().value))
					interactionSource.tryEmit(PressInteraction.Release(press))
				}
			}
		}
	}
}

/**
 * Composes the aligned leading, content, and trailing row structure.
 *
 * @param properties Fully resolved state properties for the tile.
 * @param titleForeground Resolved primary foreground color.
 * @param subtitleForeground Resolved secondary foreground color.
 * @param leading Optional leading composable.
 * @param title Primary content.
 * @param subtitle Optional secondary content.
 * @param trailing Optional trailing composable.
 */
@Composable
private fun ListTileRow(
	properties: MillenniumListTileThemeProperties,
	titleForeground: Color,
	subtitleForeground: Color,
	leading: (@Composable () -> Unit)?,
	title: @Composable () -> Unit,
	subtitle: (@Composable () -> Unit)?,
	trailing: (@Composable () -> Unit)?,
) {
	// The title style and color wrap the whole row, so leading and trailing slots inherit them
	// unless they set their own; the subtitle overrides them inside.
	MillenniumStyledContent(properties.titleStyle, titleForeground) {
		Row(
			modifier =
				Modifier
					.fillMaxWidth()
					.heightIn(min = properties.minimumHeight)
					.padding(properties.contentPadding),
			verticalAlignment = Alignment.CenterVertically,
		) {
			// Each spacer is emitted only with its slot, so a missing leading or trailing slot
			// leaves no gap.
			if (leading != null) {
				leading()
				Spacer(Modifier.width(properties.leadingSpacing))
			}
			// The weighted column takes all leftover width, pushing the trailing slot to the end
			// edge.
			Column(
				modifier = Modifier.weight(1f),
				verticalArrangement = Arrangement.spacedBy(properties.titleSpacing),
			) {
				title()
				if (subtitle != null) {
					MillenniumStyledContent(
						textStyle = properties.subtitleStyle,
						contentColor = subtitleForeground,
						content = subtitle,
					)
				}
			}
			if (trailing != null) {
				Spacer(Modifier.width(properties.trailingSpacing))
				trailing()
			}
		}
	}
}

@Preview
@Composable
private fun MillenniumListTilePreview() =
	MillenniumPreview { state ->
		MillenniumListTile(
			selected = state.selected,
			enabled = state.enabled,
			title = { BasicText("Add New Database", overflow = TextOverflow.Ellipsis, maxLines = 1) },
			subtitle = {
				BasicText("Oct 5 · 12 items", overflow = TextOverflow.Ellipsis, maxLines = 1)
			},
			modifier = Modifier.widthIn(min = 220.dp),
		)
	}
