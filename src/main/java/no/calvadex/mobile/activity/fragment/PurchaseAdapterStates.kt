package no.calvadex.mobile.activity.fragment

import app.ticket.list.FooterState
import app.ticket.list.HeaderState
import app.ticket.list.PurchaseAdapter

/** The purchase list's header state ([PurchaseAdapter.getHeaderState]), as the list screen fills it. */
internal val PurchaseAdapter.headerState: HeaderState
    get() = getHeaderState()

/** The purchase list's footer state ([PurchaseAdapter.getFooterState]), as the list screen fills it. */
internal val PurchaseAdapter.footerState: FooterState
    get() = getFooterState()
