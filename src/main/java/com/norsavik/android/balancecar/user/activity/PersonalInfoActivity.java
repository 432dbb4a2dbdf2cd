/*
 * Shows the signed-in user's profile and sends each row to its editor screen or picker dialog.
 * Every edit is refused with a tip dialog when the session is offline or no network is available.
 * initView binds the rows and registers this activity as their click listener, and initData loads
 * the localized texts. onResume repaints every row from SessionState.getUser(), so values changed
 * elsewhere appear on return. Avatar changes run through onActivityResult: an album or camera
 * result goes to cropImage, and the cropped bitmap comes back under request code 2, where it is
 * shown and posted to resultHandler; photoFile holds the camera path and survives recreation
 * through onSaveInstanceState and initIntent.
 */
package com.norsavik.android.balancecar.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classic.core.activity.ActivityStack;
import com.classic.core.util.NetworkUtils;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ResultCallback;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.base.TActivity;
import com.norsavik.android.balancecar.login.activity.NewLoginActivity;
import com.norsavik.android.balancecar.model.UserInfo;
import com.norsavik.android.balancecar.user.dialog.DateChooseDialog;
import com.norsavik.android.balancecar.user.dialog.PhotoChooseDialog;
import com.norsavik.android.balancecar.user.dialog.SexChooseDialog;
import com.norsavik.android.balancecar.util.Base64Codec;
import com.calnotra.qysw.uikit.ui.dialog.TipDialog;
import com.calnotra.qysw.uikit.ui.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 个人信息界面
 */

public class PersonalInfoActivity extends TActivity {

    /**
     * Snapshot of the session user, replaced on each onResume; when SessionState has no user, the
     * rows keep their previous text.
     */
    UserInfo user;
    private Button logoutButton;
    int pendingEdit;
    private TextView birthdayEntryView;
    TextView birthdayValueView;
    byte[] headBytes;
    int chosenSex;
    private TextView signEntryView;
    private TextView signValueView;
    private RelativeLayout signRowLayout;
    private TextView phoneEntryView;
    private TextView phoneValueView;
    private RelativeLayout avatarRowLayout;
    private RelativeLayout nicknameRowLayout;
    CircleImageView avatarView;
    private TextView sexRowView;
    TextView sexValueView;
    private TextView emailEntryView;
    private TextView emailValueView;
    private TextView trueNameEntryView;
    private TextView trueNameValueView;
    private TextView changePasswordView;
    private TextView nicknameEntryView;
    private TextView nicknameValueView;
    private TextView accountView;
    private LinearLayout backLayout;
    private TextView titleView;
    /**
     * Formats the birthday as year-month-day, e.g. 2000-01-31; no Locale is passed, so the default
     * one applies.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private TipDialog tipDialog;
    private String trueNameInput;
    Long birthdayMillis;
    /**
     * Empty until initData replaces them with string resources; onResume shows them for sex codes
     * 0 and 1.
     */
    String maleText = "";
    String femaleText = "";
    /**
     * Tip texts for the offline case and for the no-network timeout case, loaded in initData and
     * shown through the shared tipDialog.
     */
    private String noInternetMessage = "";
    private String timeoutMessage = "";
    String modifyDefaultMessage = "";
    String httpErrorMessage = "";
    private PhotoChooseDialog photoDialog;
    Bitmap avatarBitmap;
    String birthdayText;
    /**
     * Receives the cropped avatar bitmap from onActivityResult as a message whose what is 1.
     */
    private Handler resultHandler = new AvatarHandler(this);
    private SexChooseDialog sexDialog;
    private DateChooseDialog birthdayDialog;
    String chosenSexText;
    private byte[] avatarBytes;
    /**
     * Target path for a camera capture; it is saved under the photo_file key across recreation and
     * regenerated in onActivityResult when null.
     */
    File photoFile;
    ResultCallback netCallback = new PersonalInfoCallback(this);

