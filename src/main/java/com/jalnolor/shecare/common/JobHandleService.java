/*
 * JobService that starts CoreService, as a foreground service from Android O, whenever its job
 * runs with the screen off. getJobInfo builds a persisted job that needs any network: from Android
 * N it is a one-shot job due after 30 seconds, and before N a 30-second periodic job.
 * onStartCommand and onStopJob both schedule that job through scheduleJob.
 */
package com.jalnolor.shecare.common;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.jalnolor.shecare.log.AppLogger;

@SuppressLint("NewApi")
public class JobHandleService extends JobService {
    /**
     * Never changed in this class, so every schedule call uses id 0 and replaces the same pending
     * job.
     */
    private int jobId = 0;

    public static JobInfo getJobInfo(Context context, int jobId) {
        JobInfo.Builder builder = new JobInfo.Builder(jobId,new ComponentName(context, JobHandleService.class));
        // From N the job runs once, no earlier and no later than 30 000 ms after scheduling; a
        // backoff policy of 0 is the linear policy constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setMinimumLatency(30000);
            builder.setOverrideDeadline(30 *  1000);
            builder.setMinimumLatency(30 *  1000);
            builder.setBackoffCriteria(30 *  1000, 0);
        } else {
            // Before N the job repeats on its own every 30 000 ms.
            builder.setPeriodic(30000);
        }
        // A persisted job survives a reboot, which the system allows only for apps holding the
        // RECEIVE_BOOT_COMPLETED permission.
        builder.setPersisted(true);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleJob( getJobInfo(this, jobId));
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {

        // 获取处于锁屏幕状态
        PowerManager powerMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean on = powerMgr.isScreenOn();
        AppLogger.debug("被定时任务唤醒 " + " 是否锁屏" + on);
        // CoreService starts only while the screen is off; from O, startForegroundService obliges
        // CoreService to call startForeground soon after it starts.
        if (!on) {
            Intent intent = new Intent(JobHandleService.this, CoreService.class);
            try {
                if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                    startForegroundService(intent);// 开启前台服务
                } else {
                    startService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returning true tells the scheduler the work is still running; jobFinished is never
        // called here, so the job stays active until the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Schedules the job again and returns true, which also asks the scheduler to retry under
        // the backoff criteria.
        scheduleJob(getJobInfo(this, jobId));
        return true;
    }

    public void scheduleJob(JobInfo t) {
        JobScheduler tm = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // If the scheduler service is unavailable, nothing is scheduled.
        if (null == tm) {
            return;
        }
        tm.schedule(t);
    }



}
