/*
 * Shows a user's health profile as a list of rows and lets each row be edited, keeping three
 * copies of every value in step: the in-memory AppSession, the local store behind UserDataDao, and
 * the server. On create, values are read from AppSession into the rows. Clicking a row opens a
 * HealthRecordDialog or another screen. A save writes AppSession and the DAO, then syncUserInfo
 * uploads the profile and, on success, marks it synced and reruns CycleAlgorithm. A separate
 * status-upload path reports back through EventBus RespCodeHolder codes, and a success there opens
 * the loading screen.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.base.util.ApiErrorMessages;
import com.jalnolor.shecare.base.util.ToastUtils2;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.HealthRecordsItemView;
import com.jalnolor.shecare.common.bean.RespCodeHolder;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.common.dialog.HealthRecordDialog;
import com.jalnolor.shecare.http.model.AllTaskInfo;
import com.jalnolor.shecare.http.postreq.HealthWeigthEntity;
import com.jalnolor.shecare.http.postreq.UserShecareInfoReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.main.n.AllTaskContract;
import com.jalnolor.shecare.personal.contract.UserInfoContract;
import com.jalnolor.shecare.personal.contract.UserStatusContract;
import com.jalnolor.shecare.personal.presenter.UserInfoPresenter;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.server.RecordObservableHelper;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both View2 contracts so the status presenter callbacks land here. The task-list
 * callbacks at the end of the class have empty bodies.
 */
@Route(path = "/app/health/record")
public class HealthRecordsActivity extends BaseActivity implements UserStatusContract.View2, AllTaskContract.View2 {
    /**
     * Dialog type codes passed to HealthRecordDialog's constructor to pick which picker it builds;
     * the TTC dialog passes the literal 7 instead of a constant.
     */
    private static final int MENSES_LEN_DIALOG = 1;
    private static final int CYCLE_DIALOG = 2;
    /**
     * Sent as the "fromFlag" extra when navigateToLoading starts LoadingMainActivity.
     */
    public static final int ACTIVITY_FROM_HEALTHINFOACTIVITY = 9;
    public static final int MYINFO_INTO= 106;

    private static final int BIRTHDAY_DIALOG = 3;
    private static final int HEIGHT_DIALOG = 4;
    private static final int WEIGHT_DIALOG = 5;
    private static final int CONDITIONS_DIALOG = 6;
    /**
     * Request codes for the memo and weight screens; onActivityResult matches on them to decide
     * which row to refresh.
     */
    public static int YOURMEMO = 1002;
    public static int YOURWEIGHT = 1001;
    public static final int REGISTER_INTO = 107;
    private TopBar topBar;
    /**
     * Rows bound by initView; every display method and click listener below assumes initView has
     * already run.
     */
    private HealthRecordsItemView periodsItem, cycleItem, birthdayItem, heightItem, weightItem, conditionsItem, ttcItem, memoItem;
    private UserDataDao dataUpdater;
    /**
     * Screen-level copies of the profile, refreshed by showHealthInfo and overwritten by the save
     * handlers before they are written to AppSession and the DAO.
     */
    private int mensesLen, periodMinLen, periodMaxLen, height, conditions, ttc;
    /**
     * lastPeriodDate is only read from AppSession in onCreate and is written back unchanged by
     * saveHealthInfoPrefs.
     */
    private String lastPeriodDate, birthday, weight;
    /**
     * Holds the most recently opened picker so the save callbacks can read getValue()/getValue2()
     * from the same instance.
     */
    private HealthRecordDialog pickerDialog;
    private List<Integer> conditionList = new ArrayList<>();
    private List<Integer> ttcList = new ArrayList<>();
    private int selectedHeight;
    /**
     * Label for each condition option; index 0 is shown alone for the code 128, and index j labels
     * bit j-1 of the conditions bit set.
     */
    private int[] conditionLabels = new int[]{R.string.personal_health_normal, R.string.personal_health_pocos,
            R.string.personal_health_oligo, R.string.personal_health_phase, R.string.personal_health_aging, R.string.personal_health_tubes,
            R.string.personal_health_endom, R.string.personal_health_misca};
    /**
     * Labels for TTC options, indexed directly by bit position in ttcToText.
     */
    private int[] ttcLabels = new int[]{R.string.ovu_bbt, R.string.personal_health_ovula, R.string.personal_health_mucust,
            R.string.personal_health_ovarian, R.string.personal_health_ivf, R.string.none};

