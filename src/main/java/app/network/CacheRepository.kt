package app.network

/** The level a log line is sent to the backend with ([ApiClient.sendLog]), as the log senders name it. */
typealias CacheRepository = ApiClient.LogLevel
