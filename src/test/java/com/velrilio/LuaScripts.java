package com.velrilio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Test helper: runs a Lua script of the test's own in CodeTestActivity, as a user's file. */
public final class LuaScripts {

    private LuaScripts() {
    }

    public static CodeTestActivity run(String script) throws IOException {
        File file = File.createTempFile("script", ".lua");
        file.deleteOnExit();
        Files.write(file.toPath(), script.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeTestActivity.class)
                .setData(Uri.fromFile(file));
        return Robolectric.buildActivity(CodeTestActivity.class, intent).setup().get();
    }

    /** The view that the script set as the content view. */
    public static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lets real time pass while the main looper runs what other threads post to it. */
    public static void pump(long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000;
        do {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.nanoTime() < end);
    }
}
