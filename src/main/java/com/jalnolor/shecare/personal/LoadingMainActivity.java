/*
 * Loading screen that runs cycle-algorithm work on the IO scheduler before leaving. For the fam
 * build type it converts the algorithm, creates the cycle and then uploads FAM parameters; every
 * outcome posts ReservedModelL and finishes. Other builds convert the algorithm and sync its
 * version, rebuild the cycle, and open MainActivity after a one-second timer. Observable.concat
 * subscribes to its second source only after the first completes, which fixes the order of these
 * steps.
 */
package com.jalnolor.shecare.personal;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnolor.fam.contacts.FamScheduler;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.event.ReservedModelL;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.main.MainActivity;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

@Route(path = "/app/loading/main")
public class LoadingMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_main);

		// Comparing from the literal side means a null build type simply takes the else branch.
		if("fam".equals(AppSession.getInstance().getBuildType())){
			startFamFlow();
		}else{
			convertAndSyncAlgorithm();
		}
	}

	private void convertAndSyncAlgorithm() {
		// The version sync starts only after conversion completes. An error in either source ends
		// the stream through onError, and the remaining step does not run.
		Observable.concat(CycleAlgorithm.convertAlgorithm(this), CycleAlgorithm.synAlgorithmVersionObservable(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onSubscribe(Disposable d) {
					}
					@Override
					public void onNext(Boolean aBoolean) {
						AppLogger.info("算法兼容转换/同步算法版本 :"+aBoolean);
						createCycleThenNavigate();
					}
					@Override
					public void onError(Throwable e) {
						AppLogger.info("出现异常:"+e.getMessage());
						createCycleThenNavigate();
					}
					@Override
					public void onComplete() {
						navigateToMain();
					}
				});
	}

	private void startFamFlow() {
		// Cycle creation is subscribed only after conversion completes, and every Boolean from
		// either source reaches the consumer below.
		Observable
				.concat(CycleAlgorithm.convertAlgorithm(this), CycleAlgorithm.createCycle(this, false))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean success){
						// True starts the FAM upload and false skips it. Both paths post
						// ReservedModelL before finishing.
						if (success) {
							FamScheduler
									.uploadFamObservable(LoadingMainActivity.this)
									.subscribeOn(Schedulers.io())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new Consumer<Boolean>() {
										@Override
										public void accept(Boolean aBoolean){
											// The upload's Boolean is ignored: true and false both
											// post the event and close the screen.
											EventBus.getDefault().post(new ReservedModelL());
											finish();
										}
									}, new Consumer<Throwable>() {
										@Override
										public void accept(Throwable throwable) throws Exception {
											EventBus.getDefault().post(new ReservedModelL());
											AppLogger.info("上传FAM参数出现异常:" + throwable.getMessage());
											finish();
										}
									});
						} else {
							EventBus.getDefault().post(new ReservedModelL());
							AppLogger.info("上传FAM参数出现异常:" + success);
							finish();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable){
						AppLogger.info("上传FAM参数出现异常:" + throwable.getMessage());
						EventBus.getDefault().post(new ReservedModelL());
						finish();
					}
				});
	}

	private void navigateToMain() {
		// Fires once after one second. observeOn moves the callback to the main thread before
		// starting the activity.
		Observable.timer(1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) {

						// A fromFlag extra equal to 9 becomes the register flag for MainActivity.
						// A missing extra defaults to 0, which gives false.
						boolean isRegister = getIntent().getIntExtra("fromFlag", 0) == 9;

						Intent intent = new Intent(LoadingMainActivity.this, MainActivity.class);
						intent.putExtra("register", isRegister);
						startActivity(intent);
						finish();
					}
				});
	}

	private void createCycleThenNavigate() {
		// The result is only logged: both success and error continue to navigateToMain.
		CycleAlgorithm.createCycle(this, false)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean){
						AppLogger.info("进行record to cycle 结果:"+aBoolean);
						navigateToMain();
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable){
						AppLogger.info("出现异常:"+throwable.getMessage());
						navigateToMain();
					}
				});
	}
}
