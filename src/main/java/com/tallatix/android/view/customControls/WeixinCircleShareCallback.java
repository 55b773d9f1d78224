/*
 * Shares the book to the WEIXIN_CIRCLE platform as a web link. The whole message (hashtag prefix,
 * book name, a full-width colon and the callback argument) goes into the link's title. Both the
 * description and the text are a single space, and the method always returns null.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

class WeixinCircleShareCallback implements CallBackInterface {
    final SharePopupWindow dialog;

    WeixinCircleShareCallback(SharePopupWindow dialog){
        super();
        this.dialog = dialog;
    }

    @Override
    public Object callBack(@NonNull Object arg0) {
        String bookDescrpition = String.valueOf(arg0);

        String sharedContent = "#好书推荐#"+dialog.bookInfo.getBookName() + "：" + bookDescrpition;

        UMWeb web = new UMWeb(dialog.shareUrlPrefix
                + "wechatcircle&share="
                + AppUtil.getShareParam());

        web.setTitle(sharedContent);//标题
        web.setThumb(dialog.thumbImage);  //缩略图
        // A single space fills the description and text, so the title is the only field carrying
        // the message.
        web.setDescription(" ");

        new ShareAction(dialog.hostActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(dialog.shareListener)
                .withText(" ")
                .withExtra(dialog.defaultThumb(dialog.thumbImage))
                .withMedia(web)
                .share();
        return null;
    }
}
