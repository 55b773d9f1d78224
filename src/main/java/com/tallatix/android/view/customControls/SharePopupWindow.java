/*
 * Shows a full-screen sheet of QQ, Qzone, WeChat, WeChat Moments and Weibo buttons and sends the
 * chosen share through the Umeng ShareAction API. The BookInfo constructor sets fromBook, so
 * clicks branch on shareType: types 1 and 3 first fetch share info through requestShareInfo, type
 * 2 shares the app download link, and type 4 shares an excerpt with the book's page link. The
 * other constructors take a ready title, text, image and link, and clicks go to shareDirectly.
 * onShareFinish stores the share date per user and reports task 8 to the server. The loading
 * dialog field is shared with the error callbacks that cancel it.
 */
package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.crash.CrashCallback;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.BookShareApi;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.TrackingEvents;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.RankGrowthReward;
import com.tallatix.android.model.json.ShareFinish;
import com.tallatix.android.view.dialog.EventDismissDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.lightnovel.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

@NBSInstrumented
public class SharePopupWindow extends PopupWindow implements OnClickListener, CrashCallback {

	private ImageView qqFriendButton;
	private ImageView qqZoneButton;
	private ImageView wxCircleButton;
	private ImageView wxFriendButton;
	private ImageView sinaButton;
	private View shareLayout;
	private RelativeLayout wxFriendLayout;
	private LinearLayout bottomLayout;
	private View emptyView;
	private FrameLayout otherLayout;
	/**
	 * Reader theme index where 6 means night mode, and only 6 changes the look; it stays 0 unless
	 * the host is a BookActivity.
	 */
	private int theme;

	private String shareTitle;
	private String shareText;
	private String imageUrl;
	/**
	 * Page link ending in ?from_ or &from_, so appending a platform tag fills in the from_
	 * parameter; stays null when no link was given.
	 */
	private String shareUrl;
	private String activityType;
	/**
	 * 0 shows every share target and the bottom bar; any other value hides the QQ and WeChat
	 * friend targets and the bottom bar and shows the empty view instead.
	 */
	private int layoutMode;

	private NetworkInfo networkInfo;

	/**
	 * Created on demand by the share branches; package-visible so ShareErrorListener can cancel
	 * it, and cancelled and cleared by dismiss.
	 */
	EventDismissDialog loadingDialog;
	boolean ready;
	/**
	 * Share thumbnail; null when there is no cover or usable image link, in which case
	 * defaultThumb substitutes a bundled drawable for withExtra.
	 */
	UMImage thumbImage;

	Activity hostActivity;
	private String excerpt;
	/**
	 * Selects content and bookkeeping: in book mode 1 and 3 fetch server data, 2 shares the
	 * download link and 4 shares an excerpt; -3 picks book-detail tracking names and -2 records a
	 * separate finish date.
	 */
	private int shareType;
	private String downloadUrl;
	BookInfo bookInfo;
	/**
	 * Book page link ending in ?from_, e.g. for book id 42 it ends in 42/?from_, and the type-4
	 * branches append wechatcircle&share= plus the share parameter.
	 */
	String shareUrlPrefix;
	String quotedBookTitle;
	/**
	 * True only for the BookInfo constructor; decides between the shareType switch and
	 * shareDirectly, and which finish request onShareFinish sends.
	 */
	private boolean fromBook;
	/**
	 * One listener instance handed to every ShareAction this popup starts.
	 */
	UMShareListener shareListener;

	private static final String defaultText = "专为二次元爱好者量身打造的轻小说阅读平台";

	/**
	 * Book mode: derives the thumbnail, page link prefix and quoted title from bookInfo, then
	 * builds the view.
	 */
	public SharePopupWindow(Activity activity, BookInfo bookInfo, String excerpt, int shareType) {
		super(activity);
		theme = 0;
		ready = false;
		fromBook = false;
		shareListener = new ShareResultListener(this);
		hostActivity = activity;
		this.bookInfo = bookInfo;
		this.excerpt = excerpt;
		this.shareType = shareType;
		downloadUrl = hostActivity.getString(R.string.download_app_url);

		// When bookInfo is null, the thumbnail, link prefix and quoted title all stay null.
		if (bookInfo != null) {
			thumbImage = new UMImage(activity, bookInfo.getBookCoverPicUrl());
			shareUrlPrefix = hostActivity.getString(R.string.share_wapurl) + bookInfo.getBookId() + "/?from_";
			quotedBookTitle = "<<" + bookInfo.getBookName() + ">>";
		}

		fromBook = true;
		// layoutMode is never set on this path, so it keeps its default 0 and initView shows every
		// share target.
		initView(activity);
	}

