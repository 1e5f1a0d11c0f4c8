/*
 * Hosts the two screens of an Excel feature in one activity: a loading list shown at start, and an
 * import screen opened for a chosen file path. onCreate builds the title and attaches the loading
 * fragment, then reads three optional extras from the launch intent that are later handed to each
 * import presenter. The fragments call back through startImportFragment and startLoadingFragment,
 * which set the title and swap fragments with switchFragment, recording the visible one in
 * curFragment. A file sent to the activity arrives in onNewIntent, where it is size-checked and
 * its path saved on a background thread, after which the loading fragment is asked to reload. Back
 * navigation depends on which fragment curFragment holds.
 */
package com.melrerel.template.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrerel.base.BaseActivity;
import com.melrerel.base.utils.MLog;
import com.melrerel.base.utils.SpUtils;
import com.melrerel.base.widgets.CommonTitleBar;
import com.melrerel.base.widgets.ConfirmDialog;
import com.melrerel.template.R;
import com.melrerel.template.fragment.ExcelImportFragment;
import com.melrerel.template.fragment.ExcelImportPresenter;
import com.melrerel.template.fragment.ExcelLoadingFragment;
import com.melrerel.template.fragment.ExeclRepository;
import com.melrerel.template.utils.FileUtils;
import com.melrerel.template.utils.VerifyTools;

import java.io.File;

/**
 * excel表格的页面，分为导入、加载
 */
