package com.garsavan.internal.service;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import kotlin.text.Charsets;

import unnamed.EnumValues;
import unnamed.WithContextKt;

public final class DeviceContextHelper {
    public final Context context;

    /**
     * Modes 3 and 4 keep the context as given. Any other mode stores the application context, so
     * no Activity is held. getClass() throws on a null context.
     */
    public DeviceContextHelper(Context context, int i) {
        switch (i) {
            case 3:
                context.getClass();
                this.context = context;
                return;
            case 4:
                context.getClass();
                this.context = context;
                return;
            default:
                context.getClass();
                this.context = context.getApplicationContext();
                return;
        }
    }

    /**
     * Reads a whole asset as UTF-8 text and closes the reader on both paths. A read failure is
     * rethrown after closing. A missing asset throws IOException from open.
     */
    public String readAsset(String fileName) throws IOException {
        InputStream inputStreamOpen = this.context.getAssets().open(fileName);
        inputStreamOpen.getClass();
        Charset charset = Charsets.UTF_8;
        InputStreamReader inputStreamReader = new InputStreamReader(inputStreamOpen, charset);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
        String text;
        try {
            text = WithContextKt.readText(bufferedReader);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                EnumValues.closeFinally(bufferedReader, th);
            }
        }
        bufferedReader.close();
        return text;
    }

    public com.moloco.sdk.common_adapter_internal.a getDisplayMetrics2() {
        DisplayMetrics displayMetrics;
        WindowManager windowManager = (WindowManager) ContextCompat.getSystemService(this.context, WindowManager.class);
        // With no window manager every field is zero, including density, so callers must not
        // divide by it.
        if (windowManager == null) {
            return new com.moloco.sdk.common_adapter_internal.a(0, 0, 0, 0, 0, 0);
        }
        // From API 30 the size is the current window's bounds, with density taken from resources.
        // Older versions use the display's real metrics.
        if (Build.VERSION.SDK_INT >= 30) {
            displayMetrics = new DisplayMetrics();
            displayMetrics.density = this.context.getResources().getDisplayMetrics().density;
            displayMetrics.densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
            displayMetrics.widthPixels = windowManager.getCurrentWindowMetrics().getBounds().width();
            displayMetrics.heightPixels = windowManager.getCurrentWindowMetrics().getBounds().height();
        } else {
            displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        int i = displayMetrics.widthPixels;
        int i2 = displayMetrics.heightPixels;
        float f = displayMetrics.density;
        // The dp sizes are pixels divided by density. For example, 1080 px at density 2.75 gives
        // about 392.7.
        return new com.moloco.sdk.common_adapter_internal.a(i, i2, i / f, i2 / f, displayMetrics.densityDpi, f);
    }

    /**
     * Keeps the context exactly as passed, with no null check.
     */
    public DeviceContextHelper(Context context, char c) {
        this.context = context;
    }
}
