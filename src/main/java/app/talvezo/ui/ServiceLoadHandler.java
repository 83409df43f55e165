/*
 * Keeps the TalveZoFFMpegService it was built with and, from its c override, passes it to that
 * class's static showDeviceNotSupportedFor; the service reference is the handler's only state.
 */
package app.talvezo.ui;

import com.video.myvideojoiner.TalveZoFFMpegService;

public class ServiceLoadHandler
  extends d.c.a.a.g {

    /* Constructor */

    public ServiceLoadHandler(TalveZoFFMpegService talveZoFFMpegService) {
        this.service= talveZoFFMpegService;
    }

    /* Overridden methods */

    @Override
    public void c() {
        // Shows the device-not-supported notice on the held service whenever c is called.
        TalveZoFFMpegService.showDeviceNotSupportedFor(service);
    }

    /* Properties */

    public final TalveZoFFMpegService service;

}
