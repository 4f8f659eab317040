/*
 * Builds a toast view in code, a vertical layout with the picture above the text, and shows it
 * briefly in the centre of the screen.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/** A centred toast that shows a picture above its text. */
public class ImageToast {

    public static void show(Context context, String text, int imageRes) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        layout.addView(image);
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        // The toast uses the application context so it does not hold the activity, while the views
        // above are built with the given context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
