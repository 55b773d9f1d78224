/*
 * Fetches one chapter's text from the server, checks it against the chapters stored locally, and
 * when they agree downloads the chapter and ad files and updates the local chapter and ad records.
 * loadChapter reads the previous, current and next chapters from ChapterDao, builds the request
 * from them and from the stored ad counter, and retries once after login on status 152. The
 * callback receives the response's BookInfo, or null when the status is not 100, a chapter number
 * or ID disagrees, or any step throws.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.database.ADInfoDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.ADInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.TextResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载章节任务
 */
class ChapterLoadTask extends AsyncLoadTask {

    final AccountManager accountManager;
    private final BookInfo bookInfo;
    private final ChapterInfo chapter;
    /**
     * May be null; every call to it is guarded.
     */
    private final CallBackInterface callback;

    ChapterLoadTask(final AccountManager accountManager,
                    final Activity activity,
                    final ApiService apiService,
                    final String message,
                    final boolean showDialog,
                    final boolean cancelable,
                    final boolean finishOnCancel,
                    final BookInfo bookInfo,
                    final ChapterInfo chapter,
                    final CallBackInterface callback) {

        super(activity, apiService, message, showDialog, cancelable, finishOnCancel);
        this.accountManager = accountManager;
        this.bookInfo = bookInfo;
        this.chapter = chapter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object t) {
        onChapterLoaded((TextResponseInfo) t);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadChapter();
    }

