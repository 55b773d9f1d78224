/*
 * Base JavaScript bridge exposed to web pages: every @JavascriptInterface method can be called
 * from page script, and most are empty defaults for subclasses to override. The methods with
 * bodies either use the activity given at construction to open screens or dialogs, or use app
 * utilities for toasts, the clipboard and bookshelf lookups. With the no-argument constructor the
 * activity stays null, so the methods that check it do nothing.
 */
package com.tallatix.android.view.bookstore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tallatix.android.common.util.AppNavigator;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.action.BookshelfManager;
import com.tallatix.android.view.dialog.CommentLimitDialog;

public abstract class TaduNativeInterface {

    private BaseActivity activity;
    public TaduNativeInterface(){

    }
    public TaduNativeInterface(BaseActivity activity){
          this.activity = activity;

    }
    @JavascriptInterface
    public void changeTitle(String title){}

    @JavascriptInterface
    public void showNetworkAnomaly(){}

    @JavascriptInterface
    public void showLogin(){}
    @JavascriptInterface
    public void doSendMessage(String content, String address, int type){}
    @JavascriptInterface
    public  String getPhoneNumber(){return null;}
    @JavascriptInterface
    public void listenForSms(String s, String s1, String s2){}
    @JavascriptInterface
    public void isVerifyPage(){}
    @JavascriptInterface
    public void unicomRdoRecharge(String paramString){}
    @JavascriptInterface
    public void subscribeChapter(String s, String s1){}
    @JavascriptInterface
    public void callPhoneNumber(String phone){}
    @JavascriptInterface
    public void showCodeCanotReceive(){}
    @JavascriptInterface
    public void showRewardComment(int iconType, String nickName, String headCode){}
    @JavascriptInterface
    public void showRewardRecharge(String s1)  {}

    @JavascriptInterface
    public void showBatchDownload(String bookId){}

    @JavascriptInterface
    public void showToast(String toast){
        AppUtil.showToast(toast,true);
    }

    public void releaseTouchEvent() {}
    @JavascriptInterface
    public String getSms(String s, String s1, String s2){
        return null;
    }
    @JavascriptInterface
    public void lockTouchEvent() {}
    @JavascriptInterface
    public void showFirstRechangeDialog(){}
    @JavascriptInterface
    public void showImportBooks(String bookId){}
    @JavascriptInterface
    public void showRiskDialog(){

    }
    @JavascriptInterface
    public void doShareBook(String s1, String s2, String s3, String s4, String s5) {
    }
    @JavascriptInterface
    public void doShareBook(String title, String content, String shareLink, String shareImg, String bookId, int offset) {
    }
    @JavascriptInterface
    public void doShareBook(String title, String content, String shareLink, String shareImg, String bookId, int offset, int position) {
    }
    @JavascriptInterface
    public int verifyBookInBookrack(String bookId){
        // Returns 1 when the bookshelf already holds the book and -1 otherwise, so the page
        // receives a plain int rather than a boolean.
        return BookshelfManager.getInstance().hasBook(bookId) ? 1 : -1;
    }

    @JavascriptInterface
    public void doCopy(String text){
        AppUtil.copyToClipboard(text);
    }

    @JavascriptInterface
    public void openBookInfoPage(String bookId){
        // With no activity nothing opens; otherwise the book id is passed under the extra key
        // "bookId".
        if(activity != null) {
            Intent intent = new Intent(activity, BookInfoActivity.class);
            intent.putExtra("bookId",bookId);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface 
    public void openActivity(final String name){
        // Starts an activity by its class name, resolved within this app's package. A name that
        // does not resolve makes startActivity throw; the exception is caught and printed, so the
        // bridge call still returns normally.
        try{
            if(activity != null && !TextUtils.isEmpty(name)){
                Intent intent = new Intent();
                intent.setClassName(activity, name);
                activity.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showBorrowCardBuyBottomDialog(String response) {

        // Passes the raw response string from the page, together with the stored activity, to the
        // month-pay dialog.
        AppNavigator.showMonthPayDialog(activity,response);
    }

    @JavascriptInterface
    public void showNewUserPrivilegeDialog(int type) {
        // Type 1 opens the comment-limit dialog for phone binding and type 2 the one for
        // upgrading; any other value is ignored.
        if (type == 1) {
            AppNavigator.showCommentLimitDialog(activity, CommentLimitDialog.TYPE_BIND_PHONE);
        } else if (type == 2) {
            AppNavigator.showCommentLimitDialog(activity, CommentLimitDialog.TYPE_UPGRADE);
        }
    }

    @JavascriptInterface
    public void showOneYuanMonthPayDialog(int type,String buy) {

        // Type 9 opens the one-month pay dialog and type 8 the month-pay reach dialog, both with
        // the buy string; any other type does nothing.
        if(type == 9){
            AppNavigator.showOneMonthPayDialog(activity,buy);
        }else if(type == 8){
            AppNavigator.showMonthPayReachDialog((Activity)activity,buy);
        }
    }
}
