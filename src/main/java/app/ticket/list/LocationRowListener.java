/*
 * A callback that fills a LocationRow view from a picked location when the list binds that row.
 */
package app.ticket.list;

import app.location.model.AbstractPickedLocation;
import no.calvadex.mobile.view.module.LocationRow;

public interface LocationRowListener {
    void bindLocationRow(AbstractPickedLocation abstractPickedLocation, LocationRow locationRow);
}