	/**
	 * Delegates with layoutMode 0 and shareType 0.
	 */
	public SharePopupWindow(Activity activity, String shareTitle, String shareText, String imageUrl, String shareUrl, String activityType) {
		this(activity, shareTitle, shareText, imageUrl, shareUrl, activityType, 0, 0);
	}

	/**
	 * Delegates with shareType 0.
	 */
	public SharePopupWindow(Activity activity, String shareTitle, String shareText, String imageUrl, String shareUrl, String activityType, int layoutMode) {
		this(activity, shareTitle, shareText, imageUrl, shareUrl, activityType, layoutMode, 0);
	}

	/**
	 * Link mode: stores the given texts, image and link for shareDirectly and builds the view.
	 */
	public SharePopupWindow(Activity activity, String shareTitle, String shareText, String imageUrl, String shareUrl, String activityType, int layoutMode, int shareType) {
		super(activity);
		theme = 0;
		ready = false;
		fromBook = false;
		shareListener = new ShareResultListener(this);

		hostActivity = activity;
		// A null or empty title or text falls back to the app name, so shares never carry blank
		// text.
		this.shareTitle = TextUtils.isEmpty(shareTitle) ? AppUtil.getString(R.string.app_name) : shareTitle;
		this.shareText = TextUtils.isEmpty(shareText) ? AppUtil.getString(R.string.app_name) : shareText;
		this.imageUrl = imageUrl;
		this.layoutMode = layoutMode;
		this.shareType = shareType;
		// A link ending in /p becomes /p?from_, and /p?id=1 becomes /p?id=1&from_; the handlers
		// then append wechatcircle&share=..., giving from_wechatcircle either way.
		if (!TextUtils.isEmpty(shareUrl)) {
			if (shareUrl.contains("?")) {
				this.shareUrl = shareUrl + "&from_";
			} else {
				this.shareUrl = shareUrl + "?from_";
			}
		}
		// The literal string undefined counts as no image: thumbImage stays null and defaultThumb
		// later supplies a drawable.
		if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals("undefined")) {
			thumbImage = new UMImage(activity, imageUrl);
		}

		this.activityType = activityType;
		fromBook = false;

