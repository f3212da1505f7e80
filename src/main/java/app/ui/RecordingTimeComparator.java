package app.ui;

import com.zendezo.fourhead.xbmc.model.XbmcPvrRecording;

import java.util.Comparator;

public class RecordingTimeComparator implements Comparator {

    public RecordingTimeComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        XbmcPvrRecording item1 = (XbmcPvrRecording) o1;
        XbmcPvrRecording item2 = (XbmcPvrRecording) o2;
        // Longest first: a larger runtime sorts earlier, so 200 comes before 100. Equal times
        // fall back to label.
        int result = item2.runtime - item1.runtime;
        if (result == 0) {
            result = item1.label.compareTo(item2.label);
        }
        return result;
    }
}
