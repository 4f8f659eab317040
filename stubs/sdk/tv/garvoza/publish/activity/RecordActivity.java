// Stand-in for the live app's broadcast screen (camera capture and stream pushing, a device that is not rebuilt): shows the topic it was opened with and broadcasts nothing.
package tv.garvoza.publish.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RecordActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String topic = getIntent().getStringExtra("topic");
        text.setText(topic == null ? "直播" : "#" + topic + "#");
        setContentView(text);
    }
}
