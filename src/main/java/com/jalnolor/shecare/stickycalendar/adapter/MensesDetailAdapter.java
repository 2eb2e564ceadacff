/*
 * Shows one editable form for a single day's menstruation details and reports the user's choices
 * through a callback. The constructor loads the day's stored record for the current session user
 * and calls getView once. That call inflates the form and runs initView, which unpacks the stored
 * value into four choice controls through describe. Save reads the controls back into a
 * MensesDetailData, and cancel sends one that only has the cancel flag set. The row count comes
 * from items, but every row is built from the same record.
 */
package com.jalnolor.shecare.stickycalendar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.util.BitUtil;
import com.jalnolor.shecare.record.bean.UserRecordData;
import com.jalnolor.shecare.server.ServerManager;
import com.jalnolor.shecare.stickycalendar.fragment.widget.GroupButtonView;
import com.jalnolor.shecare.user.AppSession;

import java.util.List;

/**
 * 经期详情适配器
 *
 */
public class MensesDetailAdapter extends BaseAdapter {

    /**
     * describe() reads this single viewHolder field. Each getView call
     * replaces it.
     */
    private MensesDetailCallback callback;
    /**
     * Only sets the row count and getItem; getView never reads an entry.
     */
    private List<String>         items;
    private MenstruationViewHolder viewHolder;
    /**
     * Loaded once in the constructor; null when the day has no record, and then initView leaves
     * the controls unset.
     */
    private UserRecordData userRecord;


    private Context context;


    public MensesDetailAdapter(Context context, List<String> items, String date, MensesDetailCallback callback) {
        this.context = context;
        this.items = items;
        // The record is looked up by the current session's user name and the date string passed
        // in.
        userRecord = ServerManager.getInstance(context).getDBManager()
                .getSelectedDayRecordData(AppSession.getInstance().getUserName(), date);
        this.callback = callback;

        // With a null convertView this inflates a form and runs initView, so viewHolder already
        // points at filled-in controls when the constructor returns; the returned view is not
        // kept.
        getView(0,null,null);
    }

