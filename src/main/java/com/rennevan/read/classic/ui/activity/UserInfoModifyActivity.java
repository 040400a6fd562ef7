/*
 * Edits one field of the user's profile, picked by the "userField" extra: email, qq, userName or
 * headPic. Text fields are prefilled from the UserVO stored locally and sent when the toolbar "完成"
 * is pressed. A head picture first comes from the gallery or the camera, is cropped square in
 * CropImageActivity, is uploaded, and then its returned url is sent with the profile.
 * headPhotoFile is the one working file shared by the camera, the gallery copy, the crop and the
 * upload, and changed marks that a crop has finished. On success the new value goes back to the
 * caller as the "userField" result extra, and the working file is deleted in onDestroy.
 */
package com.rennevan.read.classic.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpBitmapHelper;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.UserService;
import com.rennevan.read.classic.ui.popupwindow.ChoosePicturePopupWindow;
import com.rennevan.read.classic.utils.Constants;
import com.rennevan.read.classic.utils.DataBaseHelper;
import com.rennevan.read.classic.utils.FileUtil;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * 用户信息修改界面
 *
 */
public class UserInfoModifyActivity extends ToolBarBaseActivity {
    /**
     * Page name reported to the analytics agent in onResume and onPause.
     */
    private static final String mPageName = UserInfoModifyActivity.class.getName();

    @BindView(id = R.id.editText)
    private EditText editText;
    @BindView(id = R.id.headImage)
    private ImageView headImage;
    @BindView(id = R.id.mofity_bottom_layout)
    private View bottomView;
    @BindView(id = R.id.edit, click = true)
    private View edit;
    @BindView(id = R.id.camare, click = true)
    private View camare;

    /**
     * Server url returned by the upload; it is sent as headPic and handed back to the caller.
     */
    private String headPic;
    /**
     * Which profile field this screen edits. It decides both the layout in initWidget and the
     * request body in editUserMsg.
     */
    private String field;
    /**
     * Working image file, reassigned from FileUtil.createPhoteFile before each edit, gallery pick
     * or camera capture.
     */
    private File headPhotoFile;
    /**
     * Set only when a crop returns RESULT_OK. While it is false, uploadFile does nothing, so
     * pressing done in headPic mode without a new picture sends no request.
     */
    private boolean changed;
    /**
     * Loaded in initData only when AppContext holds a user id. Its current values fill every field
     * that is not being edited, so each request carries the whole profile.
     */
    private UserVO userVO;

