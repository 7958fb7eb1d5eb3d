/*
 * Renders an icon button showing the intake navigation icon, which opens the intakes screen when
 * clicked.
 */
package ru.cyvolor.homemedkit.activities

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

private class IntakeScreenNavigationIcon(
    private val navigator: DestinationsNavigator
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // Remembering keyed on navigator keeps one action instance across recompositions and
        // rebuilds it only if the navigator changes.
        val navigateToIntakesAction = remember(navigator) { NavigateToIntakesAction(navigator) }

        IconButton(onClick = navigateToIntakesAction) { IntakeNavigationIcon() }
    }
}