    // Options 0..6 map to bits 0..6; option 7 alone yields 128
    private int encodeTtcList(List<Integer> ttcList) {
        // Builds a bit set from the selected option indexes. Duplicates set the same flag again,
        // null or empty input gives 0, and values outside 0..7 are ignored. Example: [0, 3] gives
        // 1 | 8 = 9, while [2, 7] returns 128 as soon as 7 is read, dropping the bit for 2.
        boolean correct = false, clomid = false, pre = false, mucus = false, temperature = false, blood = false, kit = false;
        if (ttcList != null && ttcList.size() > 0) {
            for (int i = 0; i < ttcList.size(); i++) {
                int isOptionSel = ttcList.get(i);
                if (isOptionSel == 0) {
                    correct = true;
                } else if (isOptionSel == 1) {
                    clomid = true;
                } else if (isOptionSel == 2) {
                    pre = true;
                } else if (isOptionSel == 3) {
                    mucus = true;
                } else if (isOptionSel == 4) {
                    temperature = true;
                } else if (isOptionSel == 5) {
                    blood = true;
                } else if (isOptionSel == 6) {
                    kit = true;
                } else if (isOptionSel == 7) {
                    return 128;
                }
            }
        }
        return (correct ? 1 : 0) | (clomid ? 1 << 1 : 0) | (pre ? 1 << 2 : 0)
                | (mucus ? 1 << 3 : 0) | (temperature ? 1 << 4 : 0) | (blood ? 1 << 5 : 0) | (kit ? 1 << 6 : 0);
    }

    /**
     * Turns an encoded condition bit set into a comma-separated label string. 0 becomes the
     * "undone" text, and 128 becomes label 0.
     */
    private String conditionsToText(int conditions, int[] perLabels) {
        String result;
        int num = conditions;
        StringBuffer sb = new StringBuffer();
        List<Integer> item = new ArrayList<>();
        List<Integer> selected = new ArrayList<>();
        if (num != 0) {
            if (num == 128) {
                sb.append(getString(perLabels[0]));
            } else {
                // A leading placeholder shifts the list by one, so item[j] holds bit j-1 and lines
                // up with conditionLabels[j], matching encodeConditionList, which stores option j
                // in bit j-1.
                item.add(0);
                // Walks the binary string from its last character, so item grows from the least
                // significant bit upward. Subtracting 48, the code of '0', turns each character
                // into 0 or 1.
                String str = Integer.toBinaryString(num);
                for (int i = 0; i < str.length(); i++) {
                    int b = str.charAt(str.length() - 1 - i) - 48;
                    item.add(b);
                    if (b == 1) {
                        selected.add(b);
                    }
                }
                // Example: 65 is "1000001", which gives item [0,1,0,0,0,0,0,1]. Two bits are set,
                // so labels 1 and 7 are joined as "label1,label7".
                if (item.size() > 0) {
                    if (selected.size() == 1) {
                        for (int j = 0; j < item.size(); j++) {
                            int bit = item.get(j);
                            if (bit == 1) {
                                sb.append(getString(perLabels[j]));
                            }
                        }
                    } else {
                        // The comma is skipped only at the last index. Since toBinaryString's top
                        // digit of a positive number is 1, the last set bit always ends the string
                        // without a trailing comma.
                        for (int j = 0; j < item.size(); j++) {
                            int bit = item.get(j);
                            if (bit == 1) {
                                if (j == item.size() - 1) {
                                    sb.append(getString(perLabels[j]));
                                } else {
                                    sb.append(getString(perLabels[j]));
                                    sb.append(",");
                                }
                            }
                        }
                    }
                } else {
                    sb.append(getString(R.string.undone));
                }
            }
        } else {
            sb.append(getString(R.string.undone));
        }
        result = sb.toString();
        return result;
    }

    /**
     * Runs after a status save succeeds (event code 2): it closes the progress dialog, opens the
     * loading screen tagged with this activity's flag, and stores the current user name under both
     * "userName" and "history_userName".
     */
    private void navigateToLoading() {
        dismissProgressDialog();
        Intent intent = new Intent(HealthRecordsActivity.this, LoadingMainActivity.class);
        intent.putExtra("fromFlag", ACTIVITY_FROM_HEALTHINFOACTIVITY);
        startActivity(intent);

        AppSession.getInstance().saveUserPreference("userName", AppSession.getInstance().getUserName());
        AppSession.getInstance().saveUserPreference("history_userName", AppSession.getInstance().getUserName());
    }

