package unnamed;

/** Extra parameters of an ad request: where the request comes from and its pin. */
public class ExtendParams {
    private final String ref;
    private final String pin;

    public ExtendParams(String ref, String pin) {
        this.ref = ref;
        this.pin = pin;
    }

    public String getRef() {
        return ref;
    }

    public String getPin() {
        return pin;
    }
}
