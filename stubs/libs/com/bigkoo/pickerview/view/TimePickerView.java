// Stand-in for Android-PickerView 4.x TimePickerView: a Dialog holding Android's DatePicker/TimePicker with cancel and confirm buttons.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private final TimePickerBuilder mOptions;
    private final Dialog mDialog;
    private final LinearLayout mContainer;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private View mClickView;

    public TimePickerView(TimePickerBuilder builder) {
        mOptions = builder;
        Context context = builder.context;
        boolean[] type = builder.type;

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOptions.timeSelectListener != null) {
                    mOptions.timeSelectListener.onTimeSelect(getSelectedDate(), mClickView);
                }
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(submit);
        mContainer.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar now = Calendar.getInstance();
        if (type[0] || type[1] || type[2]) {
            mDatePicker = new DatePicker(context);
            mDatePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            notifyChanged();
                        }
                    });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mContainer.addView(mDatePicker, lp);
        }
        if (type[3] || type[4]) {
            mTimePicker = new TimePicker(context);
            mTimePicker.setIs24HourView(true);
            mTimePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
            mTimePicker.setCurrentMinute(now.get(Calendar.MINUTE));
            mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    notifyChanged();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mContainer.addView(mTimePicker, lp);
        }

        FrameLayout root = new FrameLayout(context);
        root.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!builder.isDialog) {
                window.setGravity(Gravity.BOTTOM);
            }
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** The box holding the buttons and pickers; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }

    /** Shows the picker; the view is handed back to onTimeSelect. */
    public void show(View v) {
        mClickView = v;
        mDialog.show();
    }

    private void dismiss() {
        mDialog.dismiss();
    }

    private void notifyChanged() {
        if (mOptions.timeSelectChangeListener != null) {
            mOptions.timeSelectChangeListener.onTimeSelectChanged(getSelectedDate());
        }
    }

    private Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        if (mDatePicker != null) {
            c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
        if (mTimePicker != null) {
            c.set(Calendar.HOUR_OF_DAY, mTimePicker.getCurrentHour());
            c.set(Calendar.MINUTE, mTimePicker.getCurrentMinute());
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
