/*
 * Starts the database migration in the background, through a one-time WorkManager job tagged
 * AppDatabaseMigratorForegroundService on newer devices, or by starting that foreground service
 * directly on older ones.
 */
@file:JvmName("DbMigrationStarter")

package no.calvadex.mobile.service

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.ui2.AppLog

fun startDbMigration(context: Context) {
	AppLog.logInfo("AppDatabaseMigratorForegroundService", "migrateDb starting", true)
	// API 31 and above take the WorkManager path, and every lower version starts the service, with
	// ContextCompat choosing the start call for the device.
	if (Build.VERSION.SDK_INT >= 31) {
		val workRequest = OneTimeWorkRequest.Builder(AppDatabaseMigratorForegroundService.AppDatabaseMigratorWorker::class.java)
			.addTag("AppDatabaseMigratorForegroundService")
			.build()
		WorkManager.getInstance(context).enqueue(workRequest)
	} else {
		ContextCompat.startForegroundService(context, Intent(context, AppDatabaseMigratorForegroundService::class.java))
	}
}
