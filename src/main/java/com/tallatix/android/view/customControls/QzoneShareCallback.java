/*
 * Shares the dialog's book to the QZONE platform as a web link plus plain text. The callback
 * argument is used as both the description and the text body. The hashtag prefix goes on the title
 * here, not the description, and the method always returns null.
 */
package com.tallatix.android.view.customControls;

import android.support.annotation.NonNull;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.CallBackInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

class QzoneShareCallback implements CallBackInterface{
    final SharePopupWindow dialog;

    QzoneShareCallback(SharePopupWindow dialog){
        this.dialog = dialog;
    }

    @Override
    public Object callBack(@NonNull Object arg0) {
        String bookDescrpition = String.valueOf(arg0);

        String sharedContent =  bookDescrpition;

        UMWeb web = new UMWeb(dialog.shareUrlPrefix
                + "wechatcircle&share="
                + AppUtil.getShareParam());
        web.setTitle( "#好书推荐#"+dialog.bookInfo.getBookName());//标题
        web.setThumb(dialog.thumbImage);  //缩略图
        // 分享内容
        web.setDescription(sharedContent);

        new ShareAction(dialog.hostActivity).setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(dialog.shareListener)
                .withText(sharedContent)
                .withExtra(dialog.defaultThumb(dialog.thumbImage))
                .withMedia(web)
                .share();
        return null;
    }
}
