/*
 * Builds the picker's search field in code; when the search key is pressed on non-empty input, it
 * hands the trimmed text back as the activity result and finishes the host activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The search box of the topic picker: a typed topic is chosen as a grid topic is, returned under
 * "toptic".
 */
public class TopicSearchFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        input.setHint("搜索话题");
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Trimmed, so input of only spaces counts as empty.
                String topic = view.getText().toString().trim();
                if (TextUtils.isEmpty(topic)) {
                    // Returning false lets the editor handle the key as usual and keeps the screen
                    // open.
                    return false;
                }
                // The topic travels in the "toptic" extra with RESULT_CANCELED as the code, so the
                // caller has to look at the extra rather than at the result code.
                getActivity().setResult(Activity.RESULT_CANCELED, new Intent().putExtra("toptic", topic));
                getActivity().finish();
                return true;
            }
        });
        return input;
    }
}
