package C7

/** A pooled, reusable Room statement that writes (a delete or an update). */
typealias t_2 = androidx.room.SharedSQLiteStatement
