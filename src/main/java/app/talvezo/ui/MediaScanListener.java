/*
 * Media scanner callback that only logs the scanned path under the tag "TAG"; the service passed
 * to the constructor is not kept.
 */
package app.talvezo.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.video.myvideojoiner.TalveZoFFMpegService;

public class MediaScanListener
  implements MediaScannerConnection.OnScanCompletedListener {

    public MediaScanListener(TalveZoFFMpegService talveZoFFMpegService) {}

    @Override
    public void onScanCompleted(String path, Uri uri) {

        Log.i("TAG", "Finished scanning " + path);
    }
}
