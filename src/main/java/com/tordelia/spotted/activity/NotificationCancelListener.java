/*
 * Ends the notification activity whenever the dialog it is registered on is cancelled rather than
 * answered through a button.
 */
package com.tordelia.spotted.activity;

import android.content.DialogInterface;

class NotificationCancelListener implements DialogInterface.OnCancelListener {
    final NotificationActivity activity;

    NotificationCancelListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
