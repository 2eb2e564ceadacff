/*
 * Sends the logged-in user's unsynced LH test-strip records to the server, then uploads each
 * record's strip photo. uploadLHInfo reads the unsynced rows from the database and turns each one
 * into an LHData entry plus an image request. It posts the batch with the session token. A 200
 * reply goes to onSaveLHSuccess and then to the per-image upload, while any other reply or a
 * thrown error goes to onSaveLHFaliure. Both outcomes set the ovulation-day change flag with
 * operation type 1, recompute the cycle and notify LhSaveListener, and a failed photo upload
 * writes sync state 0 for that image.
 */
package com.jalnolor.shecare.stickycalendar.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.jalnolor.shecare.base.date.DateUtils;
import com.jalnolor.shecare.common.bean.MeasurementRecord;
import com.jalnolor.shecare.server.PushHelper;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.client.ExtBasicRetrofitClient;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.LhPaperResp;
import com.jalnolor.shecare.http.model.UpLoadFileResp;
import com.jalnolor.shecare.http.postreq.LhPaperReq;
import com.jalnolor.shecare.http.postreq.OnlyLHImgReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.CycleAlgorithm;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.user.AppSession;
import com.jalnolor.shecare.stickycalendar.contract.EmptyContract;
import com.jalnolor.shecare.stickycalendar.save.bean.LhRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加lh信息处理类。
 */
public class LhInfoUploader implements EmptyContract.OnErrorCallback {

	private Context context;
	/**
	 * Holds the first entry of the constructor's list; only the two-argument uploadLHInfo writes
	 * to it, and the no-argument constructor leaves it null.
	 */
	private LhRecord lhInfo;
	private LhSaveListener listener;

	/**
	 * Stores the date and result on lhInfo, then runs the full upload, whose request body is built
	 * from database rows rather than from lhInfo.
	 */
	public void uploadLHInfo(String date, int result) {
		lhInfo.setDateRecord(date);
		lhInfo.setLHResult(result);

		uploadLHInfo();
	}

	/**
	 * Leaves context, lhInfo and listener null, so the upload and result methods need the
	 * three-argument constructor.
	 */
	public LhInfoUploader() {
	}

	public LhInfoUploader(Context context, List<LhRecord> list, LhSaveListener listener) {
		this.context = context;
		this.listener = listener;
		// Only the first element is kept; an empty list throws IndexOutOfBoundsException.
		lhInfo = list.get(0);
	}

	/**
	 * Returns the file as a Base64 string of a quality-100 JPEG. It returns null when the file is
	 * missing or when decoding or compressing throws, and such errors are logged, not rethrown.
	 */
	private String encodeImageToBase64(String filePath) {
		String encodeString = null;

		try{
			File file = new File(filePath);
			if(file.exists()){
				AppLogger.i(String.format("上传试纸图片从本地成功查找到:%s",filePath));

				Bitmap image = BitmapFactory.decodeFile(filePath);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] b = baos.toByteArray();
				encodeString = Base64.encodeToString(b, Base64.DEFAULT);
			}else{
				AppLogger.i(String.format("上传试纸图片从本地未查找到:%s",filePath));
			}


		}catch(Exception e){
			AppLogger.i(String.format("上传试纸图片从本地成功查找到:%s 出现异常:%s",filePath,e.getMessage()));
		}

