/*
 * Share-button handler for a list row. It finds the row's file through the adapter, wraps it in a
 * FileProvider content URI, and opens a chooser to send it as video/mp4 along with the share text.
 */
package app.talvezo.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.video.myvideojoiner.R;

import java.io.File;

/**
 * Share used video to other apps
 */
public class VideoShareListener
  implements View.OnClickListener {

    /* Constructor */

    public VideoShareListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder videoViewHolder) {
        this.adapter= adapter;
        this.holder= videoViewHolder;
    }

    @Override
    public void onClick(View v) {
        Context context= adapter.context;
        // The adapter position must index within adapter.videos at click time.
        File video= adapter.videos.get(holder.getAdapterPosition());
        // The authority must match a provider declared for the app, and the file must lie under
        // one of that provider's configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri data = FileProvider.getUriForFile(context,"com.video.myvideojoiner.provider",video);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // This flag lets the receiving app read the content URI without holding any storage
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String shareBody = adapter.context.getString(R.string.share_app_text) +"\n\n"+"https://play.google.com/store/apps/details?id=com.video.myvideojoiner";
        intent.putExtra(Intent.EXTRA_TEXT,shareBody);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM,data);
        adapter.context.startActivity(Intent.createChooser(intent,"Share Video"));
    }

    /* Properties */

    public final VideoListAdapter adapter;
    public final VideoListAdapter.VideoViewHolder holder;
}
