/*
 * Room DAO for the alarms table. add returns the generated alarmId, and reset rewrites only the
 * trigger of one row.
 */
package ru.cyvolor.homemedkit.databaseController

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface AlarmDAO {
    @Insert
    fun add(alarm: Alarm): Long

    @Delete
    fun delete(alarm: Alarm)

    /**
     * trigger is an SQLite keyword, so the column name is quoted.
     */
    @Query("UPDATE alarms SET `trigger`=:trigger WHERE alarmId=:alarmId")
    fun reset(alarmId: Long, trigger: Long)

    @Query("SELECT * FROM alarms")
    fun getAll(): List<Alarm>

    @Query("SELECT * FROM alarms WHERE alarmId=:alarmId")
    fun getByPK(alarmId: Long): Alarm
}
