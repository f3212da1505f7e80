/*
 * Comparator for XbmcPvrRecording lists that looks only at startTime.
 */
package app.ui;

import com.zendezo.fourhead.xbmc.model.XbmcPvrRecording;

import java.util.Comparator;

// sorts recordings by start time, latest first
public class RecordingTimeComparator2 implements Comparator<XbmcPvrRecording> {

    public RecordingTimeComparator2() {
    }

    @Override
    public int compare(XbmcPvrRecording a, XbmcPvrRecording b) {
        // Comparing b to a reverses the natural order; a null startTime on b throws
        // NullPointerException.
        return b.startTime.compareTo(a.startTime);
    }
}