    /**
     * Builds a path without creating the file, named by a random UUID plus .jpg so successive
     * captures get distinct names. With external storage mounted the path is in the shared
     * Pictures directory; otherwise it is in the app cache directory, whose folder is created when
     * the file does not exist yet.
     */
    public static File createImageFile(Context ctx) {
        File output;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断内置存储器是否可用
            output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), UUID//按照一定格式得到一个独一无二的字符串
                    .randomUUID().toString() + ".jpg");//生成随机图片文件名
        } else {
            output = new File(ctx.getCacheDir(), UUID.randomUUID().toString() + ".jpg");//得到内存存储器位置
            if (!output.exists()) {
                output.getParentFile().mkdirs();
            }
        }
        return output;
    }

    /**
     * A null activity is ignored and nothing is started.
     */
    public static void start(Activity activity) {
        if (null != activity) {
            Intent intent = new Intent(activity, PersonalInfoActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Cancelled results are dropped for all three request codes, but the superclass still
        // receives every result.
        if (Activity.RESULT_CANCELED != resultCode) {
            switch (requestCode) {
                case 0://来源于相册的裁剪
                    // Request 0 expects the picked image's Uri in data and passes it on to be
                    // cropped.
                    cropImage(data.getData());
                    break;
                case 1://来源于相机的裁剪
                    // When photoFile is null, a new path is generated before cropping; otherwise
                    // the path restored across recreation is used.
                    if (photoFile == null) {
                        photoFile = createImageFile(activity);
                    }
                    cropImage(Uri.fromFile(photoFile));
                    break;
                case 2://裁剪图片，得到头像
                    // Because cropImage sets return-data, the cropped bitmap arrives as the
                    // parcelable extra named data; a missing intent or extras bundle leaves the
                    // avatar unchanged.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = extras.getParcelable("data");
                            //发送消息给处理头像的 Handler
                            Message message = Message.obtain();
                            // Code 1 marks the object as the new avatar bitmap for resultHandler,
                            // and the view is also updated right away rather than waiting for the
                            // handler.
                            message.what = 1;
                            message.obj = photo;
                            resultHandler.sendMessage(message);
                            avatarView.setImageBitmap(photo);
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The camera output path outlives a recreation during the capture; initIntent reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the path object itself is stored; a null photoFile is stored as
        // null and restored as null.
        outState.putSerializable("photo_file", photoFile);
    }

    @Override
    public final void initIntent(Bundle savedInstanceState) {
        super.initIntent(savedInstanceState);
        // The bundle is null on a first launch, which leaves photoFile null until a capture path
        // is created.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
        }
    }

    /**
     * Asks a crop activity for a square 300 by 300 image of uri, returned inline; request code 2
     * routes the answer to the crop branch of onActivityResult.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽 高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽 高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data true, the result carries the bitmap in its extras instead of writing a
        // file, and case 2 reads it from there.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, 2);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the rows show whatever the session holds after returning from
        // the editor screens started in onViewClick.
        user = SessionState.getUser();
        if (null != user) {
            accountView.setText(user.getUserAccount());
            // An empty field shows an edit prompt from resources instead of a blank value; the
            // real name, phone, email and sign rows follow the same pattern.
            if (TextUtils.isEmpty(user.getNickName())) {
                nicknameValueView.setText(getString(R.string.persion_info_nickname_edit));
            } else {
                nicknameValueView.setText(user.getNickName());
            }

            if (TextUtils.isEmpty(user.getRealName())) {
                trueNameValueView.setText(getString(R.string.persion_info_name_edit));
            } else {
                trueNameValueView.setText(user.getRealName());
            }
            // Code 0 shows the male text and 1 the female text; any other value leaves the
            // previous text in place.
            switch (user.getUserSex()) {
                case 0:
                    sexValueView.setText(maleText);
                    break;
                case 1:
                    sexValueView.setText(femaleText);
                    break;
            }
            // A birthday whose string form equals this exact constant gets the edit prompt; any
            // other value is formatted by dateFormat.
            if (user.getUserBirthday().toString().equals("-28800000")) {
                birthdayValueView.setText(getString(R.string.persion_info_age_edit));
            } else
                birthdayValueView.setText(dateFormat.format(user.getUserBirthday()));
            if (TextUtils.isEmpty(user.getUserPhone())) {
                phoneValueView.setText(getString(R.string.persion_info_phone_edit));
            } else {
                phoneValueView.setText(user.getUserPhone());
            }
            if (TextUtils.isEmpty(user.getUserEmail())) {
                emailValueView.setText(getString(R.string.persion_info_email_edit));
            } else {
                emailValueView.setText(user.getUserEmail());
            }
            if (TextUtils.isEmpty(user.getUserOption())) {
                signValueView.setText(getString(R.string.persion_info_sign_edit));
            } else {
                signValueView.setText(user.getUserOption());
            }

            // A null decode result falls back to the default head icon. Otherwise the bytes are
            // decoded to a bitmap; if they are not a valid image, BitmapFactory returns null and
            // the view is cleared.
            avatarBytes = Base64Codec.decode(user.getUserHead());
            if (avatarBytes == null) {
                avatarView.setImageResource(R.mipmap.icon_user_head);
            } else {
                avatarView.setImageBitmap(BitmapFactory.decodeByteArray(avatarBytes, 0, avatarBytes.length));
            }
        }
    }


    /**
     * Reports whether a network connection is available.
     */
    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(activity);
    }

    /**
     * Builds the shared tip dialog and its click listener once; callers set the message and call
     * show each time, so one dialog instance serves every tip.
     */
    private void showTipDialog() {
        if (null == tipDialog) {
            tipDialog = new TipDialog(activity);
            tipDialog.clickListener = new PersonalInfoDismissListener(this);
            tipDialog.build();
        }
    }


    @Override
    public final void initData() {
        super.initData();
        // Loaded once here; onResume and the click gates read these fields, so they are empty
        // strings until this runs.
        maleText = getString(R.string.sex_dialog_man);
        femaleText = getString(R.string.sex_dialog_woman);
        noInternetMessage = getString(R.string.message_no_internet);
        timeoutMessage = getString(R.string.message_http_time_out);
        modifyDefaultMessage = getString(R.string.message_modify_default);
        httpErrorMessage = getString(R.string.message_on_http_error);
    }

    /**
     * Every edit entry is gated the same way. If SessionState.isOffline() is true, the
     * no-internet tip is shown. Otherwise the editor opens only when a network is available, and
     * the timeout tip is shown when it is not.
     */
    @Override
    public final void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_title_new_back_llay:
                finish();
                break;
            case R.id.personal_changepassword:
                if (SessionState.isOffline()) {
                    showTipDialog();
                    tipDialog.setMessage(noInternetMessage);
                    tipDialog.show();
                } else if (isNetworkAvailable()) {
                    Intent intentmanage = new Intent(this, ChangePasswordActivity.class);
                    startActivity(intentmanage);
                } else if (!isNetworkAvailable()) {
                    showTipDialog();
                    tipDialog.setMessage(timeoutMessage);
                    tipDialog.show();
                }
                break;

            // Logout clears the server data key and blanks the stored account and password. It
            // then drops the session user and the offline flag, closes the activity stack, opens
            // the login screen and finishes this activity.
            case R.id.login_out_btn:
                //清除账号缓存
                ServerApi.resetDataKey();
                CarApplication.getShareStore().putString("parmas_account", "");
                CarApplication.getShareStore().putString("parmas_pwd", "");
                SessionState.setUser(null);
                SessionState.setOffline(false);
                ActivityStack.getInstance();
                ActivityStack.finishAll();
                NewLoginActivity.restartLogin(activity);
                finish();
                break;
            case R.id.personal_nickname:
            // The nickname text and its surrounding row open the same editor.
            case R.id.rlay_nickname:
                if (SessionState.isOffline()) {
                    showTipDialog();
                    tipDialog.setMessage(noInternetMessage);
                    tipDialog.show();
                } else if (isNetworkAvailable()) {
                    Intent intentNick = new Intent(this, ChangeNicknameActivity.class);
                    startActivity(intentNick);
                } else if (!isNetworkAvailable()) {
                    showTipDialog();
                    tipDialog.setMessage(timeoutMessage);
                    tipDialog.show();
                }
                break;
            case R.id.personal_truename:
                if (SessionState.isOffline()) {
                    showTipDialog();
                    tipDialog.setMessage(noInternetMessage);
                    tipDialog.show();
                } else if (isNetworkAvailable()) {
                    Intent intentName = new Intent(this, ChangeTruenameActivity.class);
                    // The displayed real name, or its prompt text, is saved in trueNameInput
                    // before the editor opens; the intent itself carries no extras.
                    trueNameInput = trueNameValueView.getText().toString();
                    startActivity(intentName);
                } else if (!isNetworkAvailable()) {
                    showTipDialog();
                    tipDialog.setMessage(timeoutMessage);
                    tipDialog.show();
                }
                break;
            case R.id.personal_sex:
                if (SessionState.isOffline()) {
                    showTipDialog();
                    tipDialog.setMessage(noInternetMessage);
                    tipDialog.show();
                } else if (isNetworkAvailable()) {
                    if (null == sexDialog) {
                        sexDialog = new SexChooseDialog(activity);
                    }
                    // The picker receives the displayed sex text, and a new SexPickListener
                    // replaces the previous one on each open, after show has been called.
                    sexDialog.showWithSex(sexValueView.getText().toString());
                    sexDialog.listener = new SexPickListener(this);
                } else if (!isNetworkAvailable()) {
                    showTipDialog();
                    tipDialog.setMessage(timeoutMessage);
                    tipDialog.show();
                }
                break;
            case R.id.personal_birthday:
                if (SessionState.isOffline()) {
                    showTipDialog();
                    tipDialog.setMessage(noInternetMessage);
                    tipDialog.show();
                } else if (isNetworkAvailable()) {
                    if (null == birthdayDialog) {
                        birthdayDialog = new DateChooseDialog(activity);
                    }
                    // The date picker always opens at today's date, not the stored birthday; the
                    // dialog is created once and then reused.
                    birthdayDialog.showWithDate(new Date());
                    birthdayDialog.listener = new BirthdayPickListener(this);
                } else if (!isNetworkAvailable()) {
                    showTipDialog();
                    tipDialog.setMessage(timeoutMessage);
                    tipDialog.show();
                }
                break;
            case R.id.personal_phone:
                if (SessionState.isOffline()) {
                    showTipDialog();
                    tipDialog.setMessage(noInternetMessage);
                    tipDialog.show();
                } else if (isNetworkAvailable()) {
                    Intent intentPhone = new Intent(this, ChangePhoneActivity.class);
                    startActivity(intentPhone);
                } else if (!isNetworkAvailable()) {
                    showTipDialog();
                    tipDialog.setMessage(noInternetMessage);
                    tipDialog.show();
                }
                break;
            case R.id.personal_email:
                if (SessionState.isOffline()) {
                    showTipDialog();
                    tipDialog.setMessage(noInternetMessage);
                    tipDialog.show();
                } else if (isNetworkAvailable()) {
                    Intent intentEmail = new Intent(this, ChangeEmailActivity.class);
                    startActivity(intentEmail);
                } else if (!isNetworkAvailable()) {
                    showTipDialog();
                    tipDialog.setMessage(timeoutMessage);
                    tipDialog.show();
                }
                break;
            case R.id.Re_sign:
            // The sign row and its text open the same editor.
            case R.id.personal_sign:
                if (SessionState.isOffline()) {
                    showTipDialog();
                    tipDialog.setMessage(noInternetMessage);
                    tipDialog.show();
                } else if (isNetworkAvailable()) {
                    Intent intentSign = new Intent(this, ChangeSignActivity.class);
                    startActivity(intentSign);
                } else if (!isNetworkAvailable()) {
                    showTipDialog();
                    tipDialog.setMessage(timeoutMessage);
                    tipDialog.show();
                }
                break;
            case R.id.ralyPhoto:
                if (SessionState.isOffline()) {
                    showTipDialog();
                    tipDialog.setMessage(noInternetMessage);
                    tipDialog.show();
                } else if (isNetworkAvailable()) {
                    // The photo dialog is created once; its listener is replaced on every open.
                    if (null == photoDialog) {
                        photoDialog = new PhotoChooseDialog(activity);
                    }
                    photoDialog.show();
                    photoDialog.listener = new PhotoDialogListener(this);

                } else if (!isNetworkAvailable()) {
                    showTipDialog();
                    tipDialog.setMessage(timeoutMessage);
                    tipDialog.show();
                }

                break;
        }
    }

    @Override
    public final void initView() {
        super.initView();
        // All views that onResume and onViewClick use are looked up here, so these lookups must
        // happen before onResume writes to the value views.
        titleView = (TextView) findViewById(R.id.common_title_new_title);
        titleView.setText(R.string.persion_info_title);
        backLayout = (LinearLayout) findViewById(R.id.common_title_new_back_llay);
        backLayout.setVisibility(View.VISIBLE);

        accountView = (TextView) findViewById(R.id.pers_account);
        changePasswordView = (TextView) findViewById(R.id.personal_changepassword);
        nicknameEntryView = (TextView) findViewById(R.id.personal_nickname);
        nicknameValueView = (TextView) findViewById(R.id.pers_nickname);
        trueNameEntryView = (TextView) findViewById(R.id.personal_truename);
        trueNameValueView = (TextView) findViewById(R.id.pers_truename);
        emailEntryView = (TextView) findViewById(R.id.personal_email);
        emailValueView = (TextView) findViewById(R.id.pers_email);
        signEntryView = (TextView) findViewById(R.id.personal_sign);
        signValueView = (TextView) findViewById(R.id.pers_sign);
        avatarRowLayout = (RelativeLayout) findViewById(R.id.ralyPhoto);
        sexRowView = (TextView) findViewById(R.id.personal_sex);
        sexValueView = (TextView) findViewById(R.id.pers_sex);
        signRowLayout = (RelativeLayout) findViewById(R.id.Re_sign);
        nicknameRowLayout = (RelativeLayout) findViewById(R.id.rlay_nickname);

        // These thirteen click registrations match the thirteen ids handled in onViewClick; a new
        // row needs both a registration here and a case there.
        nicknameRowLayout.setOnClickListener(this);
        signRowLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        changePasswordView.setOnClickListener(this);
        nicknameEntryView.setOnClickListener(this);
        trueNameEntryView.setOnClickListener(this);
        emailEntryView.setOnClickListener(this);
        signEntryView.setOnClickListener(this);
        sexRowView.setOnClickListener(this);
        avatarRowLayout.setOnClickListener(this);

        // The avatar image has no click listener of its own; taps on the ralyPhoto row open the
        // photo chooser.
        avatarView = (CircleImageView) findViewById(R.id.pers_photo);

        birthdayEntryView = (TextView) findViewById(R.id.personal_birthday);
        birthdayValueView = (TextView) findViewById(R.id.pers_birth);
        birthdayEntryView.setOnClickListener(this);

        phoneEntryView = (TextView) findViewById(R.id.personal_phone);
        phoneValueView = (TextView) findViewById(R.id.pers_phone);
        phoneEntryView.setOnClickListener(this);

        logoutButton = (Button) findViewById(R.id.login_out_btn);
        logoutButton.setOnClickListener(this);
    }


    @Override
    public final int getLayoutId() {
        // Layout that supplies every id looked up in initView.
        return R.layout.activity_personal;
    }


}
