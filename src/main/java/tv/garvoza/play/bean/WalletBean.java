package tv.garvoza.play.bean;

/** The member's live wallet: diamonds, gold coins, total cash, and what may be withdrawn today (yuan). */
public class WalletBean {
    private int result;
    private long diamond;
    private long goldcoin;
    private double totalcash;
    private int exchangeday;

    public int getResult() { return result; }
    public void setResult(int result) { this.result = result; }
    public long getDiamond() { return diamond; }
    public long getGoldcoin() { return goldcoin; }
    public double getTotalcash() { return totalcash; }
    public int getExchangeday() { return exchangeday; }
}
