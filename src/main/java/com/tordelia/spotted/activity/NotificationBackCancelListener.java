/*
 * Finishes the notification activity when the dialog it is registered on is cancelled, for example
 * by the back button.
 */
package com.tordelia.spotted.activity;

import android.content.DialogInterface;

class NotificationBackCancelListener implements DialogInterface.OnCancelListener {
    final NotificationActivity activity;

    NotificationBackCancelListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