		initView(activity);
		// Tracks an H5_share event each time a link-mode popup is built.
		TrackingEvents.trackEvent("H5_share");
	}

	/**
	 * Inflates the sheet, routes every button to onClick, sizes the popup to fill the screen,
	 * applies layoutMode and the night theme, then registers a ShareErrorListener.
	 */
	private void initView(Context activity) {
		View rootView = LayoutInflater.from(activity).inflate(R.layout.custom, null);

		qqFriendButton = (ImageView) rootView.findViewById(R.id.btn_share_qqfriend);
		qqFriendButton.setOnClickListener(this);

		qqZoneButton = (ImageView) rootView.findViewById(R.id.btn_share_qqzone);
		qqZoneButton.setOnClickListener(this);

		wxCircleButton = (ImageView) rootView.findViewById(R.id.btn_share_wxcircle);
		wxCircleButton.setOnClickListener(this);

		wxFriendButton = (ImageView) rootView.findViewById(R.id.btn_share_wxfriend);
		wxFriendButton.setOnClickListener(this);

		sinaButton = (ImageView) rootView.findViewById(R.id.btn_share_sina);
		sinaButton.setOnClickListener(this);

		shareLayout = rootView.findViewById(R.id.share_ll);
		wxFriendLayout = (RelativeLayout) rootView.findViewById(R.id.share_wxfriend_rl);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.share_custon_bottom_ll);
		emptyView = rootView.findViewById(R.id.share_custom_empty_view);

		// The area around the buttons also routes to onClick; no case matches its id there, so
		// with a network the tap only dismisses the popup.
		otherLayout = (FrameLayout) rootView.findViewById(R.id.other_fl);
		otherLayout.setOnClickListener(this);

		setContentView(rootView);
		// Full-screen, focusable and touchable, so the sheet covers the host and its outside area
		// can take taps.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);

		if (layoutMode == 0) {
			qqFriendButton.setVisibility(View.VISIBLE);
			wxFriendButton.setVisibility(View.VISIBLE);
			wxFriendLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			qqFriendButton.setVisibility(View.GONE);
			wxFriendButton.setVisibility(View.GONE);
			wxFriendLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		// Theme comes only from a BookActivity host: night mode forces 6, and reader themes of 6
		// or above fall back to 0, so nothing but night mode yields 6.
		if (hostActivity instanceof BookActivity) {
			if (hostActivity != null) {
				if (((BookActivity) hostActivity).getBookSettings().isNightMode()) {
					theme = 6;
				} else {
					theme = (((BookActivity) hostActivity).getBookSettings().getTheme());
					if (theme >= 6) {
						theme = 0;
					}
				}
			}
		}

		// 主题 6 表示夜间模式
		if (theme == 6) {
			// Night mode darkens the sheet and swaps each button to its night icon; other themes
			// keep the layout defaults.
			shareLayout.setBackgroundColor(Color.parseColor("#222222"));
			qqFriendButton.setImageResource(R.drawable.share_qqfriend_night);
			qqZoneButton.setImageResource(R.drawable.share_qqzone_night);
			wxCircleButton.setImageResource(R.drawable.share_wx_circle_night);
			wxFriendButton.setImageResource(R.drawable.share_wx_friend_night);
			sinaButton.setImageResource(R.drawable.share_sina_night);
		}

		// Registers a crash callback that cancels the loading dialog and shows a failure toast;
		// dismiss replaces it with null.
		ApplicationData.instance.dispatchEvent(new ShareErrorListener(this));
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// Besides closing the window, cancels and drops the loading dialog and clears the crash
		// callback from initView, so both end with the popup.
		super.dismiss();
		if (this.loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}

		ApplicationData.instance.dispatchEvent((CrashCallback) null);
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket the whole handler; there is no early return, so
		// both run on every path that does not throw.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Network state is read fresh on each click.
		networkInfo = AppUtil.getNetworkInfo();
		// Dismissing first closes the sheet, cancels any earlier loading dialog and clears the
		// crash callback before the branches below create a new dialog.
		this.dismiss();

		if (networkInfo.isConnectToNetwork()) {
			// Book mode: each platform case tracks a reader event, creates the loading dialog
			// once, then branches on shareType; types outside 1 to 4 share nothing.
			if (fromBook) {
				switch (v.getId()) {
					case R.id.btn_share_wxcircle: {
						TrackingEvents.trackEvent("reader_holddown_share_wechatcircle");
						if (loadingDialog == null) {
							loadingDialog = new EventDismissDialog(hostActivity, hostActivity.getString(R.string.init_mm), false, true);
						}

						// Types 1 and 3 fetch share info first and hand it to the platform
						// callback; types 2 and 4 share at once.
						switch (shareType) {
							case 1:
							case 3: {
								requestShareInfo(new WeixinCircleShareCallback(this));
								break;
							}
							case 2: {
								// Type 2 shares the app download link with fixed texts and a
								// bundled thumbnail, so it does not depend on bookInfo.
								UMWeb web = new UMWeb(downloadUrl);
								web.setTitle("轻萌小说，专为二次元爱好者量身打造的轻小说阅读平台");
								web.setThumb(new UMImage(hostActivity, R.drawable.share_friends));
								web.setDescription(" ");

								new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
															 .setCallback(shareListener)
															 .withText(" ")
															 .withMedia(web)
															 .share();
								break;
							}
							case 4: {
								// With a prefix ending in 42/?from_ the link becomes
								// 42/?from_wechatcircle&share= plus the share parameter; Moments
								// puts the quoted title and excerpt in the title with a blank
								// description.
								UMWeb web = new UMWeb(shareUrlPrefix + "wechatcircle&share=" + AppUtil.getShareParam());
								web.setTitle("分享书摘：" + quotedBookTitle + excerpt);
								web.setThumb(thumbImage);
								web.setDescription(" ");

								new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
															 .setCallback(shareListener)
															 .withText(" ")
															 .withExtra(defaultThumb(thumbImage))
															 .withMedia(web)
															 .share();
								break;
							}
						}
						break;
					}
					case R.id.btn_share_wxfriend: {
						TrackingEvents.trackEvent("reader_holddown_share_wechatfriends");
						if (loadingDialog == null) {
							loadingDialog = new EventDismissDialog(hostActivity, hostActivity.getString(R.string.init_mm), false, true);
						}

						switch (shareType) {
							case 1:
							case 3: {
								requestShareInfo(new WeixinShareCallback(this));
								break;
							}
							case 2: {
								UMWeb web = new UMWeb(downloadUrl);
								web.setTitle("轻萌小说");
								web.setThumb(new UMImage(hostActivity, R.drawable.share_friends));
								web.setDescription("专为二次元爱好者量身打造的轻小说阅读平台");

								new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText("专为二次元爱好者量身打造的轻小说阅读平台").withMedia(web).share();
								break;
							}
							case 4: {
								UMWeb web = new UMWeb(shareUrlPrefix + "wechatcircle&share=" + AppUtil.getShareParam());
								// WeChat friends get the plain book name as the title and the
								// excerpt as description and text.
								web.setTitle("分享书摘：" + bookInfo.getBookName());
								web.setThumb(thumbImage);
								web.setDescription(excerpt);

								new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(excerpt).withExtra(defaultThumb(thumbImage)).withMedia(web).share();
								break;
							}
						}
						break;
					}
					case R.id.btn_share_qqzone: {
						TrackingEvents.trackEvent("reader_holddown_share_qzone");
						if (loadingDialog == null) {
							loadingDialog = new EventDismissDialog(hostActivity, hostActivity.getString(R.string.init_mm), false, true);
						}

						switch (shareType) {
							case 1:
							case 3: {
								requestShareInfo(new QzoneShareCallback(this));
								break;
							}
							case 2: {
								UMWeb web = new UMWeb(downloadUrl);
								web.setTitle("轻萌小说");
								web.setThumb(new UMImage(hostActivity, R.drawable.share_friends));
								web.setDescription("专为二次元爱好者量身打造的轻小说阅读平台");

								new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText("专为二次元爱好者量身打造的轻小说阅读平台").withMedia(web).share();
								break;
							}
							case 4: {
								UMWeb web = new UMWeb(shareUrlPrefix + "wechatcircle&share=" + AppUtil.getShareParam());
								// Qzone titles with the quoted book name only and carries the
								// excerpt as description and text.
								web.setTitle("分享书摘：" + quotedBookTitle);
								web.setThumb(thumbImage);
								web.setDescription(excerpt);

								new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(excerpt).withExtra(defaultThumb(thumbImage)).withMedia(web).share();
								break;
							}
						}
						break;
					}
					case R.id.btn_share_sina: {
						TrackingEvents.trackEvent("reader_holddown_share_weibo");
						if (loadingDialog == null) {
							loadingDialog = new EventDismissDialog(hostActivity, hostActivity.getString(R.string.init_mm), false, true);
						}

						switch (shareType) {
							case 1:
							case 3: {
								requestShareInfo(new SinaShareCallback(this));
								break;
							}
							case 2: {
								UMWeb web = new UMWeb(downloadUrl);
								web.setTitle("轻萌小说，专为二次元爱好者量身打造的轻小说阅读平台");
								web.setThumb(new UMImage(hostActivity, R.drawable.share_weibo));
								web.setDescription("专为二次元爱好者量身打造的轻小说阅读平台");

								new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText("专为二次元爱好者量身打造的轻小说阅读平台").withMedia(web).share();
								break;
							}
							case 4: {
								UMWeb web = new UMWeb(shareUrlPrefix + "wechatcircle&share=" + AppUtil.getShareParam());
								web.setTitle("分享书摘：" + bookInfo.getBookName());
								web.setThumb(thumbImage);
								web.setDescription(excerpt);

								// Weibo's text joins the prefix, the quoted title, a line break,
								// the excerpt and a trailing mention.
								new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText("分享书摘：" + quotedBookTitle + "\n" + excerpt + "@示例书城 ").withExtra(defaultThumb(thumbImage)).withMedia(web).share();
								break;
							}
						}
						break;
					}
					case R.id.btn_share_qqfriend: {
						TrackingEvents.trackEvent("reader_holddown_share_qqfriends");
						if (loadingDialog == null) {
							// The QQ dialog uses a literal message instead of the init_mm string
							// resource.
							loadingDialog = new EventDismissDialog(hostActivity, "获取数据中，请稍后...", false, true);
						}

						switch (shareType) {
							case 1:
							case 3: {
								requestShareInfo(new QqShareCallback(this));
								break;
							}
							case 2: {
								UMWeb web = new UMWeb(downloadUrl);
								web.setTitle("轻萌小说");
								web.setThumb(new UMImage(hostActivity, R.drawable.share_friends));
								web.setDescription("专为二次元爱好者量身打造的轻小说阅读平台");

								// The QQ type-2 share passes only the web media, with no text or
								// extra.
								new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withMedia(web).share();
								break;
							}
							case 4: {
								UMWeb web = new UMWeb(shareUrlPrefix + "wechatcircle&share=" + AppUtil.getShareParam());
								web.setTitle("分享书摘：" + bookInfo.getBookName());
								web.setThumb(thumbImage);
								web.setDescription(excerpt);

								new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withExtra(defaultThumb(thumbImage)).withMedia(web).share();
								break;
							}
						}
						break;
					}
				}
			} else {
				// Link mode: the clicked platform alone decides the share, and shareType only
				// picks tracking names.
				shareDirectly(v);
			}
		} else {
			// Offline, the popup is already dismissed and nothing is shared; only the toast
			// appears.
			AppUtil.showToast("网络异常，请检查网络", false);
		}

		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Returns the given image, or the bundled share_friends drawable when it is null, so withExtra
	 * always receives an image.
	 */
	UMImage defaultThumb(UMImage thumbImage) {
		if (thumbImage == null) {
			return new UMImage(hostActivity, R.drawable.share_friends);
		} else {
			return thumbImage;
		}
	}

	/**
	 * Shares the constructor-supplied title, text and link to the clicked platform; each case
	 * tracks BookDetail names when shareType is -3 and H5 names otherwise, then creates the
	 * loading dialog once.
	 */
	private void shareDirectly(View v) {
		switch (v.getId()) {
			case R.id.btn_share_wxcircle: {
				if (shareType == -3) {
					TrackingEvents.trackEvent("BookDetail_share_memont");
				} else {
					TrackingEvents.trackEvent("H5_share_memont");
				}
				if (loadingDialog == null) {
					loadingDialog = new EventDismissDialog(hostActivity, hostActivity.getString(R.string.init_mm), false, true);
				}

				// With shareUrl ending in ?from_ this yields ?from_wechatcircle&share= plus the
				// share parameter; setThumb gets the raw thumbnail, which may be null, while
				// withExtra gets the fallback.
				UMWeb web = new UMWeb(shareUrl + "wechatcircle&share=" + AppUtil.getShareParam());
				web.setTitle(shareTitle);
				web.setThumb(thumbImage);
				web.setDescription(shareText);

				new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(shareText).withExtra(defaultThumb(thumbImage)).withMedia(web).share();
				break;
			}
			case R.id.btn_share_wxfriend: {
				if (shareType == -3) {
					TrackingEvents.trackEvent("BookDetail_share_wechatfriends");
				} else {
					TrackingEvents.trackEvent("H5_share_wechatfriends");
				}
				if (loadingDialog == null) {
					loadingDialog = new EventDismissDialog(hostActivity, hostActivity.getString(R.string.init_mm), false, true);
				}

				UMWeb web = new UMWeb(shareUrl + "wechatcircle&share=" + AppUtil.getShareParam());
				web.setTitle(shareTitle);
				web.setThumb(thumbImage);
				web.setDescription(shareText);

				new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(shareText).withExtra(defaultThumb(thumbImage)).withMedia(web).share();
				break;
			}
			case R.id.btn_share_qqzone: {
				if (shareType == -3) {
					TrackingEvents.trackEvent("BookDetail_share_qzone");
				} else {
					TrackingEvents.trackEvent("H5_share_qzone");
				}
				if (loadingDialog == null) {
					loadingDialog = new EventDismissDialog(hostActivity, hostActivity.getString(R.string.init_mm), false, true);
				}

				UMWeb web = new UMWeb(shareUrl + "wechatcircle&share=" + AppUtil.getShareParam());
				web.setTitle(shareTitle);
				web.setThumb(thumbImage);
				web.setDescription(shareText);

				new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(shareText).withExtra(defaultThumb(thumbImage)).withMedia(web).share();
				break;
			}
			case R.id.btn_share_sina: {
				if (shareType == -3) {
					TrackingEvents.trackEvent("BookDetail_share_weibo");
				} else {
					TrackingEvents.trackEvent("H5_share_weibo");
				}
				if (loadingDialog == null) {
					loadingDialog = new EventDismissDialog(hostActivity, hostActivity.getString(R.string.init_mm), false, true);
				}

				UMWeb web = new UMWeb(shareUrl + "wechatcircle&share=" + AppUtil.getShareParam());
				web.setTitle(shareTitle);
				web.setThumb(thumbImage);
				// Weibo appends the mention to both the description and the text.
				web.setDescription(shareText + "@示例书城 ");

				new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(shareText + "@示例书城 ").withExtra(defaultThumb(thumbImage)).withMedia(web).share();
				break;
			}
			case R.id.btn_share_qqfriend: {
				if (shareType == -3) {
					TrackingEvents.trackEvent("BookDetail_share_qqfriends");
				} else {
					TrackingEvents.trackEvent("H5_share_qqfriends");
				}
				if (loadingDialog == null) {
					loadingDialog = new EventDismissDialog(hostActivity, "获取数据中，请稍后...", false, true);
				}

				UMWeb web = new UMWeb(shareUrl + "wechatcircle&share=" + AppUtil.getShareParam());
				web.setTitle(shareTitle);
				web.setThumb(thumbImage);
				web.setDescription(shareText);

				new ShareAction(hostActivity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(shareText).withExtra(defaultThumb(thumbImage)).withMedia(web).share();
				break;
			}
		}
	}

	/**
	 * Records today's date under a per-user key, then reports task 8 to the server; type -2 writes
	 * shareFinishBookBar, types 1, 3 and -3 write shareFinish, and other types write no date.
	 */
	final void onShareFinish() {
		if (shareType == -2) {
			AppPreferences.setTaduTaskString(AppPreferences.appendUsername("shareFinishBookBar"), AppUtil.getCurrentDate());
		}
		if (shareType == 1 || shareType == 3 || shareType == -3) {
			AppPreferences.setTaduTaskString(AppPreferences.appendUsername("shareFinish"), AppUtil.getCurrentDate());
		}
		// Book mode sends a RankGrowthReward request; link mode sends ShareFinish carrying the
		// activity type given to the constructor.
		if (fromBook) {
			RankGrowthReward req = new RankGrowthReward();
			req.setTask_id(8);
			AccountManager manager = new AccountManager();
			manager.requestBase(new IgnoreCallBack(this), req, hostActivity, null, false, false, false, false, true);
		} else {
			ShareFinish req = new ShareFinish();
			req.setActivity_type(activityType);
			req.setTask_id(8);
			AccountManager manager = new AccountManager();
			manager.requestBase(new IgnoreResultCallBack(this), req, hostActivity, null, false, false, false, false, true);
		}
	}

	@Override
	public void onShareError(Throwable e) {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}

		AppUtil.showToast("分享失败", false);
	}

	/**
	 * Fetches share info for the current book asynchronously and routes the reply through
	 * ShareInfoCallback, which either passes the message to callback or dismisses with an error
	 * toast; bookInfo must be non-null.
	 */
	void requestShareInfo(CallBackInterface callback) {
		SessionDialogHelper sessionDialogHelper = new SessionDialogHelper();
		sessionDialogHelper.buildRequest((BaseBeen) null).create(BookShareApi.class).getBookShareInfo(bookInfo.getBookId()).enqueue(new ShareInfoCallback(this, callback));
	}
}
