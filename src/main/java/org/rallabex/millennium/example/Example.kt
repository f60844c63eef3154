/*
 * Opens a desktop window showing a few Millennium components in the light theme, each wired to
 * state remembered inside the window. A button increments a click count that a text line shows. A
 * checkbox toggles a flag, and a text field edits a TextFieldState. A dropdown whose anchor is a
 * button picks a fruit and closes itself.
 */
package org.rallabex.millennium.example

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.composeunstyled.Text
import org.rallabex.millennium.composables.MillenniumButton
import org.rallabex.millennium.composables.MillenniumCheckbox
import org.rallabex.millennium.composables.MillenniumDropdownMenu
import org.rallabex.millennium.composables.MillenniumText
import org.rallabex.millennium.composables.MillenniumTextField
import org.rallabex.millennium.theme.MillenniumTheme

/** The library's example: a few Millennium components working together in one window. */
fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Millennium") {
        MillenniumTheme(dark = false) {
            // These remembered values persist across recompositions of the theme content for as
            // long as the window's composition lives.
            var clicks by remember { mutableIntStateOf(0) }
            var subscribed by remember { mutableStateOf(false) }
            var expanded by remember { mutableStateOf(false) }
            var fruit by remember { mutableStateOf("Apple") }
            val name = rememberTextFieldState()
            Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                MillenniumText("Clicked $clicks times")
                MillenniumButton(onClick = { clicks++ }) { Text("Click me") }
                MillenniumCheckbox(checked = subscribed, onCheckedChange = { subscribed = it }, label = "Subscribe")
                MillenniumTextField(state = name, label = "Name", placeholder = "Your name")
                // The menu's open flag is owned here. Choosing an item stores it and closes the
                // menu, and the anchor button flips the flag.
                MillenniumDropdownMenu(
                    expanded = expanded,
                    onExpandedChange = { expanded = it },
                    items = listOf("Apple", "Banana", "Cherry"),
                    onItemClick = { fruit = it; expanded = false },
                ) {
                    // The label reads fruit, so it shows the new choice after each pick.
                    MillenniumButton(onClick = { expanded = !expanded }) { Text("Fruit: $fruit") }
                }
            }
        }
    }
}
