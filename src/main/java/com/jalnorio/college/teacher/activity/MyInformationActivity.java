/*
 * Shows the user's profile, fetched with the login token, and sends each editable row to
 * UpdateInformationActivity for changes. On creation it binds views, sets the title, registers
 * click handlers and requests the profile; the response fills the text views and the avatar. Each
 * row click starts the editor with request code 121 and a label extra. An editor result with code
 * 212 carries an updateTag and a new value, which is written straight into the matching view.
 * Avatar and name edits also update the shared user in MyApplication and set isUpdate, which makes
 * goBack return result 114 and post a NextEvent before finishing.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.PersonInformation;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.event.NextEvent;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.StringUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInformationActivity extends SwipeBackActivity{
    @Bind(R.id.title_tv)
    TextView mTitle;
    @Bind(R.id.back_iv)
    LinearLayout backIv;
    @Bind(R.id.user_head)
    RoundedImageView userHead;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.mobile_phone)
    TextView mobilePhone;
    @Bind(R.id.school_name)
    TextView schoolName;
    @Bind(R.id.phase_name)
    TextView phaseName;
    @Bind(R.id.post_name)
    TextView postName;
    @Bind(R.id.subject_name)
    TextView subjectName;
    /**
     * Holds the name last returned by the name editor; it stays null unless the name is edited
     * here, and goBack returns it as "userName".
     */
    private String userNameStr;
    private String schoolNameStr;
    /**
     * Starts as the profile's teacher.underStage and is replaced by the "uniqueId" extra when the
     * stage editor returns; it is forwarded to the subject and title editors.
     */
    private String schoolStageId;
    /**
     * Full download address of the avatar, built from the domain name and the stored path; null
     * until the profile or an avatar edit supplies a non-empty path.
     */
    private String imageUrl;
    /**
     * Only avatar and name edits set this, so changing just the school, stage, subject or title
     * gives no result from goBack.
     */
    private boolean isUpdate=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        // Binding must come before initData, which writes to mTitle at once.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mTitle.setText("我的资料");
        // Every listed id, including the row layouts, is delivered to onClick in this class.
        setOnClickListener(R.id.back_iv,R.id.user_head_layout,R.id.name_layout,R.id.school_layout,R.id.phase_layout,R.id.post_layout,R.id.subject_layout);
        getUserInformation();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 212 is handled and requestCode is not checked, so any editor started
        // from here that answers with 212 reaches this switch.
        if(resultCode == 212){
            if(data!=null){
                // A missing tag reads as -1, which matches no case; any value other than 0, 1, 3,
                // 4, 5 or 6 also changes nothing.
                int updateTag = data.getIntExtra("updateTag",-1);
                String information = data.getStringExtra("information");
                switch (updateTag){
                    case 6:
                        postName.setText(information);
                        break;
                    // An empty path keeps the old avatar. Otherwise the path becomes the same
                    // download address used when loading the profile, the image is reloaded with
                    // the default picture as its error image, and only the bare path is stored on
                    // the shared user.
                    case 0:
                        if(!StringUtil.isEmpty(information)){
                            imageUrl = "http://files.example/api/downloadbyte?token="+ MyApplication.getUser_2().getDomianName()+"examplecollegecom/internaltraining&path="+information;
                            Glide.with(this).load(imageUrl).error(R.drawable.default_user).into(userHead);
                            MyApplication.getUser_2().setPhotoUrl(information);
                            isUpdate =true;
                        }
                        break;
                    case 1:
                        userName.setText(information);
                        userNameStr =information;
                        MyApplication.getUser_2().setRealName(information);
                        isUpdate =true;
                        break;
                    case 4:
                        phaseName.setText(information);
                        schoolStageId = data.getStringExtra("uniqueId");
                        break;
                    // Keeps the full name for the school editor but shows at most 11 characters: a
                    // 15-character name shows its first 11 plus "...", 14 characters in all. A
                    // null value leaves the view unchanged.
                    case 3:
                        schoolNameStr = information;
                        if(schoolNameStr !=null){
                            if(schoolNameStr.length()>11){
                                schoolName.setText(schoolNameStr.substring(0,11)+"...");
                            }else {
                                schoolName.setText(schoolNameStr);
                            }
                        }
                        break;
                    case 5:
                        subjectName.setText(information);
                        break;

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One intent is built up front and filled per row; the "update_name" label is what tells
        // the editor which field it edits, and every row uses request code 121.
        Intent intent = new Intent(this,UpdateInformationActivity.class);
        String name;
        switch (id){
            case R.id.back_iv:
                goBack();
                break;
            case R.id.user_head_layout:
                intent.putExtra("update_name","修改头像");
                // Passes the full download address, or null if no avatar has been loaded.
                intent.putExtra("imageUrl",imageUrl);
                startActivityForResult(intent, 121);
                break;
            case R.id.name_layout:
                intent.putExtra("update_name", "修改姓名");
                name= userName.getText().toString().trim();
                intent.putExtra("name", name);
                startActivityForResult(intent, 121);
                break;
            case R.id.school_layout:
                intent.putExtra("update_name","修改学校信息");
                // Sends the untruncated name kept in schoolNameStr, since the view may show a
                // shortened one.
                intent.putExtra("name",schoolNameStr);
                startActivityForResult(intent, 121);
                break;
            case R.id.phase_layout:
                name= phaseName.getText().toString().trim();
                intent.putExtra("name",name );
                intent.putExtra("update_name", "修改学段");
                startActivityForResult(intent, 121);
                break;
            case R.id.subject_layout:
                name=subjectName.getText().toString().trim();
                intent.putExtra("name", name);
                intent.putExtra("update_name", "修改学科");
                // The subject and title editors both receive the current stage id, which is null
                // until the profile or a stage edit sets it.
                intent.putExtra("schoolStageId",schoolStageId);
                startActivityForResult(intent, 121);
                break;
            case R.id.post_layout:
                name=postName.getText().toString().trim();
                intent.putExtra("name", name);
                intent.putExtra("update_name", "修改教师职称");
                intent.putExtra("schoolStageId",schoolStageId);
                startActivityForResult(intent, 121);
                break;
        }
    }

    /**
     * Both the back view and the system back key end here. With no avatar or name edit it just
     * finishes. Otherwise it first sets result 114 with the avatar address and the edited name
     * (null if only the avatar changed), then posts a NextEvent carrying -100 and true on the
     * RxBus.
     */
    private void goBack(){
        if(isUpdate){
            Intent it = new Intent();
            it.putExtra("imageUrl", imageUrl);
            it.putExtra("userName",userNameStr);
            setResult(114,it);
            RxBus.getDefault().post(new NextEvent(-100,isUpdate));
        }
        finish();
    }
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * 获取个人资料
     */
    private void getUserInformation() {
        // The request runs on the io scheduler and its callbacks on the main thread, so onNext can
        // write to views; the subscription is handed to addSubscription.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getUserDetail(MyApplication.getUser_2().getLoginToken())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<HttpResult<PersonInformation>>() {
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
                            public void onNext(HttpResult<PersonInformation> result) {
                                // Any exception while reading the response, including a missing
                                // teacher object, stops filling the remaining views and shows the
                                // same toast as a network error. Views filled before the exception
                                // keep their new values.
                                try {
                                    final PersonInformation information = result.getObject().getObject();
                                    schoolStageId =information.teacher.underStage;
                                    // Null fields are skipped, so the layout's own text stays in
                                    // place.
                                    if(information.realName !=null){
                                        userName.setText(information.realName);
                                    }
                                    if(information.phoneNum!=null){
                                        mobilePhone.setText(information.phoneNum);
                                    }
                                    // Uses the same address format as an avatar edit in
                                    // onActivityResult; without a path the view keeps its layout
                                    // image.
                                    if(!StringUtil.isEmpty(information.photoUrl)){
                                        imageUrl = "http://files.example/api/downloadbyte?token="+ MyApplication.getUser_2().getDomianName()+"examplecollegecom/internaltraining&path="+information.photoUrl;
                                        Glide.with(MyInformationActivity.this).load(imageUrl).error(R.drawable.default_user).into(userHead);
                                    }
                                    // Same 11-character truncation as the school edit result.
                                    schoolNameStr = information.teacher.ext3;
                                    if(schoolNameStr !=null){
                                        if(schoolNameStr.length()>11){
                                            schoolName.setText(schoolNameStr.substring(0,11)+"...");
                                        }else {
                                            schoolName.setText(schoolNameStr);
                                        }
                                    }
                                    if(information.teacher.underStageName!=null){
                                        phaseName.setText(information.teacher.underStageName);
                                    }
                                    if(information.teacher.ext1Name!=null){
                                        subjectName.setText(information.teacher.ext1Name);
                                    }
                                    if(information.teacher.schooBasicDataName!=null){
                                        postName.setText(information.teacher.schooBasicDataName);
                                    }
                                } catch (Exception e) {
                                    showToast("网络异常,请检查网络");
                                    e.printStackTrace();
                                }
                            }
                        }));
    }

}
