package utils

import android.content.Context
import app.cloud.CloudDeviceList
import util.BackupStore

/** The backed-up list of this user's devices (see [BackupStore]). */
fun Context.restoreBackups(): CloudDeviceList = BackupStore.load(this)
