/* Stand-in for the ffmpeg-on-Android library (see d_2): the load-binary response handler. */
package d.c.a.a;

public class g {

    /** On failure. */
    public void c() {
    }
}
