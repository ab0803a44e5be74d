/*
 * Holds a card panel that, when constructed, fetches its generated component through a
 * ComponentManager and takes a session repository from that component's app into dataStoreManager.
 * generatedComponent creates the manager on its first call and returns that manager's component on
 * every later call. The constructor relies on that call, so the manager exists before any other
 * member uses it.
 */
package no.calvadex.mobile.view.module

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.ViewModelStore as S_2
import bindings.CardState
import component.GeneratedComponentOwner
import app.datastore.AppComponents
import app.di.TaskComponent
import app.dialog.DelayedActionTask
import inject.ComponentManager
import no.calvadex.mobile.restful.TraceId
import util.StringUtils
import ticketcard.TicketCardPanelComponent

class TicketCardPanel : CardContentPanel, GeneratedComponentOwner {
    private var injected = false
    private var componentManager: ComponentManager? = null

    lateinit var dataStoreManager: AppComponents
    private val traceId = TraceId(StringUtils.buildId(StringBuilder("kkdroid-")))
    private val viewModelStore = S_2()
    var panelState: DelayedActionTask? = null
    var cardState: CardState? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        if (!injected) {
            injected = true
            // Casts the generated component to TicketCardPanelComponent and then to TaskComponent;
            // a component that is not of both types throws ClassCastException here, during
            // construction.
            dataStoreManager = ((generatedComponent() as TicketCardPanelComponent) as TaskComponent).app.createSessionRepository()
        }
    }

    override fun generatedComponent(): Any {
        if (componentManager == null) {
            componentManager = ComponentManager(this)
        }
        return componentManager!!.generatedComponent()
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
