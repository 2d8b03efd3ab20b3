/*
 * Lets a teacher edit one profile field, chosen by the exact Chinese title in the "update_name"
 * extra. Name, phone and school are typed as free text. Stage, subject and job title are picked
 * from a list the server returns. The avatar is a cropped photo. initData chooses which views show
 * and, for list fields, calls getShoolStages, whose reply fills mList for MyAdapter. The save
 * button routes to saveInformation, updateTeacherInfo or upLoadPic by field; on a reply each
 * returns result code 212 with the new text and an updateTag, then finishes. The avatar path
 * chains gallery or camera, then ClipImageActivity, through onActivityResult before uploading.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.TeacherInfomation;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.Const;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.photo.ClipImageActivity;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.FileUtil;
import com.jalnorio.college.teacher.utils.HttpAgent;
import com.jalnorio.college.teacher.utils.PhotoUtil;
import com.jalnorio.college.teacher.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能：修改列表中的内容
 */
public class UpdateInformationActivity extends SwipeBackActivity {

    @Bind(R.id.title_tv) TextView mTitle;                           //顶标题栏标题

    /**
     * Visible only for fields chosen from a list; the bound EditText is hidden for those.
     */
    @Bind(R.id.listview) ListView listview;
    @Bind(R.id.user_head) RoundedImageView userHead;                //头像
    @Bind(R.id.information_layout) LinearLayout informationLayout;  //提示信息布局
    @Bind(R.id.update_image) RelativeLayout updateImage;            //头像布局
    @Bind(R.id.imformation) EditText imformation;                   //信息输入框

