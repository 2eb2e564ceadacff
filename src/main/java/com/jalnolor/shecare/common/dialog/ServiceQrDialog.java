/*
 * Shows a sheet-styled dialog with a title, two hint lines, an image loaded from a URL and a
 * cancel button. builder() must run first, because every setter checks its view for null and
 * silently does nothing before the views exist. The cancel button calls the inherited dissmiss().
 */
package com.jalnolor.shecare.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnolor.shecare.R;
import com.jalnolor.shecare.base.dialog.DialogHolder;

public class ServiceQrDialog extends DialogHolder {

    private Context context;

    private ImageView qrImage;

    private TextView titleView;
    private TextView hint1View;
    private TextView hint2View;

    private ImageButton cancelButton;

    public ServiceQrDialog(Context context) {
        this.context = context;
    }


    public ServiceQrDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_service_qr, null);
        cancelButton = (ImageButton) view.findViewById(R.id.cacelBtn);
        qrImage = (ImageView) view.findViewById(R.id.qrIcon);
        titleView = (TextView) view.findViewById(R.id.title);
        hint1View = (TextView) view.findViewById(R.id.hint1);
        hint2View = (TextView) view.findViewById(R.id.hint2);

        // The click handler is attached only when the layout contains the button.
        if (null != cancelButton) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmiss();
                }
            });
        }

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    /**
     * Unlike PaperHintDialog, null or empty hints are applied directly and so clear any existing
     * text.
     */
    public ServiceQrDialog hint(String hint1, String hint2) {

        if (null != hint1View) {
            hint1View.setText(hint1);
        }
        if (null != hint2View) {
            hint2View.setText(hint2);
        }
        return this;
    }

    public ServiceQrDialog setUrl(String url) {
        if (null != qrImage) {
            // Glide loads the image asynchronously, scoped to the given context, and center-crops
            // it to fill the image view.
            Glide.with(context).load(url).centerCrop().into(qrImage);
        }
        return this;
    }

    public ServiceQrDialog show() {
        if (null != dialog) {
            dialog.show();
        }
        return this;
    }


    /**
     * The title is set unconditionally, so an empty string blanks it.
     */
    public ServiceQrDialog title(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
        return this;
    }

}
