/*
 * Room DAO for the medicines table, used through MedicineDatabase. Besides whole-row reads and
 * writes, it offers single-column lookups by id or by cis code, and intakeMedicine decrements
 * stock directly in SQL.
 */
package ru.cyvolor.homemedkit.databaseController

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface MedicineDAO {
    @Query("SELECT * FROM medicines")
    fun getAll(): List<Medicine>

    @Query("SELECT productName FROM medicines WHERE id = :id")
    fun getProductName(id: Long): String

    @Query("SELECT * FROM medicines WHERE id = :id")
    fun getByPK(id: Long): Medicine?

    @Insert
    fun add(medicine: Medicine): Long

    @Update
    fun update(medicine: Medicine)

    @Delete
    fun delete(medicine: Medicine)

    @Query("SELECT cis FROM medicines")
    fun getAllCIS(): List<String>

    /**
     * Returns 0 when no medicine has this code.
     */
    @Query("SELECT id FROM medicines WHERE cis = :code")
    fun getIDbyCis(code: String): Long

    @Query("SELECT prodAmount FROM medicines WHERE id = :id")
    fun getProdAmount(id: Long): Double

    /**
     * The subtraction runs in one SQL statement and is not clamped: 1.0 minus 1.5 stores -0.5.
     */
    @Query("UPDATE medicines SET prodAmount = prodAmount - :amount WHERE id = :id")
    fun intakeMedicine(id: Long, amount: Double)
}
