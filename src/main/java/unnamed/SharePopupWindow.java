/*
 * Builds a bottom sheet with one row per report reason and a final cancel row. Tapping a reason
 * starts the report input screen with that reason, the content id, the report type and the member
 * id, then closes the sheet. reset clears and rebuilds the rows from the list held by the sheet.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yixia.xiaokaxiu.model.ReportTypeModel;

import java.util.List;

/**
 * The "more" sheet of a person or video page: one row per report reason and a cancel row. A reason
 * opens the report form for the given content and member.
 */
public class SharePopupWindow extends PopupWindow {
    private final Activity activity;
    private final List<ReportTypeModel> reportTypes;
    /**
     * Passed on unchanged as the "reportType" extra of every report.
     */
    private final String reportType;
    private final String reportContentId;
    private final String memberId;
    /**
     * The single vertical container; reset and addRow write into it, so it must exist before reset
     * runs.
     */
    private final LinearLayout content;

    public SharePopupWindow(Activity activity, List<ReportTypeModel> reportTypes, String reportType,
                            String reportContentId, String memberId, boolean isVideo) {
        super(activity);
        this.activity = activity;
        this.reportTypes = reportTypes;
        this.reportType = reportType;
        this.reportContentId = reportContentId;
        this.memberId = memberId;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable, needed together with setOutsideTouchable so a touch
        // outside closes the sheet.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Runs last, once content and every field the click handlers read are set.
        reset();
    }

    /** Builds the rows again from the current report reasons. */
    public void reset() {
        // Clears the old rows first so repeated calls do not stack duplicates.
        content.removeAllViews();
        // reportTypes must not be null; an empty list leaves only the cancel row.
        for (final ReportTypeModel model : reportTypes) {
            addRow(model.getZh(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Targets the report screen by its class-name string, so renaming that
                    // activity breaks this only at run time.
                    intent.setClassName(activity, "com.yixia.xiaokaxiu.controllers.activity.report.ReportInputActivity");
                    // Passing the model as an extra requires ReportTypeModel to be Serializable or
                    // Parcelable.
                    intent.putExtra("reportModel", model);
                    intent.putExtra("reportContentId", reportContentId);
                    intent.putExtra("reportType", reportType);
                    intent.putExtra("memberId", memberId);
                    activity.startActivity(intent);
                    // Closes the sheet once the report screen has been started.
                    dismiss();
                }
            });
        }
        // Added after the reasons, so cancel is always the last row.
        addRow(activity.getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void addRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(0xFF333333);
        row.setGravity(Gravity.CENTER);
        // The same padding value, in dp, is applied on all four sides of every row, reasons and
        // cancel alike.
        int padding = DensityUtils.dp2px(activity, 14);
        row.setPadding(padding, padding, padding, padding);
        row.setOnClickListener(listener);
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
