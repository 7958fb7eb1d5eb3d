/*
 * Shows the sorting order and the start page as radio groups, plus two switches for expiry checks
 * and image downloads. Each control's value lives in local state seeded from Preferences. Every
 * click updates that state, which redraws the control, and writes the same value to Preferences at
 * once. Choice and Toggle are the row layouts that the groups share.
 */
package ru.cyvolor.homemedkit.fragments

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.helpers.SORTING

/**
 * The settings that the app reads, each kept through Preferences as soon as it changes.
 */
@Destination<RootGraph>
@Composable
fun SettingsScreen(context: Context = LocalContext.current) {
    // remember keeps one Preferences object across recompositions.
    val preferences = remember { Preferences(context) }
    // These copies drive the controls, because reading the plain Preferences getters would not
    // cause a redraw when a value changes.
    var sorting by remember { mutableStateOf(preferences.sortingType) }
    var homePage by remember { mutableStateOf(preferences.homePage) }
    var checkExpDate by remember { mutableStateOf(preferences.checkExpDate) }
    var downloadNeeded by remember { mutableStateOf(preferences.downloadNeeded) }

    Column(
        modifier = Modifier
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(stringResource(R.string.preference_sorting_type), style = MaterialTheme.typography.titleMedium)
        // Names and SORTING are paired by position, so the sorting_types_name array must list its
        // names in SORTING's order and have no more entries than SORTING has.
        stringArrayResource(R.array.sorting_types_name).forEachIndexed { index, name ->
            Choice(name, sorting == SORTING[index]) {
                sorting = SORTING[index]
                preferences.sortingType = sorting
            }
        }
        Text(stringResource(R.string.preference_start_page), style = MaterialTheme.typography.titleMedium)
        // Page names are paired with Menu.entries by position in the same way. The stored value is
        // the entry's route string, which is what Preferences.homePage reads back.
        stringArrayResource(R.array.fragment_pages_name).forEachIndexed { index, name ->
            val route = Menu.entries[index].route.route
            Choice(name, homePage == route) {
                homePage = route
                preferences.homePage = route
            }
        }
        Toggle(stringResource(R.string.preference_check_expiration_date), checkExpDate) {
            checkExpDate = it
            preferences.checkExpDate = it
        }
        Toggle(stringResource(R.string.preference_download_images), downloadNeeded) {
            downloadNeeded = it
            preferences.downloadNeeded = it
        }
    }
}

/**
 * The whole row is the click target, with radio-button semantics; the RadioButton gets a null
 * onClick so that it does not take the click itself.
 */
@Composable
private fun Choice(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.selectable(selected = selected, onClick = onClick, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(text)
    }
}

@Composable
private fun Toggle(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) lets the label take the free width, which pushes the switch to the row's end.
        Text(text, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
