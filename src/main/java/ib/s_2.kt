package ib

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/** Database helpers of the compiled code: a Room database builder ([i]). */
object s_2 {
    /** `Room.databaseBuilder(context, klass, name)`. */
    @JvmStatic
    fun <T : RoomDatabase> i(context: Context, klass: Class<T>, name: String): RoomDatabase.Builder<T> =
        Room.databaseBuilder(context, klass, name)
}