    /**
     * Shortens a row's text. Strings over 7 characters keep their first 6 plus an ellipsis, so
     * "abcdefgh" becomes "abcdef…". Up to 7 characters are kept as is, and null or empty becomes a
     * single space so the row is never blank.
     */
    private String truncateText(String data) {
        String truncated;
        if (!TextUtils.isEmpty(data)) {
            if (data.length() > 7) {
                truncated = data.substring(0, 6) + "…";
            } else {
                truncated = data;
            }
        } else {
            truncated = " ";
        }
        return truncated;
    }

    /**
     * Expects the stored weight as JSON, possibly wrapped in square brackets; removing every
     * bracket lets Gson read a one-element array as a single HealthWeigthEntity. Callers only
     * reach this after rejecting empty and "0" values.
     */
    private String formatWeightText(String weight) {
        weight = weight.replaceAll("[\\[\\]]", "");
        HealthWeigthEntity gson = new Gson().fromJson(weight, HealthWeigthEntity.class);
        return gson.getW()+" "+gson.getU();
    }

    /**
     * Same decoding as conditionsToText but with no placeholder, so bit j maps to perLabels[j].
     * Example: ttc = 3 ("11") gives "label0,label1", and 0 gives the "undone" text.
     */
    private String ttcToText(int ttc, int[] perLabels) {
        String result;
        int num = ttc;
        StringBuffer sb = new StringBuffer();
        List<Integer> item = new ArrayList<>();
        List<Integer> selected = new ArrayList<>();
        if (num != 0) {
            String str = Integer.toBinaryString(num);
            for (int i = 0; i < str.length(); i++) {
                int b = str.charAt(str.length() - 1 - i) - 48;
                item.add(b);
                if (b == 1) {
                    selected.add(b);
                }
            }
            if (item.size() > 0) {
                if (selected.size() == 1) {
                    for (int j = 0; j < item.size(); j++) {
                        int bit = item.get(j);
                        if (bit == 1) {
                            sb.append(getString(perLabels[j]));
                        }
                    }
                } else {
                    for (int j = 0; j < item.size(); j++) {
                        int bit = item.get(j);
                        if (bit == 1) {
                            if (j == item.size() - 1) {
                                sb.append(getString(perLabels[j]));
                            } else {
                                sb.append(getString(perLabels[j]));
                                sb.append(",");
                            }
                        }
                    }
                }
            } else {
                sb.append(getString(R.string.undone));
            }
        } else {
            sb.append(getString(R.string.undone));
        }
        result = sb.toString();
        return result;
    }

    // Option 0 alone yields 128; options 1..7 map to bits 0..6
    private int encodeConditionList(List<Integer> cList) {
        // Mirror of encodeTtcList with the special option moved to index 0: any 0 in the list
        // returns 128 at once. Example: [1, 7] gives 1 | 64 = 65, and null or empty gives 0.
        boolean pocos = false, all = false, phase = false, aging = false, tubes = false, endom = false, miscar = false;
        if (cList != null && cList.size() > 0) {
            for (int i = 0; i < cList.size(); i++) {
                int isOptionSel = cList.get(i);
                if (isOptionSel == 0) {
                    return 128;
                } else if (isOptionSel == 1) {
                    pocos = true;
                } else if (isOptionSel == 2) {
                    all = true;
                } else if (isOptionSel == 3) {
                    phase = true;
                } else if (isOptionSel == 4) {
                    aging = true;
                } else if (isOptionSel == 5) {
                    tubes = true;
                } else if (isOptionSel == 6) {
                    endom = true;
                } else if (isOptionSel == 7) {
                    miscar = true;
                }
            }
        }
        return (pocos ? 1 : 0) | (all ? 1 << 1 : 0) | (phase ? 1 << 2 : 0)
                | (aging ? 1 << 3 : 0) | (tubes ? 1 << 4 : 0) | (endom ? 1 << 5 : 0) | (miscar ? 1 << 6 : 0);
    }

    /**
     * Asks the DAO to load the current user's per-day records into memory; event codes 3 and 4
     * both end here whether or not the upload succeeded.
     */
    private void loadHealthDataToMemory() {
        dataUpdater.initDayUnitDSOutputsList2Memory(AppSession.getInstance().getUserName());
    }

