/*
 * Wraps one server reply around a payload of type T. isSuccess checks only the result code, so
 * data may still be null on success, and msg plays no part in it.
 */
package tv.garvoza.base.bean;

/**
 * Server answer: result (1 = success), message, data, and the error text of a failed parse.
 */
public class ResponseBean<T> {
    private int result;
    private String msg;
    private T data;
    private String error;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Any result other than 1 counts as failure, including the 0 that an unset field holds.
     */
    public boolean isSuccess() {
        return result == 1;
    }
}
