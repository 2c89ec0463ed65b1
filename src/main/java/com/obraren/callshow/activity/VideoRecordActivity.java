/*
 * Launches the camera app's video capture once, then finishes with its result. "video_path" is set
 * to the returned content URI string only when capture succeeded and returned a URI.
 */
package com.obraren.callshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Records a video with the device's camera app and answers with it (extra "video_path").
 */
public class VideoRecordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After recreation the capture request is already out, and
        // its result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().putExtra("video_path", data.getData().toString()));
        }
        // Finishes on every result. When nothing was set, the caller gets RESULT_CANCELED, the
        // default.
        finish();
    }
}
