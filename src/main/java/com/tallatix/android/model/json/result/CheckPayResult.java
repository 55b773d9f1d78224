/*
 * Holds the account returned after a batch purchase, so callers can read the new balances from it.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.UserAccount;

/**
 * 批量购买结果
 *
 */
public class CheckPayResult {
	private UserAccount.Account account;// 购买后的账户余额

	public UserAccount.Account getAccount() {
		return account;
	}

	public void setAccount(UserAccount.Account account) {
		this.account = account;
	}
}
