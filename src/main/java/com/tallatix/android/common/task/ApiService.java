/*
 * Thin request layer over one HeaderUtil instance: each method builds a list of name-value
 * parameters, sends a GET, POST or upload to a relative path, and turns the response string into a
 * model object. Most endpoints are parsed with XmlResponseParser; uploads and the generic
 * requestJson and requestJsonPost methods map JSON into the bean passed in, through HttpTools.
 * Nothing is caught here, so network and parse exceptions reach the caller. Because every
 * ApiService owns its own HeaderUtil, cancelAll affects only the requests made through this
 * instance. Password fields get a fixed suffix appended and are encoded with ByteCipher before
 * they are sent.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.common.util.ByteCipher;
import com.tallatix.android.common.util.HttpTools;
import com.tallatix.android.model.BookCommentChildInfo;
import com.tallatix.android.model.BookCommentInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookInfoList;
import com.tallatix.android.model.ChangePasswordInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.LoadingLogoInfos;
import com.tallatix.android.model.OperationBottom;
import com.tallatix.android.model.OperationTop;
import com.tallatix.android.model.PushInfoList;
import com.tallatix.android.model.RegisterLoginInfo;
import com.tallatix.android.model.RegistrationInfo;
import com.tallatix.android.model.ResponseInfo;
import com.tallatix.android.model.SpeakerResponseInfo;
import com.tallatix.android.model.SubscribeInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.model.UpdateInfo;
import com.tallatix.android.model.WeChatPayInfo;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.CheckBookisFree;
import com.tallatix.android.model.json.FileUploadBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiService {

    public ApiService() {
        super();
    }

    /**
     * Each ApiService owns its own HeaderUtil; the methods below only build parameters and
     * delegate to it.
     */
    public HeaderUtil http = new HeaderUtil();

    public void cancelAll() {
        // Delegates to this instance's HeaderUtil only; requests from other ApiService objects are
        // not affected.
        http.cancelAll();
    }

    public boolean isNetworkReady() {
        return http.isNetworkReady();
    }

    /*
     * 从网络获取数据
     *
     * @param url 下载地址
     * @return byte[]
     */
    public byte[] downloadBytes(String url) throws Exception {
        // The second argument is null, so no extra parameters go with the download.
        return http.downloadBytes(url,null);
    }

    /*
     * 注册
     */
    public RegisterLoginInfo register() throws Exception {
        // No parameters are sent; the server returns the new account, and the response is read by
        // the same parser used for third-party login.
        String response = http.post("/api4/register_new/", null);
        return XmlResponseParser.parseRegisterLoginInfo(response);
    }

    /*
     * 登录
     */
    public RegisterLoginInfo login(String username, String password, String bind) throws Exception {
        // ArrayList capacities throughout this class are only starting sizes; adding more
        // parameters just grows the list.
        List<NameValuePair> nameValuePairs = new ArrayList<>(2);
        String encryptedPassword = password;
        // "".equals is checked first, so a null password never reaches the method call; an empty
        // or null password is sent unchanged.
        if (!"".equals(password) && password != null) {
            // The password with the fixed suffix appended is encoded with ByteCipher and the
            // encoded bytes are read back as UTF-8 text.
            encryptedPassword = new String(ByteCipher.encode((password + "bookhub").getBytes()), "utf-8");
        }
        nameValuePairs.add(new BasicNameValuePair("username", username));
        nameValuePairs.add(new BasicNameValuePair("password", encryptedPassword));
        nameValuePairs.add(new BasicNameValuePair("flag", bind));
        String response = http.post("/api4/login_new/", nameValuePairs);
        // Login is parsed with the lite parser, unlike register and setPassword, which use
        // parseRegisterLoginInfo.
        return XmlResponseParser.parseRegisterLoginLite(response);
    }

    /*
     * 获取闪屏页的logo列表 需求参数：无
     */
    public LoadingLogoInfos getLoadingLogo() throws Exception {
        // The cast picks the List overload of get, so the null is not ambiguous.
        String response = http.get("/api4/get_loading_logo_list/", (List<NameValuePair>) null);
        return XmlResponseParser.parseLoadingLogoInfos(response);
    }

    /*
     * 提交客户端日志信息
     */
    public void sendClientLog(String errorInfo) throws Exception {
        String response = http.upload("/api4/client_log/", errorInfo);
        // The parsed result is thrown away; only an exception from the parser reaches the caller.
        XmlResponseParser.parseResponse(response);
    }

    public FileUploadBean uploadFile(FileUploadBean object) throws Exception{
        // The bean gives both the target URL and the file; the file's absolute path is passed to
        // upload.
        String response = http.upload(object.getUrl(),object.getFile().getAbsolutePath());
        return HttpTools.json2Object(response,object);
    }

    /*
     * 检查更新
     */
    public UpdateInfo checkUpdate() throws Exception {
        String response = http.get("/api4/update/", (List<NameValuePair>) null);
        return XmlResponseParser.parseUpdateInfo(response);
    }

    /*
     * 修改密码
     */
    public ChangePasswordInfo changePassword(String oldPassword, String newPassword) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(2);
        // Unlike login, both passwords are always encoded, with no empty or null check.
        String oldPasswordMd5 = new String(ByteCipher.encode((oldPassword + "bookhub").getBytes()), "utf-8");
        String newPasswordMd5 = new String(ByteCipher.encode((newPassword + "bookhub").getBytes()), "utf-8");
        nameValuePairs.add(new BasicNameValuePair("old_password", oldPasswordMd5));
        nameValuePairs.add(new BasicNameValuePair("new_password", newPasswordMd5));
        String response = http.post("/api4/change_password/", nameValuePairs);
        return XmlResponseParser.parseChangePasswordInfo(response);
    }

    /*
     * 获取推送消息
     */
    public PushInfoList getPushList(String username, String publicId, String privateId) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(3);
        nameValuePairs.add(new BasicNameValuePair("username", username));
        // The public and private ids are sent under the parameter names publicTime and
        // privateTime.
        nameValuePairs.add(new BasicNameValuePair("publicTime", publicId));
        nameValuePairs.add(new BasicNameValuePair("privateTime", privateId));
        String response = http.post("/api4/push/", nameValuePairs);
        return XmlResponseParser.parsePushInfoList(response);
    }

    /*
     * 获取书籍的封面
     */
    public BookInfo getBookCover(String bookId) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(1);
        nameValuePairs.add(new BasicNameValuePair("book_id", bookId));
        String response = http.get("/api4/get_bookCover/", nameValuePairs);
        return XmlResponseParser.parseBookDetail(response);
    }

    /*
     * 获取书籍的更新信息
     */
    public BookInfoList getBookUpdateInfo(String bookIds) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(1);
        // bookIds is sent as a single value, so the caller must already have joined the ids into
        // the format the server expects.
        nameValuePairs.add(new BasicNameValuePair("book_id_list", bookIds));
        String response = http.post("/api4/book_update_info/", nameValuePairs);
        return XmlResponseParser.parseBookInfoList(response);
    }

    /*
     * 将书籍添加到收藏
     */
    public BookInfo addFavorite(String bookId) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(1);
        nameValuePairs.add(new BasicNameValuePair("book_id", bookId));
        // Adding a favorite is a GET request, and the response is parsed as a BookInfo.
        String response = http.get("/api4/add_favorite/", nameValuePairs);
        return XmlResponseParser.parseBookInfo(response);
    }

    /*
     * 获取书籍的目录
     */
    public BookDirectoryList getDirectory(String bookId, boolean update, boolean reverse) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(3);
        nameValuePairs.add(new BasicNameValuePair("book_id", bookId));
        // Only book_id is sent; update and reverse affect only how the parser builds the
        // directory.
        String response = http.get("/api4/get_directory/", nameValuePairs);
        return XmlResponseParser.parseBookDirectory(response, bookId, update, reverse);
    }

    /*
     * 评论书籍
     */
    public BookCommentInfo addComment(String bookId, String commentBody) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new BasicNameValuePair("book_id", bookId));
        nameValuePairs.add(new BasicNameValuePair("comment", commentBody));
        String response = http.post("/api4/add_comment/", nameValuePairs);
        return XmlResponseParser.parseBookComment(response);
    }

    /*
     * 追加评论
     */
    public BookCommentChildInfo addChildComment(String bookId, String parentId, String commentBody) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(3);
        nameValuePairs.add(new BasicNameValuePair("book_id", bookId));
        nameValuePairs.add(new BasicNameValuePair("comment_id", parentId));
        nameValuePairs.add(new BasicNameValuePair("child_comment", commentBody));
        String response = http.post("/api4/add_childComment/", nameValuePairs);
        return XmlResponseParser.parseChildComment(response);
    }

    /*
     * 获取扬声器的公告信息
     *
     * @return SpeakerResponseInfo
     */
    public SpeakerResponseInfo getSpeaker() throws Exception {
        String response = http.get("/api4/get_speaker/", (List<NameValuePair>) null);
        return XmlResponseParser.parseSpeakerList(response);
    }

    /*
     * 获取章节内容
     */
    public TextResponseInfo getChapter(String bookId, int currentChapterNum, String currentChapterId,
                                       int offset, boolean isForward, int sideChapterNum, String sideChapterId, String adType1,
                                       String adType2, int adTypeNum, String adId, boolean isAutoBuy) throws Exception {
        /*
         * 如果需要第0章，那么获取第1章
		 */
        if (currentChapterNum == 0)
            currentChapterNum = 1;
        List<NameValuePair> nameValuePairs = new ArrayList<>(11);
        nameValuePairs.add(new BasicNameValuePair("book_id", bookId));
        nameValuePairs.add(new BasicNameValuePair("chapter_num", String.valueOf(currentChapterNum)));
        nameValuePairs.add(new BasicNameValuePair("chapter_id", currentChapterId));
        nameValuePairs.add(new BasicNameValuePair("chapter_offset", String.valueOf(offset)));
        // isForward is sent as the text "true" or "false".
        nameValuePairs.add(new BasicNameValuePair("ispre", String.valueOf(isForward)));
        nameValuePairs.add(new BasicNameValuePair("chapternum_side", String.valueOf(sideChapterNum)));
        nameValuePairs.add(new BasicNameValuePair("chapterid_side", sideChapterId));
        nameValuePairs.add(new BasicNameValuePair("ad_type1", adType1));
        nameValuePairs.add(new BasicNameValuePair("ad_type2", adType2));
        nameValuePairs.add(new BasicNameValuePair("ad_typenum", String.valueOf(adTypeNum)));
        nameValuePairs.add(new BasicNameValuePair("ad_id", adId));
        nameValuePairs.add(new BasicNameValuePair("isautopay", "" + isAutoBuy));
        String response = http.get("/api4/get_chapter_tdz/", nameValuePairs);
        return XmlResponseParser.parseTextResponse(response);
    }

    /*
     * 判断章节是否免费
     */
    public CheckBookisFree checkFreeChapter(BookInfo bookInfo, ChapterInfo chapterInfo) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(3);
        nameValuePairs.add(new BasicNameValuePair("book_id", bookInfo.getBookId()));
        nameValuePairs.add(new BasicNameValuePair("chapter_num", String.valueOf(chapterInfo.getChapterNum())));
        String response = http.get("/api4/get_free_chapter_reader/", nameValuePairs);
        // chapterInfo goes to the parser as well as the response, so the result is built around
        // that chapter.
        return XmlResponseParser.parseCheckBookFree(chapterInfo, response);
    }

    /*
     * 获取预缓存章节内容
     */
    public TextResponseInfo getChapterCache(String bookId, int currentChapterNum, String currentChapterId,
                                            int offset, int sideChapterNum, String sideChapterId, String adType1, String adType2, int adTypeNum,
                                            String adId, boolean isAutoBuy) throws Exception {
        // Same parameters as getChapter, but ispre is always "true", chapter 0 is not mapped to 1,
        // and the endpoint is different.
        List<NameValuePair> nameValuePairs = new ArrayList<>(11);
        nameValuePairs.add(new BasicNameValuePair("book_id", bookId));
        nameValuePairs.add(new BasicNameValuePair("chapter_num", String.valueOf(currentChapterNum)));
        nameValuePairs.add(new BasicNameValuePair("chapter_id", currentChapterId));
        nameValuePairs.add(new BasicNameValuePair("chapter_offset", String.valueOf(offset)));
        nameValuePairs.add(new BasicNameValuePair("ispre", "true"));
        nameValuePairs.add(new BasicNameValuePair("chapternum_side", String.valueOf(sideChapterNum)));
        nameValuePairs.add(new BasicNameValuePair("chapterid_side", sideChapterId));
        nameValuePairs.add(new BasicNameValuePair("ad_type1", adType1));
        nameValuePairs.add(new BasicNameValuePair("ad_type2", adType2));
        nameValuePairs.add(new BasicNameValuePair("ad_typenum", String.valueOf(adTypeNum)));
        nameValuePairs.add(new BasicNameValuePair("ad_id", adId));
        nameValuePairs.add(new BasicNameValuePair("isautopay", "" + isAutoBuy));
        String response = http.get("/api4/get_chapterCache_tdz/", nameValuePairs);
        return XmlResponseParser.parseTextResponse(response);
    }

    /*
     * 自动订阅、付费章节订阅
     */
    public SubscribeInfo subscribeChapter(String bookId, String chapterId, boolean isAutoBuy) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(3);
        nameValuePairs.add(new BasicNameValuePair("book_id", bookId));
        nameValuePairs.add(new BasicNameValuePair("chapter_ID", chapterId));
        // isAutoBuy is sent as is_notip, as the text "true" or "false".
        nameValuePairs.add(new BasicNameValuePair("is_notip", "" + isAutoBuy));
        String response = http.get("/api4/chapter_subscribe/", nameValuePairs);
        return XmlResponseParser.parseSubscribe(response);
    }

    /*
     * 主动订阅书籍
     */
    public SubscribeInfo subscribeZone(String bookId) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(1);
        // The book id is sent under the parameter name zone_id, and the reply is parsed as a
        // subscribe tip rather than a SubscribeInfo.
        nameValuePairs.add(new BasicNameValuePair("zone_id", bookId));
        String response = http.get("/api4/zone_subscribe/", nameValuePairs);
        return XmlResponseParser.parseSubscribeTip(response);
    }

    /*
     * 微信支付
     */
    public WeChatPayInfo wxPay(String bcid, String money) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new BasicNameValuePair("money", bcid));
        nameValuePairs.add(new BasicNameValuePair("code", money));
        String response = http.post("/api4/wxPay/", nameValuePairs);
        return XmlResponseParser.parseWeChatPayInfo(response);
    }

    /*
     * 获取注册页面信息
     */
    public RegistrationInfo getRegistration() throws Exception {
        String response = http.get("/api4/user_registration/", (List<NameValuePair>) null);
        return XmlResponseParser.parseRegistrationInfo(response);
    }

    /*
     * 第三方登录
     */
    public RegisterLoginInfo thirdPartyLogin(String thirdType, String thirdId, String thirdUrl,
                                             String thirdName, String oldId, boolean isBind, String newId) throws Exception {
        // Seven parameters are added; the list grows past its starting size of 3.
        List<NameValuePair> nameValuePairs = new ArrayList<>(3);
        nameValuePairs.add(new BasicNameValuePair("third_type", thirdType));
        nameValuePairs.add(new BasicNameValuePair("third_uid", thirdId));
        nameValuePairs.add(new BasicNameValuePair("third_url", thirdUrl));
        nameValuePairs.add(new BasicNameValuePair("third_nickname", thirdName));
        // oldId is sent under third_photo and newId under third_bind.
        nameValuePairs.add(new BasicNameValuePair("third_photo", oldId));
        nameValuePairs.add(new BasicNameValuePair("flag", "" + isBind));
        nameValuePairs.add(new BasicNameValuePair("third_bind", newId));
        String response = http.post("/api4/third_party_login_new/", nameValuePairs);
        return XmlResponseParser.parseRegisterLoginInfo(response);
    }

    /*
     * 获取书架底部推广位信息
     */
    public OperationBottom getBottomSlot(String bookshelfSlotsId) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(1);
        nameValuePairs.add(new BasicNameValuePair("bookshelfSlotsId", bookshelfSlotsId));
        String response = http.get("/api4/get_bookshelf_foot_slot/", nameValuePairs);
        return XmlResponseParser.parseOperationBottom(response);
    }

    /*
     * 获取手机验证码
     */
    public ResponseInfo getPhoneCaptcha(String phoneNumber, String username, String captchaType,boolean isBinded)
            throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(3);
        nameValuePairs.add(new BasicNameValuePair("phone_number", phoneNumber));
        nameValuePairs.add(new BasicNameValuePair("username", username));
        nameValuePairs.add(new BasicNameValuePair("captcha_type", captchaType));
        // isContinue=1 is added only when isBinded is true; otherwise the parameter is left out
        // completely.
        if (isBinded)
            nameValuePairs.add(new BasicNameValuePair("isContinue", "1"));
        String response = http.post("/api4/get_phone_captcha/", nameValuePairs);
        // parseResponseOrNull is used for the captcha and phone checks, so callers must handle a
        // null result.
        return XmlResponseParser.parseResponseOrNull(response);
    }

    /*
     * 校验手机验证码
     */
    public ResponseInfo checkPhoneCaptcha(String phoneNumber, String username, String captchaType,
                                          String captcha) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(4);
        nameValuePairs.add(new BasicNameValuePair("phone_number", phoneNumber));
        nameValuePairs.add(new BasicNameValuePair("username", username));
        nameValuePairs.add(new BasicNameValuePair("captcha_type", captchaType));
        nameValuePairs.add(new BasicNameValuePair("captcha", captcha));
        String response = http.post("/api4/check_phone_captcha/", nameValuePairs);
        return XmlResponseParser.parseResponseOrNull(response);
    }

    /*
     * 校验手机号是否在系统中注册过
     */
    public ResponseInfo checkPhoneRegistered(String phoneNumber) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(1);
        nameValuePairs.add(new BasicNameValuePair("phone_number", phoneNumber));
        String response = http.post("/api4/phone_hasregister/", nameValuePairs);
        return XmlResponseParser.parseResponseOrNull(response);
    }

    /*
     * 校验成功后设置密码
     */
    public RegisterLoginInfo setPassword(String phoneNumber, String password, String bind)
            throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(3);
        String encryptedPassword = password;
        // Same encoding as login: the suffixed password is encoded unless it is empty or null.
        if (!"".equals(password) && password != null) {
            encryptedPassword = new String(ByteCipher.encode((password + "bookhub").getBytes()), "utf-8");
        }
        nameValuePairs.add(new BasicNameValuePair("phone_number", phoneNumber));
        nameValuePairs.add(new BasicNameValuePair("password", encryptedPassword));
        // bind is sent as request_flag, whereas login sends it as flag.
        nameValuePairs.add(new BasicNameValuePair("request_flag", bind));
        String response = http.post("/api4/set_password/", nameValuePairs);
        return XmlResponseParser.parseRegisterLoginInfo(response);
    }

    /*
     * 获取书架顶部推广位信息
     */
    public OperationTop getTopSlot(String categoryFlag) throws Exception {
        List<NameValuePair> nameValuePairs = new ArrayList<>(1);
        nameValuePairs.add(new BasicNameValuePair("categoryFlag", categoryFlag));
        String response = http.get("/api4/get_bookshelf_top_slot/", nameValuePairs);
        return XmlResponseParser.parseOperationTop(response);
    }

    public BaseBeen requestJson(BaseBeen object) throws Exception{
        // The bean supplies both its own URL and its GET parameters through
        // HttpTools.getNameValuePair; the bean is passed to json2Object with the response, and
        // callers cast the result back to the request's class, as ForegroundMonitor does with
        // RankGrowthReward.
        String response = http.get(object.getUrl(), HttpTools.getNameValuePair(object));
        return HttpTools.json2Object(response,object);
    }
    public BaseBeen requestJsonPost(BaseBeen object) throws Exception{
        // Same as requestJson, but the bean's parameters go in a POST body.
        String response = http.post(object.getUrl(),HttpTools.getNameValuePair(object));
        return HttpTools.json2Object(response,object);
    }

}
