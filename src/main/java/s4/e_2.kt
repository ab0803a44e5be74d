package s4

/** The handler that decides whether a backend answer is read. */
typealias e_2 = app.http.ResponseHandler
