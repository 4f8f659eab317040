package tv.garvoza.play.bean;

/** Posted when the wallet's balances are known: an event id with diamonds, gold coins and total cash. */
public class EventBusWalletBean {
    private final int id;
    private final String diamond;
    private final String goldcoin;
    private final String totalcash;

    public EventBusWalletBean(int id, String diamond, String goldcoin, String totalcash) {
        this.id = id;
        this.diamond = diamond;
        this.goldcoin = goldcoin;
        this.totalcash = totalcash;
    }
}
