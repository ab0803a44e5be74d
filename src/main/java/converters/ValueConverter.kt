package converters

/**
 * The database's value converters, one instance per DAO: the closest-stops DAO
 * ([app.transit.paging.RefreshController]) makes one in its database-backed constructor and keeps
 * it beside its adapter and prepared statements.
 */
class ValueConverter
