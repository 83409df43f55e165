/*
 * RecyclerView adapter that shows each video file with its name, a readable size and a Glide
 * thumbnail, and attaches click and share listeners to every row. The context and list are public
 * so those listeners can reach them through the adapter at click time. The constructor keeps the
 * caller's list itself, so later changes to it show only after the adapter is notified.
 */
package app.talvezo.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.video.myvideojoiner.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A RecyclerView Adapter for video list
 */

public class VideoListAdapter
  extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    public VideoListAdapter(Context c, ArrayList<File> list) {

        context= c;
        videos= list;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // With a null parent, the row layout's own layout_width and layout_height parameters are
        // not applied.
        return new VideoViewHolder(LayoutInflater
                                        .from(viewGroup.getContext())
                                        .inflate(R.layout.talvezo_layout_video, null));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {

        // currentPath holds only the path of the row bound most recently and is overwritten on
        // every bind.
        currentPath= videos.get(position).getPath();
        holder.nameView.setText(videos.get(position).getName());
                                                                                                   /* get readable size */
        holder.sizeView.setText(getSize(new File(currentPath).length()));
        /* load the video at the current path as thumbnail */
        Glide.with(context).load(currentPath).into(holder.playButton);

        // New listeners are created on each bind. They read the holder's adapter position at click
        // time, so a recycled holder still acts on the right file.
        holder.itemLayout.setOnClickListener(new VideoItemClickListener(this, holder));
        holder.shareButton.setOnClickListener(new VideoShareListener(this, holder));
    }

    /**
     * Get readable string of byte size in Byte, KB, MB, GB and TB
     */
    private String getSize(long size) {

        // Zero or negative sizes show as a plain 0 with no unit; File.length gives 0 for a missing
        // file.
        if (size <= 0)
            return "0";

        final String[] units = new String[] { "Byte", "KB", "MB", "GB", "TB" };
        // digitGroups is the power of 1024 at or below the size. For 1536 bytes,
        // log10(1536)/log10(1024) is about 1.06, which truncates to 1 and selects KB.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        // For 1536 bytes, 1536/1024 = 1.5, which formats as "1.5 KB". The pattern keeps at most
        // one decimal and groups thousands with commas.
        return new DecimalFormat("#,##0.#").format(size/ Math.pow(1024,digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * A {@link RecyclerView.ViewHolder} class which holds video information
     */

    public class VideoViewHolder
      extends RecyclerView.ViewHolder {

        public VideoViewHolder(View itemView) {
            super(itemView);

            nameView           = (TextView)     itemView.findViewById(R.id.txt_name);
            sizeView           = (TextView)     itemView.findViewById(R.id.txt_size);
            playButton         = (ImageView)    itemView.findViewById(R.id.img_play);
            shareButton        = (ImageView)    itemView.findViewById(R.id.img_share);
            itemLayout         = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }

        public TextView nameView;
        public TextView sizeView;
        public ImageView playButton;
        public LinearLayout itemLayout;
        public ImageView shareButton;

    }

    /* Properties */

    public Context context;
    public String currentPath;
    /**
     * List of videos
     */

    public ArrayList<File> videos;
}
