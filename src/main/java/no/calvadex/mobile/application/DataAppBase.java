package no.calvadex.mobile.application;

import device.ConnectivityListener;
import device.StorageHandler;
import app.di.AppGraph;
import permission.PermissionHandler;
import ticket.TicketProvider;
import tracking.TrackingListener;
import widget.WidgetUpdater;

/**
 * Declares no members; it only gathers these interfaces, so subclasses must implement them all.
 */
public abstract class DataAppBase implements TrackingListener, ConnectivityListener, StorageHandler, PermissionHandler, DataApplication.Listener, DataApplication.Marker, AppGraph, TicketProvider, WidgetUpdater,
        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint {
    /** No module disables Hilt's fragment context fix, so the set is empty. */
    @Override
    public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
        return java.util.Collections.emptySet();
    }

    /** Each activity's retained scope (app.di.ApplicationScope), as Hilt's retained-component manager asks for it. */
    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new app.di.HiltBuilders.Retained((app.di.AppComponent) this);
    }

}
