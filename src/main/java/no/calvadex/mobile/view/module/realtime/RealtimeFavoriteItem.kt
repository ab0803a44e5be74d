/*
 * Shows one realtime favourite as a vertical row. The constructor takes an Apollo client and a
 * session repository from the generated component, inflates the row, checks every required child
 * view and only then sets traceId. The favourite is kept in a field and also parcelled into a
 * Bundle in the view's tag under the key "g9.s", so realtimeFavorite can recover it from the tag.
 * updateFavoriteIcon reads the first departure. It starts a situation-details load through
 * CoroutineLauncher when that departure lists situation numbers, and then sets the favourite and
 * subscription icons. submitFavorites passes a list to the row's adapter, creating the adapter on
 * first use.
 */
package no.calvadex.mobile.view.module.realtime

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.RealtimeFavoriteBinding
import app.binding.RootBinding
import component.GeneratedComponentOwner
import launch.CoroutineLauncher
import app.datastore.AppComponents
import app.di.AppComponent
import app.di.TaskComponent
import favorites.FavoriteIconState
import app.ui.favorites.FavoritesComponent
import app.ui.favorites.FavoriteRefreshCallback as FavoritesLoadCallback
import app.ui.favorites.RowClickListener
import com.apollographql.apollo3.ApolloClient
import inject.ComponentManager
import app.ticket.list.ItemDiffCallback
import app.ticket.list.FavoriteStopAdapter as ItemListAdapter
import no.calvadex.mobile.restful.TraceId
import app.model.parcel.RealtimeDeparture
import recycler.ScrollCallback
import app.account.SituationDetailsLoader
import util.StringUtils
import app.ticket2.RealtimeFavorite
import views.ViewFinder

class RealtimeFavoriteItem : LinearLayout, GeneratedComponentOwner {
    /**
     * Switches the icon choice in updateFavoriteIcon between the favourite checked and unchecked
     * icons and the departure-based realtime icons.
     */
    var favoriteMode: Boolean = false

    private var componentManager: ComponentManager? = null
    private var injected = false
    /**
     * Assigned only at the end of a successful constructor; the same id is passed to both
     * CoroutineLauncher and SituationDetailsLoader.
     */
    internal val traceId: TraceId

    internal val binding: RealtimeFavoriteBinding

    private var realtimeFavoriteData: RealtimeFavorite? = null

    lateinit var apollo: ApolloClient

    lateinit var dataStoreManager: AppComponents

    /**
     * If the RecyclerView already has an ItemListAdapter, the list goes to its differ. Otherwise a
     * new adapter built with ItemDiffCallback(2) gets the list and is attached; a different
     * adapter type counts as missing and is replaced. A ScrollCallback for this row is added on
     * every call.
     */
    fun submitFavorites(favorites: List<*>) {
        val adapter = binding.recyclerView.adapter as? ItemListAdapter
        adapter?.differ?.submitList(favorites, null)
        val recyclerView = binding.recyclerView
        if (adapter == null) {
            recyclerView.setAdapter(ItemListAdapter(ItemDiffCallback(2)).apply { differ.submitList(favorites, null) })
        }
        recyclerView.addOnScrollListener(ScrollCallback(this, 1))
    }

    /**
     * Checks the field first, then the Bundle in the tag. It throws IllegalStateException when
     * neither holds a favourite, so every method that reads it needs setRealtimeFavorite or a tag
     * Bundle set first.
     */
    val realtimeFavorite: RealtimeFavorite
        get() = realtimeFavoriteData
            ?: getBundle()?.getParcelable<RealtimeFavorite>("g9.s")
            ?: throw IllegalStateException()

    fun getBundle(): Bundle? {
        // A tag that is not a Bundle reads as null here.
        return tag as? Bundle
    }

    fun setBundle(value: Bundle?) {
        tag = value
    }

    /**
     * Replaces the whole tag with a new Bundle holding only this favourite, so any earlier tag
     * value is lost.
     */
    fun setRealtimeFavorite(value: RealtimeFavorite) {
        realtimeFavoriteData = value
        val bundle = Bundle()
        bundle.putParcelable("g9.s", value)
        setBundle(bundle)
    }

