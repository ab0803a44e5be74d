package app.db

import app.db.tables.TblMyPlace

/**
 * A saved place as the places list sorts it: by the stored row's list position ([place] is that
 * row, null when it is missing). The stored places read with their place rows
 * ([relations.MyPlaceRecord]) are such holders.
 */
open class MyPlaceHolder(@JvmField val place: TblMyPlace?)
