/*
 * Collects feedback text, an optional contact and optional pictures, then sends them to the
 * account feedback endpoint. Pictures are picked through ACTION_GET_CONTENT and kept in
 * PictureAdapter behind a Uri.EMPTY placeholder. Submitting needs non-blank content. It then
 * disables the button, shows loading, copies each picked picture into the cache directory on a
 * pool thread and uploads those files. Only after the upload does it post the feedback with the
 * returned image URLs. The network result is handled on the main thread, which hides loading,
 * re-enables the button, and either finishes on success or shows a failure toast.
 */
package com.obraren.callshow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.PictureAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CommonActionBar;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.ApkFileUtils;
import unnamed.MainThreadHandler;
import unnamed.StatusBarHelper;

/**
 * 意见反馈：内容、联系方式、图片，图片先上传再提交反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used in this class only as the counter's denominator.
     */
    public static final int MAX_LENGTH = 200;
    /**
     * Request code that ties the image picker's result back to onActivityResult.
     */
    public static final int REQUEST_PICK_PICTURE = 1;

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.tv_length)
    public TextView mTvLength;
    @BindView(R.id.edt_content)
    public EditText mEdtContent;
    @BindView(R.id.edt_contact)
    public EditText mEdtContact;
    @BindView(R.id.rcy_pic)
    public RecyclerView mRcyPic;
    @BindView(R.id.tv_submit)
    public TextView mTvSubmit;

    public PictureAdapter pictureAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarHelper.setLightStatusBar(this, true);
        mActionBar.setTitle("意见反馈");
        mActionBar.setBackButtonOnClickListener(this);

        mTvLength.setText("0/" + MAX_LENGTH);
        mEdtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter uses the raw length, spaces included, while submit trims before
                // checking.
                mTvLength.setText(s.length() + "/" + MAX_LENGTH);
            }
        });

        // 列表最后一项是"添加图片"，用Uri.EMPTY占位
        pictureAdapter = new PictureAdapter(this);
        pictureAdapter.addPicture(Uri.EMPTY);
        // Every click on the add item opens the same picker, limited to images by the type.
        pictureAdapter.setClickListener(() -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_PICTURE);
        });
        mRcyPic.setLayoutManager(new GridLayoutManager(this, 4));
        mRcyPic.setAdapter(pictureAdapter);

        mTvSubmit.setOnClickListener(this);
        AnalyticsTracker.trackAppViewScreen("反馈", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri adds nothing, so the grid only grows by real
        // pictures.
        if (requestCode == REQUEST_PICK_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            pictureAdapter.addPicture(data.getData());
        }
    }

    @Override
    public void onClick(View v) {
        // The back view id belongs to the action bar, whose back listener is this activity.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            submit();
        }
    }

    private void submit() {
        // Content made only of whitespace trims to empty and is refused before anything is
        // disabled or uploaded.
        String content = mEdtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String contact = mEdtContact.getText().toString().trim();
        // The button stays disabled until the request's result comes back, so repeat taps cannot
        // submit meanwhile.
        mTvSubmit.setEnabled(false);
        showLoading();
        // Copying the list lets the placeholder be removed without changing the adapter's own
        // list; remove drops the first Uri.EMPTY found.
        List<Uri> uris = new ArrayList<>(pictureAdapter.getPictureUris());
        uris.remove(Uri.EMPTY);
        // 选中的图片先复制到缓存目录，上传需要文件路径
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                // Files are named by position, so each submit overwrites the previous
                // feedback_0.jpg, feedback_1.jpg and so on.
                File file = new File(getCacheDir(), "feedback_" + i + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(uris.get(i))) {
                    // A picture that cannot be opened or written is skipped, so paths can be
                    // shorter than uris. With three picks and one failing, two paths are uploaded.
                    if (in != null && ApkFileUtils.writeFile(file, in)) {
                        paths.add(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty upload result becomes an empty list, so the feedback is still sent, just
            // without images.
            RequestUtil.uploadImages(paths, urls -> sendFeedback(content, contact, urls.orElse(new ArrayList<>())));
        });
        AnalyticsTracker.trackClick("反馈", "提交", "");
    }

    private void sendFeedback(String content, String contact, List<String> imageUrls) {
        // The params fill the POST body, with imgUrls passed as the list itself.
        RequestUtil.requestPost("/callshow-account/api/user/feedback", BaseModel.class, params -> {
            params.put("content", content);
            params.put("contact", contact);
            params.put("imgUrls", imageUrls);
        }, result -> MainThreadHandler.post(() -> {
            hideLoading();
            mTvSubmit.setEnabled(true);
            BaseModel model = result.orElse(null);
            // A missing result and a model reporting failure both show the failure toast and keep
            // the screen open for another try.
            if (model != null && !model.isFailure()) {
                Toast.makeText(this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