    /**
     * Changes the flag on the object realtimeFavorite returns, then redraws the icons so they show
     * the new flag.
     */
    fun setIsFavorite(isFavorite: Boolean) {
        realtimeFavorite.isFavorite = isFavorite
        updateFavoriteIcon()
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Injection runs before the layout is inflated. apollo and dataStoreManager come from the
        // same app component, and the cast throws ClassCastException if the generated component is
        // not both FavoritesComponent and TaskComponent.
        if (!injected) {
            injected = true
            val appComponent = ((generatedComponent() as FavoritesComponent) as TaskComponent).app
            apollo = AppComponent.createGraphQlClient(appComponent)
            dataStoreManager = appComponent.createSessionRepository()
        }

        orientation = LinearLayout.VERTICAL

        // Attaches the inflated views straight to this row, so every lookup below searches from
        // this.
        LayoutInflater.from(context).inflate(2131558728, this)

        // Each lookup records its id so that a missing view can be reported by name.
        var missingId = 2131361941
        val rootView = ViewFinder.findChildViewById(this, 2131361941)
        if (rootView != null) {
            // Only the first view is wrapped in its own RootBinding; the other views go into the
            // row binding as they are.
            val rootBinding = RootBinding(rootView)
            missingId = 2131362304
            val divider = ViewFinder.findChildViewById(this, 2131362304)
            if (divider != null) {
                missingId = 2131362323
                val expandableLayout = ViewFinder.findChildViewById(this, 2131362323) as LinearLayout?
                if (expandableLayout != null) {
                    missingId = 2131362325
                    val header = ViewFinder.findChildViewById(this, 2131362325) as TextView?
                    if (header != null) {
                        missingId = 2131362334
                        val subtitle = ViewFinder.findChildViewById(this, 2131362334) as TextView?
                        if (subtitle != null) {
                            missingId = 2131362344
                            val progressBar = ViewFinder.findChildViewById(this, 2131362344) as ProgressBar?
                            if (progressBar != null) {
                                missingId = 2131362663
                                // This view and the LinearLayout checked further down must be
                                // present, but neither is kept in the binding.
                                if (ViewFinder.findChildViewById(this, 2131362663) as FrameLayout? != null) {
                                    missingId = 2131362664
                                    val listHeader = ViewFinder.findChildViewById(this, 2131362664) as TextView?
                                    if (listHeader != null) {
                                        missingId = 2131362665
                                        val recyclerView = ViewFinder.findChildViewById(this, 2131362665) as RecyclerView?
                                        if (recyclerView != null) {
                                            missingId = 2131362706
                                            if (ViewFinder.findChildViewById(this, 2131362706) as LinearLayout? != null) {
                                                missingId = 2131362707
                                                val favoriteIcon = ViewFinder.findChildViewById(this, 2131362707) as ImageView?
                                                if (favoriteIcon != null) {
                                                    missingId = 2131362708
                                                    val title = ViewFinder.findChildViewById(this, 2131362708) as TextView?
                                                    if (title != null) {
                                                        missingId = 2131362775
                                                        val emptyView = ViewFinder.findChildViewById(this, 2131362775) as ImageView?
                                                        if (emptyView != null) {
                                                            missingId = 2131362777
                                                            val subscribeButton = ViewFinder.findChildViewById(this, 2131362777) as ImageView?
                                                            if (subscribeButton != null) {
                                                                binding = RealtimeFavoriteBinding(
                                                                    rootBinding,
                                                                    divider,
                                                                    expandableLayout,
                                                                    header,
                                                                    subtitle,
                                                                    progressBar,
                                                                    listHeader,
                                                                    recyclerView,
                                                                    favoriteIcon,
                                                                    title,
                                                                    emptyView,
                                                                    subscribeButton
                                                                )
                                                                // The trace id is built only after every view has
                                                                // been found; a failed lookup throws before this
                                                                // point.
                                                                traceId = TraceId(StringUtils.buildId(StringBuilder("kkdroid-")))
                                                                return
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first view whose lookup returned null.
        val resourceName = resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            componentManager = ComponentManager(this)
        }
        return componentManager!!.generatedComponent()
    }

    /** Redraws the row's icons from its favourite, as after a change to its subscription. */
    fun refreshViews() = updateFavoriteIcon()

    fun updateFavoriteIcon() {
        // Uses only the first departure, which is null when the list is empty; any later
        // departures do not affect the icons.
        val departure = realtimeFavorite.departures.firstOrNull() as RealtimeDeparture?
        val situationNumbers = departure?.situationNumbers
        // The load starts only for a non-empty list of situation numbers. It is given this row and
        // its context through FavoritesLoadCallback, plus the Apollo client and traceId.
        if (situationNumbers != null && !situationNumbers.isEmpty()) {
            val client = apollo
            val store = dataStoreManager
            val callback = FavoritesLoadCallback(this, context, 0)
            CoroutineLauncher.launch(
                store,
                traceId,
                callback,
                SituationDetailsLoader(situationNumbers, traceId, client, null)
            )
        } else {
            // With no situations to load, the empty view is hidden, so it takes no space.
            binding.emptyView.visibility = View.GONE
        }
        // In favourite mode the state follows isFavorite. Otherwise a realtime departure with an
        // expected time gives REALTIME_EXPECTED, and a departure with only an aimed time gives
        // REALTIME_AIMED. For example, realtime true with a null expected time but an aimed time
        // set gives REALTIME_AIMED; no departure gives null.
        val checkedState = if (favoriteMode) {
            if (realtimeFavorite.isFavorite) {
                FavoriteIconState.FAVORITE_CHECKED
            } else {
                FavoriteIconState.FAVORITE_UNCHECKED
            }
        } else if (departure != null) {
            if (departure.realtime && departure.expectedDepartureTime != null) {
                FavoriteIconState.REALTIME_EXPECTED
            } else if (departure.aimedDepartureTime != null) {
                FavoriteIconState.REALTIME_AIMED
            } else {
                null
            }
        } else {
            null
        }

        // The subscription button shows the ON or OFF icon from situationSubscription, and its
        // click listener is set again on each redraw.
        val drawableId =
            if (realtimeFavorite.situationSubscription) FavoriteIconState.SITUATION_SUBSCRIPTION_ON.iconRes
            else FavoriteIconState.SITUATION_SUBSCRIPTION_OFF.iconRes
        binding.subscribeButton.setBackgroundResource(drawableId)
        binding.subscribeButton.setOnClickListener(RowClickListener(this, 0))

        // A null state leaves favoriteIcon's background and visibility as they already were.
        if (checkedState != null) {
            val backgroundId = checkedState.iconRes
            binding.favoriteIcon.setBackgroundResource(backgroundId)
            binding.favoriteIcon.visibility = View.VISIBLE

            if (checkedState == FavoriteIconState.REALTIME_EXPECTED) {
                // The REALTIME_EXPECTED icon must be an AnimationDrawable, or this cast throws
                // ClassCastException. Starting it plays the animation, which the drawable would
                // not otherwise do.
                val background = binding.favoriteIcon.background as AnimationDrawable
                background.start()
            }
        }
    }

}
