package shared

/** The companion instance of [state.DataState], reached through `DataState.Companion`. */
class DataStateCompanion
