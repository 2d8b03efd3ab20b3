/*
 * Settings screen that shows the signed-in user's avatar and name and offers about, feedback,
 * logout and app update. When the view is created, it loads the avatar with Glide and starts a
 * background version check. That check posts a code to the handler, which rewrites the version
 * label. The label text then acts as the flag that decides whether tapping it offers an upgrade.
 * Accepting downloads the package on a worker thread using the shared entity, and the installer is
 * launched only if the downloaded archive has the same package name and signatures as the
 * installed app.
 */
package com.jalnorio.college.teacher.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.AboutSettingActivity;
import com.jalnorio.college.teacher.activity.LoginActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.UpgradeEntity;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.Const;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.HttpAgent;
import com.jalnorio.college.teacher.utils.StringUtil;
import com.jalnorio.college.teacher.view.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Properties;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @FileName SettingFragment
 */
public class SettingFragment extends BaseFragment {


    @Bind(R.id.head_image)
    RoundedImageView headImage;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.versions)
    TextView versions;
    private MainActivity mainActivity;
    /**
     * Replaced by the version-check thread and read later by downLoadApk; if the check failed it
     * holds only the current version name.
     */
    private UpgradeEntity entity;

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Requires a MainActivity host; any other host makes this cast throw.
        mainActivity = (MainActivity) getActivity();
        setOnClickListener(R.id.about_us, R.id.feedback,R.id.log_out,R.id.versions);
        UserInfo user = MyApplication.getUser_2();
        // With no user, neither the avatar nor the name is set and the layout defaults stay.
        if (user != null) {
            String resoure = user.getPhotoUrl();
            if (StringUtil.isNotEmpty(resoure)) {
                try {
                    // The photo path is URL-encoded as UTF-8 so characters such as '/' or spaces
                    // stay inside the single path parameter. If loading fails, Glide shows
                    // default_user4 instead.
                    String url = "http://storage.example/api/downloadbyte?token=" + user.getCloudAccountToken() + "&path=" + URLEncoder.encode(resoure, "utf-8");
                    Glide.with(this)
                            .load(url)
                            .error(R.drawable.default_user4)
                            .into(headImage);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            userName.setText(user.getRealName());
        }
        // A fresh check starts every time the view is created.
        updateVersion();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Versions becomes null here, which is why the handler checks it before writing, since the
        // check thread may post later.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id){
            case R.id.about_us:
                PackageInfo packInfo = HttpAgent.getVerCode(mainActivity);
                String versionName = packInfo.versionName;
                Intent intent = new Intent(mainActivity, AboutSettingActivity.class);
                // About and feedback open the same activity and differ only in the "key" extra;
                // only about also passes the version name.
                intent.putExtra("key","about_us");
                intent.putExtra("version",versionName);
                startActivity(intent);
                break;
            case R.id.versions:
                // The label only reads this text after the handler received code 0, so tapping it
                // in any other state does nothing.
                if (versions.getText().toString().equals("立即更新")){
                    showUpdataDialog();
                }
                break;
            case R.id.feedback:
                Intent feedback = new Intent(mainActivity,AboutSettingActivity.class);
                feedback.putExtra("key","feedback");
                startActivity(feedback);
                break;
            case R.id.log_out:
                // Closed again in the logout callbacks, on completion or on error.
                DialogUtil.showProgressDialog(mainActivity,"正在退出...");
                logout();
                break;

        }
    }

    public void logout() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        // Only a successful result turns off auto-login, opens the login screen
                        // and calls the application's exit. An unsuccessful one just lets
                        // onCompleted close the dialog, while a missing result object shows the
                        // network toast.
                        boolean success;
                        try {
                            success = result.getObject().isSuccess();
                            if (success) {
                                CommonSP.getInstance().setAutoLogin(false);
                                startActivity(LoginActivity.class);
                                MyApplication.getInstance().exit();
                            }
                        } catch (Exception e) {
                            showToast("网络异常,请检查网络");
                            e.printStackTrace();
                        }
                    }
                })
        );
    }
    /**
     * Worker threads post codes here so that label and toast updates are made from the handler.
     * The codes are 0 when a newer version exists, 1 when the download or its verification fails,
     * and 2 when the app is up to date.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (versions != null) {
                        versions.setText("立即更新");
                    }
                    break;

                case 1:
                    Toast.makeText(mainActivity, "下载新版本失败",
                            Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    if (versions != null) {
                        versions.setText("当前已是最新版本");
                    }
                    break;

            }
        }
    };
    /**
     * Fetches upgrade.ini on a new thread, reads it as Java properties and compares
     * app.version.code with the installed versionCode. For example, server 12 against installed 10
     * posts 0, and server 10 posts 2.
     */
    protected void updateVersion() {
        final PackageInfo packInfo = HttpAgent.getVerCode(mainActivity);
        final int verCode = packInfo.versionCode;
        final String versionName = packInfo.versionName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                // A new entity on each check, so stale server data from an earlier check is not
                // reused.
                entity = new UpgradeEntity();
                entity.setCurrVersion(versionName);
                try {
                    URL url = new URL(Const.UPGRADE_URL + "upgrade.ini");
                    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
                    inputStream = httpConnection.getInputStream();
                    Properties p = new Properties();
                    p.load(inputStream);
                    String serverVersion = p.getProperty("app.version.name");
                    String fileName = p.getProperty("app.file.name");
                    String code = p.getProperty("app.version.code");
                    entity.setServerVersion(serverVersion);
                    // A missing or non-numeric code throws NumberFormatException, which is caught
                    // below; the server version set just before stays set.
                    entity.setCode(Integer.valueOf(code));
                    entity.setFileName(fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                int lastCode = entity.getCode();
                // If the code is 0 or less, for example when the fetch failed, no message is sent
                // and the label is left unchanged.
                if (lastCode > verCode) {
                    handler.sendEmptyMessage(0);
                } else if (lastCode > 0) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    protected void showUpdataDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mainActivity);
        builder.setTitle("版本升级");
        builder.setMessage("检测到新版本，是否及时更新?");
        // Only the positive button starts the download; both buttons dismiss the dialog.
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downLoadApk();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    protected void downLoadApk() {
        final ProgressDialog pd = new ProgressDialog(mainActivity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        // The horizontal progress dialog is handed to the download helper together with entity,
        // which supplies the server file details.
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = HttpAgent.getFileFromServer(pd, entity);
                    // A one-second pause between finishing the download and launching the
                    // installer.
                    sleep(1000);
                    installApk(file);
                    pd.dismiss();
                } catch (Exception e) {
                    // Any download or install failure closes the dialog and posts code 1 for the
                    // failure toast.
                    pd.dismiss();
                    handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        }.start();
    }
    private void installApk(File file) {
        // A file that fails verification is reported with the same code 1 as a failed download.
        if (!isSignedAsInstalledApp(file)) {
            handler.sendEmptyMessage(1);
            return;
        }
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private boolean isSignedAsInstalledApp(File file) {
        // A null path, a missing file or a directory is rejected before the package manager is
        // asked.
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = mainActivity.getPackageManager();
        String packageName = mainActivity.getPackageName();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // The archive must be readable, declare this app's own package name and carry at least one
        // signature.
        if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same count and order of signatures: installed [A] against
            // archive [A] passes, while archive [A, B] fails.
            return installedInfo.signatures != null
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
