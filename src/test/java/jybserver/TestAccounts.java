package jybserver;

import jybserver.GksTrade.Book;

/** Test code only: the back end itself never makes a user paid, nor books an order the app did not send. */
public final class TestAccounts {

	private TestAccounts() {
	}

	/** Gives the user real-time quotes (user_market_pt 1) or takes them away. */
	public static void setPaid(String uid, boolean paid) {
		Accounts.byUid(uid).paid = paid;
	}

	/** An FRT order of the account, booked as the server books the app's (a buy at or above the last price fills), daysAgo days back. */
	public static void frtOrder(String id, String pwd, String code, String side, double price, long qty, int daysAgo) {
		Book.Order o = FrtTrade.BOOK.place(FrtTrade.BOOK.login(id, pwd), code, side, price, qty, "L");
		String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - daysAgo * 86400000L));
		o.date = day;
		o.fillDate = o.fillDate.length() > 0 ? day : "";
	}

	/** A GKS buy of the account, booked as the server books the app's (at or above the last price it fills). */
	public static void gksBuy(String id, String pwd, String code, double price, long qty) {
		GksTrade.BOOK.place(GksTrade.BOOK.login(id, pwd), code, "B", price, qty, "L");
	}
}
