package analytics

/** A runtime permission whose answer is reported to analytics; [key] is its name there. */
enum class PermissionType(val key: String) {
    LOCATION("location"),
}
