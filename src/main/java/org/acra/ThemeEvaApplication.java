package org.acra;

import android.app.Application;

import org.acra.annotation.ReportsCrashes;

// No report server: reports are kept on the device.
@ReportsCrashes(formKey = "")
public class ThemeEvaApplication extends Application {

    private a initializer;

    @Override
    public void onCreate() {
        super.onCreate();
        initializer = new a();
        // Passes the process-wide context, not one tied to an activity.
        initializer.a(getApplicationContext());
    }
}
