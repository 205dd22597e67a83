/*
 * Two in-app keyboard panels feed one EditText that holds an amount. The first panel has shortcut
 * keys that fill in a share of maxAmount, rounded down to whole lots of mLot; the second types
 * digits and deletes. KeyboardUtil2 looks up the views and attaches the listeners, so it must run
 * first. showKeyboard updates maxAmount and mLot before showing the shared container, so the
 * shortcuts use the latest limits.
 */
package com.velverio.iqdii.util;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velverio.iqdii.R;

public class KeyBoardUtil2 {
	private KeyboardView keyboardView1;
	private KeyboardView keyboardView2;
	private Keyboard k1;
	private Keyboard k2;// 数字键盘
	private Activity act;
	private EditText ed;
	private Context ctx;
	/**
	 * Container looked up by the fixed id R.id.keyboard_view; show and hide toggle it as a whole
	 * rather than the two panels.
	 */
	private View keyboard;

	/**
	 * Limits used by the shortcut keys; mLot is the lot size that results are rounded down to.
	 */
	private int maxAmount = 0;
	private int mLot = 100;

	/**
	 * Setup method, not a constructor; call it before showing the panels, since the listeners and
	 * show/hide use the fields it sets.
	 */
	public void KeyboardUtil2(Activity act, Context ctx, EditText edit, int keyboard1_view_id, int keyboard2_view_id, int maxAmount, int mLot) {
		this.act = act;
		this.ctx = ctx;
		this.ed = edit;
		this.maxAmount = maxAmount;
		this.mLot = mLot;
		k1 = new Keyboard(ctx, R.xml.base_keyboard_1);
		k2 = new Keyboard(ctx, R.xml.base_keyboard_2);
		keyboard = act.findViewById(R.id.keyboard_view);
		keyboardView1 = (KeyboardView) act.findViewById(keyboard1_view_id);
		keyboardView1.setKeyboard(k1);
		keyboardView1.setEnabled(true);
		keyboardView1.setPreviewEnabled(false);
		keyboardView1.setOnKeyboardActionListener(listener1);

		keyboardView2 = (KeyboardView) act.findViewById(keyboard2_view_id);
		keyboardView2.setKeyboard(k2);
		keyboardView2.setEnabled(true);
		keyboardView2.setPreviewEnabled(false);
		keyboardView2.setOnKeyboardActionListener(listener2);
	}

	private KeyboardView.OnKeyboardActionListener listener1 = new KeyboardView.OnKeyboardActionListener() {

		@Override
		public void swipeUp() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = ed.getText();
			int start = ed.getSelectionStart();
			// 80004/80003/80002 fill in a quarter/third/half of maxAmount, 80001 the whole amount
			if (primaryCode == 80004) {
				ed.setText(String.valueOf(handleCount(maxAmount, 4)));
			} else if (primaryCode == 80003) {
				ed.setText(String.valueOf(handleCount(maxAmount, 3)));
			} else if (primaryCode == 80002) {
				ed.setText(String.valueOf(handleCount(maxAmount, 2)));
			} else if (primaryCode == 80001) {
				ed.setText(String.valueOf(maxAmount));
			} else {
				editable.insert(start, Character.toString((char) primaryCode));
			}
			// setText can put a new text object in the field, so the text is read again before the
			// cursor is moved to its end after every key.
			editable = ed.getText();
			ed.setSelection(editable.length());
		}
	};

	// share of amount1 divided by amount2, rounded down to a whole number of lots
	private String handleCount(int amount1, int amount2) {
		// Worked example: amount1 1050, amount2 4 and mLot 100 give 1050 / 4 = 262, not a multiple
		// of 100, so 262 / 100 = 2 lots and "200". A zero amount, divisor or lot size gives "0".
		if (amount1 == 0 || amount2 == 0)
			return "0";
		else {
			amount2 = amount1 / amount2;
			if (mLot == 0) {
				return "0";
			} else if (amount2 % mLot == 0) {
				return amount2 + "";
			} else {
				amount2 = amount2 / mLot;
				return amount2 * mLot + "";
			}
		}
	}

	private KeyboardView.OnKeyboardActionListener listener2 = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void swipeUp() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = ed.getText();
			int start = ed.getSelectionStart();
			// Deletes the character before the cursor; any other code is inserted as a character
			// at the cursor.
			if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			} else {
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}
	};

	/**
	 * Takes new limits on each call so the shortcut keys use the values for the current use.
	 */
	public void showKeyboard(int maxAmount, int mLot) {
		this.maxAmount = maxAmount;
		this.mLot = mLot;
		keyboard.setVisibility(View.VISIBLE);
	}

	public void hideKeyboard() {
		keyboard.setVisibility(View.GONE);
	}


	/**
	 * 打开系统键盘
	 */
	public void openInputMethod(EditText mEditText) {
		InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, 0);
	}
}
