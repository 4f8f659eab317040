/*
 * Builds the popup anew each time it is shown, with the current environment checked, and writes
 * the picked entry straight into AppSettings.environment.
 */
package unnamed;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/** Test builds: a popup under the settings row that switches AppSettings.environment (production, test, development). */
public class SituationHelper {
    /**
     * The array index is both the menu item id and the value stored in AppSettings.environment: 0
     * production, 1 test, 2 development. Reordering the array changes what stored values mean.
     */
    private static final String[] ENVIRONMENTS = {"production", "test", "development"};
    private final Activity activity;

    public SituationHelper(Activity activity) {
        this.activity = activity;
    }

    public void showPopup(View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        for (int i = 0; i < ENVIRONMENTS.length; i++) {
            popup.getMenu().add(0, i, i, ENVIRONMENTS[i]).setCheckable(true).setChecked(i == AppSettings.environment);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppSettings.environment = item.getItemId();
                // The toast confirms the new environment by its name, taken from the same array.
                ToastUtils.show(activity, ENVIRONMENTS[item.getItemId()]);
                return true;
            }
        });
        popup.show();
    }
}
