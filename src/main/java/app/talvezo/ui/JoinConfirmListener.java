/*
 * Confirm-button handler that builds an ffmpeg command joining two chosen videos and hands it to
 * the processing screen. It reads firstUri, secondUri and totalDuration from the shared activity,
 * and writes tempName, outputFile and ffmpegCommand back onto it before starting TalveZoProcess.
 */
package app.talvezo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.video.myvideojoiner.R;
import com.video.myvideojoiner.TalveZoProcess;
import com.video.myvideojoiner.TalveZoTwo_videos;

import java.io.File;

/**
 * A listener which is responsible for starting merge video process.
 */
public class JoinConfirmListener
  implements DialogInterface.OnClickListener {

    /* Constructors */

    public JoinConfirmListener(TalveZoTwo_videos talveZoTwo_videos, EditText nameInput) {
        this.videos= talveZoTwo_videos;
        this.nameInput= nameInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // mkdir creates only this last folder, so the external storage root must already exist.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + videos.getString(R.string.folder_name));
        if(!folder.exists())
            folder.mkdir();
        videos.tempName= nameInput.getText().toString();
        // An empty field falls back to the default outputName; whitespace-only input is kept as
        // typed.
        if(videos.tempName.equals("")){
            videos.tempName= videos.outputName;
        }
        videos.outputFile= new File(folder,videos.tempName+".mp4");
        String inputFile= videos.firstUri.getPath();
        String inputFile1 = videos.secondUri.getPath();
        // Each input is scaled to fit inside 640x360 keeping its aspect ratio, then padded and
        // centred to exactly 640x360 with square pixels. The two videos are then concatenated
        // together with their audio. For a 1280x720 input the factor is min(0.5, 0.5) = 0.5,
        // giving 640x360 with no padding. The -y flag overwrites an existing file of the same
        // name.
        videos.ffmpegCommand = new String[] { "-y", "-i",inputFile,"-i",inputFile1, "-strict","experimental","-filter_complex","[0:v]scale=iw*min(640/iw\\,360/ih):ih*min(640/iw\\,360/ih), pad=640:360:(640-iw*min(640/iw\\,360/ih))/2:(360-ih*min(640/iw\\,360/ih))/2,setsar=1:1[v0];[1:v] scale=iw*min(640/iw\\,360/ih):ih*min(640/iw\\,360/ih), pad=640:360:(640-iw*min(640/iw\\,360/ih))/2:(360-ih*min(640/iw\\,360/ih))/2,setsar=1:1[v1];" +
                "[v0][0:a][v1][1:a] concat=n=2:v=1:a=1","-ab","48000","-ac","2","-ar","22050", "-s", "640x360", "-vcodec", "libx264", "-crf", "1.0", "-q", "4", "-preset", "veryfast", videos.outputFile.getAbsolutePath() };
        Intent i1 = new Intent(videos,TalveZoProcess.class);
        i1.putExtra("duration",videos.totalDuration);
        i1.putExtra("command",videos.ffmpegCommand);
        i1.putExtra("video_name", videos.tempName);
        i1.putExtra("destination", videos.outputFile.getAbsolutePath());
        videos.startActivity(i1);
        // The join screen receives only the extras set above, since this activity finishes here.
        videos.finish();
        dialogInterface.dismiss();
    }

    /* Properties */

    public final TalveZoTwo_videos videos;
    public final EditText nameInput;
}
