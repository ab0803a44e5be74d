package g9

/** A ticket as validated, with its secure parts (QR code, animation) and validity windows. */
typealias v_2 = app.ticket2.ValidatedTicket
