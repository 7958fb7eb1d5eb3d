/*
 * Shows a modal dialog where the user moves the year up or down with two arrows and taps one of
 * the locale's short month names, then reports the choice through callbacks. The selected month is
 * kept as its display name and turned back into a number only when the confirm button is pressed.
 * As a result, onConfirm receives a 1-based month while currentMonth is read as 0-based. The
 * selection lives in remembered Compose state inside MonthYear, and monthName only formats each
 * label. The dialog never hides itself, so the caller must stop composing it after either
 * callback.
 */
package ru.cyvolor.homemedkit.dialogs

import android.icu.text.DateFormatSymbols
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ru.cyvolor.homemedkit.R
import java.time.LocalDate
import java.util.Locale

/**
 * The defaults are read from the clock on each call. currentMonth must be a valid 0-based index
 * into the month-name array, e.g. March gives 3 - 1 = 2.
 */
@Composable
fun MonthYear(
    currentMonth: Int = LocalDate.now().month.value - 1,
    currentYear: Int = LocalDate.now().year,
    onConfirm: (monthNumber: Int, year: Int) -> Unit,
    onCancel: () -> Unit
) {
    // The names come from the default locale's date symbols, so their text and count follow the
    // device locale, and their array order gives each month its number.
    val monthNames: Array<String> = DateFormatSymbols.getInstance().shortMonths
    // remember has no keys, so the starting month and year are taken only once; later changes to
    // currentMonth or currentYear during recomposition do not reset the selection.
    var month: String by remember { mutableStateOf(monthNames[currentMonth]) }
    var year: Int by remember { mutableIntStateOf(currentYear) }
    // One interaction source is shared by both arrows and every month cell, and each clickable
    // passes indication = null, so taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Tapping outside the dialog or pressing back calls onCancel, the same as the cancel button.
    Dialog(onDismissRequest = onCancel) {
        Surface {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The year has no lower or upper bound; each tap on an arrow moves it by
                    // exactly one.
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowLeft,
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { --year })
                    )
                    Text(
                        text = year.toString(),
                        modifier = Modifier.padding(horizontal = 12.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { ++year })
                    )
                }
                Card(modifier = Modifier.fillMaxWidth()) {
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // Each name becomes a 76 dp cell, and FlowRow wraps the cells into as many
                        // rows as the dialog width allows.
                        monthNames.forEach { monthName ->
                            Box(
                                modifier = Modifier
                                    .size(76.dp)
                                    .clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = { month = monthName }),
                                contentAlignment = Alignment.Center
                            ) {
                                // The highlight circle grows from 0 to 60 dp when its cell becomes
                                // selected and shrinks back when another cell is chosen, while the
                                // colour switches at once.
                                val backgroundSize: Dp by animateDpAsState(
                                    targetValue = if (month == monthName) 60.dp else 0.dp
                                )
                                val backgroundColor: Color =
                                    if (month == monthName) MaterialTheme.colorScheme.secondary
                                    else Color.Transparent
                                // This circle is drawn before the label, so the enclosing Box
                                // stacks the text on top of it.
                                Box(
                                    modifier = Modifier
                                        .size(backgroundSize)
                                        .background(
                                            backgroundColor,
                                            CircleShape
                                        )
                                )
                                // Selection is compared on the raw name, while the label shown is
                                // formatted by monthName, which upper-cases with Locale.ROOT and
                                // drops one trailing dot, e.g. "mar." becomes "MAR".
                                Text(
                                    text = monthName(monthName),
                                    color = if (month == monthName) MaterialTheme.colorScheme.onSecondary
                                    else MaterialTheme.colorScheme.onPrimaryContainer,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    TextButton(onClick = { onCancel() }) {
                        Text(text = stringResource(R.string.mc))
                    }
                    // indexOf turns the stored name back into its array position, and adding 1
                    // makes it 1-based, e.g. the third name gives 2 + 1 = 3.
                    TextButton(onClick = {
                        onConfirm(
                            monthNames.indexOf(month) + 1,
                            year
                        )
                    }) {
                        Text(text = stringResource(R.string.ps))
                    }
                }
            }
        }
    }
}

// Short month name in upper case without the trailing abbreviation dot
@Composable
private fun monthName(name: String): String = name.toUpperCase(Locale.ROOT).removeSuffix(".")
