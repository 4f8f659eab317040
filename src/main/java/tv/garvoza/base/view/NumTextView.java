/*
 * Text view that shows a count and keeps the last value in num. Small values are shown as plain
 * digits, and larger ones in units of ten thousand with one decimal and a 万 suffix.
 */
package tv.garvoza.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class NumTextView extends TextView {
    private int num ;
    public NumTextView(Context context) {
        super(context);
    }

    public NumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNum(int num) {
        this.num = num;
        setText(formatNum(num));
    }
     public void setNumFor10W(int num) {
        this.num = num;
        setText(formatNumFor10W(num));
    }
    public String formatNum(int num) {
        // Both format methods also overwrite num, even when called only for a string.
        this.num = num;
        String numStr ;
        if(num<10000){
           numStr = String.format(Locale.CHINA,"%d",num);
        }else {
           // 12345 becomes 1.2345 and prints as "1.2万"; Locale.CHINA makes the decimal separator a
           // dot.
           numStr = String.format(Locale.CHINA,"%.1f万",num/10000.0);
        }

       return numStr;
    }
    public String formatNumFor10W(int num) {
        this.num = num;
        String numStr ;
        // Same format with a higher threshold: 99999 stays "99999", while 100000 prints as
        // "10.0万".
        if(num<100000){
           numStr = String.format(Locale.CHINA,"%d",num);
        }else {

           numStr = String.format(Locale.CHINA,"%.1f万",num/10000.0);
        }

       return numStr;
    }
    public int getNum() {
        return num;
    }
}