    private ChoosePicturePopupWindow popup;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_info_modify);
    }

    @Override
    public void initData() {
        // An empty userId skips the lookup and leaves userVO null.
        if (!TextUtils.isEmpty(AppContext.getInstance().userId)) {
            userVO = DataBaseHelper.getInstance(aty).findById(AppContext.getInstance().userId, UserVO.class);
        }

        field = getIntent().getStringExtra("userField");

        // The activity handles this popup's choices in widgetClick as choose_pic_lib and
        // choose_pic_take.
        popup = new ChoosePicturePopupWindow(this);
    }

    @Override
    public void initWidget() {
        // The right toolbar text works as the submit button, handled as right_text in widgetClick.
        rightText.setText("完成");
        setTitle("我的信息");
        leftButton.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);

        leftButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        edit.setOnClickListener(this);
        camare.setOnClickListener(this);

        // headPic mode shows the picture and the bottom bar with the edit and camera buttons. The
        // picture is loaded from IMAGE_URL joined with the path stored in userVO.headPic.
        if ("headPic".equals(field)) {
            headImage.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            HttpBitmapHelper.display(headImage, ApiConstant.IMAGE_URL + userVO.headPic);
        } else {
            headImage.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            // Only the three known text fields are prefilled; any other value leaves the box
            // empty.
            if ("email".equals(field)) {
                editText.setText(userVO.email);
            } else if ("qq".equals(field)) {
                editText.setText(userVO.qq);
            } else if ("userName".equals(field)) {
                editText.setText(userVO.userName);
            }
            // Focus is taken so the text box is active as soon as the screen opens.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.performClick();
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_text:
                // 请求后台设置，
                if ("headPic".equals(field)) {
                    uploadFile();
                } else {
                    editUserMsg();
                }
                break;
            case R.id.edit:
                // The drawing cache gives the bitmap now shown, so the current head picture can be
                // saved to the working file and cropped again without picking a new one.
                headImage.setDrawingCacheEnabled(true);
                Bitmap bm = headImage.getDrawingCache();
                headPhotoFile = FileUtil.createPhoteFile(headPhotoFile);
                File file = headPhotoFile;
                if (FileUtils.bitmapToFile(bm, file.getPath())) {
                    // The crop reads and overwrites the same file. A 2:2 aspect gives a square,
                    // scaled to 960 x 960. Its result comes back under CROP_IMAGE_WITH_DATA_IMAGE_0.
                    Intent intentPick = new Intent(this, CropImageActivity.class);
                    intentPick.putExtra("input_image_path", file.getPath());
                    intentPick.putExtra("out_image_path", file.getPath());
                    intentPick.putExtra("scale", true);
                    intentPick.putExtra("aspectX", 2);
                    intentPick.putExtra("aspectY", 2);
                    intentPick.putExtra("outputX", 960);
                    intentPick.putExtra("outputY", 960);
                    startActivityForResult(intentPick, Constants.CROP_IMAGE_WITH_DATA_IMAGE_0);
                }
                // Turning the cache off after use releases it, so the next edit reads a fresh
                // bitmap.
                headImage.setDrawingCacheEnabled(false);
                break;
            case R.id.camare:
                showPopupWindow();
                break;
            case R.id.choose_pic_lib:
                popup.dismiss();
                // The file is created before picking so the picked result has a place to copy into.
                headPhotoFile = FileUtil.createPhoteFile(headPhotoFile);
                // The gallery result comes back with a content Uri in the data intent, which
                // onActivityResult copies into headPhotoFile.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, Constants.PHOTO_PICKED_WITH_DATA_IMAGE_0);
                break;
            case R.id.choose_pic_take:
                popup.dismiss();
                headPhotoFile = FileUtil.createPhoteFile(headPhotoFile);
                Intent intentTake = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image straight into headPhotoFile, so the camera
                // result needs no data intent.
                intentTake.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headPhotoFile));
                startActivityForResult(intentTake, Constants.CAMERA_WITH_DATA_IMAGE_0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the full profile: sysUserId plus all four fields, where only the edited field takes
     * the new value. For example, editing qq to 12345 sends qq=12345 with email, userName and
     * headPic copied from userVO.
     */
    private void editUserMsg() {
        // The emptiness check is skipped for headPic because the text box is hidden in that mode.
        if (!"headPic".equals(field)) {
            String info = editText.getText().toString().trim();
            if (TextUtils.isEmpty(info)) {
                ToastUtil.showShortToast(this, "请输入信息");
                return;
            }
        }
        showProgressDialog();
        HttpParams params = new HttpParams();
        params.put("sysUserId", userVO.sysUserId);

        if ("email".equals(field)) {
            // The check above uses trimmed text, but the value sent is the raw text with each
            // newline turned into a space. For example "a\nb " is sent as "a b ".
            params.put("email", editText.getText().toString().replace("\n", " "));
            params.put("qq", userVO.qq);
            params.put("userName", userVO.userName);
            params.put("headPic", userVO.headPic);
        }
        if ("qq".equals(field)) {
            params.put("qq", editText.getText().toString().replace("\n", " "));
            params.put("email", userVO.email);
            params.put("userName", userVO.userName);
            params.put("headPic", userVO.headPic);
        }
        if ("userName".equals(field)) {
            params.put("userName", editText.getText().toString().replace("\n", " "));
            params.put("qq", userVO.qq);
            params.put("email", userVO.email);
            params.put("headPic", userVO.headPic);
        }
        if ("headPic".equals(field)) {
            params.put("userName", userVO.userName);
            params.put("qq", userVO.qq);
            params.put("email", userVO.email);
            params.put("headPic", headPic);
        }
        // Failure keeps the screen open and shows the server message; success ends the screen.
        UserService.getInstance().editUserMsg(params, new HttpResponseHandler() {

            @Override
            public void onFailure(String strMsg) {
                dismissProgressDialog();
                ToastUtil.showShortToast(UserInfoModifyActivity.this, strMsg);
            }

            @Override
            public void onSuccess(Object json) {
                dismissProgressDialog();
                Intent intent = new Intent();
                if ("headPic".equals(field)) {
                    // The caller receives the uploaded url for a picture, or otherwise the raw
                    // text as typed, without the newline replacement.
                    intent.putExtra("userField", headPic);
                } else {
                    intent.putExtra("userField", editText.getText().toString());
                }
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });
    }

    private void uploadFile() {
        if (changed) {
            showProgressDialog();
            HttpParams params = new HttpParams();
            // The cropped working file is sent under the key "file".
            params.put("file", headPhotoFile);
            UserService.getInstance().uploadFile(params, new HttpResponseHandler() {

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(String strMsg) {
                    dismissProgressDialog();
                    ToastUtil.showShortToast(UserInfoModifyActivity.this, strMsg);
                }

                @Override
                public void onSuccess(Object json) {
                    dismissProgressDialog();
                    // The reply is read as a JSONObject with a "url" entry. editUserMsg then shows
                    // its own progress dialog for the second request.
                    headPic = ((JSONObject) json).getString("url");
                    editUserMsg();
                }
            });
        }
    }

    private void showPopupWindow() {
        popup.showDialog(camare, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed step leaves the shown picture and the changed flag as they were.
        if (resultCode != Activity.RESULT_OK) {
            // 取消拍照/相册未成功选取
            return;
        }
        // Local alias of the shared working file, used by the gallery branch.
        File file = headPhotoFile;
        switch (requestCode) {
            case Constants.CROP_IMAGE_WITH_DATA_IMAGE_0:
                // Only a finished crop marks the picture as changed; the cropped file is decoded
                // from its path and shown.
                changed = true;
                FileUtil.createPhoteFile(headPhotoFile);
                Bitmap bm = FileUtil.getBitmapByPath(headPhotoFile.getAbsolutePath());
                headImage.setImageBitmap(bm);
                break;
            case Constants.PHOTO_PICKED_WITH_DATA_IMAGE_0:// 相册照片截取
                // With no data intent nothing happens. Otherwise the picked image is copied into
                // the working file and cropped in place with the same square settings.
                if (data != null) {
                    saveLibraryImage(data, file);

                    Intent intentPick = new Intent(this, CropImageActivity.class);
                    intentPick.putExtra("input_image_path", file.getPath());
                    intentPick.putExtra("out_image_path", file.getPath());
                    intentPick.putExtra("scale", true);
                    intentPick.putExtra("aspectX", 2);
                    intentPick.putExtra("aspectY", 2);
                    intentPick.putExtra("outputX", 960);
                    intentPick.putExtra("outputY", 960);
                    startActivityForResult(intentPick, Constants.CROP_IMAGE_WITH_DATA_IMAGE_0);
                }
                break;
            case Constants.CAMERA_WITH_DATA_IMAGE_0:// 拍照照片截图
                // The camera already wrote into headPhotoFile through EXTRA_OUTPUT, so that file
                // goes straight to the crop.
                file = headPhotoFile;
                file = FileUtil.createPhoteFile(file);
                Intent intentTake = new Intent(this, CropImageActivity.class);
                intentTake.putExtra("input_image_path", file.getPath());
                intentTake.putExtra("out_image_path", file.getPath());
                intentTake.putExtra("scale", true);
                intentTake.putExtra("aspectX", 2);
                intentTake.putExtra("aspectY", 2);
                intentTake.putExtra("outputX", 960);
                intentTake.putExtra("outputY", 960);
                startActivityForResult(intentTake, Constants.CROP_IMAGE_WITH_DATA_IMAGE_0);
                break;
            default:
                break;
        }
    }

    /**
     * Streams the picked content Uri through the ContentResolver into file. Any exception is
     * printed and swallowed, and the caller starts the crop regardless.
     */
    private void saveLibraryImage(Intent data, File file) {
        try {
            FileUtil.createPhoteFile(file);

            InputStream inputStream = getContentResolver().openInputStream(data.getData());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            FileUtil.copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The working image is deleted when the screen is destroyed, whether or not it was
        // uploaded.
        FileUtil.deleteFile(headPhotoFile);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause so the analytics agent times this page.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(aty);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }
}
