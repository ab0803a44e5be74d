package tripinfo

/**
 * Keeps a trip's info up to date: [update] runs the refresh the controller was made with. The
 * tree shows it only as the receiver of a refresh callback (`MultiActionLambda` kind 7), which
 * calls [update] with it; what the refresh shows is its owner's.
 */
class TripInfoController(private val refresh: () -> Unit) {
    companion object {
        /** Runs [controller]'s refresh. */
        @JvmStatic
        fun update(controller: TripInfoController) {
            controller.refresh()
        }
    }
}
