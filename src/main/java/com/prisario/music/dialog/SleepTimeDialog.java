/*
 * Lets the user pick a sleep time in minutes from five presets or a custom value, and on OK hands
 * the choice to the parent SleepTimerFragment. The checkboxes act as a single choice: onClick
 * checks only the tapped one. onCreateView pre-checks the box that matches the given time. When no
 * preset matches, it checks the custom box and puts that time in the edit field.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.fragment.SleepTimerFragment;

import mp3music.player.withequalizer.R;

public final class SleepTimeDialog extends BaseFragment implements View.OnClickListener {
	/**
	 * These are the minutes for the preset boxes, in order; box index presetTimes.length, which is
	 * 5, is the custom entry.
	 */
	private int[] presetTimes = { 10, 20, 30, 60, 90 };
	private CheckBox[] checkBoxes;
	private EditText customEdit;
	private int sleepTime = 10;
	
	public static SleepTimeDialog newInstance(int sleepTime){
		Log.e("DialogSelectSleepTime", "1睡眠时间：" + sleepTime);
		SleepTimeDialog stp = new SleepTimeDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("defaultTime", sleepTime);
		stp.setArguments(bundle);
		return stp;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

		if (getArguments() != null)
			sleepTime = getArguments().getInt("defaultTime");

		Log.e("DialogSelectSleepTime", "2睡眠时间：" + sleepTime);
		
		View x = inflater.inflate(R.layout.dialog_select_sleep_time, null);

		LinearLayout sleepItemContainer = x.findViewById(R.id.sleep_item_container);

		checkBoxes = new CheckBox[7];
		for (int i = 0; i < checkBoxes.length; i++) {
			// Item rows sit at even child indexes of the container, so box i is in child i*2, and
			// the custom edit text is read from child 10.
			checkBoxes[i] = sleepItemContainer.getChildAt(i * 2)
					.findViewById(R.id.sleep_item_checkbox);
			checkBoxes[i].setOnClickListener(this);
		}

		int index = presetTimes.length;
		for (int i = 0; i < presetTimes.length; i++) {
			if (presetTimes[i] == sleepTime) {
				index = i;
				break;
			}
		}

		checkBoxes[index].setChecked(true);

		customEdit = sleepItemContainer.getChildAt(presetTimes.length * 2).findViewById(
				R.id.sleep_item_edittext);

		// Example: a sleepTime of 45 matches no preset, so index is 5, the custom box is checked
		// and the field shows 45; a sleepTime of 30 checks box 2 and the field shows 15.
		int curCustomTime = index == presetTimes.length ? sleepTime : 15;
		customEdit.setText(curCustomTime + "");
		x.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		x.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return x;
	}
	
	/**
	 * 获取选中的定时器
	 * @return 选中的时间
	 */
	private int getSelectedTime(){
		int index = 0;
		for(int i=0;i<checkBoxes.length;i++)
			if(checkBoxes[i].isChecked()){
				index = i;
				break;
			}
		int time = 0;
		if(index < presetTimes.length)
			time = presetTimes[index];
		else if(index == presetTimes.length){
			try {
				time = Integer.parseInt(customEdit.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// Custom text that does not parse, such as an empty field, falls back to the first
				// preset, 10 minutes.
				time = presetTimes[0];
			}
		}
		return time;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.dialog_button_ok) {
			dismiss();
			((SleepTimerFragment)getParentFragment()).setSleepTime(getSelectedTime());
		} else if (v.getId() == R.id.dialog_button_cancel) {
			dismiss();
		} else {
			for (CheckBox checkBox : checkBoxes) {
				checkBox.setChecked(v == checkBox);
			}
		}
	}

}
