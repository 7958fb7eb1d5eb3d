package ru.cyvolor.homemedkit.viewModels

/**
 * Told to a screen when its work is done and it should be left.
 */
sealed interface ActivityEvents {
    data object Start : ActivityEvents
}
