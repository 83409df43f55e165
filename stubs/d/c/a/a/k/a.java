/* Stand-in for the ffmpeg-on-Android library (see d.c.a.a.d_2): the device can't run ffmpeg. */
package d.c.a.a.k;

public class a extends Exception {
}
