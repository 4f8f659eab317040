package unnamed;

import com.yixia.xiaokaxiu.model.FocusModel;

import java.util.Comparator;

/** Orders members by their sort letter, A to Z, with "#" (no letter) last. */
public class PinyinComparator implements Comparator<FocusModel> {

    @Override
    public int compare(FocusModel a, FocusModel b) {
        String x = a.getSortLetters() == null ? "#" : a.getSortLetters();
        String y = b.getSortLetters() == null ? "#" : b.getSortLetters();
        if (x.equals(y)) {
            return 0;
        }
        if ("#".equals(x)) {
            return 1;
        }
        if ("#".equals(y)) {
            return -1;
        }
        return x.compareTo(y);
    }
}