    /**
     * 加载章节
     */
    public TextResponseInfo loadChapter() {
        // Stays null unless the status is 100 and the local and server chapter data agree.
        TextResponseInfo textResponseInfo = null;
        try {
            //创建数据库章节访问对象
            ChapterDao chapterDao = new ChapterDao();

            // 前一章节信息
            ChapterInfo chapterInfoPre    = chapterDao.getChapter(bookInfo.getBookId(), chapter.getChapterNum() - 1);

            // 本章节信息
            ChapterInfo chapterInfo       = chapterDao.getChapter(bookInfo.getBookId(), chapter.getChapterNum());

            // 后一章节信息
            ChapterInfo chapterInfoNext   = chapterDao.getChapter(bookInfo.getBookId(), chapter.getChapterNum() + 1);


            //章节ID为空时,用本章信息设置章节ID
            if ((chapter.getChapterId() == null || chapter.getChapterId().length() <= 0) && chapterInfo != null) {
                // A missing ID is filled from the database so the request and the later comparison
                // use the stored ID; this changes the passed-in chapter object.
                chapter.setChapterId(chapterInfo.getChapterId());
            }

            //前一章节号
            int preLenght = 0;

            //前一章节ID
            String chapterMoreAdURL = "";

            //广告数量
            int num = 0;

            //广告ID
            String adId = "";

            //前一章节存在时,取其章节ID和章节号
            if (chapterInfoPre != null) {
                // With chapter 5 requested these are the ID and number of stored chapter 4; when
                // no previous chapter is found, 0 and an empty string are sent.
                chapterMoreAdURL = chapterInfoPre.getChapterId();
                preLenght        = chapterInfoPre.getChapterNum();
            }

            //两种广告类型都不为空时,查询对应广告信息
            if (bookInfo.getADType1() != null && bookInfo.getADType1().length() > 0 && bookInfo.getADType2() != null && bookInfo.getADType2().length() > 0) {
                // The ad ID and count are sent only when the book has both ad types and a matching
                // ad record exists; otherwise an empty ID and 0 go out.
                ADInfo findAd = new ADInfoDao().findAd(bookInfo.getADType1(), bookInfo.getADType2());
                if (findAd != null) {
                    adId = findAd.getID();
                    num = findAd.getNum();
                }
            }

            // The book's stored autopay setting is sent with the request.
            boolean autopayBoolean = AppPreferences.getAutopayBoolean(bookInfo.getBookId());
            textResponseInfo = accountManager.http.getChapterCache(bookInfo.getBookId(), chapter.getChapterNum(), chapter.getChapterId(), chapter.getChapterOffset(), preLenght, chapterMoreAdURL, bookInfo.getADType1(), bookInfo.getADType2(), num, adId, autopayBoolean);

            //状态为152时未登录，先确保登录再重新请求
            if (textResponseInfo.getResponseInfo().getStatus() == 152) {
                accountManager.ensureLoggedIn();
                // Same arguments as the first call; a second 152 falls through to the status check
                // below and yields null.
                textResponseInfo = accountManager.http.getChapterCache(bookInfo.getBookId(), chapter.getChapterNum(), chapter.getChapterId(), chapter.getChapterOffset(), preLenght, chapterMoreAdURL, bookInfo.getADType1(), bookInfo.getADType2(), num, adId, autopayBoolean);
            }

            //状态为100，成功
            if (textResponseInfo.getResponseInfo().getStatus() == 100) {
                // idMatch is set to true when a mismatch is found, and a true value discards the
                // response.
                boolean idMatch = false;

                // With a stored record for this chapter, its number and non-empty ID are compared
                // with the server's; without one, the requested chapter's number and ID are used.
                // Example: stored chapter 5 with ID "a" against server chapter 5 with ID "b" is a
                // mismatch.
                if (chapterInfo != null) {
                    String chapterId = chapterInfo.getChapterId();
                    if (chapterInfo.getChapterNum() != textResponseInfo.getChapterInfo().getChapterNum() ||
                            (chapterId != null && chapterId.length() > 0 && !chapterId.equals(textResponseInfo.getChapterInfo().getChapterId()))) {
                        idMatch = true;
                    }
                } else if (chapter.getChapterNum() != textResponseInfo.getChapterInfo().getChapterNum() ||
                        (chapter.getChapterId() != null && chapter.getChapterId().length() > 0 && !chapter.getChapterId().equals(textResponseInfo.getChapterInfo().getChapterId()))) {
                    idMatch = true;
                }

                // A stored neighbour with a null or empty ID is skipped; otherwise its ID must
                // equal the previous or next ID the server reports.
                if (!idMatch && chapterInfoPre != null) {
                    String chapterId = chapterInfoPre.getChapterId();
                    if (chapterId != null && chapterId.length() > 0 && !chapterId.equals(textResponseInfo.getPreChapterID())) {
                        idMatch = true;
                    }
                }

                if (!idMatch && chapterInfoNext != null) {
                    String chapterId = chapterInfoNext.getChapterId();
                    if (chapterId != null && chapterId.length() > 0 && !chapterId.equals(textResponseInfo.getNextChapterID())) {
                        idMatch = true;
                    }
                }

                if (idMatch) {
                    textResponseInfo = null;
                } else {
                    // Ad types are read from the server's BookInfo, not the local bookInfo.
                    String adType1 = textResponseInfo.getBookInfo().getADType1();
                    String adType2 = textResponseInfo.getBookInfo().getADType2();

                    // Saved under BOOKS_DIR/<bookId>/ as <bookId>_<num>.TDZ, e.g. book 12 chapter
                    // 5 gives 12_5.TDZ; a failure here is not caught locally and ends in the outer
                    // catch with a null callback.
                    BookDirectoryUtil.downloadFile(textResponseInfo.getChapterInfo().getChapterUrl(), AppConstants.BOOKS_DIR + textResponseInfo.getBookInfo().getBookId() + "/", textResponseInfo.getBookInfo().getBookId() + "_" + textResponseInfo.getChapterInfo().getChapterNum() + ".TDZ");

                    // Each ad download has its own try, so a failed ad file is only logged and the
                    // chapter is still saved; the names extend the chapter name, e.g. 12_5_p.TDAZ
                    // and 12_5_e.TDAZ.
                    try {
                        String chapterPreAdURL = textResponseInfo.getChapterPreAdURL();
                        if (chapterPreAdURL != null && chapterPreAdURL.length() > 0) {
                            BookDirectoryUtil.downloadFile(chapterPreAdURL, AppConstants.BOOKS_DIR + textResponseInfo.getBookInfo().getBookId() + "/", textResponseInfo.getBookInfo().getBookId() + "_" + textResponseInfo.getChapterInfo().getChapterNum() + "_p.TDAZ");
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    try {
                        String chapterEndAdURL = textResponseInfo.getChapterEndAdURL();
                        if (chapterEndAdURL != null && chapterEndAdURL.length() > 0) {
                            BookDirectoryUtil.downloadFile(chapterEndAdURL, AppConstants.BOOKS_DIR + textResponseInfo.getBookInfo().getBookId() + "/", new StringBuilder(String.valueOf(textResponseInfo.getBookInfo().getBookId())).append("_").append(textResponseInfo.getChapterInfo().getChapterNum()).append("_e.TDAZ").toString());
                        }
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    }

                    //创建章节数据库对象
                    ChapterDao chapterDao2 = new ChapterDao();


                    List<ChapterInfo> chapters = new ArrayList<>();
                    chapters.add(textResponseInfo.getChapterInfo());

                    // The server's ChapterInfo is stored as a one-element list.
                    chapterDao2.saveChapters(chapters, true);

                    // The ad record is keyed by the two type strings; a new one is created when
                    // none is stored.
                    if (adType1 != null && adType1.length() > 0 && adType2 != null && adType2.length() > 0) {
                        ADInfoDao aDInfoDao = new ADInfoDao();
                        ADInfo aDInfo = aDInfoDao.findAd(adType1, adType2);
                        if (aDInfo == null) {
                            aDInfo = new ADInfo();
                            aDInfo.setType1(adType1);
                            aDInfo.setType2(adType2);
                        }

                        // An empty ad ID from the server leaves the stored ID unchanged.
                        if (textResponseInfo.getAdID() != null && textResponseInfo.getAdID().length() > 0) {
                            aDInfo.setID(textResponseInfo.getAdID());
                        }

                        // A cleaned-ad response resets both counters to 0; otherwise each grows by
                        // one, e.g. a stored count of 2 becomes 3, and that stored count is what
                        // the next chapter request sends.
                        if (textResponseInfo.getIsCleanAD()) {
                            aDInfo.setNum(0);
                            textResponseInfo.getBookInfo().setNum(0);
                        } else {
                            aDInfo.setNum(aDInfo.getNum() + 1);
                            textResponseInfo.getBookInfo().setNum(textResponseInfo.getBookInfo().getNum() + 1);
                        }

                        aDInfoDao.saveAd(aDInfo);
                    }
                }
            } else {
                // Any status other than 100, after the possible retry, counts as failure.
                textResponseInfo = null;
            }

            // The callback is invoked here inside the background work, with the response's
            // BookInfo rather than the whole TextResponseInfo.
            if (callback != null) {
                if (textResponseInfo != null) {
                    callback.callBack(textResponseInfo.getBookInfo());
                } else {
                    callback.callBack(null);
                }
            }
        } catch (Exception exception22) {
            // An exception from any step, including a DAO lookup or the chapter download, reports
            // null to the callback.
            exception22.printStackTrace();
            if (callback != null) {
                callback.callBack(null);
            }
        }
        // Every path returns null; the outcome reaches the caller only through the callback above.
        return null;
    }

    /**
     * Left empty; the outcome has already been passed to the callback inside loadChapter.
     */
    public void onChapterLoaded(TextResponseInfo textResponseInfo) {
    }
}
