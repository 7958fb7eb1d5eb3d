package ru.cyvolor.homemedkit.databaseController

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A medicine of the home stock. expDate is in milliseconds, prodAmount is the stock left.
 */
@Entity(tableName = "medicines")
data class Medicine(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val cis: String = "",
    val productName: String = "",
    val expDate: Long = 0L,
    val trade: String = "",
    val groupID: String = "",
    val prodAmount: Double = 0.0,
    val doseType: String = "",
    val general: String = "",
    val comment: String = "",
    val thumbnail: String = "",
    @Embedded val technical: Technical = Technical()
)
