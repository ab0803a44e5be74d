package app.ticket.notification
