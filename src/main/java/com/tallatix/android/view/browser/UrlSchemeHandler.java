/*
 * Turns custom "tadu:" links raised by in-app web pages into native actions: opening screens and
 * the reader, changing the bookshelf, subscribing, paying by SMS, WeChat, Alipay or QQ wallet,
 * refreshing the session and queuing downloads. handleUrl picks an action by prefix and reads its
 * arguments from the "/"-separated segments after the scheme. The payment helpers share one
 * segment encoding, in which "~/" stands for a literal slash inside a field. Results go back to
 * the page through the CallBackInterface the caller supplies. Any parsing exception is caught in
 * handleUrl, which then returns whatever consumed flag it had reached.
 */
package com.tallatix.android.view.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadManager;
import com.tallatix.android.common.fileload.DownloadTask;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.SMSSender;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.UserInfo;
import com.tallatix.android.model.json.QQPayResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.account.BoundPhoneActivity;
import com.tallatix.android.view.account.ChangePasswordActivity;
import com.tallatix.android.view.account.CreditsActivity;
import com.tallatix.android.view.account.LoginActivity;
import com.tallatix.android.view.account.RoleDetailActivity;
import com.tallatix.android.view.account.RoleTribeActivity;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.bookstore.BookInfoActivity;
import com.tallatix.android.view.bookstore.BookLabelChooseActivity;
import com.tallatix.android.view.bookstore.CategoryBookListActivity;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.android.view.listPage.MyDirMarkActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.controller.ReadingController;
import com.tallatix.lightnovel.R;

import org.greenrobot.eventbus.EventBus;

import java.net.URLDecoder;

/**
 * 处理tadu协议链接
 */
public class UrlSchemeHandler {

	static Handler handler = new UrlHandler();

