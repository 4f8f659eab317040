/*
 * Lazily created singleton PreferenceHelper on one fixed preferences file. Only the context from
 * the first getInstance call is used, and only its application context is kept.
 */
package video.yixia.tv.lab.prefs;

import android.content.Context;

public class InnerPreferences extends PreferenceHelper{

  private InnerPreferences(Context context) {
    super(context, "bobo_inner_sp");
  }

  private static InnerPreferences instance;

  public static InnerPreferences getInstance(Context context){
    if(instance == null){
      synchronized (InnerPreferences.class){
        if(instance == null){
          instance = new InnerPreferences(context);
        }
      }
    }
    return instance;
  }

}
