package eventdata

/** The dispatcher a delayed coroutine resumes on. */
typealias EventPayload = kotlinx.coroutines.CoroutineDispatcher
