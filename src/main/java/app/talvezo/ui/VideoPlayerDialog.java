/*
 * Player dialog that ignores the back key while the player's locked flag is set and otherwise
 * closes as usual.
 */
package app.talvezo.ui;

import android.app.Dialog;
import android.content.Context;

import com.video.myvideojoiner.TalveZoVideo_player;

public class VideoPlayerDialog
  extends Dialog {

    /* Constructors */

    public VideoPlayerDialog(TalveZoVideo_player player, Context context, int themeResId) {
        super(context, themeResId);
        this.player= player;
    }

    /* Overridden methods */

    @Override
    public void onBackPressed() {

        // locked is read on every press, so toggling it takes effect immediately.
        if(player.locked)
            return;

        super.onBackPressed();
    }

    /* Properties */

    public final TalveZoVideo_player player;
}
