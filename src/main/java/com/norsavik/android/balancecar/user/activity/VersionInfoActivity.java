/*
 * Shows the newest client version and offers an update. Each onResume asks the server for client
 * info, and VersionCheckCallback fills the version views, stores versionInfo and updateUrl and
 * reveals the update button. Clicking that button compares the server version with the installed
 * one, then either shows a toast or shows a dialog whose confirm opens updateUrl. initView also
 * prepares a TaskManager with a download folder. onDestroy removes a recorded download task, its
 * chunk files and its database rows when downloadTaskId is nonzero.
 */
package com.norsavik.android.balancecar.user.activity;

import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.core.download.db.model.ChunkInfo;
import com.classic.core.download.db.model.TaskInfo;
import com.classic.core.download.file.FileUtils;
import com.classic.core.download.file.QuoteUtils;
import com.classic.core.download.inject.Dependency;
import com.classic.core.download.inject.DependencyContainer;
import com.classic.core.download.manager.TaskManager;
import com.classic.core.util.AppUtils;
import com.classic.core.util.StorageDirs;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.api.JsonCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.model.ClientInfo;
import com.norsavik.android.balancecar.util.UiUtils;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;

import java.io.File;

public class VersionInfoActivity extends TActivity implements Dependency {

    private static final String LOG_TAG = VersionInfoActivity.class.getSimpleName() + "-xyz";
    private TextView titleView;
    private LinearLayout backLayout;
    /**
     * Hidden in initView, made visible only when a version check returns info, and hidden again on
     * result code 110.
     */
    TextView rightTextView;
    TextView versionNumView;
    TextView versionContentView;
    /**
     * Built at field initialisation, so it exists before onResume first uses it.
     */
    private JsonCallback versionCheckCallback = new VersionCheckCallback(this);
    private TaskManager downloader;
    /**
     * Zero means no task; onDestroy cleans up only when this is nonzero.
     */
    private int downloadTaskId;
    /**
     * Null until a version check succeeds; clicks on the update button do nothing while it is
     * null.
     */
    ClientInfo versionInfo;
    String updateUrl;
    private TipDialog updateDialog;

    @Override
    public final void initData() {
        super.initData();
    }

    @Override
    public final void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.common_title_new_title);
        titleView.setText(R.string.version_new_version_intro);
        rightTextView = (TextView) findViewById(R.id.common_title_new_right_text);
        rightTextView.setText(R.string.version_update_soft);
        rightTextView.setOnClickListener(this);
        rightTextView.setVisibility(View.GONE);
        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        versionNumView = (TextView) findViewById(R.id.ver_num);
        versionContentView = (TextView) findViewById(R.id.ver_content);
        downloader = new TaskManager(this.getApplicationContext());
        // The apk folder is created if missing so downloads have a directory to write to.
        File downloadDir = new File(StorageDirs.getApkPath());
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        // DEFAULT_TAG and taskCounter are static, so these assignments affect every TaskManager in
        // the process, not only this one.
        TaskManager.DEFAULT_TAG = downloadDir.getPath();
        TaskManager.taskCounter = 2;
        // The container wraps this activity, which implements Dependency.
        downloader.container = new DependencyContainer(this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_versioninfo;
    }

    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);

        switch (v.getId()) {
            case R.id.common_title_new_back_llay:
                finish();
                break;
            case R.id.common_title_new_right_text:
                if (versionInfo != null) {
                    // Equal, non-empty versions only show a toast: server 1.2.0 against installed
                    // 1.2.0 toasts, while server 1.3.0 opens the dialog. An empty server version
                    // falls through to the dialog even when it matches.
                    if (versionInfo.getClientVersion().equals(AppUtils.getVersionName(context))) {
                        if (versionInfo.getClientVersion().length() > 0) {
                            UiUtils.showToast(this, getString(R.string.version_no_new_version));
                            break;
                        }
                    }
                    // The dialog is built once and reused on later clicks.
                    if (updateDialog == null) {
                        updateDialog = new TipDialog(context);
                        updateDialog.setMessage(getString(R.string.version_is_update));
                        updateDialog.setCanceledOnTouchOutside(false);
                        updateDialog.clickListener = new UpdateConfirmListener(this);
                    }
                    updateDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloader != null && downloadTaskId != 0) {
            // Remove the unfinished download task together with its chunk files and records
            Cursor cursor = downloader.databaseHolder.database.rawQuery(
                    "SELECT * FROM tasks WHERE id=" + QuoteUtils.quote(downloadTaskId), null);
            // Fields are copied only when the query returns a row; the url check below gates all
            // deletions.
            TaskInfo task = new TaskInfo();
            if (cursor.moveToFirst()) {
                task.id = cursor.getInt(cursor.getColumnIndex("id"));
                task.name = cursor.getString(cursor.getColumnIndex("name"));
                task.size = cursor.getLong(cursor.getColumnIndex("size"));
                task.state = cursor.getInt(cursor.getColumnIndex("state"));
                task.url = cursor.getString(cursor.getColumnIndex("url"));
                task.percent = cursor.getInt(cursor.getColumnIndex("percent"));
                task.chunkCount = cursor.getInt(cursor.getColumnIndex("chunks"));
                task.notify = cursor.getInt(cursor.getColumnIndex("notify")) > 0;
                task.resumable = cursor.getInt(cursor.getColumnIndex("resumable")) > 0;
                task.saveAddress = cursor.getString(cursor.getColumnIndex("save_address"));
                task.extension = cursor.getString(cursor.getColumnIndex("extension"));
                task.priority = cursor.getInt(cursor.getColumnIndex("priority")) > 0;
            }
            cursor.close();
            if (task.url != null) {
                // Each chunk's file, named by its id inside saveAddress, is deleted before its
                // row, and all chunks are removed before the task row.
                for (ChunkInfo chunk : downloader.chunkDao.queryChunks(task.id)) {
                    FileUtils.delete(task.saveAddress, String.valueOf(chunk.id));
                    downloader.chunkDao.database.delete("chunks", "id=" + QuoteUtils.quote(chunk.id), null);
                }
                String fileName = task.name + "." + task.extension;
                // Only a non-empty assembled file name.extension is deleted; for name app and
                // extension apk, that is app.apk in saveAddress.
                if (new File(FileUtils.join(task.saveAddress, fileName)).length() > 0L) {
                    FileUtils.delete(task.saveAddress, task.name + "." + task.extension);
                }
                downloader.databaseHolder.database.delete("tasks", "id=" + QuoteUtils.quote(task.id), null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the version info is refreshed when the user comes back, for
        // example from the browser opened by the update dialog.
        ServerApi.getClientInfo(this, versionCheckCallback);
    }
}
