/*
 * Wraps an Android Context and reads whole asset files as UTF-8 text. The int constructor chooses
 * which Context to keep: modes 3 and 4 keep the one passed in, and any other mode keeps its
 * application Context. The char constructor keeps the Context as passed, with no null check.
 */
package com.garsavan.internal.service;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

public final class DeviceContextHelper {
    public final Context context;

    public DeviceContextHelper(Context context, int i) {
        switch (i) {
            case 3:
                // getClass() acts as a null check, throwing NullPointerException for a null
                // context.
                context.getClass();
                this.context = context;
                return;
            case 4:
                context.getClass();
                this.context = context;
                return;
            default:
                context.getClass();
                // For example, mode 0 with an Activity stores that Activity's application Context
                // instead.
                this.context = context.getApplicationContext();
                return;
        }
    }

    /**
     * Reads the entire asset into memory in one pass; throws IOException when the asset can't be
     * opened.
     */
    public String readAsset(String fileName) throws IOException {
        InputStream inputStreamOpen = this.context.getAssets().open(fileName);
        inputStreamOpen.getClass();
        Charset charset = Charsets.UTF_8;
        InputStreamReader inputStreamReader = new InputStreamReader(inputStreamOpen, charset);
        // Buffers 8192 characters at a time over the UTF-8 decoding reader.
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
        String text;
        try {
            text = TextStreamsKt.readText(bufferedReader);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // On a read failure closeFinally closes the reader and the original exception is
                // rethrown.
                CloseableKt.closeFinally(bufferedReader, th);
            }
        }
        // Closing the BufferedReader also closes the InputStreamReader and the asset stream under
        // it.
        bufferedReader.close();
        return text;
    }

    public DeviceContextHelper(Context context, char c) {
        // Keeps the Context exactly as given, without switching to the application Context.
        this.context = context;
    }
}
