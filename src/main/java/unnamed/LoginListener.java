package unnamed;

/** Result of a third-party sign-in. */
public interface LoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailure(Exception e);

    void onLoginCancel();
}
