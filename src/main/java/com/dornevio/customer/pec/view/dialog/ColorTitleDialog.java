/*
 * Shows a title and body text in a dialog using the dialog style, with the title strip tinted in
 * the caller's color. Tapping outside the dialog or on the title container closes it.
 */
package com.dornevio.customer.pec.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dornevio.customer.pec.R;

public class ColorTitleDialog extends Dialog {
    public ColorTitleDialog(Context context, String title, String content, int color) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(true);
        // This must precede the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
        setContentView(R.layout.color_title);
        View ll_title_colored = findViewById(R.id.ll_title_colored);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // color is a packed color int, as setBackgroundColor takes, not a resource id.
        tv_title.setBackgroundColor(color);
        tv_title.setText(title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setText(content);
        ll_title_colored.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

    }

    protected void initData(){


    }
}
