/*
 * Builds the personal-center page. onCreateView inflates the layout, and initView binds every row,
 * wires each row to a route or activity, and fills the nickname, user name, avatar and
 * health-record completeness text from AppSession.getInstance(). The page is kept current from
 * several directions: EventBus handlers for state, avatar and nickname changes, onActivityResult
 * keyed on result codes, onResume, and setUserVisibleHint. The scroll position sets the top bar,
 * title and status bar style, which turn white once the content passes 60 dp. Each time the page
 * becomes visible it re-fetches user info and stores the husband-binding flag, push settings and
 * four push switches in AppSession, also saving the switches under per-user preference keys.
 */
package com.jalnolor.shecare.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.date.DensityUtils;
import com.jalnolor.shecare.base.event.ReservedModelJ;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseProgressActivity;
import com.jalnolor.shecare.common.ExtPersonalItemView;
import com.jalnolor.shecare.common.baseview.InfoScrollView;
import com.jalnolor.shecare.common.bean.NickNameResult;
import com.jalnolor.shecare.common.bean.StateHolder;
import com.jalnolor.shecare.common.net.AvatarImageEvent;
import com.jalnolor.shecare.common.net.ImageFileUtils;
import com.jalnolor.shecare.common.net.StorageUtils;
import com.jalnolor.shecare.http.model.LoginInfoResp;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.personal.AboutActivity;
import com.jalnolor.shecare.personal.HelpCenterChooseActivity;
import com.jalnolor.shecare.personal.SettingsActivity;
import com.jalnolor.shecare.personal.StateActivity;
import com.jalnolor.shecare.server.UserInfoResolve;
import com.jalnolor.shecare.user.AppSession;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalInfoFragment extends BaseProgressActivity {
  private static final int     REQUEST_PERIOD         = 1;
  /**
   * These are compared against resultCode, not requestCode, in onActivityResult. 1 means the
   * returned page changed the user's state and carries it in the personal_state extra. 2 means a
   * new profile image is ready for loadAvatar to read.
   */
  private static final int     RESULT_STATE_CHANGED   = 1;
  private static final int     RESULT_PROFILE_IMAGE   = 2;

  private Button               backButton;
  private TextView             userNameView, vipStatusView, vipOpView;
  private TextView             nickNameView;
  private ImageView            avatarImage, vipStatusIcon;
  private ExtPersonalItemView  pregnantShareItem, healthItem, myStateItem, settingItem, deviceHelpItem, feedbackItem, aboutItem, studyTestItem, deviceItem, expectedItem;
  /**
   * Only used to ask whether external storage is present before the cached avatar is read; without
   * storage the page shows a toast instead.
   */
  private ImageFileUtils       sdCardHelper           = new ImageFileUtils();
  /**
   * topbarView and titleView are restyled by resetStatusBarColor and setUserVisibleHint as the
   * scroll position crosses 60 dp.
   */
  private View                 rootView, newFutureHintView, topbarView, titleView;
  private InfoScrollView       infoScrollView;


  /**
   * update visibility of pregnantItem.
   */
  private void updatePregnantItemVisibility() {
    // The null check lets this run from changeState before initView has bound the views. Status 3
    // is the only state that shows the expected-date row, and the pregnancy-share row is hidden in
    // both branches.
    if (expectedItem != null) {
      if (AppSession.getInstance().getStatus() == 3) {
        expectedItem.setVisibility(View.VISIBLE);
        if (pregnantShareItem != null) {
          pregnantShareItem.setVisibility(View.GONE);
        }
      } else {
        expectedItem.setVisibility(View.GONE);
        if (pregnantShareItem != null) {
          pregnantShareItem.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * update personal Item Desc.
   */
  private void updateHealthItemDesc() {
    // This returns early when changeState arrives from EventBus before initView has bound the row.
    if (healthItem == null) {
      return;
    }
    int status = AppSession.getInstance().getStatus();
    int total;
    // Status 0 is the only state that also counts the conception-time field, so it has seven
    // fields to fill and every other state has six.
    if (status == 0) {
      total = 7;
    } else {
      total = 6;
    }
    int personalCompleteNum = 0;
    // Each filled field adds one; a zero length or height, or an empty birthday, counts as not
    // filled.
    if (AppSession.getInstance().getMensesLen() > 0) {
      personalCompleteNum++;
    }
    if (AppSession.getInstance().getPeriodLen() > 0) {
      personalCompleteNum++;
    }
    if (!TextUtils.isEmpty(AppSession.getInstance().getBirthday())) {
      personalCompleteNum++;
    }
    if (AppSession.getInstance().getHeight() != 0) {
      personalCompleteNum++;
    }
    // 体重
    if (!TextUtils.isEmpty(AppSession.getInstance().getWeight()) && !"0".equals(AppSession.getInstance().getWeight())) {
      personalCompleteNum++;
    }
    // 身体状况
    if (AppSession.getInstance().getConditions() != 0) {
      personalCompleteNum++;
    }
    // 受孕时间
    if (status == 0 && AppSession.getInstance().getTtc() != 0) {
      personalCompleteNum++;
    }
    DecimalFormat df = new DecimalFormat("0.00");
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setDecimalSeparator('.');
    df.setDecimalFormatSymbols(symbols);
    // Shows the share still missing, not the share done: 100 minus the formatted completion ratio
    // times 100, truncated by the int cast. With every field filled the ratio is 1 and the result
    // is 0, and with none filled the result is 100. If the ratio formats as 0.5, as for three of
    // six fields, the result is 50.
    int percentInt = 100 - (int) (Float.valueOf(BitUtil.fortmatNumber((float) personalCompleteNum / total)) * 100);
    // This is zero only when the formatted ratio reaches 1, so the row reads done instead of 0%
    // undone.
    if (percentInt == 0) {
      healthItem.setDesc(getString(R.string.done));
    } else {
      healthItem.setDesc(percentInt + "%" + getString(R.string.undone));
    }
  }

  private void loadAvatar() {
    try {
      // The avatar is looked up as the lowercased user name plus "_avatar.jpg" under the external
      // cache directory. A null user name or any other failure lands in the catch, is logged, and
      // leaves the current image in place.
      String imageFilePath = StorageUtils.getExternalCacheDir() + AppSession.getInstance().getUserName().toLowerCase() + "_avatar.jpg";
      Bitmap avatar = null;
      if (new File(imageFilePath).exists()) {
        avatar = BitmapFactory.decodeFile(imageFilePath);
      }
      // decodeFile returns null for an image it cannot decode, and in that case the view keeps
      // whatever it already shows.
      if (avatar != null) {
        avatarImage.setImageBitmap(avatar);
      }
    } catch (Exception e) {
      AppLogger.e("显示头像出现异常:" + e.getMessage());
    }
  }

  /**
   * Must run once, from onCreateView, before any other method touches the view fields. It binds
   * every row and attaches the click and scroll listeners, then fills the completeness text,
   * avatar and row visibility.
   */
  private void initView(View mainActivity) {
    backButton = (Button) mainActivity.findViewById(R.id.left_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getActivity().finish();
      }
    });
    topbarView = mainActivity.findViewById(R.id.horizontal_topbar);
    titleView = mainActivity.findViewById(R.id.title_view);
    infoScrollView  = (InfoScrollView) mainActivity.findViewById(R.id.info_content_view);
    nickNameView = (TextView) mainActivity.findViewById(R.id.nickNameTextView);
    String nickName = AppSession.getInstance().getNickName();
    // Only a null nickname falls back to the change-nickname prompt; an empty string is shown as
    // it is.
    if (nickName == null) {
      nickName = getString(R.string.change_nickname);
    }
    nickNameView.setText(nickName);
    userNameView = (TextView) mainActivity.findViewById(R.id.userName);
    userNameView.setText(AppSession.getInstance().getUserName());
    healthItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.healthLayout);
    pregnantShareItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.pregantShareLayout);
    myStateItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.myStateLayout);
    expectedItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.expecteLayout);
    deviceItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.deviceLayout);
    deviceHelpItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.deviceHelpLayout);
    studyTestItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.studyTestTempLayout);
    feedbackItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.feedbackLayout);
    aboutItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.aboutShecareLayout);
    settingItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.settingLayout);
    this.vipStatusView = (TextView) mainActivity.findViewById(R.id.info_vip_status_tv);
    this.vipOpView     = (TextView) mainActivity.findViewById(R.id.info_vip_op_tv);
    this.vipStatusIcon = (ImageView) mainActivity.findViewById(R.id.vip_status_icon);
    // Opens the state page with the extra personalChange=1 and request code 0. Its answer returns
    // through onActivityResult, where the result code RESULT_STATE_CHANGED, not the request code,
    // selects the handling.
    myStateItem.setContent(PersonalInfoFragment.this.getString(R.string.my_intention),
      App.getStatus(AppSession.getInstance().getStatus()), new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
          Intent intent = new Intent(PersonalInfoFragment.this.getActivity(), StateActivity.class);
          intent.putExtra("personalChange", 1);
          startActivityForResult(intent, 0);
        }
      });
    // updatePregnantItemVisibility keeps this row hidden in every state, so its listener body is
    // never reached.
    pregnantShareItem.setContent(PersonalInfoFragment.this.getString(R.string.personal_pregant), "",
      new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
        }
      });
    // 设置预期日期
    expectedItem.setContent(PersonalInfoFragment.this.getString(R.string.expected_date_set_up), "",
      new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
          ARouterNavigator.goWithRequestCode(PersonalInfoFragment.this.getActivity(), "/app/expected/date", -1);
        }
      });
    // 健康档案
    healthItem.setContent(PersonalInfoFragment.this.getString(R.string.personal_health_records), "",
      new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
          ARouterNavigator.go("/app/health/record");
          MobclickAgent.onEvent(PersonalInfoFragment.this.getContext(), "UM_Health_Profile");
        }
      });
    // Hormone test reports
    ExtPersonalItemView hormoneItem = (ExtPersonalItemView) mainActivity.findViewById(R.id.hormoneLayout);
    hormoneItem.setContent(PersonalInfoFragment.this.getString(R.string.hormone_title), "",
      new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
          ARouterNavigator.go("/app/hormone");
        }
      });
    // 我的体温计
    deviceItem.setContent(PersonalInfoFragment.this.getString(R.string.personal_my_thermometer), "",
      new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
          ARouterNavigator.go("/app/device/list");
          MobclickAgent.onEvent(PersonalInfoFragment.this.getContext(), "kAppMethod_UM_MyDevicePage");
        }
      });
    deviceHelpItem.setContent(PersonalInfoFragment.this.getString(R.string.personal_device_help), "",
      new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
          startActivity(new Intent(PersonalInfoFragment.this.getActivity(), HelpCenterChooseActivity.class));
        }
      });
    studyTestItem.setContent(PersonalInfoFragment.this.getString(R.string.bind_result_start_study), "",
      new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
          ARouterNavigator.go(ARouterNavigator.BBT_STUDY_TEST_TEMP_PATH);
        }
      });
    // 意见反馈
    feedbackItem.setContent(PersonalInfoFragment.this.getString(R.string.help_feedback), "",
      new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
          ARouterNavigator.go("/app/test/paper/help", "testPaperType", "help_feedback");
        }
      });
    // 关于sk
    aboutItem.setContent(PersonalInfoFragment.this.getString(R.string.personal_list_about), "",
      new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
          Intent aboutIntent = new Intent(PersonalInfoFragment.this.getActivity(), AboutActivity.class);
          startActivity(aboutIntent);
          MobclickAgent.onEvent(PersonalInfoFragment.this.getContext(), "kAppMethod_UM_AboutPageCount");
        }
      });
    // 设置
    settingItem.setContent(PersonalInfoFragment.this.getString(R.string.settings), "",
      new ExtPersonalItemView.OnItemClickListener() {
        @Override public void click() {
          Intent settingIntent = new Intent(PersonalInfoFragment.this.getContext(), SettingsActivity.class);
          startActivity(settingIntent);
          MobclickAgent.onEvent(PersonalInfoFragment.this.getContext(), "kAppMethod_UM_SettingPage"); // 数据统计，进入设置页
        }
      });
    avatarImage = (ImageView) mainActivity.findViewById(R.id.profile_image);
    newFutureHintView = mainActivity.findViewById(R.id.newFutureHintView);
    // 显示右边进度
    updateHealthItemDesc();

    // 显示本地头像
    if (sdCardHelper.existSDCard()) {
      loadAvatar();
    } else {
      Toast.makeText(getContext(), R.string.inster_sd, Toast.LENGTH_SHORT).show();
    }

    // The avatar, the account button and the background all share accountClickListener. Each one
    // is checked for presence first, so a layout without one of them still works.
    if (mainActivity.findViewById(R.id.profile_image) != null) {
      mainActivity.findViewById(R.id.profile_image).setOnClickListener(accountClickListener);
    }
    if (mainActivity.findViewById(R.id.account_btn) != null) {
      mainActivity.findViewById(R.id.account_btn).setOnClickListener(accountClickListener);
    }
    if (mainActivity.findViewById(R.id.bg_layout) != null) {
      mainActivity.findViewById(R.id.bg_layout).setOnClickListener(accountClickListener);
    }

    // Needs expectedItem and pregnantShareItem bound above; while expectedItem is null the call
    // changes nothing.
    updatePregnantItemVisibility();

    vipOpView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ARouterNavigator.go("/app/vip/vip_content");
      }
    });

    // Every scroll event re-applies the 60 dp threshold in resetStatusBarColor, so the top bar
    // turns white and the title appears as soon as the content passes it.
    infoScrollView.setOnScrollListener(new InfoScrollView.OnScrollListener() {

      @Override
      public void onScroll(int scrollY) {
        resetStatusBarColor();
      }
    });

    // The VIP area, the VIP status icon and the VIP action text all open the same VIP content
    // route.
    mainActivity.findViewById(R.id.vip_content_view).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ARouterNavigator.go("/app/vip/vip_content");
      }
    });

    this.vipStatusIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ARouterNavigator.go("/app/vip/vip_content");
      }
    });
  }

  // 状态改变时修改
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void changeState(StateHolder mUserStateInfo) {
    // The event argument is never read, which is why onActivityResult can call this with null. The
    // state text, completeness and row visibility are all recomputed from AppSession.
    if (myStateItem != null) {
      myStateItem.setDesc(App.getStatus(AppSession.getInstance().getStatus()));
    }
    updateHealthItemDesc();
    updatePregnantItemVisibility();
  }

  /**
   * 这里是当用户设置完头像图片,或者是更改了图像(从SD卡端选择时)
   *
   * @param imageEvent
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getAvatarImageMsg(AvatarImageEvent imageEvent) {
    // Only response code 2 means a new avatar is ready; other codes are ignored.
    if (imageEvent.getRespCode() == 2) {
      if (sdCardHelper.existSDCard()) {
        loadAvatar();
      } else {
        Toast.makeText(getContext(), R.string.inster_sd, Toast.LENGTH_SHORT).show();
      }
      AppLogger.i("set profile image.");
    }
  }

  // .设置完成昵称后
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getNickNameEventBusMsg(NickNameResult nickNameResult) {
    // Response code 1 marks a successful nickname change. The view and the session copy are
    // updated together so later reads of AppSession match the screen.
    if (nickNameResult.getRespCode() == 1) {
      nickNameView.setText(nickNameResult.getNickName());
      AppSession.getInstance().setNickName(nickNameResult.getNickName());
    }
  }

  /**
   * 处理返回的结果
   *
   * @param requestCode
   * @param resultCode
   * @param intent
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // 这里状态改变时进行设置

    switch (resultCode) {
      case RESULT_STATE_CHANGED: {
        // 更新我的状态
        int state = intent.getIntExtra("personal_state", 0);
        String stateName = App.getStatus(state);
        AppLogger.i("用户状态:" + stateName);
        myStateItem.setDesc(stateName);
        // Reuses the EventBus handler to refresh the completeness text and row visibility; the
        // handler ignores its argument, so null is accepted.
        changeState(null);

        break;
      }
      case RESULT_PROFILE_IMAGE: {
        // 设置了头像图片后,显示图片
        if (sdCardHelper.existSDCard()) {
          loadAvatar();
        } else {
          Toast.makeText(getContext(), R.string.inster_sd, Toast.LENGTH_SHORT).show();
        }
        break;
      }

    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppLogger.e("start>>>");
    // attachToRoot is false, so the view is returned here rather than added to container, and
    // initView binds it first.
    this.rootView = inflater.inflate(R.layout.fragment_personal, container, false);
    initView(this.rootView);
    return this.rootView;
  }

  @Override public void onResume() {
    super.onResume();
    AppLogger.i("onResume");
    // Health fields may have changed on another page, so the completeness text is recomputed on
    // every resume, along with the VIP view and the status bar style.
    updateHealthItemDesc();

    refreshVipView();
    resetStatusBarColor();
  }

  @Override
  public void onStart() {
    super.onStart();
    // A new ReservedModelJ event goes onto the default EventBus every time the page starts.
    EventBus.getDefault().post(new ReservedModelJ());
  }

  /**
   * Attached to the avatar, the account button and the background; the id check limits it to those
   * three. Each one opens the my-info route with request code 0 and records an analytics event.
   */
  private View.OnClickListener accountClickListener = new View.OnClickListener() {

    @Override public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.account_btn || id == R.id.bg_layout || id == R.id.profile_image) {
        ARouterNavigator.goWithRequestCode(PersonalInfoFragment.this.getActivity(), "/app/my/info", 0);
        MobclickAgent.onEvent(PersonalInfoFragment.this.getContext(), "kAppMethod_UM_MyInfoPage"); // 数据统计，进入我的资料页
      }
    }
  };


  public void refreshVipView() {
    if (vipStatusView != null) {
      if (vipOpView == null) {
        return;
      }
    }
  }

  public void resetStatusBarColor() {
    if (infoScrollView == null) {
      // Before initView has bound the scroll view, only the status bar is set, using the same
      // color as the unscrolled state.
      StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#70ff6f8f"));
    } else {
      int y = infoScrollView.getScrollY();
      // The pixel offset is converted to dp so the threshold does not depend on screen density.
      // The test is strict, so exactly 60 dp still counts as unscrolled.
      int dp = DensityUtils.px2dip(getContext(), y);
      if (dp > 60) {
        topbarView.setBackgroundColor(Color.WHITE);
        titleView.setVisibility(View.VISIBLE);
        StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
      } else {
        topbarView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setVisibility(View.INVISIBLE);
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#70ff6f8f"));
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // This can be called before the views exist, hence the null checks. When visible, it repeats
    // the scroll-based styling of resetStatusBarColor and refreshes the state text, which may have
    // changed while another page was shown.
    if (isVisibleToUser) {
      if (infoScrollView != null) {
        int dp = DensityUtils.px2dip(getContext(), infoScrollView.getScrollY());
        if (dp > 60) {
          topbarView.setBackgroundColor(Color.WHITE);
          titleView.setVisibility(View.VISIBLE);
          StatusBarCompat.setStatusBarColor(getActivity(), Color.WHITE);
        } else {
          topbarView.setBackgroundColor(Color.TRANSPARENT);
          titleView.setVisibility(View.INVISIBLE);
          StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#70ff6f8f"));
        }
      }

      if (myStateItem != null) {
        myStateItem.setDesc(App.getStatus(AppSession.getInstance().getStatus()));
      }

      // 刷新用户信息与推送设置
      disposables.add(UserInfoResolve.userInfoByAuthTokenObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LoginInfoResp>() {
        @Override
        public void accept(final LoginInfoResp loginInfoResp) throws Exception {
          if (loginInfoResp != null) {
            LoginInfoResp.DataBean data = loginInfoResp.getData();
            // Only a value of exactly 1 counts as bound to the husband's WeChat.
            int wechatHusbandBind = data.getWechatHusband();
            AppSession.getInstance().setBindHusbandWechat(wechatHusbandBind == 1);
            AppSession.getInstance().setWechatHusbandInfo(data.getWechatHusbandInfo());
            AppSession.getInstance().setUserPushSettings(data.getAppUserPushSettingList());
            if (data != null) {
              // Each switch starts at 1, meaning on, and only an entry with its own key and an app
              // switch of 0 turns it off. Unknown keys are ignored, a null or empty list leaves
              // all four on, and with duplicate keys any 0 wins. For a list holding ovulation=0
              // and period=1, the result is ovulation 0, period 1, temperature 1 and paper 1.
              int ovulationSwitch = 1;
              int periodSwitch = 1;
              int tempSwitch = 1;
              int paperSwitch = 1;
              final ArrayList<LoginInfoResp.UserPushSetting> userPushSettings = data.getAppUserPushSettingList();
              if (userPushSettings != null && userPushSettings.size() > 0) {
                for(LoginInfoResp.UserPushSetting loginPushSPin: userPushSettings) {
                  if (TextUtils.equals(loginPushSPin.getPushSettingKey(), "ovulation")) {
                    if (loginPushSPin.getPushSettingAppSwitch() == 0) {
                      ovulationSwitch = 0;
                    }
                  } else if (TextUtils.equals(loginPushSPin.getPushSettingKey(), "period")) {
                    if (loginPushSPin.getPushSettingAppSwitch() == 0) {
                      periodSwitch = 0;
                    }
                  } else if (TextUtils.equals(loginPushSPin.getPushSettingKey(), "remind_thermometry")) {
                    if (loginPushSPin.getPushSettingAppSwitch() == 0) {
                      tempSwitch = 0;
                    }
                  } else if (TextUtils.equals(loginPushSPin.getPushSettingKey(), "paper_analysis_h5")) {
                    if (loginPushSPin.getPushSettingAppSwitch() == 0) {
                      paperSwitch = 0;
                    }
                  }

                }
              }

              AppSession.getInstance().setUserPushSettings(userPushSettings);

              // The four parsed switches are written to the session here and saved again below
              // under user-specific preference keys.
              AppSession.getInstance().setPeriod_push_switch(periodSwitch);
              AppSession.getInstance().setOvulation_push_switch(ovulationSwitch);
              AppSession.getInstance().setTemp_push_switch(tempSwitch);
              AppSession.getInstance().setPaper_push_switch(paperSwitch);

              // Keys are prefixed with the user name, as in <userName>_PeriodPushSwitch, so each
              // account keeps its own switch values.
              String appendKey = AppSession.getInstance().getUserName();
              AppSession.getInstance().saveUserPreference(appendKey + "_OvulationPushSwitch", ovulationSwitch);
              AppSession.getInstance().saveUserPreference(appendKey + "_PeriodPushSwitch", periodSwitch);
              AppSession.getInstance().saveUserPreference(appendKey + "_TempPushSwitch", tempSwitch);
              AppSession.getInstance().saveUserPreference(appendKey + "_PaperPushSwitch", paperSwitch);
            }
          }
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // A failed fetch is only logged; the session keeps its earlier values and the page is
          // left as it is.
          AppLogger.i("出现异常:" + throwable.getMessage());
        }
      }));
    }
  }

}
