/*
 * Orders PVR recordings by title and breaks ties by label. The comparison uses plain String order,
 * which is case-sensitive, so "B" sorts before "a".
 */
package app.ui;

import com.zendezo.fourhead.xbmc.model.XbmcPvrRecording;

import java.util.Comparator;

public class RecordingNameComparator implements Comparator {

    public RecordingNameComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        XbmcPvrRecording item1 = (XbmcPvrRecording) o1;
        XbmcPvrRecording item2 = (XbmcPvrRecording) o2;
        int result = item1.title.compareTo(item2.title);
        if (result == 0) {
            result = item1.label.compareTo(item2.label);
        }
        return result;
    }
}
