/*
 * Re-runs one of two info composables with arguments captured at construction, so it can be
 * invoked again later with only a Composer and an Int. The private constructor stores a variant
 * tag, and each public constructor fixes it: 0 keeps a Country for InfoPage, and 1 keeps a String
 * for InfoContent. Both values share the untyped content field and are cast back in invoke
 * according to the tag, so a tag and its content type always arrive together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.authentication

import app.consent.DataAndConsents
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import countries.Country
import app.composables.InfoPageComposables
import no.calvadex.mobile.exception.AppException
import app.composables.InfoPageComposables as DimenUtils

class ComposeContentLambda private constructor(
    private val variant: Int,
    private val content: Any,
    private val state: Function0<Any?>,
    private val stage: DataAndConsents,
    private val onAction: Function1<Any?, Any?>,
    private val enabled: Boolean,
    private val error: AppException,
    private val onDismiss: Function1<Any?, Any?>,
    private val onConfirm: Function1<Any?, Any?>,
    private val changed: Int,
) : Function2<Composer?, Int, Unit> {

    /**
     * Variant 0: the country becomes content, and the remaining arguments are kept for InfoPage's
     * parameter order.
     */
    constructor(
        country: Country,
        state: Function0<Any?>,
        stage: DataAndConsents,
        onAction: Function1<Any?, Any?>,
        enabled: Boolean,
        error: AppException,
        onDismiss: Function1<Any?, Any?>,
        onConfirm: Function1<Any?, Any?>,
        changed: Int,
    ) : this(0, country, state, stage, onAction, enabled, error, onDismiss, onConfirm, changed)

    /**
     * Variant 1: the parameters follow InfoContent's order, which differs from the first
     * constructor, and text becomes content.
     */
    constructor(
        stage: DataAndConsents,
        enabled: Boolean,
        text: String,
        onAction: Function1<Any?, Any?>,
        error: AppException,
        onDismiss: Function1<Any?, Any?>,
        state: Function0<Any?>,
        onConfirm: Function1<Any?, Any?>,
        changed: Int,
    ) : this(1, text, state, stage, onAction, enabled, error, onDismiss, onConfirm, changed)

    /**
     * The incoming Int is ignored; the flags passed on come only from the stored changed value.
     */
    override fun invoke(
        p0: Composer?,
        p1: Int,
    ) {
        when (variant) {
            0 -> {
                // Bit 0 of changed is set before updateChangedFlags, so a stored 4, for example,
                // enters the adjustment as 5.
                val flags = updateChangedFlags(this.changed or 1)
                InfoPageComposables.InfoPage(
                    this.content as Country,
                    this.state,
                    this.stage,
                    this.onAction,
                    this.enabled,
                    this.error,
                    this.onDismiss,
                    this.onConfirm,
                    p0,
                    flags,
                )
            }
            else -> {
                val flags = updateChangedFlags(this.changed or 1)
                DimenUtils.InfoContent(
                    this.stage,
                    this.enabled,
                    this.content as String,
                    this.onAction,
                    this.error,
                    this.onDismiss,
                    this.state,
                    this.onConfirm,
                    p0,
                    flags,
                )
            }
        }
    }
}
