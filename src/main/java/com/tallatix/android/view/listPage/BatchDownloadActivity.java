/*
 * Requests a book's chapter list with getBatchBookList and hands the answer to
 * BatchDownloadListCallback. ChapterListTask marks chapters already on disk, sorts them and shows
 * them. Taps and select all change the adapter's selection and post messages 1001, 1004 and 1005
 * to BatchDownloadHandler, while the package-visible methods here update downloadList, the price
 * and the texts. The download button either logs a free selection and downloads at once, or first
 * sends the selection to checkPay. downloadChapters fetches each chapter on a pool thread, stops
 * once downloading turns false, and reports back on the UI thread.
 */
package com.tallatix.android.view.listPage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.fileload.SessionDialogHelper;
import com.tallatix.android.common.network.api.BatchBookApi;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.common.util.BookDirectoryUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.model.json.result.BatchDownloadListResultDiscounts;
import com.tallatix.android.model.json.result.BatchDownloadListResultInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.TextDialog;
import com.tallatix.lightnovel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 批量下载：列出一本书的章节，勾选后下载；免费（或已购）章节直接下载保存，
 * 未购买的章节先向服务器购买（checkPay），购买不成时列出未购章节。extras：bookId。
 */
public class BatchDownloadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    String bookId;
    BookInfo bookInfo;
    List<BatchDownloadListResultDiscounts> discounts;
    boolean activityEnabled;
    boolean baoYue;
    boolean oneYuan;
    int show1yuanDialog;
    /**
     * Passed to getChapterUrl for every chapter downloaded.
     */
    String domain = "";

    /** 全部章节 */
    List<BatchDownloadListResultInfo> chapters = new ArrayList<>();
    /** 当前选中的章节 */
    List downloadList = new ArrayList();
    /**
     * Rewritten on each updateSelectedState.
     */
    BatchPriceInfo balanceInfo = new BatchPriceInfo();
    /**
     * Set only through updateAccountBalance and shown by refreshBalanceText.
     */
    int tadouBalance;
    int couponBalance;
    boolean fromItemClick;
    /**
     * When true, the next refreshChapterList() also reloads the balance and downloads the
     * selection; it is cleared there so this happens once.
     */
    boolean purchased;
    boolean keepLoading;
    /**
     * Set when back raises the stop-download dialog.
     */
    boolean cancelPending;
    /** 正在下载 */
    private volatile boolean downloading;

    BatchDownloadAdapter adapter;
    BatchDownloadHandler handler;
    ListView listView;
    /**
     * Saved in refreshChapterList before the data change, for the RestoreScrollRunnable posted
     * there.
     */
    int savedPosition;
    int savedOffset;
    View contentView;
    View loadingView;
    View errorView;
    Dialog progressDialog;
    private TextView selectionText;
    private TextView priceText;
    private TextView balanceText;
    private Button downloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_download);
        bookId = getIntent().getStringExtra("bookId");
        handler = new BatchDownloadHandler(this);
        findViewById(R.id.batch_back).setOnClickListener(this);
        contentView = findViewById(R.id.batch_content);
        loadingView = findViewById(R.id.batch_loading);
        errorView = findViewById(R.id.batch_error);
        errorView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.batch_list);
        adapter = new BatchDownloadAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        selectionText = (TextView) findViewById(R.id.batch_selection);
        priceText = (TextView) findViewById(R.id.batch_price);
        balanceText = (TextView) findViewById(R.id.batch_balance);
        downloadButton = (Button) findViewById(R.id.batch_download);
        downloadButton.setOnClickListener(this);
        findViewById(R.id.batch_select_all).setOnClickListener(this);
        reloadChapters();
    }

    /**
     * 重新取章节列表
     */
    void reloadChapters() {
        // Only the loading view shows until the request's callback answers.
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        new SessionDialogHelper().buildRequest((BaseBeen) null).create(BatchBookApi.class)
                .getBatchBookList(bookId).enqueue(new BatchDownloadListCallback(this));
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void showErrorView() {
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    static void updateAccountBalance(BatchDownloadActivity activity, int tadou, int taquan) {
        // tadou and taquan end up as the 塔豆 and 塔券 figures of the balance text.
        activity.tadouBalance = tadou;
        activity.couponBalance = taquan;
        activity.refreshBalanceText();
    }

    void applyFlags(boolean baoYue, boolean oneYuan, int show1yuanDialog) {
        this.baoYue = baoYue;
        this.oneYuan = oneYuan;
        this.show1yuanDialog = show1yuanDialog;
    }

    /**
     * 选中变化（消息 1001）：重算价格
     */
    void updateSelectedState(int selectId, int selectNumber) {
        // Only chapters with status NOT_BUY add to the price. E.g. selected chapters priced 10
        // (unbought), 10 (bought) and 5 (unbought) give a sum of 15.
        int sum = 0;
        for (Object o : downloadList) {
            BatchDownloadListResultInfo info = (BatchDownloadListResultInfo) o;
            if (info.getStatus() == BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_NOT_BUY) {
                sum += info.getPrice();
            }
        }
        balanceInfo.sum = sum;
        // No discount is worked out here: the discounted price equals the sum and the discount
        // value is 0.
        balanceInfo.discountTadou = sum;
        balanceInfo.discountValue = 0;
        // The adapter gets its own copy, so later changes to downloadList do not alter it.
        adapter.setSelectedChapters(new HashSet(downloadList));
        // A negative selectId, as sent by sendSelection(-1), leaves the scroll position alone.
        if (selectId >= 0) {
            listView.setSelection(selectId);
        }
    }

    /**
     * 刷新列表，保持滚动位置；购买成功后接着下载
     */
    void refreshChapterList(boolean fromItemClick) {
        // Position and offset are taken before notifyDataSetChanged so the posted runnable can put
        // the rows back after the redraw instead of letting them jump.
        savedPosition = listView.getFirstVisiblePosition();
        View first = listView.getChildAt(0);
        // 0 when the list shows no rows.
        savedOffset = first == null ? 0 : first.getTop();
        adapter.notifyDataSetChanged();
        listView.post(new RestoreScrollRunnable(this));
        // Re-sends the selection so the price and texts follow the changed data.
        sendSelection(-1);
    }

    void refreshChapterList() {
        refreshChapterList(false);
        // Cleared before downloading, so a later refresh does not start the same download again.
        if (purchased) {
            purchased = false;
            new SessionDialogHelper().buildRequest((BaseBeen) null).create(BatchBookApi.class)
                    .getAccount().enqueue(new BalanceUpdateCallback(this));
            // A copy of the selection, so selection changes during the download do not affect it.
            downloadChapters(new ArrayList<BatchDownloadListResultInfo>(downloadList));
        }
    }

    /**
     * 选中数量、是否全免费（1 免费，-1 收费）、余额是否够
     */
    void updateSelectionInfo(int freeFlag, int count, boolean enough) {
        // E.g. freeFlag 1 with 3 chapters gives 已选3章（免费）. A free selection never shows the
        // low-balance note, and 0 chapters with enough balance gives just 已选0章.
        String text = "已选" + count + "章";
        if (freeFlag == 1 && count > 0) {
            text += "（免费）";
        } else if (!enough) {
            text += "（余额不足）";
        }
        selectionText.setText(text);
    }

    void updatePriceInfo(int sum, int discountTadou, int discountValue) {
        priceText.setText("价格：" + discountTadou + "塔豆");
    }

    void refreshDownloadButton() {
        // Disabled while a download runs or nothing is selected.
        downloadButton.setEnabled(!downloading && downloadList.size() > 0);
    }

    void refreshBalanceText() {
        if (balanceText != null) {
            balanceText.setText("余额：" + tadouBalance + "塔豆 " + couponBalance + "塔券");
        }
    }

    /**
     * 下载中按返回：true 停止下载回到选择，false 继续下载
     */
    static void setSelectionMode(BatchDownloadActivity activity, boolean stop) {
        // Only stopping changes anything; continuing leaves the running download as it is.
        if (stop) {
            activity.downloading = false;
            activity.refreshDownloadButton();
        }
    }

    /**
     * 购买失败（105/106）：列出未购的章节
     */
    static void showUnpaidChapters(BatchDownloadActivity activity, Set unpaidChapters, Object data) {
        // Chapter names are joined with 、, e.g. three names A, B and C become A、B、C.
        StringBuilder sb = new StringBuilder();
        for (Object o : unpaidChapters) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(((BatchDownloadListResultInfo) o).getChapterName());
        }
        TextDialog dialog = new TextDialog(activity);
        dialog.setTitleText("有" + unpaidChapters.size() + "章未购买");
        dialog.setContentText(sb.toString());
        dialog.setFirstButton("重新加载", new DialogConfirmClickListener(activity, dialog));
        dialog.setSecondButton("取消", new DialogCancelClickListener(activity, dialog));
    }

    /**
     * 把当前选中的章节通知给 handler（1001 选中，1005 价格文字）
     */
    private void sendSelection(int position) {
        // Copied and sorted so the handler gets an ordered list separate from the adapter's set.
        // Sorting uses the chapter type's own ordering, the same one ChapterListTask uses.
        List selected = new ArrayList(adapter.getSelectedChapters());
        Collections.sort(selected);
        // arg1 is the count and arg2 the position, with -1 for none. 1005 is queued after 1001 on
        // the same handler, so it is handled after the new selection.
        Message.obtain(handler, 1001, selected.size(), position, selected).sendToTarget();
        Message.obtain(handler, 1005).sendToTarget();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is frozen while a download runs.
        if (downloading) {
            return;
        }
        adapter.toggle(position);
        // TRUE marks a change from a single tap; selectAll sends FALSE.
        Message.obtain(handler, 1004, Boolean.TRUE).sendToTarget();
    }

    private void selectAll() {
        adapter.selectAll();
        Message.obtain(handler, 1004, Boolean.FALSE).sendToTarget();
    }

    /**
     * E.g. chapters with ids 5, 6 and 9 give "5,6,9".
     */
    private String chapterIds(List<BatchDownloadListResultInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (BatchDownloadListResultInfo info : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(info.getChapterId());
        }
        return sb.toString();
    }

    /**
     * 下载按钮：有未购章节先购买，否则登记免费章节后直接下载
     */
    private void startDownload() {
        // A copy, so the selection can change during a purchase without changing what is bought
        // and downloaded.
        List<BatchDownloadListResultInfo> selected = new ArrayList<BatchDownloadListResultInfo>(downloadList);
        if (selected.isEmpty()) {
            return;
        }
        // Only NOT_BUY chapters need buying; every other status is downloaded without payment.
        Set<BatchDownloadListResultInfo> unpaid = new HashSet<>();
        for (BatchDownloadListResultInfo info : selected) {
            if (info.getStatus() == BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_NOT_BUY) {
                unpaid.add(info);
            }
        }
        BatchBookApi api = new SessionDialogHelper().buildRequest((BaseBeen) null).create(BatchBookApi.class);
        if (unpaid.isEmpty()) {
            // Free path: the log request's answer goes to NoOpCallback and the download starts at
            // once, without waiting for it.
            api.freeToLog(bookId, chapterIds(selected)).enqueue(new NoOpCallback(this));
            downloadChapters(selected);
        } else {
            AppUtil.showProgressDialog(this, "正在购买...");
            // checkPay gets the whole selection, not just the unpaid part; BatchPayCallback
            // receives both the full set and the unpaid set.
            api.checkPay(bookId, chapterIds(selected), 0).enqueue(new BatchPayCallback(this, new HashSet<>(selected), unpaid));
        }
    }

    /**
     * 在后台逐章下载保存；全部完成后把书加入书架并刷新书籍状态
     */
    private void downloadChapters(final List<BatchDownloadListResultInfo> list) {
        // Set on the UI thread before the task starts, so the button turns off and item taps are
        // ignored at once.
        downloading = true;
        refreshDownloadButton();
        ApplicationData.instance.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                int done = 0;
                for (final BatchDownloadListResultInfo info : list) {
                    // Checked before each chapter, so a stop takes effect between chapters; the
                    // chapter in progress still finishes.
                    if (!downloading) {
                        break;
                    }
                    try {
                        BookDirectoryUtil.downloadFile(info.getChapterUrl(domain), AppConstants.BOOKS_DIR + bookId + "/",
                                bookId + "_" + info.getChapterNum() + ".TDZ");
                        info.setDownloadStatus(BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_DONE);
                        done++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Chapters saved in this run; chapters skipped after a stop are not counted.
                final int count = done;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        adapter.clearSelection();
                        refreshChapterList(false);
                        // E.g. 10 chapters with 8 saved shows 下载完成8章，2章失败; after a stop, chapters
                        // never tried are counted in the second figure too.
                        AppUtil.showToast(count == list.size() ? "下载完成" : "下载完成" + count + "章，" + (list.size() - count) + "章失败", false);
                    }
                });
                // Runs on the pool thread while the UI update above is only queued; the shelf and
                // book status are updated only when at least one chapter was saved.
                if (count > 0) {
                    new SaveBookToShelfTask(BatchDownloadActivity.this).run();
                    runOnUiThread(new LoadBookStatusTask(BatchDownloadActivity.this));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a download runs, back raises a stop-or-continue dialog instead of leaving; the
        // screen leaves through super only when nothing is downloading.
        if (downloading) {
            TextDialog dialog = new TextDialog(this);
            dialog.setTitleText("正在下载，是否停止？");
            dialog.setFirstButton("停止下载", new CancelAllClickListener(this));
            dialog.setSecondButton("继续下载", new CancelOptionClickListener(this));
            dialog.setOnDismissListener(new DialogDismissListener(this));
            progressDialog = dialog;
            cancelPending = true;
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.batch_back) {
            onBackPressed();
        } else if (id == R.id.batch_error) {
            reloadChapters();
        } else if (id == R.id.batch_download) {
            startDownload();
        } else if (id == R.id.batch_select_all) {
            selectAll();
        }
    }

    /**
     * 在后台整理章节列表：标出已下载的章节、补全章节地址、按章节号排序
     */
    class ChapterListTask extends AsyncTask<List, Void, List<BatchDownloadListResultInfo>> {
        /**
         * The outer activity, handed to the cancel listener and the discount comparator.
         */
        final BatchDownloadActivity activity = BatchDownloadActivity.this;
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("正在整理章节...");
            dialog.setOnCancelListener(new ActivityFinishListener(this));
            dialog.show();
        }

        @Override
        protected List<BatchDownloadListResultInfo> doInBackground(List... params) {
            // The list is copied, but the elements are the same objects, so their download status
            // changes here on the background thread.
            List<BatchDownloadListResultInfo> list = new ArrayList<BatchDownloadListResultInfo>(params[0]);
            for (BatchDownloadListResultInfo info : list) {
                // One disk check per chapter, which is why this runs off the UI thread.
                if (BookDirectoryUtil.isChapterDownloaded(bookId, info.getChapterNum())) {
                    info.setDownloadStatus(BatchDownloadListResultInfo.BATCH_DOWNLOAD_ITEM_INFO_DONE);
                }
            }
            Collections.sort(list);
            if (discounts != null) {
                // discounts is sorted in place, on the background thread.
                Collections.sort(discounts, new ChapterCountComparator(activity));
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<BatchDownloadListResultInfo> result) {
            // The dialog may already be gone after a cancel, hence the check.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // chapters and the adapter both take the sorted list, and refreshChapterList then
            // re-sends the selection for it.
            chapters = result;
            adapter.setChapters(result);
            hideLoading();
            refreshChapterList(false);
        }
    }

    /**
     * 选中章节的价格：原价合计、折后塔豆、优惠的塔豆
     */
    static class BatchPriceInfo {
        int sum;
        int discountTadou;
        int discountValue;

        int getSum() {
            return sum;
        }

        int getDiscountTadou() {
            return discountTadou;
        }

        int getDiscountValue() {
            return discountValue;
        }
    }
}