    private String updateName; //要修改的内容的名称
    private List<TeacherInfomation> mList; //列表数据,动态创建
    /**
     * Read from the intent only for subject and job title, and sent to the server to fetch the
     * options under that stage.
     */
    private String schoolStageId;
    /**
     * Id of the row last drawn as checked by MyAdapter.getView. updateTeacherInfo sends it for
     * every list field, so it stays null until the list has drawn a checked row.
     */
    private String uniqueId;
    /**
     * Starts as the "name" extra, then is overwritten by typed text on save, by getView when it
     * draws the checked row, and by upLoadPic with the uploaded path.
     */
    private String saveInformation; //修改之后要保存的信息
    private BaseAdapter adapter;
    /**
     * -1 means no row has been clicked yet; getView still checks rows whose title equals
     * saveInformation.
     */
    private int currentItem = -1; //listview列表中选中的item

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_information);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because initData writes to the bound views at once.
        initData();
    }

    /**
     * A title that matches none of the branches shows the information block with an empty list and
     * sends no request.
     */
    private void initData() {
        mList = new ArrayList<>();
        // intent取值
        updateName = getIntent().getStringExtra("update_name");
        mTitle.setText(updateName);

        if ("修改头像".equals(updateName)) {
            updateImage.setVisibility(View.VISIBLE);
            informationLayout.setVisibility(View.GONE);
            String imageUrl = getIntent().getStringExtra("imageUrl");
            if (!StringUtil.isEmpty(imageUrl)) {
                // The image loads only when a URL was passed; if loading fails, the view falls
                // back to default_user.
                Glide.with(this).load(imageUrl).error(R.drawable.default_user).into(userHead);
            }
        } else {
            //设置要修改的信息，进到当前页面默认数据
            saveInformation = getIntent().getStringExtra("name");
            // Presetting the current value lets text fields start filled and lets list rows whose
            // title matches it show as checked.
            if (!StringUtil.isEmpty1(saveInformation)) {
                imformation.setText(saveInformation);
            }

            updateImage.setVisibility(View.GONE);
            informationLayout.setVisibility(View.VISIBLE);
            // 根据要修改的项目，显示不同的view
            if ("修改手机号码".equals(updateName) || "修改学校信息".equals(updateName) || "修改姓名".equals(updateName)) {
                listview.setVisibility(View.GONE);
                imformation.setVisibility(View.VISIBLE);
                // The phone field keeps the layout's own hint.
                if ("修改姓名".equals(updateName)){
                    imformation.setHint("请输入您的姓名");
                }else if ("修改学校信息".equals(updateName)){
                    imformation.setHint("请输入您的学校名称");
                }
            } else {
                listview.setVisibility(View.VISIBLE);
                imformation.setVisibility(View.GONE);
            }

            // 根据要修改的项目，请求数据
            if ("修改学段".equals(updateName)) {
                getShoolStages(1);
            } else if ("修改学科".equals(updateName)) {
                // Subject and job title lists depend on a stage, so the caller must pass
                // schoolStageId; stage itself needs only the login token.
                schoolStageId = getIntent().getStringExtra("schoolStageId");
                getShoolStages(2);
            } else if ("修改教师职称".equals(updateName)) {
                schoolStageId = getIntent().getStringExtra("schoolStageId");
                getShoolStages(3);
            }
        }

        // onClick in this class handles only user_head and save_tv; other ids go to super.onClick.
        setOnClickListener(R.id.back_iv, R.id.save_tv, R.id.user_head);

        // The requests started above deliver on the main thread after initData returns, so adapter
        // is assigned before their onNext calls notifyDataSetChanged.
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only stores the index; the redraw lets getView move the check mark and copy that
                // row's id and text into uniqueId and saveInformation.
                currentItem = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
             case R.id.user_head: // 上传/更换头像
                 uploadHeadImage();
                 break;
            // Each field maps to an updateTag for the caller and an infoType for the server. For
            // example, 修改学段 sends tag 4 with infoType 3 and the checked row's uniqueId.
            case R.id.save_tv: // 保存
                if ("修改姓名".equals(updateName)) {
                    int tag = 1;
                    saveInformation = imformation.getText().toString().trim();
                    if (StringUtil.isEmpty1(saveInformation)) {
                        showToast("姓名不能为空");
                        return;
                    }
                    saveInformation(tag,1);
                } else if ("修改手机号码".equals(updateName)) {
                    int tag = 2;
                    // Unlike name and school, the phone value is sent without an empty check.
                    saveInformation = imformation.getText().toString().trim();
                    saveInformation(tag,2);
                } else if ("修改学校信息".equals(updateName)) {
                    int tag = 3;
                    saveInformation = imformation.getText().toString().trim();
                    if (StringUtil.isEmpty1(saveInformation)) {
                        showToast("学校名称不能为空");
                        return;
                    }
                    // School is the one updateTeacherInfo case with infoType 2, so it sends the
                    // typed text instead of uniqueId.
                    updateTeacherInfo(tag,2);
                } else if ("修改学段".equals(updateName)) {
                    int tag = 4;
                    updateTeacherInfo(tag,3);
                } else if ("修改学科".equals(updateName)) {
                    int tag = 5;
                    updateTeacherInfo(tag,1);
                } else if ("修改教师职称".equals(updateName)) {
                    int tag = 6;
                    updateTeacherInfo(tag,4);
                } else if ("修改头像".equals(updateName)) {
                    // The dialog opened here is closed by saveInformation's callbacks once the
                    // uploaded path has been posted.
                    DialogUtil.showProgressDialog(this, "正在保存头像...");
                    upLoadPic();
                }
                break;
        }
    }

    /**
     * @param tag 首页根据tag修改相应的文本
     * @param infoType 保存的信息类型
     */
    private void saveInformation(final int tag, final int infoType) {
        // Posts saveInformation with infoType to updateRealNameOrPhone: 1 comes from the name
        // branch, 2 from phone, and 3 from upLoadPic with the uploaded path.
        Observable<String> observable = ApiService.INSTANCE.getwhatyApiService().updateRealNameOrPhone(saveInformation, infoType);
        // The request runs on the io scheduler and its callbacks on the main thread, so they can
        // show toasts and call finish().
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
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
                    public void onNext(String result) {
                        // The response body is not inspected; reaching onNext is enough to hand
                        // the value back to the caller.
                        try {
                            Intent intent = new Intent();
                            if(tag == 0 && infoType == 3 && imagePath != null){
                                intent.putExtra("information",imagePath);
                            }
                            intent.putExtra("information", saveInformation); //返回要显示到相应界面上的数据
                            intent.putExtra("updateTag", tag); //修改信息的标签
                            // The caller reads result code 212, and the extras carry the text to
                            // display and the tag of the changed field.
                            setResult(212, intent);
                            finish();
                        }catch (Exception e){
                            showToast("网络异常,请检查网络");
                            e.printStackTrace();
                        }
                        DialogUtil.closeProgressDialog();
                    }
                }));
    }

    /**
     * @param tag 首页根据tag修改相应的文本
     * @param infoType 保存的信息类型
     */
    private void updateTeacherInfo(final int tag, final int infoType) {
        // List fields send the checked row's id; only infoType 2 (school) sends the typed text.
        String saveStr = uniqueId;
        if(infoType == 2){ // 如果是修改学校信息，则要保存saveInformation的值
            saveStr = saveInformation;
        }
        Observable<String> observable = ApiService.INSTANCE.getwhatyApiService().updateTeacherInfo(saveStr, infoType);
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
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
                    public void onNext(String result) {
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("information", saveInformation); //返回要显示到相应界面上的数据
                            // Only a stage change also returns the new id along with its name.
                            if (infoType == 3) {
                                intent.putExtra("uniqueId", uniqueId);
                            }
                            intent.putExtra("updateTag", tag); //修改信息的标签
                            setResult(212, intent);
                            finish();
                        }catch (Exception e){
                            showToast("网络异常,请检查网络");
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void getShoolStages(final int type) {
        // initData passes only types 1 to 3, so exactly one branch below assigns observable before
        // it is subscribed.
        Observable<HttpList<TeacherInfomation>> observable = null;
        if(type == 1){ // 学段列表
            // The stage list is keyed by the logged-in user's token rather than by a stage id.
            String loginToken = MyApplication.getUser_2().getLoginToken();
            observable = ApiService.INSTANCE.getwhatyApiService().getShoolStages(loginToken);
        }else if(type == 2){ // 学科列表
            observable = ApiService.INSTANCE.getwhatyApiService().getShoolSubjects(schoolStageId);
        }else if(type == 3){ // 职称列表
            observable = ApiService.INSTANCE.getwhatyApiService().getShoolJobs(schoolStageId);
        }
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<HttpList<TeacherInfomation>>() {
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
                public void onNext(HttpList<TeacherInfomation> result) {
                    try {
                        // HttpList wraps a result whose isSuccess gates the list; a failure shows
                        // a message chosen by type.
                        if ( result.getObject().isSuccess() ) {
                            List<TeacherInfomation> list = result.getObject().getObject();
                            // Appends to mList; each screen makes at most one list request, so the
                            // list starts empty.
                            mList.addAll(list);
                            //默认选中已保存的信息
                            if(saveInformation != null && mList.contains(saveInformation)){
                                currentItem = mList.indexOf(saveInformation);
                            }
                            // The redraw also lets getView mark the row matching saveInformation
                            // and copy its uniqueId, so saving without clicking keeps the current
                            // choice.
                            adapter.notifyDataSetChanged();
                        } else {
                            if(type == 2){
                                showToast("暂时没有学科可选");
                            }else if(type == 3){
                                showToast("暂时没有职称可选");
                            }else if(type == 1){
                                showToast("暂时没有学段可选");
                            }
                        }
                    }catch (Exception e){
                        showToast("网络异常,请检查网络");
                        e.printStackTrace();
                    }
                }
            }));
    }

    /**
     * 显示popupwindow选择图片
     */
    private void uploadHeadImage() {
        // Builds a full-screen popup with a transparent background; the touch_outside area and the
        // cancel button both just dismiss it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        Button btnCarema = (Button) view.findViewById(R.id.btn_camera);
        Button btnPhoto = (Button) view.findViewById(R.id.btn_photo);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        LinearLayout touchOutside = (LinearLayout) view.findViewById(R.id.touch_outside);
        final PopupWindow popupWindow = new PopupWindow(view,WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_main,null);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        btnCarema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPhoto();
                popupWindow.dismiss();
            }
        });

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCamera();
                popupWindow.dismiss();
            }
        });
        touchOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**相册*/
    private void gotoPhoto(){
        Log.d("mira", "*****************打开图库********************");
        //跳转到调用系统图库页面
        Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "请选择图片"),REQUEST_PICK);
    }

    /**相机*/
    private void gotoCamera(){
        // The camera needs mounted external storage, because the photo is written to a file there.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intentPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // tempFile is named by the current time in milliseconds under the image directory, so
            // each capture gets a new file.
            tempFile = new File(FileUtil.checkDirPath(Environment
                    .getExternalStorageDirectory().getPath() + "/image/"),
                    System.currentTimeMillis() + ".jpg");
            // 从文件中创建uri
            Uri uri = Uri.fromFile(tempFile);
            // With EXTRA_OUTPUT the camera writes the full image to tempFile, which is why the
            // capture result reads tempFile rather than the returned intent.
            intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intentPhote, REQUEST_CAPTURE);
        } else {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * These codes tell apart the three results onActivityResult receives: capture, gallery pick
     * and crop.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;

    /**
     * Set only after a crop succeeds; while it is null, upLoadPic closes the screen without
     * uploading.
     */
    private String imagePath;
    /**
     * Kept between gotoCamera and the REQUEST_CAPTURE result, because the camera returns no uri of
     * its own.
     */
    private File tempFile;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Camera and gallery results both lead to cropping; only the crop result sets imagePath
        // and shows a preview. A cancelled step does nothing.
        switch (requestCode) {
            case REQUEST_CAPTURE://调用相机后返回
                if (resultCode == RESULT_OK) {
                    gotoClipActivity(Uri.fromFile(tempFile));
                }
                break;
            case REQUEST_PICK:  //调用图库
                if(resultCode == RESULT_OK){
                    Uri uri = intent.getData();
                    gotoClipActivity(uri);
                }
                break;
            case REQUEST_CROP_PHOTO:  //结果
                if(resultCode == RESULT_OK){
                    Uri uri = intent.getData();
                    if(uri != null){
                        // Turns the crop's uri into a file path, which is kept for upLoadPic and
                        // decoded into a bitmap for the preview.
                        imagePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                        Bitmap bitMap = BitmapFactory.decodeFile(imagePath);
                        userHead.setImageBitmap(bitMap);
                    }
                }
                break;
        }
    }

    //打开截图界面
    public void gotoClipActivity(Uri uri) {
        // A null uri ends the chain, so the crop screen never opens.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.setData(uri);
        startActivityForResult(intent,REQUEST_CROP_PHOTO);
    }

    /**
     * 上传头像
     */
    private  void  upLoadPic(){
        //http地址
        HashMap<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("picType", "photourl");
        // The upload URL carries picType=photourl as a parameter built by HttpAgent.
        final String url = HttpAgent.getUrl(Const.UPLOADYUN, paraMap);
        // The upload runs on a new thread, off the main thread. The JSON reply's rtPath becomes
        // saveInformation and is posted through saveInformation(0,3).
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (imagePath != null){
                        File logoFile = new File(imagePath);
                        String result = PhotoUtil.getImagePath(url,logoFile);
                        // A reply that is not JSON or has no rtPath throws, and is caught below
                        // with a toast.
                        JSONObject object = new JSONObject(result);
                        saveInformation = object.getString("rtPath");
                        saveInformation(0,3);

                    }else{
                        // Reached when no crop was made, so the screen closes without saving.
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("网络繁忙,请稍候再试");
                }
            }
        }).start();
    }

    /**
     * Draws mList as rows with a check image and inflates a new view for every row. Its getView
     * also records the selection that the save step sends.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getBaseContext(), R.layout.information_item, null);
            TextView title = (TextView) view.findViewById(R.id.title_tv);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            TeacherInfomation info = mList.get(position);
            // Stage rows show stageName; subject and job title rows show dataName.
            String titleStr = info.stageName;
            if(!"修改学段".equals(updateName)){
                titleStr = info.dataName;
            }
            title.setText(titleStr);
            // A row is checked when it is the clicked index or its title equals saveInformation.
            // Drawing a checked row also copies its uniqueId and title, so clicking row 2 and
            // redrawing leaves row 2's id ready for updateTeacherInfo.
            if(position == currentItem || titleStr.equals(saveInformation)){
                image.setVisibility(View.VISIBLE);
                uniqueId = info.uniqueId;
                if("修改学段".equals(updateName)){
                    saveInformation = info.stageName;
                }else{
                    saveInformation = info.dataName;
                }
            } else{
                image.setVisibility(View.INVISIBLE);

            }
            return view;
        }
    }

}
