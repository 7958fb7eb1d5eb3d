/*
 * Shows a search field over the list of medicines. Each change of the text reruns
 * FiltersHelper.medicines and sorts the result with the comparator that SortingHelper builds from
 * the stored sorting type. Each row shows the name, amount and dose type, and a tap navigates to
 * that medicine's screen by its id.
 */
package ru.cyvolor.homemedkit.fragments

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.generated.destinations.MedicineScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.helpers.FiltersHelper
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.helpers.SortingHelper

/**
 * Every medicine whose name holds the search text, in the order the sorting setting asks for.
 */
@Destination<RootGraph>
@Composable
fun MedicinesScreen(navigator: DestinationsNavigator, context: Context = LocalContext.current) {
    // rememberSaveable keeps the typed text across configuration changes, so the filter survives a
    // rotation.
    var text by rememberSaveable { mutableStateOf("") }
    // The sorting setting is read only when this block runs, which is on first composition and on
    // each change of text, so a changed setting shows on the next search or the next visit.
    val medicines = remember(text) {
        FiltersHelper(context).medicines(text)
            .sortedWith(SortingHelper(Preferences(context).sortingType).getSorting())
    }

    Column {
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            placeholder = { Text(stringResource(R.string.text_enter_product_name)) },
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
        )
        LazyColumn {
            // Keying rows by id lets the list keep each row's state when filtering shifts
            // positions.
            items(medicines, key = { it.id }) { medicine ->
                ListItem(
                    headlineContent = { Text(medicine.productName) },
                    supportingContent = { Text("${medicine.prodAmount} ${medicine.doseType}") },
                    modifier = Modifier.clickable {
                        navigator.navigate(MedicineScreenDestination(id = medicine.id))
                    }
                )
            }
        }
    }
}
