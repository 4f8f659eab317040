/*
 * A content bean that adds a crash stack string; its constructor also runs the parent constructor,
 * which reads the A/B test token.
 */
package com.valvivio.statistics.bean;

public class LogCrashContentBean extends LogContentBean {
    //crash堆栈信息
    private String si = "";

    /**
     * @param si crash堆栈信息
     */
    public LogCrashContentBean(String si) {
        this.si = si;
    }

    public String getSi() {
        return si;
    }

    /**
     * @param si crash堆栈信息
     */
    public void setSi(String si) {
        this.si = si;
    }
}
