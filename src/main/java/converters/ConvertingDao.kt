package converters

/** A DAO that keeps the database's value converters ([parser]) for the rows its adapters write. */
interface ConvertingDao {
    val parser: ValueConverter
}