    /**
     * Checks the option for each stored value and builds text such as "label:choice label:choice",
     * reading the chosen text back from the controls. Returns an empty string when context is
     * null. With no holder, only the labels are added.
     */
    private String describe(int painful, int mucusFlow, int color, int block, int odour, int drossy) {
        if (context == null) {// 防止Context为null
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Stored values start at 1 while option indexes start at 0, so 1..4 select options 0..3;
        // mucus flow and color accept 1..5. A value of 0 means not recorded and adds no text.
        if (painful == 1) {
            if (viewHolder != null) {
                viewHolder.painfulView.setChecked(0);
            }
        } else if (painful == 2) {
            if (viewHolder != null) {
                viewHolder.painfulView.setChecked(1);
            }
        } else if (painful == 3) {
            if (viewHolder != null) {
                viewHolder.painfulView.setChecked(2);
            }
        } else if (painful == 4) {
            if (viewHolder != null) {
                viewHolder.painfulView.setChecked(3);
            }
        }
        if (painful != 0) {
            sb.append(context.getString(R.string.painful));
            sb.append(":");
            if (viewHolder != null) {
                // Only the pain text is trimmed; the other sections are appended as the controls
                // return them.
                sb.append(viewHolder.painfulView.getText().trim());
            }
        }

        if (mucusFlow == 1) {
            if (viewHolder != null) {
                viewHolder.mucusFlowView.setChecked(0);
            }
        } else if (mucusFlow == 2) {
            if (viewHolder != null) {
                viewHolder.mucusFlowView.setChecked(1);
            }
        } else if (mucusFlow == 3) {
            if (viewHolder != null) {
                viewHolder.mucusFlowView.setChecked(2);
            }
        } else if (mucusFlow == 4) {
            if (viewHolder != null) {
                viewHolder.mucusFlowView.setChecked(3);
            }
        } else if (mucusFlow == 5) {
            if (viewHolder != null) {
                viewHolder.mucusFlowView.setChecked(4);
            }
        }
        if (mucusFlow != 0) {
            sb.append(" ");
            sb.append(context.getString(R.string.record_mucus_flow_hint));
            sb.append(":");
            if (viewHolder != null) {
                sb.append(viewHolder.mucusFlowView.getText());
            }

        }

        if (color == 1) {
            if (viewHolder != null) {
                viewHolder.colorView.setChecked(0);
            }
        } else if (color == 2) {
            if (viewHolder != null) {
                viewHolder.colorView.setChecked(1);
            }
        } else if (color == 3) {
            if (viewHolder != null) {
                viewHolder.colorView.setChecked(2);
            }
        } else if (color == 4) {
            if (viewHolder != null) {
                viewHolder.colorView.setChecked(3);
            }
        } else if (color == 5) {
            if (viewHolder != null) {
                viewHolder.colorView.setChecked(4);
            }
        }
        if (color != 0) {
            sb.append(" ");
            sb.append(context.getString(R.string.menstruation_color));
            sb.append(":");
            if (viewHolder != null) {
                sb.append(viewHolder.colorView.getText());
            }

        }

        // Separate ifs, not else-if, because the state control is in multi-select mode and block,
        // odour and drossy can all be checked at once.
        if (block == 1) {
            if (viewHolder != null) {
                viewHolder.stateView.setChecked(0);
            }
        }
        if (odour == 1) {
            if (viewHolder != null) {
                viewHolder.stateView.setChecked(1);
            }
        }if (drossy == 1) {
            if (viewHolder != null) {
                viewHolder.stateView.setChecked(2);
            }
        }
        if (drossy != 0 || block != 0 || odour != 0) {
            sb.append(" ");
            sb.append(context.getString(R.string.state));
            sb.append(":");
            if (viewHolder != null) {
                // Underscores are removed, since the state control's text for several choices
                // contains them.
                sb.append(viewHolder.stateView.getText().replace("_", ""));
            }

        }

        return sb.toString();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A fresh holder replaces the field each call, so describe always works on the most
        // recently bound row.
        viewHolder = new MenstruationViewHolder();
        LayoutInflater li = LayoutInflater.from(context);
        if (convertView == null) {
            // Inflated without a parent, so the layout's root attributes are not resolved against
            // the list.
            convertView = li.inflate(R.layout.menstruation_described, null);
            viewHolder.painfulView = (GroupButtonView) convertView.findViewById(R.id.item1);
            viewHolder.mucusFlowView = (GroupButtonView) convertView.findViewById(R.id.item2);
            viewHolder.colorView = (GroupButtonView) convertView.findViewById(R.id.item3);
            viewHolder.stateView = (GroupButtonView) convertView.findViewById(R.id.item4);
            // Lets the state control hold several choices at once, matching the three independent
            // flags.
            viewHolder.stateView.setMultiMode();
            viewHolder.cancelBtn = (TextView) convertView.findViewById(R.id.cacelBtn);
            viewHolder.saveBtn = (TextView) convertView.findViewById(R.id.saveBtn);
            convertView.setTag(viewHolder);
            // Pushes the stored values onto the controls of a new view; a recycled view keeps
            // the user's current choices.
            initView();
        } else {
            viewHolder = (MenstruationViewHolder) convertView.getTag();
        }

        // A final local lets the anonymous listener keep the holder for this row even after the
        // field is replaced.
        final MenstruationViewHolder holder = viewHolder;
        if (viewHolder.saveBtn != null) {
            // The save handler reads the controls of the row bound in this getView call.
            viewHolder.saveBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Each of the three single-choice controls must return a numeric string;
                        // otherwise parsing throws.
                        int painful = Integer.valueOf(holder.painfulView
                            .getData());
                        int mucusFlow = Integer.valueOf(holder.mucusFlowView
                            .getData());
                        int color = Integer.valueOf(holder.colorView
                            .getData());
                        String state = holder.stateView.getData();
                        // 状态可包含block,odour,dross
                        int block = 0;// 斑点
                        int odournew = 0;// 气味
                        int drossnew = 0;// 渣感
                        // The state data is split on underscores, and codes 1, 2 and 3 set the
                        // block, odour and dross flags. For example "1__3" sets block and dross;
                        // empty pieces are skipped.
                        if (!TextUtils.isEmpty(state)) {
                            String codes[] = state.split("_");
                            for (int j = 0; j < codes.length; j++) {
                                String val = codes[j];
                                if (!TextUtils.isEmpty(val)) {
                                    if (Integer.parseInt(val) == 1) {
                                        block = 1;
                                    } else if (Integer.parseInt(val) == 2) {
                                        odournew = 1;
                                    } else if (Integer.parseInt(val) == 3) {
                                        drossnew = 1;
                                    }
                                }
                            }
                        }

                        MensesDetailData data = new MensesDetailData();
                        data.setMensesColor(color);
                        data.setMensesDysmenorrhea(painful);
                        data.setMensesFlow(mucusFlow);
                        // Every save marks the day with message flag 1.
                        data.setMensesMsgFlag(1);
                        data.setMensesStatusBlock(block);
                        data.setMensesStatusDrossy(drossnew);
                        data.setMensesStatusOdour(odournew);
                        if (callback != null) {
                            callback.save(data);
                        }

                    } catch (Exception e) {}
                }
            });
        }

        if (viewHolder.cancelBtn != null) {
            viewHolder.cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the cancel flag is set; all other fields stay 0.
                    MensesDetailData data = new MensesDetailData();
                    data.setOnlyCacelDialog(true);
                    if (callback != null) {
                        callback.cacel(data);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * 初始化控件
     * @return
     */
    public String initView(){
        // 通过数据获取信息使其分别占位
        if (userRecord != null) {
            // The second argument is 3 for the three graded values and 1 for the three flags,
            // matching the bit positions noted inline.
            int painful = BitUtil.divideBytes(userRecord.getMensesInfo(),3, 5);// 痛经5,6,7
            int mucusFlow = BitUtil.divideBytes(userRecord.getMensesInfo(),3, 2);// 黏液流动2,3,4
            int color = BitUtil.divideBytes(userRecord.getMensesInfo(),3, 8);// 颜色8,9,10
            int block = BitUtil.divideBytes(userRecord.getMensesInfo(),1, 11);// 斑点11
            int odour = BitUtil.divideBytes(userRecord.getMensesInfo(),1, 12);// 气味12
            int drossy = BitUtil.divideBytes(userRecord.getMensesInfo(),1, 13);// 渣感13

            // Sets the controls as a side effect; getView ignores the returned text.
            String sb = describe(painful,
                    mucusFlow, color, block, odour, drossy);
            return sb;
        } else {
            return "";
        }
    }


    /**
     * 描述框数据类型
     *
     */
    public static class MensesDetailData {
        private int     mensesDysmenorrhea;  // 痛经值
        private int     mensesFlow;          // 黏液值
        private int     mensesColor;         // 颜色值
        private int     mensesStatusBlock;   // 斑点
        private int     mensesStatusOdour;   // 气味
        private int     mensesStatusDrossy;  // 渣感
        private int     mensesMsgFlag;       // 经期日标志
        private boolean onlyCacelDialog;     // 只是取消隐藏dialog

        public int getMensesColor() {
            return mensesColor;
        }

        public int getMensesDysmenorrhea() {
            return mensesDysmenorrhea;
        }

        public int getMensesFlow() {
            return mensesFlow;
        }

        public int getMensesMsgFlag() {
            return mensesMsgFlag;
        }

        public int getMensesStatusBlock() {
            return mensesStatusBlock;
        }

        public int getMensesStatusDrossy() {
            return mensesStatusDrossy;
        }

        public int getMensesStatusOdour() {
            return mensesStatusOdour;
        }

        public boolean isOnlyCacelDialog() {
            return onlyCacelDialog;
        }

        public void setMensesColor(int mensesColor) {
            this.mensesColor = mensesColor;
        }

        public void setMensesDysmenorrhea(int mensesDysmenorrhea) {
            this.mensesDysmenorrhea = mensesDysmenorrhea;
        }

        public void setMensesFlow(int mensesFlow) {
            this.mensesFlow = mensesFlow;
        }

        public void setMensesMsgFlag(int mensesMsgFlag) {
            this.mensesMsgFlag = mensesMsgFlag;
        }

        public void setMensesStatusBlock(int mensesStatusBlock) {
            this.mensesStatusBlock = mensesStatusBlock;
        }

        public void setMensesStatusDrossy(int mensesStatusDrossy) {
            this.mensesStatusDrossy = mensesStatusDrossy;
        }

        public void setMensesStatusOdour(int mensesStatusOdour) {
            this.mensesStatusOdour = mensesStatusOdour;
        }

        public void setOnlyCacelDialog(boolean cacel) {
            this.onlyCacelDialog = cacel;
        }
    }

    /**
     * Implemented by the screen that shows the form; both methods receive a new data object built
     * by the click handlers.
     */
    public interface MensesDetailCallback {
        void save(MensesDetailData data);// 保存

        void cacel(MensesDetailData data);// 取消
    }

    /**
     * Holds the four choice controls and two buttons of one inflated form, kept in the view's tag
     * for reuse.
     */
    static class MenstruationViewHolder {
        private TextView         cancelBtn;  // 取消按钮
        private TextView         saveBtn;    // 保存按钮
        private GroupButtonView painfulView;       // 痛经
        private GroupButtonView mucusFlowView;     // 黏液流动
        private GroupButtonView colorView;         // 颜色
        private GroupButtonView stateView;         // 状态
    }
}
