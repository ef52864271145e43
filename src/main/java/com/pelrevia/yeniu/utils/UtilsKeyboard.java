/*
 * The constructor builds both keyboards, binds the listener to the Activity's KeyboardView and
 * shows it. onKey edits the EditText's Editable at the selection, switches keyboard or case, or
 * hides the view. Text keys and plain character keys both go through insert. changeCase rewrites
 * the letter keys' labels and codes. For the done key, hideKeyboard notifies the hide listener
 * first and onCommit is called after.
 */
package com.pelrevia.yeniu.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.pelrevia.yeniu.R;

import java.util.List;

/**
 * 股票代码软键盘：数字键盘（R.xml.figure）和字母键盘（R.xml.english），显示在界面中的
 * KeyboardView（R.id.keyboard_view）里，按键直接写入绑定的EditText。
 * 功能键：删除（-5）、大小写（-1）、数字/字母切换（-2）、隐藏（-3）、确定（-4）、清空（-6）；
 * 带keyOutputText的键（如600、000、300）整段输入。
 */
public class UtilsKeyboard {

	/** 清空输入框 */
	public static final int KEYCODE_CLEAR = -6;

	private Activity mActivity;
	private KeyboardView keyboardView;
	/** 字母键盘 */
	private Keyboard k_english;
	/** 数字键盘 */
	private Keyboard k_figure;
	private EditText ed;
	/** 是否大写 */
	private boolean isUpper = false;
	/** 当前是否为数字键盘 */
	private boolean isFigure = true;
	private OnCommitListener mOnCommitListener;
	private OnHideListerner mOnHideListerner;

	/** 点击确定 */
	public interface OnCommitListener {
		void onCommit();
	}

	/** 键盘隐藏 */
	public interface OnHideListerner {
		void onHide();
	}

	public UtilsKeyboard(Activity activity, Context context, EditText edit,
			OnCommitListener commitListener, OnHideListerner hideListerner) {
		this.mActivity = activity;
		this.ed = edit;
		this.mOnCommitListener = commitListener;
		this.mOnHideListerner = hideListerner;
		k_figure = new Keyboard(context, R.xml.figure);
		k_english = new Keyboard(context, R.xml.english);
		// The Activity's layout must contain R.id.keyboard_view, or the next line throws
		// NullPointerException.
		keyboardView = (KeyboardView) mActivity.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(k_figure);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
		// listener is set by a field initializer, so it already exists when the constructor body
		// reaches this line.
		keyboardView.setOnKeyboardActionListener(listener);
		showKeyboard();
	}

	private OnKeyboardActionListener listener = new OnKeyboardActionListener() {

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
			insert(text);
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onPress(int primaryCode) {
			// 只有字符键显示按键预览，功能键不显示
			keyboardView.setPreviewEnabled(primaryCode > 0);
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = ed.getText();
			int start = ed.getSelectionStart();
			// Selection ends can come in either order, and both are -1 when the field has no
			// cursor.
			int end = ed.getSelectionEnd();
			switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				// A selection is deleted as a block; with no selection, the one character before
				// the cursor goes, and nothing happens at position 0 or -1.
				if (start != end) {
					editable.delete(Math.min(start, end), Math.max(start, end));
				} else if (start > 0) {
					editable.delete(start - 1, start);
				}
				break;
			case Keyboard.KEYCODE_SHIFT:
				// Shift always lands on the letter keyboard, with the case toggled first.
				changeCase();
				keyboardView.setKeyboard(k_english);
				break;
			case Keyboard.KEYCODE_MODE_CHANGE:
				isFigure = !isFigure;
				keyboardView.setKeyboard(isFigure ? k_figure : k_english);
				break;
			case Keyboard.KEYCODE_CANCEL:
				hideKeyboard();
				break;
			case Keyboard.KEYCODE_DONE:
				// Hiding comes first, so onHide, if the view was visible, runs before onCommit.
				hideKeyboard();
				if (mOnCommitListener != null) {
					mOnCommitListener.onCommit();
				}
				break;
			case KEYCODE_CLEAR:
				editable.clear();
				break;
			default:
				// Other positive codes are inserted as the character with that code, for example
				// 54 as "6"; unknown negative codes do nothing.
				if (primaryCode > 0) {
					insert(Character.toString((char) primaryCode));
				}
				break;
			}
		}
	};

	/** 在光标处插入文字，有选中内容时替换之 */
	private void insert(CharSequence text) {
		Editable editable = ed.getText();
		// Clamping -1 to 0 puts text at the start when there is no cursor; a selection is
		// replaced, so "600" over the selected "12" in "A12B" gives "A600B".
		int start = Math.max(ed.getSelectionStart(), 0);
		int end = Math.max(ed.getSelectionEnd(), 0);
		editable.replace(Math.min(start, end), Math.max(start, end), text);
	}

	/** 字母键盘大小写切换 */
	private void changeCase() {
		List<Key> keys = k_english.getKeys();
		for (Key key : keys) {
			if (key.label != null && key.label.length() == 1
					&& Character.isLetter(key.label.charAt(0))) {
				String label = key.label.toString();
				label = isUpper ? label.toLowerCase() : label.toUpperCase();
				key.label = label;
				// The code follows the label, so after shifting, the "a" key (97) sends "A" (65)
				// and the default branch inserts the letter shown.
				key.codes[0] = label.charAt(0);
			}
		}
		isUpper = !isUpper;
		// setShifted keeps the keyboard's shift state in step with isUpper.
		k_english.setShifted(isUpper);
	}

	public void showKeyboard() {
		if (keyboardView.getVisibility() != View.VISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}

	public void hideKeyboard() {
		// onHide fires only when the view was visible, so repeated hides notify once.
		if (keyboardView.getVisibility() == View.VISIBLE) {
			keyboardView.setVisibility(View.GONE);
			if (mOnHideListerner != null) {
				mOnHideListerner.onHide();
			}
		}
	}
}
