package unnamed;

/** Sign-in state that the login screens share: the last phone typed and pending markers. */
public class LoginState {
    public static final LoginState INSTANCE = new LoginState();

    /** The phone number last used to sign in. */
    public String lastPhone = "";

    /** The platform of a sign-in waiting for its profile to be completed. */
    public static class Pending {
        public static String value = "";
    }

    /** The platform of the sign-in in progress. */
    public static class Holder {
        public static String value = "";
    }
}
