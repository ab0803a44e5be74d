package app.model

/** A reference to the controller that does the work ([delegate]), made when the holder is. */
class ControllerRef(@JvmField val delegate: Any?)
