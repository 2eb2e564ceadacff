/*
 * Shows a sheet-styled dialog with a receive button and a detail link. Each click dismisses the
 * dialog and then calls the matching PaperClickListener method. The listener is read at click
 * time, so initEvent may come before or after builder(). show() does nothing until builder() has
 * created the dialog.
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

public class ReceiverPaperDialog extends DialogHolder {

    private Context context;
    private ReceiverPaperDialog.PaperClickListener listener;
    private Button receiveButton;
    private TextView receiveDetailView;

    public ReceiverPaperDialog(Context context) {
        this.context = context;
    }

    public ReceiverPaperDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_receiver_smart_paper, null);
        receiveButton = (Button) view.findViewById(R.id.receive);
        receiveDetailView = (TextView) view.findViewById(R.id.receiveDetail);
        // Tapping the detail text leads to clickPaperDetail.
        receiveDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.clickPaperDetail();
                }
            }
        });
        // Tapping the receive button leads to clickReceiverPaper.
        receiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != listener) {
                    listener.clickReceiverPaper();
                }
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public ReceiverPaperDialog initEvent(ReceiverPaperDialog.PaperClickListener listener) {
        this.listener = listener;
        return this;
    }

    public ReceiverPaperDialog show() {
        if (null != dialog) {
            dialog.show();
        }
        return this;
    }

    /**
     * Has one callback per clickable view, and each is called only after the dialog has been
     * dismissed.
     */
    public interface PaperClickListener {
        public void clickPaperDetail();

        public void clickReceiverPaper();
    }
}
