package ru.cyvolor.homemedkit.databaseController

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalTime

/**
 * An intake schedule of a medicine: amount per intake, interval in days, food relation, times of
 * day, and start and final dates in DateHelper.FORMAT_S.
 */
@Entity(tableName = "intakes")
data class Intake(
    @PrimaryKey(autoGenerate = true) val intakeId: Long,
    val medicineId: Long = 0L,
    val amount: Double = 0.0,
    val interval: Int = 1,
    val foodType: Int = 0,
    val time: List<LocalTime> = emptyList(),
    val period: Int = 0,
    val startDate: String = "",
    val finalDate: String = ""
)
