/*
 * Service that can only be started and stopped by intent, because it accepts no binding.
 */
package com.calvedor.autoclickerrepeater.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the click service: the main screen starts and stops it, and the Settings screen
 * refuses a mode change while it runs. The clicking itself is not part of this code.
 */
public class MainClickService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request, so callers use startService and stopService
        // rather than bindService.
        return null;
    }
}
