/*
 * Builds a yes/no dialog entirely in code. Builder collects an optional title, a message and up to
 * two button texts with their listeners. create() assembles a white vertical layout of title,
 * message and a row of text buttons, and sets it as the dialog's content. The title and each
 * button are added only when their text was set, but the message view is always present, even when
 * empty. Every call to create() builds a new dialog from the Builder's current values.
 */
package com.jalnorio.college.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 是/否提示框,由Builder创建;消息支持简单的html(<br/>、<font>)
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Each setter stores its value and returns the same Builder so calls can be chained; nothing
     * is built until create().
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // requestWindowFeature has to run before setContentView, which happens at the end of
            // create().
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The base padding is 16 dp in pixels. Example: density 2.0 gives pad 32, and the half
            // paddings use 16.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(pad, pad, pad, pad / 2);
            // Without a title no title view is added, so the message sits at the top.
            if (title != null) {
                TextView titleTv = new TextView(context);
                titleTv.setText(title);
                titleTv.setTextSize(18);
                titleTv.setTextColor(Color.BLACK);
                titleTv.setGravity(Gravity.CENTER);
                titleTv.setPadding(0, 0, 0, pad / 2);
                layout.addView(titleTv);
            }
            TextView messageTv = new TextView(context);
            if (message != null) {
                // Html.fromHtml turns <br/> into line breaks and <font> into coloured spans. Plain
                // text containing "<" or "&" is therefore read as markup too.
                messageTv.setText(Html.fromHtml(message));
            }
            messageTv.setTextSize(16);
            messageTv.setTextColor(Color.DKGRAY);
            messageTv.setGravity(Gravity.CENTER);
            messageTv.setPadding(0, pad / 2, 0, pad);
            layout.addView(messageTv);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            layout.addView(buttons);
            // The negative button is added first, so it sits on the left and the positive one on
            // the right. When only one is set, it fills the whole row.
            if (negativeButtonText != null) {
                addButton(buttons, dialog, negativeButtonText, Color.GRAY,
                        negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE, pad);
            }
            if (positiveButtonText != null) {
                // The positive button is drawn in green, and the negative one above in grey.
                addButton(buttons, dialog, positiveButtonText, Color.parseColor("#68c04a"),
                        positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE, pad);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        private void addButton(LinearLayout buttons, final CustomDialog dialog, String text, int color,
                               final DialogInterface.OnClickListener listener, final int which, int pad) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(16);
            button.setTextColor(color);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, pad / 2, 0, pad / 2);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is forwarded as a DialogInterface click carrying BUTTON_NEGATIVE
                    // or BUTTON_POSITIVE. The dialog is not closed here; the listener receives it
                    // and decides whether to dismiss it.
                    listener.onClick(dialog, which);
                }
            });
            // A width of 0 with weight 1 makes the buttons share the row equally.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
