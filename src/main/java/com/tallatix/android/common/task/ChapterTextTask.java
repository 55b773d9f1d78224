/*
 * Fetches one chapter for the reader screen, downloads its text file and any ad files, and records
 * the chapter and the ad counter locally. loadChapterText first gives the request parameters to
 * the BookActivity. It then reads the cached chapters numbered one below, equal to and one above
 * the requested one, and sends the server a neighbouring chapter as a check along with the stored
 * ad counter. After a 100 response it wipes the book's local files and chapter records if the
 * cached chapters disagree with the server, then downloads and saves. Statuses outside an accepted
 * set throw: onError then either restores the reading view or uses the base error handling, while
 * onTextLoaded passes a good response to the activity.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.crash.DownloadException;
import com.tallatix.android.common.crash.ResponseException;
import com.tallatix.android.common.crash.StorageException;
import com.tallatix.android.common.database.ADInfoDao;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.database.ChapterResourceDao;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.model.ADInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.model.GetTextInfo;
import com.tallatix.android.model.TextResponseInfo;
import com.tallatix.android.view.reader.BookActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

class ChapterTextTask extends AsyncLoadTask {
    final AccountManager manager;
    final BookInfo bookInfo;
    final ChapterInfo chapterInfo;
    final boolean composeDir;
    final boolean isNextChapter;
    final boolean isFinishActivity;
    final BookActivity activity;
    final boolean isPreload;

    ChapterTextTask(AccountManager manager, Activity context, ApiService api, String session,
                    boolean showLoading, boolean showError, boolean allowRetry,
                    BookInfo bookInfo, ChapterInfo chapterInfo, boolean composeDir, boolean isNextChapter,
                    boolean isFinishActivity, BookActivity activity, boolean isPreload) {
        super(context, api, session, showLoading, showError, allowRetry);
        this.manager = manager;
        this.bookInfo = bookInfo;
        this.chapterInfo = chapterInfo;
        this.composeDir = composeDir;
        this.isNextChapter = isNextChapter;
        this.isFinishActivity = isFinishActivity;
        this.activity = activity;
        this.isPreload = isPreload;
    }

    @Override
    public void onSuccess(Object data) {
        onTextLoaded((TextResponseInfo) data);
    }

    @Override
    public Object doInBackground() throws Exception {
        return loadChapterText();
    }

    public TextResponseInfo loadChapterText() throws Exception {
        GetTextInfo textInfo = new GetTextInfo();
        textInfo.setBookInfo(bookInfo);
        textInfo.setChapterInfo(chapterInfo);
        textInfo.setComposeDir(composeDir);
        textInfo.setIsNextChapter(isNextChapter);
        textInfo.setIsFinishActivity(isFinishActivity);
        // The activity receives the request parameters before any lookup or network call, so it
        // has them even when the load fails.
        activity.setGetTextInfo(textInfo);

        ChapterDao chapterDao = new ChapterDao();
        // For chapter 5 these read cached chapters 4, 5 and 6; any of them may be null.
        ChapterInfo previousChapter = chapterDao.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum() - 1);
        ChapterInfo cachedChapter = chapterDao.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum());
        ChapterInfo nextCachedChapter = chapterDao.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum() + 1);

        int checkChapterNum = 0;
        String checkChapterId = "";

        // A request without a chapter id borrows the id of the cached chapter with the same
        // number.
        if ((chapterInfo.getChapterId() == null || chapterInfo.getChapterId().length() <= 0) && cachedChapter != null) {
            chapterInfo.setChapterId(cachedChapter.getChapterId());
        }

        // Reading forward sends the previous cached chapter as the check, and reading backward
        // sends the next one: moving on to chapter 5 sends chapter 4's id and number. With nothing
        // cached the check stays 0 and the empty string.
        if (isNextChapter) {
            if (previousChapter != null) {
                checkChapterId = previousChapter.getChapterId();
                checkChapterNum = previousChapter.getChapterNum();
            }
        } else {
            if (nextCachedChapter != null) {
                checkChapterId = nextCachedChapter.getChapterId();
                checkChapterNum = nextCachedChapter.getChapterNum();
            }
        }

        int adNum = 0;
        String atID = "";

        // The stored ad counter and id are looked up only when both ad types are non-empty;
        // otherwise 0 and the empty string are sent.
        if (bookInfo.getADType1() != null && bookInfo.getADType1().length() > 0 &&
                bookInfo.getADType2() != null && bookInfo.getADType2().length() > 0) {
            ADInfoDao adDao = new ADInfoDao();
            ADInfo adInfo = adDao.findAd(bookInfo.getADType1(), bookInfo.getADType2());

            if (adInfo != null) {
                atID = adInfo.getID();
                adNum = adInfo.getNum();
            }
        }

        TextResponseInfo response = manager.http.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum(), chapterInfo.getChapterId(),
                chapterInfo.getChapterOffset(), isNextChapter, checkChapterNum, checkChapterId, bookInfo.getADType1(), bookInfo.getADType2(), adNum, atID, isPreload);

        // On status 152 the task calls ensureLoggedIn and sends the identical request once more.
        if (response.getResponseInfo().getStatus() == 152) {
            manager.ensureLoggedIn();
            response = manager.http.getChapter(bookInfo.getBookId(), chapterInfo.getChapterNum(), chapterInfo.getChapterId(),
                    chapterInfo.getChapterOffset(), isNextChapter, checkChapterNum, checkChapterId, bookInfo.getADType1(), bookInfo.getADType2(), adNum, atID, isPreload);
        }

        if (response.getResponseInfo().getStatus() == 100) {
            // The returned book id becomes a directory and file name below, so an id that is not a
            // single path segment fails the task before any file is deleted or written.
            String responseBookId = response.getBookInfo().getBookId();
            if (!isSinglePathSegment(responseBookId)) {
                throw new DownloadException(new IllegalArgumentException("Invalid book id: " + responseBookId));
            }

            boolean needCleanup = false;

            // The consistency checks are skipped entirely for chapter number 0.
            if (chapterInfo.getChapterNum() != 0) {
                // The returned chapter is compared with the cached record if there is one,
                // otherwise with the request, and a blank id compares numbers only. For example,
                // requesting chapter 5 and receiving chapter 6 marks the book for cleanup.
                if (cachedChapter != null) {
                    String cachedId = cachedChapter.getChapterId();
                    if (cachedChapter.getChapterNum() != response.getChapterInfo().getChapterNum() ||
                            cachedId != null && cachedId.length() > 0 && !cachedId.equals(response.getChapterInfo().getChapterId())) {
                        needCleanup = true;
                    }
                } else {
                    String currentId = chapterInfo.getChapterId();
                    if (chapterInfo.getChapterNum() != response.getChapterInfo().getChapterNum() ||
                            currentId != null && currentId.length() > 0 && !currentId.equals(response.getChapterInfo().getChapterId())) {
                        needCleanup = true;
                    }
                }

                // The cached neighbours must also match the ids the server reports as previous and
                // next; a blank cached id is not compared.
                if (!needCleanup && previousChapter != null) {
                    String prevId = previousChapter.getChapterId();
                    if (prevId != null && prevId.length() > 0 && !prevId.equals(response.getPreChapterID())) {
                        needCleanup = true;
                    }
                }

                if (!needCleanup && nextCachedChapter != null) {
                    String nextId = nextCachedChapter.getChapterId();
                    if (nextId != null && nextId.length() > 0 && !nextId.equals(response.getNextChapterID())) {
                        needCleanup = true;
                    }
                }
            }

            // Cached chapters no longer match the server, so drop the book's local files and records
            if (needCleanup) {
                // Both the external-storage copy and the internal data copy of the book directory
                // are removed, then its chapter records. All of this happens before the new
                // chapter is downloaded, so the fresh file survives.
                String tempPath = AppConstants.EXTERNAL_STORAGE_DIR + AppConstants.BOOKS_DIR + response.getBookInfo().getBookId();
                FileUtil.deleteFile(tempPath);
                tempPath = AppConstants.DATA_FILES_DIR + AppConstants.BOOKS_DIR + response.getBookInfo().getBookId();
                FileUtil.deleteFile(tempPath);
                new ChapterDao().deleteChapters(response.getBookInfo().getBookId());
            }

            try {
                // The chapter file is stored as <bookId>_<chapterNum>.TDZ in the book's folder, so
                // book "b7" chapter 12 becomes "b7_12.TDZ". A StorageException passes through
                // unchanged, and any other failure is wrapped in DownloadException and fails the
                // task.
                BookDirectoryUtil.downloadFile(response.getChapterInfo().getChapterUrl(),
                        AppConstants.BOOKS_DIR + response.getBookInfo().getBookId() + "/",
                        response.getBookInfo().getBookId() + "_" + response.getChapterInfo().getChapterNum() + ".TDZ");
            } catch (StorageException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
                throw new DownloadException(e);
            }

            // The pre-chapter and post-chapter ad files use the _p.TDAZ and _e.TDAZ suffixes, and
            // a failed download of either is only logged.
            try {
                String preAdUrl = response.getChapterPreAdURL();
                if (preAdUrl != null && preAdUrl.length() > 0) {
                    BookDirectoryUtil.downloadFile(preAdUrl, AppConstants.BOOKS_DIR + response.getBookInfo().getBookId() + "/",
                            response.getBookInfo().getBookId() + "_" + response.getChapterInfo().getChapterNum() + "_p.TDAZ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String postAdUrl = response.getChapterEndAdURL();
                if (postAdUrl != null && postAdUrl.length() > 0) {
                    BookDirectoryUtil.downloadFile(postAdUrl, AppConstants.BOOKS_DIR + response.getBookInfo().getBookId() + "/",
                            response.getBookInfo().getBookId() + "_" + response.getChapterInfo().getChapterNum() + "_e.TDAZ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ChapterDao dao = new ChapterDao();
            List<ChapterInfo> chapterList = new ArrayList();
            chapterList.add(response.getChapterInfo());
            dao.saveChapters(chapterList, true);
            // 章节里的图片、视频（排版时按它们生成插页）
            new ChapterResourceDao().saveChapterResources(response.getChapterInfo());

            // The ad counter is keyed by the ad types in the response; if no record exists, one is
            // created that starts from its default count.
            String adType1 = response.getBookInfo().getADType1();
            String adType2 = response.getBookInfo().getADType2();

            if (adType1 != null && adType1.length() > 0 && adType2 != null && adType2.length() > 0) {
                ADInfoDao adDao = new ADInfoDao();
                ADInfo adInfo = adDao.findAd(adType1, adType2);

                if (adInfo == null) {
                    adInfo = new ADInfo();
                    adInfo.setType1(adType1);
                    adInfo.setType2(adType2);
                }

                // The stored ad id changes only when the response carries a non-empty one.
                if (response.getAdID() != null && response.getAdID().length() > 0) {
                    adInfo.setID(response.getAdID());
                }

                // The count restarts at 0 when the response asks for it and otherwise grows by one
                // per loaded chapter: a stored 3 becomes 4 and is sent as adNum with the next
                // request.
                if (response.getIsCleanAD()) {
                    adInfo.setNum(0);
                } else {
                    adInfo.setNum(adInfo.getNum() + 1);
                }

                adDao.saveAd(adInfo);
            }
        }

        // A response with any status other than 100 is given the requested book and chapter, so
        // the code below and onTextLoaded always have both.
        if (100 != response.getResponseInfo().getStatus()) {
            response.setBookInfo(bookInfo);
            response.setChapterInfo(chapterInfo);
        }

        // Statuses 100, 104, 120, 121, 140 and 149 go on to the activity; any other status becomes
        // a ResponseException and reaches onError.
        switch (response.getResponseInfo().getStatus()) {
            case 100:
            case 104:
            case 120:
            case 121:
            case 140:
            case 149:
                break;
            default:
                throw new ResponseException(response.getResponseInfo());
        }

        // This local shadows the field. The requested book's folder id is copied onto the returned
        // book before the reading controller receives it.
        BookInfo bookInfo = response.getBookInfo();
        bookInfo.setFolderId(this.bookInfo.getFolderId());
        activity.getReadingController().setBookInfo(bookInfo);

        return response;
    }

    /**
     * Accepts a non-empty name that is not "." or ".." and has no '/', '\\' or NUL character: "b7"
     * passes, while "../b7" and "a/b" do not.
     */
    private static boolean isSinglePathSegment(String name) {
        return name != null && name.length() > 0
                && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    @Override
    public void onError(Exception e) {
        // The event is posted for every failure, before either branch runs.
        EventBus.getDefault().post("event_upanddown_cancleauto");
        // While reading is in progress, the requested book is restored and reading resumes, and
        // the base error handling does not run.
        if (activity.readerState.isReading) {
            activity.getReadingController().setBookInfo(bookInfo);
            activity.restoreReading(true);
        } else {
            super.onError(e);
        }
    }

    public void onTextLoaded(TextResponseInfo data) {
        if (data != null) {
            // For chapter number 0, the requested chapter info replaces the server's before
            // display; a null response shows nothing.
            if (chapterInfo.getChapterNum() == 0) {
                data.setChapterInfo(chapterInfo);
            }
            activity.showChapterText(data);
        }
    }
}
