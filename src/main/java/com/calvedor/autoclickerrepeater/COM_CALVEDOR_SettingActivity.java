/*
 * Shows and edits the auto-clicker settings. On open it loads the click duration and count from
 * the "ClickSettingName" preferences and the mode index from the "sp" preferences into the form.
 * The save button checks that the duration is at least 50 and the count at least 1, then writes
 * both stores and closes the screen. Switching to a different mode is refused while
 * MainClickService is running. Back, from the system or the back icon, opens the main activity.
 */
package com.calvedor.autoclickerrepeater;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.calvedor.autoclickerrepeater.service.MainClickService;

public class COM_CALVEDOR_SettingActivity extends Activity {
    /**
     * Holds the duration and count values. The editor below is created once in onCreate and reused
     * by every save click.
     */
    SharedPreferences mSharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Compares the fully qualified class name with each service that ActivityManager reports as
     * running, and returns false when none matches or the list is empty.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    COM_CALVEDOR_FontTextView title;
    ImageView back;
    COM_CALVEDOR_FontTextView2 txt_duration, txt_counts;
    EditText edit_duration, edit_counts;
    ImageView btn_save;
    Spinner spin_modes;
    /**
     * The exact strings, leading space included, are stored under "mymode". Saving compares them
     * as text, so editing an entry changes whether a stored mode matches. modePos indexes this
     * array.
     */
    String Mode_Array[] = {" Single Mode", " Multi Mode"};
    int modePos = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.com_calvedor_activity_setting);

        // Init must run before the preference text is set, because it assigns the edit fields.
        // Resize needs the back view that Init looks up.
        Init();
        Resize();
        mSharedPreferences = getSharedPreferences("ClickSettingName", Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
        // Falls back to 200 and 25 when nothing has been saved yet. Appending "" turns the long
        // into text.
        edit_duration.setText(mSharedPreferences.getLong("ProClickSettingDurationNew", 200) + "");
        edit_counts.setText(mSharedPreferences.getLong("ProClickSettingCountsNew", 25) + "");
        btn_save.setOnClickListener(new ClickSave());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    void Init() {
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        txt_duration = findViewById(R.id.txt_duration);
        txt_counts = findViewById(R.id.txt_counts);
        edit_duration = findViewById(R.id.edit_duration);
        edit_counts = findViewById(R.id.edit_counts);
        btn_save = findViewById(R.id.btn_save);
        spin_modes = findViewById(R.id.modes1);
        // The Runnable runs once the view is attached, after onCreate has filled in the stored
        // duration, so the cursor lands at the end of that text.
        edit_duration.post(new Runnable() {
            @Override
            public void run() {
                edit_duration.setSelection(edit_duration.getText().length());
            }
        });

        // Sizes are given against a 1080x1920 reference. On a 720-pixel-wide screen the width
        // becomes 720*377/1080 = 251.
        setRelativeUI(btn_save, 377, 130);

        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.com_calvedor_spinner_item2, Mode_Array);
        aa.setDropDownViewResource(R.layout.com_calvedor_spinner_item);
        spin_modes.setAdapter(aa);
        // The index comes back as text from the "sp" file. The Spinner reports this initial
        // selection to the listener below after layout, so modePos starts at the stored position.
        spin_modes.setSelection(Integer.parseInt(get_STRING("pos", "0")));
        spin_modes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                modePos = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setRelativeUI(View relative, int WIDTH, int HEIGHT) {
        // Multiplying before dividing keeps precision in integer math, and the result is
        // truncated. The new RelativeLayout params replace the view's existing ones, so layout
        // rules set elsewhere are dropped.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * WIDTH / 1080, getResources().getDisplayMetrics().heightPixels * HEIGHT / 1920);
        relative.setLayoutParams(params);
    }

    /**
     * Reads from the "sp" file, which is separate from "ClickSettingName". It holds the mode text
     * and the spinner position.
     */
    public String get_STRING(String key, String defaultval) {
        SharedPreferences settings = getSharedPreferences("sp", MODE_PRIVATE);
        return settings.getString(key, defaultval);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded. Callers ignore the
     * result.
     */
    public boolean save_STRING(String key, String value) {
        SharedPreferences settings = getSharedPreferences("sp", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    class ClickSave implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Checks the duration before the count, and each failure marks a single field and
            // saves nothing. For example, duration "30" shows "Minimum 50". Duration "100" with
            // count "0" shows "Minimum 1". Text too large for a long, or anything that is not a
            // number, fails parsing and shows "Invalid".
            long ldur = 0;
            long lcount = 0;
            String dur = edit_duration.getText().toString();
            String count = edit_counts.getText().toString();

            // An empty field does not return early. It falls through all the else branches, so
            // nothing is saved.
            if (dur.equals("")) {
                edit_duration.setError("Invalid");
            } else {
                try {
                    ldur = Long.parseLong(dur);
                } catch (NumberFormatException e) {
                    edit_duration.setError("Invalid");
                    return;
                }
                if (ldur < 50) {
                    edit_duration.setError("Minimum 50");
                } else {
                    if (count.equals("")) {
                        edit_counts.setError("Invalid");
                    } else {
                        try {
                            lcount = Long.parseLong(count);
                        } catch (NumberFormatException e) {
                            edit_counts.setError("Invalid");
                            return;
                        }
                        if (lcount < 1) {
                            edit_counts.setError("Minimum 1");
                        } else {
                            // When the chosen mode matches the stored one (the first entry if none
                            // is stored), the save goes ahead whether or not the service is
                            // running. Only a real mode change takes the service check below.
                            if (get_STRING("mymode", Mode_Array[0]).equals(Mode_Array[modePos])) {
                                save_STRING("mymode", Mode_Array[modePos]);
                                save_STRING("pos", "" + modePos);
                                Log.e("bb", Mode_Array[modePos]);
                                editor.putLong("ProClickSettingDurationNew", ldur);
                                editor.putLong("ProClickSettingCountsNew", lcount);
                                // The count and duration are written to disk synchronously before
                                // the screen closes.
                                editor.commit();
                                Toast.makeText(COM_CALVEDOR_SettingActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                                // Hides the keyboard from both fields before finishing.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edit_duration.getWindowToken(), 0);
                                imm.hideSoftInputFromWindow(edit_counts.getWindowToken(), 0);
                                // Closes the screen without starting the main activity, unlike the
                                // back path.
                                finish();
                            } else {
                                // Changing the mode is only allowed while the click service is stopped
                                if (isMyServiceRunning(MainClickService.class)) {
                                    Toast.makeText(COM_CALVEDOR_SettingActivity.this, "Stop Service First", Toast.LENGTH_SHORT).show();
                                } else {
                                    // This branch writes the same values as the unchanged-mode
                                    // branch, including the new mode and its position.
                                    save_STRING("mymode", Mode_Array[modePos]);
                                    save_STRING("pos", modePos + "");
                                    editor.putLong("ProClickSettingDurationNew", ldur);
                                    editor.putLong("ProClickSettingCountsNew", lcount);
                                    editor.commit();
                                    Toast.makeText(COM_CALVEDOR_SettingActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edit_duration.getWindowToken(), 0);
                                    imm.hideSoftInputFromWindow(edit_counts.getWindowToken(), 0);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    void Resize() {
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        // The back icon is 58x48 on the 1080x1920 reference and centered in its parent. For
        // example, on a 720x1280 screen it becomes 38x32.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(w * 58 / 1080, h * 48 / 1920);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        back.setLayoutParams(params1);
    }

    @Override
    public void onBackPressed() {
        // The main activity is started after the default back handling, so leaving through the
        // system back or the back icon lands on the main screen.
        super.onBackPressed();
        Intent intent = new Intent(COM_CALVEDOR_SettingActivity.this, COM_CALVEDOR_MainActivity.class);
        startActivity(intent);
        finish();
    }
}
