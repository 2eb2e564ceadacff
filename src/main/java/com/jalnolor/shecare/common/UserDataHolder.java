/*
 * Static store of the current user's data: default cycle and period lengths, last sync tag and
 * time, and lists of schedule tasks, records and temperature readings. The getters hand out the
 * live lists, not copies, so every caller shares them and can change them.
 */
package com.jalnolor.shecare.common;

import com.jalnolor.shecare.common.database.UserDataDao;
import com.jalnolor.shecare.home.ScheduleTask;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.record.bean.UserTemperatureInfo;
import com.jalnolor.shecare.user.AppSession;

import java.util.ArrayList;
import java.util.List;

public class UserDataHolder {
  public static String          lastSyncTag;
  public static String          lastSyncTime;
  public static int             defaultCycleLength = 28;
  public static int             defaultPeriodLength = 5;

  /**
   * Built when the class is first initialised, so App.context must be set before any member is
   * touched; calling the empty init forces that step.
   */
  private static UserDataDao    userDataDao = new UserDataDao(App.context);

  public static List<ScheduleTask>     homeSysTaskList      = new ArrayList<>();
  public static List<UserRecordData>   userRecordDataList   = new ArrayList<>();
  public static List<UserTemperatureInfo> userTemperatureInfoList = new ArrayList<>();


  public static void init(){}

  /**
   * 载入用户数据
   */
  private static void loadUserData() {
    String userName = AppSession.getInstance().getUserName();

    userDataDao.getALUserData(userName);
  }

  /**
   * 读取数据库该用户下所有记录数据
   */
  private static void loadAllRecordData() {
    // Replaces the list object, so a list fetched earlier through getUserRecordDataList keeps the
    // old contents.
    userRecordDataList = userDataDao.getAllRecordDataList(AppSession.getInstance().getUserName());
  }

  public static  List<ScheduleTask>  getHomeSysTaskList(){
    return homeSysTaskList;
  }

  public static  List<UserRecordData>  getUserRecordDataList(){
    return userRecordDataList;
  }

  public static  List<UserTemperatureInfo>  getUserTemperatureInfoList(){
    return userTemperatureInfoList;
  }



}
