/*
 * Opens an attachment passed in the launching intent, downloading it first when no non-empty local
 * copy exists. onCreate derives the local path from the attachment's ID and name, then asks for
 * storage permission. Once permission is granted, an existing file goes straight to a viewer
 * intent; otherwise it is fetched with a hand-built query URL and written to disk on a background
 * task. Progress callbacks update the bar on the UI thread and open the file when the last byte
 * arrives. The isDownloading flag links the writer to the back button, which deletes a partial
 * file so it is not later taken for a complete one.
 */
package com.veltedex.activities.more.etkm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.HttpCallBackDownload;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.model.shared.Accessory;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.FileUtils;
import com.veltedex.utils.shared.IntentUtils;
import com.veltedex.utils.shared.MyUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Use to download and open attachment
 */
public class AttachmentDetailActivity extends BaseActivity {

    private TextView openAttachementInfo;
    private TextView progressValue;
    private Accessory mAccessory;
    private LinearLayout loadingView;
    private LinearLayout infoView;
    private ProgressBar progressBar;
    private String filePath;
    private File file;
    /**
     * Set true on every progress tick and cleared in openFile; while it is true, leaving through
     * the back button deletes the file on disk.
     */
    private boolean isDownloading;

    /**
     * Resets the screen to its loading state and removes the info view's click listener before
     * asking for storage permission. If permission is denied but can still be asked again, nothing
     * else happens and the loading view stays up.
     */
    private void downLoadOrOpenAttachment() {
        setSuccess();
        loadingView.setVisibility(View.VISIBLE);
        infoView.setVisibility(View.GONE);
        infoView.setOnClickListener(null);
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Any non-empty file at the computed path counts as already downloaded,
                        // which is why an interrupted download is deleted on back.
                        if (file.exists() && file.length() > 0) {
                            openFile(file);
                        } else {
                            downloadFile();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(AttachmentDetailActivity.this, permissions)) {
                            showSettingDialog(AttachmentDetailActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    private void downloadFile() {
        Map<String, Object> uploadParams = Constant.queryMap(getmUser(), "download");
        uploadParams.put("documentID", mAccessory.getId() + "");
        uploadParams.put("docType", getIntent().getIntExtra("docType", 0) + "");
        // The query string is built by appending key=value& for each entry and then dropping the
        // last character. For example, documentID=42 and docType=0 become documentID=42&docType=0,
        // alongside whatever queryMap supplied, in the map's iteration order. The map always holds
        // at least the two entries added here, so the trim never runs on an empty string.
        String url = URL_PATH + "?";
        String paramsString = "";
        for (Map.Entry<String, Object> uploadParam : uploadParams.entrySet()) {
            paramsString += uploadParam.getKey().toString() + "=" + uploadParam.getValue().toString() + "&";
        }
        paramsString = paramsString.substring(0, paramsString.length() - 1);
        url = url + paramsString;
        GlobalAPI.download(url, new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A missing body, or one reporting zero length, shows the not-found message. An
                // unknown length (-1) still goes on to the writer.
                if (response.body() == null || response.body().contentLength() == 0) {
                    infoView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    openAttachementInfo.setText(R.string.file_not_found);
                } else {
                    // pass a typed array so doInBackground can cast it back to Response[]
                    new downAsyncTask().execute(new Response[]{response});
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the error view is shown; its retry starts over.
                t.printStackTrace();
                setNetworkError();
            }
        });
    }

    @Override
    public void reload() {
        downLoadOrOpenAttachment();
    }

    private void initView() {
        mAccessory = (Accessory) getIntent().getSerializableExtra("attachment");
        // The ID prefix keeps same-named attachments apart, and only the last path segment of the
        // name is used: ID 42 with the name docs/plan.pdf gives 42_plan.pdf.
        String fileName = mAccessory.getId() + "_" + new File(String.valueOf(mAccessory.getName())).getName();
        this.filePath = MyUtils.getFileSaveDir(AttachmentDetailActivity.this) + fileName;
        this.setTitle(mAccessory.getName());
        loadingView = (LinearLayout) findViewById(R.id.ll_loading_view);
        infoView = (LinearLayout) findViewById(R.id.ll_can_not_open_view);
        progressValue = (TextView) findViewById(R.id.tv_attachment_download_progress_value);
        progressBar = (ProgressBar) findViewById(R.id.tv_attachment_download_progressbar);
        openAttachementInfo = (TextView) findViewById(R.id.tv_open_attachment_info);
        file = new File(filePath);
    }

    /**
     * Clears the downloading flag first, so a file being opened is no longer deleted on back. If
     * no viewer intent comes back, or starting it throws, the exception is swallowed and the
     * can-not-open message is shown. On success this screen finishes.
     */
    private void openFile(File file) {
        isDownloading = false;
        Intent openFile = IntentUtils.openFile(this, file.getPath());
        if (openFile != null) {
            try {
                startActivity(openFile);
                finish();
                return;
            } catch (Exception e) {
            }
        }
        infoView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        openAttachementInfo.setText(R.string.document_can_not_open);
    }

    public void initListener() {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a file written during this visit is removed. A copy opened straight from
                // disk is kept, because isDownloading stays false for it.
                if (isDownloading && file.exists()) {
                    file.delete();
                }
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_attachment_detail);
        ButterKnife.bind(this);
        initView();
        initListener();
        downLoadOrOpenAttachment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    /**
     * Raw AsyncTask: the Response array passed to execute arrives as Object[] and is cast back.
     * The task's own result is always null, since writing and opening are driven by callbacks.
     */
    private class downAsyncTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return writeToFile((Response<ResponseBody>[]) params);
        }

        protected String writeToFile(Response<ResponseBody>... responseBody) {
            FileUtils.writeFile2Disk(responseBody[0], AttachmentDetailActivity.this.file, new HttpCallBackDownload() {
                @Override
                public void onLoading(final long currentBytes, final long totalBytes) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Byte counts are narrowed to int for the ProgressBar, while the label
                            // uses the full long values; for example, 512 of 2048 bytes shows
                            // 25.00%.
                            progressBar.setMax((int) totalBytes);
                            progressBar.setProgress((int) currentBytes);
                            String fractionDigitsString = String.format("%.2f", Double.valueOf((currentBytes * 100.0) / totalBytes)) + "%";
                            progressValue.setText(fractionDigitsString);
                            isDownloading = true;
                            // The file is opened from the progress callback once every byte has
                            // arrived, not from onPostExecute, unless the user has left the screen.
                            if (currentBytes == totalBytes && !isFinishing()) {
                                openFile(file);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Throwable t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A write failure shows the network error view, whose retry runs
                            // reload and starts again from the permission request.
                            setNetworkError();
                        }
                    });
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        /**
         * Only calls the base onPostExecute; nothing further is done with the null result.
         */
        protected void handleResult(String result) {
            super.onPostExecute(result);
        }
    }
}
