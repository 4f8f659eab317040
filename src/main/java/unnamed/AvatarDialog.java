package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.yixia.xiaokaxiu.R;

/** The avatar choice at the bottom of the screen: take a photo, pick from the album, or cancel; each row goes to the listener. */
public class AvatarDialog extends Dialog {

    private View.OnClickListener itemClickListener;

    public AvatarDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_avatar);
        View.OnClickListener forward = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        };
        findViewById(R.id.reset_capture).setOnClickListener(forward);
        findViewById(R.id.reset_abum).setOnClickListener(forward);
        findViewById(R.id.avatar_cancel).setOnClickListener(forward);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Places the dialog at the gravity, full width, and shows it. */
    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }

    public void showAtGravity(int gravity) {
        setGravity(gravity);
    }
}
