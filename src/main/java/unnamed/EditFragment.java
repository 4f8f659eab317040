/*
 * Builds its view in code: a frame holding the edit view and, on top of it, a hidden voice layout.
 * Once the view exists, it reads the create info from the arguments and makes an EditSession on
 * the edit view's surface, with this fragment as session listener. It then links the edit view to
 * the session and starts editing. Session callbacks feed the edit view, and edit view callbacks
 * such as back and volume come back here. The session is made in onViewCreated and released in
 * onDestroyView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.MVEPlayer;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSaveSession;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPlayResizeAnimator;
import com.lorleria.mvpowerui.dataservice.edit.EditDamageProcess;
import com.lorleria.mvpowerui.dataservice.edit.EditSession;
import com.lorleria.mvpowerui.dataservice.info.InfoRequestResult;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.MVUSaveSetting;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityCreateInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUEditActivityReturnInfo;
import com.lorleria.mvpowerui.publish.external_impl.MVUMusicInfo;
import com.lorleria.mvpowerui.view.edit.BaseEditView;
import com.lorleria.mvpowerui.view.edit.EditVoiceLayout;

/**
 * The edit screen's content: the edit view with its voice layout, and the edit session that plays
 * and saves the project of the "createInfo" argument.
 */
public class EditFragment extends Fragment implements EditSession.SessionListener, BaseEditView.BaseEditViewListener {
    /**
     * Created in onCreateView; the session callbacks below use it without a null check.
     */
    private BaseEditView editView;
    private EditVoiceLayout voiceLayout;
    private EditSession session;
    /**
     * Set by the host through initBottomLayout; the keyboard methods do nothing until then.
     */
    private LinearLayout bottomLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        editView = new BaseEditView(inflater.getContext());
        voiceLayout = new EditVoiceLayout(inflater.getContext());
        // Hidden until the edit view asks for volume through onVideoVolume.
        voiceLayout.setVisibility(View.GONE);
        root.addView(editView);
        // Added after the edit view, so it is drawn above it.
        root.addView(voiceLayout);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null when the fragment has no arguments; passed to the session as it is.
        MVUEditActivityCreateInfo createInfo = getArguments() == null ? null
                : (MVUEditActivityCreateInfo) getArguments().getParcelable("createInfo");
        // Needs the edit view's surface, so it can only be made after onCreateView.
        session = new EditSession(getContext(), editView.getSurfaceView(), createInfo, this);
        editView.setFragmentManager(getChildFragmentManager(), voiceLayout);
        editView.setEditSessionAndListener(session, this);
        // Any result other than Success is shown as a toast with the enum's name; progress is
        // ignored.
        session.startEditing(new DamageProcessParams(new DamageCallback() {
            @Override
            public void onResult(EditDamageProcess.DownLoadResult result) {
                // The activity check skips the toast once the fragment is detached.
                if (result != EditDamageProcess.DownLoadResult.Success && getActivity() != null) {
                    ToastUtils.show(getActivity(), String.valueOf(result));
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        }));
    }

    @Override
    public void onDestroyView() {
        // The session is released before the edit view is torn down and before super.
        if (session != null) {
            session.release();
        }
        if (editView != null) {
            editView.onDestoryView();
        }
        super.onDestroyView();
    }

    public EditSession getSession() {
        return session;
    }

    /** The host's bottom area: shown or hidden with the edit view's bottom bar. */
    public void initBottomLayout(LinearLayout layout) {
        bottomLayout = layout;
    }

    public MVEEditSaveSession createSaveSession(MVUSaveSetting saveSetting, MVEEditSaveSession.Listener listener) {
        // Null before onViewCreated, when no session exists yet.
        return session == null ? null : session.saveVideo(saveSetting, listener);
    }

    /** A music picked on the host's music screen replaces the project's music. */
    public void onReturnInfo(MVUEditActivityReturnInfo returnInfo) {
        // Does nothing without a session or when the returned info carries no music id.
        if (session == null || returnInfo.getMusicId() == null) {
            return;
        }
        try {
            MVUMusicInfo music = MVUConfigure.getInstance().getSupportCenter().getMusicSupport()
                    .getMusicInfoById(returnInfo.getMusicId());
            session.switchMusic(music);
        } catch (MVEException e) {
            e.printStackTrace();
            if (getActivity() != null) {
                ToastUtils.show(getActivity(), String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void onBackBefore() {
        // Back from the edit view finishes the host activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void onKeyboardShow() {
        // The keyboard hides the host's bottom area and onKeyboardHide shows it again.
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public void onKeyboardHide() {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(int currentTimeMS, int progress) {
        // Progress is set against a maximum of 100; the time is not used.
        editView.setPlayProgress(progress, 100);
    }

    @Override
    public void onThumbLoaded(int index, int timeMS, Bitmap bitmap) {
        editView.setProgressBg(index, timeMS, bitmap);
    }

    @Override
    public void onPlayStatus(MVEPlayer.PlayStatus status, int currentTimeMS, int durationMS) {
        editView.onPlayStatusChange(status, currentTimeMS, durationMS);
    }

    @Override
    public void onResizeStatus(MVEPlayResizeAnimator.Status status) {
        editView.resizePlayBtnLayout(status);
    }

    /**
     * The listener methods with empty bodies here, and the others below, have nothing to do in
     * this screen.
     */
    @Override
    public void onInfoRequested(EditSession.InfoType type) {
    }

    @Override
    public void onInfoResult(EditSession.InfoType type, InfoRequestResult result) {
        // Only filter theme lists are passed to the view; results of other types are dropped.
        if (type == EditSession.InfoType.FilterThemeList) {
            editView.setFilterThemeData(result);
        }
    }

    @Override
    public void onSwitchResult(EditSession.SwitchType type, EditSession.SwitchResult result) {
    }

    @Override
    public void onThumbLoadResult(boolean success) {
    }

    @Override
    public void onLBottomShow() {
    }

    @Override
    public void onVideoCover() {
    }

    @Override
    public void onVideoVolume() {
        // Shows the voice layout; nothing in this class hides it again.
        voiceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMusicStore() {
    }

    @Override
    public void onVideoEffect() {
    }

    @Override
    public void onSurfaceView() {
    }

    @Override
    public void onEditFilter() {
    }
}
