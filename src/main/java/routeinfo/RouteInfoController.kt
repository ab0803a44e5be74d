package routeinfo

/**
 * Keeps a route's info up to date: [update] runs the refresh the controller was made with. The
 * tree shows it only as the receiver of a refresh callback (`MultiActionLambda` kind 6), which
 * calls [update] with it; what the refresh shows is its owner's.
 */
class RouteInfoController(private val refresh: () -> Unit) {
    companion object {
        /** Runs [controller]'s refresh. */
        @JvmStatic
        fun update(controller: RouteInfoController) {
            controller.refresh()
        }
    }
}
