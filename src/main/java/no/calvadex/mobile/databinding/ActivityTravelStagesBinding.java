package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import no.calvadex.mobile.reise.travel.stages.ActivityTravelStagesBinder;

import viewbinding.ViewBinding;

/**
 * Views of the travel stages screen: its title and the list of the trip's stages.
 */
public final class ActivityTravelStagesBinding implements ViewBinding {
    public final TextView title;
    public final RecyclerView travelStagesRecyclerView;

    public ActivityTravelStagesBinding(TextView title, RecyclerView travelStagesRecyclerView) {
        this.title = title;
        this.travelStagesRecyclerView = travelStagesRecyclerView;
    }

    /**
     * Binds the layout's root view; ActivityTravelStagesBinder does the lookups and throws when a
     * view is missing.
     */
    public static ActivityTravelStagesBinding bind(View view) {
        return ActivityTravelStagesBinder.INSTANCE.invoke(view);
    }
}
