/*
 * Hosts a record preview whose only view is a GLSurfaceView created in code. Once the view exists,
 * a PreviewSession is built on it with this fragment as its listener and started from the
 * parcelable "createInfo" argument. The session is then resumed, paused and stopped along with the
 * fragment's lifecycle. onNewCreateInfo restarts that same session with new presets, while the
 * listener callbacks and the touch handler do nothing.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorleria.mvpowerlibrary.wrapper.MVEMaterialApplyListener;
import com.lorleria.mvpowerui.dataservice.info.InfoRequestResult;
import com.lorleria.mvpowerui.dataservice.preview.PreviewSession;
import com.lorleria.mvpowerui.publish.external_impl.MVUPreviewActivityCreateInfo;

/**
 * The record preview screen's content: the camera's GL view and the preview session started with
 * the "createInfo" argument; "EXTRA_IS_LAUNCH_COSTAR" starts it without waiting for the music list.
 */
public class PreviewFragment extends Fragment implements PreviewSession.PreviewListener, View.OnTouchListener {
    private GLSurfaceView surfaceView;
    private PreviewSession session;
    /**
     * Read from the "sourceFrom" argument (0 when it is absent) and replaced by onNewCreateInfo.
     */
    private int sourceFrom;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        surfaceView = new GLSurfaceView(inflater.getContext());
        surfaceView.setOnTouchListener(this);
        return surfaceView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments give a null createInfo, which is still passed to start.
        MVUPreviewActivityCreateInfo createInfo = args == null ? null
                : (MVUPreviewActivityCreateInfo) args.getParcelable("createInfo");
        sourceFrom = args == null ? 0 : args.getInt("sourceFrom", 0);
        // The session is built here, not in onCreate, because it needs the surface view made in
        // onCreateView.
        session = new PreviewSession(getContext(), surfaceView, this);
        session.start(createInfo, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a fragment whose view was never created.
        if (session != null) {
            session.resume();
        }
    }

    @Override
    public void onPause() {
        // The session is paused before super.onPause, and stopped before super.onDestroyView, so
        // it acts while its GLSurfaceView is still attached.
        if (session != null) {
            session.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (session != null) {
            session.stop();
        }
        super.onDestroyView();
    }

    /** A new launch of the screen restarts the session with the new presets. */
    public void onNewCreateInfo(MVUPreviewActivityCreateInfo createInfo, int sourceFrom) {
        this.sourceFrom = sourceFrom;
        // Before the view exists, session is null, so the new createInfo is dropped and only
        // sourceFrom is kept.
        if (session != null) {
            session.stop();
            session.start(createInfo, true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the event goes on to the view's own
        // handling.
        return false;
    }

    public void handleBackPressed() {
        // Does nothing when the fragment is detached from its activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onInfoResult(PreviewSession.InfoType type, InfoRequestResult result) {
    }

    @Override
    public void onStickerInfoResult(String stickerCategoryId, InfoRequestResult result) {
    }

    @Override
    public void onInfoUpdated(PreviewSession.InfoType type) {
    }

    @Override
    public void onSwitchResult(PreviewSession.SwitchType type, PreviewSession.SwitchResult result) {
    }

    @Override
    public void onApplyFailed(MVEMaterialApplyListener.FailType failType) {
    }
}
