package unnamed;

import com.google.gson.JsonObject;

/** Sends an SMS code (mobile, type, country); the answer's message and data text go back. */
public abstract class SmsCodeTask extends LiveTask {
    @Override
    protected String getPath() {
        return "/live/member/send_code";
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"mobile", "type", "country"};
    }

    @Override
    protected void onAnswer(JsonObject answer) {
        onResult(isSuccess(answer), message(answer), data(answer, String.class));
    }

    public abstract void onResult(boolean success, String err, String text);
}
