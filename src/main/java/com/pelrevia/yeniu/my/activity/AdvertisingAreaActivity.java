/*
 * Screen where the user edits an advertisement made of a description, a link and a picture. The
 * picture is picked from the gallery, checked for size and shape, and saved as a local file. The
 * state extra read in initData sets the mode: "0" starts empty, any other value loads the saved
 * advertisement, and "1" also locks the form once its picture download finishes. Submitting checks
 * the three inputs and posts them with the picture file as request params; the local file is
 * deleted after a successful upload and when the screen is destroyed.
 */
package com.pelrevia.yeniu.my.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.activity.SwipeBackActivity;
import com.pelrevia.yeniu.utils.UtilsDrawableColor;
import com.pelrevia.yeniu.utils.UtilsHttpRequest;
import com.pelrevia.yeniu.utils.UtilsUser;
import com.pelrevia.yeniu.utils.UtilsView;
import com.pelrevia.yeniu.utils.image.ImageCompressUtils;
import com.pelrevia.yeniu.utils.image.UtilsImage;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.InputStream;

import org.apache.http.Header;

/**
 * 广告区
 */
@SuppressLint("ResourceAsColor")
public class AdvertisingAreaActivity extends SwipeBackActivity implements View.OnClickListener {

    private ImageView top_back;
    private TextView top_title;
    private TextView top_setting;
    private EditText et_personinfo;
    private EditText et_link;
    private RelativeLayout rl_adertisepic;
    private ImageView iv_upload;
    /**
     * Holds the last picture shown; it is replaced by the rendered copy of the picture area before
     * being written to disk.
     */
    private Bitmap bitmap;
    /**
     * File name used both for the local copy and as photoFileName in the upload.
     */
    private String ADVERTISEPICPATH = "guanggao.png";
    /**
     * Local picture file; submite treats its existence as proof that a picture was chosen.
     */
    private File file;
    private String personinfo;
    private String link;
    /**
     * Compared as a string, so only an exact "0" or "1" selects those modes.
     */
    private String state = "0";
    private LinearLayout ll_msg;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_advertisingarea;
    }

    @Override
    public void initData() {
        file = new File(UtilsImage.getSdkPath() + ADVERTISEPICPATH);
        // getExtras must be non-null, otherwise this throws; a missing state key falls back to
        // "0".
        state = getIntent().getExtras().getString("state", "0");
    }

    @Override
    public void initView() {
        //头部使用的控件
        try {
            top_back = (ImageView) findViewById(R.id.top_back);
            top_back.setOnClickListener(this);
            top_title = (TextView) findViewById(R.id.top_title);
            top_title.setText(R.string.advertising_area);
            top_setting = (TextView) findViewById(R.id.top_setting);
            top_setting.setText(R.string.submit);
            top_setting.setOnClickListener(this);
            //个人信息
            et_personinfo = (EditText) findViewById(R.id.et_personinfo);
            et_link = (EditText) findViewById(R.id.et_link);
            rl_adertisepic = (RelativeLayout) findViewById(R.id.rl_adertisepic);
            rl_adertisepic.setOnClickListener(this);
            iv_upload = (ImageView) findViewById(R.id.iv_upload);
            ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
            // Called last, after every view field is assigned, because setData writes into these
            // views.
            initEdite();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEdite() {
        if (!"0".equals(state)) {
            // Cached data and the network result may each call setData, so the fields can be
            // filled twice and each call starts its own picture download.
            UtilsHttpRequest.post("promote/promoteAction_getAdv", null, mContext, new UtilsHttpRequest.CallBack() {
                @Override
                public void onCache(String data, String msg, Integer code) {
                    super.onCache(data, msg, code);
                    setData(data);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                    // An empty data string leaves whatever the cache filled in.
                    if (!TextUtils.isEmpty(data)) {
                        setData(data);
                    }
                }
            });
        }
    }

    private void setData(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                et_personinfo.setText(jsonObject.getString("personalDescrip"));
                et_link.setText(jsonObject.getString("link"));
                // The state "1" lock lives in this download's onFinish, so it is applied only when
                // a pic_path is present.
                String pic_path = jsonObject.getString("pic_path");
                if (!TextUtils.isEmpty(pic_path)) {
                    UtilsHttpRequest.get(pic_path, null, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Decodes the downloaded bytes and repeats the display and save steps
                            // of onActivityResult, so a loaded picture is also written under
                            // ADVERTISEPICPATH.
                            Bitmap bitmap1 = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                            bitmap = ImageCompressUtils.compress(bitmap1);
                            iv_upload.setVisibility(View.VISIBLE);
                            ll_msg.setVisibility(View.GONE);
                            iv_upload.setImageBitmap(bitmap);
                            rl_adertisepic.setDrawingCacheEnabled(true);
                            rl_adertisepic.buildDrawingCache();
                            // The picture area is rendered to a bitmap and copied as RGB_565
                            // before destroyDrawingCache releases the cache, so the saved image is
                            // the area as shown, not the raw picture.
                            bitmap = rl_adertisepic.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
                            UtilsImage.sdkSetBitmap(bitmap, ADVERTISEPICPATH);
                            rl_adertisepic.destroyDrawingCache();
                        }

                        // A failure is ignored; onFinish still runs, so state "1" still locks the
                        // form.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // State "1" makes the form view-only: the text fields stop accepting
                            // keys, submit is hidden and the picture can no longer be picked.
                            if ("1".equals(state)) {
                                et_personinfo.setKeyListener(null);
                                et_link.setKeyListener(null);
                                top_setting.setVisibility(View.INVISIBLE);
                                rl_adertisepic.setClickable(false);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setThemeDrawableColor() {
        UtilsDrawableColor.setImageDrawable(top_back, R.drawable.back_left, mContext);
        UtilsDrawableColor.setTextColor(top_title, R.color.white, mContext);
        // Clears the submit button's background resource so only its text colour is themed.
        top_setting.setBackgroundResource(0);
        UtilsDrawableColor.setTextColor(top_setting, R.color.white, mContext);

        UtilsDrawableColor.setBackgroundColor((LinearLayout) findViewById(R.id.ll_advertisingarea), R.color.gray_background, mContext);

        UtilsDrawableColor.setBackgroundColor((LinearLayout) findViewById(R.id.ll_person_info), R.color.white, mContext);
        UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.tv_person_info), R.color.red_font, mContext);
        UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.tv_person_info_hint), R.color.gray_font, mContext);
        UtilsDrawableColor.setBackgroundDrawable(et_personinfo, R.drawable.advertisingarea_personinfo, mContext);
        UtilsDrawableColor.setTextColor(et_personinfo, R.color.gray_font, mContext);

        UtilsDrawableColor.setBackgroundColor((LinearLayout) findViewById(R.id.ll_link), R.color.white, mContext);
        UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.tv_link), R.color.red_font, mContext);
        UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.et_link), R.color.gray_font, mContext);
        UtilsDrawableColor.setBackgroundDrawable((TextView) findViewById(R.id.et_link), R.drawable.advertisingarea_link, mContext);

        UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.tv_uploadpic_hint), R.color.red_font, mContext);
        UtilsDrawableColor.setBackgroundColor((LinearLayout) findViewById(R.id.ll_upload_area), R.color.white, mContext);
        UtilsDrawableColor.setBackgroundColor(rl_adertisepic, R.color.gray_background, mContext);
        UtilsDrawableColor.setImageDrawable((ImageView) findViewById(R.id.iv_pic), R.drawable.adertisingarea_upload, mContext);
        UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.tv_localupload), R.color.red_font, mContext);
        UtilsDrawableColor.setTextColor((TextView) findViewById(R.id.tv_pic_standard_info), R.color.gray_font, mContext);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_adertisepic://上传图片
                // Request code 1 ties this gallery pick to onActivityResult.
                intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
                break;
            case R.id.top_back://退出
                onBackPressed();
                break;
            case R.id.top_setting:
                submite();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled pick returns no Intent, so data is checked before it is dereferenced.
            if (null == data && 1 == requestCode) {
                Toast.makeText(mContext, getResources().getString(R.string.you_have_not_check_a_picture), Toast.LENGTH_SHORT).show();
                return;
            }
            if (1 == requestCode) {
                Uri uri = data.getData();
                ContentResolver cr = getContentResolver();
                // The stream is closed in finally even if decoding throws.
                InputStream in = cr.openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                // Floats make width / height a fractional ratio; int division would truncate it.
                float height = bitmap.getHeight();
                float width = bitmap.getWidth();
                float graphWidthValue = 5.0F;
                float specialvalue = width / height;
                // Rejects a landscape image wider than 5:1, any image taller than wide (its ratio
                // is then below 1), one under 200 px wide, or one shorter than 0.234375 of the
                // screen width. On a 1080 px screen the minimum height is 253.125, so 800x400
                // (ratio 2) passes and 1200x200 (ratio 6) fails. A square image meets neither
                // ratio test and is judged on size alone.
                if (width > height && specialvalue > graphWidthValue || width < height && specialvalue < 1f
                        || width < 200 || height < UtilsView.getScreenWidth(this) * 0.234375F) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_format_pic), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The compressed picture is displayed, then the area is captured and saved as in
                // setData.
                bitmap = ImageCompressUtils.compress(bitmap);
                iv_upload.setVisibility(View.VISIBLE);
                ll_msg.setVisibility(View.GONE);
                iv_upload.setImageBitmap(bitmap);
                rl_adertisepic.setDrawingCacheEnabled(true);
                rl_adertisepic.buildDrawingCache();
                bitmap = rl_adertisepic.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
                UtilsImage.sdkSetBitmap(bitmap, ADVERTISEPICPATH);
                rl_adertisepic.destroyDrawingCache();
            }
        } catch (Exception e) {
            // Any failure ends here with the format hint toast, such as an unreadable stream, or a
            // null bitmap when the file cannot be decoded.
            e.printStackTrace();
            Toast.makeText(mContext, getResources().getString(R.string.error_format_pic_hint), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description: 点击提交
     */
    private void submite() {
        personinfo = et_personinfo.getText().toString();
        link = et_link.getText().toString();
        // Inputs are checked in the order description, link, picture, and only the first problem
        // is reported; whitespace-only text counts as empty. The picture check only tests that the
        // file built in initData exists.
        if (TextUtils.isEmpty(personinfo.trim())) {
            Toast.makeText(mContext, getResources().getString(R.string.personinfocannobenull), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(link.trim())) {
            Toast.makeText(mContext, getResources().getString(R.string.link_can_not_be_null), Toast.LENGTH_SHORT).show();
        } else if (!file.exists()) {
            Toast.makeText(mContext, getResources().getString(R.string.please_check_one_picture), Toast.LENGTH_SHORT).show();
        } else {
            upLoadMessages();
        }
    }

    private void upLoadMessages() {
        try {
            // Sends the untrimmed texts, the stored user token and the picture file in one
            // request.
            params = new RequestParams();
            params.put("token", UtilsUser.getUser().getToken(mContext));
            params.put("link", link);
            params.put("personalDescrip", personinfo);
            params.put("photo", file);
            params.put("photoFileName", ADVERTISEPICPATH);
            UtilsHttpRequest.postRequestParams("upload/uploadAction_saveAdvPic", params, mContext, new UtilsHttpRequest.CallBack() {

                @Override
                public void onStart() {
                    super.onStart();
                    isCodeFailureToast = true;
                    isCache = false;
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String data, String msg, Integer code) {
                    // Only code 0 counts as success: the file is removed so a later visit needs a
                    // new picture, and the screen closes; other codes do nothing here.
                    if (code == 0) {
                        toast(getResources().getString(R.string.uploadsucess_need_twoorthresdays_comfirm));
                        if (file.exists()) {
                            file.delete();
                        }
                        onBackPressed();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error, Context context, String url) {
                    super.onFailure(statusCode, headers, responseBody, error, context, url);
                    // Runs after the base handling; the file is kept so the user can retry.
                    toast(getResources().getString(R.string.uploadfail_please_try_agin));
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            toast(getResources().getString(R.string.uploadfail_please_try_agin));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the file here stops a picture from this visit from passing the file check on
        // the next one.
        if (file.exists()) {
            file.delete();
        }
        bitmap = null;
    }
}
