/*
 * Starts the ACRA crash reporter; the context is cast to Application, so any other kind of context
 * throws.
 */
package org.acra;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide initializer: starts the crash reporter with the settings of the
 * {@code @ReportsCrashes} annotation on the application class.
 */
public class a {

    public void a(Context context) {
        ACRA.init((Application) context);
    }
}
