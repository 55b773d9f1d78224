/*
 * Wraps the account balance in a nested Account that holds two int counters, tadou and taquan.
 */
package com.tallatix.android.model;

/**
 * 账户余额
 *
 */
public class UserAccount {
	private Account account;

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public static class Account {
		/**
		 * Plain ints, so an unset balance reads 0, not null.
		 */
		private int tadou;// 塔豆
		private int taquan;// 塔券

		public int getTadou() {
			return tadou;
		}

		public void setTadou(int tadou) {
			this.tadou = tadou;
		}

		public int getTaquan() {
			return taquan;
		}

		public void setTaquan(int taquan) {
			this.taquan = taquan;
		}
	}
}
