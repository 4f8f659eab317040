package kit.upload;

public final class R {

}
