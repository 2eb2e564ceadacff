/*
 * Uploads the on-device log file and then sends an upload record to the server. handleLogConfig
 * fetches the log configuration, and its callback registers a listener that calls handleLogInfo on
 * each event. handleLogInfo uses the event type, the configured type and the log size to decide
 * whether to build an upload chain. The chain concatenates a file upload with a record step. The
 * file upload goes either to a server endpoint or, when uploadMode is 3, to object storage by
 * appending with short-lived STS credentials. A successful upload counts toward the daily limit,
 * resets the trigger, empties the log file and turns file writing back on; the static disposables
 * hold running subscriptions and are cleared at the start of every handleLogInfo call.
 */
package com.jalnolor.shecare.server;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.AppendObjectRequest;
import com.alibaba.sdk.android.oss.model.AppendObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.jalnolor.shecare.common.App;
import com.jalnolor.shecare.helper.UrlConstants;
import com.jalnolor.shecare.http.client.BaseCallback;
import com.jalnolor.shecare.http.httpmain.DataManager;
import com.jalnolor.shecare.http.model.BaseModel;
import com.jalnolor.shecare.http.model.LogConfig;
import com.jalnolor.shecare.http.model.StsSecurityTokenInfo;
import com.jalnolor.shecare.http.model.UploadResp;
import com.jalnolor.shecare.http.postreq.LogFileUploadReq;
import com.jalnolor.shecare.http.postreq.UploadLogRecordReq;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.log.FileLogger;
import com.jalnolor.shecare.log.LogFileWriter;
import com.jalnolor.shecare.log.LogManager;
import com.jalnolor.shecare.log.LogTrigger;
import com.jalnolor.shecare.user.AppSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LogUploader {
    /**
     * Holds the subscription of the current upload chain and of the nested OSS append, so the next
     * handleLogInfo call can dispose both before starting again.
     */
    protected static CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Lets a 403 from the OSS head request restart the STS upload only once, because it is set to
     * false on first use and nothing in this class sets it back.
     */
    private static boolean allowRetry = true;

    /**
     * 生成上传的Observable
     */
    @Nullable
    private static Observable<Boolean> createUploadObservable(final int uploadMode, final int eventType) {
        // Returns null once the daily silent-upload limit is reached, and handleLogInfo then
        // subscribes to nothing.
        if (!LogManager.getInstance().allowLogTrigger()) {
            AppLogger.info("当日静默上传日志频次已达上限");
            return null;
        }

        // Callers pass the configured type here, so type 1 gives _ALL_BLE_, type 2 gives
        // _EXCEPTION_, and any other value gives _LOGSIZE_.
        String event_tag;
        if (eventType == 1) {
            event_tag = "_ALL_BLE_";
        } else if (eventType == 2) {
            event_tag = "_EXCEPTION_";
        } else {
            event_tag = "_LOGSIZE_";
        }
        String event_status = LogTrigger.getInstance().isTrigger() ? "ERROR" : "OK";
        // For example, a configured type of 2 with the trigger set gives
        // "<millis>_EXCEPTION_ERROR", and this string becomes the record description.
        final String description = System.currentTimeMillis() + event_tag + event_status;
        AppLogger.info(description);
        AppLogger.info("账户信息:" + AppSession.getInstance().getUserName());
        // Called before the chain is built, so the summary is already in the file when the upload
        // step reads it.
        LogFileWriter.getInstance().addEndSummary();

        Observable<Boolean> uploadFileObservable;
        // concat subscribes to the record step only after the file step completes, and both file
        // steps complete only on a successful upload, so a failed upload never sends a record.
        if (uploadMode == 3) {
            uploadFileObservable = Observable.concat(uploadViaSts(), uploadLogRecord(uploadMode, description));
        } else {
            uploadFileObservable = Observable.concat(uploadLogFile(), uploadLogRecord(uploadMode, description));
        }
        return uploadFileObservable;
    }

    /**
     * 上传日志文件
     */
    private static Observable<Boolean> uploadLogFile() {
        // Emits true and completes only when the server accepts the file. A null file or a failed
        // request leaves the stream without any event.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                File file = LogFileWriter.getInstance().getFile();

                if (file == null) {
                    AppLogger.info("上传Log日志检测到文件为空");
                    return;
                }

                // 1.上传开始
                AppLogger.info("uploadLog：开始上传日志 ...!");
                // 2.上传文件
                LogFileUploadReq req = new LogFileUploadReq();
                req.setFile(file);

                DataManager.uploadFileLog(file, new BaseCallback<UploadResp>() {
                    @Override
                    protected void on200Resp(UploadResp resp) {
                        // Completing first lets concat start the record step. The lines below
                        // count the upload toward the daily limit, clear the trigger state and
                        // empty the uploaded file.
                        emitter.onNext(true);
                        emitter.onComplete();

                        LogManager.getInstance().logTriggered();
                        LogTrigger.getInstance().reset();

                        LogFileWriter.getInstance().clearFileContent();
                        FileLogger.getInstance().setAllowWrite(true);
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        super.onFailure(e);
                        AppLogger.info("uploadFile出现异常:" + e.getMessage());
                        // Writing is turned back on here too, but the file keeps its content for a
                        // later upload.
                        FileLogger.getInstance().setAllowWrite(true);
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 把上传日志记录发送给服务器
     */
    private static Observable<Boolean> uploadLogRecord(int uploadMode, final String description) {
        // Never emits or completes, so the concatenated chain never terminates, and the outcome
        // only reaches the log.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                UploadLogRecordReq req = new UploadLogRecordReq();
                req.setAccount(AppSession.getInstance().getUserName());
                req.setDescription(description);
                // Both timestamps are Unix seconds, the millisecond clock divided by 1000.
                req.setDatetime(System.currentTimeMillis() / 1000);
                req.setGmtCreateDatetime(System.currentTimeMillis() / 1000);

                AppLogger.info("开始上传日志记录：" + req.getAccount());
                HashMap<String, String> tokenMap = new HashMap<>();
                // The auth token is sent as a "token" entry in the map passed with the request.
                tokenMap.put("token", AppSession.getInstance().getAuthToken());
                DataManager.sendPostHttpRequest("uploadLogRecord", tokenMap, req, new BaseCallback<BaseModel>() {
                    @Override
                    protected void on200Resp(BaseModel b) {
                        AppLogger.info("上传日志记录成功");
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        super.onFailure(e);
                        AppLogger.info("上传日志记录失败:" + e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Fetches STS credentials, reads the object's next append position, and then appends the local
     * log file at that position. The outer emitter is passed down to appendToOss, which completes
     * it on success so that concat can go on to the record step.
     */
    private static Observable<Boolean> uploadViaSts() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                DataManager.sendGetHttpRequest("getStsSecurityToken", AppSession.getInstance().getAuthToken(), new BaseCallback<StsSecurityTokenInfo>() {
                    @Override
                    protected void on200Resp(StsSecurityTokenInfo info) {
                        StsSecurityTokenInfo.Data data = info.getData();
                        String accessKey = data.getAccessKeyId();
                        String accessSecret = data.getAccessKeySecret();
                        String stsToken = data.getSecurityToken();

                        final File file = LogFileWriter.getInstance().getFile();
                        // With no log file, writing is turned back on and the stream is left
                        // without events.
                        if (file == null) {
                            FileLogger.getInstance().setAllowWrite(true);
                            return;
                        }
                        final String filePath = file.getPath();

                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKey, accessSecret, stsToken);
                        ClientConfiguration conf = new ClientConfiguration();
                        // 15 * 1000 ms gives 15 seconds for both the connect timeout and the
                        // socket timeout.
                        conf.setConnectionTimeout(15 * 1000);           // 连接超时时间
                        conf.setSocketTimeout(15 * 1000);               // Socket超时时间
                        conf.setMaxConcurrentRequest(5);                // 最大并发请求数
                        conf.setMaxErrorRetry(2);                       // 失败后最大重试次数
                        final OSS oss = new OSSClient(App.context, UrlConstants.logStorageEndpoint, credentialProvider, conf);
                        // Each user has one object under this prefix, named after the user name,
                        // so every upload appends to the same remote file.
                        final String object = "international/log/" + AppSession.getInstance().getUserName() + ".txt";
                        final String bucket = "applogfile";

                        // The head lookup runs on the io scheduler, and the position it emits
                        // becomes appendToOss's start position. This outer subscription is not
                        // added to disposables.
                        getOssFileLength(bucket, object, oss).subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long ossFileLength) throws Exception {
                                // The append subscription is tracked so that the next
                                // handleLogInfo call can dispose it.
                                disposables.add(appendToOss(bucket, object, filePath, oss, ossFileLength, emitter).subscribe());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                AppLogger.info("ossFileLength出现异常:" + throwable.getMessage());
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Asks for the log configuration of the current user name. The callback stores it and wires
     * the event listener that later calls handleLogInfo with this uploadMode.
     */
    public static void handleLogConfig(int uploadMode) {
        DataManager.sendGetHttpRequest("logConfig", AppSession.getInstance().getUserName(), new LogConfigCallback(uploadMode));
    }

    public static void handleLogInfo(int uploadMode, int eventType) {
        // Disposes any chain still in flight, including an OSS append, before deciding on a new
        // one.
        disposables.clear();

        Observable<Boolean> uploadFileObservable = null;

        // Event type 2 always uploads and bypasses both the configuration and the daily-limit
        // check that createUploadObservable applies.
        if (eventType == 2) {
            String event_status = LogTrigger.getInstance().isTrigger() ? "ERROR" : "OK";
            String event_tag;
            // An algorithm error drops the status, giving "<millis>_ALGORITHM_ERROR_". Otherwise
            // the tag is _USER_BLE_ followed by ERROR or OK, depending on the trigger.
            if (LogTrigger.getInstance().isAlgorithmError()) {
                event_tag = "_ALGORITHM_ERROR_";
                event_status = "";
            } else {
                event_tag = "_USER_BLE_";
            }
            // Checked after the algorithm flag, so when both flags are set the record-transfer tag
            // wins and the status stays empty.
            if (LogTrigger.getInstance().isRecordConvertError()) {
                event_tag = "_RECORD_TRANSFER_ERROR_";
                event_status = "";
            }
            final String description = System.currentTimeMillis() + event_tag + event_status;
            AppLogger.info(description);
            AppLogger.info("账户信息:" + AppSession.getInstance().getUserName());
            LogFileWriter.getInstance().addEndSummary();

            if (uploadMode == 3) {
                uploadFileObservable = Observable.concat(uploadViaSts(), uploadLogRecord(uploadMode, description));
            } else {
                uploadFileObservable = Observable.concat(uploadLogFile(), uploadLogRecord(uploadMode, description));
            }
        } else {
            // Every other event type needs a stored config with data and a non-zero type before
            // anything can be uploaded.
            LogConfig config = LogManager.getInstance().getLogConfig();

            if (config != null && config.getData() != null) {

                int type = config.getData().getType();
                if (type != 0) {
                    // Type 1 uploads on event 0, and type 2 uploads on event 1 only while the
                    // trigger is set. Any non-zero type also uploads when the log size check
                    // fails; for example, type 2 with event 0 and a legal size uploads nothing.
                    if (type == 1 && eventType == 0) {
                        uploadFileObservable = createUploadObservable(uploadMode, type);
                    } else if (type == 2 && eventType == 1 && LogTrigger.getInstance().isTrigger()) {
                        uploadFileObservable = createUploadObservable(uploadMode, type);
                    } else if (!LogFileWriter.getInstance().logSizeLegal()) {
                        // 日志文件超过大小时上传
                        uploadFileObservable = createUploadObservable(uploadMode, type);
                    }
                }
            }
        }
        // Null here means either that no rule matched or that the daily limit stopped the upload.
        if (uploadFileObservable != null) {
            disposables.add(uploadFileObservable.subscribe());
        }
    }

    /**
     * Emits the object's next append position, which is 0 when the header is missing or empty, or
     * when the object does not exist (404). Other failures emit nothing, and the stream never
     * completes.
     */
    private static Observable<Long> getOssFileLength(final String bucketName, final String objectKey, final OSS oss) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(final ObservableEmitter<Long> emitter) throws Exception {
                HeadObjectRequest headObjectRequest = new HeadObjectRequest(bucketName, objectKey);

                // 异步调用
                oss.asyncHeadObject(headObjectRequest, new OSSCompletedCallback<HeadObjectRequest, HeadObjectResult>() {
                    @Override
                    public void onSuccess(HeadObjectRequest request, HeadObjectResult result) {
                        long length = 0;
                        Map<String, String> headers = result.getResponseHeader();
                        if (headers != null) {
                            if (headers.containsKey("x-oss-next-append-position")) {
                                String header = headers.get("x-oss-next-append-position");
                                if (!TextUtils.isEmpty(header)) {
                                    // The header is parsed as a decimal number, so a value of
                                    // "2048" makes the append start at byte 2048.
                                    length = Long.valueOf(header);
                                }
                            }
                        }
                        String contentType = result.getMetadata().getContentType();
                        AppLogger.info("object Size: " + length);
                        AppLogger.info("object Content Type: " + contentType);
                        emitter.onNext(length);
                    }

                    @Override
                    public void onFailure(HeadObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // Writing is turned back on first, whatever caused the failure.
                        FileLogger.getInstance().setAllowWrite(true);

                        if (serviceException != null) {
                            AppLogger.info("OSS--asyncHeadObject--Error--"
                                    + "StatusCode:" + serviceException.getStatusCode()
                                    + "ErrorCode:" + serviceException.getErrorCode()
                                    + "--RequestId:" + serviceException.getRequestId()
                                    + "--HostId:" + serviceException.getHostId()
                                    + "--RawMessage:" + serviceException.getRawMessage());
                            // The first 403 restarts the whole STS path through handleLogInfo(3,
                            // 2). That call clears the current subscriptions and fetches a new
                            // token. Any later 403 is only logged.
                            if (serviceException.getStatusCode() == 403 && allowRetry) {
                                allowRetry = false;
                                LogUploader.handleLogInfo(3, 2);
                            } else if (serviceException.getStatusCode() == 404) {
                                // A missing object starts the append at position 0, so the first
                                // upload creates the object.
                                emitter.onNext(0L);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 上传日志到OSS
     */
    private static Observable<Boolean> appendToOss(final String bucketName, final String objectKey, final String uploadFilePath,
                                                   final OSS oss, final long startPosition, final ObservableEmitter<Boolean> emitter) {
        // Appends the whole local file at startPosition, which has to match the object's current
        // length for OSS to accept the append. On success it does the same bookkeeping as
        // uploadLogFile and completes the outer emitter instead of appendEmitter.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> appendEmitter) throws Exception {
                AppLogger.info("uploadLog：app开始上传日志 ...!");
                // 构造上传请求。
                AppendObjectRequest appendObjectRequest = new AppendObjectRequest(bucketName, objectKey, uploadFilePath);
                ObjectMetadata metadata = new ObjectMetadata();

                // 设置Metadata内容类型为text/plain
                metadata.setContentType("text/plain");
                appendObjectRequest.setMetadata(metadata);

                appendObjectRequest.setPosition(startPosition);
                // 异步调用
                oss.asyncAppendObject(appendObjectRequest, new OSSCompletedCallback<AppendObjectRequest, AppendObjectResult>() {
                    @Override
                    public void onSuccess(AppendObjectRequest request, AppendObjectResult result) {
                        LogManager.getInstance().logTriggered();
                        LogTrigger.getInstance().reset();
                        LogFileWriter.getInstance().clearFileContent();
                        FileLogger.getInstance().setAllowWrite(true);
                        AppLogger.info("UploadSuccess");
                        AppLogger.info(result.getRequestId());
                        emitter.onNext(true);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(AppendObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // Failure only turns writing back on and logs the error. The outer emitter
                        // gets no event, so the record step is skipped and the file keeps its
                        // content for the next attempt.
                        FileLogger.getInstance().setAllowWrite(true);

                        if (serviceException != null) {
                            // 服务异常。
                            AppLogger.info("OSS--asyncAppendObject--Error--"
                                    + "ErrorCode:" + serviceException.getErrorCode()
                                    + "--RequestId:" + serviceException.getRequestId()
                                    + "--HostId:" + serviceException.getHostId()
                                    + "--RawMessage:" + serviceException.getRawMessage());
                        }
                    }
                });
            }
        });
    }
}
