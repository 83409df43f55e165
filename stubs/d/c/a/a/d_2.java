/*
 * Stand-in for the ffmpeg-on-Android library (no registry serves it), under the names the app
 * calls. This is the ffmpeg handle: it installs the machine's ffmpeg (Debian's package, at
 * /usr/bin/ffmpeg, or the file the system property "ffmpeg.binary" names) as the app's binary.
 */
package d.c.a.a;

import android.content.Context;

import b.a.a.b.a;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class d_2 {

    private static d_2 instance;

    /** The application context. */
    public Context a_4;

    /** Timeout of a command in ms; Long.MAX_VALUE is none. */
    public long d_4 = Long.MAX_VALUE;

    /** The running task. */
    public e b;

    private d_2(Context context) {
        a_4 = context;
    }

    /** One instance per app. */
    public static d_2 a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.a_4 != app) {
            instance = new d_2(app);
        }
        return instance;
    }

    /** Installs ffmpeg as the app's binary; calls handler.c() when it can't. */
    public void a(g handler) throws d.c.a.a.k.a {
        File source = new File(System.getProperty("ffmpeg.binary", "/usr/bin/ffmpeg"));
        File binary = new File(a.a(a_4));
        if (!source.isFile()) {
            handler.c();
            return;
        }
        try {
            if (binary.length() != source.length()) {
                binary.getParentFile().mkdirs();
                Files.copy(source.toPath(), binary.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException ex) {
            handler.c();
            return;
        }
        if (!binary.setExecutable(true)) {
            throw new d.c.a.a.k.a();
        }
    }
}
