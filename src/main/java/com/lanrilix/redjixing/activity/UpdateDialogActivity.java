/*
 * Shows an app update prompt built from the UpdateBean passed as the "bean" extra. Pressing update
 * checks permissions through UpdateDialogActivityPermissionsDispatcher, then downloads the APK
 * with FileDownloader to a fixed path. MyDownloadListener writes progress onto both update buttons
 * and launches the package installer when the download completes. A mandatory update hides the
 * default buttons, shows the force button and turns the back key into sending the app to the
 * background. The later button pauses the download by its stored id and closes the screen.
 */
package com.lanrilix.redjixing.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.BasePresenter;
import com.basic.modular.util.PathFileManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.UpdateBean;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

import permissions.dispatcher.PermissionRequest;

public class UpdateDialogActivity extends BaseActivity {

    private Button btn_update;
    private  Button btn_force_update;
    private TextView tv_wait_update;
    private TextView tv_name;
    private TextView desc;
    private UpdateBean updateBean;
    private boolean forceUpdate;
    private String url;
    /**
     * One fixed file name is used for every download. The installer intent reads the same path.
     */
    private String path = PathFileManager.getFilePathFileDownload()+"/yetan.apk";
    private LinearLayout linear_default_update;
    /**
     * Id returned when the download starts, used to pause it. It stays 0 until a download has
     * begun.
     */
    private int downloadTask;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_dialog_layout);
    }

    @Override
    protected void initView() {
        // The screen depends on the "bean" extra for its url, mandatory flag, description and
        // name.
        updateBean = (UpdateBean) getIntent().getSerializableExtra("bean");
        url = updateBean.getUrl();
        forceUpdate = updateBean.isMandatory();
        desc = findViewById(R.id.desc);
        // Lets a long description scroll inside its own text view.
        desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        desc.setText(updateBean.getVersionDescribes());
        tv_name = findViewById(R.id.tv_name);
        btn_update = findViewById(R.id.btn_update);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialogActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(UpdateDialogActivity.this);
            }
        });
        tv_wait_update = findViewById(R.id.tv_wait_update);
        tv_name.setText(updateBean.getName());

        tv_wait_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the transfer before closing, so choosing later does not keep downloading.
                FileDownloader.getImpl().pause(downloadTask);
                finish();
            }
        });

        btn_force_update = findViewById(R.id.btn_force_update);
        btn_force_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateDialogActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(UpdateDialogActivity.this);
            }
        });

        linear_default_update = findViewById(R.id.linear_default_update);

        // A mandatory update leaves only the force button visible, so there is no way to dismiss
        // the prompt.
        if(forceUpdate){
            linear_default_update.setVisibility(View.GONE);
            btn_force_update.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back on a mandatory update and moves the task to the background instead of
        // closing the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK && forceUpdate) {
                moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void permissionsAllow() {
        // Called once permissions are granted. The id returned by start is stored for the pause in
        // tv_wait_update.
        downloadTask = FileDownloader
                .getImpl().create(url)
                .setPath(path)
                .setListener(new MyDownloadListener())
                .start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UpdateDialogActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void permissionsShow(PermissionRequest request) {
        request.proceed();
    }

    void permissionDenied() {
        showToast("权限被拒绝");
    }

    void permissionNotAsked() {
        showToast("请前往设置中开启权限");
    }

    @Override
    protected void intData() {

    }

    @Override
    public void bindEvent() {

    }

    @Override
    protected BasePresenter getMyPresenter() {
        // This screen has no presenter.
        return null;
    }


    private class MyDownloadListener extends FileDownloadSampleListener {
        @Override
        protected void completed(BaseDownloadTask task) {
             btn_update.setText("已下载100%");
             btn_force_update.setText("已下载100%");
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N, file URIs cannot be shared with other apps, so the installer gets a
            // FileProvider content URI with read access. The authority must match the provider
            // declared in the manifest.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(UpdateDialogActivity.this, "com.lanrilix.redjixing.fileProvider", file);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            // The cast to double avoids integer division, which would round to 0. For example,
            // 512000 of 1024000 bytes gives 50.
            int downloadProgress = (int) (((double) soFarBytes/totalBytes) * 100);
            btn_update.setText("已下载"+downloadProgress+"%");
            btn_force_update.setText("已下载"+downloadProgress+"%");
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Reached after tv_wait_update pauses the task.
            showToast("已暂停下载");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            showToast("下载错误");
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
        }
    }


}
