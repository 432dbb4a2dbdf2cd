/*
 * Shows the after-sales manual PDF and downloads it when needed. initData resolves the local file
 * from the "pdf_name" extra and loads the stored OtherInfo record. initView relies on both. If the
 * static isDownloading flag is set it only shows the loading dialog. Otherwise it starts a
 * download or shows the local file, depending on the record's update and finished flags and on
 * whether the file exists. downloadManual marks the record pending, stores it and starts an HTTP
 * GET handled by PdfDownloadCallback. onDownloadSuccess and onDownloadFailed update the record,
 * clear the flag and close the dialog. A receiver for the two download actions lives from initView
 * to onDestroy.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.core.util.StorageDirs;
import com.classic.core.util.ToastUtils;
import com.classic.okhttp.base.HttpClient;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.dao.OtherInfoDao;
import com.norsavik.android.balancecar.model.OtherInfo;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.calnotra.qysw.uikit.ui.dialog.LoadingDialog;

import java.io.File;

public class PDFReadingActivity extends TActivity{
    private static final String TAG = PDFReadingActivity.class.getSimpleName();
    private LinearLayout backLayout;
    private TextView titleView;
    private PDFView pdfView;
    private ImageView previousButton;
    private ImageView nextButton;
    private View bottomBar;
    private File localPdfFile;
    private String pdfName;
    /**
     * A null activity is ignored; the "pdf_name" extra is required, since initData finishes the
     * screen without it.
     */
    public static void start(Activity activity, String pdfName){
        if(activity != null){
            Intent intent = new Intent(activity, PDFReadingActivity.class);
            intent.putExtra("pdf_name", pdfName);
            activity.startActivity(intent);
        }
    }

    /**
     * 下载失败
     */
    final void onDownloadFailed() {
        ToastUtils.show(context, "下载失败");
        dismissLoadingDialog();
        // Clearing the flag lets the next initView start a fresh download instead of only showing
        // the dialog.
        isDownloading = false;
    }

    /**
     * 下载完成，保存状态并显示文件
     * @param file
     */
    final void onDownloadSuccess(File file) {
        // The record is marked finished and up to date, then cached in SessionState. deleteAll
        // before insert leaves this single row as the table's only row.
        manualRecord.setUmIsDownloadFinish(true);
        manualRecord.setUmIsUpdate(false);
        SessionState.setOtherInfo(manualRecord);
        otherInfoDao.deleteAll();
        otherInfoDao.insert(manualRecord);
        // The flag is cleared before showing the file, so a later initView will not just show the
        // dialog again.
        isDownloading = false;
        showPdf(file);
        dismissLoadingDialog();
    }

    /**
     * 显示PDF文件
     * @param pdfFile
     */
    final void showPdf(File pdfFile){
        // Load errors are printed rather than thrown, so a bad file leaves an empty viewer instead
        // of crashing.
        try {
            pdfView.fromFile(pdfFile)
                    .enableSwipe(true)
                    .showMinimap(false)
                    .defaultPage(currentPage)
                    .onPageChange(pageChangeListener)
                    .load();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private void showLoadingDialog() {
        // The dialog is created once and reused on later calls; touches outside it do not close
        // it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, "正在下载，请稍等");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }


    final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    LoadingDialog loadingDialog;
    TextView pageTotalView;
    /**
     * These are package-private, so other classes in this package can read and change them;
     * currentPage starts at 0 and is the page showPdf opens on.
     */
    int currentPage = 0;
    int pageCount = 0;
    OtherInfo manualRecord;
    OtherInfoDao otherInfoDao;

    @Override
    public final void initData() {
        super.initData();
        // getExtras is null when the activity was started without any extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || !bundle.containsKey("pdf_name")) {
            finish();
            return;
        }
        pdfName = bundle.getString("pdf_name");
        // For example, with pdfName "a.pdf" the path is the books directory plus "/a.pdf";
        // localPdfFile stays null when that file does not exist.
        String path = StorageDirs.getBooksPath()+"/"+pdfName;
        if (TextUtils.isEmpty(path) || !new File(path).exists()){
            localPdfFile = null;
        }else{
            localPdfFile = new File(path);
        }

        otherInfoDao = CarApplication.getDaoSession().otherInfoDao;
        // This needs at least one stored row; an empty table makes get(0) throw
        // IndexOutOfBoundsException.
        manualRecord = otherInfoDao.loadAll().get(0);
    }

    @Override
    public final void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.page_previous: {
                int page = currentPage;
                // On page 0 nothing happens.
                if (page > 0) {
                    page -= 1;
                    pdfView.jumpTo(page);
                }
                break;
            }
            case R.id.page_next: {
                int page = currentPage;
                if (page < pdfView.getPageCount()) {
                    page += 1;
                    pdfView.jumpTo(page);
                }
                break;
            }
            case R.id.common_title_new_back_llay:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void initView() {
        super.initView();
        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        titleView = (TextView) findViewById(R.id.common_title_new_title);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        titleView.setText(getString(R.string.product_intro_souhou));
        pdfView = (PDFView) findViewById(R.id.pdfview);
        previousButton = (ImageView) findViewById(R.id.page_previous);
        pageTotalView = (TextView) findViewById(R.id.page_current_total);
        nextButton = (ImageView) findViewById(R.id.page_next);
        bottomBar = findViewById(R.id.read_bottom_rl);
        bottomBar.setVisibility(View.VISIBLE);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The flag is static, so it outlives this instance; a recreated screen shows the dialog
        // instead of starting a second download.
        if (isDownloading){
            showLoadingDialog();
        }else{
            /*需要更新或未下载完成时重新下载*/
            if (manualRecord.getUmIsUpdate() || !manualRecord.getUmIsDownloadFinish()) {
                downloadManual();
            }else{
                if(localPdfFile != null){
                    showPdf(localPdfFile);
                }else {
                    downloadManual();
                }
            }
        }

        // The receiver listens for the download actions defined at the bottom of the class.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(downloadFinishAction);
        intentFilter.addAction(downloadFailedAction);
        // This registration pairs with the unregisterReceiver call in onDestroy.
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_pdf_read;
    }

    /**
     * 下载说明书文件
     */
    void downloadManual() {
        // The record is marked unfinished and pending before the request, so if the download never
        // completes the next visit downloads again.
        manualRecord.setUmIsDownloadFinish(false);
        manualRecord.setUmIsUpdate(true);
        SessionState.setOtherInfo(manualRecord);
        otherInfoDao.deleteAll();
        otherInfoDao.insert(manualRecord);

        showLoadingDialog();
        // The URL comes from the record just stored in SessionState.
        String url = SessionState.getOtherInfo().getUseManual();
        final String folderPath = StorageDirs.getBooksPath();
        // The download is always saved as shouhou.pdf in the books folder, whatever pdfName is.
        final String filename = "shouhou.pdf";
        //下载文件到本地目录
        HttpClient.get()
            .url(url)
            .tag(context)
            .build()
            .execute(new PdfDownloadCallback(this, folderPath, filename));
    }

    /**
     * Built at construction with this activity, before showPdf can pass it to the viewer.
     */
    private OnPageChangeListener pageChangeListener = new PdfPageChangeListener(this);

    @Override
    protected void onPause() {
        super.onPause();
        // Only the dialog is closed on pause; isDownloading is left as it is.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initView goes with the screen.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    /**
     * These are static, so every instance and other classes in this package share one copy.
     */
    static File sTempFile;
    static boolean isDownloading = false;
    /**
     * Broadcasts with these two action strings reach downloadReceiver while the screen is
     * registered.
     */
    static String downloadFinishAction = "file_download_finish";
    static String downloadFailedAction = "file_download_failed";

    /**
     * The receiver is built with this activity.
     */
    private BroadcastReceiver downloadReceiver = new PdfReceiver(this);
}
