/*
 * Launcher screen with three buttons. Start and stop send the same explicit intent to the click
 * service, and the third button opens the settings screen. onCreate makes the window fullscreen,
 * inflates the layout and then wires the buttons.
 */
package com.calvedor.autoclickerrepeater;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.calvedor.autoclickerrepeater.service.MainClickService;

public class COM_CALVEDOR_MainActivity extends Activity {
    Button btn_start, btn_stop, btn_settings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.com_calvedor_activity_main);
        // Init looks up views, so it has to run after setContentView; called earlier, the lookups
        // return null and setting the listeners throws.
        Init();
    }

    void Init() {
        btn_start = findViewById(R.id.btn_start);
        btn_stop = findViewById(R.id.btn_stop);
        btn_settings = findViewById(R.id.btn_settings);
        // One listener serves all three buttons and tells them apart by reference. Any view other
        // than start or stop falls through to the settings branch.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent service = new Intent(COM_CALVEDOR_MainActivity.this, MainClickService.class);
                if (v == btn_start) {
                    startService(service);
                } else if (v == btn_stop) {
                    stopService(service);
                } else {
                    startActivity(new Intent(COM_CALVEDOR_MainActivity.this, COM_CALVEDOR_SettingActivity.class));
                }
            }
        };
        btn_start.setOnClickListener(click);
        btn_stop.setOnClickListener(click);
        btn_settings.setOnClickListener(click);
    }
}
