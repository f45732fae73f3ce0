/*
 * Stand-in for the screen-recorder library's service (screen capture is a device): a plain service
 * that the app starts and stops and that captures nothing.
 */
package com.guaju.screenrecorderlibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RecordService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
