/*
 * At boot, reads the persisted reminder from NotificationUtil and passes it straight back to
 * NotificationUtil.generateNotification to post it again.
 */
package com.fennevex.mciadesk.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Restores the persisted reminder notification at boot time.
 *
 */
public class AlarmRestoreOnBoot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtil.generateNotification(context,
                NotificationUtil.getPersistentReminder(context));
    }

}
