/*
 * Turns each progress value from the conversion service into text on the TalveZoProcess screen.
 * When the value reaches 100 it stops the service and leaves for either the saved-video list or
 * the selection screen. Its state lives in fields of that activity, reached through the
 * connection, so shouldSave carries over from one update to the next.
 */
package com.video.myvideojoiner;

import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Observer;

public class ProgressListener implements Observer<Integer> {

    public final ProcessServiceConnection connection;

    public ProgressListener(ProcessServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onChanged(Integer value) {

        connection.process.progressValue = value;


        // Only a value from 3 to 99 sets shouldSave, so a run that reports just 0, 1, 2 and then
        // 100 counts as failed.
        if (connection.process.progressValue >= 3) {
            if (connection.process.progressValue < 100) {
                connection.process.shouldSave = true;
            }
        }
        if(connection.process.progressValue < 100){
            // Zero or a negative value shows a fixed 1% with Preparing; a value of 42, for
            // example, shows 42% with Converting.
            if (connection.process.progressValue <= 0) {
                connection.process.percentageText.setText("1%");
                connection.process.displayText.setText("Preparing...");
            }else {
                connection.process.displayText.setText("Converting...");
                connection.process.progressText = connection.process.progressValue + "%";
                connection.process.percentageText.setText(connection.process.progressText);

            }
        }

        // Only exactly 100 ends the run; a value above 100 matches no branch and changes nothing.
        if (connection.process.progressValue == 100) {
            connection.process.stopService(connection.intent);

            if(connection.process.shouldSave){
                connection.process.displayText.setText("Scanning...");
                connection.process.shouldSave = false;
                Toast.makeText(connection.process.getApplicationContext(), "Video Saved", Toast.LENGTH_LONG).show();
                Intent startActivity = new Intent(connection.process.getApplicationContext(), TalveZoVideo_list.class);
                connection.process.startActivity(startActivity);
                connection.process.finish();
            }else{
                Toast.makeText(connection.process.getApplicationContext(), "Please try again", Toast.LENGTH_SHORT).show();
                Intent select = new Intent(connection.process.getApplicationContext(), TalveZoSelect_Videos.class);
                connection.process.startActivity(select);
                connection.process.finish();
            }
        }
    }
}
