package ru.cyvolor.homemedkit.activities

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.generated.destinations.IntakeScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import java.time.Instant
import java.time.format.DateTimeFormatter
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.alarms.AlarmSetter
import ru.cyvolor.homemedkit.databaseController.MedicineDatabase
import ru.cyvolor.homemedkit.dialogs.MonthYear
import ru.cyvolor.homemedkit.helpers.DateHelper
import ru.cyvolor.homemedkit.helpers.viewModelFactory
import ru.cyvolor.homemedkit.viewModels.MedicineEvent
import ru.cyvolor.homemedkit.viewModels.MedicineViewModel

/**
 * A stored medicine (id) to view, edit or delete, or a new one to add (keeping cis). duplicate
 * tells that a scanned code is already stored.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Destination<RootGraph>
@Composable
fun MedicineScreen(
    id: Long = 0L,
    cis: String = "",
    duplicate: Boolean = false,
    navigator: DestinationsNavigator,
    context: Context = LocalContext.current
) {
    val viewModel: MedicineViewModel = viewModel(factory = viewModelFactory {
        val database = MedicineDatabase.getInstance(context)
        MedicineViewModel(database.medicineDAO(), database.intakeDAO(), AlarmSetter(context), id, cis)
    })
    val state = viewModel.state.collectAsState()
    val onEvent = remember(viewModel) { MedicineEventRef1(viewModel) }
    val topBar = remember(viewModel) { MedicineTopBarContent(navigator, state, viewModel, context.resources) }
    var pickExpDate by remember { mutableStateOf(false) }

    LaunchedEffect(viewModel) {
        if (duplicate) Toast.makeText(context, R.string.text_medicine_duplicate, Toast.LENGTH_LONG).show()
        viewModel.events.collect { navigator.navigateUp() }
    }

    Scaffold(topBar = { topBar() }) { paddingValues ->
        val medicine = state.value
        val editable = medicine.adding || medicine.editing
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            val picture = remember(medicine.thumbnail) {
                if (medicine.thumbnail.isEmpty()) null
                else BitmapFactory.decodeFile(context.getFileStreamPath(medicine.thumbnail).path)?.asImageBitmap()
            }
            picture?.let { Image(it, medicine.productName, Modifier.fillMaxWidth()) }
            OutlinedTextField(
                value = medicine.productName,
                onValueChange = { onEvent(MedicineEvent.SetProductName(it)) },
                label = { Text(stringResource(R.string.text_medicine_product_name)) },
                readOnly = !editable,
                modifier = Modifier.fillMaxWidth()
            )
            listOf(medicine.trade, medicine.groupID).filter(String::isNotEmpty).forEach { Text(it) }
            OutlinedTextField(
                value = medicine.prodAmount,
                onValueChange = { onEvent(MedicineEvent.SetAmount(it)) },
                label = { Text(stringResource(R.string.text_amount)) },
                readOnly = !editable,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth()
            )
            Text(stringResource(R.string.text_medicine_dose))
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                stringArrayResource(R.array.medicine_dose_types).forEach { doseType ->
                    FilterChip(
                        selected = medicine.doseType == doseType,
                        onClick = { onEvent(MedicineEvent.SetDoseType(doseType)) },
                        label = { Text(doseType) },
                        enabled = editable
                    )
                }
            }
            OutlinedButton(onClick = { pickExpDate = true }, enabled = editable) {
                Text(
                    stringResource(R.string.text_exp_date) + ": " + if (medicine.expDate == 0L) "" else
                        Instant.ofEpochMilli(medicine.expDate).atOffset(DateHelper.ZONE)
                            .format(DateTimeFormatter.ofPattern("MM.yyyy"))
                )
            }
            OutlinedTextField(
                value = medicine.general,
                onValueChange = { onEvent(MedicineEvent.SetGeneral(it)) },
                label = { Text(stringResource(R.string.text_medicine_description)) },
                readOnly = !editable,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = medicine.comment,
                onValueChange = { onEvent(MedicineEvent.SetComment(it)) },
                label = { Text(stringResource(R.string.text_medicine_comment)) },
                readOnly = !editable,
                modifier = Modifier.fillMaxWidth()
            )
            if (editable)
                Button(
                    onClick = { onEvent(if (medicine.adding) MedicineEvent.Add else MedicineEvent.Update) },
                    enabled = medicine.productName.isNotEmpty()
                ) { Text(stringResource(R.string.text_save)) }
            else
                Button(onClick = { navigator.navigate(IntakeScreenDestination(medicineId = medicine.id)) }) {
                    Text(stringResource(R.string.text_do_intake))
                }
        }
    }

    if (pickExpDate)
        MonthYear(
            onConfirm = { month, year ->
                onEvent(MedicineEvent.SetExpDate(month, year))
                pickExpDate = false
            },
            onCancel = { pickExpDate = false }
        )
}
