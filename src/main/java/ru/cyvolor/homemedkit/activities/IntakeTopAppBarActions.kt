/*
 * Picks the top bar's action buttons from the current IntakeState. While adding or editing, it
 * shows one confirm button that is enabled only when viewModel.validate() passes and sends Add or
 * Edit. Otherwise it shows an add button that opens a dropdown whose entries send AddRefill or
 * ShowConfirmDeleteDialog. The dropdown's open flag is local composition state and is not part of
 * IntakeState.
 */
package ru.cyvolor.homemedkit.activities

import android.content.res.Resources
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.states.IntakeState
import ru.cyvolor.homemedkit.viewModels.IntakeEvent
import ru.cyvolor.homemedkit.viewModels.IntakeViewModel

@Composable
internal fun RowScope.IntakeTopAppBarActions(
    viewModel: IntakeViewModel,
    state: State<IntakeState>,
    resources: Resources
) {
    // Branches are checked in order, so if adding and editing were both true, the Add button would
    // win. validate() is evaluated each time a confirm branch composes.
    when {
        state.value.adding ->
            IconButton(
                enabled = viewModel.validate(),
                onClick = { viewModel.onEvent(IntakeEvent.Add) }
            ) {
                val baseLineDone =
                    ImageVector.vectorResource(id = R.drawable.baseline_done_24)
                val contentDescription =
                    stringResource(id = R.string.done_add_medicine)
                Icon(
                    imageVector = baseLineDone,
                    contentDescription = contentDescription,
                    tint = Color.Unspecified
                )
            }
        // Uses the same confirm icon as adding, but with the edit description and the Edit event.
        state.value.editing ->
            IconButton(
                enabled = viewModel.validate(),
                onClick = { viewModel.onEvent(IntakeEvent.Edit) }
            ) {
                val baseLineDone =
                    ImageVector.vectorResource(id = R.drawable.baseline_done_24)
                val contentDescription =
                    stringResource(id = R.string.done_edit_medicine)
                Icon(
                    imageVector = baseLineDone,
                    contentDescription = contentDescription,
                    tint = Color.Unspecified
                )
            }
        else -> {
            // Runs during each composition of this branch. With force = true, focus is cleared
            // even from an element that would otherwise keep it, so nothing stays focused once
            // neither adding nor editing.
            LocalFocusManager.current.clearFocus(force = true)
            // The flag is remembered only while this branch is composed. Switching to adding or
            // editing drops it, so the menu starts closed when the branch returns.
            var menuExpanded by remember { mutableStateOf(false) }
            IconButton(onClick = { menuExpanded = true }) {
                val imageVectorItem = ImageVector.vectorResource(
                    id = R.drawable.baseline_add_24)
                val contentDescription =
                    stringResource(id = R.string.add_refill)
                Icon(
                    imageVector = imageVectorItem,
                    contentDescription = contentDescription,
                    tint = Color.Unspecified
                )
            }
            DropdownMenu(
                expanded = menuExpanded,
                onDismissRequest = { menuExpanded = false }
            ) {
                // Each item closes the menu before sending its event. Labels are read from the
                // passed Resources rather than through stringResource.
                DropdownMenuItem(
                    text = { Text(text = resources.getString(R.string.refill)) },
                    onClick = {
                        menuExpanded = false
                        viewModel.onEvent(IntakeEvent.AddRefill)
                    }
                )
                // Delete only asks the view model to show a confirmation dialog; no deletion event
                // is sent from here.
                DropdownMenuItem(
                    text = { Text(text = resources.getString(R.string.delete)) },
                    onClick = {
                        menuExpanded = false
                        viewModel.onEvent(IntakeEvent.ShowConfirmDeleteDialog)
                    }
                )
            }
        }
    }
}
