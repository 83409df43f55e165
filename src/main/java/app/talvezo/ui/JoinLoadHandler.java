/*
 * Holds one TalveZoTwo_videos screen, fixed at construction, and from its c override passes that
 * screen to the static TalveZoTwo_videos.showDeviceError; no other state or work is kept here.
 */
package app.talvezo.ui;

import com.video.myvideojoiner.TalveZoTwo_videos;

public class JoinLoadHandler
  extends d.c.a.a.g {

    /* Constructor */

    public JoinLoadHandler(TalveZoTwo_videos videos) {
        this.twoVideos= videos;
    }

    /* Overridden methods */

    @Override
    public void c() {
        // Shows the device error on the held screen whenever c is called.
        TalveZoTwo_videos.showDeviceError(twoVideos);
    }

    /* Properties */

    public final TalveZoTwo_videos twoVideos;
}
