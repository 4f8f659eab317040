/*
 * Wraps one named private SharedPreferences file. The preferences object and a single editor are
 * created lazily and reused, and each putInt writes through that editor and saves with apply
 * rather than commit.
 */
package video.yixia.tv.lab.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * share preferences helper
 *
 */
public class PreferenceHelper {
  /**
   * Always replaced by the constructor argument, which is rejected when empty.
   */
  private String spName = "common_ps_bb";
  private SharedPreferences.Editor editor;
  private SharedPreferences preferences;
  private Context context;

  public PreferenceHelper(Context context,String spName) {
    if(context == null ||TextUtils.isEmpty(spName)){
      throw new IllegalArgumentException("context and spName must be not null");
    }
    // Keeping the application context avoids holding on to an Activity for as long as the helper
    // lives.
    this.context = context.getApplicationContext();
    this.spName = spName;
  }

  public SharedPreferences getPreferences(){
    if(preferences ==null && context != null){
      preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
    return preferences;
  }

  /**
   * One cached editor is shared by all writes, so each save also carries any pending edits made
   * through it.
   */
  private SharedPreferences.Editor getEditor() {
    if(editor == null){
      SharedPreferences p = getPreferences();
      if(p != null){
        editor = p.edit();
      }
    }
    return editor;
  }
  
  public void putInt(String key, int value) {
    writeInt(key, value,false);
  }

  private void writeInt(String key, int value, boolean sync) {
    if (key == null) return;
    SharedPreferences.Editor editor = getEditor();
    if(editor != null){
      editor.putInt(key, value);
      commitEdits(sync, editor);
    }
  }



  private void commitEdits(boolean commit, SharedPreferences.Editor editor) {
    if (commit) {
      // commit() writes synchronously and blocks the caller, while apply() queues the write and
      // returns at once.
      editor.commit();
    } else {
      try {
        editor.apply();
      } catch (AbstractMethodError unused) {
        // fall back to commit when the editor has no apply()
        editor.commit();
      }
    }
  }

}
