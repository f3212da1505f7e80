/*
 * Orders XbmcPvrRecording objects by title with String.compareTo.
 */
package app.ui;

import com.zendezo.fourhead.xbmc.model.XbmcPvrRecording;

import java.util.Comparator;

/**
 * Comparator that sorts by recording title.
 */
public class RecordingTitleComparator implements Comparator {
    public RecordingTitleComparator(){
    }

    @Override
    public int compare(Object o1, Object o2) {
        int c;
        XbmcPvrRecording p1 = (XbmcPvrRecording)o1;
        XbmcPvrRecording p2 = (XbmcPvrRecording)o2;
        // Case-sensitive comparison by character code, so "Zoo" sorts before "apple"; any other
        // object type or a null title throws.
        c = p1.title.compareTo(p2.title);
        return c;
    }
}
