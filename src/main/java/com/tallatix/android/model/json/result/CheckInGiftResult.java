/*
 * Holds the new-user gift and keeps it per user in task preferences. downLoadGift requests it
 * unless the reward is marked collected. GiftCallback saves the reply as JSON and decides whether
 * the dialog is still pending. getGift returns the saved gift only while the show flag is set, and
 * changeGiftGetted clears that flag and stops future requests.
 */
package com.tallatix.android.model.json.result;

import com.google.gson.Gson;
import com.tallatix.android.common.fileload.ResultCallback;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.CheckInTaskApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.RetrofitResult;

import java.util.List;

import retrofit2.Response;

/**
 * 新人礼包
 *
 */
public class CheckInGiftResult {
	private String name;// 礼包名称
	private int taquan;// 塔券
	private int expire;// 塔券有效天数
	private int score;// 积分
	private int growth;// 成长值
	private List<BookInfo> books;// 赠送书籍

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTaquan() {
		return taquan;
	}

	public void setTaquan(int taquan) {
		this.taquan = taquan;
	}

	public int getExpire() {
		return expire;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getGrowth() {
		return growth;
	}

	public void setGrowth(int growth) {
		this.growth = growth;
	}

	public List<BookInfo> getBooks() {
		return books;
	}

	public void setBooks(List<BookInfo> books) {
		this.books = books;
	}

	/**
	 * 新人礼包的获取和保存, 按用户保存在任务配置中:
	 * 礼包内容(JSON), 是否还需要弹出礼包对话框, 礼包奖励是否已领取
	 */
	public static class NewUserGiftHelper {
		/**
		 * Both flag keys extend the gift key, and every key goes through appendUsername, so each
		 * account keeps its own gift and flags.
		 */
		static final String GIFT_SHOW = AppPreferences.checkInGift + "_show";
		static final String GIFT_GETTED = AppPreferences.checkInGift + "_getted";

		/**
		 * 保存礼包
		 *
		 * @param gift   礼包内容
		 * @param isShow 是否还需要弹出礼包对话框
		 */
		public static void saveGift(CheckInGiftResult gift, boolean isShow) {
			AppPreferences.setTaduTaskString(AppPreferences.appendUsername(AppPreferences.checkInGift), new Gson().toJson(gift));
			AppPreferences.setTaduTaskBoolean(AppPreferences.appendUsername(GIFT_SHOW), isShow);
		}

		/**
		 * 等待弹出的礼包, 没有时为 null
		 */
		public static CheckInGiftResult getGift() {
			// The flag defaults to false, so a user with nothing saved gets null without any JSON
			// being parsed.
			if (!AppPreferences.getTaduTaskBoolean(AppPreferences.appendUsername(GIFT_SHOW), false)) {
				return null;
			}
			return new Gson().fromJson(AppPreferences.getTaduTaskString(AppPreferences.appendUsername(AppPreferences.checkInGift), ""), CheckInGiftResult.class);
		}

		/**
		 * 获取新人礼包, 奖励已领取时不再获取
		 */
		public static void downLoadGift() {
			// Once the reward is collected no request is sent; otherwise the call is asynchronous
			// and only GiftCallback sees the result.
			if (AppPreferences.getTaduTaskBoolean(AppPreferences.appendUsername(GIFT_GETTED), false)) {
				return;
			}
			new SessionDialogHelper().buildRequest(null).create(CheckInTaskApi.class).getNewUserTask().enqueue(new GiftCallback());
		}

		/**
		 * 礼包奖励已领取, 不再弹出礼包对话框
		 */
		public static void changeGiftGetted() {
			AppPreferences.setTaduTaskBoolean(AppPreferences.appendUsername(GIFT_GETTED), true);
			AppPreferences.setTaduTaskBoolean(AppPreferences.appendUsername(GIFT_SHOW), false);
		}
	}

	/**
	 * 新人礼包请求的回调: 取到礼包后保存, 头一次取到的礼包等待弹出
	 */
	static class GiftCallback extends ResultCallback<CheckInGiftResult> {

		@Override
		public void onSuccess(RetrofitResult<CheckInGiftResult> result) {
			if (result.getData() != null) {
				// This must be read before saveGift overwrites the string: an empty stored gift
				// means this is the first one fetched for this user.
				boolean first = AppPreferences.getTaduTaskString(AppPreferences.appendUsername(AppPreferences.checkInGift), "").length() == 0;
				// The dialog stays pending if this is the first fetch or the last gift was still
				// waiting. getGift runs before the save, so it sees the old flag. Example: the
				// first fetch saves true; once the flag is false, a refetch saves false.
				NewUserGiftHelper.saveGift(result.getData(), first || NewUserGiftHelper.getGift() != null);
			}
		}

		/**
		 * Failures are ignored: nothing is saved and the next downLoadGift simply asks again.
		 */
		@Override
		public void onError(Throwable t, Response<RetrofitResult<CheckInGiftResult>> response) {
		}
	}
}
