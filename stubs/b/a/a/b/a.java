/* Stand-in for the ffmpeg-on-Android library (see d.c.a.a.d_2): where the app's binary lies. */
package b.a.a.b;

import android.content.Context;

import java.io.File;

public class a {

    /** The path of the app's installed ffmpeg binary, in the app's files dir. */
    public static String a(Context context) {
        return new File(context.getFilesDir(), "ffmpeg").getAbsolutePath();
    }
}
