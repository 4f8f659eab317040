/*
 * Lets the user type a free-text reason for a report and posts it, with ids taken from the
 * launching Intent, to the server. initTopNavigation inflates the layout and finds the views,
 * bindListeners reads the Intent extras and sets the title from the chosen reason type, and
 * loadData attaches click handlers and a TextWatcher that keeps a remaining-characters counter
 * against a 100-character limit. submitReport checks the length and the reason model, builds the
 * request parameters and reacts to the result with toasts, and onDestroy cancels the request if
 * one was started. Views must already be found when loadData runs, since it uses them directly.
 */
package com.yixia.xiaokaxiu.controllers.activity.report;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.playlib.R;
import com.yixia.xiaokaxiu.model.ReportTypeModel;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.ImageToast;
import unnamed.ToastUtils;
import unnamed.ReportRequest;
import unnamed.StringUtil;

/**
 * 客户输入原因，提交给服务器
 */
public class ReportInputActivity extends SXBaseActivity {
    private ImageButton backButton;
    private TextView titleText;
    private Button saveButton;
    private EditText contentEdit;
    private TextView fontNumText;//剩余字数
    /**
     * Reason type picked on the previous screen: its getZh() text becomes the title and its
     * getId() is sent as rtype; if it is null, submitReport shows a failure toast instead of
     * sending.
     */
    private ReportTypeModel reportModel;    
    /**
     * Refreshed on every text change and used only to derive remainingCount.
     */
    private int contentLength = 0;//文字的输入长度
    
    /**
     * Holds the latest request so onDestroy can cancel it; stays null until the first submit.
     */
    private ReportRequest request;
    /**
     * 100 minus the current length, so it goes negative once the text is too long.
     */
    private int remainingCount = 0;
    /**
     * These three extras are sent unchanged as the content, rctype and to parameters; they stay
     * null if the Intent lacks them.
     */
    private String reportContentId;
    private String reportType;
    private String memberId;

    @Override
    protected void setupContent() {
    }

    @Override
    protected void initTopNavigation() {
        super.initTopNavigation();
        // The layout has to be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_report_input_reason);
        backButton = (ImageButton) findViewById(R.id.report_back_btn);
        titleText=(TextView)findViewById(R.id.report_input_title);
        saveButton = (Button) findViewById(R.id.save_report_btn);
        contentEdit = (EditText) findViewById(R.id.report_input_content_edt);
        fontNumText=(TextView)findViewById(R.id.report_font_num_txt);
    }

    @Override
    protected void bindListeners() {
        Intent intent = this.getIntent();
        // Absent extras leave the fields null; a null reportModel later blocks submission.
        reportModel = (ReportTypeModel) intent.getSerializableExtra("reportModel");
        reportContentId = intent.getStringExtra("reportContentId");
        reportType=intent.getStringExtra("reportType");
        memberId=intent.getStringExtra("memberId");
       
        if(null!=reportModel){
            // The title is replaced only when the reason text is non-empty; otherwise the layout's
            // own title text stays.
            if(StringUtil.isNotEmpty(reportModel.getZh())){
                titleText.setText(reportModel.getZh());
            }            
        }
    }

    @Override
    protected void loadData() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is read from the EditText itself, e.g. 103 characters gives
                // remainingCount -3, shown as "-3" in the edit_video_summary_count colour.
                contentLength =contentEdit.getText().length();
                remainingCount= 100 - contentLength;//字数控制100个为默认值
                // Zero still counts as within the limit, so exactly 100 characters shows "0" in
                // the normal comment_text colour.
                if(remainingCount>=0){
                    fontNumText.setText(""+remainingCount);
                    fontNumText.setTextColor(context.getResources().getColor(R.color.comment_text));
                }else{
                    fontNumText.setText(""+remainingCount);                  
                    fontNumText.setTextColor(context.getResources().getColor(R.color.edit_video_summary_count));
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
        
            }
        });

    }
    
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.report_back_btn) {
            // The keyboard is hidden before finishing so it does not stay up over the previous
            // screen.
            hideSoftInput(contentEdit);
            this.finish();
        }else if (vId == R.id.save_report_btn) {
            submitReport();

        }
    }
    
    /**
     * 提交传入的数据
     */
    private void submitReport() {
        String reportContent = contentEdit.getText().toString();
        // Exactly 100 characters is allowed and 101 is rejected; empty text passes this check, so
        // an empty remark can be sent.
        if(StringUtil.isNotEmpty(reportContent)&&reportContent.length()>100){
            ToastUtils.show(context, "举报内容不能超过100个字哦~");
            return;
        }
        
        // The reason type is required because its id fills the rtype parameter.
        if(null==reportModel){
            ToastUtils.show(context, "举报失败");
            return;
        }
        
        // Each submit creates a new request and overwrites the field, so onDestroy can cancel only
        // the most recent one.
        request = new ReportRequest();
        Map<String,String> params = new HashMap<String, String>();
        params.put("content", reportContentId);
        params.put("rctype", reportType);//被举报内容类型
        params.put("rtype", reportModel.getId());//举报理由类型
        params.put("remark", reportContent);
        params.put("to", memberId);//被举报人ID
        request.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            
            @Override
            public void requestDidStarted(SXBaseDataRequest req) {
                
            }
            
            @Override
            public void requestDidFinished(SXBaseDataRequest req, SXRequestResult resp) {
                // On success the keyboard is hidden and the screen closes; on failure it stays
                // open so the user can try again.
                if(resp.isSuccess()){
                    ImageToast.show(context, "举报成功",R.drawable.report_success_img);
                    hideSoftInput(contentEdit);
                    finish();
                }else{
                    // A response code of 404 is shown as the already-reported notice with its own
                    // image, and any other failure gets the generic failure toast.
                    if(resp.responseResult == 404){                     
                        ImageToast.show(context, "已经举报过该内容了哦",R.drawable.report_already_img);
                    }else {
                        ToastUtils.show(context, "举报失败");
                    }
                }
                
            }
        }, params).execute();
        
    
        
    }
    
    /**
     * 隐藏软键盘
     * 
     * @param view
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE); 
        // Hiding is skipped when the input method is not active; the token comes from the given
        // view's application window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when nothing was submitted, so there is nothing to cancel.
        if(null!=request){
            request.cancleRequest();
        }
    }
}
