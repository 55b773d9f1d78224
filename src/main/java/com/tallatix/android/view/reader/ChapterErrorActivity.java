/*
 * Lets the reader report a problem in one chapter. It takes the book and chapter ids from the
 * intent and shows the chapter name. On submit it requires an error type and builds a
 * ChapterErrorBean from the ids, the type and the free-text note. It sends the bean through
 * AccountManager.requestBase with ChapterErrorCallback handling the reply.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.ChapterErrorBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.lightnovel.R;

/**
 * 章节报错. Extras: bookId, chapterId, chapterName. The chosen error type and the note go to the
 * server; ChapterErrorCallback shows the answer and closes the page when it is accepted.
 */
public class ChapterErrorActivity extends BaseActivity implements View.OnClickListener {

    String bookId;
    String chapterId;
    RadioGroup typeGroup;
    EditText contentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_error);
        bookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getStringExtra("chapterId");
        String chapterName = getIntent().getStringExtra("chapterName");
        ((TextView) findViewById(R.id.chapter_error_chapter)).setText(chapterName == null ? "" : chapterName);
        typeGroup = (RadioGroup) findViewById(R.id.chapter_error_types);
        contentEdit = (EditText) findViewById(R.id.chapter_error_content);
        findViewById(R.id.chapter_error_back).setOnClickListener(this);
        findViewById(R.id.chapter_error_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chapter_error_back) {
            finish();
        } else if (v.getId() == R.id.chapter_error_submit) {
            int checked = typeGroup.getCheckedRadioButtonId();
            // -1 is RadioGroup's value for "nothing checked". The submit stops with a toast and no
            // request is made.
            if (checked == -1) {
                AppUtil.showToast("请选择错误类型", false);
                return;
            }
            ChapterErrorBean bean = new ChapterErrorBean();
            bean.setBookId(bookId);
            bean.setChapterId(chapterId);
            // The value sent is the chosen button's tag, not its label, so each type button in the
            // layout must carry a tag.
            bean.setType(((RadioButton) findViewById(checked)).getTag().toString());
            // The note may be empty; only the type is required.
            bean.setContent(contentEdit.getText().toString());
            new AccountManager().requestBase(new ChapterErrorCallback(this), bean, this, "正在提交...", true, true, false, false);
        }
    }
}
