/*
 * Turns record data passed in a bundle into an opened preview screen. The JSON in the bundle's "d"
 * entry supplies an optional extra description and a music id. With no music id the preview opens
 * at once. Otherwise it checks the write-storage permission, fetches the music info, downloads the
 * audio and any video link, caches the model and then opens the preview. The success and failure
 * outcomes of the request and download all end in finish(), and back press or destroy cancels any
 * pending request and download.
 */
package com.yixia.xiaokaxiu.controllers.activity.apppush;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorleria.mvpowerlibrary.wrapper.MVEPermissionManager;
import com.lorleria.mvpowerui.publish.MVUPreviewActivityHelper;
import com.yixia.mobile.android.onewebview.util.JsonUtil;
import com.yixia.powervlib.PowerVUIModule.PreviewActivityCreateInfo;
import com.yixia.powervlib.publish.model.CreateInfoExtraInfo;
import com.yixia.xiaokaxiu.data.SchemaRecordData;
import com.yixia.xiaokaxiu.model.VoiceModel;
import com.yixia.xiaokaxiu.model.download.DownloadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.BatchDownloadListener;
import unnamed.DownloadManager;
import unnamed.EditorManager;
import unnamed.LoadingDialog;
import unnamed.VoiceCache;
import com.yixia.xiaokaxiu.requests.voice.GetMusicInfoRequest;
import unnamed.VoiceModelUtil;

public class TransformationActivity extends FragmentActivity {

	private DownloadManager downloadManager;
	private GetMusicInfoRequest musicRequest;
	/**
	 * Empty by default; it is reused by the permission retry and passed to the preview screen.
	 */
	private String musicId = "";
	private String recordData;
	/**
	 * Always created, so the preview receives it even when no description was given.
	 */
	private CreateInfoExtraInfo createInfo;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			recordData = bundle.getString("d", null);
		}
		createInfo = new CreateInfoExtraInfo();
		if (!TextUtils.isEmpty(recordData)){
			SchemaRecordData data = JsonUtil.fromJson(recordData, SchemaRecordData.class);
			// A null parse result leaves musicId empty, so the preview opens without music.
			if (data != null) {
				String desc = data.getExtra_desc();
				if (!TextUtils.isEmpty(desc)) {
					createInfo.setExtraDesc(desc);
				}
				musicId = data.getMusicid();
			}
		}

		if (TextUtils.isEmpty(musicId)){
			openPreview(null);
		} else {
			requestMusic(musicId);
		}
	}

	private void requestMusic(String musicId){

		// Without permission the request is made and this call returns; onRequestPermissionsResult
		// calls back into requestMusic on grant, or finishes on denial.
		if (!MVEPermissionManager.checkPermission(this, MVEPermissionManager.PermissionType.WriteExternalCard)){
			MVEPermissionManager.requestPermission(this, MVEPermissionManager.PermissionType.WriteExternalCard);
			return;
		}

		if (TextUtils.isEmpty(musicId)){
			return;
		}
		Map<String,String> params = new HashMap<>();
		params.put("musicid", musicId);
		musicRequest = new GetMusicInfoRequest();
		musicRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
			@Override
			public void requestDidStarted(SXBaseDataRequest request) {
				// Called on the request's thread, so the dialog is made and shown on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog = new LoadingDialog(TransformationActivity.this);
						loadingDialog.setCanceledOnTouchOutside(false);
						loadingDialog.show();
					}
				});
			}

			@Override
			public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
				// A failed request or a null model ends the screen without opening the preview.
				if (!response.isSuccess()) {
					Toast.makeText(TransformationActivity.this, "onDownloadError", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				VoiceModel model = (VoiceModel) response.responseData;
				if (model == null){
					finish();
					return;
				}
				downloadMusic(model);
			}
		},params).execute();
	}

	private void downloadMusic(final VoiceModel model) {
		// The audio always comes first, and the video link URL is added only when hasVideoLink is
		// true; for example, a model with a link yields a two-item list.
		List<DownloadModel> downList = new ArrayList<>();
		DownloadModel soundModel = new DownloadModel(model.getAudio());
		downList.add(soundModel);
		if (VoiceModelUtil.hasVideoLink(model)) {
			DownloadModel lrcModel = new DownloadModel(model.getVideolinkurl());
			downList.add(lrcModel);
		}
		downloadManager = new DownloadManager();
		downloadManager.download(downList, new BatchDownloadListener() {
			@Override
			public void onDownLoadStart(List<DownloadModel> needDownList) {
				super.onDownLoadStart(needDownList);
			}

			@Override
			public void onDownloadCanceled(int currentCount, List<DownloadModel> needDownList) {
				super.onDownloadCanceled(currentCount, needDownList);
				finish();
			}

			@Override
			public void onDownloadFinished(int downloadState, List<DownloadModel> downedModels) {
				// Download states 1 and 2 count as success; any other value shows an error toast
				// and finishes. The model is saved to VoiceCache before the preview opens.
				if (downloadState == 1 || downloadState == 2) {
					VoiceCache.save(model);
					openPreview(model);
				} else {
					Toast.makeText(TransformationActivity.this, "onDownloadError", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}

	private void openPreview(VoiceModel model){
		// The model is null when no music id was given and is passed to the editor as it is.
		EditorManager.getInstance().getEditor().addMusicItem(model);
		startActivity(MVUPreviewActivityHelper.createIntentForStartPreviewActivity(TransformationActivity.this, new PreviewActivityCreateInfo(
				null, musicId, false, null, null,
				0L, 0L, createInfo)));
		// Finishing right after the start removes this screen from the back stack.
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked; an empty array, as for an interrupted request,
		// finishes the screen.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			requestMusic(musicId);
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Backing out stops any download or request still in flight.
		if (downloadManager != null) {
			downloadManager.cancel();
		}
		if (musicRequest != null) {
			musicRequest.cancleRequest();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog exists only if requestDidStarted ran, hence the null check.
		if (loadingDialog != null){
			loadingDialog.dismiss();
		}
		if (musicRequest != null) {
			musicRequest.cancleRequest();
		}
		if (downloadManager != null) {
			downloadManager.cancel();
		}
	}
}