public class ExcelActivity extends BaseActivity implements ExcelImportFragment.OnFragmentInteractionListener,
        ExcelLoadingFragment.OnFragmentInteractionListener {

    /**
     * Set on every swap and read by onBackPressed to choose between leaving the activity and
     * asking before abandoning the import.
     */
    private Fragment curFragment;//当前的fragment
    public static final String IntentExtra = "_extra";//接收的intent的附加信息
    public static final String IntentExtraInt = "_extraint";//接收的intent的附加个int
    public static final String IntentExtraLong = "_extralong";//接收的intent的附加信息long
    private String intentExtra;//Intent传递的信息
    private int intentExtraInt;
    /**
     * Boxed from the primitive getLongExtra result, so it holds -1 rather than null when the extra
     * is absent.
     */
    private Long intentExtraLong;
    /**
     * Limit in bytes: 300 * 1024 = 307200, so a 400 KB file (409600 bytes) is rejected while a 300
     * KB file passes.
     */
    private static final int FILE_MAX_SIZE=300 * 1024;//最⼤导⼊ 的表格文件⼤⼩
    private ExcelImportFragment importFragment;
    private ExcelLoadingFragment loadingFragment;
    /**
     * One repository for the activity's lifetime, passed into each new import presenter.
     */
    private ExeclRepository mRepository;
    private CommonTitleBar mTitleBar;//标题栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_execl);
        // The title bar and loading fragment are set up before the extras are read; neither setup
        // step uses them.
        this.initTitle();
        this.initView();

        this.intentExtra = this.getIntent().getStringExtra(IntentExtra);
        // -1 is the fallback when the int or long extra is missing, while a missing string extra
        // leaves intentExtra null.
        this.intentExtraInt = this.getIntent().getIntExtra(IntentExtraInt,-1);
        this.intentExtraLong = this.getIntent().getLongExtra(IntentExtraLong,-1);
        this.mRepository=new ExeclRepository();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Only the data URI is used; an intent without one changes nothing.
        final Uri uri = intent.getData();
        if (VerifyTools.get().isNull(uri)) {
            return;
        }
        // Path resolution, the file size check and the preference write all run off the main
        // thread.
        new Thread(()->{
            String path = FileUtils.getWeixinFilePath(uri);
            // A null or empty path skips saving, but the loading fragment is still asked to reload
            // below.
            if (!VerifyTools.get().isNullOrEmpty(path)) {
                File file=new File(path);
                if(file.exists()){//计算上传文件的大小，判断是否可以上传
                    long length = file.length();
                    double fileOrFilesSize = length /(double) 1024;
                    MLog.d(this.getMTag() , "excel file size = " + fileOrFilesSize + "kb");
                    // Compared in bytes against FILE_MAX_SIZE; the kb figure above is only for the
                    // log. An oversized file returns before its path is saved or the list is
                    // reloaded.
                    if(length> FILE_MAX_SIZE){
                        this.toast(com.melrerel.base.R.string.toast_file_not_exceed);
                        return;
                    }
                }
                // Reached for files within the limit and also when nothing exists at the path,
                // because the size check only runs for existing files.
                final SpUtils spUtils = new SpUtils(this);
                spUtils.saveFilePaths(path);
            }
            // Asks the loading fragment to reload its files once the save has been done.
            if(!VerifyTools.get().isNull(this.loadingFragment)){
                this.loadingFragment.loadExcelFiles();
            }
        }).start();
    }

    void initTitle() {
        this.mTitleBar = findViewById(R.id.title);
        mTitleBar.setTitle(getString(com.melrerel.base.R.string.title_excel));
    }
    void initView(){
        this.attachLoadingFragment();
    }

    /**
     * The loading fragment is resolved once: it is reused if already held, otherwise looked up in
     * the execl_loading container, otherwise created. Only a newly created instance gets this
     * activity as its listener.
     */
    void attachLoadingFragment() {
        if (this.loadingFragment == null) {
            this.loadingFragment = (ExcelLoadingFragment) this.getSupportFragmentManager().findFragmentById(R.id.execl_loading);
            if (this.loadingFragment == null) {
                this.loadingFragment = ExcelLoadingFragment.newInstance();
                this.loadingFragment.mListener = this;
            }
        }
        if (this.loadingFragment != null) {
            // importFragment is null until the first import, so on the first call switchFragment
            // only adds or shows the loading fragment.
            switchFragment(this.getSupportFragmentManager(), R.id.execl_loading, importFragment, loadingFragment);
            this.curFragment = this.loadingFragment;
        }
    }

    /**
     * 加载指定的fragment到container中
     *
     * @param fragmentManager
     * @param containerId
     * @param hideFragment
     * @param showFragment
     */
    public static void switchFragment(FragmentManager fragmentManager, int containerId, Fragment hideFragment, Fragment showFragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // showFragment must be non-null. A fragment not yet added is added into containerId, and
        // one already added is only shown, so switching back and forth never adds it twice. Each
        // branch commits its own transaction.
        if (!showFragment.isAdded()) {
            if (hideFragment != null) {
                fragmentTransaction.hide(hideFragment).add(containerId, showFragment).commit();
            } else {
                fragmentTransaction.add(containerId, showFragment).commit();
            }
        } else {
            if (hideFragment != null) {
                fragmentTransaction.hide(hideFragment).show(showFragment).commit();
            } else {
                fragmentTransaction.show(showFragment).commit();
            }
        }
    }

    /**
     * One import fragment is reused. Each call builds a new presenter for the given path. That
     * presenter is not kept here, and the next lines reach it through
     * importFragment.getPresenter().
     */
    void attachImportFragment(String filePath) {
        if (this.importFragment == null) {
            this.importFragment = new ExcelImportFragment();
        }
        new ExcelImportPresenter(filePath, this.mRepository, this.importFragment);
        // The launch intent's extras go to every new presenter, so each import sees the same
        // values.
        this.importFragment.getPresenter().setIntentExtra(this.intentExtra,this.intentExtraInt,this.intentExtraLong);
        // A fragment whose view already exists does not pass onCreateView again, so the new presenter starts here.
        if (this.importFragment.getView() != null) this.importFragment.getPresenter().start();
        // Hides the loading fragment and places the import fragment in its own execl_import
        // container.
        switchFragment(this.getSupportFragmentManager(), R.id.execl_import, this.loadingFragment, this.importFragment);
        this.curFragment = this.importFragment;
    }

    @Override
    public void startLoadingFragment() {
        this.mTitleBar.setTitle(getString(com.melrerel.base.R.string.title_excel));
        this.attachLoadingFragment();
    }

    @Override
    public void startImportFragment(String filePath) {
        this.mTitleBar.setTitle(getString(com.melrerel.base.R.string.title_excel_import));
        this.attachImportFragment(filePath);
    }
    @Override
    public void onBackPressed() {
        // On the loading screen, back works as normal. On the import screen a confirm dialog asks
        // first. Any other curFragment value, including null, leaves the press unhandled.
        if (this.curFragment instanceof ExcelLoadingFragment) {
            super.onBackPressed();
        } else if (this.curFragment instanceof ExcelImportFragment) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this.getMContext(), null, this.getString(com.melrerel.base.R.string.dialog_excel_title), (ConfirmDialog.SimpleOnClickListener) view -> {
                // The give-up button switches back to the loading fragment and restores its title.
                this.startLoadingFragment();
                return false;
            });
            confirmDialog.setOkButtonText(this.getString(com.melrerel.base.R.string.dialog_excel_button_give_up));
            confirmDialog.setCancelButtonText(this.getString(com.melrerel.base.R.string.dialog_excel_button_go_on));
            confirmDialog.setAction(false);
            confirmDialog.show();
        }
    }
}
