/*
 * Screen for reporting an item: it reads the target id and a type from the intent, lists preset
 * reasons, and sends the reason through FeedBackPresenter. Picking the last reason switches a
 * ViewSwitcher to its second child and makes the text typed in report_content the reason. Any
 * other pick shows the first child and uses the reason string itself. Back first returns from the
 * custom view to the preset view, resetting the selection to row 0. It leaves the screen only when
 * the first child is already showing.
 */
package com.yixia.xiaokaxiu.ui.report

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.ui.feedback.FeedBackPresenter
import com.yixia.xiaokaxiu.ui.feedback.FeedbackView
import com.yixia.xiaokaxiu.util.ToastUtils

class ReportActivity :SwipeActivity(), FeedbackView,ReportContract{

    /**
     * These fields hold the report target, its type, the text to submit, and whether the last
     * (custom) reason is active; updateReason and the text watcher keep reasonContent current.
     */
    private var reportId="";
    private var reasonType = 0
    private var reasonContent = ""
    private var isCustomReason = false

    private lateinit var reasonAdapter : ReasonAdapter
    private lateinit var presenter : FeedBackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_layout)
        reportId = intent.getStringExtra("_id")
        reasonType = intent.getIntExtra("_type",0)
        // The presenter is created before initViews, whose listeners call submit and therefore
        // need it in place.
        presenter = FeedBackPresenter(this,lifecycle,this)
        initViews()
    }

    private fun initViews(){
        val title : TextView = findViewById<TextView>(R.id.id_title_textView)
        title.setText(R.string.string_report_title_text)

        val reportReason =  findViewById<TextView>(R.id.report_reason)

        reportReason.text = getString(R.string.string_report_reason_text,"")

        findViewById<Button>(R.id.btn_send).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                submit()
            }
        })

        //返回按钮
        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        findViewById<EditText>(R.id.report_content).addTextChangedListener(object :TextWatcher{
            // In custom mode every edit copies the text into reasonContent; every edit shows its
            // length out of 200, so 12 typed characters display 12/200.
            override fun afterTextChanged(s: Editable?) {
                if(s!=null){
                    if(isCustomReason) reasonContent = s.toString()
                    val textView = findViewById<TextView>(R.id.report_count)
                    textView.text = s.length.toString()+"/200"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        val layoutManager = LinearLayoutManager(this)
        val recycleView = findViewById<RecyclerView>(R.id.id_recyclerView)
        recycleView.layoutManager = layoutManager
        val context=this

        // Type 5 loads the report_person_content reasons; every other type uses report_content.
        val contentArray = if(reasonType!=5) resources.getStringArray(R.array.report_content) else resources.getStringArray(R.array.report_person_content)

        reasonAdapter = ReasonAdapter(context,this)

        // The spread turns the resource array into a list for the adapter; onReasonSelected treats
        // the last entry of that list as the custom reason.
        reasonAdapter.replaceItems(listOf(*contentArray))
        findViewById<RecyclerView>(R.id.id_recyclerView).adapter = reasonAdapter
    }

    override fun showSubmitSuccess() {
        findViewById<EditText>(R.id.report_content).setText("")
        ToastUtils.showToast(this,R.string.string_report_content_submit_success_text)
    }

    private fun submit(){

        // An empty reason blocks sending only in custom mode, because preset picks set
        // reasonContent to their own reason string.
        if(isCustomReason&&reasonContent.isEmpty()){
            ToastUtils.showToast(this@ReportActivity,R.string.string_report_content_not_empty_text)
            return
        }

        presenter.submitFeedback(reasonType,reportId,reasonContent,"")

    }

    override fun onReasonSelected(index: Int) {

        // Compares against the last index, so with 6 reasons only index 5 opens the custom input
        // child, and indexes 0 to 4 keep the preset child.
        if(index == reasonAdapter.items.size-1){
            val viewSwitcher =  findViewById<ViewSwitcher>(R.id.view_switcher)
            viewSwitcher.displayedChild = 1
            updateReason(true,index)
        }else{
            val viewSwitcher =  findViewById<ViewSwitcher>(R.id.view_switcher)
            viewSwitcher.displayedChild = 0
            updateReason(false,index)
        }

    }

    override fun onBackPressed() {
        val viewSwitcher = findViewById<ViewSwitcher>(R.id.view_switcher)

        // Child 0 is the preset view, so only there does back close the activity; from child 1 it
        // steps back instead.
        if(viewSwitcher.displayedChild==0){
            super.onBackPressed()
        }else{
            findViewById<ViewSwitcher>(R.id.view_switcher).showPrevious()
            // Index 0 makes the first preset reason the content, matching the adapter selection
            // that is reset to 0 on the next lines.
            updateReason(false,0)
            reasonAdapter.selectedPosition=0
            reasonAdapter.notifyDataSetChanged()
        }

    }

    private fun updateReason(isCustom: Boolean, index: Int) {
        if(isCustom){
            isCustomReason=true
            // Custom mode takes whatever text is already typed, so earlier input is kept, and the
            // header shows the label of the last reason.
            reasonContent = findViewById<EditText>(R.id.report_content).text.toString()
            findViewById<TextView>(R.id.report_reason).text =
                    getString(R.string.string_report_reason_text, reasonAdapter.getItemAt(index))
        }else{
            isCustomReason = false
            val reason = reasonAdapter.getItemAt(index)
            reasonContent = reason

            // For preset reasons the header argument is cleared; only the custom path fills it
            // with a reason label.
            findViewById<TextView>(R.id.report_reason).text =
                    getString(R.string.string_report_reason_text,"")

        }
    }

}
