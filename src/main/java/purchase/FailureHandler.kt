package purchase

/**
 * The error codes whose dialog sends the user to the front screen when it closes, as the load
 * callbacks hand them on ([app.model.parcel.FeatureFlags]).
 */
typealias FailureHandler = app.model.parcel.FeatureFlags
