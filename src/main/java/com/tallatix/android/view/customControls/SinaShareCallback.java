/*
 * Shares the book to the SINA platform as a web link with matching text. The dialog's quoted title
 * and the callback argument are joined and cut to at most 100 characters. The result is then
 * wrapped with the hashtag prefix and a trailing "... " for both the description and the text.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

class SinaShareCallback implements CallBackInterface{
    final SharePopupWindow dialog;

    SinaShareCallback(SharePopupWindow dialog){
        super();

        this.dialog = dialog;
    }

    @Override
    public Object callBack(@NonNull Object arg0) {
        String bookDescrpition = String.valueOf(arg0);
        String quotedBookName = dialog.quotedBookTitle + bookDescrpition ;
        // 限制分享文字长度
        if(quotedBookName.length() > 100){
            // The limit applies before the prefix and ellipsis are added. For example, a
            // 130-character join keeps its first 100, and the final text ends up longer than 100.
            quotedBookName = quotedBookName.substring(0,100);
        }

        UMWeb web = new UMWeb(dialog.shareUrlPrefix
                + "wechatcircle&share="
                + AppUtil.getShareParam());
        web.setTitle(dialog.bookInfo.getBookName());//标题
        web.setThumb(dialog.thumbImage);  //缩略图
        // 分享内容
        web.setDescription("#好书推荐#"+quotedBookName
                +"... ");

        // The text repeats the description string, and defaultThumb of the thumbnail is sent as
        // the extra image.
        new ShareAction(dialog.hostActivity).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(dialog.shareListener)
                .withText("#好书推荐#"+quotedBookName
                        +"... ")
                .withExtra(dialog.defaultThumb(dialog.thumbImage))
                .withMedia(web)
                .share();
        return null;
    }
}
