package app.talvezo.ui;

import android.content.Intent;
import android.view.View;

import com.video.myvideojoiner.TalveZoVideo_player;

public class VideoItemClickListener
  implements View.OnClickListener {

    public VideoItemClickListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder videoViewHolder) {
        this.adapter= adapter;
        this.holder= videoViewHolder;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.context,TalveZoVideo_player.class);
        // The list is handed over through the static field, not the intent; the intent carries
        // only the adapter position as the position.
        SelectedVideos.files= adapter.videos;
        intent.putExtra("position",holder.getAdapterPosition());
        adapter.context.startActivity(intent);
    }

    /* Properties */

    public final VideoListAdapter adapter;
    public final VideoListAdapter.VideoViewHolder holder;
}