	/**
	 * Returns true when the link was consumed and the caller should not load it, and false for
	 * unknown prefixes or for branches that fail part-way. Branches are tried in order with
	 * startsWith, so a new prefix must not begin with an earlier, shorter one, or the earlier
	 * branch will take it. The callback is used by some branches only, and several call it without
	 * a null check.
	 */
	public static boolean handleUrl(final BaseActivity activity, String url,final CallBackInterface
			callback) {
		boolean needOverrideUrl = false;
		// A repeated click reports the link as handled, so the duplicate is dropped instead of
		// being passed back to the caller to load.
		if(ApplicationData.instance.isRepeatedClick(url)){
			return true;
		}
		try {
			String dadian = "";
			// The query is split off only when the link contains "dadian"; otherwise it stays in
			// url and ends up inside the last parsed segment. Example: "tadu:roletribe?dadian=x"
			// gives url "tadu:roletribe" and dadian "dadian=x". Anything after a second "?" is
			// discarded.
			if (url.contains("?") && url.contains("dadian")){
				String[] split = url.split("\\?");
				url = split[0];
				dadian = split[1];
			}
			
			// Arguments are read by slash position. Example: "tadu:bookinfo/123/abc" gives
			// fIndexOf 13 and sIndexOf 17, so the first argument is substring(14, 17), "123". With
			// no slash, both indexes are -1.
			final int fIndexOf = url.indexOf("/");
			final int sIndexOf = url.indexOf("/",fIndexOf+1);
			// Only the bookdirectory branch fills this bundle.
			final Bundle bundle = new Bundle();
			if (url.startsWith("tadu:myshelf")) {
				// Posts a plain string event on the default EventBus; the subscriber that listens
				// for it performs the switch.
				EventBus.getDefault().post("event_switch_bookshelf");
				
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:bookinfo")) {
				Intent intent = new Intent(activity, BookInfoActivity.class);
				// The id may be followed by further segments or stand alone. A link with no slash
				// still opens the screen, but without a bookId extra.
				if (fIndexOf != -1) {
					if (sIndexOf != -1) {
						String bookID= url.substring(fIndexOf+1,sIndexOf);
						intent.putExtra("bookId", bookID);
					}else {
						String bookID= url.substring(fIndexOf+1);
						intent.putExtra("bookId", bookID);
					}
				}
				activity.startActivity(intent);
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:readbook")) {
				TrackingEvents.trackEvent("Bookstore_detail_ReadBook");
				if (fIndexOf != -1) {
					// Everything after the first slash becomes the id, so any extra segments
					// remain part of it.
					String bookId = url.substring(fIndexOf+1);
					// If the reader is already showing, it is reset before being reopened. The
					// flags passed depend on whether the requested id matches the current
					// chapter's book and, for a different book, on isBookLoaded.
					if (activity instanceof BookActivity) {
						ReadingController readingController =  ( (BookActivity)activity).getReadingController();
						if (readingController != null && readingController.getCurrentPages()!= null && readingController.getCurrentPages().getChapterInfo()!= null) {
							if (bookId.equals(readingController.getCurrentPages().getChapterInfo().getBookID())) {
								((BookActivity) activity).resetReader(false, false, false, false,"");
							}else {
								if (! ((BookActivity) activity).isBookLoaded()){
									((BookActivity) activity).resetReader(true, true, true, false,"");
								}else {
									((BookActivity) activity).resetReader(true, false, true, false,"");
								}
								
							}
						}
					}
					// A book already on the shelf resumes at its saved chapter, offset and total
					// size. Otherwise the reader opens with chapter 0, an empty chapter id, offset
					// 0 and size -1.
					BookInfo book = BookshelfManager.getInstance().getBookById(bookId);
					if (book!=null) {
						AppNavigator.openBookReader(activity, book.getBookId(), book.getChapterInfo().getChapterNum(), book.getChapterInfo()
								.getChapterId(), book.getChapterInfo().getChapterOffset(),book.getChapterTotalSize(),false);
					}else {
						AppNavigator.openBookReader(activity, bookId, 0, "", 0,-1,false);
					}
				}else {
					AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
				}
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:readchapter")) {
				// The link must be bookId/chapterNum/chapterId. A missing third slash gives
				// tIndexOf -1, and a non-numeric chapterNum makes Integer.valueOf fail. Either way
				// substring or valueOf throws, the outer catch runs and the method returns false.
				if (fIndexOf != -1 && sIndexOf != -1) {
					String bookID = url.substring(fIndexOf+1,sIndexOf);
					int tIndexOf = url.indexOf("/", sIndexOf+1);
					String chapterNum = url.substring(sIndexOf+1,tIndexOf);
					String chapterId = url.substring(tIndexOf+1);
					AppNavigator.openBookReader(activity,bookID,Integer.valueOf(chapterNum),chapterId,0,-1,false);
				}else {
					AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
				}
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:readhistory")) {
				BookInfo recentBook = BookshelfManager.getInstance().getRecentBook();
				if (recentBook != null) {
					AppNavigator.openBookReader(activity, recentBook.getBookId(), recentBook.getChapterInfo().getChapterNum(), recentBook.getChapterInfo().getChapterId(),
							recentBook.getChapterInfo().getChapterOffset(),recentBook.getChapterTotalSize(),false);
				} else {
					AppUtil.showToast(activity.getString(R.string.no_history),false);
				}
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:addfavorites")) {
				TrackingEvents.trackEvent("Bookstore_detail_AddtoBookshelf");
				if (fIndexOf != -1) {
					String bookID = url.substring(fIndexOf + 1);
					// The add request goes out only for books not yet on the shelf. The caller's
					// callback is wrapped in BookAddCallbackWrapper before AccountManager receives
					// it.
					if (!BookshelfManager.getInstance().hasBook(bookID)) {
						AccountManager accountManager = new AccountManager();
						BookAddCallbackWrapper bookAddCallbackWrapper = new BookAddCallbackWrapper(callback);
						accountManager.addBookToShelf(activity, bookID, true, false,bookAddCallbackWrapper);
					}else {
						AppUtil.showToast(activity.getString(R.string.book_add_bookshelf_repeat), false);
					}
				}else {
					AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
				}
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:subscribeChapter")) {
				// With no BookActivity instance the callback receives "close_popBrower" and
				// needOverrideUrl stays false, so this case reports the link as not consumed.
				if (BookActivity.getInstance() == null){
					callback.callBack(new String("close_popBrower"));
				}else {
					if ((fIndexOf !=-1 ) && (-1 != sIndexOf )){
						// Expects bookId/chapterId/isSub/isCan. Boolean.valueOf yields true only
						// for "true", ignoring case, and false for any other text.
						int tIndexOf = url.indexOf("/", sIndexOf+1);
						int frIndexOf = url.indexOf("/", tIndexOf+1);

						String bookId = url.substring(fIndexOf+1,sIndexOf);
						String chapterId = url.substring(sIndexOf+1,tIndexOf);
						boolean isSub = Boolean.valueOf(url.substring(tIndexOf+1,frIndexOf));
						boolean isCan = Boolean.valueOf(url.substring(frIndexOf+1));
						new AccountManager().fetchSubscribe(activity, bookId, chapterId, isCan, false, isSub,callback);
					}else {
						AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
					}
					needOverrideUrl = true;
				}
			} else if (url.startsWith("tadu:subscribeMonth")) {
				if ((fIndexOf !=-1 ) && (-1 != sIndexOf )){
					String bookId = url.substring(fIndexOf+1,sIndexOf);
					boolean isMonthBook = Boolean.valueOf(url.substring(sIndexOf+1));
					boolean isEnough = false;
					// isEnough comes from the reader's subscribe state only when the request
					// starts inside BookActivity; otherwise it stays false.
					if (activity instanceof BookActivity){
						isEnough = ((BookActivity)activity).getSubscribeState().isEnough;
					}
					new AccountManager().fetchSubscribeInfo(activity, bookId, isEnough, isMonthBook,callback);
				}else {
					AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
				}
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:bookdirectory")) {
				String bookId = "";
				String bookName = "";
				if (fIndexOf != -1) {
					// Needs bookId/name. When the second slash is missing, sIndexOf is -1 and this
					// substring throws, so the outer catch returns false before any screen opens.
					bookId = url.substring(fIndexOf+1,sIndexOf);
					new AccountManager().loadDirectory(activity, false, bookId, false, null);
					// The name has its own catch, so a bad percent-encoding leaves bookName empty
					// but the directory still opens.
					try {
						bookName = URLDecoder.decode(url.substring(sIndexOf+1,url.length()), "utf-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				bundle.putString("bookName",bookName);
				bundle.putString("bookId", bookId);
				// getBookById can return null for a book that is not on the shelf. The exception
				// is swallowed and chapterNum is simply left out of the bundle.
				try {
					bundle.putInt("chapterNum", BookshelfManager.getInstance()
							.getBookById(bookId).getChapterInfo()
							.getChapterNum());
				} catch (Exception e) {
				}
				bundle.putBoolean("isFromBookActivity", false);
				Intent intent = new Intent(activity, MyDirMarkActivity.class);
				intent.putExtras(bundle);
				// Request code 100 lets the calling activity recognise the result when the
				// directory screen returns.
				activity.startActivityForResult(intent, 100);
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:sendcomment")) {
				if (fIndexOf != -1) {
					String bookId = url.substring(fIndexOf+1);
					AppNavigator.openCommentPage(activity,bookId,callback);
				}else {
					AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
				}
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:invokebrowser")) {
				AppUtil.openSystemBrowser(activity, url.substring(fIndexOf + 1));
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:unicomRdoRecharge")) {
				//联通沃阅读充值入口
				PopBrowserController popBrowserController = new PopBrowserController(activity,url.substring(fIndexOf+1));
				// After the recharge controller is built, a string event asks listeners to refresh
				// the "my" tab.
				EventBus.getDefault().post("event_tab_my_refresh");
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:finish")) {
				// While HomePageActivity.isFinished is false, this behaves as a back press.
				// Otherwise only the two browser activity types are finished, and other activities
				// stay open. The callback is notified with null in both cases.
				if (!HomePageActivity.isFinished){
					activity.onBackPressed();
				}else {
					if (activity instanceof MainBrowserActivity||activity instanceof PopBrowserActivity){
						activity.finish();
					}
				}
				callback.callBack(null);
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:flushPage")) {
				// Offline only adds a toast; the callback fires regardless, so the page reloads
				// either way.
				if (!AppUtil.getNetworkInfo().isConnectToNetwork()){
					AppUtil.showToast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01", false);
				}
				callback.callBack(null);
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:openDialogBrowser")) {
				// When AppUtil.isHttpUrl accepts the link, the first slash is dropped. Otherwise
				// it is kept, so the opened path begins with "/".
				activity.openUrl(AppUtil.isHttpUrl(url) ? url.substring(fIndexOf+1) : url.substring(fIndexOf));
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:changePassword")) {
				//修改密码
				activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:switchUser")) {
				//切换账号
				activity.startActivity(new Intent(activity, LoginActivity.class));
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:loginNow")) {
				activity.startActivity(new Intent(activity, LoginActivity.class));
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:sendSMS")) {
				if (fIndexOf != -1 && sIndexOf != -1) {
					// Expects number/content. The "$$$[pwd]" placeholder in the content is
					// replaced with the current user's password before the text is handed to
					// AppUtil.sendSms.
					String number = url.substring(fIndexOf+1,sIndexOf);
					String smsContent = url.substring(sIndexOf+1);
					UserInfo userInfo = ApplicationData.instance.getApiManager().getCurrentUser();
					smsContent = smsContent.replace("$$$[pwd]", userInfo.getPassword());
					AppUtil.sendSms(activity, number, smsContent);
				}else {
					AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
				}
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:sendBindPhoneNumSMS")) { //绑定号码
				activity.startActivity(new Intent(activity,BoundPhoneActivity.class));
				needOverrideUrl = true;
			}else if (url.startsWith("tadu:sendPaySMS2")) {
				startPaySms(activity, url, fIndexOf, sIndexOf,callback);
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:sendLDYSPaySMS2")) {
				startLdysPaySms(activity, url, fIndexOf, sIndexOf,callback);
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:mmPayment")) {
				// Consumed with no action, so the page does not load this link.
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:cupWeChatPayment")) {
				startCupWeChatPay(activity, url, fIndexOf, sIndexOf,callback);
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:alipay")) {
				// HONEYCOMB is API level 11, and older systems get a toast instead of the payment.
				boolean isSupportAbovePlugin = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
				if (isSupportAbovePlugin) {
					startAlipay(activity, url, fIndexOf, sIndexOf,callback);
				}else {
					AppUtil.showToast("\u7cfb\u7edf\u7248\u672c\u8fc7\u4f4e\uff0c\u65e0\u6cd5\u652f\u6301\u6b64\u529f\u80fd", false);
				}
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:qqWalletPayment")) { //qq钱包充值
				startQqWalletPay(activity, url, fIndexOf, sIndexOf, callback);
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:sessionFailRefresh")) { //刷新session
				// Logs in again with the stored username and password. The callback type depends
				// on the hosting activity, and the browser and reader variants also receive the
				// rest of the link. In any other activity nothing happens and the method returns
				// false.
				if (activity instanceof HomePageActivity){
					UserInfo info = ApplicationData.instance.getApiManager().getCurrentUser();
					new AccountManager().loginWithPassword(activity,info.getUsername(),info.getPassword(),"false",
							new LoginResultCallback(activity));
					needOverrideUrl = true;
				}else if (activity instanceof MainBrowserActivity){
					String url1 = url.substring(fIndexOf+1);
					UserInfo info = ApplicationData.instance.getApiManager().getCurrentUser();
					new AccountManager().loginWithPassword(activity,info.getUsername(),info.getPassword(),"false",
							new SessionRefreshMainCallback(activity,callback,url1));
					needOverrideUrl = true;
				}else if (activity instanceof BookActivity){
					String url1 = url.substring(fIndexOf+1);
					UserInfo info = ApplicationData.instance.getApiManager().getCurrentUser();
					new AccountManager().loginWithPassword(activity,info.getUsername(),info.getPassword(),"false",
							new SessionRefreshBookCallback(activity , callback, url1));
					needOverrideUrl = true;
				}
			} else if (url.startsWith("tadu:opentask")) {
				//跳转到任务页面
				activity.startActivity(new Intent(activity, TaskActivity.class));
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:openCredits")) {
				//跳转到积分商城
				activity.startActivity(new Intent(activity, CreditsActivity.class));
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:downloaddApp")) {
				if (fIndexOf != -1) {
					int lastInt = url.lastIndexOf("/");
					String url1 = url.substring(fIndexOf+1);
					String fileName = url.substring(lastInt+1);
					startAppDownload(activity,url1,fileName);
					needOverrideUrl = true;
				}
			} else if (url.startsWith("tadu:turntocategory")) {
				if (fIndexOf != -1 && -1 != sIndexOf) {
					// Expects id/name, with the name percent-decoded as UTF-8. Without a second
					// slash nothing opens, but the link still counts as consumed.
					String catrgoryId = url.substring(fIndexOf+1,sIndexOf);
					String catregoryName = url.substring(sIndexOf+1);
					//分类列表
					Intent intent = new Intent(activity,CategoryBookListActivity.class);
					intent.putExtra("category_book_list_title", URLDecoder.decode(catregoryName,"UTF-8"));
					intent.putExtra("category_book_list_id", catrgoryId);
					activity.startActivity(intent);
				}
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:turntosubcategory")) {
				if (fIndexOf != -1 && -1 != sIndexOf) {
					String urls = url.substring(fIndexOf+1);
					// Segments are id/title[/subId[/subTitle]], and the optional extras are added
					// only when present. split drops trailing empty strings, so "5/" yields one
					// element, urlss[1] throws and the outer catch returns false.
					String[] urlss = urls.split("/");
					Intent intent = new Intent(activity,CategoryBookListActivity.class);
					intent.putExtra("category_book_list_id", urlss[0]);
					intent.putExtra("category_book_list_title", URLDecoder.decode(urlss[1],"UTF-8"));
					if (urlss.length>2) {
						intent.putExtra("category_book_list_sub_id", urlss[2]);
					}
					if (urlss.length>3) {
						intent.putExtra("category_book_list_sub_title", URLDecoder.decode(urlss[3],"UTF-8"));
					}
					activity.startActivity(intent);
				}
				needOverrideUrl = true;
			}else if (url.startsWith("tadu:entryuserspace")) {
				// The tracking name comes from the "dadian" query that was split off earlier, and
				// it is recorded only when non-empty.
				if (!TextUtils.isEmpty((String) AppNavigator.getQueryParam("dadian", dadian))) {
					TrackingEvents.trackEvent((String) AppNavigator.getQueryParam("dadian", dadian));
				}
				// Expects userId/isReviewPage. Without a second slash, the userId substring below
				// throws and the outer catch returns false.
				boolean isReviewPage = Boolean.parseBoolean(url.substring(sIndexOf + 1,url.length()));
				String userId = url.substring(fIndexOf+1, sIndexOf);
				AppNavigator.openUserSpace(activity, userId, isReviewPage, -1);
				needOverrideUrl = true;
			}else if (url.startsWith("tadu:roletribe")) {
				if (!TextUtils.isEmpty((String) AppNavigator.getQueryParam("dadian", dadian))) {
					TrackingEvents.trackEvent((String) AppNavigator.getQueryParam("dadian", dadian));
				}
				activity.startActivity(new Intent(activity, RoleTribeActivity.class));
				needOverrideUrl = true;
			}else if (url.startsWith("tadu:roledetail")) {
				if (!TextUtils.isEmpty((String) AppNavigator.getQueryParam("dadian", dadian))) {
					TrackingEvents.trackEvent((String) AppNavigator.getQueryParam("dadian", dadian));
				}
				String roleID = url.substring(fIndexOf + 1,url.length());
				Intent intent = new Intent(activity, RoleDetailActivity.class);
				intent.putExtra("roleId", roleID);
				activity.startActivity(intent);
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:labelselect")) {
				String tags = url.substring(fIndexOf + 1);
				// A leading "/" is guaranteed before the tags go to BookLabelChooseActivity.
				tags = AppUtil.startsWithSlash(tags) ? tags : ("/" + tags);
				Intent intent = new Intent(activity,
						BookLabelChooseActivity.class);
				intent.putExtra("url_tag", tags);
				intent.putExtra("label_tag", false);
				activity.startActivity(intent);
				needOverrideUrl = true;
			} else if (url.startsWith("tadu:categoryentrylabel")) {
				// Unlike labelselect, the slash itself is kept here, and the label_tag extra is
				// not set.
				String tags = url.substring(fIndexOf);
				tags = AppUtil.startsWithSlash(tags) ? tags : ("/" + tags);
				Intent intent = new Intent(activity,
						BookLabelChooseActivity.class);
				intent.putExtra("url_tag", tags);
				activity.startActivity(intent);
				needOverrideUrl = true;
			}
		} catch (Exception e) {
			// Actions may already have started before the exception. The flag is set only after
			// each action, so a failure inside a branch normally returns false.
			e.printStackTrace();
		}

		return needOverrideUrl;
	}
	
	/**
	 * Segments after the first slash are payId/buttonName/json. "$$$[pwd]" becomes the user's
	 * password, and "~/" is swapped for the placeholder "%@%@%" before splitting so it survives as
	 * one field. Example: "6/a~/b/x" becomes "6/a%@%@%b/x", then ["6","a%@%@%b","x"], so
	 * buttonName is "a/b". payId is not restored or decoded.
	 */
	private static void startCupWeChatPay(Activity activity, String url,
			int fIndexOf, int sIndexOf,CallBackInterface callback) {
		if (fIndexOf != -1 && sIndexOf != -1) {
			String weixinParams = url.substring(fIndexOf + 1);
			UserInfo userInfo = ApplicationData.instance.getApiManager()
					.getCurrentUser();
			weixinParams = weixinParams.replace("$$$[pwd]",
					userInfo.getPassword());
			weixinParams = weixinParams.replace("~/", "%@%@%");
			String[] split = weixinParams.split("/");
			String payId = split[0];
			String buttonName = split[1];
			// The one-argument URLDecoder.decode uses the platform default charset.
			// AppUtil.decodeParam then runs on the result.
			buttonName = URLDecoder.decode(buttonName.replaceAll(
					"%@%@%", "/"));
			buttonName = AppUtil.decodeParam(buttonName);
			String json = split[2];
			json = URLDecoder.decode(json.replaceAll("%@%@%", "/"));
			json = AppUtil.decodeParam(json);
			new AccountManager().fetchWeChatPay(activity, payId,"6004", buttonName, json,callback);
		}else {
			AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
		}
	}
	
	/**
	 * Uses the same payId/buttonName/json layout and "~/" escape as startCupWeChatPay. payId is
	 * stored as the QQPayResult money, and the decoded button name and json travel in
	 * QqWalletPayCallback for use when the base request answers.
	 */
	private static void startQqWalletPay(final Activity activity, String url,
			int fIndexOf, int sIndexOf, final CallBackInterface callback) {
		if (fIndexOf != -1 && sIndexOf != -1) {
			String qqParams = url.substring(fIndexOf + 1);
			UserInfo userInfo = ApplicationData.instance.getApiManager()
					.getCurrentUser();
			qqParams = qqParams.replace("$$$[pwd]",
					userInfo.getPassword());
			qqParams = qqParams.replace("~/", "%@%@%");
			String[] split = qqParams.split("/");
			String payId = split[0];
			String buttonName = split[1];
			buttonName = URLDecoder.decode(buttonName.replaceAll(
					"%@%@%", "/"));
			buttonName = AppUtil.decodeParam(buttonName);
			String json = split[2];
			json = URLDecoder.decode(json.replaceAll("%@%@%", "/"));
			json = AppUtil.decodeParam(json);
			QQPayResult qqPayResult = new QQPayResult();
			qqPayResult.setMoney(payId);
			AccountManager accountManager = new AccountManager();
			QqWalletPayCallback qqWalletPayCalback = new QqWalletPayCallback(callback, buttonName, json, activity);
			accountManager.requestBase(qqWalletPayCalback, qqPayResult, activity, "\u5904\u7406\u4e2d\uff0c\u8bf7\u7a0d\u5019...", 
					true, true, false, false, true);
		}else {
			AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
		}
	}

	/**
	 * Segments are orderInfo/buttonName. orderInfo is percent-decoded as UTF-8, while buttonName
	 * only has the placeholder turned back into "/" and goes through decodeParam. The payment runs
	 * on a new thread, so it does not block the caller, and this method's own catch keeps failures
	 * from reaching handleUrl.
	 */
	private static void startAlipay(Activity activity, String url,
			int fIndexOf, int sIndexOf,CallBackInterface callback) {
		try {
			if (fIndexOf != -1 && sIndexOf != -1) {
				String json = url.substring(fIndexOf + 1);
				json = json.replace("~/", "%@%@%");
				String[] split = json.split("/");
				if (split != null) {
					String orderInfo = URLDecoder.decode(split[0],"UTF-8");
					String buttonName = split[1];
					buttonName = buttonName.replaceAll("%@%@%", "/");
					buttonName = AppUtil.decodeParam(buttonName);
					Runnable payRunnable = new CupPayRunnable(activity, orderInfo, callback, buttonName); // 构造PayRunnable对象
					Thread payThread = new Thread(payRunnable);// 构造执行支付所需的线程
					payThread.start();// 调用线程的start()方法执行线程任务
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****
	 * 发送短信支付
	 *
	 * @param activity
	 * @param url
	 *            发送的url
	 */
	private static void startPaySms(final Activity activity, String url,
			int fIndexOf, int sIndexOf, final CallBackInterface callback) {

		// One link carries two layouts. Segments 0-2 are used when the device cannot send SMS
		// itself, and segments 3-6 (number, text, button name, result json) when it has a SIM card
		// and canSendSms allows it. The helper has no catch, so too few segments throw into
		// handleUrl's catch, which returns false.
		if (fIndexOf != -1 && sIndexOf != -1) {
			String json = url.substring(fIndexOf + 1);
			UserInfo userInfo = ApplicationData.instance.getApiManager().getCurrentUser();
			json = json.replace("$$$[pwd]", userInfo.getPassword());
			json = json.replace("~/", "%@%@%");
			String[] split = json.split("/");
			if (AppUtil.hasSimCard(activity)
					&& AppUtil.canSendSms()) {
				String number = split[3];
				String text = URLDecoder.decode(split[4].replaceAll("%@%@%", "/"));
				String buttonName = URLDecoder.decode(split[5].replaceAll("%@%@%", "/"));
				String resultJson = AppUtil.decodeParam(split[6].replaceAll("%@%@%", "/"));
				// An empty button name means no confirmation: a progress dialog appears and
				// SMSSender sends at once, with SmsSendCallback2 holding the result json.
				// Otherwise the user is asked first.
				if ("".equals(buttonName)) {
					AppUtil.showProgressDialog(activity, AppUtil.getString(R.string.sms_sending));
					SMSSender sender = new SMSSender(activity,
							new SmsSendCallback2(callback, resultJson, activity));
					sender.send(number, text);
				} else {
					showSmsPayPrompt(activity, number, text, buttonName, resultJson, callback);
				}
			} else {
				// Fallback path: segment 0 and decoded segment 1 go to AppUtil.sendSms, and
				// decoded segment 2 is handed to the callback straight away without waiting for
				// any send result.
				String payId = split[0];
				String buttonName = split[1];
				buttonName = URLDecoder.decode(buttonName.replaceAll("%@%@%", "/"));
				String json2 = URLDecoder.decode(split[2].replaceAll("%@%@%", "/"));
				json2 = AppUtil.decodeParam(json2);
				AppUtil.sendSms(activity, payId, buttonName);
				if (callback != null) {
					callback.callBack(json2);
				}
			}

		} else {
			AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
		}
	}
	
	/**
	 * Shows the text parameter under the sms_pay title. Only the confirm listener receives the
	 * callback, buttonName, title and number; cancel and the key listener get just the dialog or
	 * activity.
	 */
	private static void showSmsPayPrompt(final Activity activity, final String title,
										 final String number, String text, String buttonName, CallBackInterface callback) {
		TextDialog dialog = new TextDialog(activity);
		dialog.setTitle(R.string.sms_pay);
		dialog.setContentText(text);
		dialog.getContentView().setGravity(Gravity.LEFT);
		dialog.setFirstButton(R.string.certain, new SmsPayConfirmListener(dialog, activity, callback, buttonName, title, number));
		dialog.setSecondButton(R.string.cancel, new DialogCloseClickListener(dialog, activity));
		dialog.setOnKeyListener(new BackKeyCloseListener(activity));
		dialog.show();

	}

	/**
	 * Same two-layout scheme as startPaySms, but the SIM layout needs ten segments (3-9). Of
	 * those, number1 and name are taken raw, while segments 4, 6, 7 and 8 are percent-decoded and
	 * segment 9 only goes through decodeParam.
	 */
	private static void startLdysPaySms(final Activity activity, String url,
			int fIndexOf, int sIndexOf, final CallBackInterface callback) {
		if (fIndexOf != -1 && sIndexOf != -1) {
			String json = url.substring(fIndexOf + 1);
			UserInfo userInfo = ApplicationData.instance.getApiManager().getCurrentUser();
			json = json.replace("$$$[pwd]", userInfo.getPassword());
			json = json.replace("~/", "%@%@%");
			String[] split = json.split("/");
			if (AppUtil.hasSimCard(
					activity)
					&& AppUtil.canSendSms()) {
				String number1 = split[3];
				String text1 = URLDecoder.decode(split[4].replaceAll(
						"%@%@%", "/"));
				String name = split[5];
				String number = split[6];
				number = URLDecoder.decode(number.replaceAll("%@%@%", "/"));
				String text = split[7];
				text = URLDecoder.decode(text.replaceAll("%@%@%", "/"));
				String buttonName = split[8];
				buttonName = URLDecoder.decode(buttonName.replaceAll(
						"%@%@%", "/"));
				String buttonName1 = AppUtil.decodeParam(split[9].replaceAll("%@%@%", "/"));
				showSmsPayDialog(activity,number1,text1,name,number,text,buttonName,buttonName1,callback);
			} else {
				String buttonStr = split[0];
				String smsText = URLDecoder.decode(split[1].replaceAll("%@%@%", "/"));
				String json2 = URLDecoder.decode(split[2].replaceAll("%@%@%", "/"));
				json2 = AppUtil.decodeParam(json2);
				// As in startPaySms, the callback gets the decoded json immediately after the send
				// request, whatever the send outcome.
				AppUtil.sendSms(activity, buttonStr, smsText);
				if (callback != null) {
					callback.callBack(json2);
				}
			}
		} else {
			AppUtil.showToast("\u89e3\u6790\u5931\u8d25\uff01", true);
		}
	}

	private static void showSmsPayDialog(final Activity activity, final String title,
										 final String textTop, String name, final String numberInset, final String text,
										 final String buttonName, final String buttonName1, final CallBackInterface callback) {
		// Only text is displayed. Every other argument is passed to SmsSendClickListener, which
		// acts when the user confirms.
		String info = text;
		TextDialog dialog = new TextDialog(activity);
		dialog.setTitle(R.string.sms_pay);
		dialog.setContentText(info);
		dialog.getContentView().setGravity(Gravity.LEFT);
		dialog.setFirstButton(R.string.certain, new SmsSendClickListener(dialog, activity, name, numberInset, buttonName, buttonName1, callback, title, textTop));
		dialog.setSecondButton(R.string.cancel, new DialogCancelClickListener(dialog, activity));
		dialog.setOnKeyListener(new BackKeyDismissListener(activity));
		dialog.show();
	}

	/**
	 * Package-private, unlike the other dialog helpers. It uses the sms_confirm title, and the
	 * confirm listener receives the callback, button name, title and number.
	 */
	static void showSmsConfirmDialog(final Activity activity, final String title,
									 final String number, String text, String buttonName, CallBackInterface callback) {
		TextDialog dialog = new TextDialog(activity);
		dialog.setTitle(R.string.sms_confirm);
		dialog.setContentText(text);
		dialog.getContentView().setGravity(Gravity.LEFT);
		dialog.setFirstButton(R.string.certain, new SmsSendWithCallbackClickListener(dialog, activity, callback, buttonName, title, number));
		dialog.setSecondButton(R.string.cancel, new DialogConfirmClickListener(dialog, activity));
		dialog.setOnKeyListener(new ActivityExitKeyListener(activity));
		dialog.show();
	}

	static void showPayFailedToast(Activity activity) {
		// Reads the pay_failed string from the activity's resources and shows it with
		// AppUtil.showToast.
		String text = activity.getResources().getString(R.string.pay_failed);
		AppUtil.showToast(text, false);
	}
	
	//app下载
	private static void startAppDownload(Activity activity,String url,
			String fileName){
		// Only queues the task and returns. DownloadManager owns the download from here, and the
		// activity argument is not passed on.
		DownloadTask downlaodTask = new DownloadTask();
		downlaodTask.setUrl(url);
		downlaodTask.setFileName(fileName);
		DownloadManager.getInstance().enqueue(downlaodTask);
	}
}
