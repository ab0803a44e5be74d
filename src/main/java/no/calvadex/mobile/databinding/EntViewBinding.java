/*
 * Holds the views of the ticket code dialog in final fields set once by the constructor. bind
 * searches the given root for six children in a fixed order and builds the binding only when every
 * one is found. Before each search it stores that view's id, so the exception names the first
 * child that is missing.
 */
package no.calvadex.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;

import no.calvadex.mobile.R;

import views.ViewFinder;

import viewbinding.ViewBinding;

/**
 * Views of the ticket code dialog (ent_view): the layout holding the animation and the QR code,
 * the ticket's description, the timestamp line and the traveller profile.
 */
public final class EntViewBinding implements ViewBinding {
    /**
     * Not looked up: this is the view passed to bind, cast to ScrollView.
     */
    public final ScrollView root;
    public final LinearLayout detailsLayout;
    /** The animated ticket view; the dialog uses it as its gif view. */
    public final View animationView;
    public final ImageView qrCodeView;
    public final TextView infoView;
    public final TextView timestampView;
    public final ComposeView profileView;

    public EntViewBinding(ScrollView root, LinearLayout detailsLayout, View animationView, ImageView qrCodeView, TextView infoView, TextView timestampView, ComposeView profileView) {
        this.root = root;
        this.detailsLayout = detailsLayout;
        this.animationView = animationView;
        this.qrCodeView = qrCodeView;
        this.infoView = infoView;
        this.timestampView = timestampView;
        this.profileView = profileView;
    }

    /** Looks the views up under {@code view}; the first one missing throws, naming its id. */
    public static EntViewBinding bind(View view) {
        int id = R.id.details_layout;
        LinearLayout detailsLayout = (LinearLayout) ViewFinder.findChildView(view, id);
        if (detailsLayout != null) {
            id = R.id.animation_view;
            // Kept as a plain View with no cast, so any view type with this id is accepted.
            View animationView = ViewFinder.findChildView(view, id);
            if (animationView != null) {
                id = R.id.qr_code_view;
                ImageView qrCodeView = (ImageView) ViewFinder.findChildView(view, id);
                if (qrCodeView != null) {
                    id = R.id.info_view;
                    TextView infoView = (TextView) ViewFinder.findChildView(view, id);
                    if (infoView != null) {
                        id = R.id.timestamp_view;
                        TextView timestampView = (TextView) ViewFinder.findChildView(view, id);
                        if (timestampView != null) {
                            id = R.id.profile_view;
                            ComposeView profileView = (ComposeView) ViewFinder.findChildView(view, id);
                            if (profileView != null) {
                                // The root is cast only after all six children are found, so a
                                // root that is not a ScrollView throws ClassCastException rather
                                // than the missing-view exception.
                                return new EntViewBinding((ScrollView) view, detailsLayout, animationView, qrCodeView, infoView, timestampView, profileView);
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. For example, if qr_code_view is missing, id still
        // holds R.id.qr_code_view, so the message names that resource and the later views are
        // never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
