/* Stand-in for the ffmpeg-on-Android library (see d_2): the execute response handler. */
package d.c.a.a;

public interface c_2 {

    /** On start. */
    void a();

    /** On progress: each line that ffmpeg prints. */
    void b(String line);

    /** On success, with all output. */
    void a(String output);

    /** On failure, with all output. */
    void c(String output);

    /** On finish, after success or failure. */
    void b();
}
