package ru.cyvolor.homemedkit.activities

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.alarms.AlarmSetter
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.helpers.viewModelFactory
import ru.cyvolor.homemedkit.viewModels.IntakeEvent
import ru.cyvolor.homemedkit.viewModels.IntakeViewModel

/**
 * A stored intake (intakeId) to view, edit, refill or delete, or a new intake of medicineId.
 */
@Destination<RootGraph>
@Composable
fun IntakeScreen(
    intakeId: Long = 0L,
    medicineId: Long = 0L,
    navigator: DestinationsNavigator,
    context: Context = LocalContext.current
) {
    val viewModel: IntakeViewModel = viewModel(factory = viewModelFactory {
        IntakeViewModel(MedicineDatabase.getInstance(context), AlarmSetter(context), intakeId, medicineId)
    })
    val state = viewModel.state.collectAsState()
    val amountIsError = remember { AmountIsErrorState() }

    LaunchedEffect(viewModel) { viewModel.events.collect { IntakeScreenEventNavigation(navigator)(it) } }

    Scaffold(topBar = { IntakeTopAppBar(navigator, viewModel, state, context.resources) }) { paddingValues ->
        val intake = state.value
        val editable = intake.adding || intake.editing
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(intake.productName, style = MaterialTheme.typography.titleLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = intake.amount,
                    onValueChange = {
                        amountIsError.value = it.toDoubleOrNull() == null
                        viewModel.onEvent(IntakeEvent.SetAmount(it))
                    },
                    label = { Text(stringResource(R.string.intake_text_quantity)) },
                    isError = amountIsError.value,
                    readOnly = !editable,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.weight(1f)
                )
                OutlinedTextField(
                    value = "${intake.prodAmount} ${intake.doseType}",
                    onValueChange = AmountOnValueChange,
                    label = { Text(stringResource(R.string.intake_text_left)) },
                    readOnly = true,
                    modifier = Modifier.weight(1f)
                )
            }
            Text(stringResource(R.string.intake_text_food))
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf(R.string.intake_text_food_before, R.string.intake_text_food_during, R.string.intake_text_food_after)
                    .forEachIndexed { foodType, name ->
                        FilterChip(
                            selected = intake.foodType == foodType,
                            onClick = { viewModel.onEvent(IntakeEvent.SetFoodType(foodType)) },
                            label = { Text(stringResource(name)) },
                            enabled = editable
                        )
                    }
            }
            Text(stringResource(R.string.intake_text_interval))
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                stringArrayResource(R.array.interval_types_name).forEachIndexed { index, name ->
                    FilterChip(
                        selected = intake.interval == index + 1,
                        onClick = { viewModel.onEvent(IntakeEvent.SetInterval(index + 1)) },
                        label = { Text(name) },
                        enabled = editable
                    )
                }
            }
            Text(stringResource(R.string.intake_text_time))
            intake.time.forEachIndexed { index, time ->
                Row {
                    OutlinedTextField(
                        value = time,
                        onValueChange = { value ->
                            viewModel.onEvent(IntakeEvent.SetTime(intake.time.toMutableList().also { it[index] = value }))
                        },
                        placeholder = { Text("HH:mm") },
                        readOnly = !editable,
                        singleLine = true,
                        modifier = Modifier.weight(1f)
                    )
                    if (editable && intake.time.size > 1)
                        IconButton(onClick = {
                            viewModel.onEvent(IntakeEvent.SetTime(intake.time.filterIndexed { i, _ -> i != index }))
                        }) { Icon(Icons.Filled.Delete, stringResource(R.string.text_delete)) }
                }
            }
            if (editable)
                IconButton(onClick = { viewModel.onEvent(IntakeEvent.SetTime(intake.time + "")) }) {
                    Icon(Icons.Filled.Add, stringResource(R.string.intake_text_time))
                }
            OutlinedTextField(
                value = intake.startDate,
                onValueChange = { viewModel.onEvent(IntakeEvent.SetStartDate(it)) },
                label = { Text(stringResource(R.string.text_start_date)) },
                placeholder = { Text("dd.MM.yyyy") },
                readOnly = !editable,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = intake.finalDate,
                onValueChange = { viewModel.onEvent(IntakeEvent.SetFinalDate(it)) },
                label = { Text(stringResource(R.string.text_finish_date)) },
                placeholder = { Text("dd.MM.yyyy") },
                readOnly = !editable,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            if (!editable)
                Button(onClick = { viewModel.onEvent(IntakeEvent.SetEditing) }) {
                    Text(stringResource(R.string.text_edit))
                }
        }
    }

    if (state.value.showDialog)
        AlertDialog(
            onDismissRequest = { viewModel.onEvent(IntakeEvent.HideDialog) },
            confirmButton = {
                TextButton(onClick = { viewModel.onEvent(IntakeEvent.Delete) }) { Text(stringResource(R.string.text_yes)) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.onEvent(IntakeEvent.HideDialog) }) { Text(stringResource(R.string.text_no)) }
            },
            title = { Text(stringResource(R.string.text_delete)) }
        )

    if (state.value.refilling)
        AlertDialog(
            onDismissRequest = { viewModel.onEvent(IntakeEvent.HideDialog) },
            confirmButton = {
                TextButton(onClick = { viewModel.onEvent(IntakeEvent.AddRefill) }) { Text(stringResource(R.string.text_save)) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.onEvent(IntakeEvent.HideDialog) }) { Text(stringResource(R.string.text_cancel)) }
            },
            title = { Text(stringResource(R.string.refill)) },
            text = {
                OutlinedTextField(
                    value = state.value.refill,
                    onValueChange = { viewModel.onEvent(IntakeEvent.SetRefill(it)) },
                    label = { Text(stringResource(R.string.text_amount)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true
                )
            }
        )
}