    /**
     * Fills every row from AppSession. Zero or empty values show the "undone" text, and set values
     * are formatted with units.
     */
    private void showHealthInfo() {
        int cycleType ;
        cycleType = AppSession.getInstance().getMensType();
        // The emptiness check reads getMensesLen, but the number shown comes from the memory
        // preference, which is the value the periods save handler updates.
        if (AppSession.getInstance().getMensesLen() == 0) {
            periodsItem.setTextContent(getString(R.string.undone));
        } else {
            mensesLen = AppSession.getInstance().getMemory_preference_mensesLen();
            periodsItem.setTextContent(mensesLen + getResources().getString(R.string.health_day));
        }
        if (AppSession.getInstance().getPeriodLen() == 0) {
            cycleItem.setTextContent(getString(R.string.undone));
        } else {
            periodMinLen = AppSession.getInstance().getPeriodMinLen();
            periodMaxLen = AppSession.getInstance().getPeriodMaxLen();
            // Type 0 is a fixed cycle and shows only the minimum. Otherwise a range such as
            // "28-32" is shown only when max exceeds min; equal bounds fall back to a single
            // number.
            if (cycleType == 0) {
                cycleItem.setTextContent(periodMinLen + getResources().getString(R.string.health_day));
            } else {
                if (periodMaxLen > periodMinLen) {
                    cycleItem.setTextContent(periodMinLen + "-" + periodMaxLen + getResources().getString(R.string.health_day));
                } else {
                    cycleItem.setTextContent(periodMinLen + getResources().getString(R.string.health_day));
                }
            }
        }
        birthday = AppSession.getInstance().getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // The birthday save path appends " 00:00:00" to the picked date, so keeping the first
            // 10 characters drops that time suffix from the display.
            if (birthday.length() > 10) {
                birthdayItem.setTextContent(birthday.substring(0, 10));
            } else {
                birthdayItem.setTextContent(birthday);
            }
        } else {
            birthdayItem.setTextContent(getString(R.string.undone));
        }

        height = AppSession.getInstance().getHeight();
        if (height == 0) {
            heightItem.setTextContent(getString(R.string.undone));
        } else {
            heightItem.setTextContent(height + " cm");
        }

        weight = AppSession.getInstance().getWeight();
        if (TextUtils.isEmpty(weight) || "0".equals(weight)) {
            weightItem.setTextContent(getString(R.string.undone));
        } else {
            String weFormat = formatWeightText(weight);
            weightItem.setTextContent(weFormat);
        }

        conditions = AppSession.getInstance().getConditions();
        if (conditions == 0) {
            conditionsItem.setTextContent(getString(R.string.undone));
        } else {
            // Conditions and TTC labels are truncated because several labels can be joined into
            // one long string.
            String cond = conditionsToText(conditions, conditionLabels);
            conditionsItem.setTextContent(truncateText(cond));
        }

        ttc = AppSession.getInstance().getTtc();
        if (ttc == 0) {
            ttcItem.setTextContent(getString(R.string.undone));
        } else {
            String ttcIt = ttcToText(ttc, ttcLabels);
            ttcItem.setTextContent(truncateText(ttcIt));
        }

