/*
 * Message centre screen. onCreate builds the list over the messages field with an empty view,
 * starts the reminder subscription and asks MessageCenter to fetch new messages. The stored
 * messages are read from the local database again on every onResume and on every
 * BottomIndicateEvent, replacing the list contents on the main thread. A tap goes to openMessage,
 * which may report the read to the server and hands the message's push payload to JPushHandler.
 */
package com.jalnolor.shecare.activity.message;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.activity.message.reminder.TodayRemindAdapter;
import com.jalnolor.shecare.base.event.BottomIndicateEvent;
import com.jalnolor.shecare.common.BaseActivity;
import com.jalnolor.shecare.helper.JPushHandler;
import com.jalnolor.shecare.http.model.MessageRemind;
import com.jalnolor.shecare.http.model.MessageResp;
import com.jalnolor.shecare.http.postreq.JPushContextBean;
import com.jalnolor.shecare.log.AppLogger;
import com.jalnolor.shecare.server.MessageCenter;
import com.jalnolor.shecare.server.MessageRemindManager;
import com.jalnolor.shecare.server.ServerManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Message centre: today's reminders (the floating reminder ball opens this screen; seeing them
 * marks them read), then the messages stored in message_center, newest first as the database
 * returns them; unread ones in bold. New messages are fetched from the server on opening. Opening
 * one counts it as read (synced to the server) and follows its link the way a push would.
 */
@Route(path = "/app/message/center")
public class MessageActivity extends BaseActivity {

    /**
     * Backs the adapter directly, so it is refilled in place and the adapter is then notified.
     */
    private final List<MessageResp.DataBean> messages = new ArrayList<>();
    private ArrayAdapter<MessageResp.DataBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ListView listView = findViewById(R.id.message_list);
        TextView emptyView = findViewById(R.id.message_empty);
        emptyView.setText(R.string.message_center_empty);
        listView.setEmptyView(emptyView);
        // With text1 as the field id, super.getView first writes the item's toString there;
        // getView overwrites it with the title.
        adapter = new ArrayAdapter<MessageResp.DataBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                MessageResp.DataBean message = getItem(position);
                TextView title = view.findViewById(android.R.id.text1);
                TextView summary = view.findViewById(android.R.id.text2);
                title.setText(message.getTitle());
                // A read count of 0 shows the title in bold, any other count in normal weight. The
                // typeface is set on every bind because rows are reused, and a reused bold row
                // would otherwise stay bold.
                title.setTypeface(null, message.getRead_count() == 0 ? Typeface.BOLD : Typeface.NORMAL);
                summary.setText(message.getSummary());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes messages directly, since that list is the adapter's data.
                openMessage(messages.get(position));
            }
        });
        loadTodayReminders();
        // The fetched messages reach the list through refreshMessages once they are stored.
        MessageCenter.obtain(this, false);
    }

    private void loadTodayReminders() {
        final RecyclerView remindList = findViewById(R.id.today_remind_list);
        remindList.setLayoutManager(new LinearLayoutManager(this));
        final MessageRemindManager remindManager = MessageRemindManager.getInstance(this);
        compositeDisposable.add(remindManager.messageRemindObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageRemind>() {
                    @Override
                    public void accept(MessageRemind remind) {
                        // Every emission replaces the adapter, and the reminders are marked read
                        // right after they are shown.
                        remindList.setAdapter(new TodayRemindAdapter(MessageActivity.this, remind, null));
                        remindManager.markReadMessageRemind();
                    }
                }));
    }

    /** Posted once messages were stored or read counts changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMessages(BottomIndicateEvent event) {
        loadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessages();
    }

    private void loadMessages() {
        // The database read runs on the io scheduler. A failure goes to the error consumer, which
        // only logs it and leaves the list as it was.
        Observable.create(new ObservableOnSubscribe<List<MessageResp.DataBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageResp.DataBean>> emitter) {
                emitter.onNext(ServerManager.getInstance(MessageActivity.this).getDBManager().getMessage());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MessageResp.DataBean>>() {
            @Override
            public void accept(List<MessageResp.DataBean> list) {
                messages.clear();
                messages.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Logs the failure text with a prefix saying that reading the message centre
                // failed.
                AppLogger.i("读取消息中心出现异常:" + throwable.getMessage());
            }
        });
    }

    private void openMessage(MessageResp.DataBean message) {
        MessageResp.DataBean.ExtrasBean extras = message.getExtras();
        Gson gson = new Gson();
        // The extras are written to JSON and read back as JPushContextBean, so fields with
        // matching JSON names carry over.
        JPushContextBean bean = extras == null ? null : gson.fromJson(gson.toJson(extras), JPushContextBean.class);
        // JPushHandler counts the reading itself when the payload names its message.
        if (bean == null || TextUtils.isEmpty(bean.getMessageId())) {
            // The read is reported here under the message's own id when the payload cannot report
            // it.
            MessageCenter.updateMessageInfoToServer(this, message.getId(), 0, true);
        }
        if (bean == null) {
            // Without extras there is no link to follow, so the message is only marked read.
            return;
        }
        if (bean.getActivity() == null) {
            // When the payload names no target screen, JPushHandler derives one from the payload's
            // other fields.
            bean.setActivity(JPushHandler.parseJpushAcitivtyBean(bean));
        }
        JPushHandler.handleJpushContextBean(this, bean);
    }
}
