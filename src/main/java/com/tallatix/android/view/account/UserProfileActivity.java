/*
 * Edits the signed-in user's profile. loadProfile requests a UserProfile through AccountManager
 * with a UserProfileCallback bound to this activity, and setLoadState switches among loading,
 * error and content. Changes collect in editedProfile: the text watcher copies nickname and email
 * there and calls updateSaveState, which compares the copy with profile field by field to enable
 * saving. A new avatar comes from the camera or the gallery, goes through ClipActivity, and that
 * result reloads the avatar image. Leaving with unsaved changes asks whether to save first.
 */
package com.tallatix.android.view.account;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.task.AccountManager;
import com.tallatix.android.common.util.AppConstants;
import com.tallatix.android.common.util.AppUtil;
import com.tallatix.android.model.json.UserProfile;
import com.tallatix.android.model.json.UserProfileData;
import com.tallatix.android.model.json.UserProfileSave;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.lightnovel.R;

import java.io.File;
import java.util.Calendar;

/**
 * 个人资料：头像、昵称、邮箱、生日、性别
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /** 选好照片后去裁剪 */
    private static final int REQUEST_CLIP = 2;

    ImageView avatarImage;
    EditText nickNameEdit;
    TextView nickNameText;
    EditText emailEdit;
    TextView emailText;
    TextView birthdayText;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    View emailError;
    View nickNameError;

    /** 服务器上的资料，和用户改过的一份 */
    UserProfileData profile;
    UserProfileData editedProfile;
    /**
     * Checked by onBackPressed; while true, the page closes without the save prompt even if fields
     * differ.
     */
    boolean isSaved = false;

    /** 拍照存放的目录和文件名 */
    String photoDir;
    /**
     * Saved in onSaveInstanceState, because the camera result can arrive after the activity has
     * been recreated.
     */
    String photoFileName;

    private View loadingView;
    private View errorView;
    private View contentView;
    private Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // The directory is created up front so camera photos have a place to go; mkdirs just
        // returns false when the directory already exists.
        photoDir = AppConstants.BASE_TADU_DIR + "photo/";
        new File(photoDir).mkdirs();
        if (savedInstanceState != null) {
            // Restores the camera file name so that the request-code-1 branch of onActivityResult
            // can rebuild the photo path.
            photoFileName = savedInstanceState.getString("photoFileName");
        }
        loadingView = findViewById(R.id.user_profile_loading);
        errorView = findViewById(R.id.user_profile_error);
        contentView = findViewById(R.id.user_profile_content);
        saveButton = (Button) findViewById(R.id.user_profile_save);
        avatarImage = (ImageView) findViewById(R.id.user_profile_avatar);
        nickNameEdit = (EditText) findViewById(R.id.user_profile_nickname_edit);
        nickNameText = (TextView) findViewById(R.id.user_profile_nickname_text);
        emailEdit = (EditText) findViewById(R.id.user_profile_email_edit);
        emailText = (TextView) findViewById(R.id.user_profile_email_text);
        birthdayText = (TextView) findViewById(R.id.user_profile_birthday);
        maleRadio = (RadioButton) findViewById(R.id.user_profile_sex_male);
        femaleRadio = (RadioButton) findViewById(R.id.user_profile_sex_female);
        emailError = findViewById(R.id.user_profile_email_error);
        nickNameError = findViewById(R.id.user_profile_nickname_error);

        saveButton.setOnClickListener(this);
        errorView.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        findViewById(R.id.user_profile_back).setOnClickListener(this);
        findViewById(R.id.user_profile_avatar_layout).setOnClickListener(this);
        nickNameEdit.setOnEditorActionListener(new UserProfileEditorActionListener(this));
        // One watcher serves both fields. afterTextChanged reads both boxes every time, so it does
        // not need to know which one changed.
        nickNameEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(this);
        ((RadioGroup) findViewById(R.id.user_profile_sex)).setOnCheckedChangeListener(new UserProfileGenderListener(this));
        loadProfile();
    }

    private void loadProfile() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        new AccountManager().requestBase(new UserProfileCallback(this), new UserProfile(), this, "", false, false, false, true);
    }

    /**
     * 0：加载失败，点一下重试；1：加载成功
     */
    void setLoadState(int state) {
        loadingView.setVisibility(View.GONE);
        // State 0 shows only the error view and 1 shows only the content; any other value hides
        // both.
        errorView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        contentView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 资料有改动时才能保存
     */
    void updateSaveState() {
        saveButton.setEnabled(isChanged());
    }

    private boolean isChanged() {
        // Nothing counts as changed before the profile has loaded, so save stays disabled and back
        // closes directly.
        if (profile == null || editedProfile == null) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal, but null and an empty string count as
        // different.
        return !TextUtils.equals(profile.getNickName(), editedProfile.getNickName())
                || !TextUtils.equals(profile.getEmail(), editedProfile.getEmail())
                || !TextUtils.equals(profile.getBirthday(), editedProfile.getBirthday())
                || !TextUtils.equals(profile.getGender(), editedProfile.getGender());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_profile_back:
                onBackPressed();
                break;
            case R.id.user_profile_error:
                loadProfile();
                break;
            case R.id.user_profile_save:
                save();
                break;
            case R.id.user_profile_nickname_text:
                // Swaps the label for the edit box, puts the cursor at the end of the current text
                // and opens the keyboard.
                nickNameText.setVisibility(View.GONE);
                nickNameEdit.setVisibility(View.VISIBLE);
                nickNameEdit.requestFocus();
                nickNameEdit.setSelection(nickNameEdit.getText().length());
                AppUtil.showSoftInput(this, nickNameEdit);
                break;
            case R.id.user_profile_email_text:
                emailText.setVisibility(View.GONE);
                emailEdit.setVisibility(View.VISIBLE);
                emailEdit.requestFocus();
                emailEdit.setSelection(emailEdit.getText().length());
                AppUtil.showSoftInput(this, emailEdit);
                break;
            case R.id.user_profile_birthday:
                showBirthdayPicker();
                break;
            case R.id.user_profile_avatar_layout:
                showAvatarDialog();
                break;
            default:
                break;
        }
    }

    private void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        // Defaults to 1 January 1990 when no birthday is stored; Calendar months are zero-based,
        // hence the 0.
        calendar.set(1990, 0, 1);
        String birthday = editedProfile == null ? null : editedProfile.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // Expects year-month-day with months counted from 1, so a month part of 7 becomes
            // Calendar index 6. A malformed or short value is caught before set runs, and the
            // picker keeps the 1990 default.
            String[] parts = birthday.split("-");
            try {
                calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new DatePickerDialog(this, new UserBirthdayListener(this), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 换头像：拍照或从相册选
     */
    private void showAvatarDialog() {
        View layout = View.inflate(this, R.layout.dialog_user_profile_avatar, null);
        // Declared final so the cancel listener below can dismiss the dialog.
        final BottomDialog dialog = new BottomDialog(this, layout, true, true, false);
        layout.findViewById(R.id.avatar_dialog_camera).setOnClickListener(new AvatarCameraClickListener(this, dialog));
        layout.findViewById(R.id.avatar_dialog_gallery).setOnClickListener(new PickImageClickListener(this, dialog));
        layout.findViewById(R.id.avatar_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 保存改过的资料
     */
    private void save() {
        if (editedProfile == null) {
            return;
        }
        // A nickname that is null, empty or only spaces is refused before any request, and the
        // error marker is shown.
        if (TextUtils.isEmpty(editedProfile.getNickName() == null ? null : editedProfile.getNickName().trim())) {
            nickNameError.setVisibility(View.VISIBLE);
            AppUtil.showToast("昵称不能为空", false);
            return;
        }
        UserProfileSave save = new UserProfileSave();
        // Nickname and email are trimmed before sending, while birthday and gender go as stored;
        // null values are sent as empty strings.
        save.setNickName(editedProfile.getNickName().trim());
        save.setEmail(editedProfile.getEmail() == null ? "" : editedProfile.getEmail().trim());
        save.setBirthday(editedProfile.getBirthday() == null ? "" : editedProfile.getBirthday());
        save.setGender(editedProfile.getGender() == null ? "" : editedProfile.getGender());
        // Unlike loadProfile, this call passes a progress message and true as the first flag.
        new AccountManager().requestBase(new UserProfileSaveCallback(this), save, this, "保存中...", true, false, false, false);
    }

    /**
     * 离开前的提示框里点了“保存”
     */
    void onDialogConfirm() {
        save();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Prompts only when there are unsaved changes; otherwise back finishes at once.
        if (!isSaved && isChanged()) {
            View layout = View.inflate(this, R.layout.dialog_exit_layout, null);
            BottomDialog dialog = new BottomDialog(this, layout, true, true, false);
            ((TextView) layout.findViewById(R.id.dialog_exit_layout_tv)).setText("资料已修改，是否保存？");
            Button confirm = (Button) layout.findViewById(R.id.dialog_exit_certain_btn);
            Button cancel = (Button) layout.findViewById(R.id.dialog_exit_cancel_btn);
            confirm.setText("保存");
            cancel.setText("不保存");
            // The save button runs the same save path as the page's save button, through
            // onDialogConfirm.
            confirm.setOnClickListener(new ProfileDialogConfirmListener(this, dialog));
            cancel.setOnClickListener(new DialogFinishClickListener(this, dialog));
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFileName", photoFileName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results from any request are ignored, including the crop step.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        switch (requestCode) {
            // Gallery and camera results each produce a file path, and both are handed to
            // ClipActivity below.
            case 0: // 相册
                if (data != null && data.getData() != null) {
                    path = pathOf(data.getData());
                }
                break;
            case 1: // 拍照
                // Relies on the camera having written to photoFileName inside photoDir; the
                // existence check below reports a missing file.
                path = new File(photoDir, photoFileName).getAbsolutePath();
                break;
            case REQUEST_CLIP: // 裁剪并上传完成
                if (data != null && data.getStringExtra("path") != null) {
                    // Loads from the returned file without animation, so the new avatar replaces
                    // the old one at once.
                    Glide.with(this).load(new File(data.getStringExtra("path"))).dontAnimate()
                            .placeholder(R.drawable.mine_login_icon).into(avatarImage);
                }
                // Returns here so that a crop result never starts another crop.
                return;
            default:
                return;
        }
        // Also catches a gallery item whose path could not be resolved, because pathOf then
        // returns null.
        if (path == null || !new File(path).exists()) {
            AppUtil.showToast("图片不存在，请重新选择", false);
            return;
        }
        Intent intent = new Intent(this, ClipActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_CLIP);
    }

    /**
     * 相册返回的地址换成文件路径
     */
    private String pathOf(Uri uri) {
        // A file URI already holds the path; any other URI is looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Only the first row is read. An empty or failed query returns null, which
            // onActivityResult reports as a missing image.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after the return inside the try block.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 昵称、邮箱改动后记到 editedProfile
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Text changes are ignored until editedProfile exists.
        if (editedProfile == null) {
            return;
        }
        // Both fields are copied on every change, so editedProfile always matches what is typed in
        // either box.
        editedProfile.setNickName(nickNameEdit.getText().toString());
        editedProfile.setEmail(emailEdit.getText().toString());
        updateSaveState();
    }
}
