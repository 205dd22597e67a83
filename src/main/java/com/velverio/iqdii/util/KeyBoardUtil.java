/*
 * Drives three in-app KeyboardView panels that type into one EditText: a letter layout, and a
 * symbol layout shown together with a stock-code layout and two divider views. KeyboardUtil
 * attaches the views to their listeners and must run before any other method. The listeners edit
 * the text at the cursor and switch panels. The active set is kept in JPreferences under
 * "flag_user_key_board"/"isnun", where true (the default) means the symbol and stock pair. The
 * setup and showKeyboard/hideKeyboard read that value, so the listeners write it whenever they
 * switch.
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

import java.util.List;

public class KeyBoardUtil {
	/**
	 * Views looked up in the activity by the ids passed to KeyboardUtil; they stay null until it
	 * runs.
	 */
	private KeyboardView keyboardqwertyView;
	private KeyboardView keyboardsymbolView;
	private KeyboardView keyboardstockView;
	private Keyboard k1;// 字母键盘
	private Keyboard k2;// 数字键盘
	private Keyboard k3;// stock键盘

	private Activity act;
	private EditText ed;
	private Context ctx;
	/**
	 * Divider views shown and hidden together with the symbol and stock pair; in letter mode
	 * showKeyboard and hideKeyboard touch only line2.
	 */
	private View line1, line2;

	/**
	 * Setup method, not a constructor: call it once after the activity's layout holds all five
	 * views, since every other method uses the fields it sets.
	 */
	public void KeyboardUtil(Activity act, Context ctx, EditText edit, int keyboard_view_symbol_id, int keyboard_view_stock_id, int keyboard_view_qwerty_id, int keyline1, int keyline2) {
		this.act = act;
		this.ctx = ctx;
		this.ed = edit;
		this.line1 = act.findViewById(keyline1);
		this.line2 = act.findViewById(keyline2);

		// k1 is the one Keyboard object whose keys changeKey rewrites in place, so case changes
		// last for the life of this helper.
		k1 = new Keyboard(ctx, R.xml.base_keyboard_qwerty);
		k2 = new Keyboard(ctx, R.xml.base_keyboard_symbols);
		k3 = new Keyboard(ctx, R.xml.base_keyboard_stock);

		keyboardqwertyView = (KeyboardView) act.findViewById(keyboard_view_qwerty_id);
		keyboardqwertyView.setKeyboard(k1);
		keyboardqwertyView.setEnabled(true);
		keyboardqwertyView.setPreviewEnabled(false);
		keyboardqwertyView.setOnKeyboardActionListener(qwertylistener);

		keyboardsymbolView = (KeyboardView) act.findViewById(keyboard_view_symbol_id);
		keyboardsymbolView.setKeyboard(k2);
		keyboardsymbolView.setEnabled(true);
		keyboardsymbolView.setPreviewEnabled(false);
		keyboardsymbolView.setOnKeyboardActionListener(symbollistener);

		keyboardstockView = (KeyboardView) act.findViewById(keyboard_view_stock_id);
		keyboardstockView.setKeyboard(k3);
		keyboardstockView.setEnabled(true);
		keyboardstockView.setPreviewEnabled(false);
		keyboardstockView.setOnKeyboardActionListener(stocklistener);

		// Restores the panel set chosen last time; with nothing stored, the symbol and stock pair
		// is shown.
		boolean isnum = JPreferences.getInstance(ctx).getBoolean("flag_user_key_board", "isnun", true);
		if (isnum) {
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			keyboardqwertyView.setVisibility(View.GONE);
			keyboardsymbolView.setVisibility(View.VISIBLE);
			keyboardstockView.setVisibility(View.VISIBLE);
		} else {
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			keyboardqwertyView.setVisibility(View.VISIBLE);
			keyboardsymbolView.setVisibility(View.GONE);
			keyboardstockView.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts true, so the letter layout is taken to be upper case at first and the first shift
	 * press turns it lower.
	 */
	public boolean isupper = true;// 是否是大写
	private KeyboardView.OnKeyboardActionListener qwertylistener = new KeyboardView.OnKeyboardActionListener() {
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
			// Each press reads the current text and the start of the selection; typed text goes in
			// there without replacing a selection.
			Editable editable = ed.getText();
			int start = ed.getSelectionStart();
			// Deletes the one character before the cursor; at position 0 or on empty text nothing
			// happens.
			if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {// 大小写切换
				changeKey();
				// Setting the same keyboard again makes the view redraw the labels changeKey just
				// rewrote.
				keyboardqwertyView.setKeyboard(k1);
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// 数字键盘切换
				// Stores the switch so later setup, show and hide calls pick the symbol and stock
				// pair.
				JPreferences.getInstance(ctx).setBoolean("flag_user_key_board", "isnun", true);
				keyboardqwertyView.setVisibility(View.GONE);
				keyboardsymbolView.setVisibility(View.VISIBLE);
				keyboardstockView.setVisibility(View.VISIBLE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
			} else if (primaryCode == 900001) {// 清空
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(0, start);
					}
				}
			} else if (primaryCode == 900002) {// 系统键盘
				// Hides every panel and opens the system input method but leaves the stored mode
				// as it is, so showKeyboard brings back the same set.
				keyboardqwertyView.setVisibility(View.GONE);
				keyboardsymbolView.setVisibility(View.GONE);
				keyboardstockView.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				openInputMethod(ed);

			} else if (primaryCode == 900003) {// 隐藏
				hideKeyboard();
			} else {
				// Any other key code is taken as a character, e.g. 65 inserts "A".
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}
	};

	/**
	 * Handles the symbol panel like the letter panel but without a shift key; its mode key
	 * switches back to letters.
	 */
	private KeyboardView.OnKeyboardActionListener symbollistener = new KeyboardView.OnKeyboardActionListener() {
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
			if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			} else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {// 字母键盘切换
				// Stores letter mode, so later setup, show and hide calls use the letter panel.
				JPreferences.getInstance(ctx).setBoolean("flag_user_key_board", "isnun", false);
				keyboardqwertyView.setVisibility(View.VISIBLE);
				keyboardsymbolView.setVisibility(View.GONE);
				keyboardstockView.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			} else if (primaryCode == 900001) {// 清空
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(0, start);
					}
				}
			} else if (primaryCode == 900002) {// 系统键盘
				keyboardqwertyView.setVisibility(View.GONE);
				keyboardsymbolView.setVisibility(View.GONE);
				keyboardstockView.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				openInputMethod(ed);
			} else if (primaryCode == 900003) {// 隐藏
				hideKeyboard();
			} else {
				editable.insert(start, Character.toString((char) primaryCode));
			}
		}
	};

	/**
	 * Each stock panel key inserts a three-digit prefix at the cursor; codes other than the five
	 * cases do nothing.
	 */
	private KeyboardView.OnKeyboardActionListener stocklistener = new KeyboardView.OnKeyboardActionListener() {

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
			// each insert goes in at start, so the digits end up in reverse order of the calls
			switch (primaryCode) {
			case 0:
				editable.insert(start, Character.toString('0'));
				editable.insert(start, Character.toString('0'));
				editable.insert(start, Character.toString('0'));
				break;
			case 600:
				editable.insert(start, Character.toString('0'));
				editable.insert(start, Character.toString('0'));
				editable.insert(start, Character.toString('6'));
				break;
			// Example for 601: '1' goes in, then '0' before it, then '6' before that, giving
			// "601".
			case 601:
				editable.insert(start, Character.toString('1'));
				editable.insert(start, Character.toString('0'));
				editable.insert(start, Character.toString('6'));
				break;
			case 300:
				editable.insert(start, Character.toString('0'));
				editable.insert(start, Character.toString('0'));
				editable.insert(start, Character.toString('3'));
				break;
			case 2:
				editable.insert(start, Character.toString('2'));
				editable.insert(start, Character.toString('0'));
				editable.insert(start, Character.toString('0'));
				break;
			}
		}
	};

	/**
	 * 大小写切换
	 */
	private void changeKey() {
		// Flips the case of every letter key of k1 and the isupper flag together; non-letter keys
		// are left alone.
		List<Keyboard.Key> keylist = k1.getKeys();
		if (isupper) {// 大写切换小写
			isupper = false;
			for (Keyboard.Key key : keylist) {
				if (key.label != null && isword(key.label.toString())) {
					key.label = key.label.toString().toLowerCase();
					// Letter codes differ from their upper-case forms by 32, e.g. 'A' 65 becomes
					// 'a' 97, so onKey inserts the case that is shown.
					key.codes[0] = key.codes[0] + 32;
				}
			}
		} else {// 小写切换大写
			isupper = true;
			for (Keyboard.Key key : keylist) {
				if (key.label != null && isword(key.label.toString())) {
					key.label = key.label.toString().toUpperCase();
					key.codes[0] = key.codes[0] - 32;
				}
			}
		}
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		// Shows the panel set named by the stored mode, and only when its main view is hidden.
		boolean isnum = JPreferences.getInstance(ctx).getBoolean("flag_user_key_board", "isnun", true);
		if (isnum) {
			int visibility = keyboardsymbolView.getVisibility();
			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				keyboardsymbolView.setVisibility(View.VISIBLE);
				keyboardstockView.setVisibility(View.VISIBLE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
			}
		} else {
			int visibility = keyboardqwertyView.getVisibility();
			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				// In letter mode only line2 is shown; line1 keeps whatever state it had.
				keyboardqwertyView.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// Hides the panel set named by the stored mode; in symbol mode it acts only when the
		// symbol view is visible.
		boolean isnum = JPreferences.getInstance(ctx).getBoolean("flag_user_key_board", "isnun", true);
		if (isnum) {
			int visibility = keyboardsymbolView.getVisibility();
			if (visibility == View.VISIBLE) {
				keyboardsymbolView.setVisibility(View.GONE);
				keyboardstockView.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			}
		} else {
			int visibility = keyboardqwertyView.getVisibility();
			if (visibility == View.VISIBLE) {
				keyboardqwertyView.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True when the lower-cased label is found inside the alphabet string, so single letters such
	 * as "Q" pass and labels such as "1" or "Shift" do not.
	 */
	private boolean isword(String str) {
		String wordstr = "abcdefghijklmnopqrstuvwxyz";
		if (wordstr.indexOf(str.toLowerCase()) > -1) {
			return true;
		}
		return false;
	}

	/**
	 * 打开系统键盘
	 */
	public void openInputMethod(EditText mEditText) {
		// Asks the system input method to show its own keyboard for the given field, with no
		// flags.
		InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, 0);
	}

	public KeyboardView getKeyboardsymbolView() {
		return keyboardsymbolView;
	}

	public KeyboardView getKeyboardstockView() {
		return keyboardstockView;
	}

	public KeyboardView getKeyboardqwertyView() {
		return keyboardqwertyView;
	}

}
