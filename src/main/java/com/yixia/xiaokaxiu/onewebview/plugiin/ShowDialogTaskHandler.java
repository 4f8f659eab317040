/*
 * Shows a native two-button dialog when a web page asks for one, and reports the user's choice
 * back. handle drops null requests and passes the rest to showDialog. That method puts the content
 * in a centered one-line TextView, the title in the message, and the page's cancel and confirm
 * labels on the buttons. Cancel replies with btn 0 and confirm with btn 1. Both replies carry the
 * request's context as JSON with code "10000".
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.JsonUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.onewebview.data.H5ShowDialogData;
import com.yixia.xiaokaxiu.onewebview.data.ShowDialogCallbackData;

public class ShowDialogTaskHandler extends DataBridgeHandler<H5ShowDialogData> {

	public static final String SHOW_DIALOG_TASK_STR_KEY = "comm.show_dialog";

	private Context mContext;

	public ShowDialogTaskHandler(Context context) {
		this.mContext = context;
	}

	@Override
	public Class getTypeClass() {
		return H5ShowDialogData.class;
	}

	@Override
	public void handle(H5ShowDialogData data, BridgeCallback callback) {
		if (data == null) {
			return;
		}
		showDialog(data, callback);
	}

	private void showDialog(H5ShowDialogData data, final BridgeCallback func) {

		TextView tv = new TextView(mContext);
		tv.setGravity(Gravity.CENTER);

		tv.setPadding(10, 10, 10, 10);
		tv.setTextSize(17);
		tv.setSingleLine(true);
		// Content longer than one line is cut off and ends in an ellipsis.
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setText(data.getContent());

		// One payload and one response are shared by both listeners. Each click sets btn and
		// serializes right before calling back, so the reply reflects the button that was pressed.
		final ShowDialogCallbackData callbackData = new ShowDialogCallbackData();
		callbackData.setContext(data.getContext());
		final ResponseBridgeMessage response = new ResponseBridgeMessage();
		response.setCode("10000");
		response.setMsg("sucess");

		// The dialog is cancelable, so dismissing it with back runs neither listener, and no reply
		// is sent in that case.
		new AlertDialog.Builder(mContext,
				R.style.dialog)
				.setView(tv)
				.setMessage(data.getTitle())
				.setNegativeButton(data.getCancelText(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								callbackData.setBtn(0);
								response.setData(JsonUtil
										.toJson(callbackData));
								func.onCallBack(response);
							}
						})
				.setPositiveButton(data.getConfirmText(),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								callbackData.setBtn(1);
								response.setData(JsonUtil
										.toJson(callbackData));
								func.onCallBack(response);
							}

						}).setCancelable(true).show();
	}

	@Override
	public void onDestory() {

	}

}
