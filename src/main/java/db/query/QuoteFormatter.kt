package db.query

// Single quotes inside a value are doubled so the quoted SQL literal stays intact
val subModeFormatter: (String) -> String = { "'${it.replace("'", "''")}'" }
/**
 * Example: O'Hare becomes 'O''Hare'.
 */
val stopIdFormatter: (String) -> String = { "'${it.replace("'", "''")}'" }
val zoneIdFormatter = { zoneId: String -> "'${zoneId.replace("'", "''")}'" }
