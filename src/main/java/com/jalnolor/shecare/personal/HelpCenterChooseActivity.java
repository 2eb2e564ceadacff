/*
 * Shows three device rows for the help center and marks the row matching the current user's stored
 * device binding. onCreate builds the UserDataDao before initView, because initView reads the
 * user's device type and MAC address through it. Clicking any row routes to the test-paper help
 * page and passes a string key for the chosen row.
 */
package com.jalnolor.shecare.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.common.baseview.TopBar;
import com.jalnolor.shecare.base.util.ARouterNavigator;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.user.AppSession;

public class HelpCenterChooseActivity extends BaseActivity implements View.OnClickListener{
    /**测纸类型**/
    private int deviceType;
    /**
     * Key passed as the testPaperType extra. It is only assigned in onClick, by one of the three
     * row cases.
     */
    private String selectedDeviceType;
    private UserDataDao deviceManager;
    /**
     * Used only as a gate: the bound label appears only when this value is non-null.
     */
    private String macAddress;
    private TopBar topBar;
    RelativeLayout device1Layout,device2Layout,device3Layout;

    private TextView device1StatusText ;
    private TextView device2StatusText ;
    private TextView device3StatusText ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center_choose);
        // Must exist before initView runs, since initView queries it for the bound device.
        deviceManager=new UserDataDao(this);
        initView();
    }
    private void initView() {
        topBar = findViewById(R.id.topBar);
        device1Layout = findViewById(R.id.chooseShecare1);
        device2Layout = findViewById(R.id.chooseShecare2);
        device3Layout = findViewById(R.id.chooseShecare3);
        device1Layout.setOnClickListener(this);
        device2Layout.setOnClickListener(this);
        device3Layout.setOnClickListener(this);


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
        //初始化时就要判断用户上一次绑定了哪张试纸，如果绑定了，要显示哪款试纸是最后一次绑定的
        device1StatusText = findViewById(R.id.a11_text);
        device2StatusText = findViewById(R.id.a21_text);
        device3StatusText = findViewById(R.id.a31_text);
        // Values 1, 2 and 3 select rows 1 to 3. Any other value, such as 0, leaves every row text
        // as the layout set it.
        deviceType = deviceManager.getDeviceType(AppSession.getInstance().getUserName());
        macAddress = deviceManager.getMacAddress(AppSession.getInstance().getUserName());
        // Both conditions must hold. For example, type 2 with a null MAC adds no label. The label
        // is appended to the text already in the view, so it is added once per screen creation.
        if (deviceType == 1 && macAddress != null) {
            device1StatusText.setText(device1StatusText.getText() + "  " + getString(R.string.bind));
        } else if (deviceType == 2 && macAddress != null) {
            device2StatusText.setText(device2StatusText.getText() + "  " + getString(R.string.bind));
        } else if (deviceType == 3 && macAddress != null) {
            device3StatusText.setText(device3StatusText.getText() + "  " + getString(R.string.bind));
        }
    }
    @Override
    public void onClick(View view) {
        // Only the three row layouts register this listener, so one of these cases sets the key
        // before navigation.
        switch (view.getId()) {
            case R.id.chooseShecare1:
                selectedDeviceType = "device_1";
                break;
            case R.id.chooseShecare2:
                selectedDeviceType = "device_2";
                break;
            case R.id.chooseShecare3:
                selectedDeviceType = "device_3";
                break;
        }
        // The chosen key reaches the routed help page as the string extra testPaperType.
        ARouterNavigator.go("/app/test/paper/help","testPaperType",selectedDeviceType);
    }
}
