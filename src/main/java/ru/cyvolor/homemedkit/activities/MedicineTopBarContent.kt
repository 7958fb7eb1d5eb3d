/*
 * Draws the medicine screen's top app bar and picks its action buttons from the shared
 * MedicineState: a cancel button while adding, a cancel button while editing, otherwise a back
 * button and an overflow menu. Every action either calls navigator.navigateUp or sends a
 * MedicineEvent to viewModel.onEvent. Apart from the remembered menu-open flag, the class keeps no
 * state of its own. Because invoke is @Composable, it must be called from inside a composition.
 */
package ru.cyvolor.homemedkit.activities

import android.content.res.Resources
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.states.MedicineState
import ru.cyvolor.homemedkit.viewModels.MedicineEvent
import ru.cyvolor.homemedkit.viewModels.MedicineViewModel

/**
 * State is passed as a Compose State rather than a plain value, so the reads of state.value inside
 * invoke make the bar recompose whenever the state changes.
 */
internal class MedicineTopBarContent(private val navigator: DestinationsNavigator,
                                    private val state: State<MedicineState>,
                                    private val viewModel: MedicineViewModel,
                                    private val resources: Resources
) {
    @Composable
    operator fun invoke() {
        TopAppBar(
            title = { Icon(painter = painterResource(id = R.drawable.warehouse_icon), contentDescription = null) },
            navigationIcon = {
                IconButton(onClick = { navigator.navigateUp() }) {
                    Icon(Icons.Filled.ArrowBack, null)
                }
            },
            actions = {
                if (state.value.adding) {
                    IconButton(onClick = {
                        viewModel.onEvent(MedicineEvent.CancelAdding)
                    }, enabled = state.value.productName.isNotEmpty()) {
                        Icon(Icons.Filled.Close, "Close")
                    }
                } else if (state.value.editing) {
                    IconButton(onClick = { viewModel.onEvent(MedicineEvent.CancelEditing) },
                        enabled = state.value.productName.isNotEmpty()) {
                        Icon(Icons.Filled.Close, stringResource(R.string.image_description_cancel_editing))
                    }
                } else {
                    // Viewing mode: navigation action and a menu with edit and delete items
                    LocalFocusManager.current.clearFocus(force = true)
                    // The open flag is remembered at this position, so it starts as false again
                    // whenever the viewing branch leaves composition and later returns.
                    val expanded = remember { mutableStateOf(false) }
                    // The lambda is keyed on navigator and state and is rebuilt only if either
                    // instance changes; it navigates up just as the navigation icon does.
                    val menuClickAction = remember(navigator, state) { { navigator.navigateUp(); Unit } }
                    IconButton(onClick = menuClickAction) {
                        Icon(Icons.Filled.ArrowBack, null)
                    }
                    // Setting the flag to true recomposes the DropdownMenu below in its expanded
                    // form.
                    val showIconClickAction = remember { { expanded.value = true } }
                    IconButton(onClick = showIconClickAction) {
                        Icon(Icons.Filled.MoreVert, null)
                    }
                    DropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = remember {
                            { expanded.value = false }
                        },
                    ) {
                        // The labels come from resources.getString instead of stringResource; the
                        // items send SetEditing or Delete to the view model.
                        DropdownMenuItem(text = { Text(resources.getString(R.string.text_edit)) },
                            onClick = { viewModel.onEvent(MedicineEvent.SetEditing) })
                        DropdownMenuItem(text = { Text(resources.getString(R.string.text_delete)) },
                            onClick = { viewModel.onEvent(MedicineEvent.Delete) })
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                navigationIconContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                actionIconContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            )
        )
    }
}
