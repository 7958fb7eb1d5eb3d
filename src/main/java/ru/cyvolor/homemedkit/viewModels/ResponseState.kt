/*
 * Three single outcomes and an enum of error kinds share one sealed type, so a when over
 * ResponseState can cover every case.
 */
package ru.cyvolor.homemedkit.viewModels

/**
 * What a scanned code's lookup ended with.
 */
sealed interface ResponseState {
    data object Loading : ResponseState
    data object Success : ResponseState
    data object Duplicate : ResponseState

    enum class Errors : ResponseState {
        WRONG_CODE_CATEGORY,
        WRONG_CATEGORY,
        CODE_NOT_FOUND,
        FETCH_ERROR,
        NO_NETWORK
    }
}
