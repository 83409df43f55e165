/*
 * Stand-in for the ffmpeg-on-Android library (see d_2): the execute task. It runs the command as
 * a process and hands what it prints to the handler on the main thread.
 */
package d.c.a.a;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class e extends AsyncTask<Void, String, Integer> {

    private final String[] command;
    private final long timeout;
    private final c_2 handler;
    private final StringBuilder output = new StringBuilder();

    public e(String[] command, long timeout, c_2 handler) {
        this.command = command;
        this.timeout = timeout;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        handler.a();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        long deadline = timeout == Long.MAX_VALUE ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                publishProgress(line);
                if (System.currentTimeMillis() > deadline) {
                    process.destroy();
                }
            }
            return process.waitFor();
        } catch (IOException | InterruptedException ex) {
            output.append(ex).append('\n');
            return -1;
        }
    }

    @Override
    protected void onProgressUpdate(String... lines) {
        handler.b(lines[0]);
    }

    @Override
    protected void onPostExecute(Integer exitCode) {
        if (exitCode == 0) {
            handler.a(output.toString());
        } else {
            handler.c(output.toString());
        }
        handler.b();
    }
}
