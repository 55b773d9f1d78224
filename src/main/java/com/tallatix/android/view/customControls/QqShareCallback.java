/*
 * Builds a web-link share of the dialog's book for the QQ platform and starts it. The callback
 * argument becomes the description text through String.valueOf, so a null argument becomes the
 * text "null". Results go to the dialog's share listener, and the method always returns null.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

class QqShareCallback implements CallBackInterface{
    final SharePopupWindow dialog;


    QqShareCallback(SharePopupWindow dialog){
        this.dialog = dialog;
    }

    @Override
    public Object callBack(@NonNull Object arg0) {
        String bookDescrpition = String.valueOf(arg0);
        String sharedContent = bookDescrpition;

        // The link is the dialog's URL prefix, then a fixed query fragment, then the value from
        // AppUtil.getShareParam, in that order.
        UMWeb web = new UMWeb(dialog.shareUrlPrefix
                    + "wechatcircle&share="
                    + AppUtil.getShareParam());
        web.setTitle(dialog.bookInfo.getBookName());//标题
        web.setThumb(dialog.thumbImage);  //缩略图
        // 分享内容
        web.setDescription("#好书推荐#"+dialog.bookInfo.getBookName()+ "：" + sharedContent);

        new ShareAction(dialog.hostActivity).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(dialog.shareListener)
                .withMedia(web)
                .share();
        return null;
    }
}
