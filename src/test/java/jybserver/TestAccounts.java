package jybserver;

/** Test code only: the back end itself never makes a user paid. */
public final class TestAccounts {

	private TestAccounts() {
	}

	/** Gives the user real-time quotes (user_market_pt 1) or takes them away. */
	public static void setPaid(String uid, boolean paid) {
		Accounts.byUid(uid).paid = paid;
	}
}
