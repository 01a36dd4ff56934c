package com.tordelia.spotted.extra;

import android.content.DialogInterface;
import android.media.Ringtone;

/**
 * "Got it" on the spot alert: stops the ringtone and the vibration.
 */
class RingtoneStopListener implements DialogInterface.OnClickListener {
    final MyDialog dialog;
    final Ringtone ringtone;

    RingtoneStopListener(MyDialog dialog, Ringtone ringtone) {
        this.dialog = dialog;
        this.ringtone = ringtone;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ringtone.stop();
        dialog.vibrator.cancel();
    }
}
