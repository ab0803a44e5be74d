package no.calvadex.mobile.reise.map

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.View
import androidx.fragment.app.FragmentActivity
import bitmaps.MarkerBitmaps
import colors.ViewExtensions
import app.binding.CardItemBinding
import app.binding.TextViewBinding
import dimens.DimenUtils
import app.ui.holder.IconBuilderFactory
import app.ui.holder.IconBuilderView
import app.ui.holder.ItemView
import no.calvadex.mobile.R
import no.calvadex.mobile.reise.model.entur.BikeRack
import no.calvadex.mobile.reise.model.entur.MyPlace
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.reise.model.entur.Quay
import no.calvadex.mobile.reise.model.entur.StopPlace
import tinting.CoroutineLauncher

object MapIcons {
	/** List of names for the different map types available. */
	@JvmField
	val MAP_TYPE_NAMES = arrayOf("Standard", "Satellitt", "Hybrid")
	
	/**
	 * Creates an icon for a location.
	 * @param coordinates The [MyPlace] to make icon from.
	 * @param context The context used to create icons.
	 * @param selected Whether the icon should be selected or not.
	 * @return The created location icon.
	 */
	@JvmStatic
	fun createMyPlaceIcon(
		coordinates: MyPlace,
		context: Context,
		selected: Boolean
	): Bitmap {
		return MarkerBitmaps.load(
			IconBuilderFactory(0, context).apply {
				(iconView as IconBuilderView).setIcons(coordinates.type.getWhiteIcon(), 0, 0, 0, selected, MyPlace::class)
			}
		)
	}
	
	/**
	 * Creates the map icon for a place.
	 * @param place The place to get the type icons from.
	 * @return The created icons image.
	 */
	@JvmStatic
	fun createPlaceIcon(
		place: Place,
		context: Context,
		selected: Boolean
	): Bitmap {
		return MarkerBitmaps.load(
			IconBuilderFactory(0, context).apply {
				if (place is StopPlace) {
					(iconView as IconBuilderView).setIcons(
						place.whiteIcon,
						place.whiteSecondaryIcon,
						place.whiteThirdIcon,
						place.whiteFourthIcon,
						selected,
						place::class
					)
				} else if (place is BikeRack) {
					// Get available bikes and locks
					var availableBikes = place.availableBikes.toInt()
					val availableLocks = place.availableLocks.toInt()
					// Calculate total number of locks (for color scaling)
					var totalLocks = -1
					if (place.numberOfLocks > 0L) {
						totalLocks += availableBikes + availableLocks + 1
					}
					val inService = place.inService
					val iconBuilder = iconView as IconBuilderView
					val showBikes = iconBuilder.context.getSharedPreferences(
						"mapPreference", Context.MODE_PRIVATE
					)
						.getBoolean("showBikes", true)
					// Count free locks instead of available bikes if bikes are not to be shown
					if (!showBikes) {
						availableBikes = totalLocks - availableBikes
					}
					val color = ViewExtensions.resolveColor(
						iconBuilder,
						if (totalLocks == -1 || !inService) {
							R.color.map_icon_red
						} else if (availableBikes == 0) {
							R.color.map_icon_gray
						} else if (1.0 * availableBikes / totalLocks <= .25) {
							R.color.map_icon_yellow
						} else {
							R.color.map_icon_green
						}
					)
					// Adjust rack icon based on whether or not to show bikes
					val prefs =
						iconBuilder.context.getSharedPreferences("mapPreference", Context.MODE_PRIVATE)
					val useBikesAvailable = prefs.getBoolean("showBikes", true)
					(iconBuilder.binding as CardItemBinding).markerImage.run {
						if (useBikesAvailable) {
							setImageResource(R.drawable.ic_bike)
							layoutParams.width = DimenUtils.toPixels(R.dimen.bike_rack_icon_width, iconBuilder.context)
							layoutParams.height = DimenUtils.toPixels(R.dimen.bike_rack_icon_height, iconBuilder.context)
						} else {
							setImageResource(R.drawable.ic_p)
							layoutParams.width = DimenUtils.toPixels(R.dimen.bike_rack_p_icon_width, iconBuilder.context)
							layoutParams.height = DimenUtils.toPixels(R.dimen.bike_rack_p_icon_height, iconBuilder.context)
						}
						CoroutineLauncher.tintView(this, color)
					}
					// Show the count next to the rack
					val availableBikesString = if (totalLocks != -1 && inService) {
						availableBikes.toString()
					} else {
						"-"
					}
					(iconBuilder.binding as CardItemBinding).title.run {
						text = availableBikesString
						setTextColor(color)
						visibility = View.VISIBLE
					}
					iconBuilder.applyBadge(-1, selected, color)
				} else {
					(iconView as IconBuilderView).setIcons(place.whiteIcon, 0, 0, 0, selected, place::class)
				}
			}
		)
	}
	
	@JvmStatic
	fun createQuayIcon(
		quay: Quay,
		context: Context,
		selected: Boolean,
		locatorService: Boolean
	): Bitmap {
		return when(locatorService) {
			true -> ItemView(3, context).apply {
				((content as ItemView).content as TextViewBinding).run {
					text.isSelected = selected
					text.setText(quay.publicCode ?: "")
				}
			}
			false -> ItemView(1, context).apply {
				((content as ItemView).content as TextViewBinding).run {
					text.isSelected = selected
					text.setText(quay.publicCode ?: "")
				}
			}
		}.let { MarkerBitmaps.load(it) }
	}
	@JvmStatic
	fun getMapPreferences(context: FragmentActivity): SharedPreferences {
		return context.getSharedPreferences("mapPreference", Context.MODE_PRIVATE)
	}
}