		return encodeString;
	}

	private Map<String, String> buildRequestParams() {
		long ts = System.currentTimeMillis();
		// The signature is the MD5 of the key, the current millisecond timestamp and the salt, so
		// ts and signs must be sent together; the same value also fills sessionId.
		String sign = PushHelper.MD5("YOUR_SIGN_KEY" + ts + "YOUR_SIGN_SALT");
		Map<String, String> params = new HashMap<>();
		params.put("appId", "YOUR_APP_ID");
		params.put("signs", sign);
		params.put("ts", "" + ts);
		params.put("sessionId", sign);
		return params;
	}

	private void markLhRecordSynced(final int isSynced) {
		// Runs on the RxJava io scheduler so the database write stays off the caller's thread;
		// only a value of 1 marks the user's LH rows synced, and any other value writes nothing.
		io.reactivex.schedulers.Schedulers.io().scheduleDirect(new Runnable() {
			@Override
			public void run() {
				if (isSynced == 1) {
					ServerManager.getInstance(context).getDBManager().updateLHRecordDataSynced(AppSession.getInstance().getUserName());
				}
			}
		});
	}

	public void onSaveLHFaliure() {
		AppLogger.i("添加LH信息失败");
		// Passing 0 writes nothing, but the cycle is still recomputed and the listener still gets
		// onSaveLHComplete, so callers finish the same way on failure as on success.
		markLhRecordSynced(0);
		AppSession.getInstance().setOvulationDayChangeByOperateType(1);
		CycleAlgorithm.syncCycle(context);
		if (listener != null) {
			listener.onSaveLHComplete();
		}
	}

	public void onSaveLHSuccess() {
		AppLogger.i("添加LH信息成功");
		markLhRecordSynced(1);
		AppSession.getInstance().setOvulationDayChangeByOperateType(1);
		CycleAlgorithm.syncCycle(context);
		if (listener != null) {
			listener.onSaveLHComplete();
		}
	}

	// 上传LH试纸图片到服务器
	public void uploadLHImgByShecareServer(ArrayList<OnlyLHImgReq> imgReqs){

		// Each image gets its own upload and callback, so a failure is recorded against that image
		// name alone.
		for (OnlyLHImgReq lhImgReq : imgReqs) {

			final OnlyLHImgReq onlyLHImgReq = new OnlyLHImgReq();
			onlyLHImgReq.setAuthToken(AppSession.getInstance().getAuthToken());
			onlyLHImgReq.setType(lhImgReq.getType());
			onlyLHImgReq.setImgName(lhImgReq.getImgName());

			// 上传LH图片到服务器
			final String imgName = lhImgReq.getImgName();
            // Looks for the photo at the app's external files directory under PlayCamera, named by
            // the LH paper ID with a .jpg suffix.
            String imgPath = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "PlayCamera" + File.separator + lhImgReq.getImgName() + ".jpg";
			Map<String, String> map = new HashMap<>();
			map.put("token", AppSession.getInstance().getAuthToken());
			map.put("path", "international/lh");
			// A successful upload only logs; a non-200 reply and a thrown error both write sync
			// state 0 for this image name.
			DataManager.uploadFile(map, new File(imgPath), new BaseCallback<UpLoadFileResp>() {
				@Override
				protected void on200Resp(UpLoadFileResp response) {

					AppLogger.i(String.format("上传试纸图片到shecare服务器成功: %s", imgName));
				}

				@Override
				protected void onNon200Resp(UpLoadFileResp response) {
					AppLogger.i(String.format("上传试纸图片到shecare服务器失败: %s", imgName));

					// 服务端同步失败，更新本地LH试纸图片同步状态为0
					ServerManager.getInstance(context).getDBManager().updateRecordLH(imgName, 0);
				}

				@Override
				protected void onFailure(Throwable e) {
					AppLogger.i(String.format("上传试纸图片到shecare服务器失败: %s 异常信息:%s",imgName,e.getMessage()));

					// 服务端同步失败，更新本地LH试纸图片同步状态为0
					ServerManager.getInstance(context).getDBManager().updateRecordLH(imgName, 0);
				}
			});
		}
	};

	public void uploadLHInfo() {

		// Holds the user name, which keys the query for unsynced LH rows.
		String localLastModify = AppSession.getInstance().getUserName();

		// 获取LH未上传信息
		List<MeasurementRecord> lhRecordData = ServerManager.getInstance(context).getDBManager().getUnSyncedLHRecordDataList(localLastModify);

		LhPaperReq lhPaperReq = new LhPaperReq();

		ArrayList<LhPaperReq.LHData> lhDatas = new ArrayList<>();

		// lh图片上传
		final ArrayList<OnlyLHImgReq> imgReqs = new ArrayList<>();


		// With no unsynced rows, the request still posts an empty list, and on success the image
		// loop does nothing.
		for (MeasurementRecord temp : lhRecordData) {
			LhPaperReq.LHData data = new LhPaperReq.LHData();

			// lh图片上传
			OnlyLHImgReq imgReq = new OnlyLHImgReq();
			// Type 1 with the LH paper ID as the image name ties each photo to its record and to
			// its file under PlayCamera.
			imgReq.setType(1);
			imgReq.setImgName(temp.getLHPaperID());

			data.setLhUniqueId(temp.getLHPaperID());
			data.setLhImgName(temp.getLHImgName());


			data.setDatetime(DateUtils.getStringToDate(temp.getLHDate()));
			// Sets these to the current time in seconds; the record's stored create and update
			// times set further down then overwrite them.
			data.setGmtCreateDatetime(System.currentTimeMillis()/1000);
			data.setGmtModifiedDatetime(System.currentTimeMillis()/1000);
			data.setLhResult(temp.getLHResult());
			data.setLhBrand(temp.getLHBrand());
			data.setLhDel(temp.getLHdelete());
			data.setLhAiAnalysisType(temp.getAiAnalysisType());
			data.setLhFlipped(temp.getFlipped());
			data.setLhTcLocationChanged(temp.getTcLocationChanged());
			data.setLhOriImagePoints(temp.getOriImgPoints());
			data.setLhSource(temp.getSource());

			data.setLhOperation(temp.getOperation());
			data.setLhAmbiguity(temp.getAmbiguity());
			data.setLhAutoScanTime(temp.getAutoScanTime());
			data.setLhLocationT(temp.getLocationT());
			data.setLhLocationC(temp.getLocationC());
			data.setGmtCreateDatetime(temp.getCreateTime());
			data.setGmtModifiedDatetime(temp.getUpdateTime());
			data.setLhPage(temp.getPage());


			lhDatas.add(data);

			imgReqs.add(imgReq);

		}

		lhPaperReq.setList(lhDatas);

		String token = AppSession.getInstance().getAuthToken();
		// Only the token goes into the query map; the record batch travels as the request body.
		Map<String, String> params = new HashMap<>(1);
		params.put("token", token);

		DataManager.sendPostHttpRequestURLMap(ExtBasicRetrofitClient.getInstance(), "lhApi", params, lhPaperReq, new BaseCallback<LhPaperResp>() {
			@Override
			protected void on200Resp(LhPaperResp response) {
				// The listener is notified before the photos upload, so it does not wait for them.
				onSaveLHSuccess();

				// lh图片上传
				uploadLHImgByShecareServer(imgReqs);

			}

			@Override
			protected void onNon200Resp(LhPaperResp response) {
				// Logs the server's code, then takes the same failure path as a network error.
				AppLogger.i("添加LH信息失败: " + response.getCode());
				onSaveLHFaliure();
			}

			@Override
			protected void onFailure(Throwable t) {
				AppLogger.i("添加LH信息失败：" + t.getMessage());
				onSaveLHFaliure();

			}
		});

	}

	public interface LhSaveListener {
		public void onSaveLHComplete();
	}

}
