/*
 * Looks up a scanned box code over the network, turns an accepted reply into a stored medicine
 * record, and reports the outcome to the UI. fetchData emits Loading on the response flow, then
 * one outcome state: an error, Duplicate or Success. For Duplicate and Success, it first writes
 * the record id into uiState, so observers can read the id when the outcome arrives. getImage is
 * called only while building a new record. It saves the first image to app-private storage and
 * returns the file name, or an empty string.
 */
package ru.cyvolor.homemedkit.viewModels

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Response

import ru.cyvolor.homemedkit.connectionController.NetworkAPI
import ru.cyvolor.homemedkit.connectionController.models.MainModel
import ru.cyvolor.homemedkit.databaseController.Medicine
import ru.cyvolor.homemedkit.databaseController.MedicineDAO
import ru.cyvolor.homemedkit.databaseController.Technical
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.states.MedicineState

/*
    ViewModel используемый для методов и состояний во время сканирования кода на коробке
*/
class ScannerViewModel(private val dao: MedicineDAO) : ViewModel() {
    var alert by mutableStateOf(false)
    var show by mutableStateOf(false)

    private val _uiState = MutableStateFlow(value = MedicineState())
    val uiState: StateFlow<MedicineState> = _uiState.asStateFlow()

    /**
     * The flow has no replay, so an outcome emitted while nothing is collecting is dropped; the
     * screen has to be collecting before fetchData is called.
     */
    private val _response = MutableSharedFlow<ResponseState>()
    val response: SharedFlow<ResponseState> = _response.asSharedFlow()

    /**
     * Загрузка препарата из сети
     */
    fun fetchData(context: Context, code: String) {
        viewModelScope.launch {
            _response.emit(ResponseState.Loading)
            try {
                val result: Response<MainModel> = NetworkAPI.client.requestData(code = code)
                // A non-2xx reply is reported as WRONG_CODE_CATEGORY, the same as a reply with no
                // body further down.
                if (!result.isSuccessful) { _response.emit(ResponseState.Errors.WRONG_CODE_CATEGORY); return@launch }
                result.body()?.let { body ->
                    body.category?.let {
                        if (it != "drugs") { _response.emit(ResponseState.Errors.WRONG_CATEGORY); return@launch }
                        if (!body.codeFounded || !body.checkResult) { _response.emit(ResponseState.Errors.CODE_NOT_FOUND); return@launch }
                        // If the code is already stored, uiState points at the existing record and
                        // Duplicate is reported, so no second record is added for the same code.
                        if (dao.getAllCIS().contains(code)) {
                            val id = dao.getIDbyCis(code = code)
                            _uiState.update { it.copy(id = id) }
                            _response.emit(ResponseState.Duplicate)
                            return@launch
                        }
                        // Optional fields from the reply fall back to empty text. For example, a
                        // pack size of "10" becomes 10.0, while a missing or non-numeric pack size
                        // becomes 0.0.
                        val medicine = Medicine(
                            cis = body.cis,
                            productName = body.drugsData.prodDescLabel,
                            expDate = body.drugsData.expireDate,
                            trade = body.drugsData.foiv.prodFormNormName,
                            groupID = body.drugsData.foiv.prodDNormName ?: "",
                            prodAmount = body.drugsData.foiv.prodPack1Size?.toDoubleOrNull()
                                ?: 0.0,
                            general = body.drugsData.vidalData.phKinetics ?: "",
                            comment = _uiState.value.comment.ifEmpty { "" },
                            thumbnail = getImage(context, body.drugsData.vidalData.images),
                            technical = Technical(isChecked = true, expandPane = true)
                        )

                        // The id returned by the insert goes into uiState before Success is
                        // emitted, so a listener reacting to Success sees the new id.
                        val id = dao.add(medicine = medicine)
                        _uiState.update { it.copy(id = id) }
                        _response.emit(ResponseState.Success)
                    } ?: _response.emit(ResponseState.Errors.FETCH_ERROR)
                } ?: _response.emit(ResponseState.Errors.WRONG_CODE_CATEGORY)
            } catch (wrong: Throwable) {
                // Any throwable from the try block lands here, not only network failures. A code
                // already stored is still treated as Duplicate; otherwise the code is kept in
                // newCis and NO_NETWORK is reported.
                if (dao.getAllCIS().contains(code)) {
                    val id = dao.getIDbyCis(code = code)
                    _uiState.update { it.copy(id = id) }
                    _response.emit(ResponseState.Duplicate)
                } else {
                    _uiState.update { it.copy(newCis = code) }
                    _response.emit(ResponseState.Errors.NO_NETWORK)
                }
            }
        }
    }

    private suspend fun getImage(context: Context, url: List<String>?): String {
        if (url == null) { return "" }
        if (url.isEmpty()) { return "" }
        if ( !Preferences(context).downloadNeeded ) { return "" } //если в настройках запрещено загрузку изображений

        // The file name is the last path segment cut at its first dot. For example,
        // ".../images/abc.min.jpg" gives "abc".
        val name = url[0].substringAfterLast("/").substringBefore(".")

        // Every failure returns an empty string, so a missing image never stops the record from
        // being saved.
        try {
            val result: Response<ResponseBody> = NetworkAPI.client.getImage(url = url[0])

            if (!result.isSuccessful) { return "" }
            if (result.body() == null) { return "" }
            val bytes = result.body()!!.bytes()

            // MODE_PRIVATE replaces any existing file with the same name, so two images sharing a
            // base name keep only the latest bytes.
            context.openFileOutput(name, Context.MODE_PRIVATE).use { it.write(bytes) }

            return name
        } catch (_: Throwable) { return "" }
    }
}