        memoItem.setTextContent(truncateText(AppSession.getInstance().getMemo()));
    }

    /**
     * Wires the back button and one click handler per row. Each handler either opens a picker
     * dialog whose save callback compares against AppSession, or starts another screen for a
     * result.
     */
    private void bindClickListeners() {
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }

            @Override
            public void midLeftClick() {

            }

            @Override
            public void midRightClick() {

            }
        });

        periodsItem.setCallbackListener(new HealthRecordsItemView.ClickCallback() {
            @Override
            public void onCallbackClick() {
                // Passes -1 and null for the preset list and value because this dialog shows a
                // single number picker.
                pickerDialog = new HealthRecordDialog(HealthRecordsActivity.this, HealthRecordsActivity.MENSES_LEN_DIALOG,
                        null, null, -1).builder().setTitle(getString(R.string.personal_health_menstrual_periods)).setCancelable(true)
                        .setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setSave(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mensesLen  = pickerDialog.getValue();
                                // Nothing is written or synced when the picked length equals the
                                // stored one, which avoids a needless upload.
                                if (mensesLen != AppSession.getInstance().getMemory_preference_mensesLen()) {
                                    periodsItem.setTextContent(mensesLen + getString(R.string.health_day));
                                    // The progress dialog shown here is closed by syncUserInfo's
                                    // success or error callback.
                                    showProgressDialog();
                                    // The DAO write runs on an IO thread, and syncUserInfo is
                                    // chained after it on that thread so the upload reads the new
                                    // value. The "isHealthInfoSynced" flag is reset to 0 until the
                                    // upload confirms.
                                    Schedulers.io().scheduleDirect(new Runnable() {
                                        @Override
                                        public void run() {
                                            ArrayList<String> nameList = new ArrayList<>();
                                            nameList.add("mensesLen");
                                            ArrayList<String> valueList = new ArrayList<>();
                                            valueList.add(String.valueOf(mensesLen));
                                            dataUpdater.updateUserPrefList(AppSession.getInstance().getUserName(), nameList, valueList, "isHealthInfoSynced", 0);
                                            AppSession.getInstance().setMemory_preference_mensesLen(mensesLen);

                                            syncUserInfo();
                                        }
                                    });
                                }
                            }
                        });
                pickerDialog.show();
            }
        });

        cycleItem.setCallbackListener(new HealthRecordsItemView.ClickCallback() {
            @Override
            public void onCallbackClick() {
                pickerDialog = new HealthRecordDialog(HealthRecordsActivity.this, HealthRecordsActivity.CYCLE_DIALOG,
                        null, null, -1).mensType(AppSession.getInstance().getMensType()).builder().setTitle(getString(R.string.personal_health_menstrual_cycle)).setCancelable(true)
                        .setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setSave(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cycle type is read from a static on HealthRecordDialog, not
                                // from pickerDialog, and is stored in AppSession before the change
                                // check, so it is saved even when the lengths are unchanged.
                                int cycleType = HealthRecordDialog.getMensType();
                                AppSession.getInstance().setMensType(cycleType);

                                if(cycleType == 0) { // fixed
                                    periodMinLen = pickerDialog.getValue();
                                    periodMaxLen = periodMinLen;
                                } else { // not fixed
                                    periodMinLen = pickerDialog.getValue();
                                    periodMaxLen = pickerDialog.getValue2();
                                }
                                // The new minimum is compared with getAveragePeriodLen, while
                                // showHealthInfo displays getPeriodMinLen. Either length differing
                                // triggers the write and sync.
                                if (periodMinLen != AppSession.getInstance().getAveragePeriodLen() || periodMaxLen != AppSession.getInstance().getPeriodMaxLen()) {
                                    if (cycleType == 1) {
                                        cycleItem.setTextContent(periodMinLen + "-" + periodMaxLen + getString(R.string.health_day));
                                    } else {
                                        cycleItem.setTextContent(periodMinLen + getString(R.string.health_day));
                                    }

                                    showProgressDialog();
                                    Schedulers.io().scheduleDirect(new Runnable() {
                                        @Override
                                        public void run() {
                                            ArrayList<String> nameList = new ArrayList<>();

                                            // Names and values are matched by position, so these
                                            // two lists must be kept in the same order.
                                            nameList.add("periodLen");
                                            nameList.add("shecare_period_len_max");
                                            nameList.add("mensesType");
                                            ArrayList<String> valueList = new ArrayList<>();
                                            valueList.add(String.valueOf(periodMinLen));
                                            valueList.add(String.valueOf(periodMaxLen));
                                            valueList.add(String.valueOf(cycleType));
                                            dataUpdater.updateUserPrefList(AppSession.getInstance().getUserName(), nameList,
                                                    valueList, "isHealthInfoSynced", 0);
                                            AppSession.getInstance().setPeriodMinLen(periodMinLen);
                                            AppSession.getInstance().setPeriodMaxLen(periodMaxLen);
                                            AppSession.getInstance().setMensType(cycleType);

                                            syncUserInfo();
                                        }
                                    });
                                }
                            }
                        });
                pickerDialog.show();
            }
        });

        birthdayItem.setCallbackListener(new HealthRecordsItemView.ClickCallback() {
            @Override
            public void onCallbackClick() {
                // Seeds the date picker with DateUtils.getDate(); the picked date is read back
                // through the static dateResult().
                new HealthRecordDialog(HealthRecordsActivity.this, HealthRecordsActivity.BIRTHDAY_DIALOG,
                        DateUtils.getDate(), null, -1).builder().setTitle(getString(R.string.your_birthday)).setCancelable(true)
                        .setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setSave(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("myHealth", "birthdayValue 1 = " + birthday);
                                birthday = HealthRecordDialog.dateResult() + " 00:00:00";
                                // The comparison uses the full "date 00:00:00" string because that
                                // is the format stored in AppSession and the DAO.
                                if (!birthday.equals(AppSession.getInstance().getBirthday())) {
                                    birthdayItem.setTextContent(HealthRecordDialog.dateResult());
                                    AppSession.getInstance().setBirthday(birthday);
                                    dataUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "birthday", birthday);
                                    syncUserInfo();
                                    Log.d("myHealth", "birthdayValue 2 = " + birthday);
                                }
                            }
                        }).show();
            }
        });

        heightItem.setCallbackListener(new HealthRecordsItemView.ClickCallback() {
            @Override
            public void onCallbackClick() {
                pickerDialog = new HealthRecordDialog(HealthRecordsActivity.this, HealthRecordsActivity.HEIGHT_DIALOG,
                        null, null, -1).builder().setTitle(getString(R.string.your_height)).setCancelable(true)
                        .setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setSave(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Kept in a field, not a local, so the value outlives the callback
                                // and is logged and stored as an int.
                                selectedHeight = pickerDialog.getValue();
                                Log.d("myHealth", "height = " + selectedHeight);
                                // The height, birthday, conditions and TTC saves write on the main
                                // thread and call syncUserInfo without showing a progress dialog
                                // first.
                                if (selectedHeight != AppSession.getInstance().getHeight()) {
                                    heightItem.setTextContent(selectedHeight + " cm");
                                    AppSession.getInstance().setHeight(selectedHeight);
                                    dataUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "user_height", selectedHeight);
                                    syncUserInfo();
                                }
                            }
                        });
                pickerDialog.show();
            }
        });

        weightItem.setCallbackListener(new HealthRecordsItemView.ClickCallback() {
            @Override
            public void onCallbackClick() {
                // The weight screen is opened through the router with request code YOURWEIGHT;
                // onActivityResult then redraws the row from AppSession.
                ARouterNavigator.goWithRequestCode(HealthRecordsActivity.this, "/app/health/weight", YOURWEIGHT);
            }
        });

        conditionsItem.setCallbackListener(new HealthRecordsItemView.ClickCallback() {
            @Override
            public void onCallbackClick() {
                // Passes the current encoded conditions so the dialog can preselect the stored
                // options.
                new HealthRecordDialog(HealthRecordsActivity.this, HealthRecordsActivity.CONDITIONS_DIALOG,
                        null, conditionLabels, conditions).builder().setTitle(getString(R.string.personal_health_conditions_multi)).setCancelable(true)
                        .setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setSave(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The selection comes from a static list on HealthRecordDialog,
                                // and encoding it with encodeConditionList keeps it in the same
                                // format that conditionsToText decodes.
                                conditionList = HealthRecordDialog.getHealthList();
                                conditions = encodeConditionList(conditionList);

                                // The row is redrawn before the change check, so it shows the
                                // picked selection even when nothing is saved.
                                conditionsItem.setTextContent(truncateText(conditionsToText(conditions, conditionLabels)));
                                Log.i("myHealth", "conditionsValue = " + conditions);
                                if (conditions != AppSession.getInstance().getConditions()) {
                                    AppSession.getInstance().setConditions(conditions);
                                    conditionsItem.setTextContent(truncateText(conditionsToText(conditions, conditionLabels)));
                                    dataUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "healthConditions", conditions);
                                    syncUserInfo();
                                }
                            }
                        }).show();
            }
        });

        ttcItem.setCallbackListener(new HealthRecordsItemView.ClickCallback() {
            @Override
            public void onCallbackClick() {
                // The literal 7 selects the TTC multi-choice dialog, seeded with the current ttc
                // bit set.
                new HealthRecordDialog(HealthRecordsActivity.this, 7,
                        null, ttcLabels, ttc).builder().setTitle(getString(R.string.personal_health_ttc_multi)).setCancelable(true)
                        .setCancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setSave(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shares the static getHealthList with the conditions dialog, so
                                // it must be read inside this dialog's save callback, before
                                // another dialog replaces it.
                                ttcList = HealthRecordDialog.getHealthList();
                                ttc = encodeTtcList(ttcList);

                                Log.i("myHealth", "ttcValue = " + ttc);
                                if (ttc != AppSession.getInstance().getTtc()) {
                                    AppSession.getInstance().setTtc(ttc);
                                    ttcItem.setTextContent(truncateText(ttcToText(ttc, ttcLabels)));
                                    dataUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "methodsOfConceive", ttc);
                                    syncUserInfo();
                                }
                            }
                        }).show();
            }
        });

        memoItem.setCallbackListener(new HealthRecordsItemView.ClickCallback() {
            @Override
            public void onCallbackClick() {
                // Uses startActivityForResult with YOURMEMO so onActivityResult can refresh the
                // memo row.
                Intent myInfoIntent = new Intent(HealthRecordsActivity.this, HealthRecordsMemoActivity.class);
                startActivityForResult(myInfoIntent, HealthRecordsActivity.YOURMEMO);
            }
        });
    }

    /**
     * Uploads the user info on an IO thread and handles the result on the main thread. Both paths
     * close the progress dialog, but only a true result marks the health info synced and
     * recalculates the cycle through CycleAlgorithm.
     */
    private void syncUserInfo() {
        RecordObservableHelper.userInfoObservable(HealthRecordsActivity.this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean uploaded) throws Exception {
                        dismissProgressDialog();
                        if (uploaded) {
                            // This line is only reached when uploaded is true, so it always passes
                            // 1 (synced).
                            saveHealthInfoPrefs(uploaded ? 1 : 0);

                            CycleAlgorithm.syncCycle(HealthRecordsActivity.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissProgressDialog();
                        // Errors are only logged; local values stay written with
                        // isHealthInfoSynced left at 0.
                        AppLogger.i("出现异常:" + throwable);
                    }
                });
    }

    /**
     * Writes the menses length and the last period date, converted by DateUtils.getDateToSencond,
     * together with the sync flag, then mirrors both into AppSession. It relies on lastPeriodDate
     * loaded in onCreate.
     */
    private void saveHealthInfoPrefs(int isSynced) {
        ArrayList<String> mensesEditNameList = new ArrayList<>();
            mensesEditNameList.add("mensesLen");
            mensesEditNameList.add("lastPeriodDate");
        ArrayList<String> mensesEditValueList = new ArrayList<>();
            mensesEditValueList.add(String.valueOf(mensesLen));
            mensesEditValueList.add(String.valueOf(DateUtils.getDateToSencond(lastPeriodDate)));
        dataUpdater.updateUserPrefList(AppSession.getInstance().getUserName(), mensesEditNameList,
                mensesEditValueList, "isHealthInfoSynced", isSynced);
        AppSession.getInstance().setMemory_preference_mensesLen(mensesLen);
        AppSession.getInstance().setLastPeriodDate(lastPeriodDate);
    }

    /**
     * Reloads the stored user info from the database, sets its physiology status from AppSession
     * and sends it through UserInfoPresenter. Success goes to onStatusSuccess, and any error goes
     * to the no-argument showStatusError, dropping the error code.
     */
    private void uploadUserStatus() {
        String userName = AppSession.getInstance().getUserName();
        UserShecareInfoReq userShecareInfoReq = ServerManager.getInstance(App.context).getDBManager().getUserShecareInfo(userName);
        userShecareInfoReq.getShecare().setShecarePhysiologyStatus(AppSession.getInstance().getStatus());
        new UserInfoPresenter(new UserInfoContract.View2() {
            @Override
            public void onSuccess() {
                onStatusSuccess();
            }

            @Override
            public void showError(int code) {
                showStatusError();
            }
        }).onSaveUserinfo(userShecareInfoReq);
    }

    private void markDataDownloaded() {
        // Stores the string "true", not a boolean, under "isDataDownloaded".
        dataUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "isDataDownloaded", "true");
    }

    private void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        periodsItem = (HealthRecordsItemView) findViewById(R.id.health_menstrual_periods);
        cycleItem = (HealthRecordsItemView) findViewById(R.id.health_menstrual_cycle);
        birthdayItem = (HealthRecordsItemView) findViewById(R.id.health_birthday);
        heightItem = (HealthRecordsItemView) findViewById(R.id.health_height);
        weightItem = (HealthRecordsItemView) findViewById(R.id.health_weight);
        conditionsItem = (HealthRecordsItemView) findViewById(R.id.health_conditions);
        ttcItem = (HealthRecordsItemView) findViewById(R.id.health_ttc);
        // The TTC row is shown only when the session status is 0; for any other status it is
        // removed from layout with GONE.
        if (AppSession.getInstance().getStatus() == 0) {
            ttcItem.setVisibility(View.VISIBLE);
        } else {
            ttcItem.setVisibility(View.GONE);
        }
        memoItem = (HealthRecordsItemView) findViewById(R.id.health_memo);
    }

    /*
     * EventBus 订阅消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealHealthInfoMsg(RespCodeHolder msgInfo) {
        // Drives the status-upload chain: code 3 starts uploadUserStatus, whose callbacks post 2
        // on success or 1 on failure back to this handler. Code 4 reports a failed upload but
        // still loads the data into memory, and codes 5, 6 and unknown codes only log or do
        // nothing.
        switch (msgInfo.getRespCode()) {
            case 500:
                Toast.makeText(getApplicationContext(), R.string.save_fail, Toast.LENGTH_SHORT).show();
                break;
            case 2: // 状态保存成功，显示Loading画面
                Toast.makeText(getApplicationContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
                // The download flag is written before navigating, so the loading screen starts
                // with it already set.
                markDataDownloaded();
                navigateToLoading();
                break;
            case 1:
                Toast.makeText(getApplicationContext(), R.string.stats_fail, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                uploadUserStatus();

                // Loads the data into memory right after starting the upload, without waiting for
                // its result.
                loadHealthDataToMemory();
                break;
            case 4:
                Toast.makeText(getApplicationContext(), R.string.upload_failed, Toast.LENGTH_SHORT).show();
                loadHealthDataToMemory();
                break;
            case 5:
                AppLogger.i("update task ids onResponse success!");
                break;
            case 6:
                AppLogger.i("update task ids onResponse failed!");
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes only the row tied to the request code and ignores resultCode, reading fresh values
     * from AppSession each time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("myHealth", "requestCode = " + requestCode);
        Log.d("myHealth", "resultCode = " + resultCode);
        if (requestCode == YOURWEIGHT) {
            // Uses the same empty or "0" rule as showHealthInfo so formatWeightText never receives
            // a missing weight.
            if (!TextUtils.isEmpty(AppSession.getInstance().getWeight()) && !"0".equals(AppSession.getInstance().getWeight())) {
                String weight = AppSession.getInstance().getWeight();
                String weFormat = formatWeightText(weight);
                weightItem.setTextContent(weFormat);
            } else {
                weightItem.setTextContent(getString(R.string.undone));
            }
        } else if (requestCode == YOURMEMO) {
            memoItem.setTextContent(truncateText(AppSession.getInstance().getMemo()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_records);

        // Order matters: the DAO and lastPeriodDate must exist before any save handler runs, and
        // initView must bind the rows before showHealthInfo writes to them.
        dataUpdater = new UserDataDao(this);
        lastPeriodDate = AppSession.getInstance().getLastPeriodDate();
        initView();
        showHealthInfo();
        bindClickListeners();
    }

    @Override
    public void onStatusSuccess() {
        AppLogger.i("save status onResponse success!");
        // Marks the state as synced (flag 1) in the same DAO write that stores the status value,
        // then posts code 2 so dealHealthInfoMsg moves on to the loading screen.
        dataUpdater.updateUserPreference(AppSession.getInstance().getUserName(), "state", String.valueOf(AppSession.getInstance().getStatus()), "isStateSynced", 1);
        AppSession.getInstance().saveUserPreference("bindType", "bindThermometer");
        RespCodeHolder respCodeHolder = new RespCodeHolder();
        respCodeHolder.setRespCode(2);
        EventBus.getDefault().post(respCodeHolder);
    }

    @Override
    public void showStatusError(int code) {
        // This overload takes a server error code, closes the progress dialog and shows the
        // message that ApiErrorMessages maps from the code.
        dismissProgressDialog();
        ToastUtils2.show(getApplicationContext(), ApiErrorMessages.getMessage(code));
    }

    @Override
    public void showStatusError() {
        // Reports the failure by posting code 1, which dealHealthInfoMsg turns into a failure
        // toast.
        AppLogger.i("save status onResponse failed! ");
        RespCodeHolder respCodeHolder = new RespCodeHolder();
        respCodeHolder.setRespCode(1);
        EventBus.getDefault().post(respCodeHolder);
    }

    @Override
    public void onAllTaskSuccess(AllTaskInfo taskInfo) {

    }

    @Override
    public void showAllTaskError() {

    }

    @Override
    public void showAllTaskError(int code) {

    }
}
