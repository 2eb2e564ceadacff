/*
 * Edits the user's nickname. A save click validates the length, shows a non-cancelable loading
 * dialog, and sends the locally stored user info record, with its nickname replaced, through
 * UserInfoPresenter. The presenter callbacks map the outcome to 0, 1 or 2; sendNickNameResult
 * turns that into a respCode and posts a NickNameResult on EventBus. getNickNameEventBusMsg then
 * runs on the main thread: on success it stores the nickname locally and finishes, on a
 * sensitive-word result it shows a toast. The nickName field carries the submitted text from the
 * click to these callbacks.
 */
package com.jalnolor.shecare.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.bean.NickNameResult;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.dialog.LoadingDialog;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.contract.ResultContract;
import com.jalnolor.shecare.personal.contract.UserInfoContract;
import com.jalnolor.shecare.personal.presenter.UserInfoPresenter;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 昵称修改中心
 */
public class NickNameActivity extends BaseActivity implements View.OnClickListener, ResultContract.View2 {

	private EditText nickNameEdit;
	private ImageView cancelButton;
	private Dialog loadingDialog;
	private String nickName;
	
	/**
	 * Response codes carried inside NickNameResult from sendNickNameResult to
	 * getNickNameEventBusMsg.
	 */
	private static final int SAVE_OK      = 1;  // 保存成功
	private static final int SAVE_ALREADY_SYNCED = 2;  // 保存失败
	private static final int SAVE_SENSITIVE      = 3;  // 敏感词汇
	
	/**
	 * Created in onCreate before any click; used to persist the nickname after a successful save.
	 */
	private UserDataDao deviceManager;

	/**
	 * 保存昵称
	 */
	private void saveNickName(String userNickName){
		String userName = AppSession.getInstance().getUserName();
		// The whole stored record for the current user is loaded from the local DB and resent with
		// only the nickname changed.
		UserShecareInfoReq userShecareInfo = ServerManager.getInstance(App.context).getDBManager().getUserShecareInfo(userName);
		userShecareInfo.getUser().setUserNickName(userNickName);
		// The anonymous view forwards to the activity's own onSuccess and showError, so presenter
		// results follow the same EventBus path.
		UserInfoPresenter userInfoPresenter = new UserInfoPresenter(new UserInfoContract.View2(){
			@Override
			public void onSuccess() {
				NickNameActivity.this.onSuccess();
			}

			@Override
			public void showError(int errorCode) {
				NickNameActivity.this.showError(errorCode);
			}
		});
		userInfoPresenter.onSaveUserinfo(userShecareInfo);
		AppLogger.info("save nickName! userNickName = " + userNickName);
	}

	/**
	 * 将保存的昵称结果发送给界面
	 * @param nickName
	 * @param isSynced isSynced =0/1/2 表示修改失败/修改成功/昵称含敏感词汇，修改失败
	 */
	private void sendNickNameResult(String nickName, int isSynced) {
		AppLogger.info("save nickName sendResp! nickName = " + nickName + ", isSynced = " + isSynced);
		NickNameResult nickNameResult = new NickNameResult();
		nickNameResult.setNickName(nickName);
		// Stays 0 for any isSynced outside 0 to 2, and 0 matches no case in the handler. For
		// example, isSynced 0 maps to SAVE_ALREADY_SYNCED (2), and isSynced 2 maps to
		// SAVE_SENSITIVE (3).
		int respCode = 0;
		if(isSynced == 0){
			respCode = SAVE_ALREADY_SYNCED;
		}else if(isSynced == 1){
			respCode = SAVE_OK;
		}else if(isSynced == 2){
			respCode = SAVE_SENSITIVE;
		}
		nickNameResult.setRespCode(respCode);
		EventBus.getDefault().post(nickNameResult);
	}

	private void initView() {
		cancelButton = (ImageView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		nickNameEdit = (EditText) findViewById(R.id.nick_name_edit);
		nickNameEdit.setText(AppSession.getInstance().getNickName());
		
		// Puts the cursor after the existing nickname; skipped when the nickname is null or empty.
		if(AppSession.getInstance().getNickName() != null && !AppSession.getInstance().getNickName().equals("")){
			int textLength = AppSession.getInstance().getNickName().length();
			nickNameEdit.setSelection(textLength);
		}
		findViewById(R.id.save).setOnClickListener(this);
	}
	
	public void dissmissProgressDiaLog() {
		// The field is cleared after dismissing, so a second call, from showError and then from
		// the handler, does nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getNickNameEventBusMsg(NickNameResult nickNameResult) {
		AppLogger.info("save nickName getNickNameEventBusMsg!");
		switch (nickNameResult.getRespCode()) {
		case SAVE_OK:
			AppLogger.info("save nickName getNickNameEventBusMsg SAVE_NICK_NAME_OK!");
			// Writes the new nickname, with isNickNameSynced set to 1, into the user's local
			// preferences.
			deviceManager.updateUserPreference(AppSession.getInstance().getUserName(), "nickName", nickNameResult.getNickName(),"isNickNameSynced",1);
			Toast.makeText(getApplicationContext(), R.string.name_success, Toast.LENGTH_SHORT).show();
			NickNameActivity.this.finish();
			break;
		case SAVE_ALREADY_SYNCED:
			AppLogger.info("save nickName getNickNameEventBusMsg SAVE_NICK_NAME_NOK!");
			break;
		case SAVE_SENSITIVE:
			AppLogger.info("save nickName getNickNameEventBusMsg SAVE_NICK_NAME_NOK!");
			Toast.makeText(getApplicationContext(), R.string.name_sensitive, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Runs for every respCode, including unknown ones, so the dialog closes whatever the
		// result.
		dissmissProgressDiaLog();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
				this.finish();
				break;
			case R.id.save:
				// Trimmed before checking, so "  Anna " is saved as "Anna" and a string of only
				// spaces counts as empty.
				nickName = nickNameEdit.getText().toString().trim();
				// Up to 8 characters are accepted, so 9 or more is rejected. The analytics event
				// below is recorded for every save click, valid or not.
				if (nickName.length() > 8) {
					Toast.makeText(this, R.string.name_long, Toast.LENGTH_SHORT).show();
				} else if (nickName.length() == 0) {
					Toast.makeText(this, R.string.name_null, Toast.LENGTH_SHORT).show();
				} else {
					showProgressDialog();
					saveNickName(nickName);
				}
				MobclickAgent.onEvent(this, "kAppMethod_UM_ChangeNickname");
				break;
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceManager=new UserDataDao(this);
		setContentView(R.layout.activity_nick_name);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSuccess() {
		AppLogger.info("save nickName onResponse success!");
		// Uses the nickName field set by the save click, since the callback carries no value.
		sendNickNameResult(nickName, 1);
	}

	@Override
	public void showError(int errCode) {
		dissmissProgressDiaLog();
		// Error code 271 maps to the sensitive-word result; every other code maps to the plain
		// failure result.
		if(271 == errCode){
			sendNickNameResult(nickName, 2);
		}else{
			AppLogger.info("save nickName getNickNameEventBusMsg SAVE_NICK_NAME_NOK!");
			AppLogger.info("save nickName JSONException!");
			sendNickNameResult(nickName, 0);
		}
	}

	@Override
	public void showProgressDialog(){
		// Kept in a field so dissmissProgressDiaLog can close it. Being non-cancelable, it stays
		// up until a result arrives.
		loadingDialog = LoadingDialog.createLoadingDialog(NickNameActivity.this,
				getString(R.string.loading_data));
		LoadingDialog.setTipTextVisibility(View.GONE);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
}
