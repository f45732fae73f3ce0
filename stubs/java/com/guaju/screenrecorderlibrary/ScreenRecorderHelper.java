/*
 * Stand-in for the screen-recorder library (screen capture is a device): it asks Android for
 * capture consent and reports through the listener; no video is made. stopRecord reports success
 * also when nothing is being captured.
 */
package com.guaju.screenrecorderlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

/**
 * Hands out one shared helper. startRecord asks Android for screen-capture consent,
 * onActivityResult reports that result, and stopRecord always reports success even though nothing
 * is ever captured.
 */
public class ScreenRecorderHelper {
    public static final int REQUEST_CODE = 0x5352;
    private static ScreenRecorderHelper instance;

    public interface OnRecordStatusChangeListener {
        void onChangeSuccess();

        void onChangeFailed();
    }

    public static ScreenRecorderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenRecorderHelper();
        }
        return instance;
    }

    public void initRecordService(Activity activity) {
        activity.startService(new Intent(activity, RecordService.class));
    }

    public void startRecord(Activity activity) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    public void stopRecord(OnRecordStatusChangeListener listener) {
        listener.onChangeSuccess();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                 OnRecordStatusChangeListener listener) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onChangeSuccess();
        } else {
            listener.onChangeFailed();
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
