/*
 * Draws the start screen: two cards sit side by side, one opening the scanner destination and one
 * opening the medicine screen with default arguments. A back press does not leave the screen but
 * opens a confirmation dialog, and confirming it finishes the activity and removes its task. Each
 * card shrinks its label's font until the text fits, and keeps the label hidden until then.
 */
package ru.cyvolor.homemedkit.fragments

import android.app.Activity
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Create
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.annotation.RootGraph
import com.ramcosta.composedestinations.generated.destinations.MedicineScreenDestination
import com.ramcosta.composedestinations.generated.destinations.ScannerScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction

import ru.cyvolor.homemedkit.R

/**
 * The start flag makes this the first destination shown in the root graph.
 */
@Destination<RootGraph>(start = true)
@Composable
fun HomeScreen(
	destinationsNavigator: DestinationsNavigator,
	context: Context = LocalContext.current
) {
	// rememberSaveable keeps the dialog open across configuration changes such as rotation.
	val isDialogOpen: MutableState<Boolean> = rememberSaveable { mutableStateOf(false) }

	Row(
		modifier = Modifier.fillMaxSize(),
		horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
		verticalAlignment = Alignment.CenterVertically
	) {
		Card(
			text = context.resources.getString(R.string.text_data_matrix_scanner),
			icon = ImageVector.vectorResource(R.drawable.vector_scanner),
			navigator = destinationsNavigator,
			route = ScannerScreenDestination
		)

		Card(
			text = context.resources.getString(R.string.text_manual_add),
			icon = Icons.Outlined.Create,
			navigator = destinationsNavigator,
			route = MedicineScreenDestination()
		)
	}

	// Consumes every back press on this screen, so the system back action never runs here while
	// the handler is active.
	BackHandler {
		isDialogOpen.value = true
	}

	if (isDialogOpen.value) {
		// onConfirm casts the context to Activity, so it needs LocalContext to be an Activity.
		ExitDialog(
			onDismiss = {
				isDialogOpen.value = false
			},
			onConfirm = {
				(context as Activity).finishAndRemoveTask()
			}
		)
	}
}

/**
 * Shows a fixed 160 by 200 dp card with a tinted icon above a label, and navigates to the given
 * route when tapped.
 */
@Composable
private fun Card(
	text: String,
	icon: ImageVector,
	navigator: DestinationsNavigator,
	route: Direction
) {
	val bodyLarge = MaterialTheme.typography.bodyLarge
	// The starting style is read once on first composition, and later shrinks are kept across
	// recompositions.
	val textStyle: MutableState<TextStyle> = remember { mutableStateOf(bodyLarge) }
	// Stays false until a layout pass reports no height overflow, so the label is not drawn at its
	// larger, overflowing sizes.
	val drawReady: MutableState<Boolean> = remember { mutableStateOf(false) }

	ElevatedCard(
		modifier = Modifier
			.width(width = 160.dp)
			.height(height = 200.dp)
			.clickable(
				onClick = {
					navigator.navigate(direction = route)
				}
			),
		colors = CardDefaults.cardColors(
			containerColor = MaterialTheme.colorScheme.primaryContainer
		)
	) {
		// The icon is 96 dp tall and the label is 104 dp tall, which adds up to the card's 200 dp
		// height.
		Image(
			painter = rememberVectorPainter(
				image = icon
			),
			contentDescription = null,
			modifier = Modifier
				.fillMaxWidth()
				.size(size = 96.dp)
				.padding(all = 4.dp),
			alignment = Alignment.Center,
			colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onPrimaryContainer)
		)

		Text(
			text = text,
			modifier = Modifier
				.wrapContentWidth()
				.height(height = 104.dp)
				.padding(all = 4.dp)
				.drawWithContent {
					// Skipping drawContent keeps the label laid out but invisible until it fits.
					if (drawReady.value) {
						drawContent()
					}
				},
			color = MaterialTheme.colorScheme.onSecondaryContainer,
			textAlign = TextAlign.Center,
			overflow = TextOverflow.Clip,
			maxLines = 3,
			// Shrink the font until the text fits, drawing it only once it does
			onTextLayout = { result ->
				if (result.didOverflowHeight) {
					// Each overflowing layout scales the size by 0.9; for example 16sp becomes
					// 14.4sp and then 12.96sp. The new style recomposes the text and runs this
					// callback again, repeating until the text fits.
					textStyle.value = textStyle.value.copy(
						fontSize = textStyle.value.fontSize * 0.9
					)
				} else {
					// Once set, this is never reset to false, so the label stays visible.
					drawReady.value = true
				}
			},
			style = textStyle.value
		)
	}
}

@Composable
private fun ExitDialog(
	onDismiss: () -> Unit,
	onConfirm: () -> Unit,
	context: Context = LocalContext.current) {
	// Tapping outside the dialog or pressing back calls onDismiss, the same as the "no" button,
	// and only closes the dialog.
	AlertDialog(
		onDismissRequest = onDismiss,
		confirmButton = {
			TextButton(onClick = onConfirm) {
				Text(context.getString(R.string.text_yes))
			}
		},
		dismissButton = {
			TextButton(onClick = onDismiss) {
				Text(context.getString(R.string.text_no))
			}
		},
		title = {
			Text(context.getString(R.string.text_confirm_exit))
		},
		text = {
			Text(context.getString(R.string.text_sure_to_exit))
		}
	)
}
