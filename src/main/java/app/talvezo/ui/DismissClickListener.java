/*
 * Dialog button handler that only dismisses its dialog; the activity passed to the constructor is
 * never stored or used.
 */
package app.talvezo.ui;

import android.content.DialogInterface;

import com.video.myvideojoiner.TalveZoTwo_videos;

public class DismissClickListener
  implements DialogInterface.OnClickListener {

    /* Constructor */

    public DismissClickListener(TalveZoTwo_videos videos) {}

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        dialogInterface.dismiss();
    }
}
