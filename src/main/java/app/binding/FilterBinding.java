package app.binding;

import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import viewbinding.ViewBinding;
import no.calvadex.mobile.reise.travel.common.filter.TransportModeCheckableView;
import no.calvadex.mobile.view.module.ElementButton;

/**
 * Holds the filter screen's controls: one checkable view per transport mode, three slider and
 * label pairs, and the confirm, primary and reset buttons.
 */
public final class FilterBinding implements ViewBinding {
   public final Button confirmButton;
   public final ImageTextBinding clickHandler;
   public final TextView distanceLabel;
   public final SeekBar durationSeek;
   public final TextView durationLabel;
   public final ElementButton primaryButton;
   public final TransportModeCheckableView modeAirportBus;
   public final TransportModeCheckableView modeBus;
   public final TransportModeCheckableView modeBoat;
   public final TransportModeCheckableView modeMetro;
   public final TransportModeCheckableView modeAirportTrain;
   public final TransportModeCheckableView modeTram;
   public final TransportModeCheckableView modeTrain;
   public final TextView noteLabel;
   public final TextView statusLabel;
   public final SeekBar statusSeek;
   public final TextView timeLabel;
   public final SeekBar timeSeek;
   public final ElementButton resetButton;

   // The filter's controls under the names its "restore defaults" click sets them by; each is the
   // control whose default (as the filter screen reads it from the preferences) that click restores.

   /** The walk speed seek bar (timeSeek, default 17). */
   public SeekBar getWalkDistanceSlider() {
      return timeSeek;
   }

   /** The walk reluctance seek bar (statusSeek, default 1). */
   public SeekBar getWalkSpeedSlider() {
      return statusSeek;
   }

   /** The extra transfer time seek bar (durationSeek, default 0). */
   public SeekBar getTransferSlider() {
      return durationSeek;
   }

   /** The walk switch (resetButton, default on). */
   public ElementButton getAccessibleSwitch() {
      return resetButton;
   }

   /** The bike switch (primaryButton, default on). */
   public ElementButton getRealtimeSwitch() {
      return primaryButton;
   }

   /**
    * The argument order differs from the field declaration order, so callers must pass views by
    * parameter position, not by field position; fields of the same type can be swapped without any
    * error.
    */
   public FilterBinding(ElementButton primaryButton, ImageTextBinding clickHandler, TextView durationLabel, SeekBar durationSeek, TextView distanceLabel, Button confirmButton, TransportModeCheckableView modeAirportBus, TransportModeCheckableView modeAirportTrain, TransportModeCheckableView modeBoat, TransportModeCheckableView modeBus, TransportModeCheckableView modeMetro, TransportModeCheckableView modeTrain, TransportModeCheckableView modeTram, TextView noteLabel, TextView statusLabel, SeekBar statusSeek, TextView timeLabel, SeekBar timeSeek, ElementButton resetButton) {
      super();
      this.primaryButton = primaryButton;
      this.clickHandler = clickHandler;
      this.durationLabel = durationLabel;
      this.durationSeek = durationSeek;
      this.distanceLabel = distanceLabel;
      this.confirmButton = confirmButton;
      this.modeBus = modeBus;
      this.modeTram = modeTram;
      this.modeMetro = modeMetro;
      this.modeBoat = modeBoat;
      this.modeTrain = modeTrain;
      this.modeAirportTrain = modeAirportTrain;
      this.modeAirportBus = modeAirportBus;
      this.noteLabel = noteLabel;
      this.statusLabel = statusLabel;
      this.statusSeek = statusSeek;
      this.timeLabel = timeLabel;
      this.timeSeek = timeSeek;
      this.resetButton = resetButton;
   }
}
