package no.calvadex.mobile.view.zoneMap

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.media.ImageSet
import android.widget.LinearLayout
import app.binding.RootBinding
import com.google.android.material.card.MaterialCardView
import app.datastore.AppComponents
import component.GeneratedComponentOwner
import app.di.TaskComponent as ViewComponentImpl
import injector.ZoneMapViewInjector
import app.media.ZoneMapView2
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.restful.TraceId
import app.ticket.NewPurchaseDetails
import app.ui3.FragmentErrorStateHandler
import app.ui3.PasswordErrorController
import util.StringUtils
import dagger.hilt.android.internal.managers.ViewComponentManager as ComponentManager

/**
 * Card view showing the zone map. The view is built in code from a fixed layout and gets its data
 * store through the generated view component.
 */
class ZoneMapView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs),
    GeneratedComponentOwner {
  private var componentManager: ComponentManager? = null
  var fragmentController: FragmentControllerBase? = null
  var passwordErrorController: PasswordErrorController? = null
  var fragmentErrorStateHandler: FragmentErrorStateHandler? = null
  var zoneMapView2: ZoneMapView2? = null
  var purchaseDetails: NewPurchaseDetails? = null
  private val cardBinding: RootBinding

  private var injected = false
  lateinit var dataStoreManager: AppComponents

  /**
   * Each view instance gets its own trace id, made once at construction.
   */
  internal val traceId = TraceId(StringUtils.completeTraceId(StringBuilder("kkdroid-")))

  /**
   * Injection has to run before inflation so dataStoreManager is set before anything in the layout
   * can use it.
   */
  init {
    if (!injected) {
      injected = true
      // Field injection through the generated view component
      dataStoreManager = ((generatedComponent() as ZoneMapViewInjector) as ViewComponentImpl).app.createSessionRepository()
    }

    val inflater = LayoutInflater.from(context)
    // attachToRoot is false and the view is added by hand. The inflated root must be a
    // MaterialCardView, or the cast below throws.
    val view = inflater.inflate(2131558797, this, false)
    addView(view)
    cardBinding = RootBinding(view as MaterialCardView)
  }

  /** The screen's fragment ([fragmentController]), as the zone-map load reads it. */
  val fragment: FragmentControllerBase
    get() = checkNotNull(fragmentController)

  /** The screen's dialog controller ([passwordErrorController]). */
  val dialogController: PasswordErrorController
    get() = checkNotNull(passwordErrorController)

  /** The screen's error page ([fragmentErrorStateHandler]). */
  val offlinePageController: FragmentErrorStateHandler
    get() = checkNotNull(fragmentErrorStateHandler)

  /** The purchase whose zones the map shows ([purchaseDetails]). */
  val newPurchaseDetails: NewPurchaseDetails
    get() = checkNotNull(purchaseDetails)

  /** The zone map drawn so far; the screen starts a load only while there is none. */
  val activeRequest: ZoneMapView2?
    get() = zoneMapView2

  /**
   * Draws [zoneMap] into the card (once: the screen loads a map only while none is drawn). The
   * card only shows the map; its zones are not picked here.
   */
  fun showZoneMap(zoneMap: ImageSet) {
    zoneMapView2 = ZoneMapView2(cardBinding.root as FrameLayout, zoneMap, null, false) { }
  }

  fun hide() {
    visibility = View.GONE
  }


  /**
   * The component manager is created on first use, so injection in init works even though fields
   * are set up lazily.
   */
  override fun generatedComponent(): Any? {
    if (componentManager == null) {
      componentManager = ComponentManager(this, false)
    }
    return componentManager!!.generatedComponent()
  }
}
