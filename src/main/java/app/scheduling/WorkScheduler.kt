package app.scheduling

import app.store.CriticalSectionGuard

/** A scheduler whose scheduling pass runs under its [guard], so two passes never overlap. */
class WorkScheduler(@JvmField val guard: CriticalSectionGuard = CriticalSectionGuard())
