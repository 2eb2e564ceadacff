/*
 * Declares the callbacks a host uses to push Bluetooth state, thermometer connection state and a
 * temperature reading into each test-step screen.
 */
package com.jalnolor.shecare.activity.bbt.studytemp;

import androidx.fragment.app.Fragment;

public abstract class TempFragmentBase extends Fragment {
	
	// 更新蓝牙状态
	public abstract void updateBlueStatus(boolean isOpen);

	/**
	 * 更新体温值，体温值不为空时显示测量结果并按范围启用下一步按钮，体温值为空时显示空值UI
	 */
	public abstract void updateTempValue(String tempValue);

	// 更新体温仪状态
	public abstract void updateDeviceStatus(boolean isConnect);
}
