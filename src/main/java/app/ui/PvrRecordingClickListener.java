/*
 * Asks the media center to open a PVR recording when its view is clicked, by sending the
 * open-recording request for the recording's id.
 */
package app.ui;

import android.view.View;

import app.adapter.BackgroundTask2;
import app.rpc.XbmcRequestTask;

import com.zendezo.fourhead.R;
import com.zendezo.fourhead.xbmc.model.XbmcPvrRecording;
import com.zendezo.fourhead.xbmc.response.GenericResponse;

public class PvrRecordingClickListener implements View.OnClickListener {
    public final XbmcPvrRecording recording;

    public PvrRecordingClickListener(PvrRecordingListFragment.RecordingAdapter adapter, XbmcPvrRecording recording) {
        this.recording = recording;
    }

    @Override
    public void onClick(View view) {
        // The request runs on BackgroundTask2.XBMC_EXECUTOR, so the click returns at once; the
        // reply is typed as GenericResponse and is not read here.
        new XbmcRequestTask<>(R.string.xbmc_rest_pvr_open_recording,
                GenericResponse.class).executeOnExecutor(BackgroundTask2.XBMC_EXECUTOR, recording.recordingId);
    }
}
