/*
 * Turns a video into a tagged audio clip. The screen collects a file name, ID3 fields and spinner
 * choices for format, bitrate and genre, then TrimTask and ConvertCallback drive two ffmpeg
 * passes. The first pass cuts the audio stream into a temp file, using the start time and duration
 * held in static fields of Ringtone_Activity_Main. Its callback then starts a second pass that
 * re-encodes that file to the chosen codec and bitrate in the app's audios folder. The shared
 * converted flag tells onFinish which pass ended; after the second pass it writes tags, dismisses
 * the shared progress dialog and opens the list screen.
 */
package com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.cmc.music.common.ID3WriteException;

import unnamed.FfmpegListener;
import unnamed.FfmpegRunner;
import unnamed.TagMap;
import unnamed.DoneClickListener;
import unnamed.AudioTags;
import unnamed.BackClickListener;
import unnamed.ProgressHolder;
import unnamed.Id3Editor;

public class Ringtone_Audio_Setting extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    //region [Variables]
    public EditText filenameField, titleField, artistField, albumField;
    public Spinner audioFormatSpinner, bitrateSpinner, genreSpinner;
    /**
     * Each default equals the first entry of its spinner list, so these values are already
     * consistent before any selection callback arrives.
     */
    public String audioFormat = "mp3", genre = "Unknown", bitrate = "128k";
    public RelativeLayout doneButton, backButton;
    /**
     * videoPath comes from the launching intent; outputPath and tempPath are set in
     * TrimTask.onPreExecute, which must run before either ffmpeg pass reads them.
     */
    public String videoPath, outputPath, tempPath;
    public FfmpegRunner ffmpeg;
    /**
     * False while the first pass runs; set once the second pass is started, so the next onFinish
     * takes the finishing branch.
     */
    public boolean converted = false;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtone_audio_editor);
        //region [Init]
        filenameField = findViewById(R.id.et_filename);
        titleField = findViewById(R.id.et_title);
        artistField = findViewById(R.id.et_artist);
        albumField = findViewById(R.id.et_album);
        genreSpinner = findViewById(R.id.spinner_genre);
        doneButton = findViewById(R.id.done);
        backButton = findViewById(R.id.back);
        audioFormatSpinner = findViewById(R.id.spinner_audioformat);
        bitrateSpinner = findViewById(R.id.spinner_bitrate);
        audioFormatSpinner.setOnItemSelectedListener(this);
        bitrateSpinner.setOnItemSelectedListener(this);
        genreSpinner.setOnItemSelectedListener(this);
        //endregion

        //region FfmpegRunner
        if (FfmpegRunner.getInstance(this).isAvailable())
            ffmpeg = FfmpegRunner.getInstance(getApplicationContext());
        else {
            // ffmpeg is assigned only when the runner reports availability; in this branch it
            // keeps its default and only a short toast is shown.
            Toast.makeText(this, getString(R.string.error_ffmpeg), Toast.LENGTH_SHORT).show();
        }
        //endregion

        //region Get video url
        Bundle intentData = getIntent().getExtras();
        // The source video path arrives as the videoUri string extra.
        if (!intentData.isEmpty()) {
            videoPath = intentData.getString("videoUri");
        }
        int start = videoPath.lastIndexOf("/") + 1;
        // The default name is the last path segment with every "mp4" removed. For example,
        // /sdcard/clip.mp4 gives start just past the last slash, then clip.mp4, then clip. with
        // the dot kept.
        filenameField.setText(videoPath.substring(start).replace("mp4", ""));
        //endregion

        //region Init spinners
        audioFormatSpinner.setSelection(0);
        // These strings feed the second ffmpeg pass: aac selects the aac encoder, and anything
        // else selects libmp3lame. They also become the output file extension.
        List<String> audioFormats = new ArrayList<>();
        audioFormats.add("mp3");
        audioFormats.add("aac");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, audioFormats);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audioFormatSpinner.setAdapter(dataAdapter);

        bitrateSpinner.setSelection(0);
        // Each value is handed to ffmpeg's -b:a as written, so the k suffix is read by ffmpeg as
        // thousands of bits per second.
        List<String> audioBitrate = new ArrayList<>();
        audioBitrate.add("128k");
        audioBitrate.add("160k");
        audioBitrate.add("192k");
        audioBitrate.add("220k");
        audioBitrate.add("280k");
        audioBitrate.add("320k");

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, audioBitrate);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bitrateSpinner.setAdapter(dataAdapter1);

        genreSpinner.setSelection(0);
        // The chosen entry is stored as plain text under the genre key when tags are written.
        List<String> genreData = new ArrayList<>();
        genreData.add("Unknown");
        genreData.add("Classical");
        genreData.add("Country");
        genreData.add("Disco");
        genreData.add("Rock");
        genreData.add("Jazz");
        genreData.add("Pop");
        genreData.add("Metal");
        genreData.add("Hip-Hop");
        genreData.add("Blues");
        genreData.add("Reggae");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, genreData);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genreSpinner.setAdapter(dataAdapter2);
        //endregion

        //region OnClickListener
        doneButton.setOnClickListener(new DoneClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        //endregion
    }

    //region OnItemSelectedListener
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all three spinners. The view id decides which field receives the
        // selected item's text, and any other id is ignored.
        switch (parent.getId()) {
            case R.id.spinner_audioformat:
                audioFormat = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_bitrate:
                bitrate = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_genre:
                genre = parent.getItemAtPosition(position).toString();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //unused
    }
    //endregion

    @SuppressLint("StaticFieldLeak")
    public class TrimTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the UI thread before doInBackground, so both paths exist before the first ffmpeg
         * pass starts.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            //region Create output directory
            File audioFolder = Environment.getExternalStorageDirectory();
            // Output lives under external storage in <app name>/audios; mkdirs also creates any
            // missing parent folder.
            File file = new File(audioFolder.getAbsolutePath() + "/" + getString(R.string.app_name) + "/audios");
            if (!file.exists()) {
                file.mkdirs();
            }
            // A millisecond timestamp keeps output names apart, and the extension follows the
            // chosen format, e.g. audio_<millis>.aac.
            outputPath = audioFolder.getAbsolutePath() + "/" + getString(R.string.app_name) +
                    "/audios/audio_" + System.currentTimeMillis() + "." + audioFormat;
            //endregion

            //region Create temp directory
            File tempd = new File(audioFolder.getAbsolutePath() + "/" + getString(R.string.app_name) + "/Temp");
            if (!tempd.exists()) {
                tempd.mkdirs();
            }
            // The temp folder is emptied on each run so that only this run's temp.<format> file
            // sits there.
            clearDirectory(tempd);
            tempPath = audioFolder.getAbsolutePath() + "/" + getString(R.string.app_name) +
                    "/Temp/" + "temp." + audioFormat;
            //endregion
        }

        @Override
        public Void doInBackground(Void... voids) {

            // First pass: seek to startTime, take duration seconds, keep only the audio stream
            // (-map a) at the top variable quality (-q:a 0), and write it to tempPath. A duration
            // of 15 is passed as 15.0. Progress and completion come back through ConvertCallback,
            // not through this return.
            ffmpeg.run(new String[]{"-i", videoPath, "-ss", "" + Ringtone_Activity_Main.startTime, "-t", Ringtone_Activity_Main.duration + ".0", "-q:a", "0", "-map", "a", tempPath}, new ConvertCallback());

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Each pass gets its own instance, so failed describes only the pass it was created for.
     */
    private class ConvertCallback extends FfmpegListener {
        private boolean failed;

        @Override
        public void onSuccess(String message) {
            Log.d("Succeed :>> ", message);
        }

        @Override
        public void onFailure(String message) {
            Log.d("Failed :>> ", message);
            failed = true;
        }

        @Override
        public void onProgress(String message) {
            Log.d("onProgress :>> ", message);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            // These are cleared after each pass. Only the first pass reads them, so the second
            // pass is unaffected.
            Ringtone_Activity_Main.startTime = null;
            Ringtone_Activity_Main.duration = null;
            // A failed pass ends the conversion: the progress dialog goes and the user is told.
            if (failed) {
                if (ProgressHolder.progressDialog != null) {
                    ProgressHolder.progressDialog.dismiss();
                    ProgressHolder.progressDialog = null;
                }
                Toast.makeText(Ringtone_Audio_Setting.this, "Conversion failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // converted is still false when the first pass ends, so that pass lands in the else
            // branch; after the second pass it is true.
            if (converted) {
                // Tags go into the finished output file, not the temp file.
                writeTags(outputPath);
                if (ProgressHolder.progressDialog != null) {
                    ProgressHolder.progressDialog.dismiss();
                    ProgressHolder.progressDialog = null;
                }
                Intent audioActivity = new Intent(getApplicationContext(), Ringtone_Activity_list.class);
                startActivity(audioActivity);
            } else {
                // Second pass: encode the extracted temp audio with the chosen bitrate
                ffmpeg.run(new String[]{"-i", tempPath, "-codec:a", audioFormat.equals("aac") ? "aac" : "libmp3lame", "-b:a", "" + bitrate, outputPath}, new ConvertCallback());
                // Set right after the second pass is launched, so that pass's onFinish takes the
                // branch above.
                converted = true;
            }
        }
    }

    /**
     * Reads the existing tags first; if reading throws or yields null, nothing is written and only
     * a log line remains. Otherwise title, artist and album come from the text fields and genre
     * from the spinner. Each write error is printed, not rethrown.
     */
    public final void writeTags(String path) {

        File audioFile = new File(path);
        AudioTags tags = null;
        try {
            tags = new Id3Editor().read(audioFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (tags == null) {
            Log.i("NULL", "NULL");
        } else {
            TagMap tagMap = new TagMap("name");
            tagMap.put("title", titleField.getText().toString());
            tagMap.put("artist", artistField.getText().toString());
            tagMap.put("album", albumField.getText().toString());
            tagMap.put("genre", genre);
            try {
                new Id3Editor().write(audioFile, tags, tagMap);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ID3WriteException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the entries directly inside direct without walking into subfolders, so File.delete
     * leaves any non-empty subfolder in place. A path that is not a directory is left untouched.
     */
    public final void clearDirectory(File direct) {
        if (direct.isDirectory()) {
            for (String child : direct.list()) {
                new File(direct, child).delete();
            }
        }
    }

}
