/*
 * Room DAO for the intakes table. The suspend methods are for coroutines, and the others block the
 * calling thread. getByPK returns null for an unknown id, and getAlarms reads the alarms table by
 * intakeId.
 */
package ru.cyvolor.homemedkit.databaseController

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface IntakeDAO {
    @Insert
    suspend fun add(intake: Intake): Long

    @Delete
    suspend fun delete(intake: Intake)

    /**
     * Blocking counterpart of delete, for callers outside a coroutine.
     */
    @Delete
    fun remove(intake: Intake)

    @Update
    suspend fun update(intake: Intake)

    @Query("SELECT * FROM intakes")
    fun getAll(): List<Intake>

    @Query("SELECT * FROM intakes WHERE intakeId = :intakeId")
    fun getByPK(intakeId: Long): Intake?

    @Query("SELECT * FROM alarms WHERE intakeId=:intakeId")
    fun getAlarms(intakeId: Long): List<Alarm>
}
