/*
 * Shares the book to the WEIXIN platform as a web link. The title is the bare book name, while the
 * description and text both hold the hashtag prefix, book name, a full-width colon and the
 * callback argument. Results go to the dialog's share listener, which finishes the popup only on
 * the first WeChat success.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

class WeixinShareCallback implements CallBackInterface{
    final SharePopupWindow dialog;

    WeixinShareCallback(SharePopupWindow dialog){
        super();
        this.dialog = dialog;
    }

    @Override
    public Object callBack(@NonNull Object arg0) {
        String bookDescrpition = String.valueOf(arg0);

        UMWeb web = new UMWeb(dialog.shareUrlPrefix
                + "wechatcircle&share="
                + AppUtil.getShareParam());
        web.setTitle(dialog.bookInfo.getBookName());//标题
        web.setThumb(dialog.thumbImage);  //缩略图
        // 分享内容
        web.setDescription("#好书推荐#"+dialog.bookInfo.getBookName()
                +"："+bookDescrpition);

        // The text repeats the description string, and defaultThumb of the thumbnail is sent as
        // the extra image.
        new ShareAction(dialog.hostActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(dialog.shareListener)
                .withText(
                        "#好书推荐#"+dialog.bookInfo.getBookName(
                        ) + "：" + bookDescrpition)
                .withExtra(dialog.defaultThumb(dialog.thumbImage))
                .withMedia(web)
                .share();
        return null;
    }
}
