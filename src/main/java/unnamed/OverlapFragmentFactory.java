package unnamed;

import android.support.v4.app.Fragment;

import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityAccessorySupport;
import com.lorleria.mvpowerui.publish.external_impl.MVUSenseARInitializer;
import com.lorleria.mvpowerui.publish.external_impl.MVUSupportCenter;
import com.lorleria.mvpowerui.publish.external_impl.MVUTraceLogSupport;

import java.util.Map;

/**
 * Hands the engine screens what the host app's support center gives: the overlap fragment of the
 * edit screen, the AR initializer's retry and the trace log. Each call answers nothing when the
 * engine is not configured or the host gives no such support.
 */
public class OverlapFragmentFactory {
    private static final OverlapFragmentFactory INSTANCE = new OverlapFragmentFactory();

    public static OverlapFragmentFactory getInstance() {
        return INSTANCE;
    }

    public Fragment createOverlapFragment() {
        MVUSupportCenter center = supportCenter();
        MVUEditActivityAccessorySupport support = center == null ? null : center.getEditActivityAccessorySupport();
        return support == null ? null : support.createOverlapFragment();
    }

    public void retry() {
        MVUSupportCenter center = supportCenter();
        MVUSenseARInitializer initializer = center == null ? null : center.getSenseARInitializer();
        if (initializer != null) {
            initializer.retry();
        }
    }

    public void onInfoReport(Map<String, String> map) {
        MVUSupportCenter center = supportCenter();
        MVUTraceLogSupport traceLog = center == null ? null : center.getTraceLogSupport();
        if (traceLog != null) {
            traceLog.onInfoReport(map);
        }
    }

    private static MVUSupportCenter supportCenter() {
        try {
            return MVUConfigure.getInstance().getSupportCenter();
        } catch (MVEException e) {
            return null;
        }
    }
}
